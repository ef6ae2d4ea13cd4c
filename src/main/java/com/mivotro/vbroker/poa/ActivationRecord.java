package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.CORBA.portable.ResponseHandler;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.ProtocolEngine.ARMarker;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.Servant;

/**
 * One object in a POA: its id, servant, key, IOR and reference, and the requests running on it.
 * State 1 is active; state 2 means deactivate_object was called, and the record leaves the active
 * object map once its last request has finished. The counters are changed under the POA's lock.
 */
public class ActivationRecord implements ARMarker
{
	public static final int ACTIVE = 1;
	public static final int DEACTIVATING = 2;

	public POAImpl poa;
	public byte[] object_id;
	public Servant servant;
	public ActivationRecordHolder arHolder;
	public ObjectId oid;
	public IORValue ior;
	public org.omg.CORBA.Object stub;
	/** Set by POAImpl for records whose reference is built lazily. */
	public ORB _orb;
	/** 0: the reference exists; 1 or 2: createStub still has to build it. */
	public int _isDelayedStub = 0;
	/** Set once the servant locator's postinvoke has run for this request. */
	public boolean postinvoke_called = false;
	/** Minutes without a request, counted by the servant timeout thread. */
	public int idleCount = 0;

	private int _state = ACTIVE;
	private int _invocationCount = 0;

	// what createStub needs when the reference is delayed
	private String _repId;
	private boolean _localityConstrained;
	private byte[] _objectKey;
	private TaggedProfile[] _profiles;

	public int state()
	{
		return _state;
	}

	/**
	 * The caller holds the POA's lock. A record deactivated while no request runs on it leaves the
	 * map at once.
	 */
	public void state(int state)
	{
		_state = state;
		// Deactivating a record with no request in flight completes the deactivation at once.
		// Otherwise the last postinvoke completes it.
		if (state == DEACTIVATING && _invocationCount == 0)
			poa.complete_deactivation(this);
	}

	public int invocationCount()
	{
		return _invocationCount;
	}

	/**
	 * Called under the POA's lock: refuses a deactivated object and makes this record the current
	 * one of the thread.
	 */
	public void preinvoke(String operation, ServerThreadInfo sti)
	{
		// The state is checked before counting, so a refused request never raises the count.
		if (_state != ACTIVE)
			throw new OBJECT_NOT_EXIST("Object is being deactivated");
		// Each increment needs a matching postinvoke. Otherwise a deactivating record never leaves
		// the map.
		_invocationCount++;
		// Any request resets the idle count that the servant timeout thread keeps.
		idleCount = 0;
		// Saves the thread's outer request before this one's fields overwrite it.
		sti.push();
		sti.setAR(this);
		sti.setOperation(operation);
	}

	public void preinvoke(RequestMessage msg, ServerThreadInfo sti)
	{
		preinvoke(msg.operation(), sti);
	}

	/**
	 * Runs outside the POA's lock; a record with interceptors overrides these.
	 */
	public void preinvoke_interceptor(String operation, ServerThreadInfo sti) throws ForwardRequest
	{
	}

	public void preinvoke_interceptor(RequestMessage msg, ServerThreadInfo sti) throws ForwardRequest
	{
	}

	public void invoke(ServerThreadInfo sti, RequestMessage msg, ResponseHandler handler)
	{
		poa.invoke(sti, msg, handler);
	}

	/**
	 * Ends a request begun by preinvoke; the last request on a deactivated record completes the
	 * deactivation.
	 */
	public void postinvoke(ServerThreadInfo sti)
	{
		// This method takes the POA's lock itself, unlike preinvoke, whose caller already holds
		// it.
		synchronized (poa) {
			// The guard keeps an unmatched postinvoke from driving the count below zero.
			if (_invocationCount > 0)
				_invocationCount--;
			if (_state == DEACTIVATING && _invocationCount == 0)
				poa.complete_deactivation(this);
		}
		// Runs outside the lock, after the count has already dropped.
		poa.postinvoke(sti);
	}

	public void postinvoke(VBIServerRequestInfo info)
	{
		postinvoke(info.thread_info());
	}

	/**
	 * End of a collocated call; the interceptors have already been told by the connector.
	 */
	public void coloc_postinvoke(ServerThreadInfo sti)
	{
		postinvoke(sti);
	}

	/**
	 * The IOR and reference are built from the repository id when first asked for.
	 */
	public void delayStubCreation(String repId, boolean localityConstrained)
	{
		_repId = repId;
		_localityConstrained = localityConstrained;
		_isDelayedStub = 1;
	}

	/**
	 * The reference is built from what the client addressed: the object key, or else the given
	 * profiles.
	 */
	public void delayStubCreation(boolean objectKey, byte[] key, String repId, TaggedProfile[] profiles)
	{
		_repId = repId;
		// Without the key flag the key is dropped, and createStub builds the reference from the
		// profiles instead.
		_objectKey = objectKey ? key : null;
		_profiles = profiles;
		_isDelayedStub = 2;
	}

	/**
	 * Synchronized so that two threads asking at once build the reference only once.
	 */
	public synchronized void createStub()
	{
		switch (_isDelayedStub) {
		case 1:
			// Builds the IOR under the record's oid. The reference gets the holder, so it can take
			// the in-process path while the record is active.
			ior = poa.buildIOR(_repId, oid);
			stub = _orb.iorToObject(arHolder, _localityConstrained);
			break;
		case 2:
			if (_objectKey != null)
				stub = _orb.iorToObject(poa.buildIOR(_repId, ObjectId.create(_orb, _objectKey), false));
			else
				stub = _orb.iorToObject(new IORValueImpl(_orb, new IOR(_repId, _profiles)));
			break;
		// 0 means the reference already exists or was never delayed, so there is nothing to build.
		default:
			return;
		}
		// The flag is cleared only after a successful build, so an exception leaves the record
		// delayed and the next call tries again.
		_isDelayedStub = 0;
	}
}
