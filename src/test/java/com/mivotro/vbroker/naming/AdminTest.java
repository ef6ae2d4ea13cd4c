package com.mivotro.vbroker.naming;

import static com.mivotro.vbroker.naming.NamingContextTest.name;
import static org.junit.Assert.*;

import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactory;
import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactoryHelper;
import com.mivotro.vbroker.OrbTestSupport;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.NotFound;

/** The factory's admin operations behind the admin password, and the read-only mode. */
public class AdminTest {
    ORB server, client;

    @After
    public void stop() {
        if (client != null) client.destroy();
        if (server != null) server.destroy();
    }

    private ExtendedNamingContextFactory start(String... settings) throws Exception {
        // The iorFile pair comes first and the caller's key/value pairs follow; /dev/null sends
        // the written IOR nowhere.
        String[] all = new String[settings.length + 2];
        all[0] = "vbroker.naming.iorFile";
        all[1] = "/dev/null";
        System.arraycopy(settings, 0, all, 2, settings.length);
        server = OrbTestSupport.orb(all);
        TransientNamingService ns =
            TransientNamingService.start(server, "NameService", new InMemoryFactory("NameService", server));
        client = OrbTestSupport.orb();
        return ExtendedNamingContextFactoryHelper.narrow(client.string_to_object(server.object_to_string(ns.reference())));
    }

    @Test
    public void staleContextsAndRootsNeedThePassword() throws Exception {
        ExtendedNamingContextFactory factory = start();
        NamingContextExt root = factory.root_context();
        NamingContext kept = root.bind_new_context(name("kept", ""));
        // orphan is bound nowhere, and its child is bound inside it.
        NamingContext orphan = root.new_context();
        orphan.bind_context(name("child", ""), root.new_context());
        NamingContext gone = root.bind_new_context(name("gone", ""));
        gone.destroy(); // leaves a binding to a context that no longer exists
        try { root.bind_new_context(name("kept", "")); fail(); } catch (AlreadyBound e) {} // its new context is dropped

        // adminPwd unset (its default): every password is refused
        for (String pwd : new String[] {"", "null"}) {
            // Both the empty string and the text "null" are refused.
            try { factory.list_all_roots(pwd); fail(); } catch (BAD_PARAM e) {}
            try { factory.remove_stale_contexts(pwd); fail(); } catch (BAD_PARAM e) {}
        }
        ((com.mivotro.vbroker.orb.ORB)server).getPropertyManager().setProperty("vbroker.naming.adminPwd", "s3cret");
        // A password set on the running server counts from the next call.
        try { factory.list_all_roots("wrong"); fail(); } catch (BAD_PARAM e) {}

        // the name space root first, then the context no other context holds
        NamingContext[] roots = factory.list_all_roots("s3cret");
        // There are two roots, root and orphan. kept and gone are bound under root, orphan's child
        // is bound under orphan, and the context dropped at AlreadyBound is not listed.
        assertEquals(2, roots.length);
        assertTrue(roots[0]._is_equivalent(root));
        assertTrue(roots[1]._is_equivalent(orphan));

        // Before the cleanup the stale binding still resolves.
        root.resolve(name("gone", ""));
        factory.remove_stale_contexts("s3cret");
        try { root.resolve(name("gone", "")); fail(); } catch (NotFound e) {}
        assertTrue(root.resolve(name("kept", ""))._is_equivalent(kept));
        root.bind(name("after", ""), kept); // requests flow again once the POA manager is active
    }

    @Test
    public void readOnlyRefusesUpdates() throws Exception {
        NamingContextExt root = start("vbroker.naming.readOnly", "true").root_context();
        try { root.bind(name("x", ""), root); fail(); } catch (NO_PERMISSION e) {}
        try { root.bind_new_context(name("x", "")); fail(); } catch (NO_PERMISSION e) {}
        try { root.new_context(); fail(); } catch (NO_PERMISSION e) {}
        try { root.unbind(name("x", "")); fail(); } catch (NO_PERMISSION e) {}
        // Reads still work in read-only mode; x is simply not bound.
        try { root.resolve(name("x", "")); fail(); } catch (NotFound e) {}
        // bindingType gives -1 for a name with no binding.
        assertEquals(0, NamingContextTest.bindingType(root, "x") + 1);
    }
}
