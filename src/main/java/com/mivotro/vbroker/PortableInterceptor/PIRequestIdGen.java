/*
 * Issues two independent static counters from 0; synchronized, so concurrent calls get distinct
 * values until the int wraps.
 */
package com.mivotro.vbroker.PortableInterceptor;

public class PIRequestIdGen{
    private static int sid = 0;
    private static int rid = 0;

    public static synchronized int get_sid(){
	return sid++;
    }
    
    public static synchronized int get_rid(){
	return rid++;
    }
}
