package com.mivotro.vbroker.HIOP.servlets;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * ORBServlet hosted by Jetty 9.4 as a servlet container hosts it: the default servlet of the root
 * context, whose resource base is the document root.
 */
public class ORBServletTest {
    Server jetty;
    Path root;
    String base;

    @Before
    public void start() throws Exception {
        root = Files.createTempDirectory("orbservlet");
        jetty = new Server();
        ServerConnector http = new ServerConnector(jetty);
        http.setHost("127.0.0.1");
        // Port 0 lets the system pick a free port; the real one is read after start().
        http.setPort(0);
        jetty.addConnector(http);
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/");
        context.setResourceBase(root.toString());
        ServletHolder orb = new ServletHolder(new ORBServlet());
        // The servlet gets the same folder as the context's resource base.
        orb.setInitParameter("root", root.toString());
        orb.setInitParameter("mime.txt", "text/plain");
        orb.setInitParameter("mime.class", "application/java-vm");
        // "mime.*" covers extensions with no entry of their own, such as .ior below.
        orb.setInitParameter("mime.*", "application/octet-stream");
        // Mapped at "/", ORBServlet is the default servlet and receives every path.
        context.addServlet(orb, "/");
        jetty.setHandler(context);
        jetty.start();
        base = "http://127.0.0.1:" + http.getLocalPort();
    }

    @After
    public void stop() throws Exception {
        jetty.stop();
        try (java.util.stream.Stream<Path> files = Files.walk(root)) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    static byte[] body(HttpURLConnection c) throws Exception {
        // HttpURLConnection throws from getInputStream for a status of 400 or more, so those
        // bodies come from getErrorStream, which may be null.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) in.transferTo(out);
            return out.toByteArray();
        }
    }

    HttpURLConnection request(String method, String path, String vsgn, byte[] content) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        // The VSGN header marks a PUT as a URLNaming registration; without it the PUT is refused
        // (217).
        if (vsgn != null) c.setRequestProperty("VSGN", vsgn);
        if (content != null) {
            c.setDoOutput(true);
            // Closing the output stream finishes the body before the response is read.
            try (OutputStream out = c.getOutputStream()) { out.write(content); }
        }
        return c;
    }

    @Test
    public void servesRootAndJarFilesAndStoresUrlNamingPuts() throws Exception {
        Files.write(root.resolve("hello.txt"), "hello".getBytes());
        HttpURLConnection c = request("GET", "/hello.txt", null, null);
        assertEquals(200, c.getResponseCode());
        assertEquals("text/plain", c.getContentType());
        assertEquals("hello", new String(body(c)));

        // a class that only the servlet API jar on the class path holds
        c = request("GET", "/javax/servlet/Servlet.class", null, null);
        assertEquals(200, c.getResponseCode());
        assertEquals("application/java-vm", c.getContentType());
        byte[] expected;
        try (InputStream in = javax.servlet.Servlet.class.getResourceAsStream("Servlet.class")) {
            expected = in.readAllBytes();
        }
        assertArrayEquals(expected, body(c));

        c = request("PUT", "/obj.ior", "URLNaming/register/1.0", "IOR:00".getBytes());
        assertEquals(200, c.getResponseCode());
        assertEquals("IOR:00", new String(Files.readAllBytes(root.resolve("obj.ior"))));
        c = request("GET", "/obj.ior", null, null);
        assertEquals("application/octet-stream", c.getContentType());
        assertEquals("IOR:00", new String(body(c)));

        // disallowed: POST (off by default), a PUT that is no URLNaming registration, and parent paths
        assertEquals(403, request("POST", "/hello.txt", null, "x".getBytes()).getResponseCode());
        c = request("PUT", "/other.txt", null, "x".getBytes());
        assertEquals(403, c.getResponseCode());
        // A refused PUT must not leave a file behind.
        assertFalse(Files.exists(root.resolve("other.txt")));
        assertEquals(404, request("GET", "/missing.txt", null, null).getResponseCode());
    }
}
