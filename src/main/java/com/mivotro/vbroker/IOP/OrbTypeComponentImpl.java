package com.mivotro.vbroker.IOP;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;

/**
 * The TAG_ORB_TYPE component (tag 0): an encapsulation holding the ulong that names the ORB
 * vendor of the server.
 */
public class OrbTypeComponentImpl implements ComponentValue, Cloneable {

    private final ORB _orb;
    private int _orbType;

    public OrbTypeComponentImpl(ORB orb, int orbType) {
        _orb = orb;
        _orbType = orbType;
    }

    public OrbTypeComponentImpl(ORB orb, EntityRegistry registry, TaggedComponent component) {
        _orb = orb;
        // Only tag 0 is accepted; null or any other tag gives BAD_PARAM.
        if (component == null || component.tag != 0)
            throw new BAD_PARAM("Invalid tagged component: " + component);
        InputStream in = _orb.create_input_stream(component.component_data);
        // The first octet of an encapsulation is its byte order flag, true meaning little endian,
        // and the ulong after it is read in that order.
        in.byteOrder(in.read_boolean());
        _orbType = in.read_ulong();
        in.destroy();
    }

    public int tag() {
        return 0;
    }

    public TaggedComponent toTaggedComponent() {
        OutputStream out = (OutputStream) _orb.create_output_stream();
        // Always written big endian. A little-endian input therefore re-encodes to different bytes
        // with the same value.
        out.write_boolean(false);   // byte order
        out.write_ulong(_orbType);
        TaggedComponent c = new TaggedComponent(0, out.toByteArray());
        out.destroy();
        return c;
    }

    public String prettyPrint() {
        // For example an ORB type of 255 prints as 0xff.
        return "ORB Type Component: 0x" + Integer.toHexString(_orbType);
    }

    public boolean matchesTemplate(ComponentValue template) {
        // Matches only on an equal ORB type; the ORB is not compared.
        return equals(template);
    }

    public ComponentValue copy() {
        try {
            // Shallow clone: the copy shares the final _orb and copies the int.
            return (ComponentValue) clone();
        } catch (CloneNotSupportedException e) {
            throw new INTERNAL(e.toString());
        }
    }

    public String[] _truncatable_ids() {
        return new String[0];
    }

    public String toString() {
        return getClass().getName() + "[orb_type=0x" + Integer.toHexString(_orbType) + "]";
    }

    public boolean equals(Object other) {
        if (this == other)
            return true;
        return (other instanceof OrbTypeComponentImpl)
            && ((OrbTypeComponentImpl) other)._orbType == _orbType;
    }

    /**
     * Agrees with equals, which compares only _orbType.
     */
    public int hashCode() {
        return _orbType;
    }
}
