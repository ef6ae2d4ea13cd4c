package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.ComponentValueFactory;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.INTERNAL;
import org.omg.Firewall.FirewallMechanism;
import org.omg.Firewall.MechanismValue;
import org.omg.Firewall.TcpFirewallMechanism;
import org.omg.Firewall.TcpFirewallMechanismHelper;
import org.omg.Firewall.TcpMechanismValue;

public class TcpMechanismValueImpl extends TcpMechanismValue
        implements Cloneable {
    ORB _orb;

    public TcpMechanismValueImpl(ORB orb) {
        _orb = orb;
    }

    public TcpMechanismValueImpl(ORB orb,
                                 EntityRegistry registry,
                                 FirewallMechanism mechanism) {
        _orb = orb;

        // profile_data is a CDR encapsulation whose first octet is a boolean byte-order flag; it
        // must be read and applied before the body is decoded.
        InputStream is = _orb.create_cdr_input_stream(mechanism.profile_data);
        boolean littleEndian = is.read_boolean();
        is.byteOrder(littleEndian);
        TcpFirewallMechanism tmp = TcpFirewallMechanismHelper.read(is);
        host = tmp.host;
        port = tmp.port;
        // host and port are copied out before the stream is destroyed.
        is.destroy();

        // Components keep their positions; an entry whose tag has no registered factory is left
        // null.
        components = new ComponentValue[tmp.components.length];
        for (int i = 0; i < tmp.components.length; i++) {
            ComponentValueFactory factory = registry.getComponentFactory(tmp.components[i].tag);

            if (factory != null) {
                components[i] = factory.create(tmp.components[i]);
            }
        }
    }

    public int tag() {
        return 1;
    }

    public FirewallMechanism toFirewallMechanism() {
        // Rebuilds the encapsulation the constructor reads: each component goes back to its tagged
        // form, then host, port and components are written together.
        TaggedComponent[] taggedComponents = new TaggedComponent[components.length];

        for (int i = 0; i < components.length; i++) {
            taggedComponents[i] = components[i].toTaggedComponent();
        }

        TcpFirewallMechanism tmp =
                new TcpFirewallMechanism(host, port, taggedComponents);
        OutputStream os =
                (OutputStream) _orb.create_cdr_output_stream();
        // Byte-order flag first, because the constructor reads this boolean and sets the stream's
        // order from it before decoding.
        os.write_boolean(false);
        TcpFirewallMechanismHelper.write(os, tmp);
        FirewallMechanism mechanism = new FirewallMechanism(tag(),
                os.toByteArray());
        os.destroy();
        return mechanism;
    }

    public String prettyPrint() {
        // With host "h", port 9 and two components the result is "TcpMechanism[host=h, port=9, c1,
        // c2]"; with none it ends in "port=9, ]".
        StringBuffer buf = new StringBuffer("TcpMechanism[");

        buf.append("host=");
        buf.append(host);
        buf.append(", ");
        buf.append("port=");
        buf.append(port);
        buf.append(", ");

        for (int i = 0; i < components.length; i++) {
            if (i != 0) {
                buf.append(", ");
            }

            buf.append(components[i].prettyPrint());
        }

        buf.append("]");
        return buf.toString();
    }

    public MechanismValue copy() {
        TcpMechanismValueImpl mech;
        try {
            mech = (TcpMechanismValueImpl) this.clone();
            // the shallow clone shares the array; give the copy its own
            mech.components = (ComponentValue[]) components.clone();
            // Each component is copied too, so changing the copy's components leaves this value
            // untouched.
            for (int i = 0; i < components.length; i++) {
                mech.components[i] = components[i].copy();
            }
        } catch (CloneNotSupportedException ex) {
            throw new INTERNAL();
        }

        return mech;
    }
}
