package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.NameValuePair;

public interface RequestAgentExOperations extends RequestAgentOperations {
    public abstract NameValuePair[] properties();
    /**
     * Throws InvalidProperty when the props cannot be accepted.
     */
    public abstract RequestProxy create_request_proxy(org.omg.CORBA.Object reqprx, 
                                                      String reqid, 
                                                      ReplyRecipient reciper, 
                                                      NameValuePair[] props) 
        throws com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidProperty;
}
