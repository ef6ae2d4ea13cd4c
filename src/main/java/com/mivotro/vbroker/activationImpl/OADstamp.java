/*
 * Exposes one constant stamp string through a static getter.
 */
package com.mivotro.vbroker.activationImpl;

public class OADstamp {
    public static String getStampString() {
	return OADstamp._evalStampString;
    }

    private static final String _evalStampString = "";
}
