package com.mivotro.vbroker.CONV_FRAME;

/**
 * The character sets of the code sets this ORB knows (OSF code set registry values), used to tell
 * whether two code sets can be converted into each other.
 */
public class CodeSetRegistryTable {

    /**
     * Character set ids of a code set: 0x0011 ISO 646, 0x0001 ISO 8859-1, 0x1000 ISO 10646 (UCS).
     * An unknown code set has none.
     */
    private static short[] charsets(int codeSet) {
        switch (codeSet) {
        case CodeSetMapping.CODESET_ISO_646:
            return new short[] { 0x0011 };
        case CodeSetMapping.CODESET_ISO_8859_1:
            // ISO 8859-1 also lists the ISO 646 character set, which makes the two compatible.
            return new short[] { 0x0011, 0x0001 };
        case CodeSetMapping.CODESET_ISO_UCS2_1:
            return CodeSetMapping.CHARSET_ISO_UCS2_1;
        case CodeSetMapping.CODESET_ISO_UTF_16:
            return CodeSetMapping.CHARSET_ISO_UTF_16;
        case CodeSetMapping.CODESET_ISO_UTF_8:
            return new short[] { 0x1000 };
        default:
            // An unknown code set shares no character set, so it matches only itself through the
            // equality check.
            return new short[0];
        }
    }

    /**
     * Two code sets are compatible when they are the same or share at least one character set.
     */
    public static boolean isCompatible(int codeSet1, int codeSet2) {
        // Equal ids match even when the table does not know the code set.
        if (codeSet1 == codeSet2)
            return true;
        short[] a = charsets(codeSet1);
        short[] b = charsets(codeSet2);
        // One shared character set is enough: ISO 646 and ISO 8859-1 share 0x0011.
        for (int i = 0; i < a.length; i++)
            for (int j = 0; j < b.length; j++)
                if (a[i] == b[j])
                    return true;
        return false;
    }
}
