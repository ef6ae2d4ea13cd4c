/*
 * Keeps forward records for callback references that are bridged back over an existing GIOP
 * connection. createRecord points the first IIOP profile of the incoming reference at that
 * connection's host and port and wraps it in a callback delegate. It then binds the reference and
 * caches the record under the client endpoint and profile body. Request lookups go by object id,
 * and collect drops every record whose target reports non-existence or whose probe throws.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;
import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.gatekeeper.orb.CallbackDelegate;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.TcpConnectionInfo;

import java.util.Enumeration;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;
import org.omg.IOP.TAG_INTERNET_IOP;
import org.omg.PortableServer.Servant;

public class CallbackRecordManager extends RecordManager {

    /**
     * Only the no-argument parent constructor runs, so no cache properties are observed and no OAD
     * manager is looked up. _manager stays null, and createClientEndpoint returns the shared
     * placeholder endpoint.
     */
    public CallbackRecordManager(ORB orb) {
	_orb = orb;

	// no cache size/timeout properties; the map always exists
	_map = new RecordMap();

	_orb.garbageCollector().addCollectable(this);
    }

    // collectable interface
    public void collect(long time) {
	Enumeration keys = _map.keys();
	while (keys.hasMoreElements()) {
	    MapEntryKey key = (MapEntryKey) keys.nextElement();
	    ForwardRecord record = _map.get(key);
	    //
	    // a record whose target cannot be probed is dropped as well
	    //
	    try {
		if (record.non_existent()) {
		    _map.remove(key);
		}
	    }
	    catch (Throwable t) {
		_map.remove(key);
	    }
	}
    }

    public ForwardRecord createRecord(IOR ior, GiopConnection conn) {
	ObjectImpl csref =
	    new com.mivotro.vbroker.orb.ObjectImpl();

	IORValueImpl inIOR = new IORValueImpl(_orb, ior);
	try {
	    for (int i = 0; i < inIOR.profiles.length; i++) {
		//
		// Seek just one additional profile information in the incoming
		// message to be bridged.....
		//
		if (inIOR.profiles[i].tag() == TAG_INTERNET_IOP.value) {
		    ProfileBodyValue body = (ProfileBodyValue)inIOR.profiles[i];
		    //
		    // Reconcile the hostname/port to the one being currently used
		    // for new endpoint
		    //
		    TcpConnectionInfo tcpInfo =
			(TcpConnectionInfo)conn.getConnection();
		    // Rewriting host and port makes the profile address the endpoint of the connection the
		    // reference arrived on.
		    body.host = tcpInfo.getHostName();
		    body.port = tcpInfo.getPortNumber();
		    break; // only the first IIOP profile
		}
	    }
	} catch (ClassCastException ex) {
	    // A profile under the IIOP tag that is not a ProfileBodyValue, or a connection that is not
	    // TCP, surfaces as INTERNAL.
	    throw new INTERNAL(ex.toString());
	}
	//
	// Set the delegate...
	//
	csref._set_delegate(new CallbackDelegate(_orb, inIOR, conn));
	ForwardRecord record = createRecord(csref);
	ProfileBody body = body(record.taggedProfile());
	// The key uses the profile body re-read from the bound record, so a later lookup with the same
	// endpoint and body can find this record.
	MapEntryKey key = new MapEntryKey(createClientEndpoint(), body);
	_map.put(key, record);
	return record;
    }

    public ForwardRecord getRecord(RequestMessage msg, Servant servant) {

	if (_orb.debug) _orb.println("CallbackRecordManager.getRecord...enter");

	try {
	    if (msg.version() == 258) // GIOP 1.2
		switch (msg.target()._discriminator()) {
		case 0: // KeyAddr
		    return getRecord(servant._object_id());
		default:
		    throw new MARSHAL("Invalid addressing mode");
		case 1: // ProfileAddr
		case 2: // ReferenceAddr
		    // Profile and reference addressing carry the object key in the message, and its object
		    // id is used instead of the servant's.
		    return getRecord(ObjectId.create(_orb, msg.target().extractObjectKey()).id());
		}

	    return getRecord(servant._object_id());
	}
	catch (NullPointerException ex) {
	    // should not happen
	    throw new INTERNAL(ex.toString());
	}
	catch (OutOfMemoryError ex) {
	    // Asks gc to remove at least two records, then retries. _timeout is never set here, so any
	    // record last invoked before the current millisecond counts as expired.
	    gc(System.currentTimeMillis(), 2);
	    return getRecord(msg, servant);
	}
    }

    public ForwardRecord createRecord(com.mivotro.vbroker.CORBA.Object ref) {
	ref._bind();

	if (_orb.debug)
	    _orb.println("CallbackRecordManager.createRecord: " + ref);

	return new ForwardRecord(_orb, ref);
    }
}
