package com.mivotro.vbroker.ds;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import com.mivotro.vbroker.ObjLocation.Desc;
import com.mivotro.vbroker.ObjLocation.TriggerHandler;
import com.mivotro.vbroker.ObjLocation.TriggerHandlerHelper;
import com.mivotro.vbroker.ObjLocation.TriggerHandlerPOA;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.ds.agent.LocationAgent;
import com.mivotro.vbroker.poa.POAImpl;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * bind() by name through the location agent. A POA with bind support must be persistent, and a
 * persistent POA stops at the licence gate; so the objects of a transient POA are registered the
 * way such a POA registers them (its adapter manager's registrars, DSUser among them: BY_INSTANCE
 * per object, BY_POA for the POA), and another ORB binds to them.
 */
public class BindTest {
    static final String ID = TriggerHandlerHelper.id();
    static LocationAgent agent;
    static org.omg.CORBA.ORB server, client;
    static POA poa;
    /**
     * One servant shared by all tests. call() checks the last name it recorded, so each call uses
     * its own tag.
     */
    static Servant servant = new Servant();

    static class Servant extends TriggerHandlerPOA {
        /**
         * Written on the ORB's dispatch thread and read on the test thread.
         */
        volatile String called;
        public void impl_is_ready(Desc d) { called = d.instance_name; }
        public void impl_is_down(Desc d) {}
    }

    static String[] locator() {
        return new String[] {"vbroker.agent.enableLocator", "true", "vbroker.agent.addr", "127.0.0.1",
                "vbroker.agent.port", "" + agent.address().portNumber(), "vbroker.agent.backoffFactor", "0"};
    }

    @BeforeClass
    public static void start() throws Exception {
        agent = OrbTestSupport.locationAgent();
        server = OrbTestSupport.orb(locator());
        POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
        poa = root.create_POA("tp", root.the_POAManager(),
                new Policy[] {root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID)});
        poa.activate_object_with_id("thing".getBytes(), servant);
        root.the_POAManager().activate();
        register(true);
        client = OrbTestSupport.orb(locator());
    }

    /**
     * true registers the object by instance and then the POA; false unregisters them in the same
     * order.
     */
    static void register(boolean add) {
        com.mivotro.vbroker.poa.AdapterManager am = ((com.mivotro.vbroker.orb.ORB) server).adapterManager();
        if (add) {
            am.registerActivation(((POAImpl) poa).get_activation_record("thing".getBytes()), true);
            am.registerPOA(poa, true);
        } else {
            am.unregisterActivation(((POAImpl) poa).get_activation_record("thing".getBytes()), true);
            am.unregisterPOA(poa, true);
        }
    }

    @AfterClass
    public static void stop() {
        if (client != null) client.shutdown(false);
        if (server != null) server.shutdown(false);
        if (agent != null) agent.shutdown();
    }

    TriggerHandler bind(String name, String host) {
        // A null name or host is left out of the lookup key.
        return TriggerHandlerHelper.narrow(((com.mivotro.vbroker.CORBA.ORB) client).bind(ID, name, host, null));
    }

    void call(TriggerHandler h, String tag) {
        Desc d = new Desc();
        d.instance_name = tag;
        h.impl_is_ready(d);
        // Seeing the tag come back shows that the call reached this servant.
        assertEquals(tag, servant.called);
    }

    @Test
    public void bindByNameFindsAndCallsTheObject() throws Exception {
        POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
        Any byInstance = server.create_any();
        BindSupportPolicyValueHelper.insert(byInstance, BindSupportPolicyValue.BY_INSTANCE);
        try {
            // Creating a persistent POA with the bind-support policy set to BY_INSTANCE must throw
            // NO_PERMISSION.
            root.create_POA("persistent", null, new Policy[] {
                    root.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
                    server.create_policy(1447645953, byInstance)});
            fail("a persistent POA passed the licence gate");
        } catch (NO_PERMISSION expected) {
        }

        call(bind("thing", null), "orb.bind");
        call(TriggerHandlerHelper.bind(client, "thing"), "helper.bind");
        // Binds by POA name and object id instead of by repository id.
        call(TriggerHandlerHelper.narrow(((com.mivotro.vbroker.CORBA.ORB) client)
                .bind("/tp", "thing".getBytes(), null, null)), "by POA");
    }

    @Test
    public void namesRegisteredAndLookupKeys() throws Exception {
        DSUser user = (DSUser) client.resolve_initial_references("DistributedService");
        Set<String> names = new HashSet<String>();
        for (Enumeration e = user.allNames(false).elements(); e.hasMoreElements(); )
            names.add(((DSName) e.nextElement()).name().string());
        Set<String> expected = new HashSet<String>();
        // Six names: the object is registered under type and type_name, the POA under "*_/tp", and
        // each also with a host prefix.
        for (String n : new String[] {ID, ID + "_thing", "127.0.0.1_" + ID + "_thing", "127.0.0.1_" + ID,
                "*_/tp", "127.0.0.1_*_/tp"})
            expected.add(n);
        assertEquals(expected, names);

        // lookup keys: [host_]repository id[_name]
        call(bind("thing", "127.0.0.1"), "host and name");
        call(bind(null, null), "type only");
        call(bind(null, "127.0.0.1"), "host and type");
        try {
            bind("nothing", null);
            // A name that nobody registered gives OBJECT_NOT_EXIST.
            fail("bound to a name nobody registered");
        } catch (OBJECT_NOT_EXIST expected2) {
        }

        // Registration is shared by every test in the class, so it is restored in finally even if
        // the assertion fails.
        register(false);
        try {
            assertEquals(0, user.allNames(false).size());
        } finally {
            register(true);
        }
    }
}
