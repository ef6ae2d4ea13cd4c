package com.mivotro.vbroker.util;

public class NumberUtil
{

    /**
     * Is 'i' a power of two?
     *
     * @param i the number to be tested
     * @return true or false
     */
    public static boolean isPowerOfTwo(int i) {
        // Count the number of set bits. A power of two has exactly one.
        int n = 0;
        // The unsigned shift clears all 32 bits, so negative inputs are counted as well.
        int bits = i;
        for (int ii = 0; ii < 32; ii++)
        {
            n = n + (int)(1 & bits);
            bits = bits >>> 1;
        }
        // Determine if the number of set bits is 1 and the LSB is zero.
        return( (n == 1) && (int)(1 & i) != 1 ) ? true : false;
    }

}
