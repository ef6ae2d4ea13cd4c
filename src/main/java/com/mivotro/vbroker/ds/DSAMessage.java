package com.mivotro.vbroker.ds;

/**
 * A message to an agent itself rather than to its registry: 6 asks where the agent is (answered
 * by a DSAReply of type 5 with its DSAddr), 7 reports a suspect DSProvider, 9 asks for the
 * address of the agent's stream (TCP) handler (type 8 with a DSAddr), 12 asks for the agent's
 * profile (type 10 with a DSName). Each message has its own number, which the reply repeats.
 */
public class DSAMessage extends DSResource {
    public final static int VERSION1 = 1;
    public final static int VERSION2 = 2;

    /**
     * Instances made for read start at VERSION1 until read overwrites it.
     */
    private int _version = VERSION1;
    private int _messageType;
    private int _messageNumber;
    private DSResource _messageObject;

    public DSAMessage() {
    }

    public DSAMessage(int messageType, DSResource messageObject) {
        this(messageType, messageObject, VERSION1);
    }

    public DSAMessage(int messageType, DSResource messageObject, int version) {
        _version = version;
        _messageType = messageType;
        _messageObject = messageObject;
        // The number comes from the same counter as requests and replies, so a DSAReply can be
        // matched to it by requestNumber.
        _messageNumber = DSUser.counter();
    }

    public int version() {
        return _version;
    }

    public int messageType() {
        return _messageType;
    }

    public int messageNumber() {
        return _messageNumber;
    }

    public DSResource messageObject() {
        return _messageObject;
    }

    /**
     * Fields are read in the order write puts them: version, type, number, object; both must
     * change together.
     */
    public void read(IStream in) {
        _version = in.read_int();
        _messageType = in.read_int();
        _messageNumber = in.read_int();
        _messageObject = in.read_Resource();
    }

    public void write(OStream out) {
        out.write_int(_version);
        out.write_int(_messageType);
        out.write_int(_messageNumber);
        out.write_Resource(_messageObject);
    }

    public String toString() {
        return "DSAMessage[type=" + _messageType + ", number=" + _messageNumber
                + ", " + _messageObject + "]";
    }
}
