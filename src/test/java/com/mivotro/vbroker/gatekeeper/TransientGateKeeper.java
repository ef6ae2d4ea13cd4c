package com.mivotro.vbroker.gatekeeper;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Properties;

import org.omg.CORBA.Any;
import org.omg.CORBA.Policy;
import org.omg.CORBA.StringSequenceHelper;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

/**
 * The gatekeeper set going behind the licence gate. GateKeeper.start(String[]) reads the arguments
 * and the property files as the program does; then, instead of the exterior and interior POAs that
 * ask for a default servant and the persistent "GK" POA, which the licence refuses, start gives the
 * gatekeeper's own classes transient active-object-map POAs of the same engines: each forwarder
 * stands in its POA under every object id the gatekeeper makes a reference for (set_servant keeps
 * the forwarder, create_reference_with_id activates it with that id; MULTIPLE_ID lets one servant
 * have many ids), and the AliasManager is on a transient POA of the exterior engine.
 */
public class TransientGateKeeper extends GateKeeper {
    AliasManagerImpl aliasManager;
    org.omg.CORBA.Object reference;

    /** Starts it as "gatekeeper -props file", the file holding the settings given as key, value pairs. */
    TransientGateKeeper(String... settings) throws Exception {
        File file = File.createTempFile("gatekeeper", ".properties");
        file.deleteOnExit();
        try (FileWriter w = new FileWriter(file)) {
            settings(settings).store(w, null);
        }
        start(new String[] {"-props", file.getPath(), "-quiet"});
    }

    /** The settings on loopback, with a reference store in a temporary file. */
    public static Properties settings(String... settings) throws Exception {
        Properties props = new Properties();
        props.setProperty("vbroker.orb.localhost", "127.0.0.1");
        File store = File.createTempFile("gatekeeper", ".ior");
        store.deleteOnExit();
        props.setProperty("vbroker.gatekeeper.referenceStore", store.getPath());
        for (int i = 0; i + 1 < settings.length; i += 2)
            props.setProperty(settings[i], settings[i + 1]);
        return props;
    }

    public void start(String[] args, Properties props) throws Exception {
        aliasManager = start(this, props);
        reference = _orb.resolve_initial_references("AliasManager");
    }

    com.mivotro.vbroker.orb.ORB orb() {
        return _orb;
    }

    /** What GateKeeper.start(args, props) does, on transient POAs; gk's ORB is set when it returns. */
    public static AliasManagerImpl start(GateKeeper gk, Properties props) throws Exception {
        com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB)org.omg.CORBA.ORB.init(new String[0], props);
        POA root = POAHelper.narrow(orb.resolve_initial_references("VBRootPOA"));
        com.mivotro.vbroker.properties.PropertyManager pm = orb.getPropertyManager();
        pm.registerOwner(gk, "vbroker.gatekeeper.callbackEnabled", (short)1);
        pm.registerOwner(gk, "vbroker.gatekeeper.securityEnabled", (short)1);
        pm.registerOwner(gk, "vbroker.gatekeeper.referenceStore", (short)1);
        gk._isBiDirEnabled = gk.isBiDirEnabled(pm.getString("vbroker.orb.enableBiDir", "none"));
        POA exterior = forwarding(orb, root, "E", "exterior");
        POA interior = gk.getCallbackEnabled() || gk._isBiDirEnabled ? forwarding(orb, root, "I", "interior") : null;
        AliasManagerImpl aliasManager = new AliasManagerImpl(orb, exterior, interior);
        if (gk.getCallbackEnabled())
            aliasManager.setCallback(true);
        POA gkPOA = root.create_POA("GK", root.the_POAManager(), new Policy[] {
            orb.create_policy(0x56495302, side(orb, "exterior")),
            root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID)});
        AliasManagerPOATie tie = new AliasManagerPOATie(aliasManager);
        gkPOA.activate_object_with_id("AliasManager".getBytes(), tie);
        org.omg.CORBA.Object obj = gkPOA.servant_to_reference(tie);
        orb.register_initial_reference("AliasManager", obj);
        Util.object_to_file(obj, gk.getReferenceStore());
        root.the_POAManager().activate();
        gk._orb = orb;
        return aliasManager;
    }

    private static Any side(org.omg.CORBA.ORB orb, String side) {
        Any any = orb.create_any();
        StringSequenceHelper.insert(any, new String[] {side});
        return any;
    }

    /** A transient POA of the side's engine that acts, towards the gatekeeper, as its default-servant POA. */
    private static POA forwarding(com.mivotro.vbroker.orb.ORB orb, POA root, String name, String side) throws Exception {
        POA poa = root.create_POA(name, root.the_POAManager(), new Policy[] {
            orb.create_policy(0x56495302, side(orb, side)),
            root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID),
            root.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID)});
        orb.protocolManager().getServerEngine(side).defaultPOA(poa);
        Servant[] servant = new Servant[1];
        return (POA)Proxy.newProxyInstance(POA.class.getClassLoader(), new Class<?>[] {POA.class},
            (proxy, m, args) -> {
                if (m.getName().equals("set_servant")) {
                    servant[0] = (Servant)args[0];
                    return null;
                }
                if (m.getName().equals("create_reference_with_id") && servant[0] != null) {
                    synchronized (poa) {
                        byte[] id = (byte[])args[0];
                        try {
                            poa.id_to_servant(id);
                        } catch (org.omg.PortableServer.POAPackage.ObjectNotActive notYet) {
                            poa.activate_object_with_id(id, servant[0]);
                        }
                    }
                }
                try {
                    return m.invoke(poa, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
    }
}
