package com.mivotro.vbroker.gatekeeper;

import static org.junit.Assert.*;

import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.IIOP.ProfileBodyHelper;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.OrbTestSupport;
import com.mivotro.vbroker.ServerManager.Container;
import com.mivotro.vbroker.ServerManager.ContainerHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.gatekeeper.manager.GateKeeperManager;
import com.mivotro.vbroker.gatekeeper.security.OperationACLController;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;
import org.omg.Firewall.ProxyMode;
import org.omg.PortableServer.DynamicImplementation;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/** The gatekeeper's work, with its own classes set going behind the licence gate (TransientGateKeeper). */
public class GateKeeperTest {
    /**
     * Fresh ORBs for every test; gk is set only by tests that start a gatekeeper.
     */
    ORB server, client;
    TransientGateKeeper gk;

    /** A server object whose every operation op(s) answers op + ":" + s. */
    public static class Echo extends DynamicImplementation {
        final ORB orb;
        public Echo(ORB orb) { this.orb = orb; }
        public String[] _all_interfaces(POA poa, byte[] id) { return new String[] {"IDL:test/Echo:1.0"}; }
        public void invoke(ServerRequest r) {
            NVList args = orb.create_list(1);
            Any arg = orb.create_any();
            arg.type(orb.get_primitive_tc(TCKind.tk_string));
            args.add_value("s", arg, org.omg.CORBA.ARG_IN.value);
            r.arguments(args);
            Any result = orb.create_any();
            result.insert_string(r.operation() + ":" + arg.extract_string());
            r.set_result(result);
        }
    }

    public static String call(org.omg.CORBA.Object target, String op, String arg) {
        Request req = target._request(op);
        req.add_in_arg().insert_string(arg);
        req.set_return_type(((org.omg.CORBA.portable.ObjectImpl)target)._orb().get_primitive_tc(TCKind.tk_string));
        req.invoke();
        // A DII invoke puts the exception in env instead of throwing it; it is rethrown so callers
        // can catch NO_PERMISSION.
        if (req.env().exception() != null) throw (RuntimeException)req.env().exception();
        return req.return_value().extract_string();
    }

    /** The IIOP profile of a reference. */
    static ProfileBody body(org.omg.CORBA.Object o) {
        TaggedProfile tp = ((com.mivotro.vbroker.CORBA.Object)o)._ior().profiles[0];
        com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB)((org.omg.CORBA.portable.ObjectImpl)o)._orb();
        com.mivotro.vbroker.CORBA.portable.InputStream in = orb.create_cdr_input_stream(tp.profile_data);
        // The profile data is an encapsulation whose first boolean gives its byte order.
        in.byteOrder(in.read_boolean());
        return ProfileBodyHelper.read(in);
    }

    /** The port of one of the gatekeeper's server engines ("exterior", "interior"). */
    int port(String engine) {
        return ((com.mivotro.vbroker.IIOP.ProfileBodyValue)gk.orb().protocolManager().getServerEngine(engine).profile()).port;
    }

    @Before
    public void orbs() {
        server = OrbTestSupport.orb();
        client = OrbTestSupport.orb();
    }

    @After
    public void stop() {
        // gk stays null in tests that start no gatekeeper.
        if (gk != null) gk.shutdown(false);
        client.shutdown(false);
        server.shutdown(false);
    }

    public static org.omg.CORBA.Object serve(ORB orb, org.omg.PortableServer.Servant servant) throws Exception {
        POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        root.the_POAManager().activate();
        return root.servant_to_reference(servant);
    }

    /** The gatekeeper as a client finds it: the reference in the store file. */
    AliasManager gatekeeper() throws Exception {
        return AliasManagerHelper.narrow(Util.file_to_object(client, gk.getReferenceStore()));
    }

    /** The proxy the gatekeeper gives the client for a server object. */
    org.omg.CORBA.Object proxy(org.omg.CORBA.Object target) throws Exception {
        // The server stringifies the target and the client reads it back, so the gatekeeper
        // receives a client-side reference.
        return gatekeeper().new_target(client.string_to_object(server.object_to_string(target)), ProxyMode.NORMAL);
    }

    @Test
    public void proxying() throws Exception {
        gk = new TransientGateKeeper();
        // The store file holds exactly the stringified gatekeeper reference.
        assertEquals(gk.orb().object_to_string(gk.reference),
                     new String(Files.readAllBytes(Paths.get(gk.getReferenceStore()))));
        org.omg.CORBA.Object target = serve(server, new Echo(server));
        org.omg.CORBA.Object proxy = proxy(target);
        assertEquals("echo:hi", call(proxy, "echo", "hi"));
        // The port is an unsigned short kept in a Java short; masking with 0xffff undoes the sign
        // for ports above 32767.
        assertEquals(port("exterior"), body(proxy).port & 0xffff);
        assertEquals("IDL:test/Echo:1.0", ((com.mivotro.vbroker.CORBA.Object)proxy)._ior().type_id);
    }

    /** A server behind a TCP firewall (a gatekeeper's exterior) on a port above 32767 names it in its IOR. */
    @Test
    public void tcpFirewallPathOnAHighPort() throws Exception {
        // 40000 is above 32767, so it comes back negative unless masked.
        ORB behind = OrbTestSupport.orb("vbroker.orb.exportFirewallPath", "true",
            "vbroker.se.iiop_tp.firewallPaths", "fw", "vbroker.firewall-path.fw", "gk",
            "vbroker.firewall.gk.type", "TCP", "vbroker.firewall.gk.host", "127.0.0.1",
            "vbroker.firewall.gk.iiop_port", "40000", "vbroker.firewall.gk.hiop_port", "0");
        try {
            com.mivotro.vbroker.IIOP.ProfileBodyValue profile = (com.mivotro.vbroker.IIOP.ProfileBodyValue)
                ((com.mivotro.vbroker.CORBA.Object)serve(behind, new Echo(behind)))._ior_value().profiles[0];
            // The test expects the firewall component to be the profile's last component.
            org.omg.Firewall.ComponentValue fw = (org.omg.Firewall.ComponentValue)profile.components[profile.components.length - 1];
            assertEquals(40000, ((org.omg.Firewall.TcpMechanismValue)fw.mechanisms[0]).port & 0xffff);
        } finally {
            behind.shutdown(false);
        }
    }

    @Test
    public void callbackThroughTheInteriorSide() throws Exception {
        gk = new TransientGateKeeper("vbroker.orb.enableBiDir", "server");
        org.omg.CORBA.Object clientObject = serve(client, new Echo(client));
        org.omg.CORBA.Object callback = gatekeeper().new_callback(clientObject);
        org.omg.CORBA.Object atServer = server.string_to_object(client.object_to_string(callback));
        assertEquals("ping:x", call(atServer, "ping", "x"));
        // Callback references point at the interior side, not the exterior.
        assertEquals(port("interior"), body(callback).port & 0xffff);
    }

    static void denied(org.omg.CORBA.Object target, String op) {
        try {
            call(target, op, "x");
            fail(op + " went through");
        } catch (NO_PERMISSION expected) {
        }
    }

    /**
     * Rules given as settings grant echo to clients of 127.0.0.1 and deny the rest; a denied call
     * never reaches the server; a rule added through the manager takes effect.
     */
    @Test
    public void accessControl() throws Exception {
        // acl.2 is left free here; the rule added later goes into that slot.
        gk = new TransientGateKeeper("vbroker.gatekeeper.security.accessControllers", OperationACLController.class.getName(),
            "vbroker.gatekeeper.security.acl.1", "grant [operation=\"echo\"  [client host=\"127.0.0.1\"]  [object interface=\"IDL:test/Echo:1.0\"]]",
            "vbroker.gatekeeper.security.acl.3", "deny [operation=\"*\"]");
        List<String> seen = new ArrayList<>();
        org.omg.CORBA.Object proxy = proxy(serve(server, new Echo(server) {
            public void invoke(ServerRequest r) { seen.add(r.operation()); super.invoke(r); }
        }));
        assertEquals("echo:a", call(proxy, "echo", "a"));
        denied(proxy, "drop");
        ORB elsewhere = OrbTestSupport.orb("vbroker.ce.iiop.host", "127.0.0.2");
        try {
            denied(elsewhere.string_to_object(client.object_to_string(proxy)), "echo");
        } finally {
            elsewhere.shutdown(false);
        }
        Any rule = client.create_any();
        rule.insert_string("grant [operation=\"drop\"]");
        new GateKeeperManager(gk.orb()).add_property(
            new Property("vbroker.gatekeeper.security.acl.2", rule, RWStatus.READWRITE_ALL));
        assertEquals("drop:b", call(proxy, "drop", "b"));
        // Only echo "a" and drop "b" reached the server; the denied calls never got there.
        assertEquals(Arrays.asList("echo", "drop"), seen);
    }

    /** A rule that does not parse is reported with where it goes wrong, and is not used. */
    @Test
    public void malformedRule() throws Exception {
        gk = new TransientGateKeeper("vbroker.gatekeeper.security.accessControllers", OperationACLController.class.getName(),
            "vbroker.gatekeeper.security.acl.1", "deny [operation=echo]", "vbroker.gatekeeper.security.acl.2", "grant []");
        PrintStream err = System.err;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // Autoflush makes the report land in the buffer before stderr is restored.
        System.setErr(new PrintStream(seen, true));
        try {
            assertEquals("echo:a", call(proxy(serve(server, new Echo(server))), "echo", "a"));
        } finally {
            System.setErr(err);
        }
        assertTrue(seen.toString(), seen.toString().contains(
            "vbroker.gatekeeper.security.acl.1 is not used: Encountered \"echo\" at line 1, column 17."));
    }

    /** With vbroker.gatekeeper.trace.demo on, the trace package prints the calls it forwards; off, nothing. */
    @Test
    public void tracing() throws Exception {
        for (boolean on : new boolean[] {true, false}) {
            PrintStream out = System.out;
            ByteArrayOutputStream seen = new ByteArrayOutputStream();
            System.setOut(new PrintStream(seen, true));
            try {
                // Each pass starts its own gatekeeper with the trace package loaded, and shuts it
                // down in finally.
                gk = new TransientGateKeeper("vbroker.orb.dynamicLibs.trace", "com.mivotro.vbroker.gatekeeper.trace",
                                             "vbroker.gatekeeper.trace.demo", String.valueOf(on));
                call(proxy(serve(server, new Echo(server))), "traced", "t");
            } finally {
                System.setOut(out);
                gk.shutdown(false);
            }
            assertEquals(seen.toString(), on, seen.toString().contains("\"traced\"."));
        }
        // Already shut down in the loop, so stop() must not shut it down again.
        gk = null;
    }

    @Test
    public void remoteAdmin() throws Exception {
        gk = new TransientGateKeeper("vbroker.orb.enableServerManager", "true", "vbroker.gatekeeper.cache.size", "7");
        try {
            // The manager's own loading fails at the licence check, so the test activates it by
            // hand below.
            gk.orb().resolve_initial_references("GateKeeperManager");
            fail("the manager's persistent POA passed the licence check");
        } catch (org.omg.CORBA.ORBPackage.InvalidName stopped) {
            assertTrue(stopped.getMessage(), stopped.getMessage().startsWith("Loading GateKeeper Manager failed"));
        }
        POA root = POAHelper.narrow(gk.orb().resolve_initial_references("VBRootPOA"));
        POA p = root.create_POA("p", root.the_POAManager(), new org.omg.CORBA.Policy[] {
            root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID)});
        GateKeeperManager manager = new GateKeeperManager(gk.orb());
        // ISO 8859-1 gives one byte per character of the object ID.
        p.activate_object_with_id("GateKeeper-".getBytes("8859_1"), manager);
        Container admin = ContainerHelper.narrow(client.string_to_object(
            gk.orb().object_to_string(p.servant_to_reference(manager))));
        boolean listed = false;
        // listed is true only if the property is found with the value 7.
        for (Property prop : admin.get_all_properties())
            if (prop.name.equals("vbroker.gatekeeper.cache.size"))
                listed = prop.value.extract_long() == 7;
        assertTrue(listed);
        Any ten = client.create_any();
        ten.insert_long(10);
        admin.set_property("vbroker.gatekeeper.cache.size", ten);
        assertTrue(java.util.Arrays.asList(admin.list_all_containers()).contains("Exterior POA"));
        admin.persist_properties(false);
        // persist_properties writes to the file named by vbroker.gatekeeper.propertyStore.
        String store = new String(Files.readAllBytes(Paths.get(gk.orb().getPropertyManager().getString("vbroker.gatekeeper.propertyStore"))));
        assertTrue(store, store.contains("vbroker.gatekeeper.cache.size=10"));
    }

    /**
     * The callback listener of a client's firewall (listener type Callback-IIOP) connects to the
     * gatekeeper's callback endpoint; the references the client makes become the gatekeeper's,
     * and the server's calls come back to the client over that connection.
     */
    @Test
    public void callbackOverTheClientsConnection() throws Exception {
        gk = new TransientGateKeeper("vbroker.gatekeeper.callbackEnabled", "true");
        String pre = "vbroker.se.cb.scm.cb.";
        // The client's only server engine, "cb", uses a Callback-IIOP listener aimed at the
        // gatekeeper's reference.
        ORB cbClient = OrbTestSupport.orb("vbroker.se.default", "cb", "vbroker.se.cb.host", "", "vbroker.se.cb.proxyHost", "",
            "vbroker.se.cb.scms", "cb", pre + "manager.type", "Socket", pre + "manager.connectionMax", "0",
            pre + "manager.connectionMaxIdle", "0", pre + "dispatcher.type", "ThreadPool", pre + "dispatcher.threadMax", "0",
            pre + "dispatcher.threadMin", "0", pre + "dispatcher.threadMaxIdle", "300", pre + "listener.type", "Callback-IIOP",
            pre + "listener.gatekeeper", gk.orb().object_to_string(gk.reference));
        try {
            org.omg.CORBA.Object clientObject = serve(cbClient, new Echo(cbClient));
            // The client's own reference carries the gatekeeper's interior port, so the server
            // calls back through it.
            assertEquals(port("interior"), body(clientObject).port & 0xffff);
            org.omg.CORBA.Object atServer = server.string_to_object(cbClient.object_to_string(clientObject));
            assertEquals("ping:y", call(atServer, "ping", "y"));
        } finally {
            cbClient.shutdown(false);
        }
    }
}
