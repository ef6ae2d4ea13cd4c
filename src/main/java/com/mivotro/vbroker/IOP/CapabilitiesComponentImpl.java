package com.mivotro.vbroker.IOP;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.orb.Capabilities;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;

/**
 * The Capabilities component (tag 0x56495303) this ORB adds to its IIOP profiles: an encapsulation
 * holding the stream capabilities the server supports.
 */
public class CapabilitiesComponentImpl implements ComponentValue, Cloneable {

    private static final int TAG = 0x56495303;

    private final ORB _orb;
    private Capabilities _value;

    public CapabilitiesComponentImpl(ORB orb, Capabilities value) {
        _orb = orb;
        _value = value;
    }

    public CapabilitiesComponentImpl(ORB orb, EntityRegistry registry, TaggedComponent component) {
        _orb = orb;
        // A null component or one with another tag is rejected.
        if (component == null || component.tag != TAG)
            throw new BAD_PARAM("Invalid tagged component: " + component);
        InputStream in = _orb.create_input_stream(component.component_data);
        // The first octet of the encapsulation is its byte-order flag: true means little-endian.
        in.byteOrder(in.read_boolean());
        _value = Capabilities.read(in);
        in.destroy();
    }

    public Capabilities value() {
        return _value;
    }

    public int tag() {
        return TAG;
    }

    public TaggedComponent toTaggedComponent() {
        OutputStream out = (OutputStream) _orb.create_output_stream();
        // false marks the encapsulation as big-endian.
        out.write_boolean(false);   // byte order
        _value.write(out);
        // The bytes are taken before the stream is destroyed.
        TaggedComponent c = new TaggedComponent(TAG, out.toByteArray());
        out.destroy();
        return c;
    }

    public String prettyPrint() {
        return "Capabilities Component: " + _value;
    }

    public boolean matchesTemplate(ComponentValue template) {
        // A template matches only a component with equal Capabilities.
        return equals(template);
    }

    /**
     * The copy shares the Capabilities value.
     */
    public ComponentValue copy() {
        try {
            return (ComponentValue) clone();
        } catch (CloneNotSupportedException e) {
            throw new INTERNAL(e.toString());
        }
    }

    public String[] _truncatable_ids() {
        // No truncatable base types.
        return new String[0];
    }

    public String toString() {
        return getClass().getName() + "[" + _value + "]";
    }

    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof CapabilitiesComponentImpl))
            return false;
        Capabilities v = ((CapabilitiesComponentImpl) other)._value;
        return _value == null ? v == null : _value.equals(v);
    }

    public int hashCode() {
        // A constant hash stays consistent with equals, which compares only values of the same
        // class.
        return TAG;
    }
}
