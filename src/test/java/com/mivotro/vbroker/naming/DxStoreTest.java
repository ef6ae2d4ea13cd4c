package com.mivotro.vbroker.naming;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.omg.CORBA.ORB;

/** The Dx store (vbroker.naming.backingStoreType=Dx): tables in a datastore file, vbroker.naming.url. */
public class DxStoreTest extends StoreJob {
    File dir;

    String[] settings() {
        try {
            // The directory is made once, so a second call from a restart names the same datastore
            // file.
            if (dir == null) dir = Files.createTempDirectory("dx").toFile();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return new String[] {"vbroker.naming.backingStoreType", "Dx",
                             "vbroker.naming.url", new File(dir, "naming.jds").getPath(),
                             "vbroker.naming.loginPwd", "pwd"};
    }

    NamingContextFactoryDelegate store(ORB orb) throws Exception {
        return new DxFactory("NameService", orb);
    }

    @After
    public void removeFiles() {
        // The service is stopped before its files are deleted.
        stopAll();
        for (File f : dir.listFiles()) f.delete();
        dir.delete();
    }
}
