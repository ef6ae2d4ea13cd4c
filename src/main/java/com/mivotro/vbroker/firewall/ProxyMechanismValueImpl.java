package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.INTERNAL;
import org.omg.Firewall.FirewallMechanism;
import org.omg.Firewall.MechanismValue;
import org.omg.Firewall.ProxyMechanismValue;

/**
 * Implementation of ProxyMechanismValue local value type.
 */
public class ProxyMechanismValueImpl extends ProxyMechanismValue  implements Cloneable {
    ORB _orb;

    public ProxyMechanismValueImpl(ORB orb) {
        _orb = orb;
    }

    /**
     * Creates firewall mechanism by IOR.
     * @param orb object request broker.
     * @param registry entity registry.
     * @param fmech firewall mechanism representing gatekeeper.
     */
    public ProxyMechanismValueImpl(ORB orb, EntityRegistry registry, FirewallMechanism fmech) {
        _orb = orb;
        //read an encapsulation
        InputStream is = _orb.create_cdr_input_stream(fmech.profile_data);
        // The first boolean of the encapsulation gives the byte order used to read the IOR.
        is.byteOrder(is.read_boolean());
        //read an IOR.
        IOR ior = IORHelper.read(is);
        this.ior = new IORValueImpl(_orb, ior);
        is.destroy();
    }

    /**
     * This method returns a firewall proxy mechanism value
     * representation. It would be transmitted over the wire in
     * firewall profile component.
     * @return firewall mechanism representing proxy object using
     *         firewall specific format.
     */
    public FirewallMechanism toFirewallMechanism() {
        //create an encapsulation
        com.mivotro.vbroker.CORBA.portable.OutputStream os =
            (com.mivotro.vbroker.CORBA.portable.OutputStream)_orb.create_cdr_output_stream();
        // The leading false marks the encapsulation big-endian, matching the reader above.
        os.write_boolean(false);
        //write IOR inside it
        IORHelper.write(os, ior.toIOR());
        FirewallMechanism fmech =
            new FirewallMechanism(0,
                                  os.toByteArray());
        os.destroy();
        return fmech;
    }

    /**
     * @return proxy mechanism tag.
     */
    public int tag() {
        return 0;
    }

    public String prettyPrint() {
        StringBuffer sb = new StringBuffer();
        sb.append("      ProxyMechanism[\n");
        sb.append(ior.prettyPrint());
        sb.append("      ]");
        return sb.toString();
    }

    public MechanismValue copy() {
        try {
            ProxyMechanismValueImpl copy = (ProxyMechanismValueImpl)clone();
            // clone is shallow, so the IOR is copied separately to keep the copy from sharing it.
            copy.ior = ior.copy();
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new INTERNAL();
        }
    }
}
