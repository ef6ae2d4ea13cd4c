/*
 * Holds the integer tag constant 100, exposed through the field value.
 */
package com.borland.vbroker.NativeMessaging;

public interface DUPLICATED_REQUEST_TAG {

    public static final int value = 100;
} // interface DUPLICATED_REQUEST_TAG
