package com.mivotro.vbroker.CosEvent;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CosEventChannelAdmin.EventChannel;
import org.omg.CosEventChannelAdmin.EventChannelFactory;
import org.omg.CosEventChannelAdmin.ProxyPushConsumer;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * The channel factory servant on the server ORB's transient POA, driven over IIOP. Named channels
 * (create_by_name) and the factory's destroy use the persistent POA, so they stop at the licence
 * check; behind it, a transient POA with user ids takes the persistent POA's place.
 */
public class FactoryTest {
    ORB server, client;

    @Before
    public void start() throws Exception {
        server = OrbTestSupport.orb();
        EventLibrary.orb(server);
        client = OrbTestSupport.orb();
        POA poa = POAHelper.narrow(client.resolve_initial_references("RootPOA"));
        poa.the_POAManager().activate();
    }

    @After
    public void stop() {
        client.shutdown(false);
        server.shutdown(false);
    }

    @Test
    public void factoryCreatesChannelsThatOutliveTheirDestroy() throws Exception {
        // Activated on the transient POA, so create works, unlike create_by_name.
        String ior = server.object_to_string(EventLibrary.activateTransient(new Factory()));
        EventChannelFactory f = EventChannelFactoryHelper.narrow(client.string_to_object(ior));

        EventChannel ch = f.create();
        EventChannelTest.Consumer c = new EventChannelTest.Consumer();
        ch.for_consumers().obtain_push_supplier().connect_push_consumer(c._this(client));
        ProxyPushConsumer in = ch.for_suppliers().obtain_push_consumer();
        in.connect_push_supplier(new EventChannelTest.Supplier()._this(client));
        org.omg.CORBA.Any a = client.create_any();
        a.insert_long(7);
        in.push(a);
        assertEquals(7, EventChannelTest.next(c.got));
        // An unknown name gives null rather than an exception.
        assertNull(f.lookup_by_name("none"));

        // destroy disconnects the channel's clients; with a factory the server keeps running
        ch.destroy();
        assertTrue(c.disconnected.await(5, TimeUnit.SECONDS));
        // _non_existent asks the server; true means the destroyed channel's object is gone.
        assertTrue(ch._non_existent());
        // The factory still creates channels after one of them is destroyed.
        assertFalse(f.create()._non_existent());

        try {
            f.create_by_name("named");
            fail("a named channel passed the licence check");
        } catch (org.omg.CORBA.INTERNAL expected) {
        }
        // The refused create_by_name left no channel under that name.
        assertNull(f.lookup_by_name("named"));

        behindTheGate();
        EventChannelFactory named = EventChannelFactoryHelper.narrow(
            client.string_to_object(server.object_to_string(EventLibrary.create_factory("F"))));
        EventChannel chanA = named.create_by_name("A");
        try {
            named.create_by_name("A");
            fail("a second channel named A");
        } catch (org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.AlreadyExists expected) {
        }
        assertTrue(named.lookup_by_name("A")._is_equivalent(chanA));
        try {
            // A factory with live channels refuses destroy.
            named.destroy();
            fail("destroyed with channel A");
        } catch (org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.ChannelsExist expected) {
        }
        chanA.destroy();
        // Destroying the channel also frees its name.
        assertNull(named.lookup_by_name("A"));
        named.destroy();
        assertTrue(named._non_existent());
    }

    /** Puts a transient POA with user ids (which the licence allows) where the persistent one goes. */
    static void behindTheGate() throws Exception {
        POA root = EventLibrary.getRootPoa();
        // A null manager gives the new POA its own POA manager, activated below. A second call
        // under the same root would raise AdapterAlreadyExists.
        POA poa = root.create_POA("persistent", null, new org.omg.CORBA.Policy[] {
            root.create_implicit_activation_policy(org.omg.PortableServer.ImplicitActivationPolicyValue.NO_IMPLICIT_ACTIVATION),
            root.create_id_assignment_policy(org.omg.PortableServer.IdAssignmentPolicyValue.USER_ID)});
        poa.the_POAManager().activate();
        // The field is static, hence set with a null target; its name must match the field in
        // EventLibrary.
        java.lang.reflect.Field slot = EventLibrary.class.getDeclaredField("_persistentPoa");
        slot.setAccessible(true);
        slot.set(null, poa);
    }
}
