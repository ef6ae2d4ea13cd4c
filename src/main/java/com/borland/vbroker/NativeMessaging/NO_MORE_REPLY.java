/*
 * Holds the integer tag constant 101, exposed through the field value.
 */
package com.borland.vbroker.NativeMessaging;

public interface NO_MORE_REPLY {

    public static final int value = 101;
} // interface NO_MORE_REPLY
