/*
 * Declares what a client connection offers: building requests, sending them synchronously through
 * invoke or in separate send, poll and receive steps, cancelling them, and built-in object queries
 * such as is_a and non_existent, each answered with a ReplyMessage.
 */
package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.ServiceContext;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Client-side handle on a connected transport connection,
 * used to build, send and receive request messages.
 */
public interface ProtocolConnector extends IDLEntity {

  void           reconnect(long deadline);
  void           rebindMode(short mode);
  RequestMessage request(String operName, byte responseFlags,
                         ServiceContext serviceContexts[]);

  /**
   * PortfolioImpl passes the same value as both timeouts when it probes a new connection with a
   * locate request.
   */
  ReplyMessage   invoke(RequestMessage req, long timeout,
                        long commFailureTimeout);

  void           send_message(RequestMessage req, long timeout);
  boolean        poll_reply(RequestMessage req);
  ReplyMessage   receive_reply(RequestMessage req, long timeout);
  void           cancel_request(RequestMessage req, long timeout);

  boolean        isLocal();

  ReplyMessage   is_a(org.omg.CORBA.Object obj, String repId);
  ReplyMessage   non_existent(org.omg.CORBA.Object obj);
  ReplyMessage   get_interface(org.omg.CORBA.Object obj);
  ReplyMessage   resolve_reference(org.omg.CORBA.Object obj, String key);
  ReplyMessage   get_domain_managers(org.omg.CORBA.Object obj);

}
