package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.poa.AdapterManager;
import com.mivotro.vbroker.poa.TPIiopBOA;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.PortableServer.Servant;

/**
 * The "BOA" container: one child for each BOA the program has initialized, a TPBOA for a thread
 * pool adapter and a TSBOA for a thread-per-session one.
 */
public class BOAImpl extends DynamicContainerImpl {

    public BOAImpl(ORB aORB) {
	super(aORB);
    }

    /**
     * Returns adapter names in the order the manager enumerates them. With no initialized adapters
     * the result is an empty array, not null.
     */
    protected String[] currentNames() {
	AdapterManager am = _orb.adapterManager();
	Vector names = new Vector();
	Enumeration e = am.getAdapters();
	while (e.hasMoreElements()) {
	    String name = (String) e.nextElement();
	    // adapters not yet initialized have no server engine to describe
	    if (am.getAdapter(name) != null)
		names.addElement(name);
	}
	String[] result = new String[names.size()];
	names.copyInto(result);
	return result;
    }

    /**
     * Called only for names that currentNames returned, and those were kept only when getAdapter
     * gave a non-null adapter.
     */
    protected Servant createChild(String name) {
	com.mivotro.vbroker.poa.BOAImpl boa = _orb.adapterManager().getAdapter(name);
	// Any adapter that is not a TPIiopBOA is described as a TSBOA.
	if (boa instanceof TPIiopBOA)
	    return new TPBOA(_orb, name, boa.serverEngineName());
	return new TSBOA(_orb, name, boa.serverEngineName());
    }
}
