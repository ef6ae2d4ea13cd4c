package com.mivotro.vbroker.gatekeeper.security;

import static org.junit.Assert.*;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import java.util.Vector;
import org.junit.Test;
import org.omg.CORBA.INITIALIZE;

/** How the access rules match a request, and how the controllers are loaded. */
public class AclRulesTest {
    static TcpConnectionInfo peer(String host, int port) {
        return new TcpConnectionInfo() {
            public String getHostName() { return host; }
            public int getPortNumber() { return port; }
            public String getLocalHostName() { return "127.0.0.1"; }
            public int getLocalPortNumber() { return 1; }
            public java.io.InputStream getInputStream() { return null; }
            public java.io.OutputStream getOutputStream() { return null; }
        };
    }

    @Test
    public void operationsAndAddresses() {
        OperationACLEntry e = new OperationACLEntry();
        assertTrue(e.matchOperation("any") && e.matchClient(peer("h", 1)) && e.matchServer(peer("h", 1)));
        e.op = "*";
        assertTrue(e.matchOperation("echo"));
        e.op = "echo";
        assertTrue(e.matchOperation("echo"));
        assertFalse(e.matchOperation("drop"));
        e.client = new NetInfo();
        e.client.host = "LocalHost";
        assertTrue(e.matchClient(peer("localhost", 4000)));
        assertFalse(e.matchClient(peer("otherhost", 4000)));
        e.client.port = 4000;
        assertTrue(e.matchClient(peer("localhost", 4000)));
        assertFalse(e.matchClient(peer("localhost", 4001)));
        assertFalse(e.client.equals("localhost"));
        e.server = new NetInfo();
        e.server.port = 9;
        assertTrue(e.matchServer(peer("gk", 9)));
        assertFalse(e.matchServer(peer("gk", 10)));
    }

    @Test
    public void contextsSignersAndObjects() {
        ObjectACLEntry e = new ObjectACLEntry();
        ServiceContext a = new ServiceContext(1, new byte[] {1}), b = new ServiceContext(2, new byte[] {2});
        assertTrue(e.matchContext(null));
        e.contexts = new Vector();
        e.contexts.add(new ServiceContext(1, new byte[] {1}));
        assertTrue(e.matchContext(new ServiceContext[] {b, a}));
        assertFalse(e.matchContext(new ServiceContext[] {b, new ServiceContext(1, new byte[] {9})}));
        assertFalse(e.matchContext(new ServiceContext[0]));
        assertFalse(e.matchContext(null));
        assertTrue(e.matchSigner("anyone"));
        e.signer = new Signer();
        assertTrue(e.matchSigner("anyone"));
        e.signer.name = "me";
        assertTrue(e.matchSigner("me"));
        assertFalse(e.matchSigner("you"));
        e.object = new ObjInfo();
        assertTrue(e.matchObject(null));
        e.object.repId = "IDL:test/Echo:1.0";
        assertTrue(e.object.equals("IDL:test/Echo:1.0"));
        assertFalse(e.object.equals("IDL:test/Other:1.0"));
    }

    @Test
    public void controllersAreLoadedByName() {
        assertEquals(1, new AccessControlManager(null, new String[] {OperationACLController.class.getName()})
            .getOperationAccessControllers().size());
        for (String bad : new String[] {"no.such.Controller", String.class.getName()})
            try {
                new AccessControlManager(null, new String[] {bad});
                fail(bad + " was taken");
            } catch (INITIALIZE expected) {
            }
    }
}
