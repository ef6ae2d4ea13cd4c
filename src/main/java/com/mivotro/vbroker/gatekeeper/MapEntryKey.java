package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.gatekeeper.passthru.EndPoint;

//
// This class is a key for item stored in the hash table
//
class MapEntryKey {
    /**
     * No equals or hashCode is defined, so two keys compare by identity in hashed collections.
     */
    EndPoint ep;
    ProfileBody pb;

    public MapEntryKey(EndPoint ep, ProfileBody pb) {
	this.ep = ep;
	this.pb = pb;
    }

    public String toString() {
	return "[" + ep.toString() + ":" + pb.toString() + "]";
    }
}
