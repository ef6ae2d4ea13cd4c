/*
 * Represents an HIOP tagged component as a port, a path and a reserved int, and converts between
 * that form and an encapsulated TaggedComponent. The decoding constructor and toTaggedComponent
 * mirror each other: byte-order flag, unsigned short port, string path, long reserved. In memory
 * the port stays in the range 0 to 65535, though it travels as a signed short.
 */
package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;

public class ComponentImpl extends ComponentValue implements Cloneable
{
    public ComponentImpl(ORB p_orb) {
        _orb = p_orb;
    }

    /**
     * A negative port is wrapped, so -1 becomes 65535. No ORB is set here, and toTaggedComponent
     * needs one to create its stream.
     */
    ComponentImpl(int p_proxy_port, String p_path, int p_reserved) {
        this.port = p_proxy_port < 0 ? p_proxy_port + 65536 : p_proxy_port;
        this.path = p_path;
        this.reserved = p_reserved;
    }
    
    ComponentImpl(ORB p_orb, EntityRegistry p_registry, TaggedComponent p_tc) {
        _orb = p_orb;
        // Rejects a null component, or one with any other tag, before touching its data.
        if(p_tc == null || p_tc.tag != 1447645952) {
            throw new BAD_PARAM("Invalid tagged component: " + p_tc);
        }
        InputStream ins = _orb.create_cdr_input_stream(p_tc.component_data);
        // The first encapsulation octet sets the byte order for the rest.
        ins.byteOrder(ins.read_boolean());
        this.port = (int)ins.read_ushort();
        this.path = ins.read_string();
        this.reserved = ins.read_long();
        // the port is an unsigned short
        if (this.port < 0) {
                this.port = this.port + 65536;
        }
        ins.destroy();
    }

    public int tag() {
        return 1447645952;
    }

    public TaggedComponent toTaggedComponent() {
        OutputStream os = (OutputStream) _orb.create_output_stream();
        os.write_boolean(false);
        // A port of 65535 casts to the short -1, which gives the same two bytes on the wire. The
        // leading false selects big-endian for the encapsulation.
        os.write_ushort((short)(port < 0 ? port + 65536 : port));
        os.write_string(this.path);
        os.write_long(reserved);
        TaggedComponent c = new TaggedComponent(1447645952,
                                                os.toByteArray());
        os.destroy();
        return c;
    }

    /**
     * Object.clone makes a shallow copy, so path and _orb are shared with the original.
     */
    public com.mivotro.vbroker.IOP.ComponentValue copy() {
        try {
            return (ComponentImpl)clone();
        } catch(CloneNotSupportedException e) {
            //should not happen
            throw new INTERNAL(e.toString());
        }
    }

    /**
     * Matches only another ComponentImpl with equal port, path and reserved, whereas equals
     * accepts any HIOP ComponentValue.
     */
    public boolean matchesTemplate(com.mivotro.vbroker.IOP.ComponentValue p_template) {
        if(!(p_template instanceof ComponentImpl)) {
            return false;
        } else {
            ComponentImpl t = (ComponentImpl)p_template;
            if(t.port == this.port &&
               t.path.equals(this.path) &&
               t.reserved == this.reserved) {
                    return true;
            }
            else
                return false;
        }
    }

    public String prettyPrint() {
        StringBuffer result = new StringBuffer("HIOPComponent[http:// :");
        result.append(port);
        result.append("/");
        result.append(path);
        result.append("]");
        return result.toString();
    }

    public boolean equals(Object p_object) {
        if(this == p_object) {
            return true;
        }
        else if(p_object instanceof ComponentValue) {
            ComponentValue other = (ComponentValue)p_object;
            if(other.port == this.port &&
               other.path.equals(this.path) &&
               other.reserved == this.reserved) {
                return true;
            }
            else
                return false;
        } else {
            return false;
        }
    }

    public int hashCode() {
        return super.hashCode();
    }

    ORB _orb;
}
