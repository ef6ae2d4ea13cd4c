package com.mivotro.vbroker.naming;

import static com.mivotro.vbroker.naming.NamingContextTest.name;
import static org.junit.Assert.*;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterManager;
import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactory;
import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactoryHelper;
import com.mivotro.vbroker.OrbTestSupport;

import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.Binding;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;

/**
 * The job of one backing store: names, contexts and a cluster made through the service are kept
 * by the store and, where it persists, are found again by a service started anew over it.
 */
abstract class StoreJob {
    ORB server, client;
    NamingContextFactoryDelegate store;
    ExtendedNamingContextFactory factory;
    NamingContextExt root;

    /** The store the service runs over, opened in orb. */
    abstract NamingContextFactoryDelegate store(ORB orb) throws Exception;

    /** ORB settings of the store, as pairs of key and value. */
    String[] settings() { return new String[0]; }

    /**
     * A store that returns false is checked without a restart.
     */
    boolean persists() { return true; }

    void startService() throws Exception {
        String[] s = settings();
        // The store's settings follow the iorFile pair that discards the root's reference.
        String[] all = new String[s.length + 2];
        all[0] = "vbroker.naming.iorFile";
        all[1] = "/dev/null";
        System.arraycopy(s, 0, all, 2, s.length);
        server = OrbTestSupport.orb(all);
        ((com.mivotro.vbroker.orb.ORB)server).getPropertyManager()
            .addProperties(FactoryBuilder.class, "naming.properties");
        store = store(server);
        TransientNamingService ns = TransientNamingService.start(server, "NameService", store);
        // The client ORB is kept across a restart; only the server side is made anew.
        if (client == null) client = OrbTestSupport.orb();
        factory = ExtendedNamingContextFactoryHelper.narrow(client.string_to_object(server.object_to_string(ns.reference())));
        root = factory.root_context();
    }

    void stopService() {
        if (server != null) {
            // The store is shut down before its ORB is destroyed. Both fields are cleared so a
            // second call does nothing, as when DxStoreTest stops everything before its own
            // cleanup.
            if (store != null) store.shutdown();
            server.destroy();
        }
        server = null;
        store = null;
    }

    @After
    public void stopAll() {
        stopService();
        if (client != null) client.destroy();
    }

    org.omg.CORBA.Object object(String key) {
        // Distinct keys give distinct references. The tests compare them only with _is_equivalent
        // or bind them as cluster members.
        return client.string_to_object("corbaloc::127.0.0.1:1/" + key);
    }

    /**
     * Lists one binding per call so the iterator is used. Entries are id plus binding type: "a1"
     * for a context, "x0" for an object.
     */
    static Set<String> names(NamingContext nc) {
        BindingListHolder bl = new BindingListHolder();
        BindingIteratorHolder bi = new BindingIteratorHolder();
        nc.list(1, bl, bi);
        Set<String> names = new TreeSet<>();
        for (Binding b : bl.value) names.add(b.binding_name[0].id + b.binding_type.value());
        if (bi.value != null) {
            while (bi.value.next_n(1, bl)) for (Binding b : bl.value) names.add(b.binding_name[0].id + b.binding_type.value());
            bi.value.destroy();
        }
        return names;
    }

    /** The cluster bound as a.dir/cl, as found after the restart. */
    Cluster boundCluster(ClusterManager cm) throws Exception {
        return cm.find_cluster_str(root, "a.dir/cl");
    }

    @Test
    public void namesStayInTheStore() throws Exception {
        startService();
        NamingContext a = root.bind_new_context(name("a", "dir"));
        a.bind(name("x", ""), object("x1"));
        // The rebind through the compound name replaces x1 with x2.
        root.rebind(name("a", "dir", "x", ""), object("x2"));
        // unchecked_narrow makes no remote call, so an object that is no context can still be
        // bound as one.
        root.bind_context(name("foreign", ""), NamingContextHelper.unchecked_narrow(object("nc")));
        a.bind_new_context(name("sub", "")).bind(name("deep", "k"), object("deep"));
        a.bind(name("gone", ""), object("gone"));
        a.unbind(name("gone", ""));
        // Destroying a context leaves its binding, so the name is unbound as well.
        root.bind_new_context(name("dropped", "")).destroy();
        root.unbind(name("dropped", ""));
        ClusterManager cm = factory.get_cluster_manager();
        Cluster cl = cm.create_cluster("SmartRoundRobin");
        cl.bind(new NameComponent("dead", ""), object("dead"));
        a.bind(name("cl", ""), cl);

        if (persists()) {
            stopService();
            startService();
            // A restart gives a new factory, so its cluster manager is fetched again.
            cm = factory.get_cluster_manager();
        }

        assertTrue(root.resolve_str("a.dir/x")._is_equivalent(object("x2")));
        assertTrue(root.resolve_str("a.dir/sub/deep.k")._is_equivalent(object("deep")));
        assertTrue(root.resolve_str("foreign")._is_equivalent(object("nc")));
        assertEquals(Set.of("a1", "foreign1"), names(root));
        assertEquals(Set.of("cl0", "sub1", "x0"), names(NamingContextHelper.narrow(root.resolve_str("a.dir"))));
        try { root.resolve_str("a.dir/gone"); fail(); } catch (NotFound e) {}
        try { root.resolve_str("dropped"); fail(); } catch (NotFound e) {}
        // a.dir still holds bindings, so it cannot be destroyed.
        try { NamingContextHelper.narrow(root.resolve_str("a.dir")).destroy(); fail(); } catch (NotEmpty e) {}

        // the cluster is found with its SmartRoundRobin criterion: the live member only
        assertEquals(1, cm.clusters().length);
        cl = boundCluster(cm);
        // With root added as the live member, every resolve must skip the dead one.
        cl.bind(new NameComponent("live", ""), root);
        for (int i = 0; i < 3; i++) assertTrue(root.resolve_str("a.dir/cl")._is_equivalent(root));

        // new contexts take indexes the store has not given out before
        NamingContext fresh = root.bind_new_context(name("fresh", ""));
        fresh.bind(name("y", ""), object("y"));
        assertTrue(root.resolve_str("fresh/y")._is_equivalent(object("y")));
        // a.dir is unchanged, so the new context did not take the index of one already in the
        // store.
        assertEquals(Set.of("cl0", "sub1", "x0"), names(NamingContextHelper.narrow(root.resolve_str("a.dir"))));
    }
}
