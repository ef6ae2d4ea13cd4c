package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.poa.POAImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.omg.CORBA.PolicyListHolder;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.InvalidPolicy;

/**
 * Calls each POA life cycle interceptor, keeping per-thread state so a nested create of the same
 * POA does not call the same interceptor again.
 */
public class ChainPOALifeCycleInterceptor implements POALifeCycleInterceptor {

    private POALifeCycleInterceptor[] _interceptors;
    private ThreadLocal               _current = new ThreadLocal();

    ChainPOALifeCycleInterceptor(POALifeCycleInterceptor[] interceptors) {
	_interceptors = interceptors;
    }

    protected void update(POALifeCycleInterceptor[] interceptors)
    {
	_interceptors = interceptors;
    }

    protected int length()
    {
	return _interceptors.length;
    }

    /**
     * Per the PortableServerExt specification.
     */
    public void create(POA poa, PolicyListHolder policies, IORValueHolder target_ior, InterceptorManagerControl interceptor_manager_control) throws InvalidPolicy {
	/*
	 * loop through the POA chain calling the create call for each
	 * POA interceptor not already creating this POA on this thread.
	 */
	if (_current.get() == null)
	    _current.set(new ArrayList());
	// current lists name and interceptor pairs whose create is running on this thread.
	ArrayList current = (ArrayList)_current.get();
	ArrayList created = new ArrayList();
	String poa_name = ((POAImpl)poa).the_full_name();
	try {
	for (int i = 0; i < _interceptors.length; i++) {
	    Entry entry = new Entry(poa_name, _interceptors[i]);
	    if (!current.contains(entry)) {
		current.add(entry);
		created.add(entry);
		// The entry is added before the call so a create that re-enters for the same POA skips
		// this interceptor.
		_interceptors[i].create(poa, policies, target_ior, interceptor_manager_control);
	    }
	}
	} finally {
	/*
	 * Clear out thread local storage if not used to allow garbage
	 * collection.  The list will be cleaned and possibly not empty.
	 * We clean it since we don't know for sure that this thread
	 * will be calling this interceptor chain again.
	 */
	Collections.reverse(created);
	// Only the entries added by this call are removed, newest first, leaving those of outer calls
	// in place.
	Iterator si = created.iterator();
	while (si.hasNext()) {
	    Object next = si.next();
	    // This cleanup runs even if create throws, so the entries do not stay on the thread.
	    current.remove(current.indexOf(next));
	}
	if (current.isEmpty())
	    _current.set(null);
	}
    }
    /**
     * Per the PortableServerExt specification.
     */
    public void destroy(POA poa) {
	/*
	 * loop through the POA chain calling the destroy call for each
	 * POA interceptor.
	 */
	for (int i = 0; i < _interceptors.length; i++) {
	    // A failing destroy does not stop the others from running.
	    try {
		_interceptors[i].destroy(poa);
	    } catch (RuntimeException e) {
	    }
	}
    }

    class Entry {
	private String _poa_name;
	private POALifeCycleInterceptor _interc;
	Entry(String poa_name, POALifeCycleInterceptor interc) {
	    _poa_name = poa_name;
	    _interc = interc;
	}
	/**
	 * Equality is by full POA name and interceptor identity; hashCode is not overridden, so Entry
	 * fits lists only, not hash-based sets.
	 */
	public boolean equals(Object o) {
	    if (o instanceof Entry) {
		Entry e = (Entry)o;
		if (_poa_name.equals(e._poa_name) && (_interc == e._interc))
		    return true;
	    }
	    return false;
	}
    }
}
