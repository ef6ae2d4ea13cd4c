/*
 * Resolves requests for an implementation to a live object reference, starting the server process
 * when nothing usable is active. getObjectWithId first checks the currently active reference with
 * _non_existent, destroying and dropping the status wrappers of dead ones. It then creates or
 * joins a status wrapper, spawns the server with a command line from getCommand and an environment
 * from getEnv, and waits on that wrapper's monitor until notified or the factory timeout passes.
 * Wrappers sit in the _status_list inherited from SkelForwarder, and each wrapper's monitor guards
 * its process and activation state.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.FailedToExecute;
import com.mivotro.vbroker.Activation.OAD;
import com.mivotro.vbroker.Activation.State;
import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.extension.CreationImplDef;
import com.mivotro.vbroker.extension.Policy;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.ServiceId;
import com.mivotro.vbroker.properties.PropertyManager;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_RESPONSE;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;

class ExecForwarder
extends SkelForwarder
{
	/**
	 * Platform codes chosen in getCommand from a ServerType entry in the implementation's env;
	 * Server4x applies when no entry matches.
	 */
	private static final int Server3xJava = 0;
	private static final int Server3xCpp  = 1;
	private static final int Server4x     = 2;

	/**
	 * Static, so shared by every forwarder: each getEnv call stores the vbroker.oad.close_fds
	 * property here, or "disabled" when it is unset, and getObjectHelper hands the value to the
	 * printer thread with each spawned command.
	 */
	private static String _close_fds = null;	// vbroker.oad.close_fds

	private boolean _quoteStringsWithSpaces = false;
	/**
	 * When true, getObjectWithId runs every lookup under this forwarder's lock and getStatus
	 * returns the waiting wrapper whatever uid or reference it is given.
	 */
	private boolean _is_serialized = false;
	/**
	 * Drops the activationIOR property from vbj command lines only; other command lines always
	 * carry the OAD reference.
	 */
	private boolean _no_ior = false;
	/**
	 * With this set and no env entries in the implementation, _spawn lets the child inherit the
	 * OAD's own environment instead of the built one.
	 */
	private boolean _no_env = false;
	// room for the standard variables getEnv may append after the implementation's own:
	// CLASSPATH, PATH, BES_LIC_DIR, BES_LIC_DEFAULT_DIR, OSAGENT_PORT, OSAGENT_ADDR,
	// SHLIB_PATH, LD_LIBRARY_PATH, SystemRoot and windir
	private static final int STANDARD_ENVVARS = 10;

	ExecForwarder(CreationImplDef impl,
			ExecForwarderFactory factory,
			boolean verbose,
			boolean quoteStringsWithSpaces,
			boolean is_serialized,
			boolean oad_noIOR,
			boolean oad_noEnv)
	{
		super(impl, factory, factory.poa(), verbose);
		_quoteStringsWithSpaces = quoteStringsWithSpaces;
		_is_serialized = is_serialized;
		_no_ior = oad_noIOR;
		_no_env = oad_noEnv;
	}

	/**
	 * With serialization on, the whole check-and-spawn sequence runs under this forwarder's lock,
	 * so concurrent requests queue behind one activation; otherwise threads meet only through the
	 * status list and each wrapper's monitor.
	 */
	public org.omg.CORBA.Object getObjectWithId(String repositoryId, 
			String objName, 
			byte[] object_key) 
	{
		if( isSerialized() )
		{
			synchronized( this )
			{
				return getObjectHelper(repositoryId, objName, object_key);
			}
		}
		else
		{
			return getObjectHelper(repositoryId, objName, object_key);
		}
	}

	/**
	 * A null key makes insertObjectKey return references unchanged.
	 */
	public org.omg.CORBA.Object getObject(String repositoryId, String objName) {
		return getObjectWithId(repositoryId, objName, null /*object_key*/);
	}

	/**
	 * Ends in a live existing reference, a reference from a server spawned here, or one from a
	 * spawn another thread started on the same wrapper; a failed spawn or an activation that
	 * misses the timeout raises NO_RESPONSE.
	 */
	public org.omg.CORBA.Object getObjectHelper(String repositoryId, 
			String objName, 
			byte[] object_key) 
	{
		ExecObjectStatusWrapper osw = null;
		org.omg.CORBA.Object obj = null;

		// obtain existing object
		while( (obj = currentlyActive()) != null )
		{
			// Each pass rereads currentlyActive; a dead reference has its wrapper's process
			// destroyed and the wrapper removed, so the loop stops on a live reference, on the
			// TRANSIENT case below, or with obj null once nothing is active.
			obj = insertObjectKey(obj, object_key);
			if( _verbose ) System.out.println("Forwarder: checking for active object\n" + obj + "\n" + orb().object_to_string(obj));

			boolean bAlive = false;
			try { 
				// _non_existent is a remote call; any other system exception leaves bAlive false,
				// so the reference is treated as dead.
				bAlive = !obj._non_existent(); 
			} 
			catch( SystemException sysex ) 
			{
				if( _verbose ) System.out.println("Forwarder: Caught exception " + sysex );
				// This TRANSIENT minor code ends the check and keeps obj as it is, without
				// treating the object as dead.
				if( sysex instanceof TRANSIENT && sysex.minor == 1447174915 ) {
					if( _verbose ) System.out.println("Forwarder: ignore for shared secure server");
					break;
				}
			}

			if( bAlive ) 
			{
				// object is alive, use with the object key distinction
				break;
			}
			if( _verbose ) System.out.println("Forwarder: currently active object is null or non_existent");

			// 0 selects the lookup by object reference
			ObjectStatusWrapper sw = getStatus(0, obj);
			// In serialized mode getStatus returns the waiting wrapper rather than the one
			// matching obj.
			if( sw != null )
			{
				destroyForStatus(sw);
				_status_list.removeElement(sw);
			}
		}

		// obj is null only when no active reference remained; a live one skips activation
		// entirely.
		if( obj == null )
		{
			osw = null;

			// what we are doing here is running a check for an available 
			// status; if one exists we return that exsiting status.  If we don't
			// have one, we write down our status in the list of status wrappers 
			// and return with out activation lock still in place.  if we don't 
			// find one for ourselves, we synchronize after creating ours and put 
			// it on the list till we return with the activation lock still in place.

			// begin activation section
			if( _impl.activation_policy == Policy.SHARED_SERVER )
			{
				// For shared servers the status list lock makes lookup and insertion one step, so
				// concurrent requests join a single waiting wrapper and a single process; other
				// policies give each request its own wrapper and uid.
				synchronized(_status_list)
				{
					osw = (ExecObjectStatusWrapper) _getStatusForWaiting();

					if( osw == null )
					{
						osw = (ExecObjectStatusWrapper)createObjectStatusWrapper(_nextUID(), State.WAITING_FOR_ACTIVATION, null);
						_status_list.addElement(osw);
					}
				}
			}
			else
			{
				osw = (ExecObjectStatusWrapper)createObjectStatusWrapper(_nextUID(), State.WAITING_FOR_ACTIVATION, null);
				_status_list.addElement(osw);
			}

			// The spawning thread holds this monitor, and wait releases it so destroyForStatus or
			// the registration path can change the state and notify; threads that joined the same
			// wrapper block here meanwhile.
			synchronized(osw)
			{
				// The wrapper's unique id goes on the command line as oadUID or its 3.x form.
				String[] command = _command(_impl, osw._status.unique_id);
				String msg = null;

				// Only the first thread to reach a wrapper that is not active spawns; the flag,
				// cleared in finally, sends later arrivals to the waiting branch below.
				if( osw.status().activation_state != State.ACTIVE && osw._spawn_in_progress == false )
				{
					try
					{
						osw._spawn_in_progress = true;

						// spawn the process
						if(_verbose) System.out.println("OAD::(Spawning server....)");
						try{
							// _env runs before _spawn, so _close_fds passed to AddCommand holds
							// the value just read from the properties.
							osw._process = _spawn(command, _env(_impl, osw._status.unique_id));
							((ExecForwarderFactory)_factory).printerThread().AddCommand(this, osw, command, _close_fds);
						}catch(FailedToExecute fte){
							msg = "Failed to execute server [" + _impl.path_name + "]";
							if(_verbose) System.out.println(msg);
							_alreadyFailed = true;
							// The failure is recorded on the forwarder before the caller gets
							// NO_RESPONSE.
							throw new NO_RESPONSE(msg);
						}

						// wait for the spawned server to register
						if(_verbose) System.out.println("OAD::(Waiting for server to register....)");
						// A factory timeout of 0 waits without limit; otherwise it is in seconds,
						// so 30 waits up to 30000 ms. An interrupt is swallowed and handled like a
						// timeout.
						try { if(_factory.timeout() == 0) osw.wait(); else osw.wait(_factory.timeout()*1000); } catch(InterruptedException ie) {}

						// checking the timeout case
						if(_verbose) System.out.println("OAD::(Wait timed out....)");
						try
						{
							if(osw._process != null)
							{
								// exitValue throws IllegalThreadStateException while the process
								// still runs, so msg gets an exit code such as "OAD::(java)
								// exit=1" only when the server has already ended.
								int exitValue = osw._process.exitValue();
								msg = "OAD::(" + command[0] + ") exit=" + exitValue;
							}
						}
						catch(IllegalThreadStateException itse) {}

						// Still waiting means nobody notified in time: the process is destroyed
						// and the state becomes INACTIVE.
						if( osw._status.activation_state == State.WAITING_FOR_ACTIVATION )
						{
							destroyForStatus(osw);
						}

						if( osw._status.activation_state != State.ACTIVE )
						{
							if(msg == null) msg = "OAD::(" + command[0] + ") did not activate object";
							if(_verbose) System.out.println(msg);

							// The failed wrapper is dropped so the next request starts with a
							// fresh one.
							_status_list.removeElement(osw);
							_alreadyFailed = true;
							throw new NO_RESPONSE(msg);
						}

						obj = insertObjectKey(osw._status.objRef, object_key);
					}
					finally
					{ 
						osw._spawn_in_progress =  false;
					}
				}
				else if (osw.status().activation_state == State.ACTIVE)
				{
					obj = insertObjectKey(osw._status.objRef, object_key);
				}
				else
				{
					try 
					{ 
						// Another thread is spawning for this wrapper; this one waits on the same
						// monitor with the same timeout, and on failure leaves the wrapper for the
						// spawner to remove.
						if(_factory.timeout() == 0) osw.wait(); else osw.wait(_factory.timeout()*1000); 
					} 
					catch(InterruptedException ie) {}

					if(osw._status.activation_state != State.ACTIVE)
					{
						if(msg == null) msg = "OAD::(" + command[0] + ") did not activate object";
						if(_verbose) System.out.println(msg);
						throw new NO_RESPONSE(msg);
					}

					obj = insertObjectKey(osw._status.objRef, object_key);
				}
			}
		}
		if( _verbose ) System.out.println("Forwarder: got object=[" + obj + "]");
		return obj;
	}
	/**
	 * Returns obj untouched when no key is given or no IIOP or SSL IIOP profile holds a
	 * replaceable key; otherwise it edits a copy of the IOR value and builds a new reference from
	 * that copy.
	 */
	private final org.omg.CORBA.Object insertObjectKey(org.omg.CORBA.Object obj, byte[] object_key) {
		try {
			if (object_key == null)
				return obj;
			IORValue iv = ((com.mivotro.vbroker.CORBA.Object)obj)._ior_value().copy();
			boolean updated = false;
			for (int ii=0;  ii<iv.profiles.length; ii++) {
				switch (iv.profiles[ii].tag()) {
				case 0:			// IIOP profile
				case 1447645953:	// SSL IIOP profile
					updated   = updateProfile((ProfileBodyValue)iv.profiles[ii], object_key);
					((ProfileBodyValue)iv.profiles[ii]).dirty();
					break;
				}
			}
			if (!updated)
				return obj;

			/* USING ServiceId */
			if (_verbose) System.out.println("ObjectKey inserted, new IOR = "+iv.prettyPrint());
			return orb().iorToObject(iv);
		}
		catch (RuntimeException rte) {
			rte.printStackTrace();
			throw rte;
		}
	}
	/**
	 * Only a key whose type() is 4 is cast to ServiceId and given the caller's bytes; any other
	 * key type leaves the profile as it was and returns false.
	 */
	private boolean updateProfile(ProfileBodyValue profileBody, byte[] object_key) {
		// RESOLVE: should we replace any other object_key types with ServiceId ?
		if (((ObjectId) profileBody.object_key).type() == 4) {			
			((ServiceId)profileBody.object_key).id(object_key);
			return true;
		}
		return false;
	}


	String[] _command(CreationImplDef impl, int unique_id)
	{
		// Uses this forwarder's flags rather than the ORB properties, plus the wrapper's uid.
		return getCommand(orb(), ((ExecForwarderFactory)_factory).oad(), impl, unique_id, _no_ior, _quoteStringsWithSpaces, _is_serialized);
	}

	String[] _env(CreationImplDef impl, int unused)
	{
		return getEnv(orb(), impl);
	}

	private Process _spawn(String[] command, String[] env)
	throws FailedToExecute
	{
		try
		{
			if( _verbose )
			{
				String tmp = new String(command[0]);
				for( int ii=1; ii < command.length; ii++ )
					tmp += " " + command[ii]; 
				System.out.println("OAD::(" + tmp + ")");
			}

			if( _verbose )
			{
				System.out.print("Environment for the server is:");
				for(int i=0; i<env.length; i++)
				{
					System.out.println("env[" + i + "] = " + env[i]);
				} 
			}

			boolean bRetried = false;

			for( ;; )
			{
				try
				{
					// The one-argument exec passes no environment, so the child inherits the
					// OAD's; otherwise the array from getEnv is used.
					if( _no_env && _impl.env.length == 0 )
						 // null pointer to Runtime.exec will inherit environment 
						return Runtime.getRuntime().exec(command);
					else
						return Runtime.getRuntime().exec(command, env );
				}
				catch( IOException ex )
				{
					// The first IOException triggers a garbage collection and one retry; a second
					// one becomes FailedToExecute.
					if( !bRetried )
					{
						System.gc();
						bRetried = true;
						continue;
					}
					else throw ex;
				}
				catch (RuntimeException rte)
				{
					throw rte;
				}
			}
		}
		catch(IOException ioex)
		{
			if(_verbose) ioex.printStackTrace();
			throw new FailedToExecute();
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			// Index errors while reading the command array reach the caller as INTERNAL carrying
			// the exception text.
			throw new INTERNAL(e.toString());
		}
	}

	public void destroyForStatus(ObjectStatusWrapper sw) {
		// Wrappers of another type are ignored. Otherwise the server process is unregistered from
		// the printer thread and killed, and a pending activation is marked INACTIVE with one
		// waiting thread woken.
		if( sw instanceof ExecObjectStatusWrapper == false )
		{
			if(_verbose) System.out.println("Status wrapper of wrong specific type [" + sw + "]");
			return;
		}

		ExecObjectStatusWrapper osw = (ExecObjectStatusWrapper)sw;
		synchronized(osw)
		{
			if( osw._process != null )
			{
				if( _verbose ) System.out.println("...destruction of a Process for [" 
						+ _impl.repository_id + ";" + _impl.object_name + "]");
				((ExecForwarderFactory)_factory).printerThread().RemoveCommand(osw._process);
				osw._process.destroy();
				// Clearing the field makes later calls skip the destroy step.
				osw._process = null;
			}

			if( osw.status().activation_state == State.WAITING_FOR_ACTIVATION )
			{
				// Woken threads test activation_state, so INACTIVE makes them throw NO_RESPONSE.
				osw.status().activation_state = State.INACTIVE;
				osw.notify();
			}
		}
	}

	public ObjectStatusWrapper createObjectStatusWrapper(int uid, 
			State activation_state, 
			org.omg.CORBA.Object objRef)
	{
		return new ExecObjectStatusWrapper(uid, activation_state, objRef);
	}

	/**
	 * A unique_id of 0 means look up by reference; serialized mode ignores both arguments.
	 */
	public ObjectStatusWrapper getStatus(int unique_id, org.omg.CORBA.Object objRef)
	{
		if( isSerialized() )
		{
			return _getStatusForWaiting();
		}
		else if( unique_id == 0 ) 
			return _getStatusForObjRef(objRef); 
		else
			return _getStatusForUID(unique_id);
	}

	boolean isSerialized()
	{
		return _is_serialized;
	}

	/**
	 * Quotes in place and logs each change, so C:\Program Files\app becomes "C:\Program
	 * Files\app"; elements without a space stay as they are.
	 */
	private static void quoteStringsWithSpaces(String[] strings) 
	{
		for (int ii=0; ii<strings.length; ii++) 
		{
			if (strings[ii].indexOf(' ') >= 0) 
			{
				System.out.println("Converting ["+strings[ii]+"] -->");
				strings[ii] = '"'+strings[ii]+'"';
				System.out.println("--> ["+strings[ii]+"]");
			}
		}
	}

	/**
	 * The command text the printer thread recorded for this forwarder.
	 */
	String getCommand() {
		return ((ExecForwarderFactory)_factory).printerThread().getCommandString(this);
	}

	// builds the command line from the ORB properties, without a unique id
	static String[] getCommand(ORB orb,
			OAD oad, 
			CreationImplDef impl) 
	{
		PropertyManager props = orb.getPropertyManager();
		// Passing -1 keeps the uid argument off non-vbj command lines; vbj lines still get
		// -Dvbroker.orb.oadUID=-1.
		return getCommand(orb, 
				oad, 
				impl, 
				-1, 
				props.getBoolean("vbroker.oad.noIOR", false), 
				props.getBoolean("vbroker.oad.quoteSpaces"), 
				props.getBoolean("vbroker.oad.serialize"));
	}

	static String[] getCommand(ORB orb,
			OAD oad,
			CreationImplDef impl,
			int unique_id,
			boolean oad_noIOR,
			boolean quoteStringsWithSpaces,
			boolean is_serialized) 
	{
		Vector command = new Vector();
		// Exact match, while the factory's path check treats any name starting with "vbj" as a vbj
		// invocation.
		boolean isVBJ = impl.path_name.equals("vbj");
		PropertyManager props = orb.getPropertyManager();

		// highest precedence - vbj
		if( isVBJ )
		{
			// For vbj the launcher named by vbroker.oad.vbj comes first, then -D properties: uid,
			// OAD IOR unless suppressed, each env entry, and the agent port and address when
			// configured; the implementation's args follow.
			command.insertElementAt(props.getString("vbroker.oad.vbj"), command.size());
			command.insertElementAt("-Dvbroker.orb.oadUID="+unique_id, command.size());

			if( oad_noIOR == false )
			{
				String ior = orb.object_to_string(oad);
				command.insertElementAt("-Dvbroker.orb.activationIOR="+ior, command.size());
			}

			for(int ii=0; ii < impl.env.length; ii++)
			{
				command.insertElementAt("-D"+impl.env[ii], command.size());
			}

			String agentPort = null;
			// getString with no default throws BAD_PARAM when the property is unset; the catch
			// leaves agentPort null so no argument is added.
			try { agentPort = props.getString("vbroker.agent.port"); } catch(BAD_PARAM ignoreForDefault) {}
			if( agentPort != null )
			{
				command.insertElementAt("-Dvbroker.agent.port="+agentPort, command.size());
			}

			String agentAddr = null;
			try { agentAddr = props.getString("vbroker.agent.addr", null); } catch(BAD_PARAM ignoreForDefault) {}
			if( agentAddr != null )
			{
				command.insertElementAt("-Dvbroker.agent.addr="+agentAddr, command.size());
			}
		}
		else
		{
			command.insertElementAt(impl.path_name, command.size());
		}

		// check for default Server platform execution
		// this should really be implemented as a strategy on ExecForwarderFactory
		// but for now it is resolved with a simple if branch
		int serverplatform = Server4x;
		String classpath = null;
		// Keys are matched case-sensitively by prefix; the ServerType value is compared ignoring
		// case and a later matching entry overrides an earlier one, while CLASSPATH is kept for
		// 3.x Java command lines.
		for(int ii=0; ii < impl.env.length; ii++)
		{
			if( impl.env[ii].startsWith("ServerType") ) 
			{
				String result = impl.env[ii].substring(impl.env[ii].indexOf("=")+1);
				if( result.equalsIgnoreCase("3xcpp") )
				{
					serverplatform = Server3xCpp;
				}
				else if( result.equalsIgnoreCase("3xjava") )
				{
					serverplatform = Server3xJava;
				}
			}
			else if( impl.env[ii].startsWith("CLASSPATH") )
			{
				classpath = impl.env[ii].substring(impl.env[ii].indexOf("=")+1);
			}
		}

		// Where the args go depends on the platform: 4.x with uid 7 gives [path, args...,
		// -Dvbroker.orb.oadUID=7, -Dvbroker.orb.activationIOR=IOR...], while 3.x Java puts its
		// args last, after the OA properties.
		if( serverplatform == Server3xCpp || serverplatform == Server4x )
		{
			for(int ii=0; ii < impl.args.length; ii++)
			{
				command.insertElementAt(impl.args[ii], command.size());
			}
		}

		// the additional vbroker properties go next, if not vbj
		if( isVBJ == false )
		{
			if( serverplatform == Server3xJava )
			{
				command.insertElementAt("-VBJclasspath", command.size());
				command.insertElementAt(classpath, command.size());
			}

			if( unique_id != -1 )
			{
				if( serverplatform == Server4x )
				{
					command.insertElementAt("-Dvbroker.orb.oadUID="+unique_id, command.size());
				}
				else if( serverplatform == Server3xCpp )
				{
					command.insertElementAt("-OAoad_uid", command.size());
					command.insertElementAt(""+unique_id, command.size());
				}
				else if( serverplatform == Server3xJava )
				{
					command.insertElementAt("-DOAoad_uid="+unique_id, command.size());
				}
			}

			// Non-vbj servers always get the OAD reference, whatever oad_noIOR says.
			String oadIOR = orb.object_to_string(oad);

			if( serverplatform == Server4x )
			{
				command.insertElementAt("-Dvbroker.orb.activationIOR="+oadIOR, command.size());
			}
			else if( serverplatform == Server3xCpp )
			{
				command.insertElementAt("-OAactivateIOR", command.size());
				command.insertElementAt(oadIOR, command.size());
			}
			else if( serverplatform == Server3xJava )
			{
				command.insertElementAt("-DOAactivateIOR="+oadIOR, command.size());
			}
		}

		if( serverplatform == Server3xJava )
		{
			for(int ii=0; ii < impl.args.length; ii++)
			{
				command.insertElementAt(impl.args[ii], command.size());
			}
		}

		// now turn the Vector into a String[]
		String[] sa = new String[command.size()];
		command.copyInto(sa);

		// Quoting runs after assembly, so it covers every element, including paths from args and
		// env.
		if( quoteStringsWithSpaces )
		{
			quoteStringsWithSpaces(sa);
		}

		return sa;
	}

	/**
	 * Keeps the implementation's entries in order, extending CLASSPATH and PATH with the OAD's
	 * own, then appends each standard variable that is missing and has a value in OADImpl.Globals.
	 * Spare slots up to impl.env.length + STANDARD_ENVVARS are filled with the literal "NULL", so
	 * an implementation env of ["PATH=/opt/bin"] yields 11 entries.
	 */
	static String[] getEnv(ORB orb, CreationImplDef impl) 
	{
		PropertyManager vbProps = orb.getPropertyManager();
		char colon = File.pathSeparatorChar;
		boolean classpath = false;
		boolean path = false;
		boolean bes_lic_dir = false;
		boolean bes_lic_default_dir = false;
		boolean osagent_port = false;
		boolean osagent_addr = false;
		boolean shlib_path = false;
		boolean ldlibrary_path = false;
		String[] env = new String[impl.env.length + STANDARD_ENVVARS];

		for (int ii=0; ii<impl.env.length; ii++) 
		{
			String envLine = impl.env[ii];
			// Keys are compared in upper case, so "path=/x" also counts as PATH.
			String upperLine = envLine.toUpperCase();
			if (upperLine.startsWith("CLASSPATH="))
			{
				env[ii] = envLine + colon + OADImpl.Globals._classpath;
				classpath = true;
			}
			else if (upperLine.startsWith("PATH="))
			{
				env[ii] = envLine + colon + OADImpl.Globals._oadPath;
				path = true;
			}
			else if( upperLine.startsWith("BES_LIC_DIR=") )
			{
				env[ii] = envLine;
				bes_lic_dir = true;
			}
			else if( upperLine.startsWith("BES_LIC_DEFAULT_DIR=") )
			{
				env[ii] = envLine;
				bes_lic_default_dir = true;
			}
			else if( upperLine.startsWith("OSAGENT_PORT=") )
			{
				env[ii] = envLine;
				osagent_port = true;
			}
			else if( upperLine.startsWith("OSAGENT_ADDR=") )
			{
				env[ii] = envLine;
				osagent_addr = true;
			}
			else if( upperLine.startsWith("SHLIB_PATH=") )
			{
				env[ii] = envLine;
				shlib_path = true;
			}
			else if( upperLine.startsWith("LD_LIBRARY_PATH=") )
			{
				env[ii] = envLine;
				ldlibrary_path = true;
			}
			else
				env[ii] = envLine;
		}

		int nn = impl.env.length;

		if( classpath == false )
			env[nn++] = "CLASSPATH=" + OADImpl.Globals._classpath;
		if( path == false )
			env[nn++] = "PATH=" + OADImpl.Globals._oadPath;
		if( bes_lic_dir == false )
			env[nn++] = "BES_LIC_DIR=" + OADImpl.Globals._entLicDir;
		if( bes_lic_default_dir == false )
			env[nn++] = "BES_LIC_DEFAULT_DIR=" + OADImpl.Globals._entLicDefDir;
		if( osagent_port == false )
			env[nn++] = "OSAGENT_PORT=" + OADImpl.Globals._agentPort;
		if( osagent_addr == false && OADImpl.Globals._agentAddr != null )
			env[nn++] = "OSAGENT_ADDR=" + OADImpl.Globals._agentAddr;
		if( shlib_path == false && OADImpl.Globals._shlibPath != null )
			env[nn++] = "SHLIB_PATH=" + OADImpl.Globals._shlibPath;
		if( ldlibrary_path == false && OADImpl.Globals._ldLibPathPath != null )
			env[nn++] = "LD_LIBRARY_PATH=" + OADImpl.Globals._ldLibPathPath;
		String sysroot = OADImpl.Globals._systemRoot;
		if( sysroot != null )
			env[nn++] = "SystemRoot=" + sysroot;
		sysroot = OADImpl.Globals._winDir;
		if( sysroot != null )
			env[nn++] = "windir=" + sysroot;
		// pad the environment (neccessary for now)
		for( ;nn < impl.env.length + STANDARD_ENVVARS;	)
			env[nn++] = "NULL";

		String closeFds = "disabled";
		// Read on every call and stored in the static field, overwriting the value used for
		// earlier spawns.
		try { closeFds = vbProps.getString("vbroker.oad.close_fds"); } catch(BAD_PARAM ignoreForDefault) {}
		_close_fds = closeFds;
		return env;
	}
}
