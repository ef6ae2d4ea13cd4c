package com.mivotro.vbroker.ds;

import static org.junit.Assert.*;

import java.net.DatagramPacket;
import java.util.Arrays;

import org.junit.Test;

/** The location agent's wire encoding: what OStream writes, IStream reads back. */
public class DSWireTest {

    static DSResource roundTrip(DSResource r) {
        OStream out = new OStream();
        out.write_Resource(r);
        byte[] frame = out.toByteArray();
        // The first four bytes are a big-endian length.
        int length = (frame[0] & 0xff) << 24 | (frame[1] & 0xff) << 16 | (frame[2] & 0xff) << 8 | frame[3] & 0xff;
        assertEquals("the frame length counts itself", frame.length, length);
        DSResource back = new IStream(new DatagramPacket(frame, frame.length)).read_Resource();
        assertEquals(r.getClass(), back.getClass());
        // Class and toString stand in for equality of the decoded resource.
        assertEquals(r.toString(), back.toString());
        return back;
    }

    @Test
    public void messagesRoundTrip() {
        DSAddr agent = new DSAddr("127.0.0.1", 14000);
        DSAddr served = new DSAddr("127.0.0.1", 4711);
        DSAddr client = new DSAddr("127.0.0.1", 5555);
        DSName name = new DSName("IDL:A:1.0_x", new DSName("IOR:0001"), DSName.DS_CORBA_ACTIVATION_SERVICE);
        DSProvider provider = new DSProvider(name, served, client, agent, 5555);
        DSSet set = new DSSet();
        set.add(provider);
        set.add(new DSName("IDL:B:1.0"));
        DSAMessage where = new DSAMessage(6, null, DSAMessage.VERSION2);

        assertEquals(DSAMessage.VERSION2, ((DSAMessage) roundTrip(where)).version());
        roundTrip(new DSAReply(where, 5, DSUser.SUCCESS, agent));
        DSLogin login = (DSLogin) ((DSRequest) roundTrip(new DSRequest(0, new DSLogin("127.0.0.1", 5555)))).requestObject();
        assertEquals(5555, login.port());
        roundTrip(new DSRequest(10, null));
        roundTrip(new DSReply(11, new DSRequest(11, null), DSUser.SUCCESS, set));
        roundTrip(new DSReply(6, DSUser.NO_SUCH_PROVIDER, provider));

        DSProvider p = (DSProvider) ((DSRequest) roundTrip(new DSRequest(5, provider))).requestObject();
        assertEquals(provider, p);
        assertEquals(5555, p.port());
        assertEquals(client, p.clientAddr());
        assertEquals(agent, p.agentAddr());
        assertEquals(DSName.DS_CORBA_ACTIVATION_SERVICE, p.name().serviceType());
        assertEquals("IOR:0001", ((DSName) p.name().userAttrObj()).name().string());
    }

    @Test
    public void frameLayout() {
        OStream out = new OStream();
        out.write_Resource(new DSName("ab"));
        out.write_Resource(new DSName(null));
        // 76 = 4 length + 40 for the first name + 32 for the second. The second is 8 shorter
        // because its class is sent as '#' plus an index (8 bytes) instead of ':' plus the class
        // name (16 bytes).
        byte[] expected = {
            0, 0, 0, 76,                                // length, its own 4 bytes included
            ':', 0, 0, 0,                               // a class named the first time
            0, 0, 0, 8, 'D', 'S', 'N', 'a', 'm', 'e', 0, 0, // the name, NUL ended, padded to 4
            0, 0, 0, 4, 'a', 'b', 0, 0,
            0, 0, 0, 1,                                 // directory service
            ':', 0, 0, 0, 0, 0, 0, 4, ':', ':', 0, 0,   // no user attribute
            '#', 0, 0, 0, 0, 0, 0, 0,                   // the same class again, by index 0
            0, 0, 0, 4, 0, 0, 0, 0,                     // a null string
            0, 0, 0, 1,
            ':', 0, 0, 0, 0, 0, 0, 4, ':', ':', 0, 0};
        byte[] frame = out.toByteArray();
        assertEquals(Arrays.toString(expected), Arrays.toString(frame));

        IStream in = new IStream(new DatagramPacket(frame, frame.length));
        DSName first = (DSName) in.read_Resource();
        DSName second = (DSName) in.read_Resource();
        assertEquals("ab", first.name().string());
        assertNull(first.userAttrObj());
        assertNull(second.name().string());
    }

    @Test
    public void aTcpFrameWhoseLengthArrivesInTwoParts() throws Exception {
        OStream out = new OStream();
        out.write_Resource(new DSName("ab"));
        byte[] frame = out.toByteArray();
        // Port 0 picks a free port; the backlog of 1 is enough for the single writer.
        try (java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
             java.net.Socket writer = new java.net.Socket(server.getInetAddress(), server.getLocalPort());
             java.net.Socket reader = server.accept()) {
            // With Nagle off, the first two bytes go out alone, so the reader sees only half of
            // the length.
            writer.setTcpNoDelay(true);
            writer.getOutputStream().write(frame, 0, 2);
            writer.getOutputStream().flush();
            Thread t = new Thread(() -> {
                try {
                    // The delay lets the reader block on the partial length before the rest
                    // arrives.
                    Thread.sleep(200);
                    writer.getOutputStream().write(frame, 2, frame.length - 2);
                } catch (Exception e) {
                }
            });
            t.start();
            // IStream over a socket must keep reading until all four length bytes are in, or this
            // decode fails.
            assertEquals("ab", ((DSName) new IStream(reader).read_Resource()).name().string());
            t.join();
        }
    }
}
