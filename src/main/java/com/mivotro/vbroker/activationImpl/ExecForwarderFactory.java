/*
 * Builds one ExecForwarder per registered implementation, first checking that a vbj class loads or
 * an executable file exists when the OAD asks for verification. The factory also supplies shared
 * services: a lazily started printer thread, the OAD reference, the POA, the timeout and a uid
 * counter, with most accessors synchronized on the factory.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.InvalidPath;
import com.mivotro.vbroker.Activation.OAD;
import com.mivotro.vbroker.extension.CreationImplDef;

import java.io.File;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

class ExecForwarderFactory
implements ForwarderFactory
{
	private ExecPrinterThread _printerThread;
	OADImpl _oad;
	private POA _poa;
	private boolean _verbose;
	private boolean _destroy_on_removal = false;
	private int     _uidCounter;
	private ORB     _orb;

	ExecForwarderFactory(POA poa, ORB orb, OADImpl oad, boolean verbose, boolean destroy_on_removal)
	{
		_poa = poa;
		_orb = orb;
		_oad = oad;
		_verbose = verbose;
		_destroy_on_removal = destroy_on_removal;
		_uidCounter = 0;
	}

	synchronized ExecPrinterThread printerThread()
	{
		// Created on first use under the factory lock, so every forwarder shares one printer
		// thread.
		if(_printerThread == null) _printerThread = new ExecPrinterThread(_verbose);
		return _printerThread;
	}

	public Forwarder createForwarder(CreationImplDef impl)
	throws InvalidPath
	{
		// The impl can be a 'vbj invocation where the implName is a Java classname'
		if( _oad.verify_registration() == true )
		{
			// For vbj, args[0] is checked with Class.forName unless it starts with "-", and a
			// missing class raises InvalidPath; an empty args array raises INTERNAL. Other path
			// names must name an existing file.
			boolean isvbj = impl.path_name.startsWith("vbj");
			if( isvbj )
			{
				if(impl.args[0].startsWith("-") == false)
				{
					try
					{
						if(_verbose) System.out.println("Verifying classname [" + impl.args[0] + "]");
						Class.forName(impl.args[0]);
					}
					catch( IllegalArgumentException iae ) 
					{
						throw new InvalidPath();
					}
					catch( NoClassDefFoundError ncdfe )
					{
						throw new InvalidPath();
					}
					catch( ClassNotFoundException cnfe )
					{
						throw new InvalidPath();
					}
					catch( ArrayIndexOutOfBoundsException obe )
					{
						throw new INTERNAL("Expected classname not found in slot 0 of argument list");
					}
				}
			}
			else
			{
				File exec = new File(impl.path_name);
				if(exec.isFile() == false)
					throw new InvalidPath();
			}
		}

		// The OAD flags are read once here, so later changes on the OAD don't reach forwarders
		// already created.
		return new ExecForwarder(impl, 
				this, 
				_verbose,
				_oad.quoteSpaces(), 
				_oad._serialize,
				_oad._no_ior,
				_oad._no_env);
	}

	public synchronized OAD oad() { return _oad._this(); }

	public synchronized POA poa() { return _poa; }

	public synchronized int timeout() { return _oad.Timeout(); }

	public synchronized void destroy_on_removal(boolean destroy_on_removal)
	{
		_destroy_on_removal =  destroy_on_removal;
	}

	public synchronized boolean destroy_on_removal()
	{
		return _destroy_on_removal;
	}

	public synchronized int nextUID()
	{
		// Never returns 0, since getStatus treats uid 0 as a lookup by reference; when the counter
		// overflows around to 0 it advances to 1.
		_uidCounter++;
		if( _uidCounter == 0 ) _uidCounter++;
		return _uidCounter;
	}
}
