package com.mivotro.vbroker.naming;

import static com.mivotro.vbroker.naming.NamingContextTest.name;
import static org.junit.Assert.*;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.OrbTestSupport;
import com.mivotro.vbroker.orb.DelegateImpl;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextExtPackage.InvalidAddress;
import org.omg.CosNaming.NamingContextPackage.InvalidName;

/** NamingContextExt over IIOP, corbaloc and corbaname URLs, and the rules of names and addresses. */
public class NamingContextExtTest {
    ORB server, client;

    @After
    public void stop() {
        if (client != null) client.destroy();
        if (server != null) server.destroy();
    }

    @Test
    public void stringifiedNamesAndUrls() throws Exception {
        server = OrbTestSupport.orb("vbroker.naming.iorFile", "/dev/null");
        TransientNamingService ns =
            TransientNamingService.start(server, "NameService", new InMemoryFactory("NameService", server));
        client = OrbTestSupport.orb();
        NamingContextExt root = NamingContextExtHelper.narrow(
            client.string_to_object(server.object_to_string(ns.root_context())));
        // The port is read from the first IIOP profile of the root's reference, so the URLs below
        // name the port the server ORB listens on.
        ProfileBodyValue profile = (ProfileBodyValue)((DelegateImpl)((ObjectImpl)root)._get_delegate())
            .ior_value(root).profiles[0];
        // An empty protocol before the first colon means iiop in a corbaloc address.
        String addr = ":127.0.0.1:" + profile.port;

        // "/" separates components, "." separates id from kind, and a backslash escapes; "c\\.d.e"
        // gives id "c.d" and kind "e".
        NameComponent[] n = root.to_name("a.b/c\\.d.e/x");
        assertEquals(3, n.length);
        assertEquals("a", n[0].id); assertEquals("b", n[0].kind);
        assertEquals("c.d", n[1].id); assertEquals("e", n[1].kind);
        assertEquals("x", n[2].id); assertEquals("", n[2].kind);
        assertEquals("a.b/c\\.d.e/x", root.to_string(n));
        // The space in the name is escaped as %20 in the URL.
        assertEquals("corbaname::127.0.0.1:" + profile.port + "#a.b/c%20d",
                     root.to_url(addr, "a.b/c d"));
        // "http" is not an address protocol.
        try { root.to_url("http:x", "a"); fail(); } catch (InvalidAddress e) {}
        // An empty component between two slashes is refused.
        try { root.to_name("a//b"); fail(); } catch (InvalidName e) {}

        // Binds root inside its own subcontext, so a.b/c d leads back to root.
        root.bind_new_context(name("a", "b")).bind(name("c d", ""), root);
        assertTrue(root.resolve_str("a.b/c d")._is_equivalent(root));

        // a client ORB resolves the service's URLs: corbaloc reaches the root through the
        // "NameService" key the service registers, corbaname resolves a name in it
        NamingContextExt byLoc = NamingContextExtHelper.narrow(
            client.string_to_object("corbaloc:iiop:127.0.0.1:" + profile.port + "/NameService"));
        assertTrue(byLoc.resolve(name("a", "b", "c d", ""))._is_equivalent(root));
        assertTrue(client.string_to_object(root.to_url(addr, "a.b/c d"))._is_equivalent(root));
        assertTrue(client.string_to_object("corbaname:iiop:1.2@127.0.0.1:" + profile.port + "#a.b")
                   ._is_a(NamingContextExtHelper.id()));
    }

    @Test
    public void nameRules() throws Exception {
        // escapes, the component with empty id and kind, and what to_name refuses
        NameComponent[] n = NamingUtil.to_name("\\/\\\\x/./y");
        assertEquals("/\\x", n[0].id);
        assertEquals("", n[1].id); assertEquals("", n[1].kind);
        assertEquals("\\/\\\\x/./y", NamingUtil.to_string(name("/\\x", "", "", "", "y", "")));
        // Refused: empty, an empty component, a leading or trailing slash, two dots, a dangling
        // backslash, and a trailing dot with nothing after it.
        for (String bad : new String[] {"", "a//b", "/a", "a/", "a.b.c", "a\\", "a./b"})
            try { NamingUtil.to_name(bad); fail(bad); } catch (InvalidName e) {}
        try { NamingUtil.to_string(new NameComponent[0]); fail(); } catch (InvalidName e) {}

        // corbaname addresses: rir alone, iiop with version and port, lists; bytes beyond ASCII escaped
        assertEquals("corbaname:rir:#a%c3%a9", NamingUtil.to_url("rir:", "a\u00e9"));
        assertEquals("corbaname::h1,iiop:1.2@h-2.example.com:2809#x",
                     NamingUtil.to_url(":h1,iiop:1.2@h-2.example.com:2809", "x"));
        // Refused: empty, rir inside a list, a colon with no port, a host ending in '-', a port
        // that is not a number, an unknown protocol, and a space.
        for (String bad : new String[] {"", "rir:,:h", "iiop:h:", "iiop:h-:1", ":h:p", "ftp:h", ":a b"})
            try { NamingUtil.to_url(bad, "x"); fail(bad); } catch (InvalidAddress e) {}
    }

    @Test
    public void addressRules() throws Exception {
        // Accepted: a trailing dot, a label that starts with a digit, and a list with a version,
        // ports and spaces around the commas.
        for (String ok : new String[] {"10.0.0.1", "host", "a.b.c.", "3com.com", "1.0@h:80, h2 ,h3:1"})
            new AddressParser(ok).addr_list();
        // Refused: a double colon, a port that is not a number, an empty label, an underscore, a
        // three-part numeric host, and an entry with no host.
        for (String bad : new String[] {"h::1", "h:x", "a..b", "h_1", "1.2.3", "h,:1"})
            try { new AddressParser(bad).addr_list(); fail(bad); } catch (ParseException e) {}

        java.util.Properties p = new java.util.Properties();
        // Names are separated by ':' and addresses by ';'; they are paired by position, and spaces
        // around an address are dropped.
        p.setProperty("vbroker.naming.serverNames", "ns1:ns2");
        p.setProperty("vbroker.naming.serverAddresses", "127.0.0.1:2001; host.b:2002");
        java.util.Hashtable<?, ?> t = NSUtil.parseServerNamesAndAddresses(p);
        NSUtil.Address a = (NSUtil.Address)t.get("ns2");
        assertEquals("host.b", a.host); assertEquals(2002, a.port);
        // No proxy is given here, and the proxy fields repeat the host and port.
        assertEquals("host.b", a.proxyHost); assertEquals(2002, a.proxyPort);
        // Refused: fewer addresses than names, port 0, and an underscore in a host.
        for (String bad : new String[] {"127.0.0.1:2001", "127.0.0.1:2001;h:0", "127.0.0.1:2001;h_x:1"}) {
            p.setProperty("vbroker.naming.serverAddresses", bad);
            try { NSUtil.parseServerNamesAndAddresses(p); fail(bad); } catch (org.omg.CORBA.BAD_PARAM e) {}
        }
    }
}
