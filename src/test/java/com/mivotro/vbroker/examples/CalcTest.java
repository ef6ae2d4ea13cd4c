package com.mivotro.vbroker.examples;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

/**
 * The example server in a second JVM serves a Calc on its RootPOA; this JVM and the
 * example client call it by IOR, by a corbaloc URL of its key alias and by -ORBInitRef.
 */
public class CalcTest {
    /**
     * The server process, its stringified reference and the port in that reference's IIOP profile.
     */
    static Process server;
    static String ior;
    static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        server = OrbTestSupport.jvm(Collections.<String>emptyList(), CalcServer.class.getName());
        ior = OrbTestSupport.lineStartingWith(server, "IOR:");
        org.omg.CORBA.ORB orb = OrbTestSupport.orb();
        try {
            // A short-lived ORB reads the port and is destroyed even if that fails.
            port = OrbTestSupport.iiopPort(orb.string_to_object(ior));
        } finally {
            orb.destroy();
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void callsOverIiopWithInOutInoutAndExceptions() throws Exception {
        org.omg.CORBA.ORB orb = OrbTestSupport.orb();
        try {
            Calc calc = Calc.narrow(orb.string_to_object(ior));
            // The reference names an object in another JVM, so every call goes over IIOP.
            assertFalse(calc._is_local());
            IntHolder remainder = new IntHolder();
            // The test expects truncation toward zero, as Java's / and % do: -17 = -3 * 5 + -2.
            assertEquals(-3, calc.divide(-17, 5, remainder));
            assertEquals(-2, remainder.value);
            // Non-ASCII characters check that the string survives the round trip unchanged.
            StringHolder text = new StringHolder("\u00e9t\u00e9");
            calc.twice(text);
            assertEquals("\u00e9t\u00e9\u00e9t\u00e9", text.value);
            try {
                calc.divide(42, 0, remainder);
                fail();
            } catch (Calc.DivisionByZero e) {
                assertEquals(42, e.dividend);
            }
            try {
                calc.twice(new StringHolder(""));
                fail();
            } catch (BAD_PARAM e) {
                // Minor 1 with COMPLETED_NO: the empty string is refused before any work is done.
                assertEquals(1, e.minor);
                assertEquals(CompletionStatus.COMPLETED_NO, e.completed);
            }
            assertEquals("the ORB goes on after both exceptions", 1, calc.divide(5, 5, remainder));
        } finally {
            orb.shutdown(true);
            orb.destroy();
        }
    }

    @Test
    public void corbalocAliasInitRefAndTheOrbsOwnInitialReferences() throws Exception {
        // A corbaloc URL with an empty protocol uses IIOP; the object key follows after a slash.
        String url = "corbaloc::127.0.0.1:" + port;
        Properties props = new Properties();
        props.setProperty("vbroker.orb.localhost", "127.0.0.1");
        // -ORBInitRef binds "Named" to one URL; -ORBDefaultInitRef lets any other id resolve as
        // url + "/" + id, which is how "Calc" resolves.
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(new String[] {"-ORBInitRef", "Named=" + url + "/Calc",
            "-ORBDefaultInitRef", url}, props);
        try {
            IntHolder remainder = new IntHolder();
            assertEquals(4, Calc.narrow(orb.resolve_initial_references("Named")).divide(9, 2, remainder));
            assertEquals(1, remainder.value);
            assertEquals(3, Calc.narrow(orb.resolve_initial_references("Calc")).divide(9, 3, remainder));
            assertEquals(2, Calc.narrow(orb.string_to_object(url + "/Calc")).divide(9, 4, remainder));
            // A key the server lacks is reported as non-existent rather than raised.
            assertTrue(orb.string_to_object(url + "/NoSuchKey")._non_existent());

            // The ORB's own initial references still resolve even though a default init ref is
            // set.
            assertNotNull(org.omg.PortableServer.POAHelper.narrow(orb.resolve_initial_references("RootPOA")));
            assertNotNull(org.omg.PortableServer.CurrentHelper.narrow(orb.resolve_initial_references("POACurrent")));
            assertNotNull(org.omg.PortableInterceptor.CurrentHelper.narrow(orb.resolve_initial_references("PICurrent")));
            assertNotNull(org.omg.DynamicAny.DynAnyFactoryHelper.narrow(orb.resolve_initial_references("DynAnyFactory")));
            assertNotNull(org.omg.IOP.CodecFactoryHelper.narrow(orb.resolve_initial_references("CodecFactory")));
        } finally {
            orb.shutdown(true);
            orb.destroy();
        }
    }

    @Test
    public void theExampleClientCallsByCorbaloc() throws Exception {
        Process client = OrbTestSupport.jvm(Collections.<String>emptyList(), CalcClient.class.getName(),
            "corbaloc::127.0.0.1:" + port + "/Calc");
        try {
            assertTrue(client.waitFor(30, TimeUnit.SECONDS));
            // "completed 1" is COMPLETED_NO printed as its int value.
            assertEquals("divide 17 5 = 3 remainder 2\ntwice ab = abab\ndivide 1 0 raises DivisionByZero dividend 1\n"
                + "twice \"\" raises BAD_PARAM minor 1 completed 1\n", new String(client.getInputStream().readAllBytes()));
            assertEquals(0, client.exitValue());
        } finally {
            client.destroy();
        }
    }
}
