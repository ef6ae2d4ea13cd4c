/*
 * Exposes a single int constant through the interface field value.
 */
package com.borland.vbroker.NativeMessaging;

public interface TAG_NM_REF{
	public static final int value = (int)0x56495304L;
}
