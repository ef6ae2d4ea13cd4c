/*
 * Converts a TCP firewall mechanism between its CDR-encoded wire form and a value object holding
 * host, port and component values. The three-argument constructor decodes the encapsulated profile
 * data and asks the entity registry for one factory per component tag. toFirewallMechanism
 * reverses this, writing host, port and each component's tagged form into a fresh encapsulation.
 * prettyPrint and copy walk the same components array.
 */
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

public class TcpMechanismValueImpl
    extends TcpMechanismValue
    implements Cloneable {

    /**
     * Creates the CDR streams for decoding and encoding; clone copies the reference, so a copy
     * uses the same ORB.
     */
    ORB _orb;

    public TcpMechanismValueImpl(ORB orb) {
	_orb = orb;
    }

    public TcpMechanismValueImpl(ORB orb,
			    	 EntityRegistry registry,
			    	 FirewallMechanism mech) {
	_orb = orb;
	InputStream in = _orb.create_cdr_input_stream(mech.profile_data);
	// The first encapsulation byte gives the byte order, so it has to be read and applied before
	// the struct is unmarshalled.
	in.byteOrder(in.read_boolean());
	TcpFirewallMechanism val = TcpFirewallMechanismHelper.read(in);
	host = val.host;
	port = val.port;
	in.destroy();

	// The array keeps the decoded order, and a tag with no registered factory leaves its slot
	// null.
	components = new ComponentValue[val.components.length];
	for (int i = 0; i < val.components.length; i++) {
	    ComponentValueFactory factory =
		registry.getComponentFactory(val.components[i].tag);
	    if (factory != null)
		components[i] = factory.create(val.components[i]);
	}
    }

    public int tag() {
	return 1; // TCP firewall mechanism
    }

    public FirewallMechanism toFirewallMechanism() {
	TaggedComponent[] reps =
	    new TaggedComponent[components.length];
	for (int i = 0; i < components.length; i++) {
	    reps[i] = components[i].toTaggedComponent();
	}
	TcpFirewallMechanism val =
	    new TcpFirewallMechanism(host, port, reps);
	OutputStream out =
	    (OutputStream) _orb.create_cdr_output_stream();
	// A leading false byte-order flag marks big endian, the same flag the decoding constructor
	// reads first.
	out.write_boolean(false); // big endian
	TcpFirewallMechanismHelper.write(out, val);
	FirewallMechanism mech = new FirewallMechanism(tag(), out.toByteArray());
	out.destroy();
	return mech;
    }

    public String prettyPrint() {
	StringBuffer buf = new StringBuffer("TcpMechanism[");
	buf.append("host=").append(host);
	buf.append(", port=").append(port);
	buf.append(", ");
	for (int i=0; i < components.length; i++) {
	    if (i != 0) buf.append(", ");
	    buf.append(components[i].prettyPrint());
	}
	buf.append("]");
	return buf.toString();
    }

    /**
     * clone() shares the components array with this object, so the copy gets its own array before
     * the loop replaces its entries.
     */
    public MechanismValue copy() {
	try {
	    TcpMechanismValueImpl copy = (TcpMechanismValueImpl) clone();
	    copy.components = (ComponentValue[]) components.clone();
	    for (int i = 0; i < components.length; i++) {
		// Each component is copied too, so changing the copy's components leaves this value's
		// components untouched.
		copy.components[i] = components[i].copy();
	    }
	    return copy;
	}
	catch (CloneNotSupportedException ex) {
	    // copy() declares no checked exception, so the clone failure is reported as INTERNAL.
	    throw new INTERNAL();
	}
    }
}
