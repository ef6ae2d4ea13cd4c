package com.mivotro.vbroker.naming;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.omg.CORBA.ORB;

/**
 * The program as bin/run starts it: it picks the store named by its settings, then stops at the
 * licence check of its persistent POAs.
 */
public class ExtFactoryTest {

    /**
     * Starts ExtFactory in a separate JVM and returns the first output line starting with prefix.
     * The process is always killed, and waitFor lets it end before the caller deletes its files.
     */
    private static String run(File config, String prefix) throws Exception {
        Process p = OrbTestSupport.jvm(List.of(), "com.mivotro.vbroker.naming.ExtFactory",
                                       "-config", config.getPath(), "NS1");
        try {
            return OrbTestSupport.lineStartingWith(p, prefix);
        } finally {
            p.destroyForcibly();
            p.waitFor();
        }
    }

    /** In process (a service loaded into an application's ORB) the same start ends in CannotStartException. */
    @Test
    public void inProcessStartEndsAtTheLicenceOrABadStore() throws Exception {
        // "InMemory" reaches the licence check and "Nope" names no store; both must end in
        // CannotStartException.
        for (String type : new String[] {"InMemory", "Nope"}) {
            ORB orb = OrbTestSupport.orb("vbroker.naming.backingStoreType", type, "vbroker.naming.iorFile", "/dev/null");
            try {
                new FactoryBuilder(new String[] {"NS1"}, orb);
                fail(type);
            } catch (CannotStartException e) {
            } finally {
                orb.destroy();
            }
        }
    }

    @Test
    public void opensTheStoreThenStopsAtTheLicence() throws Exception {
        File dir = Files.createTempDirectory("ns").toFile();
        File config = new File(dir, "ns.properties");
        try {
            // In properties syntax a backslash is an escape, so path separators are written as
            // forward slashes.
            Files.writeString(config.toPath(), "vbroker.naming.backingStoreType=Dx\nvbroker.naming.url="
                              + new File(dir, "store").getPath().replace("\\", "/") + "\nvbroker.naming.loginPwd=pwd\n");
            run(config, " ExtFactory fails!");
            // The datastore file exists, so the store was opened before the run stopped at the
            // licence.
            assertTrue(new File(dir, "store.mv.db").exists());
        } finally {
            for (File f : dir.listFiles()) f.delete();
            dir.delete();
        }
    }
}
