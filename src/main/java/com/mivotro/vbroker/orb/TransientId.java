package com.mivotro.vbroker.orb;

/**
 * Key of an object that lives as long as its POA: the POA name, the object id and the POA's
 * creation time, so a reference to a POA that was destroyed and made again is refused.
 */
public class TransientId extends ObjectId {
    private String _poaName;
    private OctetSequence _id;
    private int _sec, _usec;

    public TransientId(org.omg.CORBA.ORB orb, String poaName, byte[] id, long creationTime) {
        super(orb);
        _poaName = poaName;
        _id = new OctetSequence(id);
        // Splits by 2^31-1 so that both halves fit a signed int. For example, 5000000000 gives
        // _sec 2 and _usec 705032706, and poaCreationTime() rebuilds 5000000000.
        _sec = (int) (creationTime / Integer.MAX_VALUE);
        _usec = (int) (creationTime % Integer.MAX_VALUE);
    }

    TransientId(org.omg.CORBA.ORB orb, FastInputStream in) {
        super(orb);
        _poaName = in.read_string();
        _id = new OctetSequence(in);
        // The fields are read as POA name, id, seconds, then remainder, the same order write()
        // emits after its tag.
        _sec = in.read_long();
        _usec = in.read_long();
    }

    void write(FastOutputStream out) {
        // Tag 1 matches type().
        out.write_octet((byte) 1);
        out.write_string(_poaName);
        _id.write(out);
        out.write_long(_sec);
        out.write_long(_usec);
    }

    public int type() {
        return 1;
    }

    public byte[] id() {
        return _id.toBytes();
    }

    public String poa_name() {
        return _poaName;
    }

    public long poaCreationTime() {
        return (long) _sec * Integer.MAX_VALUE + (long) _usec;
    }

    public String toString() {
        return "TransientId[poaName=" + _poaName + ",id=" + _id + ",creationTime=" + poaCreationTime() + "]";
    }
}
