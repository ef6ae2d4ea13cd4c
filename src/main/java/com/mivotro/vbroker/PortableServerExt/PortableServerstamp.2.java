package com.mivotro.vbroker.PortableServerExt;

public class PortableServerstamp {
    private static final String _evalStampString = "";

    public static String getStampString() {
        return _evalStampString;
    }

    private static final int _evalStampStringLength = PortableServerstamp._evalStampString.length();

    public static int getStampStringLength() {
        return _evalStampStringLength;
    }

    public static boolean checkStampStringLength() {
        return (PortableServerstamp._evalStampString.length() != PortableServerstamp._evalStampStringLength);
    }
}
