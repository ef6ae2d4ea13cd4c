/*
 * Holds the integer constant 100 as value, in IDL constant-as-interface form.
 */
package com.borland.vbroker.NativeMessaging;

public interface REPLY_NOT_AVAILABLE {
    public static final int value = 100;
}
