package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.orb.ORB;

/**
 * Container naming the parent of a POA, under the read-only property "the_name".
 */
public class POAParentImpl extends ContainerImpl {
    /**
     * parentName becomes the value of the_name property exactly as given.
     */
    public POAParentImpl(ORB aORB, String parentName) {
	super(aORB);
	add_property("the_name", parentName, RWStatus.READONLY_ALL);
    }
}
