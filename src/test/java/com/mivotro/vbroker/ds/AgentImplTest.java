package com.mivotro.vbroker.ds;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import com.mivotro.vbroker.ObjLocation.Agent;
import com.mivotro.vbroker.ObjLocation.AgentHelper;
import com.mivotro.vbroker.ObjLocation.Desc;
import com.mivotro.vbroker.ObjLocation.Fail;
import com.mivotro.vbroker.ObjLocation.FailReason;
import com.mivotro.vbroker.ObjLocation.TriggerDesc;
import com.mivotro.vbroker.ObjLocation.TriggerHandler;
import com.mivotro.vbroker.ObjLocation.TriggerHandlerHelper;
import com.mivotro.vbroker.ObjLocation.TriggerHandlerPOA;
import com.mivotro.vbroker.ds.agent.LocationAgent;
import com.mivotro.vbroker.poa.AdapterManager;
import com.mivotro.vbroker.poa.POAImpl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * The ObjLocation Agent (ds/AgentImpl) that an ORB serves in-process as its LocationService,
 * answering from the location agent's registrations. The server's objects sit on a transient
 * POA and are registered as a bind-support POA registers them (see BindTest).
 */
public class AgentImplTest {
    static final String ID = TriggerHandlerHelper.id();
    LocationAgent agent;
    org.omg.CORBA.ORB server, client;
    POA poa;
    Agent locationService;
    final BlockingQueue<String> calls = new LinkedBlockingQueue<String>();

    /**
     * Each call is queued as "ready|down <instance> <port>"; port is -1 when the Desc has no IIOP
     * locator.
     */
    class Handler extends TriggerHandlerPOA {
        public void impl_is_ready(Desc d) { calls.add("ready " + d.instance_name + " " + port(d)); }
        public void impl_is_down(Desc d) { calls.add("down " + d.instance_name + " " + port(d)); }
        int port(Desc d) { return d.iiop_locator == null ? -1 : d.iiop_locator.port; }
    }

    /**
     * Server and client use the same agent settings: the locator is enabled and points at this
     * test's agent on loopback.
     */
    String[] locator() {
        return new String[] {"vbroker.agent.enableLocator", "true", "vbroker.agent.addr", "127.0.0.1",
                "vbroker.agent.port", "" + agent.address().portNumber(), "vbroker.agent.backoffFactor", "0"};
    }

    @Before
    public void start() throws Exception {
        agent = OrbTestSupport.locationAgent();
        server = OrbTestSupport.orb(locator());
        POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
        poa = root.create_POA("tp", root.the_POAManager(),
                new Policy[] {root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID)});
        root.the_POAManager().activate();
        activate("thing", true);
        ((com.mivotro.vbroker.orb.ORB) server).adapterManager().registerPOA(poa, true);
        client = OrbTestSupport.orb(locator());
        // The client reaches the agent only through this initial reference.
        locationService = AgentHelper.narrow(client.resolve_initial_references("LocationService"));
    }

    @After
    public void stop() {
        // Each is null-checked because setup may stop partway, and
        // triggersDeliverArrivalsAndDepartures shuts the server down itself and clears it.
        if (client != null) client.shutdown(false);
        if (server != null) server.shutdown(false);
        if (agent != null) agent.shutdown();
    }

    /** Activates (or deactivates) an object of the server and registers it by instance. */
    void activate(String name, boolean on) throws Exception {
        AdapterManager am = ((com.mivotro.vbroker.orb.ORB) server).adapterManager();
        if (on) {
            // The object id is the name's bytes; the same bytes later fetch its activation record.
            poa.activate_object_with_id(name.getBytes(), new Handler());
            am.registerActivation(((POAImpl) poa).get_activation_record(name.getBytes()), true);
        } else {
            // Deactivation runs in reverse: unregister first, while the activation record can
            // still be looked up by id, then deactivate.
            am.unregisterActivation(((POAImpl) poa).get_activation_record(name.getBytes()), true);
            poa.deactivate_object(name.getBytes());
        }
    }

    int descPort() {
        try {
            // Only one POA is registered, so the first "*" entry is "/tp"; its port is the
            // server's.
            return locationService.all_instances_descs("*")[0].iiop_locator.port;
        } catch (Fail f) {
            // Fail is checked; wrapping it lets descPort be used inside an expression.
            throw new AssertionError(f);
        }
    }

    @Test
    public void answersInstancesAndRepositoryIds() throws Exception {
        // Two repository ids: the handler interface for the object and "*" for the POA.
        assertEquals(new HashSet<String>(Arrays.asList(ID, "*")),
                new HashSet<String>(Arrays.asList(locationService.all_repository_ids())));

        Desc[] objects = locationService.all_instances_descs(ID);
        assertEquals(1, objects.length);
        assertEquals("127.0.0.1", objects[0].agent_hostname);
        assertFalse(objects[0].activable);
        // a transient object's key names neither repository id nor instance
        assertEquals("", objects[0].instance_name);
        TriggerHandlerHelper.narrow(objects[0].ref).impl_is_ready(new Desc());
        // The returned reference reaches the live servant, so the call shows up in calls.
        assertTrue(calls.poll(5, TimeUnit.SECONDS).startsWith("ready "));

        Desc[] poas = locationService.all_instances_descs("*");
        assertEquals(1, poas.length);
        assertEquals("*", poas[0].repository_id);
        assertEquals("/tp", poas[0].instance_name);
        assertEquals(objects[0].iiop_locator.port, poas[0].iiop_locator.port);

        // An unknown repository id gives an empty array, not Fail.
        assertEquals(0, locationService.all_instances_descs("IDL:None:1.0").length);
        assertEquals(Arrays.asList("127.0.0.1"), Arrays.asList(locationService.all_agent_locations()));
    }

    @Test
    public void eachObjectOfOneInterfaceIsAnInstance() throws Exception {
        activate("other", true);
        activate("third", true);
        // registered again, an object still counts once
        ((com.mivotro.vbroker.orb.ORB) server).adapterManager()
                .registerActivation(((POAImpl) poa).get_activation_record("third".getBytes()), true);
        // Three objects: thing, other and third; registering third again does not add a fourth.
        assertEquals(3, locationService.all_instances(ID).length);
        assertEquals(3, locationService.all_instances_descs(ID).length);

        activate("third", false);
        activate("other", false);
        assertEquals(1, locationService.all_instances_descs(ID).length);
        // With two objects removed, bind by repository id alone still finds thing.
        TriggerHandlerHelper.narrow(((com.mivotro.vbroker.CORBA.ORB) client).bind(ID, (String) null, null, null))
                .impl_is_ready(new Desc());
        assertTrue(calls.poll(5, TimeUnit.SECONDS).startsWith("ready "));
    }

    @Test
    public void triggersDeliverArrivalsAndDepartures() throws Exception {
        POA root = POAHelper.narrow(client.resolve_initial_references("RootPOA"));
        root.the_POAManager().activate();
        TriggerHandler handler = TriggerHandlerHelper.narrow(root.servant_to_reference(new Handler()));
        int port = descPort();

        TriggerDesc other = new TriggerDesc(ID, "other", "");
        locationService.reg_trigger(other, handler);
        // A trigger on a name that is not yet registered stays silent until it arrives.
        assertNull(calls.poll(300, TimeUnit.MILLISECONDS));
        activate("other", true);
        // Two spaces, because a transient object's Desc has an empty instance name.
        assertEquals("ready  " + port, calls.poll(5, TimeUnit.SECONDS));
        activate("other", false);
        assertEquals("down  " + port, calls.poll(5, TimeUnit.SECONDS));

        // a trigger on a name already registered fires at once; a client logging out takes
        // its registrations away
        locationService.reg_trigger(new TriggerDesc(ID, "thing", "127.0.0.1"), handler);
        assertEquals("ready  " + port, calls.poll(5, TimeUnit.SECONDS));
        // Shutting the server down removes its registrations, which fires "down". Clearing the
        // field keeps stop() from shutting it down twice.
        server.shutdown(false);
        server = null;
        assertEquals("down  " + port, calls.poll(5, TimeUnit.SECONDS));

        locationService.unreg_trigger(other, handler);
        try {
            // Removing a trigger that was never set fails with NO_SUCH_TRIGGER.
            locationService.unreg_trigger(new TriggerDesc(ID, "never", ""), handler);
            fail("removed a trigger that was never set");
        } catch (Fail f) {
            assertEquals(FailReason.NO_SUCH_TRIGGER.value(), f.reason.value());
        }
    }
}
