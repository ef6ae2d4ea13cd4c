/*
 * Holds a codebase string as a tagged component value and converts between the string and its
 * CDR-encoded TaggedComponent. One constructor starts from the string, the other from the encoded
 * component. The missing form is computed on first use under double-checked locking and then
 * cached. Equality and hashing both go through the decoded codebase string.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.orb.ORB;

/**
 * This class represents a VisiBroker-defined tagged component that
 * specifies a codebase.
 */

public class ComponentImpl implements ComponentValue, Cloneable {

    private final ORB _orb;
    private TaggedComponent _component;
    private String _codebase;

    /**
     * Create a new <code>ComponentImpl</code> instance.
     *
     * @param codebase  the codebase; null is stored as an empty string
     */

    public ComponentImpl(org.omg.CORBA.ORB orb, String codebase) {
        _orb = (ORB) orb;
        codebase(codebase);
    }

    /**
     * Create a new <code>ComponentImpl</code> instance.
     *
     * @param component  the encoded component; its tag must match tag()
     */

    public ComponentImpl(org.omg.CORBA.ORB orb, EntityRegistry registry, TaggedComponent component) {
        _orb = (ORB) orb;
        // The tag must equal tag() or BAD_PARAM is thrown; decoding waits until codebase() is
        // first called.
        if (component.tag != tag())
            throw new org.omg.CORBA.BAD_PARAM("Invalid TaggedComponent:" + component);
        _component = component;
    }

    public int tag() {
        return 0x19;
    }

    public String prettyPrint() {
        StringBuffer sb = new StringBuffer("codebase = ");
        sb.append(codebase());
        return sb.toString();
    }

    public String toString() {
        return prettyPrint();
    }

    /**
     * Encodes a false byte-order flag followed by the string; the stream is destroyed once its
     * bytes are in the component.
     */
    public TaggedComponent toTaggedComponent() {
        if (_component == null) {
            synchronized (this) {
                if (_component == null) {
                    OutputStream out = (OutputStream) _orb.create_cdr_output_stream();
                    out.write_boolean(false); // bigendian
                    out.write_string(_codebase);
                    _component = new TaggedComponent(tag(), out.toByteArray());
                    out.destroy();
                    out = null;
                }
            }
        }
        return _component;
    }

    /**
     * Object.clone is shallow, so the copy shares the cached component and string with this
     * instance.
     */
    public ComponentValue copy() {
        try {
            return (ComponentImpl) this.clone();
        } catch (CloneNotSupportedException ex) {
            throw new org.omg.CORBA.INTERNAL(ex.getMessage());
        }
    }

    public boolean matchesTemplate(ComponentValue val) {
        if (this == val)
            return true;
        if (val == null)
            return false;
        if (val instanceof ComponentImpl) {
            ComponentImpl other = (ComponentImpl) val;
            // Either side's codebase is decoded here if it is not yet cached.
            return codebase().equals(other.codebase());
        } else
            return false;
    }

    public String codebase() {
        if (_codebase == null) {
            synchronized (this) {
                if (_codebase == null) {
                    InputStream in = _orb.create_cdr_input_stream(_component.component_data);
                    // The leading flag sets the stream's byte order before the string is read.
                    in.byteOrder(in.read_boolean()); // byte order flag
                    codebase(in.read_string());
                    in.destroy();
                    in = null;
                }
            }
        }
        return _codebase;
    }

    public boolean equals( java.lang.Object other )
    {
        if( other instanceof ComponentImpl )
        {
            return matchesTemplate( (ComponentImpl) other );
        }
        else
            return false;
    }

    public int hashCode()
    {
        // Agrees with equals, because both use codebase().
        return codebase().hashCode();
    }

    /**
     * Null is stored as an empty string, so the cached codebase is never null once set.
     */
    private final void codebase(String codebase) {
        _codebase = codebase;
        if (_codebase == null)
            _codebase = "";
    }

    // ** --------- CORBA Helper Requirements ------------- */

    private static String[] _truncatable_ids = { "IDL:mivotro.com/rmi/CORBA/ComponentValue:1.0" };

    /**
     * Returns the shared static array itself.
     */
    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }
}
