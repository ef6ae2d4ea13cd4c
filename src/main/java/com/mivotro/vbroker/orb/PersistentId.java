package com.mivotro.vbroker.orb;

import java.io.UnsupportedEncodingException;

import org.omg.CORBA.INTERNAL;

/**
 * Key of an object that outlives its server process: found again by repository id and object
 * name (through the location service or the OAD) in a POA of the same name.
 */
public class PersistentId extends ObjectId {
    private String _repId;
    private String _objectName;
    private String _poaName;

    public PersistentId(org.omg.CORBA.ORB orb, String repId, String objectName, String poaName) {
        super(orb);
        _repId = repId;
        _objectName = objectName;
        _poaName = poaName;
    }

    PersistentId(org.omg.CORBA.ORB orb, FastInputStream in) {
        super(orb);
        // The fields are read as repository id, POA name, then the name octets. write() must emit
        // them in the same order.
        _repId = in.read_string();
        _poaName = in.read_string();
        _objectName = toString(new OctetSequence(in).toBytes());
    }

    void write(FastOutputStream out) {
        // Tag 0 matches type(). It comes before the fields it announces.
        out.write_octet((byte) 0);
        out.write_string(_repId);
        out.write_string(_poaName);
        // The name goes out as its ISO 8859-1 octets from id(). A character outside that set comes
        // back as '?' after a round trip.
        new OctetSequence(id()).write(out);
    }

    private static String toString(byte[] bytes) {
        try {
            // ISO 8859-1 maps each octet to the char of the same value, so any byte array decodes
            // without loss.
            return new String(bytes, "8859_1");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports this charset, so the failure would only come from the
            // platform itself.
            throw new INTERNAL(e.toString());
        }
    }

    public int type() {
        return 0;
    }

    /**
     * The object name as ISO 8859-1 bytes, the form the POA was given it in.
     */
    public byte[] id() {
        try {
            return _objectName.getBytes("8859_1");
        } catch (UnsupportedEncodingException e) {
            throw new INTERNAL(e.toString());
        }
    }

    public String repId() {
        return _repId;
    }

    public String objectName() {
        return _objectName;
    }

    public String poa_name() {
        return _poaName;
    }

    public boolean isPersistent() {
        return true;
    }

    public String toString() {
        return "PersistentId[repId=" + _repId + ",objectName=" + _objectName + ",poaName=" + _poaName + "]";
    }
}
