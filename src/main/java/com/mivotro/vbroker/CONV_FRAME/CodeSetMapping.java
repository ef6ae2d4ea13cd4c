/*
 * Maps integer code set ids to constants, a validity check and readable names. validate accepts
 * four of the ids, while idToString also names the unconfigured and UCS-2 ids and prints any other
 * value in decimal.
 */
package com.mivotro.vbroker.CONV_FRAME;

public class CodeSetMapping {
    public static final int CODESET_NOT_CONFIGURED = 0;
    public static final int CODESET_ISO_UCS2_1     = 65792;
    public static final int CODESET_ISO_646        = 65568;
    public static final int CODESET_ISO_UTF_16     = 65801;
    public static final int CODESET_ISO_UTF_8      = 83951617;
    public static final int CODESET_ISO_8859_1     = 65537;

    public static final short[] CHARSET_ISO_UTF_16 = {
        0x1000
    };

    public static final short[] CHARSET_ISO_UCS2_1 = {
        0x1000
    };

    /**
     * Only the four listed ids return true. CODESET_NOT_CONFIGURED, CODESET_ISO_UCS2_1 and every
     * other int return false.
     */
    public static boolean validate (int id) {
        switch (id) {
            case CODESET_ISO_8859_1:
            case CODESET_ISO_646:
            case CODESET_ISO_UTF_16:
            case CODESET_ISO_UTF_8: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public static String idToString(int id) {
        switch (id) {
            case CODESET_NOT_CONFIGURED:
                    return "not configured";
            case CODESET_ISO_UCS2_1:
                    return "ISO UCS-2 Level 1";
            case CODESET_ISO_646:
                    return "ISO 646 (ASCII)";
            case CODESET_ISO_UTF_16:
                    return "ISO UTF-16";
            case CODESET_ISO_UTF_8:
                    return "ISO UTF-8";
            case CODESET_ISO_8859_1:{
                    return "ISO 8859_1";
            }
        }

        // Unknown ids fall through the switch to their decimal form, so idToString(12) returns
        // "12" and never null.
        return Integer.toString(id);
    }
}
