package com.mivotro.vbroker.activationImpl;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import com.mivotro.vbroker.Activation.DuplicateEntry;
import com.mivotro.vbroker.Activation.ImplementationStatus;
import com.mivotro.vbroker.Activation.NotRegistered;
import com.mivotro.vbroker.Activation.OAD;
import com.mivotro.vbroker.Activation.OADHelper;
import com.mivotro.vbroker.Activation.State;
import com.mivotro.vbroker.ObjLocation.Desc;
import com.mivotro.vbroker.ObjLocation.TriggerHandlerHelper;
import com.mivotro.vbroker.ds.DSName;
import com.mivotro.vbroker.ds.DSUser;
import com.mivotro.vbroker.ds.agent.LocationAgent;
import com.mivotro.vbroker.extension.CreationImplDef;
import com.mivotro.vbroker.extension.Policy;
import com.mivotro.vbroker.orb.PersistentId;
import com.mivotro.vbroker.poa.POAImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * The OAD. OADserv makes its POA persistent, so it stops at the licence gate. Behind the gate the
 * OAD is set going as OADserv does it, on a transient "oad" POA (its object registered with the
 * location agent as the BY_INSTANCE POA would register it), and driven over IIOP: through its
 * reference, by oadutil, and by binding to what it registered.
 */
public class OADTest {
    static final String REPID = "IDL:Test/Thing:1.0";
    static File dir;
    static LocationAgent agent;
    static com.mivotro.vbroker.orb.ORB oadOrb;
    static org.omg.CORBA.ORB client;
    static OAD oad;
    static String ior;

    /**
     * Both the OAD's ORB and the client ORB get these settings, so they find the same location
     * agent.
     */
    static String[] locator() {
        return new String[] {"vbroker.agent.enableLocator", "true", "vbroker.agent.addr", "127.0.0.1",
                "vbroker.agent.port", "" + agent.address().portNumber(), "vbroker.agent.backoffFactor", "0"};
    }

    /**
     * Concatenates two arrays, e.g. with({"a","b"}, "c") gives {"a","b","c"}. With no extra
     * strings it returns a copy of a.
     */
    static String[] with(String[] a, String... b) {
        String[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    @BeforeClass
    public static void start() throws Exception {
        dir = Files.createTempDirectory("oad").toFile();
        agent = OrbTestSupport.locationAgent();
        // The spawned-server check at the end of forwardsARequestBySpawningTheRegisteredServer
        // depends on killOnUnregister. Setting vbj to this JVM's java makes spawned servers run on
        // the same runtime.
        oadOrb = (com.mivotro.vbroker.orb.ORB) OrbTestSupport.orb(with(locator(),
                "vbroker.oad.implPath", dir.getPath(),
                "vbroker.oad.vbj", System.getProperty("java.home") + "/bin/java",
                "vbroker.oad.killOnUnregister", "true"));
        POA root = POAHelper.narrow(oadOrb.resolve_initial_references("RootPOA"));
        // USER_ID lets the OAD's object id be the host name.
        POA oadPOA = root.create_POA("oad", root.the_POAManager(), new org.omg.CORBA.Policy[] {
                root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID)});
        String host = oadOrb.getLocalHost();
        OADImpl impl = new OADImpl(oadOrb, new String[0], root);
        oadPOA.activate_object_with_id(host.getBytes(), impl);
        oadOrb.adapterManager().registerActivation(((POAImpl) oadPOA).get_activation_record(host.getBytes()), true);
        ior = oadOrb.object_to_string(oadPOA.servant_to_reference(impl));
        // The POA manager is still holding here, so no request reaches the OAD before the
        // interceptor is initialised.
        OADInterceptor.getInstance().initialize(impl, oadOrb);
        root.the_POAManager().activate();

        client = OrbTestSupport.orb(locator());
        // The client is a separate ORB, so every call to the OAD goes over IIOP.
        oad = OADHelper.narrow(client.string_to_object(ior));
    }

    @AfterClass
    public static void stop() {
        if (client != null) client.shutdown(false);
        if (oadOrb != null) oadOrb.shutdown(false);
        if (agent != null) agent.shutdown();
        for (File f : dir.listFiles()) f.delete();
        dir.delete();
    }

    /**
     * The child JVM finds this OAD through activationIOR rather than through the agent.
     */
    static List<String> run(String main, String... args) throws Exception {
        return output(OrbTestSupport.jvm(Arrays.asList("-Dvbroker.orb.activationIOR=" + ior), main, args));
    }

    /**
     * Stdout is read to end of stream before waiting, so a child that fills the pipe cannot block.
     * The last line is "exit N", so tests can assert the status together with the output. The
     * child gets at most 30 seconds after its output closes.
     */
    static List<String> output(Process p) throws Exception {
        List<String> lines = new ArrayList<String>();
        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = in.readLine()) != null; ) lines.add(line);
        assertTrue(p.waitFor(30, TimeUnit.SECONDS));
        lines.add("exit " + p.exitValue());
        return lines;
    }

    static List<String> names() throws Exception {
        DSUser user = (DSUser) client.resolve_initial_references("DistributedService");
        List<String> names = new ArrayList<String>();
        for (Enumeration e = user.allNames(false).elements(); e.hasMoreElements(); )
            names.add(((DSName) e.nextElement()).name().string());
        return names;
    }

    /**
     * Reads the impl_rep file the OAD keeps in dir, showing what is on disk rather than the OAD's
     * in-memory state.
     */
    static Vector repository() {
        return new Repository(oadOrb, false, dir.getPath(), "impl_rep").ReadImpls();
    }

    @Test
    public void oadservStopsAtTheLicenceGate() throws Exception {
        // Port 0 takes any free port, and the locator is off, so this process touches neither the
        // class's agent nor a fixed port.
        Process p = OrbTestSupport.jvm(Arrays.asList("-Dvbroker.agent.enableLocator=false",
                "-Dvbroker.se.iiop_tp.scm.iiop_tp.listener.port=0"), OADserv.class.getName());
        try {
            assertTrue(OrbTestSupport.lineStartingWith(p, "oad failed").startsWith(
                    "oad failed with exception: org.omg.CORBA.NO_PERMISSION: There is no valid license"));
        } finally {
            // OADserv may keep running after it prints the failure.
            p.destroy();
        }
    }

    @Test
    public void registersListsAndUnregistersImplementations() throws Exception {
        CreationImplDef def = new CreationImplDef(REPID, "one", new byte[0], "vbj",
                Policy.SHARED_SERVER, new String[] {"some.Server"}, new String[0]);
        org.omg.CORBA.Object ref = oad.reg_implementation(def);
        try {
            // the reference the OAD hands out is its own address with the object's persistent key
            PersistentId key = (PersistentId) ((com.mivotro.vbroker.IIOP.ProfileBodyValue)
                    ((com.mivotro.vbroker.CORBA.Object) ref)._ior_value().profiles[0]).object_key;
            assertEquals("one", key.objectName());
            try {
                // Registering the same repository id and object name a second time must fail.
                oad.reg_implementation(def);
                fail("registered twice");
            } catch (DuplicateEntry expected) {
            }
            assertEquals("some.Server", oad.get_implementation(REPID, "one").args[0]);
            ImplementationStatus[] all = oad.get_status_all();
            assertEquals(1, all.length);
            // Nothing has been activated, so no server instance is listed.
            assertEquals(0, all[0].status.length);
            assertEquals("one", ((CreationImplDef) repository().elementAt(0)).object_name);
            // The agent knows the entry as repository id, "_", object name:
            // "IDL:Test/Thing:1.0_one".
            assertTrue(names().contains(REPID + "_one"));

            // osfind gets the agent settings but no activation IOR, so it can only find the OAD
            // through the agent.
            List<String> found = output(OrbTestSupport.jvm(Arrays.asList(with(new String[0],
                    "-Dvbroker.agent.enableLocator=true", "-Dvbroker.agent.addr=127.0.0.1",
                    "-Dvbroker.agent.port=" + agent.address().portNumber(), "-Dvbroker.agent.backoffFactor=0")),
                    com.mivotro.vbroker.ds.OSFind.class.getName(), "-d"));
            String text = String.join("\n", found);
            assertTrue(text, text.contains("osfind: Found 1 OADs in your domain\n\tHOST: 127.0.0.1\n"));
            assertTrue(text, text.contains("osfind: Following are the list of Implementations registered with OADs.\n"
                    + "\tHOST: 127.0.0.1\n\n\t\tREPOSITORY ID: " + REPID + "\n\t\t\tOBJECT NAME: one\n"));
        } finally {
            // The OAD, its repository and the agent are shared by all tests in the class, so the
            // entry is removed even if an assertion fails.
            oad.unreg_implementation(REPID, "one");
        }
        assertEquals(0, oad.get_status_all().length);
        try {
            oad.get_implementation(REPID, "one");
            fail("still registered");
        } catch (NotRegistered expected) {
        }
        assertEquals(0, repository().size());
        assertFalse(names().contains(REPID + "_one"));
    }

    @Test
    public void unregistersAnInterfaceGivenByItsColonName() throws Exception {
        oad.reg_implementation(new CreationImplDef("IDL:Test/Colon:1.0", "c1", new byte[0], "vbj",
                Policy.SHARED_SERVER, new String[] {"some.Server"}, new String[0]));
        // The colon form names the interface by its scoped name: "Test:Colon" stands for
        // "IDL:Test/Colon:1.0".
        oad.unreg_interface("Test:Colon");
        try {
            oad.get_implementation("IDL:Test/Colon:1.0", "c1");
            fail("still registered");
        } catch (NotRegistered expected) {
        }
        assertEquals(0, repository().size());
    }

    @Test
    public void forwardsARequestBySpawningTheRegisteredServer() throws Exception {
        File out = new File(dir, "called");
        List<String> env = new ArrayList<String>();
        // SpawnedServer casts its ORB to com.mivotro.vbroker.orb.ORB, so it needs the same ORB
        // classes as this JVM.
        for (String key : new String[] {"org.omg.CORBA.ORBClass", "org.omg.CORBA.ORBSingletonClass"})
            env.add(key + "=" + System.getProperty(key));
        env.addAll(Arrays.asList("vbroker.orb.localhost=127.0.0.1", "vbroker.agent.enableLocator=true",
                "vbroker.agent.backoffFactor=0"));
        // The name "/spawned" and object id "obj" match the POA and object that SpawnedServer
        // creates.
        oad.reg_implementation(new CreationImplDef("*", "/spawned", new byte[0], "vbj", Policy.SHARED_SERVER,
                new String[] {SpawnedServer.class.getName(), out.getPath()}, env.toArray(new String[0])));
        try {
            Desc d = new Desc();
            d.instance_name = "hello";
            // Binding makes the OAD start the server. impl_is_ready returns only after the server
            // has written the file, so the file can be read at once.
            TriggerHandlerHelper.narrow(((com.mivotro.vbroker.CORBA.ORB) client)
                    .bind("/spawned", "obj".getBytes(), null, null)).impl_is_ready(d);
            assertEquals("hello", new String(Files.readAllBytes(out.toPath())));
            ImplementationStatus status = oad.get_status("*", "/spawned");
            assertEquals(1, status.status.length);
            assertEquals(State.ACTIVE, status.status[0].activation_state);
        } finally {
            oad.unreg_implementation("*", "/spawned");
        }
        // With killOnUnregister, every spawned server must end within 10 seconds. A timeout throws
        // and fails the test.
        for (ProcessHandle child : ProcessHandle.current().children().toArray(ProcessHandle[]::new))
            if (child.info().commandLine().orElse("").contains(SpawnedServer.class.getName()))
                assertTrue("the spawned server outlived its unregistration",
                        child.onExit().get(10, TimeUnit.SECONDS) != null);
    }

    @Test
    public void oadutilRegistersListsAndUnregisters() throws Exception {
        String util = OADutil.class.getName();
        // This run has no -o, so it must fail with usage text and exit 1. It runs alongside the
        // others and is read at the end.
        Process missing = OrbTestSupport.jvm(Arrays.asList("-Dvbroker.orb.activationIOR=" + ior), util,
                "reg", "-r", "IDL:Test/Util:1.0", "-java", "some.Server");
        // Only the last 9 lines are compared. "-a x,y" adds two args after some.Server, giving
        // length 3.
        assertEquals(Arrays.asList("Completed registration of repository_id     =   IDL:Test/Util:1.0",
                "object_name       =   u1", "reference data    =   ", "path_name         =   vbj",
                "activation_policy =   SHARED_SERVER", "args              =   (length=3)[some.Server; x; y; ]",
                "env               =   NONE", "for OAD on host 127.0.0.1", "exit 0"),
                tail(run(util, "reg", "-r", "IDL:Test/Util:1.0", "-o", "u1", "-java", "some.Server", "-a", "x,y"), 9));
        List<String> listed = run(util, "list");
        assertTrue(listed.toString(), listed.contains("oadutil list:  located 1 record(s)"));
        assertTrue(listed.toString(), listed.contains("object_name       =   u1"));
        assertEquals(Arrays.asList("Successfully unregistered RepositoryId: IDL:Test/Util:1.0, Object: u1"
                + " from OAD on host 127.0.0.1", "exit 0"), tail(run(util, "unreg", "-r", "IDL:Test/Util:1.0", "-o", "u1"), 2));
        assertTrue(run(util, "list").contains("oadutil list:  located 0 record(s)"));

        List<String> usage = output(missing);
        assertTrue(usage.toString(), usage.contains("Registration requires an Object Name to be specified"));
        assertTrue(usage.toString(), usage.contains("Usage: oadutil reg [<driver options>] [<required flags>] [<options>]"));
        assertEquals("exit 1", usage.get(usage.size() - 1));
    }

    /**
     * Returns the last n lines, or all of them when there are fewer than n.
     */
    static List<String> tail(List<String> lines, int n) {
        return lines.subList(Math.max(0, lines.size() - n), lines.size());
    }
}
