package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.ProfileValue;

/**
 * Makes a bid of the given client engine for a profile, used to bind a bidirectional connection
 * to the listen points its peer announced.
 */
public interface ClientEngineBidFactory {

    /**
     * The bid covers one profile of the given client engine.
     */
    public ManagedClientEngineBid create(ClientEngine ce, ProfileValue profile);
}
