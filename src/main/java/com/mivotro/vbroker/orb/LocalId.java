/*
 * Represents an object id in one of three layouts, tagged 6, 7 or 8. Each layout holds a POA name
 * and an octet id; tag 6 adds a repository id, and tag 7 adds a creation time split into two ints.
 * An instance is built either from a stream body whose tag the caller has already read, or from an
 * id object that write serializes with CDR. write emits the tag octet and then the fields in the
 * order the matching construct method reads them, so the two must change together.
 */
package com.mivotro.vbroker.orb;

import java.io.Serializable;

public class LocalId
    extends ObjectId
{
    // type == 6
    private String _repId;
    private OctetSequence _id;
    private String _poaName;
    private int _sec, _usec;
    private int _type;

    /**
     * The tag was already consumed from the stream by the caller. Any value other than 6, 7 or 8
     * reads nothing and leaves _type at 0, so write then emits nothing.
     */
    public LocalId(org.omg.CORBA.ORB orb, FastInputStream in, int type) {
        super(orb);
        switch (type) {
        case 6:
            constructPersistentId(in);
            _type = 6;
            break;
        case 7:
            constructTransientId(in);
            _type = 7;
            break;
        case 8:
            constructServiceId(in);
            _type = 8;
            break;
        }
    }

    // for privat service Id
    public LocalId(org.omg.CORBA.ORB orb, String poaName, Object idObj) {
        super(orb);
        _poaName = poaName;
        _idObject = idObj;
        _type = 8;
    }

    // for persistent
    public LocalId(org.omg.CORBA.ORB orb, String repId,
                   Object idObj, String poaName) {
        super(orb);
        _repId = repId;
        _idObject = idObj;
        _poaName = poaName;
        _type = 6;
    }

    // for transient
    public LocalId(org.omg.CORBA.ORB orb, String poaName,
                   Object idObj, long creationTime) {
        super(orb);
        _poaName = poaName;
        _idObject = idObj;
        // The time is stored as the quotient and remainder of division by Integer.MAX_VALUE, and
        // poaCreationTime multiplies them back: 4294967296 gives _sec 2 and _usec 2, and 2 *
        // 2147483647 + 2 restores it.
        _sec = (int)(creationTime / Integer.MAX_VALUE);
        _usec = (int)(creationTime % Integer.MAX_VALUE);
        _type = 7;
    }

    private void constructPersistentId(FastInputStream in) {
        _repId = in.read_string();
        _id = new OctetSequence(in);
        _poaName = in.read_string();
    }

    /**
     * The two ints after the id are the quotient and remainder pair that poaCreationTime
     * recombines.
     */
    private void constructTransientId(FastInputStream in) {
        _poaName = in.read_string();
        _id = new OctetSequence(in);
        _sec = in.read_long();
        _usec = in.read_long();
    }

    private void constructServiceId(FastInputStream in) {
        _poaName = in.read_string();
        _id = new OctetSequence(in);
    }

    void write(FastOutputStream out) {
        // An id object takes precedence over decoded bytes: it is serialized again on every write
        // and replaces _id, so it must be Serializable or the cast fails.
        if (_idObject != null)    {
            CDROutputStream idStream = (CDROutputStream)_orb.create_output_stream();
            idStream.write_value((Serializable)_idObject);
            _id = new OctetSequence(idStream.toByteArray());
            idStream = null;
        }
        switch (_type ) {
        case 6:
            out.write_octet((byte)6);
            out.write_string(_repId);
            _id.write(out);
            out.write_string(_poaName);
            break;
        case 7:
            out.write_octet((byte)7);
            out.write_string(_poaName);
            _id.write(out);
            out.write_long(_sec);
            out.write_long(_usec);
            break;
        case 8:
            out.write_octet((byte)8);
            out.write_string(_poaName);
            _id.write(out);
            break;
        }
    }

    public int type() {
        return _type;
    }

    public boolean _isLocalId() {
        return true;
    }

    /**
     * Only tag 7 counts as non-persistent; tags 6 and 8 and an unset tag all return true.
     */
    public boolean isPersistent() {
        if (_type == 7)
            return false;
        else
            return true;
    }

    public String poa_name() {
        return _poaName;
    }

    /**
     * While an id object is held, the inherited _dummyId is returned rather than serialized bytes,
     * which exist only after a write.
     */
    public byte[] id() {
        if (_idObject != null)
            return _dummyId;
        else
            return _id.toBytes();
    }

    public long poaCreationTime() {
        return (long)_sec * Integer.MAX_VALUE + (long)_usec;
    }

    public Object _idObject() {
        if (_idObject == null) {
            // Decodes the object from the stored bytes on first use and caches it, so later writes
            // reserialize the decoded object.
            _idObject = ((CDRInputStream)(((ORB)_orb).create_cdr_input_stream(id()))).read_value();
        }
        return _idObject;
    }

    public String repId() {
        return _repId;
    }
}
