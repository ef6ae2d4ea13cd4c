package com.mivotro.vbroker.poa;

import static org.junit.Assert.*;

import com.mivotro.vbroker.CORBA.BOA;
import com.mivotro.vbroker.OrbTestSupport;
import com.mivotro.vbroker.ServerManager.Container;
import com.mivotro.vbroker.ServerManager.ContainerHelper;
import java.util.Arrays;
import java.util.Properties;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;

/** Objects made ready through the BOA (TPool and TSession) and called from another ORB. */
public class BOATest {
    static ORB server, client;

    /** long next(): counts its calls. */
    static class Counter extends org.omg.CORBA.DynamicImplementation {
        int calls;

        public String[] _ids() {
            return new String[] {"IDL:test/Counter:1.0"};
        }

        public void invoke(ServerRequest r) {
            r.arguments(server.create_list(0));
            Any result = server.create_any();
            // calls starts at 0, so a fresh Counter answers 1 on its first call.
            result.insert_long(++calls);
            r.set_result(result);
        }
    }

    @BeforeClass
    public static void start() {
        // The server manager must be enabled for resolve_initial_references("ServerManager") to
        // work.
        server = OrbTestSupport.orb("vbroker.orb.enableServerManager", "true");
        client = OrbTestSupport.orb();
    }

    @AfterClass
    public static void stop() {
        client.shutdown(true);
        server.shutdown(true);
    }

    static int next(org.omg.CORBA.Object ref) {
        // The reference goes through its string form, so the client calls it remotely.
        return next(server.object_to_string(ref));
    }

    static int next(String ior) {
        Request r = client.string_to_object(ior)._request("next");
        r.set_return_type(client.get_primitive_tc(TCKind.tk_long));
        r.invoke();
        return r.return_value().extract_long();
    }

    @Test
    public void objectsMadeReadyThroughTheBOAAnswer() throws Exception {
        BOA tpool = ((com.mivotro.vbroker.CORBA.ORB) server).BOA_init();
        assertTrue(tpool instanceof TPIiopBOA);
        Counter c = new Counter();
        tpool.obj_is_ready(c);
        assertEquals(1, next(c));
        assertEquals(2, next(c));

        Properties props = new Properties();
        // This setting is passed to the TSession BOA and read back through the server manager
        // below.
        props.setProperty("OAconnectionMax", "7");
        BOA tsession = ((com.mivotro.vbroker.CORBA.ORB) server).BOA_init("TSession", props);
        assertTrue(tsession instanceof TSIiopBOA);
        Counter d = new Counter();
        tsession.obj_is_ready(d);
        assertEquals(1, next(d));

        // ORB.connect makes an object ready through the default BOA
        Counter e = new Counter();
        server.connect(e);
        String ior = server.object_to_string(e);
        assertEquals(1, next(ior));
        // After disconnect, the stringified reference must answer OBJECT_NOT_EXIST.
        server.disconnect(e);
        try {
            next(ior);
            fail("a disconnected object answered");
        } catch (OBJECT_NOT_EXIST expected) {
        }

        // the server manager shows each BOA and its settings
        Container top = ContainerHelper.narrow(client.string_to_object(
            server.object_to_string(server.resolve_initial_references("ServerManager"))));
        Container boas = top.get_container("ORB").value.get_container("BOA").value;
        String[] names = boas.list_all_containers();
        // The names are sorted so the check does not depend on list order.
        Arrays.sort(names);
        assertEquals("[TPool, TSession]", Arrays.toString(names));
        assertEquals(7, boas.get_container("TSession").value.get_property("OAconnectionMax").value.extract_long());
        // OAthreadMaxIdle is never set in this test, so 300 is the value the ORB supplies for
        // TPool.
        assertEquals(300, boas.get_container("TPool").value.get_property("OAthreadMaxIdle").value.extract_long());
    }

    @Test
    public void adapterRules() {
        com.mivotro.vbroker.CORBA.ORB orb = (com.mivotro.vbroker.CORBA.ORB) server;
        // The default BOA is made once and then returned on every call.
        assertSame(orb.BOA_init(), orb.BOA_init());
        try {
            orb.BOA_init("NoSuchAdapter", null);
            fail("an adapter of an unknown kind");
        } catch (OBJ_ADAPTER expected) {
        }
        BOA boa = orb.BOA_init();
        try {
            boa.obj_is_ready(null);
            fail("a null object made ready");
        } catch (BAD_PARAM expected) {
        }
        try {
            // A plain ObjectImpl has no servant behind it, so obj_is_ready raises INTERNAL.
            boa.obj_is_ready(new org.omg.CORBA.portable.ObjectImpl() {
                public String[] _ids() {
                    return new String[] {"IDL:test/Plain:1.0"};
                }
            });
            fail("an object with no servant made ready");
        } catch (INTERNAL expected) {
        }
        Counter c = new Counter();
        boa.obj_is_ready(c);
        // Making the same object ready twice raises no error, and the count of 1 shows it is still
        // one object.
        boa.obj_is_ready(c);
        assertEquals("made ready twice, it is one object", 1, next(c));
        boa.deactivate_obj(c);
        try {
            // Deactivation removes the delegate, so asking for it raises BAD_OPERATION.
            c._get_delegate();
            fail("a deactivated object kept its delegate");
        } catch (org.omg.CORBA.BAD_OPERATION expected) {
        }
    }
}
