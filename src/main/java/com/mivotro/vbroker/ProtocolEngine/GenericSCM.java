/*
 * Base for server connection managers. The constructor reads settings under the prefix
 * vbroker.se.<engine>.scm.<name> to decide bidirectional import and export. It then finds the
 * dispatcher and listener factories registered with the ORB's engine manager and creates one of
 * each. Subclasses reach the ORB, engine, dispatcher and listener through protected fields once
 * the constructor returns.
 */
package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.INITIALIZE;

public abstract class GenericSCM implements ServerConnectionManager {

    protected String _name;
    protected ORB _orb;
    protected RequestDispatcher _dispatcher;
    protected Listener _listener;
    protected ServerEngine _engine;
    protected boolean _exportBiDir = false;
    protected boolean _importBiDir = false;


    public String getName() {
	return _name;
    }

    public ServerEngine getEngine() {
	return _engine;
    }

    public boolean exportBiDir() {
	return _exportBiDir;
    }

    public boolean importBiDir() {
	return _importBiDir;
    }

    protected GenericSCM(ORB orb,
                   ServerEngine engine,
                   String name,
                   boolean nio) {

	String tmp = null;
	_orb = orb;
	_engine = engine;
	_name = name;
	EngineManager engineManager = orb.protocolManager();
	String scmNamePrefix;

	PropertyManager pm = orb.getPropertyManager();

	scmNamePrefix = "vbroker.se." + engine.getName() + ".scm." + _name;

	/* BiDir import and export follow the enableBiDir orb property
	   unless overridden by the per-manager properties */

	tmp = pm.getString(scmNamePrefix + ".manager." + 
			   "exportBiDir", "notset");
	// A per-manager exportBiDir value takes precedence; only when it is unset does
	// vbroker.orb.enableBiDir apply, where client or both turn export on. Example:
	// enableBiDir=both with no per-manager values sets both export and import to true.
	if ("notset".equals(tmp)) {
	    String pval = pm.getString("vbroker.orb.enableBiDir", "none");
	    if ("client".equals(pval) || 
		"both".equals(pval))
		_exportBiDir = true;
	} else {
	    // Any explicit value other than the exact string true turns export off.
	    _exportBiDir = ("true".equals(tmp));
	}

	tmp = pm.getString(scmNamePrefix + ".manager." +
			   "importBiDir", "notset");
	// Import follows the same pattern, but the ORB-wide values that enable it are server or both.
	if ("notset".equals(tmp)) {
	    String pval = pm.getString("vbroker.orb.enableBiDir", "none");
	    if ("server".equals(pval) ||
		"both".equals(pval))
		_importBiDir = true;
	} else {
	    _importBiDir = ("true".equals(tmp));
	}

	// pick dispatcher

	tmp = pm.getString(scmNamePrefix + ".dispatcher." + "type");
	// The dispatcher type has no default, so an unset property stops construction.
	if (tmp == null) {
	    throw new INITIALIZE("No dispatcher specified for server engine named: " + name);
	}

	// NIO managers look up a separately registered factory whose name has a _nio suffix: type x
	// becomes x_nio.
	if(nio) {
	    tmp = tmp + "_nio";
	}
	DispatcherFactory dispFact = (DispatcherFactory)
	    engineManager.getDispatcher(tmp);
	if (dispFact == null) {
	    throw new INITIALIZE("Dispatcher type " + tmp + " specified for server engine " + name + " not installed.");
	}
	// The dispatcher reads its own settings under this manager's .dispatcher. prefix.
	_dispatcher = dispFact.create(this, scmNamePrefix + ".dispatcher."); 


	// pick listener

	tmp = pm.getString(scmNamePrefix + ".listener." + "type");

	if(nio) {
	    tmp = tmp + "_nio";
	}
	ListenerFactory lisFact = (ListenerFactory)
	    engineManager.getListener(tmp);
	if (lisFact == null) {
	    throw new INITIALIZE("Listener type " + tmp + " specified for server engine " + name + " not installed.");
	}
	// The listener gets two prefixes, .listener. and .connection., so listener and connection
	// settings are read from separate keys.
	_listener = lisFact.create(this, scmNamePrefix + ".listener.", scmNamePrefix + ".connection.");
    }

}
