package com.mivotro.vbroker.gatekeeper.servlet;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import com.mivotro.vbroker.gatekeeper.AliasManager;
import com.mivotro.vbroker.gatekeeper.AliasManagerHelper;
import com.mivotro.vbroker.gatekeeper.GateKeeperTest;
import com.mivotro.vbroker.gatekeeper.Util;
import java.io.File;
import java.net.InetSocketAddress;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.StatisticsHandler;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;
import org.omg.Firewall.ProxyMode;

/**
 * The gatekeeper servlet hosted by Jetty: clients reach the gatekeeper by HTTP, each GIOP message
 * posted to the servlet (HIOP), which hands it to the ORB through the servlet listener.
 */
public class ServletTest {
    Server jetty;
    StatisticsHandler posts = new StatisticsHandler();
    ServletContextHandler context = new ServletContextHandler();
    File store;

    @Before
    public void start() throws Exception {
        store = File.createTempFile("gatekeeper", ".ior");
        store.deleteOnExit();
        jetty = new Server(new InetSocketAddress("127.0.0.1", 0));
        context.setContextPath("/");
        posts.setHandler(context);
        jetty.setHandler(posts);
    }

    @After
    public void stop() throws Exception {
        jetty.stop();
    }

    /** Starts Jetty and then the servlet, told the port and path it is reached at. */
    ServletHolder host(Class<? extends javax.servlet.Servlet> servlet) throws Exception {
        ServletHolder holder = context.addServlet(servlet, "/gatekeeper/*");
        jetty.start();
        int port = ((ServerConnector)jetty.getConnectors()[0]).getLocalPort();
        holder.setInitParameter("vbroker.orb.localhost", "127.0.0.1");
        holder.setInitParameter("vbroker.gatekeeper.referenceStore", store.getPath());
        holder.setInitParameter("vbroker.se.exterior.scm.servlet.listener.port", String.valueOf(port));
        holder.setInitParameter("vbroker.se.exterior.scm.servlet.listener.path", "gatekeeper");
        holder.getServlet();
        return holder;
    }

    @Test
    public void giopOverHttp() throws Exception {
        host(TransientServlet.class);
        ORB client = OrbTestSupport.orb("vbroker.orb.dynamicLibs.hiop", "com.mivotro.vbroker.HIOP",
                                        "vbroker.orb.bidOrder", "hiop");
        ORB server = OrbTestSupport.orb();
        try {
            AliasManager gk = AliasManagerHelper.narrow(Util.file_to_object(client, store.getPath()));
            StringHolder version = new StringHolder(), java = new StringHolder(), platform = new StringHolder();
            gk.getEnv(version, java, platform);
            assertTrue(java.value, java.value.contains(System.getProperty("java.version")));
            assertEquals(1, posts.getRequests());
            org.omg.CORBA.Object target = GateKeeperTest.serve(server, new GateKeeperTest.Echo(server));
            org.omg.CORBA.Object proxy = gk.new_target(client.string_to_object(server.object_to_string(target)), ProxyMode.NORMAL);
            int before = posts.getRequests();
            assertEquals("echo:web", GateKeeperTest.call(proxy, "echo", "web"));
            assertEquals(before + 1, posts.getRequests());
        } finally {
            client.shutdown(false);
            server.shutdown(false);
        }
    }

    /** The servlet as shipped: its gatekeeper's POAs stop at the licence check, and Jetty keeps it unavailable. */
    @Test
    public void licenceStopsTheServlet() throws Exception {
        ServletHolder holder = host(Servlet.class);
        assertFalse(holder.isAvailable());
        assertTrue(holder.getUnavailableException().getMessage().contains("NO_PERMISSION"));
    }
}
