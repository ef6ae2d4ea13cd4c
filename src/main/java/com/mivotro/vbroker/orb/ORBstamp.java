/*
 * Exposes a fixed stamp string and its length captured at class load; checkStampStringLength is
 * true only if the current length differs from the captured one.
 */
package com.mivotro.vbroker.orb;

public class ORBstamp {

    private static final String _evalStampString =
        "";

    public static String getStampString() {
        return _evalStampString;
    }

    private static final int _evalStampStringLength = _evalStampString.length();

    public static int getStampStringLength() {
        return _evalStampStringLength;
    }

    public static boolean checkStampStringLength() {
        return !(_evalStampString.length() == _evalStampStringLength);
    }

}
