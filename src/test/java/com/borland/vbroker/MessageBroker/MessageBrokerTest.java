package com.borland.vbroker.MessageBroker;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The broker's start: its settings load, its ORB starts, and its POAs stop at the licence. */
public class MessageBrokerTest {
    /**
     * The broker runs in its own JVM, so a failed start shows only in its output and its exit.
     */
    @Test
    public void startStopsAtLicence() throws Exception {
        Process p = OrbTestSupport.jvm(Collections.<String>emptyList(), MessageBroker.class.getName());
        try {
            // The first line of output beginning with a CORBA exception name must be the licence
            // refusal.
            String line = OrbTestSupport.lineStartingWith(p, "org.omg.CORBA.");
            assertTrue(line, line.startsWith("org.omg.CORBA.NO_PERMISSION"));
            // True only if the process exited within 30 s.
            assertTrue("a broker that failed to start must not run", p.waitFor(30, TimeUnit.SECONDS));
        } finally {
            // Kills a broker that hung so it cannot outlive the test.
            p.destroy();
        }
    }
}
