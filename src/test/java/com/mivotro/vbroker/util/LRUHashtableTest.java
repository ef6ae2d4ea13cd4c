package com.mivotro.vbroker.util;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** The table's self-test with a seed runs to its end. */
public class LRUHashtableTest {

    @Test
    public void selfTestWithSeedRunsToItsEnd() throws Exception {
        // Seed 7 makes the output, population count included, repeatable; destroy ends the JVM if
        // it overruns the 60 s wait.
        Process p = OrbTestSupport.jvm(Collections.<String>emptyList(), LRUHashtable.class.getName(), "7");
        try {
            assertTrue(p.waitFor(60, TimeUnit.SECONDS));
            assertEquals("Using PRNG seed: 7\nNumber of population = 6236\n", new String(p.getInputStream().readAllBytes()));
            assertEquals(0, p.exitValue());
        } finally {
            p.destroy();
        }
    }
}
