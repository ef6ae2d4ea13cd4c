/*
 * When a POA is created, reads the POA's firewall policy and the ORB properties, builds firewall
 * mechanism values from property keys, and appends them as a firewall component to the IOR
 * profiles being created. The path runs from create through getMechanismValues and
 * getMechanismValue, which turns one property prefix into a proxy or TCP mechanism, to
 * addToProfile, which grows the profile's component array. The properties chain as follows:
 * vbroker.se.<engine>.firewallPaths names paths, each vbroker.firewall-path.<path> names
 * mechanisms, and each vbroker.firewall.<mechanism>.* describes one mechanism. IOR creation
 * interceptors handed to addIORInterceptor are registered at the end of each create, so they must
 * be added before the POA they should affect is created.
 */
package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.CORBA.ObjectHelper;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptor;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.interceptor.IORInterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.StringFunctions;

import java.lang.reflect.Constructor;
import java.util.Vector;

import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.Firewall.ComponentValue;
import org.omg.Firewall.FirewallPolicyHelper;
import org.omg.Firewall.MechanismValue;
import org.omg.Firewall.ProxyMechanismValue;
import org.omg.Firewall.TcpMechanismValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.InvalidPolicy;

class FirewallLifeCycleInterceptor implements POALifeCycleInterceptor {
    private PropertyManager _pm;
    private ORB _orb;
    /**
     * Each create call registers every interceptor held here, so one added late reaches only POAs
     * created after it.
     */
    private Vector _iorInterceptor;

    public FirewallLifeCycleInterceptor(ORB orb) {
        _orb = orb;
        // The property manager is fetched once here and shared by all later lookups in create and
        // the mechanism builders.
        _pm = _orb.getPropertyManager();
        _iorInterceptor = new Vector();

    }

    //
    // New POA
    //
    public void create(POA poa,
            PolicyListHolder policyHolder,
            IORValueHolder iorHolder,
            InterceptorManagerControl control) throws InvalidPolicy {

        // Add Firewall Components to the IOR if their mode matches.
        // The firewall policy of the POA decides the mode; 1 unless a policy says otherwise.
        short mode = 1;

        Policy[] policies = policyHolder.value;
        // The break keeps the first firewall policy in the list; any later firewall policy is
        // ignored.
        for (int i = 0; i < policies.length; i++) {
            if (policies[i]._is_a(FirewallPolicyHelper.id())) {
                mode = FirewallPolicyHelper.narrow(policies[i]).value();
                break;
            }
        }

        // vbroker.orb.exportFirewallPath exports the configured firewall
        // paths regardless of the POA-scoped policy.
        boolean exportPath = _pm.getBoolean("vbroker.orb.exportFirewallPath", false);

        // Profile i of the IOR is paired with engine i, so the IOR profiles are expected to follow
        // the order of getServerEngine.
        ServerEngine[] se = ((POAImpl)poa).getServerEngine();
        for (int i = 0; i < se.length; i++) {
            // Either mode 0 from the POA policy or the exportFirewallPath property is enough to
            // add components for this engine.
            if (mode == 0 || exportPath) {
                ProfileValue profile = iorHolder.value.profiles[i];

                String fw_path_prop = "vbroker.se." + se[i].getName() + ".firewallPaths";
                String firewall_path = _pm.getString(fw_path_prop, null);

                // An engine with no firewallPaths property, or an empty one, gets no firewall
                // component.
                if ((firewall_path == null) || (firewall_path.equals(""))) {
                    continue;
                }

                String[] paths = StringFunctions.toStringArray(firewall_path, ",");

                for (int j = 0; j < paths.length; j++) {
                    String prefix = "vbroker.firewall-path." + paths[j];
                    // A path with no property, or one set to the text "null", yields an empty
                    // mechanism array, and addToProfile still appends a component holding it.
                    MechanismValue[] mv_array = getMechanismValues(_pm.getString(prefix));
                    addToProfile(profile, mv_array);
                }
            }
        }

        // The manager is looked up by the name "IORCreation" and cast, so control must supply an
        // IORInterceptorManager under that name.
        IORInterceptorManager iorI_man = (IORInterceptorManager)control.get_manager("IORCreation");
        for (int i = 0; i < _iorInterceptor.size(); i++) {
            iorI_man.add((IORCreationInterceptor)_iorInterceptor.elementAt(i));
        }
    }

    /**
     * No cleanup is done when a POA is destroyed.
     */
    public void destroy(POA poa) {

    }

    public void addIORInterceptor(IORCreationInterceptor iorI) {
        _iorInterceptor.addElement(iorI);
    }

    // Private Utility Methods

    void addToProfile(ProfileValue profile, MechanismValue[] mv_array) {
        // The cast is only known safe for IIOP profiles
        ProfileBodyValue ver14Profile = (ProfileBodyValue)profile;
        // Add a MechanismValue Component

        ComponentValue fc = new ComponentImpl(_orb);
        fc.mechanisms = mv_array;

        // The existing components are copied into an array one longer, with the firewall component
        // last; for example, 2 components become 3, with the new one at index 2.
        if (ver14Profile.components != null) {
            com.mivotro.vbroker.IOP.ComponentValue[] more_values = new com.mivotro.vbroker.IOP.ComponentValue[ver14Profile.components.length + 1];
            System.arraycopy(ver14Profile.components, 0, more_values, 0,
                             ver14Profile.components.length);
            more_values[ver14Profile.components.length] = fc;
            ver14Profile.components = more_values;
        }
        else {
            ver14Profile.components = new ComponentValue[1];
            ver14Profile.components[0] = fc;

        }
    }

    /**
     * Builds one mechanism per name in the comma-separated list, keeping the list's order; for
     * "m1,m2", the result holds the values built from vbroker.firewall.m1 and vbroker.firewall.m2.
     */
    MechanismValue[] getMechanismValues(String paths) {
        if (paths == null || paths.equals("null")) {
            return new MechanismValue[0];
        }

        String[] elem = StringFunctions.toStringArray(paths, ",");
        MechanismValue[] mv_array = new MechanismValue[elem.length];
        for (int i = 0; i < mv_array.length; i++) {
            String prefix = "vbroker.firewall." + elem[i];
            mv_array[i] = getMechanismValue(prefix);
        }

        return mv_array;
    }

    /**
     * The .type property selects the mechanism. Only PROXY and TCP build a value; SOCKS throws
     * NO_IMPLEMENT, and any other value, including a missing one, throws BAD_PARAM.
     */
    MechanismValue getMechanismValue(String prefix) {
        String type = _pm.getString(prefix + ".type");
        if ("PROXY".equals(type)) {
            try {
                String ior = _pm.getString(prefix + ".ior");
                // The .ior string is turned into an object only to take its IOR; a SystemException
                // raised here becomes BAD_PARAM naming the bad proxy IOR.
                com.mivotro.vbroker.CORBA.Object obj = ObjectHelper.narrow(_orb.string_to_object(ior));
                ProxyMechanismValue mv = new ProxyMechanismValueImpl(_orb);
                mv.ior = new IORValueImpl(_orb, obj._ior());
                return mv;
            }
            catch (org.omg.CORBA.SystemException e) {
                throw new org.omg.CORBA.BAD_PARAM("Invalid GIOP Proxy ior: " + e.toString());
            }
        }
        else if ("SOCKS".equals(type)) {
            throw new org.omg.CORBA.NO_IMPLEMENT("Server-side SOCKS" + " firewall is not supported.");
        }
        else if ("TCP".equals(type)) {
            String host = _pm.getString(prefix + ".host");
            // The ports are checked as int values and cut to short only when stored, so a port
            // above 32767 keeps its unsigned meaning.
            int iiop_port = _pm.getInt(prefix + ".iiop_port");
            int hiop_port = _pm.getInt(prefix + ".hiop_port");
            // A failed read of ssl_port leaves it at 0, which means no SSL component is added.
            int ssl_port = 0;
            try {
                ssl_port = _pm.getInt(prefix + ".ssl_port");
            }
            catch (Exception e) {
            }
            short last = 0;
            short count = 0;
            // The IIOP port is the only required port, and it must be positive.
            if (iiop_port <= 0)
                throw new org.omg.CORBA.BAD_PARAM("Invalid TCP Proxy IIOP port: " + _pm.getString(prefix + ".iiop_port"));

            TcpMechanismValue tcp = new TcpMechanismValueImpl(_orb);
            tcp.host = host;
            tcp.port = (short)iiop_port;
            // The component array is sized by the optional ports that are positive: hiop 8080 with
            // ssl 0 gives one slot, and both ports positive give two.
            if (hiop_port > 0) last++;
            if (ssl_port > 0) last++;
            if (last > 0) {
                tcp.components = new com.mivotro.vbroker.IOP.ComponentValue[last];
            }
            else {
                tcp.components = new ComponentValue[0];
            }
            // The HIOP component always takes the first slot, so when both optional ports are set,
            // the SSL component comes second.
            if (hiop_port > 0) {
                com.mivotro.vbroker.HIOP.ComponentValue httpc = new com.mivotro.vbroker.HIOP.ComponentImpl(_orb);
                httpc.port = (short)hiop_port;
                // The HIOP component is always written with path "/" and reserved 0.
                httpc.path = "/";
                httpc.reserved = 0;
                tcp.components[count++] = httpc;
            }
            if (ssl_port > 0) {
                try {
                    // The (short, short, short) constructor of the SSL object, whatever the order
                    // of its constructors; the first two arguments are fixed numbers and only the
                    // third comes from ssl_port.
                    Constructor[] c = { Class.forName("org.omg.SSLIOP.SSL").getConstructor(new Class[] { short.class, short.class, short.class }) };
                    Short a1 = new Short((short)94);
                    Short a2 = new Short((short)26);
                    Short a3 = new Short((short)ssl_port);

                    Object[] a = { a1, a2, a3 };
                    try {
                        // If building the SSL component fails, the error is passed on to the outer
                        // catch and becomes BAD_PARAM.
                        Object[] a2p = { _orb, c[0].newInstance(a) };
                        try {
                            // The SSL component class is loaded reflectively
                            Constructor[] c2 = Class.forName("com.borland.security.csiv2.SSLComponentImpl").getConstructors();
                            try {
                                com.mivotro.vbroker.IOP.ComponentValue sslc = (com.mivotro.vbroker.IOP.ComponentValue)findConstructor(c2, a2p).newInstance(a2p);

                                tcp.components[count++] = sslc;
                            }
                            catch (Exception e) {
                                throw e;
                            }
                        }
                        catch (Exception e) {
                            throw e;
                        }
                    }
                    catch (Exception e) {
                        throw e;
                    }
                }
                catch (Exception e) {
                    // Any failure to load the SSL classes or to build the SSL component reaches
                    // this catch and becomes BAD_PARAM.
                    throw new org.omg.CORBA.BAD_PARAM("using ssl_port" + " in tcp firewall");
                }
            }
            return tcp;
        }
        else {
            throw new org.omg.CORBA.BAD_PARAM("Unknown firewall type: " + type);
        }
    } // getMechanismValue()

    /**
     * Returns the first constructor, in the order of the array given, whose parameter count
     * matches and whose every parameter type accepts the argument at the same position.
     */
    private static Constructor findConstructor(Constructor[] cs, Object[] args) {
        for (int i = 0; i < cs.length; i++) {
            Class[] p = cs[i].getParameterTypes();
            if (p.length != args.length) continue;
            boolean ok = true;
            for (int k = 0; k < p.length && ok; k++) {
                ok = p[k].isInstance(args[k]);
            }
            if (ok) return cs[i];
        }
        // This BAD_PARAM is thrown inside the SSL try block, so the caller's outer catch replaces
        // it with the generic SSL BAD_PARAM.
        throw new org.omg.CORBA.BAD_PARAM("No matching SSL component constructor");
    }
} // FirewallLifeCycleInterceptor
