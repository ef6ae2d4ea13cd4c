/*
 * Declares the two void routing calls that servants implement and stubs forward.
 */
package org.omg.MessageRouting;

public interface RouterOperations
{
    /* operations  */
    void send_request(org.omg.MessageRouting.RequestInfo request);
    void send_multiple_requests(org.omg.MessageRouting.RequestInfo[] request);
}
