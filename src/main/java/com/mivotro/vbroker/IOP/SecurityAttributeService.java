/*
 * Defines the single constant 15 under the name value.
 */
package com.mivotro.vbroker.IOP;

public interface SecurityAttributeService
{
        // Constants:
        
        public static final int value = 15;
}
