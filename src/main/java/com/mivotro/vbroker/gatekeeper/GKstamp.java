/*
 * Supplies a build stamp string, which here is always empty.
 */
package com.mivotro.vbroker.gatekeeper;

public class GKstamp
{
    public GKstamp()
    {
    }

    public static String getStampString()
    {
        return "";
    }

    private static final String _evalStampString = "";

}
