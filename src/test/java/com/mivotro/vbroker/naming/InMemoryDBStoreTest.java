package com.mivotro.vbroker.naming;

import org.omg.CORBA.ORB;

/** The InMemoryDB store (vbroker.naming.backingStoreType=InMemoryDB): tables in memory, kept while the service runs. */
public class InMemoryDBStoreTest extends StoreJob {
    NamingContextFactoryDelegate store(ORB orb) {
        return new InMemoryDBFactory("NameService");
    }

    /**
     * The tables live only in memory, so namesStayInTheStore checks them without a restart.
     */
    boolean persists() { return false; }
}
