/*
 * Supplies the stamp string from which the front end builds its version output.
 */
package com.mivotro.vbroker.ir;

public class IRstamp
{
    private static final String _evalStampString = "";
    
    public static String getStampString() {
        return _evalStampString;
    }
}
