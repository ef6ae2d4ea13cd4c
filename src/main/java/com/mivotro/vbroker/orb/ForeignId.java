package com.mivotro.vbroker.orb;

import java.io.UnsupportedEncodingException;

import org.omg.CORBA.INTERNAL;

/**
 * A key this ORB did not make, kept as it is: another ORB's key, or a name such as
 * "NameService" that a corbaloc URL carries.
 */
public class ForeignId extends ObjectId {
    private final byte[] _key;

    public ForeignId(org.omg.CORBA.ORB orb, byte[] key) {
        super(orb);
        _key = key;
    }

    /**
     * Writes nothing because toOctetSequence is overridden, so ObjectId's header-building path
     * never runs for this class.
     */
    void write(FastOutputStream out) {
    }

    public byte[] toOctetSequence() {
        // Returns the held array itself: the key exactly as given, with no header added.
        return _key;
    }

    public int type() {
        // Kind 5, the number ObjectId gives keys it cannot parse.
        return 5;
    }

    public byte[] id() {
        return _key;
    }

    /**
     * The key read as ISO 8859-1 text.
     */
    public String key_string() {
        try {
            return new String(_key, "8859_1");
        } catch (UnsupportedEncodingException e) {
            throw new INTERNAL(e.toString());
        }
    }

    public String toString() {
        return "ForeignId[" + new OctetSequence(_key) + "]";
    }
}
