package com.mivotro.vbroker.naming;

import static com.mivotro.vbroker.naming.NamingContextTest.name;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterManager;
import com.mivotro.vbroker.OrbTestSupport;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;

/**
 * The JNDI store (vbroker.naming.backingStoreType=JNDI) on OpenLDAP, with the schema shipped with
 * the service loaded; .ci/run installs and starts the server (suffix o=naming on
 * 127.0.0.1:3389). Skipped when no such server answers.
 */
public class JndiStoreTest extends StoreJob {
    static final String URL = "ldap://127.0.0.1:3389/o=naming";

    @Before
    public void emptyDirectory() throws Exception {
        Hashtable<String, String> env = new Hashtable<>();
        env.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
        env.put("java.naming.provider.url", URL);
        env.put("java.naming.security.principal", "cn=admin,o=naming");
        env.put("java.naming.security.credentials", "naming");
        try {
            DirContext ctx = new InitialDirContext(env);
            removeBelow(ctx, "");
            ctx.close();
        } catch (javax.naming.CommunicationException | javax.naming.AuthenticationException e) {
            Assume.assumeNoException("OpenLDAP is not reachable at " + URL, e);
        }
    }

    private static void removeBelow(DirContext ctx, String name) throws NamingException {
        NamingEnumeration<NameClassPair> children = ctx.list(name);
        while (children.hasMore()) {
            String child = children.next().getName() + (name.isEmpty() ? "" : "," + name);
            removeBelow(ctx, child);
            ctx.unbind(child);
        }
    }

    @Test
    public void namesWithDirectorySpecialCharacters() throws Exception {
        startService();
        root.bind(name("a,b=c", "k+1"), object("x"));
        assertTrue(root.resolve(name("a,b=c", "k+1"))._is_equivalent(object("x")));
        root.bind_new_context(name("c;d", "")).bind(name("y", ""), object("y"));
        assertTrue(root.resolve(name("c;d", "", "y", ""))._is_equivalent(object("y")));
    }

    /** A login that may only read the directory cannot store the root: no root context is given. */
    @Test
    public void rootThatCannotBeStoredIsNotGiven() throws Exception {
        ORB admin = OrbTestSupport.orb(settings()), reader = OrbTestSupport.orb(
            "vbroker.naming.jndiProviderURL", URL, "vbroker.naming.loginName", "", "vbroker.naming.loginPwd", "");
        try {
            for (ORB orb : new ORB[] {admin, reader})
                ((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager().addProperties(FactoryBuilder.class, "naming.properties");
            LOG.setLogger(((com.mivotro.vbroker.orb.ORB)admin).logger());
            new JNDIFactory("NameService", admin); // the fixed entries, without the root
            assertNull(new JNDIFactory("NameService", reader).createNSRootContext());
        } finally {
            admin.destroy();
            reader.destroy();
        }
    }

    String[] settings() {
        return new String[] {"vbroker.naming.backingStoreType", "JNDI",
                             "vbroker.naming.jndiProviderURL", URL,
                             "vbroker.naming.loginName", "cn=admin,o=naming",
                             "vbroker.naming.loginPwd", "naming"};
    }

    /**
     * The JNDI store keeps the reference of a bound cluster (a context by its index only), and
     * the references of the transient POAs used here die with the service; so the cluster, made
     * anew from its index by clusters(), is bound again.
     */
    Cluster boundCluster(ClusterManager cm) throws Exception {
        Cluster cl = cm.clusters()[0];
        NamingContext a = NamingContextHelper.narrow(root.resolve_str("a.dir"));
        a.unbind(NamingContextTest.name("cl", ""));
        a.bind(NamingContextTest.name("cl", ""), cl);
        return cl;
    }

    NamingContextFactoryDelegate store(ORB orb) {
        return new JNDIFactory("NameService", orb);
    }
}
