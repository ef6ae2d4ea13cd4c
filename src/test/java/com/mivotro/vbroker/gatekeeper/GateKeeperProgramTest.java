package com.mivotro.vbroker.gatekeeper;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** The gatekeeper program as bin/run starts it, in a second JVM. */
public class GateKeeperProgramTest {
    static String run(String... args) throws Exception {
        Process p = OrbTestSupport.jvm(Collections.emptyList(), GateKeeper.class.getName(), args);
        try {
            // All output is read before waitFor, so a full pipe cannot stall the child; the exit
            // code is appended for the caller's checks.
            String out = new String(p.getInputStream().readAllBytes());
            assertTrue(p.waitFor(20, TimeUnit.SECONDS));
            return out + "exit " + p.exitValue();
        } finally {
            p.destroy();
        }
    }

    @Test
    public void startStopsAtTheLicenceCheck() throws Exception {
        File props = File.createTempFile("gatekeeper", ".properties");
        // The store path is derived from the temp file; its absence afterwards shows the run wrote
        // no reference.
        File store = new File(props.getPath() + ".ior");
        try (FileWriter w = new FileWriter(props)) {
            w.write("vbroker.gatekeeper.referenceStore=" + store.getPath() + "\n");
        }
        try {
            String out = run("-props", props.getPath(), "-quiet");
            // The run stops at the licence check, before "Starting", and the error names the POA
            // that failed.
            assertFalse(out, out.contains("Starting"));
            assertTrue(out, out.contains("org.omg.CORBA.NO_PERMISSION"));
            assertTrue(out, out.contains("GateKeeper.defaultPoa"));
            assertFalse(store.exists());
            // -props without a value prints usage and exits with 1.
            out = run("-props");
            assertTrue(out, out.startsWith("Usage: gatekeeper"));
            assertTrue(out, out.endsWith("exit 1"));
        } finally {
            props.delete();
        }
    }
}
