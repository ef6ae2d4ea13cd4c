/*
 * Caches forward records that pass requests on to target objects, keyed by client endpoint and the
 * target's IIOP profile body. A record can be found from a GIOP 1.2 target address, a whole IOR,
 * or an object id that embeds a tagged profile. On a miss, a stub delegate is built from the
 * reference, any invocation policies left on the server thread are applied, and the reference is
 * bound. The map exists only once setSize is called with a count of zero or more. Until then,
 * every lookup builds a new record. Eviction by idle time and size runs from the ORB garbage
 * collector and when memory runs out.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.GIOP.AddressingModeRequest;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.GIOP.TargetAddress;
import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.IIOP.ProfileBodyHelper;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.IOP.TaggedProfileHelper;
import com.mivotro.vbroker.gatekeeper.orb.StubDelegate;
import com.mivotro.vbroker.gatekeeper.passthru.EndPoint;
import com.mivotro.vbroker.gatekeeper.support.oad.Manager;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.GarbageCollector;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.ObjectImpl;
import com.mivotro.vbroker.orb.PersistentId;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.properties.PropertyManager;

import java.util.Enumeration;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.SetOverrideType;
import org.omg.IOP.TAG_INTERNET_IOP;
import org.omg.Messaging.PolicyValue;
import org.omg.Messaging.PolicyValueSeqHelper;
import org.omg.Messaging.RebindModeHelper;
import org.omg.PortableServer.Servant;

public class RecordManager
    implements GarbageCollector.Collectable {

    ORB _orb;
    RecordMap _map;
    /**
     * Record count that gc trims the map down to, evicting the least recently invoked records
     * first.
     */
    int _size;
    /**
     * Idle limit in milliseconds; gc drops records whose last invocation is older than this.
     */
    long _timeout;
    /**
     * Stays null when the OAD support manager is not registered, and then createClientEndpoint
     * returns the placeholder endpoint.
     */
    protected Manager _manager;

    /**
     * Sets no fields; CallbackRecordManager relies on it and sets up its own state.
     */
    RecordManager() {
    }

    public RecordManager(ORB orb) {
	_orb = orb;

	PropertyManager prop = _orb.getPropertyManager();
	prop.registerObserver(this, "vbroker.gatekeeper.cache.size");
	prop.registerObserver(this, "vbroker.gatekeeper.cache.timeout");

	// The constructor creates no map, so _map stays null until setSize is given a count of zero or
	// more.
	_orb.garbageCollector().addCollectable(this);

	try {
	    _manager =
	(Manager)_orb.resolve_initial_references("OAD support manager");
	} catch (InvalidName ex) {
	    if (_orb.debug) _orb.println("OAD unshared server support is disabled");
	}
    }

    public void setTimeout(int sec) {
	// Stored in milliseconds, so 30 seconds becomes 30000; getTimeout divides back and truncates.
	_timeout = 1000 * sec;
    }

    public int getTimeout() {
	return (int) (_timeout/1000);
    }

    public void setSize(int count) {
	_size = count;
	// delay map creation
	if (_size >= 0) {
	    _map = new RecordMap();
	}
    }

    public int getSize() {
	return _size;
    }

    public ForwardRecord getRecord(RequestMessage msg, Servant servant) {

	if (_orb.debug) _orb.println("RecordManager.getRecord...enter");

	try {
	    ForwardRecord record = null;

	    // Only GIOP 1.2 requests carry a target address union; older versions are resolved by the
	    // servant's object id.
	    if (msg.version() == 258) // GIOP 1.2
		try {
		    switch (msg.target()._discriminator()) {
		    case 0: // KeyAddr
			return getRecord(servant._object_id());
		    default:
			throw new MARSHAL("Invalid addressing mode");
		    case 1: // ProfileAddr
		    case 2: // ReferenceAddr
			record = getRecord(msg.target());
			break;
		    }
		} catch (OBJECT_NOT_EXIST ex1) {
		    // If key or reference addressing finds no object, the client is asked to retry with
		    // profile addressing. A failed profile lookup is rethrown as is.
		    if (msg.target()._discriminator() != 1) {
			// ask the client to retry with profile addressing
			throw new AddressingModeRequest((short) 1);
		    }
		    throw ex1;
		}
	    else
		record = getRecord(servant._object_id());

	    return record;
	}
	catch (NullPointerException ex) {
	    // should not happen
	    throw new INTERNAL(ex.toString());
	}
	catch (OutOfMemoryError ex) {
	    // Frees expired and surplus records, and at least two in total, then retries. The retry
	    // recurses for as long as memory stays short.
	    gc(System.currentTimeMillis(), 2);
	    return getRecord(msg, servant);
	}
    }

    public ForwardRecord getRecord(TargetAddress addr) {
	ProfileBody pb = addr.profileBody();
	return getRecord(addr.taggedProfile(), pb);
    }

    private ForwardRecord getRecord(TaggedProfile tp, ProfileBody pb) {

	String repId = "";

	// With a map, the record is cached under the client endpoint and profile body. Without one,
	// each call builds and binds a new record.
	if (_map != null) {
	    MapEntryKey key = new MapEntryKey(createClientEndpoint(), pb);
	    ForwardRecord record = _map.get(key);
	    if (record == null) {
		// get the repId of the service object
		repId = extractRepId(tp);
		// The rebuilt IOR holds only the addressed profile. Its repository id comes from a
		// persistent object key, or is empty otherwise.
		record =
		    createRecord(new IOR(repId, new TaggedProfile[]{tp}));
		_map.put(key, record);
	    }
	    return record;
	}

	// get the repId of the service object
	repId = extractRepId(tp);
	return createRecord(new IOR(repId, new TaggedProfile[]{tp}));
    }

    //
    // Look the profiles of the ior up in the map and return the first
    // matching record. Otherwise create a record and cache it under the
    // body of its IIOP profile, if it has one.
    //
    public ForwardRecord getRecord(IOR ior) {

	ProfileBody pb = null;

	EndPoint ep = createClientEndpoint();

	//
	// iterate over all profiles and return the first one for which we can
	// find a matching entry in the hash table.
	//

	if (_map != null) {

	    for (int i = 0; i < ior.profiles.length; i++) {
		// Profiles that are not IIOP yield no body and are skipped during lookup.
		pb = body(ior.profiles[i]);
		if (pb!=null) {
		    MapEntryKey key = new MapEntryKey(ep, pb);
		    ForwardRecord record = _map.get(key);
		    if (record !=null)
		    return record;
		}
	    }

	    ForwardRecord record = createRecord(ior);
	    // The new record is cached under the body of its own profile. If that profile is not IIOP,
	    // the record is returned without being cached.
	    pb = body(record.taggedProfile());
	    if (pb != null) {
		MapEntryKey key = new MapEntryKey(ep, pb);
		_map.put(key, record);
	    }
	    return record;
	}

	// record creation starts here
	return createRecord(ior);
    }

    ProfileBody body(TaggedProfile tp) {
	// Returning null for profiles that are not IIOP is how callers know to skip the map.
	if (tp.tag != TAG_INTERNET_IOP.value) return null;
	InputStream in = _orb.create_cdr_input_stream(tp.profile_data);
	in.byteOrder(in.read_boolean());
	ProfileBody pb = ProfileBodyHelper.read(in);
	in.destroy();
	return pb;
    }

    //
    // Object ids carrying a tagged profile start with the byte order
    // followed by the 'G' 'K' marker.
    //
    public ForwardRecord getRecord(byte[] obj_ref) {

	// Ids shorter than three bytes, or without both marker bytes at positions 1 and 2, are
	// rejected as not existing. getRecord(RequestMessage, Servant) can turn that into an
	// addressing-mode request.
	if (obj_ref.length < 3 || obj_ref[1] != (byte) 0x47 || obj_ref[2] != (byte) 0x4b) {
	    throw new OBJECT_NOT_EXIST("Invalid Object Id");
	}
	InputStream in = _orb.create_cdr_input_stream(obj_ref);
	boolean endian = in.read_boolean();
	in.byteOrder(endian);
	in.read_octet(); // 'G' marker
	in.read_octet(); // 'K' marker
	TaggedProfile tp;
	// After the markers, the rest of the id is a CDR tagged profile, read in the byte order given
	// by its first byte.
	tp = TaggedProfileHelper.read(in);
	ProfileBody pb = body(tp);
	in.destroy();
	return getRecord(tp, pb);
    }

    protected ForwardRecord createRecord(IOR ior) {

	ServerThreadInfo info = ServerThreadInfo.instance(_orb);
	ObjectImpl obj = new ObjectImpl();
	StubDelegate delegate =
	    new StubDelegate(_orb, new IORValueImpl(_orb, ior));

	//
	// NOTE: If Policy overrides were set up earlier put it in the delegate
	//
	byte[] policy=(byte[])info.getAttribute("INVOCATION_POLICIES");
	// The policy blob on the server thread is consumed once. It is removed here, so a later record
	// built on the same thread does not apply it again.
	if(policy != null) {
	    info.removeAttribute("INVOCATION_POLICIES");
	    set_policy_overrides(delegate, policy);
	}

	obj._set_delegate(delegate);

	ForwardRecord record = createRecord(obj);

	return record;
    }

    protected ForwardRecord createRecord(com.mivotro.vbroker.CORBA.Object ref) {
	// Binding comes before the record is built, so a bind failure propagates and nothing is put in
	// the map.
	ref._bind();

	if (_orb.debug) {
	    _orb.println("createRecord: "+ ref);
	}

	return new ForwardRecord(_orb, ref);
    }

    /**
     * Returns 0 when there is no map.
     */
    float getHitRate() {
	if (_map != null) {
	    return _map.rate();
	}
	return 0f;
    }

    /**
     * First drops every record idle longer than _timeout, then removes the least recently invoked
     * records until at most _size remain.
     */
    protected void gc(long time, int min) {
	if (_map == null) return;

	int count = 0;
	Enumeration keys = _map.keys();
	while (keys.hasMoreElements()) {
	    MapEntryKey key = (MapEntryKey) keys.nextElement();
	    ForwardRecord record = _map.get(key);
	    long last = record.lastInvokationTime();
	    if ((time - last) > _timeout) {
		_map.remove(key);
		count++;
	    }
	}

	// Example: 10 records, _size 6 and 1 expired leaves 9, so excess is 3 and 4 records go in
	// total.
	int excess = 0;
	if (_map.size() > _size) {
	    excess = _map.size() - _size;
	}

	// min sets the lowest total to remove. With min 2 and nothing expired or surplus, two records
	// are still removed.
	if (count + excess < min) excess = min - count;

	remove(excess);
    }

    // remove the count least recently invoked records
    private void remove(int count) {
	// Each pass scans the whole map for the oldest last invocation time, so removing n records
	// takes n full scans. On a tie, the key enumerated last is removed. An empty map ends a pass
	// with nothing removed.
	int i;
	for (i=0; i < count; i++) {
	    long lowest_val = Long.MAX_VALUE;
	    MapEntryKey lowest_key = null;
	    Enumeration keys = _map.keys();
	    while (keys.hasMoreElements()) {
		MapEntryKey key = (MapEntryKey) keys.nextElement();
		ForwardRecord record = _map.get(key);
		long last = record.lastInvokationTime();
		if (last <= lowest_val) {
		    lowest_val = last;
		    lowest_key = key;
		}
	    }
	    if (lowest_key != null) {
		_map.remove(lowest_key);
	    }
	}
    }

    // for garbage collector
    public void collect(long time) {
	// Periodic collection asks for no minimum, so only expired and surplus records are removed.
	gc(time, 0);
    }

    private String extractRepId(TaggedProfile tp) {
	byte[] object_key = body(tp).object_key;
	ObjectId oid = ObjectId.create(_orb, object_key);
	// Only a persistent object id carries a repository id; any other id gives an empty string.
	if (oid instanceof PersistentId) {
	    return ((PersistentId)oid).repId();
	}
	return "";
    }

    protected void set_policy_overrides(Delegate del, byte[] buf) {

	// The delegate has to be a DelegateImpl for its policy helper to be reached.
	DelegateImpl dele = (DelegateImpl)del;
	int index = 0;

	// The buffer holds a byte-order flag followed by a CDR sequence of policy values.
	InputStream iStream = _orb.create_input_stream(buf);
	boolean endian = iStream.read_boolean();
	iStream.byteOrder(endian);

	PolicyValue[] pValue=
             PolicyValueSeqHelper.read(iStream);

	// Policy types other than rebind are skipped, and the first rebind policy found ends the
	// method.
	for(index = 0; index < pValue.length; index++) {
	    switch(pValue[index].ptype) {
	    case org.omg.Messaging.REBIND_POLICY_TYPE.value: {
		/* Apply the rebind policy through the policy helper of
		   the delegate.
                */
		InputStream rinStream =
		    _orb.create_input_stream(pValue[index].pvalue);
		// Each policy value is its own encapsulation with a byte-order flag. Its rebind mode is
		// rebuilt into a policy and added as an override.
		endian = rinStream.read_boolean();
		rinStream.byteOrder(endian);
		short rpptype = RebindModeHelper.read(rinStream);
		Policy rp = null;
		Any any = _orb.create_any();

		RebindModeHelper.insert(any, rpptype);

		try {
		    rp = _orb.create_policy(
			org.omg.Messaging.REBIND_POLICY_TYPE.value, any);
		    Policy[] forwardedPolicies = { rp };
		    dele.policyHelper().set_policy_overrides(
			forwardedPolicies, SetOverrideType.ADD_OVERRIDE);
		    if (_orb.debug) {
			_orb.println("Setting Rebind Policy " + rpptype
					+ " on the forward object");
		    }

		} catch(PolicyError se) {
		}
		return; // exit out of set_policy_overrides, Rebind is the
			// only Policy supported
	    }
	    default:
	    }
	}

    }

    /**
     * Shared placeholder used as the endpoint part of cache keys when no OAD manager is present.
     */
    public static final EndPoint _noOADSupport = new EndPoint("No OAD unshared server support",(short)0);

    public EndPoint createClientEndpoint() {
	if (_manager == null)
	    return _noOADSupport;
	return _manager.createClientEndpoint();
    }
}
