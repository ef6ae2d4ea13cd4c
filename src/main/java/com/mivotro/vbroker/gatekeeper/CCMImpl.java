/*
 * Runs the callback connection side of the gatekeeper: it accepts incoming connections on a set of
 * configured listeners and files each under a numeric stream id. The constructor resolves the
 * CallbackManager from the ORB, reads the host, proxy host and listener names from properties
 * prefixed with this manager's name, and builds each listener through its factory. It starts one
 * ListenerThread per listener, which loops allocating an id with getStreamId, accepting on that id
 * and storing the connection with newConnection. getConnection later finds a connection by id.
 * shutdown sets a flag and destroys the listeners so the threads stop.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.orb.ForeignId;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.DaemonThread;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.UnGuardedHashtable;

import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.SystemException;

/**
 * The concrete implementation of the <code>CallbackConnectionManager</code> interface.
 * @see CallbackConnectionManager
 */

public class CCMImpl
implements CallbackConnectionManager
{
	/**
	 * Accept loop for one listener; it stops only after seeing _shutdown, either before an accept
	 * or after an accept throws a SystemException, and otherwise retries at once.
	 */
	class ListenerThread implements Runnable
	{
		private ORB _orb;
		private CallbackListener _listener;

		ListenerThread(ORB orb, CallbackListener listener)
		{
			_orb = orb;
			_listener = listener;
		}

		public void run()
		{
			while (true)
			{
				try
				{
					if (_shutdown)
						break;
					// A fresh id is taken on each pass and handed to accept before the connection
					// exists, so an id used by a failed accept is not reused on retry.
					int streamId = getStreamId();

					ProtocolConnection connection = _listener.accept(streamId);
					newConnection(streamId, connection);
				}
				catch (SystemException e)
				{
					if (_shutdown)
						break;                // else, retry
				}
			}
		}
	}


	/**
	 * Maps Integer stream ids to ProtocolConnection objects; every access locks on the table
	 * itself.
	 */
	UnGuardedHashtable _streams;
	/**
	 * Next stream id to give out, starting at 1 and advanced by getStreamId.
	 */
	int _streamId = 1;
	/**
	 * Set once by shutdown and checked by every listener thread to decide whether to stop.
	 */
	boolean _shutdown;
	String _name;
	String _host;
	String _proxyHost;
	ProfileBodyValue _profile;
	ORB _orb;
	CallbackManager _manager;
	CallbackListener[] _listeners;

	public CCMImpl(ORB orb, String name)
	{
		try {
			// Throws INITIALIZE if no CallbackManager is registered with the ORB.
			_manager = (CallbackManager) orb.resolve_initial_references("CallbackManager");
		}
		catch(InvalidName in) {
			throw new org.omg.CORBA.INITIALIZE("Callback Service is not installed");
		}
		_orb = orb;
		_name = name;
		PropertyManager pm = orb.getPropertyManager();

		_host = pm.getString(_name + ".host");
		
		_proxyHost = pm.getString(_name + ".proxyHost");

		// Listener names are comma-separated; for name "gk" and listeners "a,b", the types come
		// from gk.listener.a.type and gk.listener.b.type, and each factory gets the prefix such as
		// "gk.listener.a." for its own settings.
		String listenerList = pm.getString(_name + ".listeners");
		String[] listenerNames = StringFunctions.toStringArray(listenerList,",");
		String listenerPrefix = _name + ".listener.";
		_listeners = new CallbackListener[listenerNames.length];
		_streams = new UnGuardedHashtable();
		for (int i = 0; i < listenerNames.length; i++) {
			String type = pm.getString(listenerPrefix + listenerNames[i] + ".type");
			// A blank type and a type the CallbackManager does not know both fail construction
			// with the same INITIALIZE message.
			if ( type == null || type.equals(""))
				throw new org.omg.CORBA.INITIALIZE("No type for Callback listener [" + listenerNames[i] + "] is defined.");
			CallbackListenerFactory factory = _manager.getListener(type);
			if(	factory == null)
				throw new org.omg.CORBA.INITIALIZE("No type for Callback listener [" + listenerNames[i] + "] is defined.");
			_listeners[i] = factory.create(this, listenerPrefix + listenerNames[i] + ".");
			// Each thread starts as soon as its listener exists, so connections may be accepted
			// before the constructor returns.
			new DaemonThread(new ListenerThread(orb, _listeners[i])).start();
		}

	}

	/**
	 * Synchronized so concurrent listener threads never receive the same id.
	 */
	public synchronized int getStreamId()
	{
		return _streamId++;
	}

	public void newConnection(int streamId, ProtocolConnection connection)
	{
		synchronized (_streams)
		{
			if (_orb.debug)
				_orb.println("CCMImpl.newConnection: connection=" + connection);
			// A later connection stored under the same id replaces the earlier one.
			_streams.put(new Integer(streamId), connection);
		}
	}

	public void shutdown()
	{
		// The flag is tested and set under the lock so only the first call destroys the listeners;
		// threads blocked in accept end once it throws, because the flag is already set.
		synchronized (this)
		{
			if (_shutdown)
				return;
			_shutdown = true;
		}

		for (int i = 0; i < _listeners.length; i++)
			_listeners[i].destroy();
	}

	public String getName()
	{
		return _name;
	}

	public String getHostName()
	{
		return _host;
	}

	public String getProxyHostName()
	{
		return _proxyHost;
	}

	public ProtocolConnection getConnection(int streamId)
	{
		synchronized (_streams)
		{
			// Returns null when no connection has been stored under the id.
			return (ProtocolConnection) _streams.get(new Integer(streamId));
		}
	}

	public ProfileValue profile()
	{
		return _profile;
	}

	public void profile(ProfileValue p)
	{
		// The value must be a ProfileBodyValue or the cast fails; its object key is then replaced
		// with an empty foreign id.
		_profile = (ProfileBodyValue) p;
		_profile.object_key = new ForeignId(_orb, new byte[0]);
	}
}
