package org.omg.IOP;

/**
* TAG_GENERIC_SEC_MECH tag constant.
*/
public interface TAG_GENERIC_SEC_MECH {
    /**
    * Tag value.
    */
    static final int value = 0x00000004;
}
