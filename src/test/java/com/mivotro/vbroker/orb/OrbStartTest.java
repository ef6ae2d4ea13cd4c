package com.mivotro.vbroker.orb;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import com.mivotro.vbroker.properties.PropertyManager;
import java.net.BindException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import org.junit.Test;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_PARAM;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/** ORB.init reads its settings in order, serves, and shutdown/destroy end it. */
public class OrbStartTest {

    @Test
    public void initReadsSettingsAndShutdownEndsTheOrb() throws Exception {
        Properties props = new Properties();
        props.setProperty("vbroker.orb.localhost", "127.0.0.1");
        props.setProperty("vbroker.orb.warn", "1");
        props.setProperty("vbroker.orb.bufferCacheTimeout", "7");
        props.setProperty("vbroker.orb.keyIdCacheMax", "7");
        // test.a takes test.x as its template: test.a.host is copied as "h", but the explicit
        // test.a.port of 7 outranks the template's 5.
        props.setProperty("test.a", "@test.x");
        props.setProperty("test.x.host", "h");
        props.setProperty("test.x.port", "5");
        props.setProperty("test.a.port", "7");
        // System properties are read during ORB.init, so they are set before it and cleared in the
        // finally block so they cannot leak into later tests.
        System.setProperty("vbroker.orb.bufferCacheTimeout", "8");
        System.setProperty("vbroker.orb.keyIdCacheMax", "8");
        org.omg.CORBA.ORB orb;
        try {
            // The unknown -ORB flag shows that init does not stop on flags it does not know, and
            // -vbroker.orb.keyIdCacheMax 109 must outrank the system property 8.
            orb = org.omg.CORBA.ORB.init(new String[] {"-ORBgcTimeout", "12", "-ORBunknownFlag", "x",
                "-vbroker.orb.keyIdCacheMax", "109"}, props);
        } finally {
            System.clearProperty("vbroker.orb.bufferCacheTimeout");
            System.clearProperty("vbroker.orb.keyIdCacheMax");
        }
        assertEquals(ORB.class, orb.getClass());
        PropertyManager pm = ((ORB) orb).getPropertyManager();
        assertEquals("orb/ORB.properties", "iiop_tp", pm.getString("vbroker.se.default"));
        assertEquals("init properties over the file", 1, pm.getInt("vbroker.orb.warn"));
        assertEquals("system properties over init properties", 8, pm.getInt("vbroker.orb.bufferCacheTimeout"));
        assertEquals("-vbroker... over system properties", 109, pm.getInt("vbroker.orb.keyIdCacheMax"));
        assertEquals("-ORB flag mapped to its property", 12, pm.getInt("vbroker.orb.gcTimeout"));
        assertEquals("template copied", "h", pm.getString("test.a.host"));
        assertEquals("explicit setting over its template", "7", pm.getString("test.a.port"));

        POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        root.the_POAManager().activate();
        int port = OrbTestSupport.iiopPort(root.create_reference("IDL:Start:1.0"));
        // Binding the ORB's own port must throw BindException, which proves its listener holds the
        // port.
        try (ServerSocket taken = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) {
            fail("nothing listens on " + port);
        } catch (BindException expected) {
        }
        orb.shutdown(true);
        try {
            // After shutdown(true) the listener must be closed, so a connection attempt is
            // refused.
            new Socket("127.0.0.1", port).close();
            fail("the listener still accepts after shutdown");
        } catch (ConnectException expected) {
        }
        try {
            orb.shutdown(true);
            fail();
        } catch (BAD_INV_ORDER e) {
            // The message may go on past this text; the first 24 characters are exactly "ORB has
            // shutdown already".
            assertEquals("ORB has shutdown already", e.getMessage().substring(0, 24));
        }
        orb.destroy();
    }

    @Test
    public void checkedSettingsStopInitWithTheirOwnError() {
        // Each case holds a flag, its value and the start of the BAD_PARAM message that init must
        // throw.
        String[][] cases = {
            {"-ORBInitRef", "NoEqualsSign", "Invalid initRef NoEqualsSign"},
            {"-vbroker.orb.keyIdCacheMin", "2000", "keyIdCacheMin can not be greater than keyIdCacheMax"}};
        for (String[] c : cases) {
            try {
                org.omg.CORBA.ORB.init(new String[] {c[0], c[1]}, null);
                fail(c[0]);
            } catch (BAD_PARAM e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith(c[2]));
            }
        }
    }
}
