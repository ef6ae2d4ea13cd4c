package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.orb.ORB;

/**
 * Container for the server manager's own settings, the vbroker.serverManager. properties.
 */
public class ServerManagerImpl extends PMContainerImpl {
    /**
     * The trailing dot is part of the prefix handed to PMContainerImpl as written.
     */
    public final static String SERVER_MANAGER_PREFIX = "vbroker.serverManager.";

    public ServerManagerImpl(ORB aORB) {
	super(aORB, SERVER_MANAGER_PREFIX);
    }
}
