package com.mivotro.vbroker.naming;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import com.mivotro.vbroker.ServerManager.Container;
import com.mivotro.vbroker.ServerManager.ContainerHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Operation;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * The naming service's container in the ServerManager (vbroker.orb.enableServerManager), seen
 * from a client ORB, and its restart operation, which ends the server ORB's run for ExtFactory's
 * loop to start the service again. The ServerManager is unnamed here: a named one
 * (vbroker.serverManager.name, which ExtFactory sets) has a persistent POA, behind the licence.
 */
public class ServerManagerTest {
    ORB server, client;

    @After
    public void stop() {
        if (client != null) client.destroy();
        if (server != null) server.destroy();
    }

    @Test
    public void registersAndRestarts() throws Exception {
        // A system property stays set for the rest of the JVM, for any later test too.
        System.setProperty("vbroker.naming.outProcess", "1");
        // An empty vbroker.serverManager.name keeps the ServerManager unnamed, clear of the
        // persistent POA.
        server = OrbTestSupport.orb("vbroker.orb.enableServerManager", "true", "vbroker.serverManager.name", "",
                                    "vbroker.naming.iorFile", "/dev/null", "vbroker.naming.extFactoryName", "NS1");
        TransientNamingService ns =
            TransientNamingService.start(server, "NS1", new InMemoryFactory("NS1", server));
        new ServerManager(server, ns.reference());
        // ORB.run blocks until the ORB shuts down, so it runs on its own thread, which the restart
        // operation should end.
        Thread running = new Thread(server::run);
        running.start();

        client = OrbTestSupport.orb();
        Container top = ContainerHelper.narrow(client.string_to_object(
            server.object_to_string(server.resolve_initial_references("ServerManager"))));
        Container naming = top.get_container("ORB").value.get_container("NamingService").value;
        List<String> props = Arrays.asList(naming.list_all_properties());
        assertTrue(props.toString(), props.containsAll(List.of("vbroker.naming.backingStoreType", "vbroker.serverManager.name")));
        assertEquals("InMemory", naming.get_property("vbroker.naming.backingStoreType").value.extract_string());
        assertEquals(Set.of("restart", "shutdown"), Set.copyOf(Arrays.asList(naming.list_all_operations())));

        // Cleared first, so the last assertion shows this restart set it.
        ExtFactory.restart = false;
        naming.do_operation(new Operation("restart", new Parameter[0], client.get_primitive_tc(TCKind.tk_void)));
        // The join waits at most 10 seconds, so a run that never returns fails the test instead of
        // hanging it.
        running.join(10000);
        assertFalse(running.isAlive());
        assertTrue(ExtFactory.restart);
    }

}
