/*
 * Before each test, a transient naming service with an in-memory store starts on a server ORB. A
 * client ORB gets its root context and cluster manager through a stringified reference. Three new
 * contexts serve as cluster members, and the third is destroyed so that one member's object is
 * gone. The cluster helper binds all three into a new cluster and binds the cluster in the root,
 * so resolving that name returns a member, which member() maps back to its index. Both ORBs are
 * destroyed after each test.
 */
package com.mivotro.vbroker.naming;

import static com.mivotro.vbroker.naming.NamingContextTest.name;
import static org.junit.Assert.*;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterManager;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFound;
import com.mivotro.vbroker.CosNamingExt.ClusterNotFoundReason;
import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactory;
import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactoryHelper;
import com.mivotro.vbroker.OrbTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;

/** Clusters made by the service's cluster manager, resolved through a context from a client ORB. */
public class ClusterTest {
    ORB server, client;
    NamingContextExt root;
    ClusterManager manager;
    /**
     * Cluster members m0 to m2; member() reports indexes into this array.
     */
    NamingContext[] members = new NamingContext[3];

    @Before
    public void start() throws Exception {
        server = OrbTestSupport.orb("vbroker.naming.iorFile", "/dev/null");
        TransientNamingService ns =
            TransientNamingService.start(server, "NameService", new InMemoryFactory("NameService", server));
        client = OrbTestSupport.orb();
        ExtendedNamingContextFactory factory = ExtendedNamingContextFactoryHelper.narrow(
            client.string_to_object(server.object_to_string(ns.reference())));
        root = factory.root_context();
        manager = factory.get_cluster_manager();
        for (int i = 0; i < 3; i++) members[i] = root.new_context();
        members[2].destroy(); // a member whose object is gone
    }

    @After
    public void stop() {
        if (client != null) client.destroy();
        if (server != null) server.destroy();
    }

    /**
     * Every cluster gets the same three members, the destroyed one included, under the names m0,
     * m1 and m2.
     */
    private Cluster cluster(String criterion, String boundAs) throws Exception {
        Cluster c = manager.create_cluster(criterion);
        for (int i = 0; i < 3; i++) c.bind(new NameComponent("m" + i, ""), members[i]);
        root.bind(name(boundAs, ""), c);
        return c;
    }

    /**
     * Returns -1 when the resolved object is none of the members.
     */
    private int member(org.omg.CORBA.Object o) {
        for (int i = 0; i < 3; i++) if (members[i]._is_equivalent(o)) return i;
        return -1;
    }

    @Test
    public void roundRobinAndSmartRoundRobin() throws Exception {
        Cluster rr = cluster("RoundRobin", "rr");
        Cluster smart = cluster("SmartRoundRobin", "smart");

        // round robin: every member in turn, the dead one too, and the same order again
        List<Integer> seen = new ArrayList<>();
        // In six resolves, the first three repeat as the next three and cover members 0, 1 and 2,
        // so round robin has period 3 and hands out the destroyed member too.
        for (int i = 0; i < 6; i++) seen.add(member(root.resolve(name("rr", ""))));
        assertEquals(seen.subList(0, 3), seen.subList(3, 6));
        assertTrue(seen.containsAll(List.of(0, 1, 2)));

        // smart round robin skips the dead member and alternates the live ones
        seen.clear();
        // In four resolves, member 2 never appears, and the first two differ and repeat as the
        // next two, so smart round robin cycles over members 0 and 1.
        for (int i = 0; i < 4; i++) seen.add(member(root.resolve(name("smart", ""))));
        assertFalse(seen.contains(2));
        assertNotEquals(seen.get(0), seen.get(1));
        assertEquals(seen.subList(0, 2), seen.subList(2, 4));

        // find_cluster and clusters
        assertTrue(manager.find_cluster(root, name("rr", ""))._is_equivalent(rr));
        NamingContext sub = root.bind_new_context(name("sub", ""));
        sub.bind(name("inner", ""), smart);
        // find_cluster_str follows a path string through a plain context to the cluster bound
        // inside it.
        assertTrue(manager.find_cluster_str(root, "sub/inner")._is_equivalent(smart));
        // A name bound to a plain context gives not_cluster_context, and an unbound name gives
        // missing_node.
        try { manager.find_cluster(root, name("sub", "")); fail(); }
        catch (ClusterNotFound e) { assertEquals(ClusterNotFoundReason._not_cluster_context, e.why.value()); }
        try { manager.find_cluster(root, name("none", "")); fail(); }
        catch (ClusterNotFound e) { assertEquals(ClusterNotFoundReason._missing_node, e.why.value()); }
        // Two clusters exist, and smart is counted once even though it is bound under two names.
        assertEquals(2, manager.clusters().length);

        // an emptied cluster resolves to nothing; a destroyed one is gone from clusters()
        for (int i = 0; i < 3; i++) rr.unbind(new NameComponent("m" + i, ""));
        // Once all members are unbound, resolving the cluster's name throws NotFound.
        try { root.resolve(name("rr", "")); fail(); }
        catch (org.omg.CosNaming.NamingContextPackage.NotFound e) {}
        rr.destroy();
        // Destroying rr leaves only smart.
        assertEquals(1, manager.clusters().length);
    }

    /** A manager whose POAs cannot be made (the licence refuses its persistent one) is not made. */
    @Test(expected = org.omg.CORBA.INITIALIZE.class)
    public void managerWithoutItsPoasIsNotMade() {
        ((com.mivotro.vbroker.orb.ORB)client).getPropertyManager().addProperties(FactoryBuilder.class, "naming.properties");
        // Both are built on the client ORB after the naming properties are added to it; the test
        // passes only if INITIALIZE escapes from these constructors.
        BaseFactory f = new BaseFactory(client, "Other", new InMemoryFactory("Other", client));
        new ClusterManagerImpl("Other", f.delegate(), f);
    }

    @Test
    public void unknownCriterionGivesNil() throws Exception {
        // An unknown criterion gives a nil reference, which reaches the client as null rather than
        // as an exception.
        assertNull(manager.create_cluster("NoSuchCriterion"));
    }
}
