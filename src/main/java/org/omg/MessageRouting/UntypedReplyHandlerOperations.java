/*
 * Adds a reply callback that carries the operation name, the reply status and the raw message
 * body.
 */
package org.omg.MessageRouting;

public interface UntypedReplyHandlerOperations
	extends org.omg.Messaging.ReplyHandlerOperations
{
	/* operations  */
	void reply(String operation_name,
		com.mivotro.vbroker.GIOP.ReplyStatusType reply_status,
		org.omg.MessageRouting.MessageBody reply_body);
}
