package com.borland.vbroker.NativeMessaging;

/**
 * Per-thread settings and results for native messaging; push_context and pop_context save and
 * restore them.
 */
public interface CurrentOperations {
    /**
     * Each accessor pair gets or sets the same attribute.
     */
    public void suppress_mode (boolean suppress);
    public int wait_timeout ();
    public void wait_timeout (int timeout);
    public byte[] the_cookie ();
    public void the_cookie (byte[] one_cookie);
    public byte[] request_tag ();
    public void request_tag (byte[] one_reqTag);
    public org.omg.CORBA.Object the_poller ();
    public boolean reply_not_available ();
    public boolean no_more_reply ();
    public String replier_name ();
    public void push_context ();
    public void pop_context ();
} // interface CurrentOperations
