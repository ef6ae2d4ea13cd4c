package com.mivotro.vbroker.ds;

/**
 * An answer to a DSRequest, or a message of the agent's own. Reply types to a client: 1 ack,
 * 2 logged in, 3 trigger set (no provider yet), 4 alive, 5 lookup result (DSProvider),
 * 6 trigger (DSProvider; ok when the provider came up, not ok when it went away), 7 registered,
 * 8 unregistered, 9 trigger removed, 10 peer agents (DSSet of DSAddr), 11 set of names or
 * providers (DSSet), 12 logged out. A client answers an agent's request, and acks a trigger, with
 * type 1. The status is 0 when ok, else one of DSUser's error codes.
 */
public class DSReply extends DSResource {
    private int _replyType;
    private int _messageNumber;
    private int _requestNumber;
    private int _status;
    private DSResource _reply;

    public DSReply() {
    }

    /**
     * The ack of a request.
     */
    public DSReply(DSRequest request) {
        // Type 1 ack: success and no body.
        this(1, request, DSUser.SUCCESS, null);
    }

    /**
     * The answer to a request.
     */
    public DSReply(int replyType, DSRequest request, int status, DSResource reply) {
        this(replyType, request.messageNumber(), status, reply);
    }

    /**
     * The answer to a reply (an ack of a trigger).
     */
    public DSReply(int replyType, DSReply inReplyTo, int status, DSResource reply) {
        // A trigger ack carries the trigger's own message number as its request number.
        this(replyType, inReplyTo.messageNumber(), status, reply);
    }

    /**
     * A message answering nothing (requestNumber 0), such as a trigger the agent sends.
     */
    public DSReply(int replyType, int status, DSResource reply) {
        // Request number 0 marks a message that answers nothing.
        this(replyType, 0, status, reply);
    }

    private DSReply(int replyType, int requestNumber, int status, DSResource reply) {
        _replyType = replyType;
        _requestNumber = requestNumber;
        _status = status;
        _reply = reply;
        // Every reply gets a fresh number, so a client can ack it in turn.
        _messageNumber = DSUser.counter();
    }

    public boolean ok() {
        return _status == DSUser.SUCCESS;
    }

    public int status() {
        return _status;
    }

    public int replyType() {
        return _replyType;
    }

    public int messageNumber() {
        return _messageNumber;
    }

    public int requestNumber() {
        return _requestNumber;
    }

    public DSResource reply() {
        return _reply;
    }

    /**
     * Must mirror write: type, message number, request number, status, body.
     */
    public void read(IStream in) {
        _replyType = in.read_int();
        _messageNumber = in.read_int();
        _requestNumber = in.read_int();
        _status = in.read_int();
        _reply = in.read_Resource();
    }

    public void write(OStream out) {
        out.write_int(_replyType);
        out.write_int(_messageNumber);
        out.write_int(_requestNumber);
        out.write_int(_status);
        out.write_Resource(_reply);
    }

    public String toString() {
        return "DSReply[type=" + _replyType + ", number=" + _messageNumber + ", request="
                + _requestNumber + ", status=" + _status + ", " + _reply + "]";
    }
}
