package com.mivotro.vbroker.HIOP;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.CompletableFuture;
import org.junit.Test;

/**
 * The HTTP rules of the built-in engine and of the HIOP client: header and request lines, dates,
 * and how request and reply bodies are read (by length, chunked, or as the connection itself).
 */
public class HttpRulesTest {

    static HttpRequest request(String bytes) {
        HttpMessageContext context = new HttpMessageContext("127.0.0.1", 8088, "127.0.0.1", 40000, null);
        return new HttpRequest(context, new ByteArrayInputStream(bytes.getBytes()));
    }

    static void malformedLine(String line) {
        try {
            // A request with no body, so only the request line parser runs.
            request("").setRequestLine(line);
            fail(line);
        } catch (MalformedRequestException expected) {
        }
    }

    static void malformedHeader(String line) {
        try {
            request("").setHeaderLine(line);
            fail(line);
        } catch (MalformedValueException expected) {
        }
    }

    @Test
    public void requestAndHeaderLines() throws Exception {
        HttpRequest r = request("");
        r.setRequestLine("GET /orb/a.txt?x=1 HTTP/1.1");
        r.setHeaderLine("Host: example:8080");
        // Spaces around the value are trimmed, so 12 parses.
        r.setHeaderLine("content-length:  12 ");
        r.setHeaderLine("X-Count: many");
        assertEquals("GET", r.getMethod());
        assertEquals("/orb/a.txt", r.getRequestURI());
        assertEquals("HTTP/1.1", r.getProtocol());
        // names match in any case, values keep their colons and lose the spaces around them
        assertEquals("example:8080", r.getHeader("HOST"));
        assertEquals(12, r.getContentLength());
        assertEquals(12, r.getIntHeader("Content-Length"));
        // A value that is not a number reads as -1, the same as a missing header.
        assertEquals(-1, r.getIntHeader("X-Count"));
        assertEquals(-1, r.getIntHeader("X-None"));
        // The servlet path is the given target; the path info is the rest of the URI before the
        // query.
        r.setRequestTarget("/orb");
        assertEquals("/orb", r.getServletPath());
        assertEquals("/a.txt", r.getPathInfo());
        assertEquals("x=1", r.getQueryString());
        assertEquals("1", r.getParameter("x"));
        assertEquals("http", r.getScheme());
        try {
            // The target must be a prefix of the request URI.
            r.setRequestTarget("/other");
            fail("a target the URI does not start with");
        } catch (MalformedRequestException expected) {
        }

        // no "HTTP/" prefix: the version stays unset
        r = request("");
        r.setRequestLine("GET / SHTTP/1.3");
        assertEquals("HTTP/0.0", r.getProtocol());

        // No spaces, no version, a leading space, and a version that is not a number.
        malformedLine("GARBAGE");
        malformedLine("GET /");
        malformedLine(" GET HTTP/1.0");
        malformedLine("GET / HTTP/1.x");
        // A header needs a colon with a name before it.
        malformedHeader("NoColon");
        malformedHeader(": no name");
    }

    @Test
    public void datesInTheThreeHttpForms() throws Exception {
        long when = 784111777000L; // Sun, 06 Nov 1994 08:49:37 GMT
        HttpRequest r = request("");
        r.setHeaderLine("If-Modified-Since: Sun, 06 Nov 1994 08:49:37 GMT");
        r.setHeaderLine("Date: Sunday, 06-Nov-94 08:49:37 GMT");
        r.setHeaderLine("Expires: Sun Nov  6 08:49:37 1994");
        r.setHeaderLine("Last-Modified: yesterday");
        assertEquals(when, r.getDateHeader("If-Modified-Since"));
        assertEquals(when, r.getDateHeader("date"));
        assertEquals(when, r.getDateHeader("Expires"));
        // An unparsable date reads as -1, as for a missing header.
        assertEquals(-1, r.getDateHeader("Last-Modified"));
        assertEquals(-1, r.getDateHeader("X-None"));

        HttpResponse response = new HttpResponse(r, new ByteArrayOutputStream());
        // HTTP dates carry whole seconds, so the extra 500 ms are dropped.
        response.setDateHeader("Date", when + 500);
        assertEquals("Sun, 06 Nov 1994 08:49:37 GMT", response.getHeader("Date"));
    }

    @Test
    public void requestBodyByLengthOrAsTheConnection() throws Exception {
        // a length reads exactly that much, leaving the next request on the connection
        HttpRequest r = request("hello" + "GET / HTTP/1.1");
        r.setHeaderLine("Content-Length: 5");
        InputStream body = r.getInputStream();
        assertEquals("hello", new String(body.readAllBytes()));
        // _input is the connection: after the five body bytes, its next byte is the G of the next
        // request.
        assertEquals('G', r._input.read());

        // no length (a chunked body too): the body is the connection itself, read as it comes
        String chunked = "5\r\nhello\r\n0\r\n\r\n";
        r = request(chunked);
        r.setHeaderLine("Transfer-Encoding: chunked");
        assertEquals(-1, r.getContentLength());
        // The body comes back raw: the chunk sizes and the closing 0 chunk are not decoded.
        assertEquals(chunked, new String(r.getInputStream().readAllBytes()));

        // a form's parameters, also when its content type names a charset
        r = request("a=1&b=2");
        r.setRequestLine("POST /orb HTTP/1.1");
        r.setHeaderLine("Content-Type: application/x-www-form-urlencoded; charset=UTF-8");
        r.setHeaderLine("Content-Length: 7");
        // The charset parameter does not stop the 7-byte form body from being parsed.
        assertEquals("2", r.getParameter("b"));

        r = request("abc");
        r.setHeaderLine("Content-Length: 5");
        try {
            // Three bytes against a length of 5 fail already in getInputStream, before any read.
            r.getInputStream();
            fail("a body shorter than its length");
        } catch (IOException expected) {
        }
    }

    static String reply(String requestLine, String connection, int length, String body) throws Exception {
        HttpRequest r = request("");
        r.setRequestLine(requestLine);
        if (connection != null)
            r.setHeaderLine("Connection: " + connection);
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        HttpResponse response = new HttpResponse(r, wire);
        response.setContentType("text/plain");
        if (length >= 0)
            response.setContentLength(length);
        response.getOutputStream().print(body);
        // Closing flushes the reply, so wire then holds it in full.
        response.getOutputStream().close();
        return wire.toString();
    }

    @Test
    public void responseLengthAndKeepAlive() throws Exception {
        // HTTP/1.1 keeps the connection unless asked to close; a set length is sent as it is
        String out = reply("GET / HTTP/1.1", null, 5, "hello");
        assertTrue(out, out.startsWith("HTTP/1.1 200 OK\r\n"));
        // Header names are written in lower case.
        assertTrue(out, out.contains("content-length: 5\r\n"));
        assertFalse(out, out.contains("connection:"));
        assertTrue(out, out.endsWith("\r\n\r\nhello"));
        assertTrue(reply("GET / HTTP/1.1", "close", 5, "hello").contains("connection: close\r\n"));
        // HTTP/1.0 closes unless asked to keep alive
        assertTrue(reply("GET / HTTP/1.0", null, 5, "hello").contains("connection: close\r\n"));
        assertTrue(reply("GET / HTTP/1.0", "Keep-Alive", 5, "hello").contains("connection: keep-alive\r\n"));
        // no length set: the buffered body gives it, and the connection closes after the reply
        out = reply("GET / HTTP/1.1", null, -1, "buffered");
        // "buffered" is 8 bytes, counted from the body once it is written.
        assertTrue(out, out.contains("content-length: 8\r\n"));
        assertTrue(out, out.contains("connection: close\r\n"));
        try {
            // Five bytes against a set length of 3 raise IOException.
            reply("GET / HTTP/1.1", null, 3, "hello");
            fail("wrote past the content length");
        } catch (IOException expected) {
        }
    }

    /** A server that answers one request with the given raw reply, and gives the request's head. */
    static CompletableFuture<String> answerOnce(ServerSocket server, byte[] reply) {
        return answerOnce(server, reply, null);
    }

    /** As above, and the second part of the reply is sent a moment after the first. */
    static CompletableFuture<String> answerOnce(ServerSocket server, byte[] reply, byte[] later) {
        return CompletableFuture.supplyAsync(() -> {
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                StringBuilder head = new StringBuilder();
                // The head is read one byte at a time, so nothing past the blank line is consumed
                // before the body is read by length.
                while (!head.toString().endsWith("\r\n\r\n"))
                    head.append((char) in.read());
                int at = head.indexOf("Content-Length: ");
                // 16 is the length of "Content-Length: ".
                int length = Integer.parseInt(head.substring(at + 16, head.indexOf("\r\n", at)));
                // ISO-8859-1 maps each byte to one char, so the body is kept byte for byte.
                head.append(new String(in.readNBytes(length), "ISO-8859-1"));
                s.getOutputStream().write(reply);
                if (later != null) {
                    // The pause sends the rest as a separate later write, so the client has to
                    // keep reading until the connection closes.
                    Thread.sleep(300);
                    s.getOutputStream().write(later);
                }
                return head.toString();
            } catch (IOException | InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
    }

    static byte[] bytes(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++)
            b[i] = (byte) i;
        return b;
    }

    @Test(timeout = 20000) // a reply that does not fit the pipe used to hang
    public void hiopClientPostsAndReadsRepliesByLengthOrChunks() throws Exception {
        com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB) OrbTestSupport.orb();
        // Port 0 picks a free port, on the loopback address only, with a backlog of 5.
        try (ServerSocket server = new ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"))) {
            URL url = new URL("http://127.0.0.1:" + server.getLocalPort() + "/");
            PipedOutputStream pipe = new PipedOutputStream();
            HiopOutputStream out = new HiopOutputStream(orb, url, pipe, false, null);
            HiopInputStream in = new HiopInputStream(orb, pipe);
            byte[] big = bytes(3000);

            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            reply.write("HTTP/1.1 200 OK\r\nContent-Length: 3000\r\nConnection: close\r\n\r\n".getBytes());
            reply.write(big);
            CompletableFuture<String> request = answerOnce(server, reply.toByteArray());
            out.write("GIOP".getBytes());
            // flush sends the POST and reads the reply, so the server's head is ready once it
            // returns.
            out.flush();
            String head = request.get();
            assertTrue(head, head.startsWith("POST / HTTP/1.1\r\n"));
            assertTrue(head, head.contains("Content-Type: application/x-hiop\r\n"));
            assertTrue(head, head.contains("VisiBroker: HIOP/1.0\r\n"));
            // The POST body is exactly the bytes written, after the blank line.
            assertTrue(head, head.endsWith("\r\n\r\nGIOP"));
            assertArrayEquals(big, in.readNBytes(3000));

            // chunked: the chunks are joined, whatever their sizes
            reply.reset();
            reply.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\nConnection: close\r\n\r\n".getBytes());
            // Chunk sizes are hex: 7d0 is 2000 and 3e8 is 1000, together the 3000 bytes.
            reply.write("7d0\r\n".getBytes());
            reply.write(big, 0, 2000);
            reply.write("\r\n3e8\r\n".getBytes());
            reply.write(big, 2000, 1000);
            reply.write("\r\n0\r\n\r\n".getBytes());
            request = answerOnce(server, reply.toByteArray());
            out.write("again".getBytes());
            out.flush();
            assertTrue(request.get().endsWith("\r\n\r\nagain"));
            assertArrayEquals(big, in.readNBytes(3000));

            // neither: the body ends where the server closes the connection
            request = answerOnce(server, "HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n".getBytes(), big);
            out.write("closed".getBytes());
            out.flush();
            request.get();
            assertArrayEquals(big, in.readNBytes(3000));

            // any other transfer coding without a length is refused
            request = answerOnce(server,
                "HTTP/1.1 200 OK\r\nTransfer-Encoding: gzip\r\nConnection: close\r\n\r\nxx".getBytes());
            out.write("x".getBytes());
            try {
                out.flush();
                fail("read a gzip body");
            } catch (IOException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().contains("Unknown Transfer-Encoding"));
            }
            request.get();
            // The refused reply put nothing into the pipe.
            assertEquals(0, in.available());
        } finally {
            orb.shutdown(false);
        }
    }
}
