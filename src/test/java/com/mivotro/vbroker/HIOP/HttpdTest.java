package com.mivotro.vbroker.HIOP;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import com.mivotro.vbroker.URLNaming.AlreadyExists;
import com.mivotro.vbroker.URLNaming.Resolver;
import com.mivotro.vbroker.URLNaming.ResolverHelper;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * The httpd program in a second JVM (-port 0 -props file), serving documents from a root folder
 * through its built-in servlet engine.
 */
public class HttpdTest {
    static Process httpd;
    static Path root;
    static int port;

    @BeforeClass
    public static void start() throws Exception {
        // One temporary folder holds both the props file and the documents the server serves, so
        // stop() removes everything with one walk.
        root = Files.createTempDirectory("httpd");
        Path props = root.resolve("httpd.props");
        // Points the document root at that folder, so a file written under root is served at the
        // matching URL path.
        Files.write(props, ("vbroker.se.iiop_tp.scm.hiop_ts.root=" + root + "\n").getBytes());
        httpd = OrbTestSupport.jvm(Arrays.asList("-Dvbroker.orb.logLevel=debug"),
                                   "com.mivotro.vbroker.HIOP.httpd", "-port", "0", "-props", props.toString());
        // With -port 0 the server picks its own port, so the real one is taken from its log. This
        // line comes before "Web server is started.", and the reader only moves forward, so it
        // must be read first.
        String line = OrbTestSupport.lineContaining(httpd, "hiop_ts.listener. has been started at ");
        port = Integer.parseInt(line.substring(line.lastIndexOf(':') + 1).trim());
        OrbTestSupport.lineStartingWith(httpd, "Web server is started.");
    }

    @AfterClass
    public static void stop() throws Exception {
        httpd.destroy();
        // Waits for the exit so the server is gone before its root folder is deleted.
        httpd.waitFor();
        try (java.util.stream.Stream<Path> files = Files.walk(root)) {
            // Reverse order lists each file before its folder, so every folder is empty when its
            // turn comes.
            files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    /** What the server sends back on a connection given raw request bytes, up to its close. */
    static String exchange(String request) throws Exception {
        try (Socket s = new Socket("127.0.0.1", port)) {
            // A server that never closes the connection fails the test here instead of blocking
            // readAllBytes forever.
            s.setSoTimeout(5000);
            s.getOutputStream().write(request.getBytes("ISO-8859-1"));
            return new String(s.getInputStream().readAllBytes(), "ISO-8859-1");
        }
    }

    @Test
    public void servesFilesAndDropsMalformedRequests() throws Exception {
        Files.write(root.resolve("page.html"), "<p>hi</p>".getBytes());
        String reply = exchange("GET /page.html HTTP/1.0\r\n\r\n");
        assertTrue(reply, reply.startsWith("HTTP/1.0 200 OK\r\n"));
        assertTrue(reply, reply.contains("content-type: text/html\r\n"));
        // 9 is the byte length of "<p>hi</p>".
        assertTrue(reply, reply.contains("content-length: 9\r\n"));
        assertTrue(reply, reply.endsWith("\r\n\r\n<p>hi</p>"));

        // a request line, version or header line that cannot be parsed: the connection is dropped
        // unanswered (MalformedRequestException, then MARSHAL from readMessage)
        assertEquals("", exchange("GARBAGE\r\n\r\n"));
        assertEquals("", exchange("GET /page.html HTTP/x.y\r\n\r\n"));
        assertEquals("", exchange("GET /page.html HTTP/1.1\r\nNoColon\r\n\r\n"));
        // a Host header whose port is no number fails when the target is set: dropped as well
        assertEquals("", exchange("GET /page.html HTTP/1.1\r\nHost: h:x\r\n\r\n"));

        reply = exchange("GET /none.html HTTP/1.0\r\n\r\n");
        assertTrue(reply, reply.startsWith("HTTP/1.0 404 Not Found\r\n"));
    }

    @Test
    public void urlNamingPublishesAndResolvesByHttp() throws Exception {
        ORB server = OrbTestSupport.orb(), client = OrbTestSupport.orb();
        try {
            POA poa = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
            poa.the_POAManager().activate();
            org.omg.CORBA.Object echo = poa.servant_to_reference(new HiopCallTest.Echo());
            String url = "http://127.0.0.1:" + port + "/echo.ior";

            Resolver resolver = ResolverHelper.narrow(server.resolve_initial_references("URLNamingResolver"));
            resolver.register_url(url, echo);
            // register_url stores the stringified reference as a file under root, named by the
            // URL's path.
            assertEquals(server.object_to_string(echo), new String(Files.readAllBytes(root.resolve("echo.ior"))));
            try {
                resolver.register_url(url, echo);
                fail("registered twice");
            } catch (AlreadyExists expected) {
            }

            // The client resolves the same URL over HTTP, first through resolve_web_name and then
            // through string_to_object.
            org.omg.CORBA.Object byName = ((com.mivotro.vbroker.orb.ORB) client).resolve_web_name(url);
            assertEquals("aa", HiopCallTest.echo(client, byName, "a"));
            assertEquals("cdcd", HiopCallTest.echo(client, client.string_to_object(url), "cd"));
        } finally {
            client.shutdown(false);
            server.shutdown(false);
        }
    }
}
