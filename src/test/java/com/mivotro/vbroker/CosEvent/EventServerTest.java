package com.mivotro.vbroker.CosEvent;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** EventServer started as bin/run starts it: the console, the start at the licence check, bad arguments. */
public class EventServerTest {
    static final String MAIN = "com.mivotro.vbroker.CosEvent.EventServer";

    static Process console(String input) throws Exception {
        // The input is written and closed at once, so the console sees end of input after the last
        // command.
        Process p = OrbTestSupport.jvm(Arrays.asList("-Dvbroker.events.interactive=true"), MAIN, "Chan");
        OutputStream in = p.getOutputStream();
        in.write(input.getBytes());
        in.close();
        return p;
    }

    static int exit(Process p) throws Exception {
        // Bounds a JVM that never exits; exitValue would throw on a process still running.
        assertTrue("still running", p.waitFor(30, TimeUnit.SECONDS));
        return p.exitValue();
    }

    @Test
    public void startsAndStopsAtTheLicenceCheck() throws Exception {
        File ior = File.createTempFile("events", ".ior");
        // Only the temporary name is kept: deleting the file lets the later exists() check show
        // the server never wrote the IOR.
        ior.delete();
        Process server = OrbTestSupport.jvm(Collections.<String>emptyList(), MAIN, "-ior", ior.getPath());
        Process factory = OrbTestSupport.jvm(Arrays.asList("-Dvbroker.events.factory=yes",
            "-Dvbroker.events.debug=true", "-Dvbroker.events.maxQueueLength=2"), MAIN, "F");
        File config = File.createTempFile("events", ".properties");
        // Zero must be refused: the queue length has to be positive.
        java.nio.file.Files.write(config.toPath(), "vbroker.events.maxQueueLength=0\n".getBytes());
        Process noQueue = OrbTestSupport.jvm(Collections.<String>emptyList(), MAIN, "-config", config.getPath());
        // p, d and x run before any channel exists; q quits with exit code 0.
        Process commands = console("p\nd\nx\nq\n");
        Process create = console("c\n");
        Process usage = OrbTestSupport.jvm(Collections.<String>emptyList(), MAIN, "-ior");
        try {
            OrbTestSupport.lineStartingWith(server, "Using default channel \"VisiEvent\"");
            assertTrue(OrbTestSupport.lineStartingWith(server, "org.omg.CORBA.INTERNAL").contains("NO_PERMISSION"));
            assertFalse(ior.exists());
            OrbTestSupport.lineStartingWith(factory, "\t max queue length: 2");
            assertTrue(OrbTestSupport.lineStartingWith(factory, "org.omg.CORBA.INTERNAL").contains("NO_PERMISSION"));
            OrbTestSupport.lineStartingWith(noQueue, "Max queue length must be positive: 0");

            OrbTestSupport.lineStartingWith(commands, "-> Need to [c]reate an event channel");   // p
            OrbTestSupport.lineStartingWith(commands, "Commands: c  [c]reate");
            OrbTestSupport.lineStartingWith(commands, "-> Need to [c]reate an event channel");   // d
            OrbTestSupport.lineStartingWith(commands, "-> Commands: c  [c]reate");              // x
            OrbTestSupport.lineStartingWith(commands, "-> Quitting...");
            assertEquals(0, exit(commands));

            assertTrue(OrbTestSupport.lineStartingWith(create, "org.omg.CORBA.INTERNAL").contains("NO_PERMISSION"));

            OrbTestSupport.lineStartingWith(usage, "Missing value for argument: -ior");
            OrbTestSupport.lineStartingWith(usage, "Usage: vbj com.mivotro.vbroker.CosEvent.EventServer");
            assertEquals(1, exit(usage));
        } finally {
            // Every process is destroyed, also those already exited, so no JVM outlives a failed
            // assertion.
            for (Process p : new Process[] {server, factory, noQueue, commands, create, usage})
                p.destroy();
            ior.delete();
            config.delete();
        }
    }

    @Test
    public void consoleCreatesAndDestroysTheChannelBehindTheGate() throws Exception {
        org.omg.CORBA.ORB orb = OrbTestSupport.orb();
        EventLibrary.orb(orb);
        FactoryTest.behindTheGate();
        System.setProperty("vbroker.orb.localhost", "127.0.0.1");
        System.setProperty("vbroker.events.interactive", "true");
        java.io.InputStream in = System.in;
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        // The second c meets the started channel, and the second d finds none.
        System.setIn(new java.io.ByteArrayInputStream("c\nc\nd\nd\nq\n".getBytes()));
        System.setOut(new java.io.PrintStream(printed, true));
        try {
            // main runs in this JVM, reading the swapped System.in and printing to printed.
            EventServer.main(new String[] {"Chan"});
        } finally {
            System.setIn(in);
            System.setOut(out);
            orb.shutdown(false);
        }
        String all = printed.toString();
        int created = all.indexOf("-> Created event channel: ");
        // The second c's message and the first d's message are printed back to back.
        int again = all.indexOf("-> Channel already started!\n-> Destroyed event channel: ");
        int gone = all.indexOf("-> Need to [c]reate an event channel");
        assertTrue(all, created >= 0 && again > created && gone > again && all.contains("-> Quitting..."));
    }
}
