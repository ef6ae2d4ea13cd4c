package com.mivotro.vbroker.gatekeeper.passthru;

import com.mivotro.vbroker.IIOP.ListenPoint;

/**
 * Generated from IDL definition of interface "PassThruChannelFactory"
 */

public interface PassThruChannelFactoryOperations {
    /**
     * Opens (or reuses, for an id above 0) a channel to destination and returns the listen point
     * that leads into it, or an empty one ("", 0) when there is none.
     */
    public ListenPoint create(ListenPoint destination, int id);
}
