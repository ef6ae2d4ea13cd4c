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
import org.omg.PortableServer.Servant;

/**
 * The <code>CallbackRecordManager</code> class implements the <code>RecordManager</code>
 * for the callback sides of the <code>Gatekeeper</code>.
 * @see RecordManager
 */

public class CallbackRecordManager
	extends RecordManager
{
	public CallbackRecordManager(ORB orb)
	{
		_orb = orb;
		_map = new RecordMap();
		// Registers with the ORB garbage collector, so collect also runs periodically, not only
		// after OBJECT_NOT_EXIST.
		_orb.garbageCollector().addCollectable(this);
	}

	// Called by the ORB's garbage collector

	public void collect(long cutoff)
	{
		// Collection is done by calling non_existent on each record in the
		// table; the cutoff is not used.

		Enumeration e = _map.keys();
		while (e.hasMoreElements()) {
			MapEntryKey k = (MapEntryKey) e.nextElement();
			ForwardRecord r = _map.get(k);
			try {
				// Entries are removed while their keys are being enumerated; the loop depends on
				// the RecordMap enumeration allowing this.
				if (r.non_existent())
					_map.remove(k);
			}
			catch (Throwable ex) {
				// Something bad has happened.  Probably there's
				// some dead objects.  So remove them.

				_map.remove(k);
			}
		}
	}

	public ForwardRecord createRecord(IOR ior, GiopConnection connection)
	{
		ObjectImpl object = new com.mivotro.vbroker.orb.ObjectImpl();
		IORValueImpl reference = new IORValueImpl(_orb, ior);
		// update the reference with the information about the connection
		ProfileBodyValue ibv;
		try {
			for (int i = 0; i < reference.profiles.length; i++)
				if (reference.profiles[i].tag() == 0) {
					ibv = (ProfileBodyValue)reference.profiles[i];
					TcpConnectionInfo tci = (TcpConnectionInfo)connection.getConnection();
					ibv.host = tci.getHostName();
					ibv.port = tci.getPortNumber();
					break;
				}
		}
		catch (ClassCastException ce) {
			// Either the profile is not an IIOP body or the connection is not TCP.
			throw new INTERNAL(ce.toString());
		}

		object._set_delegate(new CallbackDelegate(_orb, reference, connection));
		ForwardRecord record = createRecord(object);

		ProfileBody body = body(
		    record.taggedProfile());
		MapEntryKey key = new MapEntryKey(createClientEndpoint(), body);
		_map.put(key, record);

		return record;
	}

    public ForwardRecord createRecord(com.mivotro.vbroker.CORBA.Object callback)
	{
		// Binds at once so a bad callback reference fails now instead of on first use.
		callback._bind();
		if (_orb.debug)
    		_orb.println("CallbackRecordManager.createRecord: " + callback);
		return new ForwardRecord(_orb, callback);
	}

	public ForwardRecord getRecord(RequestMessage message, Servant servant)
	{
		if (_orb.debug)
    		_orb.println("CallbackRecordManager.getRecord...enter");
		try {
			// 258 is 0x0102, i.e. GIOP 1.2, the only version with a TargetAddress union; older
			// versions always address by object key.
			if (message.version() == 258) { // GIOP 1.2
				switch (message.target()._discriminator()) {

				case 0 : // KeyAddr
					return getRecord(servant._object_id());
				case 1 : // ProfileAddr
					// fall through
				case 2 : // ReferenceAddr
					return getRecord(ObjectId.create(_orb, message.target().extractObjectKey()).id());
				default :
					throw new MARSHAL("Invalid addressing mode");
				}
			}
			else
				return getRecord(servant._object_id());
		}
		catch(NullPointerException npe) {
			throw new INTERNAL(npe.toString());
		}
		catch(OutOfMemoryError me) {
			// On running out of memory, collects and then retries; the recursion has no limit if
			// memory is never freed.
			gc(System.currentTimeMillis(), 2);
			return getRecord(message, servant);
		}
	}
}
