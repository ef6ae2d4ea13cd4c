/*
 * Joins reply_available with the vendor object type, so a ReplyRecipient reference can be invoked
 * remotely.
 */
package com.borland.vbroker.NativeMessaging;

public interface ReplyRecipient extends com.mivotro.vbroker.CORBA.Object,
                                        ReplyRecipientOperations,
                                        org.omg.CORBA.portable.IDLEntity {}
