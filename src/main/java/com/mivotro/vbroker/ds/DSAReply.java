package com.mivotro.vbroker.ds;

/**
 * An agent's answer to a DSAMessage: the message's number, a reply type, a status (0 is ok, else
 * one of DSUser's error codes) and the answer itself.
 */
public class DSAReply extends DSResource {
    private int _requestNumber;
    private int _replyType;
    private int _status;
    private DSResource _messageObject;

    public DSAReply() {
    }

    public DSAReply(DSAMessage message, int replyType, int status, DSResource messageObject) {
        // Repeats the message's number so the sender can pair this answer with what it asked.
        _requestNumber = message.messageNumber();
        _replyType = replyType;
        _status = status;
        _messageObject = messageObject;
    }

    public boolean ok() {
        return _status == DSUser.SUCCESS;
    }

    public int status() {
        return _status;
    }

    public int requestNumber() {
        return _requestNumber;
    }

    public int replyType() {
        return _replyType;
    }

    public DSResource messageObject() {
        return _messageObject;
    }

    /**
     * Must mirror write: request number, type, status, object.
     */
    public void read(IStream in) {
        _requestNumber = in.read_int();
        _replyType = in.read_int();
        _status = in.read_int();
        _messageObject = in.read_Resource();
    }

    public void write(OStream out) {
        out.write_int(_requestNumber);
        out.write_int(_replyType);
        out.write_int(_status);
        out.write_Resource(_messageObject);
    }

    public String toString() {
        return "DSAReply[type=" + _replyType + ", request=" + _requestNumber
                + ", status=" + _status + ", " + _messageObject + "]";
    }
}
