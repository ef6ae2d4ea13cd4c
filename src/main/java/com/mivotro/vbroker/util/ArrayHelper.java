package com.mivotro.vbroker.util;

/**
 * Content-based helpers for byte arrays, for the IOP types that carry opaque data.
 */
public class ArrayHelper {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ArrayHelper() {
    }

    /**
     * Two hex digits per byte; null gives "null". For example {1, -1} gives "01ff".
     */
    public static String toString(byte[] data) {
        if (data == null)
            return "null";
        // Two characters per byte, so the buffer never grows.
        StringBuffer sb = new StringBuffer(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            // The mask drops the sign extension: -1 >> 4 is still -1, and & 0xF makes it 15, so
            // the digit is 'f'.
            sb.append(HEX[(data[i] >> 4) & 0xF]);
            sb.append(HEX[data[i] & 0xF]);
        }
        return sb.toString();
    }

    /**
     * True when both are null, or both have the same length and bytes.
     */
    public static boolean equals(byte[] a, byte[] b) {
        // Compares contents, unlike byte[].equals, which compares identity.
        return java.util.Arrays.equals(a, b);
    }

    /**
     * A hash of the contents, equal for arrays that equals() finds equal; null gives 0.
     */
    public static int hash(byte[] data) {
        return java.util.Arrays.hashCode(data);
    }
}
