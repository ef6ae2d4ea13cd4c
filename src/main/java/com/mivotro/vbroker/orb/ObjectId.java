package com.mivotro.vbroker.orb;

import java.util.Arrays;

import org.omg.CORBA.SystemException;

/**
 * The object key of a profile. Keys this ORB makes start with a header: the byte order (0 for
 * big-endian), 'V', 'B', then the kind of id, followed by the fields of that kind in CDR aligned
 * from the start of the key:
 * <ul>
 * <li>0 PersistentId: repository id, POA name, object name
 * <li>1 TransientId: POA name, object id, POA creation time
 * <li>3 KeyId: table id, index (a short alias of a key the server cached)
 * <li>4 ServiceId: service (POA) name, object id
 * <li>6, 7, 8 LocalId: the persistent, transient and service forms of a local object
 * </ul>
 * Any other key is a ForeignId (kind 5), e.g. "NameService" from a corbaloc URL.
 */
public abstract class ObjectId implements com.mivotro.vbroker.GIOP.ObjectKey {
    protected org.omg.CORBA.ORB _orb;

    /**
     * The object a LocalId stands for, serialized into the key only when it is marshalled.
     */
    protected Object _idObject;

    /**
     * The id reported by a LocalId whose object has not been serialized.
     */
    protected static final byte[] _dummyId = new byte[0];

    private byte[] _bytes;

    protected ObjectId(org.omg.CORBA.ORB orb) {
        _orb = orb;
    }

    /**
     * Parses a key; one that is not in this ORB's format, or does not parse, is a ForeignId.
     */
    public static ObjectId create(org.omg.CORBA.ORB orb, byte[] key) {
        // Needs the three header octets and the kind octet; null or shorter keys go straight to
        // ForeignId. A nonzero first octet means little-endian.
        if (key != null && key.length >= 4 && key[1] == 'V' && key[2] == 'B') {
            // Fields start after the 4-octet header, with alignment counted from the key's first
            // octet, as FastOutputStream writes them.
            FastInputStream in = new FastInputStream(key, 4, key[0] != 0);
            // A SystemException from a truncated or malformed field drops through to ForeignId, as
            // an unknown kind does.
            try {
                ObjectId id = null;
                switch (key[3]) {
                case 0:
                    id = new PersistentId(orb, in);
                    break;
                case 1:
                    id = new TransientId(orb, in);
                    break;
                case 3:
                    id = new KeyId(orb, in);
                    break;
                case 4:
                    id = new ServiceId(orb, in);
                    break;
                case 6:
                case 7:
                case 8:
                    id = new LocalId(orb, in, key[3]);
                    break;
                }
                // The whole key must be consumed; trailing octets make it foreign too.
                if (id != null && in.position() == key.length) {
                    // Keeps the received array, so bytes() returns exactly what was parsed, even
                    // for a little-endian key this ORB would have written big-endian.
                    id._bytes = key;
                    return id;
                }
            } catch (SystemException ex) {
            }
        }
        return new ForeignId(orb, key);
    }

    public abstract int type();

    /**
     * The object id the POA knows the object by.
     */
    public abstract byte[] id();

    /**
     * Writes the kind octet and the fields after the header.
     */
    abstract void write(FastOutputStream out);

    /**
     * The POA serving the object; null when the key names none.
     */
    public String poa_name() {
        return null;
    }

    /**
     * The name the object is registered under; only persistent ids have one.
     */
    public String objectName() {
        return "";
    }

    public boolean isPersistent() {
        return false;
    }

    public boolean _isLocalId() {
        return false;
    }

    public byte[] toOctetSequence() {
        if (_bytes == null) {
            FastOutputStream out = new FastOutputStream();
            // Keys built here always carry byte order flag 0, big-endian; write() adds the kind
            // octet and the fields.
            out.write_octet((byte) 0);
            out.write_octet((byte) 'V');
            out.write_octet((byte) 'B');
            write(out);
            // Cached until dirty(). equals and hashCode use these bytes, so a field change needs
            // dirty() first.
            _bytes = out.toByteArray();
        }
        return _bytes;
    }

    public byte[] bytes() {
        return toOctetSequence();
    }

    /**
     * To be called when a field changes, so the key is built again.
     */
    protected void dirty() {
        _bytes = null;
    }

    public String[] _truncatable_ids() {
        return new String[] { com.mivotro.vbroker.GIOP.ObjectKeyHelper.id() };
    }

    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof ObjectId))
            return false;
        // Equality is by key bytes only: ids of different classes with the same bytes are equal.
        return Arrays.equals(bytes(), ((ObjectId) other).bytes());
    }

    public int hashCode() {
        return Arrays.hashCode(bytes());
    }

    public String toString() {
        return getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1) + "["
            + new OctetSequence(bytes()) + "]";
    }
}
