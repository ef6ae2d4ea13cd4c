package org.omg.MessageRouting;

/**
 * The CORBA object type for UntypedReplyHandler: a ReplyHandler whose reply operation takes the
 * reply body as raw GIOP octets.
 */
public interface UntypedReplyHandler extends org.omg.CORBA.Object, org.omg.MessageRouting.UntypedReplyHandlerOperations, org.omg.Messaging.ReplyHandler, org.omg.CORBA.portable.IDLEntity
{
} // interface UntypedReplyHandler
