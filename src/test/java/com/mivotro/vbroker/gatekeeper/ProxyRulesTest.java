package com.mivotro.vbroker.gatekeeper;

import static org.junit.Assert.*;

import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.OrbTestSupport;
import com.mivotro.vbroker.orb.ObjectId;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.Firewall.ProxyMode;

/** The rules the proxy references of the gatekeeper rest on: their object ids and the record cache. */
public class ProxyRulesTest {
    ORB server, client;
    TransientGateKeeper gk;
    org.omg.CORBA.Object target;

    @Before
    public void orbs() throws Exception {
        server = OrbTestSupport.orb();
        client = OrbTestSupport.orb();
        target = GateKeeperTest.serve(server, new GateKeeperTest.Echo(server));
    }

    @After
    public void stop() {
        if (gk != null) gk.shutdown(false);
        client.shutdown(false);
        server.shutdown(false);
    }

    /** A copy of the target's reference, as the gatekeeper receives it. */
    org.omg.CORBA.Object target() {
        return gk.orb().string_to_object(server.object_to_string(target));
    }

    /**
     * A proxy's object id is the byte order, 'G', 'K' and the target's tagged profile; an id
     * without the marker names no object.
     */
    @Test
    public void proxyReferences() throws Exception {
        gk = new TransientGateKeeper();
        org.omg.CORBA.Object proxy = gk.aliasManager.new_target(target(), ProxyMode.NORMAL);
        byte[] id = ObjectId.create(gk.orb(), GateKeeperTest.body(proxy).object_key).id();
        assertArrayEquals(new byte[] {0, 'G', 'K'}, Arrays.copyOf(id, 3));
        RecordManager rm = gk.aliasManager._exForwarder._manager;
        ProfileBody pb = rm.body(gk.aliasManager._exForwarder.getRecord(id).taggedProfile());
        ProfileBody want = GateKeeperTest.body(target);
        assertEquals(want.host, pb.host);
        assertEquals(want.port, pb.port);
        assertArrayEquals(want.object_key, pb.object_key);
        id[1] = 'X';
        for (byte[] bad : new byte[][] {id, {0, 'G'}})
            try {
                rm.getRecord(bad);
                fail("a bad id gave a record");
            } catch (OBJECT_NOT_EXIST expected) {
            }
    }

    /**
     * Records are keyed by the host, port and object key of the target; they are kept up to
     * vbroker.gatekeeper.cache.size, the least recently used going first, and no longer than
     * vbroker.gatekeeper.cache.timeout seconds unused; a negative size keeps none. (A manager of
     * its own, which the ORB's collector does not run.)
     */
    @Test
    public void recordCache() throws Exception {
        gk = new TransientGateKeeper();
        RecordManager rm = new RecordManager();
        rm._orb = gk.orb();
        rm.setSize(2);
        rm.setTimeout(60);
        org.omg.CORBA.Object[] targets = {target(), target(),
            gk.orb().string_to_object(server.object_to_string(GateKeeperTest.serve(server, new GateKeeperTest.Echo(server)))),
            gk.orb().string_to_object(server.object_to_string(GateKeeperTest.serve(server, new GateKeeperTest.Echo(server))))};
        ForwardRecord[] r = new ForwardRecord[4];
        for (int i = 0; i < 4; i++)
            r[i] = rm.getRecord(((com.mivotro.vbroker.CORBA.Object)targets[i])._ior());
        assertSame(r[0], r[1]);
        assertEquals(3, rm._map.size());
        long now = System.currentTimeMillis();
        r[0]._time = now - 2000;
        r[2]._time = now - 1000;
        r[3]._time = now;
        rm.collect(now);
        assertEquals(2, rm._map.size());
        assertSame(r[2], rm.getRecord(((com.mivotro.vbroker.CORBA.Object)targets[2])._ior()));
        assertNotSame(r[0], rm.getRecord(((com.mivotro.vbroker.CORBA.Object)targets[0])._ior()));
        rm.collect(now + 61000);
        assertEquals(0, rm._map.size());
        RecordManager none = new RecordManager();
        none._orb = gk.orb();
        none.setSize(-1);
        assertNotSame(none.getRecord(((com.mivotro.vbroker.CORBA.Object)targets[0])._ior()),
                      none.getRecord(((com.mivotro.vbroker.CORBA.Object)targets[0])._ior()));
    }

    /**
     * What the gatekeeper refuses or leaves alone unless it is set up for it: pass-through proxies,
     * locating objects, the callback endpoint; with no interior side, new_callback gives the client
     * back its own reference.
     */
    @Test
    public void refusals() throws Exception {
        gk = new TransientGateKeeper();
        AliasManager am = AliasManagerHelper.narrow(Util.file_to_object(client, gk.getReferenceStore()));
        org.omg.CORBA.Object clientTarget = client.string_to_object(server.object_to_string(target));
        try {
            am.new_target(clientTarget, ProxyMode.PASSTHRU);
            fail("pass-through while disabled");
        } catch (NO_PERMISSION expected) {
        }
        try {
            am.locate("IDL:test/Echo:1.0", "echo", "", true);
            fail("located while the location service is off");
        } catch (NO_PERMISSION expected) {
        }
        try {
            am.getCallbackEndpoint();
            fail("a callback endpoint while callbacks are off");
        } catch (NO_PERMISSION expected) {
        }
        assertEquals(server.object_to_string(target), client.object_to_string(am.new_callback(clientTarget)));
    }
}
