package com.mivotro.vbroker.ds;

/**
 * A request about the registry. From a client to its agent: 0 login (DSLogin), 2 keepalive,
 * 3 lookup (DSName), 4 set a trigger (DSName), 5 register (DSProvider), 6 unregister
 * (DSProvider), 7 remove a trigger (DSName), 8 peer agents, 9 providers of a name and type
 * (DSName; over TCP), 10 logout, 11 all names (over TCP). From an agent to a client: 2 are you
 * there, 10 log in again. Each request has its own number, which the DSReply repeats.
 */
public class DSRequest extends DSResource {
    private int _requestType;
    private int _messageNumber;
    private DSResource _requestObject;

    public DSRequest() {
    }

    public DSRequest(int requestType, DSResource requestObject) {
        _requestType = requestType;
        _requestObject = requestObject;
        // The DSReply repeats this number as its requestNumber, which is how answers are matched.
        _messageNumber = DSUser.counter();
    }

    public int requestType() {
        return _requestType;
    }

    public int messageNumber() {
        return _messageNumber;
    }

    public DSResource requestObject() {
        return _requestObject;
    }

    /**
     * Type, number, object: the same order as write.
     */
    public void read(IStream in) {
        _requestType = in.read_int();
        _messageNumber = in.read_int();
        _requestObject = in.read_Resource();
    }

    public void write(OStream out) {
        out.write_int(_requestType);
        out.write_int(_messageNumber);
        out.write_Resource(_requestObject);
    }

    public String toString() {
        return "DSRequest[type=" + _requestType + ", number=" + _messageNumber
                + ", " + _requestObject + "]";
    }
}
