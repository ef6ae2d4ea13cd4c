/*
 * Declares reply_available, which takes a request proxy reference, a request id string and a
 * cookie.
 */
package com.borland.vbroker.NativeMessaging;

public interface ReplyRecipientOperations {
    public abstract void reply_available(org.omg.CORBA.Object reqprx, 
                                         String reqid, byte[] cookie);
}
