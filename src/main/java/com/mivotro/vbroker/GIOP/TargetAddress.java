package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.IOP.TaggedProfile;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;

/**
 * IDL union GIOP::TargetAddress, the target of a GIOP 1.2 Request or LocateRequest. The
 * discriminator (AddressingDisposition) selects the member: 0 object_key (KeyAddr), 1 profile
 * (ProfileAddr), 2 ior (ReferenceAddr).
 */
public final class TargetAddress implements org.omg.CORBA.portable.IDLEntity
{
    private Object _object;
    private short _disc;
    /**
     * Until a setter runs, every accessor throws BAD_OPERATION, and equals treats two such unions
     * as equal.
     */
    private boolean _initialized = false;

    public TargetAddress()
    {
    }

    public short _discriminator()
    {
        return _disc;
    }

    public byte[] object_key()
    {
        if (!_initialized || _disc != 0)
            throw new BAD_OPERATION("object_key");
        return (byte[])_object;
    }

    public void object_key(byte[] value)
    {
        // Each setter replaces the member and the discriminator together, so the previous member
        // is dropped.
        _disc = 0;
        _object = value;
        _initialized = true;
    }

    public TaggedProfile profile()
    {
        if (!_initialized || _disc != 1)
            throw new BAD_OPERATION("profile");
        return (TaggedProfile)_object;
    }

    public void profile(TaggedProfile value)
    {
        _disc = 1;
        _object = value;
        _initialized = true;
    }

    public IORAddressingInfo ior()
    {
        if (!_initialized || _disc != 2)
            throw new BAD_OPERATION("ior");
        return (IORAddressingInfo)_object;
    }

    public void ior(IORAddressingInfo value)
    {
        _disc = 2;
        _object = value;
        _initialized = true;
    }

    /**
     * The object key this address names: the key itself, or the key inside the IIOP profile the
     * address carries.
     */
    public byte[] extractObjectKey()
    {
        // Any discriminator other than 0 goes through profileBody, which throws BAD_OPERATION
        // unless it is 1 or 2.
        if (_disc == 0)
            return object_key();
        return profileBody().object_key;
    }

    /**
     * The profile of a ProfileAddr, or the selected profile of a ReferenceAddr.
     */
    public TaggedProfile taggedProfile()
    {
        switch (_disc) {
        case 1:
            return profile();
        case 2:
            IORAddressingInfo info = ior();
            return info.ior.profiles[info.selected_profile_index];
        default:
            throw new BAD_OPERATION("taggedProfile");
        }
    }

    /**
     * The decoded body of taggedProfile(); only IIOP profiles (tag 0) are understood, any other
     * raises MARSHAL.
     */
    public ProfileBody profileBody()
    {
        TaggedProfile p = taggedProfile();
        if (p.tag != 0)
            throw new MARSHAL("Unexpected TaggedProfile type:" + p.tag);
        try {
            Encapsulation in = new Encapsulation(p.profile_data);
            ProfileBody body = new ProfileBody();
            // The IIOP profile body is the version octets, host, port and object key, then the
            // components from IIOP 1.1 on.
            body.iiop_version = new Version(in.octet(), in.octet());
            body.host = in.string();
            // The port is an unsigned short kept in a Java short, so 40000 is stored as -25536.
            body.port = (short) in.ushort();
            body.object_key = in.octets();
            if (body.iiop_version.minor >= 1) {
                int count = in.ulong();
                // Bounding the count by the profile length keeps a bad count from allocating a
                // large array before the reads fail.
                if (count < 0 || count > p.profile_data.length)
                    throw new MARSHAL("Invalid component count: " + count);
                body.components = new TaggedComponent[count];
                for (int i = 0; i < count; i++) {
                    int tag = in.ulong();
                    body.components[i] = new TaggedComponent(tag, in.octets());
                }
            } else {
                body.components = new TaggedComponent[0];
            }
            return body;
        } catch (RuntimeException ex) {
            if (ex instanceof MARSHAL)
                throw ex;
            throw new MARSHAL("Invalid IIOP profile in target address: " + ex);
        }
    }

    /**
     * Reads CDR primitives from an encapsulation; its first octet is the byte order and alignment
     * counts from its start.
     */
    private static final class Encapsulation
    {
        private final byte[] _data;
        private final boolean _little;
        /**
         * Position 0 holds the byte-order octet. Since _pos counts from the start of the
         * encapsulation, alignment is relative to it.
         */
        private int _pos = 1;

        Encapsulation(byte[] data)
        {
            _data = data;
            // Low bit 1 means little-endian.
            _little = (data[0] & 1) != 0;
        }

        byte octet()
        {
            return _data[_pos++];
        }

        int ushort()
        {
            // Rounds up to an even position, e.g. 5 becomes 6.
            _pos = (_pos + 1) & ~1;
            int b0 = _data[_pos++] & 0xff, b1 = _data[_pos++] & 0xff;
            return _little ? (b0 | (b1 << 8)) : ((b0 << 8) | b1);
        }

        int ulong()
        {
            // Rounds up to a multiple of 4, e.g. 5 becomes 8.
            _pos = (_pos + 3) & ~3;
            int b0 = _data[_pos++] & 0xff, b1 = _data[_pos++] & 0xff;
            int b2 = _data[_pos++] & 0xff, b3 = _data[_pos++] & 0xff;
            return _little ? (b0 | (b1 << 8) | (b2 << 16) | (b3 << 24))
                           : ((b0 << 24) | (b1 << 16) | (b2 << 8) | b3);
        }

        byte[] octets()
        {
            int length = ulong();
            // A ulong of 2^31 or more reads as negative and is rejected with any length longer
            // than the bytes left.
            if (length < 0 || length > _data.length - _pos)
                throw new MARSHAL("Invalid octet sequence length: " + length);
            byte[] result = new byte[length];
            System.arraycopy(_data, _pos, result, 0, length);
            _pos += length;
            return result;
        }

        String string()
        {
            byte[] chars = octets();
            // A trailing NUL is dropped if present. An empty sequence gives "".
            int length = chars.length > 0 && chars[chars.length - 1] == 0 ? chars.length - 1 : chars.length;
            try {
                return new String(chars, 0, length, "ISO-8859-1");
            } catch (java.io.UnsupportedEncodingException ex) {
                throw new MARSHAL(ex.toString());
            }
        }
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer("union com.mivotro.vbroker.GIOP.TargetAddress {");
        if (_initialized) {
            switch (_disc) {
            case 0:
                sb.append("\nbyte[] object_key={");
                byte[] key = (byte[])_object;
                if (key == null) {
                    sb.append("null");
                } else {
                    for (int i = 0; i < key.length; i++) {
                        if (i > 0)
                            sb.append(",");
                        sb.append(key[i]);
                    }
                }
                sb.append("}\n");
                break;
            case 1:
                sb.append("\ncom.mivotro.vbroker.IOP.TaggedProfile profile=");
                sb.append(_object);
                sb.append("\n");
                break;
            case 2:
                sb.append("\ncom.mivotro.vbroker.GIOP.IORAddressingInfo ior=");
                sb.append(_object);
                sb.append("\n");
                break;
            }
        }
        sb.append("}");
        return sb.toString();
    }

    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof TargetAddress))
            return false;
        TargetAddress t = (TargetAddress)o;
        if (_initialized != t._initialized || _disc != t._disc)
            return false;
        if (!_initialized)
            return true;
        if (_disc == 0)
            return java.util.Arrays.equals((byte[])_object, (byte[])t._object);
        // Keys are compared by content; profile and ior members use their own equals.
        return _object == null ? t._object == null : _object.equals(t._object);
    }
}
