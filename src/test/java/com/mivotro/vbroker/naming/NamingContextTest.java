package com.mivotro.vbroker.naming;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CosNaming.Binding;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.BindingType;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundReason;

/** The CosNaming operations of the service's contexts, called over IIOP from a client ORB. */
public class NamingContextTest {
    ORB server, client;
    NamingContextExt root;
    File dir;

    @Before
    public void start() throws Exception {
        dir = Files.createTempDirectory("ns").toFile();
        // The service writes the root's reference to this file, and start() reads it back from
        // there.
        server = OrbTestSupport.orb("vbroker.naming.iorFile", new File(dir, "ns.ior").getPath());
        TransientNamingService.start(server, "NameService", new InMemoryFactory("NameService", server));
        client = OrbTestSupport.orb();
        // the root's reference as the service writes it to vbroker.naming.iorFile, read by URLNaming
        root = NamingContextExtHelper.narrow(client.string_to_object(new File(dir, "ns.ior").toURI().toString()));
    }

    @After
    public void stop() {
        if (client != null) client.destroy();
        if (server != null) server.destroy();
        for (File f : dir.listFiles()) f.delete();
        dir.delete();
    }

    /**
     * Builds a name from pairs of id and kind: name("a", "", "b", "k") is a then b.k. An odd last
     * argument is dropped by the integer division.
     */
    static NameComponent[] name(String... idKind) {
        NameComponent[] n = new NameComponent[idKind.length / 2];
        for (int i = 0; i < n.length; i++) n[i] = new NameComponent(idKind[2 * i], idKind[2 * i + 1]);
        return n;
    }

    @Test
    public void cachedContextsWithCollidingHashesStayApart() throws Exception {
        // A separate server ORB with the old cache on, writing its reference to its own file.
        ORB cached = OrbTestSupport.orb("vbroker.naming.oldCacheOn", "1",
            "vbroker.naming.iorFile", new File(dir, "cached.ior").getPath());
        try {
            TransientNamingService ns = TransientNamingService.start(cached, "Cached", new InMemoryFactory("Cached", cached));
            NamingContextExt r = NamingContextExtHelper.narrow(
                client.string_to_object(cached.object_to_string(ns.reference().root_context())));
            // "Aa" and "BB" have the same String hash
            r.bind_new_context(name("Aa", "")).bind(name("x", ""), r);
            r.bind_new_context(name("BB", ""));
            assertTrue(r.resolve(name("Aa", "", "x", ""))._is_equivalent(r));
            // BB's context is empty. Finding x there would mean the cache mixed up the two
            // contexts that share a hash.
            try { r.resolve(name("BB", "", "x", "")); fail("resolved through another name's context"); } catch (NotFound e) {}
        } finally {
            cached.destroy();
        }
    }

    @Test
    public void bindResolveListUnbindDestroy() throws Exception {
        org.omg.CORBA.Object obj = root; // any reference will do as a bound object
        NamingContext a = root.bind_new_context(name("a", ""));
        NamingContext b = root.new_context();
        // Binds b in a as b.ctx, through the compound name.
        root.bind_context(name("a", "", "b", "ctx"), b);
        root.bind(name("a", "", "b", "ctx", "x", "obj"), obj);
        assertTrue(root.resolve(name("a", "", "b", "ctx", "x", "obj"))._is_equivalent(obj));
        assertTrue(b.resolve(name("x", "obj"))._is_equivalent(obj));

        // rebind replaces; bind of a bound name does not
        root.rebind(name("a", "", "b", "ctx", "x", "obj"), a);
        assertTrue(b.resolve(name("x", "obj"))._is_equivalent(a));
        try { b.bind(name("x", "obj"), obj); fail(); } catch (AlreadyBound e) {}

        // list with an iterator for what does not fit
        for (int i = 0; i < 5; i++) a.bind(name("o" + i, "k"), obj);
        BindingListHolder bl = new BindingListHolder();
        BindingIteratorHolder bi = new BindingIteratorHolder();
        // Asks for 2 of the 6 bindings in a (b.ctx and o0 to o4); the iterator holds the other 4.
        a.list(2, bl, bi);
        List<String> seen = new ArrayList<>();
        // Each entry is id.kind followed by the binding type: 0 for an object, 1 for a context.
        for (Binding x : bl.value) seen.add(x.binding_name[0].id + "." + x.binding_name[0].kind + x.binding_type.value());
        assertEquals(2, bl.value.length);
        assertNotNull(bi.value);
        // next_n returns false once nothing is left.
        while (bi.value.next_n(2, bl))
            for (Binding x : bl.value) seen.add(x.binding_name[0].id + "." + x.binding_name[0].kind + x.binding_type.value());
        // Destroys the iterator on the server once it is used up.
        bi.value.destroy();
        // The test sets no order for list, so the entries are sorted before comparing.
        Collections.sort(seen);
        assertEquals("[b.ctx1, o0.k0, o1.k0, o2.k0, o3.k0, o4.k0]", seen.toString());

        // errors
        try { root.resolve(name("a", "", "nope", "")); fail(); }
        catch (NotFound e) { assertEquals(NotFoundReason._missing_node, e.why.value()); assertEquals("nope", e.rest_of_name[0].id); }
        // o1.k is bound to an object, so z cannot be looked up in it.
        try { root.resolve(name("a", "", "o1", "k", "z", "")); fail(); }
        catch (NotFound e) { assertEquals(NotFoundReason._not_context, e.why.value()); }
        try { root.resolve(new NameComponent[0]); fail(); } catch (InvalidName e) {}
        // An empty id with a non-empty kind is invalid.
        try { root.bind(name("", "k"), obj); fail(); } catch (InvalidName e) {}
        // a still holds o0 to o4.
        try { a.destroy(); fail(); } catch (NotEmpty e) {}

        // unbind, then destroy the emptied context: its reference is gone
        root.unbind(name("a", "", "b", "ctx"));
        try { root.resolve(name("a", "", "b", "ctx")); fail(); } catch (NotFound e) {}
        b.unbind(name("x", "obj"));
        b.destroy();
        // Once destroyed, the context's reference raises OBJECT_NOT_EXIST on any call.
        try { b.resolve(name("x", "obj")); fail(); } catch (OBJECT_NOT_EXIST e) {}
        assertEquals(BindingType._ncontext, bindingType(root, "a"));
    }

    /**
     * The binding type of id among the first 100 bindings of nc, or -1 when it is absent; only the
     * first component is compared.
     */
    static int bindingType(NamingContext nc, String id) {
        BindingListHolder bl = new BindingListHolder();
        nc.list(100, bl, new BindingIteratorHolder());
        for (Binding b : bl.value) if (b.binding_name[0].id.equals(id)) return b.binding_type.value();
        return -1;
    }
}
