package com.mivotro.vbroker.gatekeeper.passthru;

import static org.junit.Assert.*;

import com.mivotro.vbroker.IIOP.ListenPoint;
import com.mivotro.vbroker.OrbTestSupport;
import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Pass-through channels: the PassThruChannel program, and the factory's channels, the factory
 * set going behind the licence gate on the root POA of a server ORB as
 * PassThruChannelFactoryServer configures it.
 */
public class PassThruTest {
    ServerSocket destination;

    /** A destination that answers the first bytes of each connection with "back:" and those bytes. */
    @Before
    public void destination() throws Exception {
        destination = new ServerSocket(0);
        Thread t = new Thread(() -> {
            try {
                for (;;)
                    try (Socket s = destination.accept()) {
                        byte[] b = new byte[64];
                        int n = s.getInputStream().read(b);
                        s.getOutputStream().write(("back:" + new String(b, 0, n)).getBytes());
                    }
            } catch (Exception closed) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    @After
    public void close() throws Exception {
        destination.close();
    }

    static String through(String host, int port, String text) throws Exception {
        try (Socket s = new Socket(host, port)) {
            s.getOutputStream().write(text.getBytes());
            byte[] b = new byte[5 + text.length()];
            new DataInputStream(s.getInputStream()).readFully(b);
            return new String(b);
        }
    }

    @Test
    public void channelProgram() throws Exception {
        Process p = OrbTestSupport.jvm(Collections.emptyList(), PassThruChannel.class.getName(),
                                       String.valueOf(destination.getLocalPort()), "0");
        try {
            String line = OrbTestSupport.lineStartingWith(p, "Created Channel: [");
            assertTrue(line, line.endsWith("," + destination.getLocalPort() + "]]"));
            int port = Integer.parseInt(line.substring(18, line.indexOf(' ', 18)));
            assertEquals("back:hello", through("127.0.0.1", port, "hello"));
        } finally {
            p.destroy();
        }
    }

    /** A channel whose destination refuses closes the connection it accepted. */
    @Test
    public void refusedDestinationClosesTheSource() throws Exception {
        int dest;
        try (ServerSocket free = new ServerSocket(0)) {
            dest = free.getLocalPort();
        }
        PassThruChannel.configure(16 * 1024, 2 * 1000, 10 * 1000, 0, null);
        PassThruChannel channel = new PassThruChannel(new ListenPoint("127.0.0.1", (short)dest), 0);
        channel.start();
        channel.waitTillReady();
        try (Socket s = new Socket("127.0.0.1", channel.getSource().port & 0xffff)) {
            s.setSoTimeout(5000);
            try {
                assertEquals(-1, s.getInputStream().read());
            } catch (java.net.SocketTimeoutException e) {
                fail("the accepted connection stayed open");
            } catch (java.net.SocketException reset) {
            }
        }
    }

    @Test
    public void factory() throws Exception {
        int dest = destination.getLocalPort();
        ORB server = OrbTestSupport.orb("vbroker.gatekeeper.passthru.outPortMin", String.valueOf(dest),
                                        "vbroker.gatekeeper.passthru.outPortMax", String.valueOf(dest));
        ORB client = OrbTestSupport.orb();
        try {
            com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB)server;
            new PassThruChannelCache(orb, "vbroker.gatekeeper.passthru.");
            PassThruChannel.configure(16 * 1024, 2 * 1000, 5 * 60 * 1000, 0, orb.logger());
            POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
            root.the_POAManager().activate();
            PassThruChannelFactory factory = PassThruChannelFactoryHelper.narrow(client.string_to_object(
                server.object_to_string(root.servant_to_reference(new PassThruChannelFactoryImpl()))));
            ListenPoint lp = factory.create(new ListenPoint("127.0.0.1", (short)dest), 0);
            assertNotEquals(0, lp.port);
            assertEquals("back:over", through(lp.host, lp.port & 0xffff, "over"));
            ListenPoint refused = factory.create(new ListenPoint("127.0.0.1", (short)(dest + 1)), 0);
            assertEquals("", refused.host);
            assertEquals(0, refused.port);
        } finally {
            client.shutdown(false);
            server.shutdown(false);
        }
    }

    /**
     * Port ranges: a destination port must lie in outPortMin..outPortMax (ports above 32767 travel
     * as negative shorts), and channel ids, the ports the channels listen on, are handed out in
     * turn from inPortMin..inPortMax, one per client endpoint that has no live channel.
     */
    @Test
    public void portRanges() throws Exception {
        ORB orb = OrbTestSupport.orb("vbroker.gatekeeper.passthru.outPortMin", "30000",
                                     "vbroker.gatekeeper.passthru.outPortMax", "50000",
                                     "vbroker.gatekeeper.passthru.inPortMin", "40000",
                                     "vbroker.gatekeeper.passthru.inPortMax", "40001");
        try {
            new PassThruChannelCache((com.mivotro.vbroker.orb.ORB)orb, "vbroker.gatekeeper.passthru.");
            assertTrue(PassThruChannelCache.verifyLimit(new ListenPoint("h", (short)40000)));
            assertTrue(PassThruChannelCache.verifyLimit(new ListenPoint("h", (short)30000)));
            assertFalse(PassThruChannelCache.verifyLimit(new ListenPoint("h", (short)29999)));
            assertFalse(PassThruChannelCache.verifyLimit(new ListenPoint("h", (short)50001)));
            assertEquals(40000, PassThruChannelCache.getId(new EndPoint("a", (short)1)));
            assertEquals(40001, PassThruChannelCache.getId(new EndPoint("b", (short)1)));
            assertEquals(40000, PassThruChannelCache.getId(new EndPoint("c", (short)1)));
        } finally {
            orb.shutdown(false);
        }
    }
}
