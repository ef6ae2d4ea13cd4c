package com.mivotro.vbroker.ds;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import com.mivotro.vbroker.ObjLocation.Desc;
import com.mivotro.vbroker.ObjLocation.TriggerHandlerHelper;
import com.mivotro.vbroker.ObjLocation.TriggerHandlerPOA;
import com.mivotro.vbroker.ds.agent.LocationAgent;
import com.mivotro.vbroker.poa.POAImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * osfind (ds/OSFind) against the stand-in location agent, with a server whose objects and POA are
 * registered there (as in BindTest); and with no agent at all, in a JVM of its own.
 */
public class OSFindTest {
    static final String ID = TriggerHandlerHelper.id();
    static LocationAgent agent;
    static org.omg.CORBA.ORB server;
    static Process noAgent;

    @BeforeClass
    public static void start() throws Exception {
        // osfind with no agent retries for some 16 seconds before it gives up: start it first
        int free;
        // Binding to port 0 and closing yields a UDP port with nothing listening, where no agent
        // will answer.
        DatagramSocket probe = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        free = probe.getLocalPort();
        probe.close();
        // Launched before anything else so its retries overlap the other tests;
        // withNoAgentSaysSoAndExits1 then waits up to 30 seconds.
        noAgent = OrbTestSupport.jvm(Arrays.asList("-Dvbroker.agent.enableLocator=true",
                "-Dvbroker.agent.addr=127.0.0.1", "-Dvbroker.agent.port=" + free,
                "-Dvbroker.agent.backoffFactor=0"), OSFind.class.getName());

        agent = OrbTestSupport.locationAgent();
        // OSFind.main runs in this JVM with no ORB arguments, so agent settings go in system
        // properties; the server ORB takes them from there too.
        System.setProperty("vbroker.orb.localhost", "127.0.0.1");
        System.setProperty("vbroker.agent.enableLocator", "true");
        System.setProperty("vbroker.agent.addr", "127.0.0.1");
        System.setProperty("vbroker.agent.port", "" + agent.address().portNumber());
        System.setProperty("vbroker.agent.backoffFactor", "0");
        server = OrbTestSupport.orb();
        POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
        POA poa = root.create_POA("tp", root.the_POAManager(),
                new Policy[] {root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID)});
        poa.activate_object_with_id("thing".getBytes(), new TriggerHandlerPOA() {
            public void impl_is_ready(Desc d) {}
            public void impl_is_down(Desc d) {}
        });
        root.the_POAManager().activate();
        com.mivotro.vbroker.poa.AdapterManager am = ((com.mivotro.vbroker.orb.ORB) server).adapterManager();
        am.registerActivation(((POAImpl) poa).get_activation_record("thing".getBytes()), true);
        am.registerPOA(poa, true);
    }

    @AfterClass
    public static void stop() {
        if (noAgent != null) noAgent.destroy();
        if (server != null) server.shutdown(false);
        if (agent != null) agent.shutdown();
    }

    static String osfind(String... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The previous System.out is restored in finally even if main throws.
        System.setOut(new PrintStream(buf, true));
        try {
            OSFind.main(args);
        } finally {
            System.setOut(out);
        }
        return buf.toString();
    }

    @Test
    public void printsAgentsOadsAndImplementations() throws Exception {
        // HOST lines show the resolved name, except under -d where the bare address is printed.
        String host = InetAddress.getByName("127.0.0.1").getHostName();
        String agents = "\nosfind: Found one agent at port " + agent.address().portNumber() + "\n\tHOST: ";
        String noOads = "\nosfind: There are no OADs running on in your domain.\n";
        String impls = "\nosfind: There are no Object Implementations registered with OADs.\n"
                + "\nosfind: Following are the list of Implementations started manually.\n"
                + "\tHOST: %s\n"
                + "\n\t\tREPOSITORY ID: \n"          // the transient object: its key names nothing
                + "\n\t\tREPOSITORY ID: *\n"
                + "\t\t\tPOA NAME: /tp\n";
        String all = agents + host + "\n" + noOads + String.format(impls, host);

        assertEquals(all, osfind());
        assertEquals(agents + host + "\n", osfind("-a"));
        assertEquals(noOads, osfind("-o"));
        assertEquals(agents + "127.0.0.1\n" + noOads + String.format(impls, "127.0.0.1"), osfind("-d"));
        assertEquals(all, osfind("-p"));
        assertEquals(all, osfind("-g"));

        // -b prints the older form: repository id with a trailing "_" and an OBJECT NAME line.
        String old = osfind("-b");
        assertTrue(old, old.startsWith(agents + host + "\n" + noOads
                + "\nosfind: There are no Object Implementations registered with OADs.\n"
                + "\nosfind: Following are the list of Implementations started manually.\n"));
        assertTrue(old, old.contains("\n\t\tREPOSITORY ID: " + ID + "_\n\t\t\tOBJECT NAME: thing\n"));
        assertTrue(old, old.contains("\n\t\tREPOSITORY ID: *_\n\t\t\tOBJECT NAME: /tp\n"));

        File file = File.createTempFile("agents", ".txt");
        try {
            String using = "\nosfind: Using user specified agent address file for reporting.\n";
            Files.write(file.toPath(), "127.0.0.1\n".getBytes());
            assertEquals(agents + host + "\n" + using + noOads + String.format(impls, host),
                    osfind("-f", file.getPath()));
            // With an empty address file, agents are still found, but no manually started
            // implementations are reported.
            Files.write(file.toPath(), new byte[0]);
            assertEquals(agents + host + "\n" + using + noOads
                    + "\nosfind: There are no Object Implementations registered with OADs.\n"
                    + "\nosfind: There are no manually started Object Implementations.\n",
                    osfind("-f", file.getPath()));
        } finally {
            file.delete();
        }
    }

    @Test
    public void listsPeerAgentsAndWhatTheyHold() throws Exception {
        // an agent with no registrations of its own, whose peer holds the server's
        LocationAgent front = OrbTestSupport.locationAgent(agent);
        String port = System.getProperty("vbroker.agent.port");
        // The port is restored in finally because the other tests in the class read it from this
        // property.
        System.setProperty("vbroker.agent.port", "" + front.address().portNumber());
        try {
            String out = osfind("-d");
            assertTrue(out, out.startsWith("\nosfind: Found 2 agents at port " + front.address().portNumber()
                    + "\n\tHOST: 127.0.0.1\n\tHOST: 127.0.0.1\n"));
            assertTrue(out, out.endsWith("\n\t\tREPOSITORY ID: *\n\t\t\tPOA NAME: /tp\n"));
        } finally {
            System.setProperty("vbroker.agent.port", port);
            front.shutdown();
        }
    }

    @Test
    public void withNoAgentSaysSoAndExits1() throws Exception {
        assertEquals("osfind: There are no agents running in your domain.",
                OrbTestSupport.lineStartingWith(noAgent, "osfind:"));
        assertTrue(noAgent.waitFor(30, TimeUnit.SECONDS));
        // osfind exits with status 1 when no agent answers.
        assertEquals(1, noAgent.exitValue());
    }
}
