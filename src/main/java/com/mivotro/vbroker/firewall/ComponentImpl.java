package com.mivotro.vbroker.firewall;

import org.omg.Firewall.TAG_FIREWALL_TRANS;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.orb.ORB;

import java.util.Arrays;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.Firewall.ComponentValue;
import org.omg.Firewall.FirewallMechanism;
import org.omg.Firewall.MechanismValue;
import org.omg.Firewall.multipleFirewallMechanismsHelper;

/**
 * Firewall component (tag 23) of an IIOP profile: the mechanisms that lead from the client to the
 * server, the one nearest to the client first. Its data is an encapsulation of the mechanism list.
 */
public class ComponentImpl extends ComponentValue implements Cloneable {
    ORB _orb;

    public ComponentImpl(ORB orb) {
        _orb = orb;
        // Starts empty, so toTaggedComponent, copy and prettyPrint work before any mechanisms are
        // set.
        mechanisms = new MechanismValue[0];
    }

    ComponentImpl(ORB orb, EntityRegistry registry, TaggedComponent tc) {
        _orb = orb;
        // A null component or any other tag gives BAD_PARAM before any data is read.
        if (tc == null || tc.tag != TAG_FIREWALL_TRANS.value) {
            throw new BAD_PARAM("Invalid tagged component: " + tc);
        }
        // The component data is an encapsulation whose first boolean gives the byte order.
        InputStream in = _orb.create_cdr_input_stream(tc.component_data);
        in.byteOrder(in.read_boolean());
        FirewallMechanism[] list = multipleFirewallMechanismsHelper.read(in);
        // Bytes after the mechanism list are ignored.
        in.destroy();

        mechanisms = new MechanismValue[list.length];
        for (int i = 0; i < list.length; i++) {
            // Tags 0, 1 and 2 are proxy, TCP and SOCKS. Any other tag makes the whole component
            // fail to decode.
            switch (list[i].tag) {
            case 0:
                mechanisms[i] = new ProxyMechanismValueImpl(_orb, registry, list[i]);
                break;
            case 1:
                mechanisms[i] = new TcpMechanismValueImpl(_orb, registry, list[i]);
                break;
            case 2:
                mechanisms[i] = new SocksMechanismValueImpl(_orb, registry, list[i]);
                break;
            default:
                throw new BAD_PARAM("Unknown firewall mechanism: " + list[i].tag);
            }
        }
    }

    public int tag() {
        return TAG_FIREWALL_TRANS.value;
    }

    public TaggedComponent toTaggedComponent() {
        // Each call encodes the current mechanisms again, so it reflects later changes to the
        // array.
        FirewallMechanism[] list = new FirewallMechanism[mechanisms.length];
        for (int i = 0; i < list.length; i++) {
            list[i] = mechanisms[i].toFirewallMechanism();
        }
        OutputStream os = (OutputStream) _orb.create_cdr_output_stream();
        // big endian, as the constructor reads it back
        os.write_boolean(false);
        multipleFirewallMechanismsHelper.write(os, list);
        TaggedComponent c = new TaggedComponent(TAG_FIREWALL_TRANS.value, os.toByteArray());
        // The bytes are taken from the stream before it is destroyed.
        os.destroy();
        return c;
    }

    /**
     * The copy gets its own mechanism array with copies of the mechanisms.
     */
    public com.mivotro.vbroker.IOP.ComponentValue copy() {
        try {
            // clone copies fields shallowly. The array and the mechanisms are replaced below, and
            // only _orb stays shared.
            ComponentImpl copy = (ComponentImpl) clone();
            copy.mechanisms = new MechanismValue[mechanisms.length];
            for (int i = 0; i < mechanisms.length; i++) {
                copy.mechanisms[i] = mechanisms[i].copy();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new INTERNAL(e.toString());
        }
    }

    /**
     * Only another firewall component with the same encoded mechanisms matches.
     */
    public boolean matchesTemplate(com.mivotro.vbroker.IOP.ComponentValue template) {
        if (!(template instanceof ComponentImpl)) {
            return false;
        }
        // Compares encodings: the same mechanisms in the same order match, and reordered ones do
        // not. Both sides are encoded again on every call.
        return Arrays.equals(toTaggedComponent().component_data,
                             template.toTaggedComponent().component_data);
    }

    public String prettyPrint() {
        // For example, "FirewallComponent[]" when there are no mechanisms, or the mechanisms' own
        // texts joined by ", ".
        StringBuffer buf = new StringBuffer("FirewallComponent[");
        for (int i = 0; i < mechanisms.length; i++) {
            if (i != 0) buf.append(", ");
            buf.append(mechanisms[i].prettyPrint());
        }
        buf.append("]");
        return buf.toString();
    }
}
