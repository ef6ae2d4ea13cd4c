/*
 * Runs an array of bind interceptors as one: bind calls them forwards, each able to replace the
 * IOR, and stores a ClosureChain in the caller's closure recording the last interceptor reached;
 * the other three callbacks read it and walk backwards from there, throwing INTERNAL if bind never
 * set it.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.IOP.IORValue;

import org.omg.CORBA.Environment;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;

class ChainBindInterceptorImpl implements BindInterceptor {
    private BindInterceptor[] _interceptors;

    private ORB _orb;

    ChainBindInterceptorImpl(ORB orb, BindInterceptor[] interceptors)
    {
	_orb = orb;
	_interceptors = interceptors;
    }

    public void update(BindInterceptor[] interceptors)
    {
	_interceptors = interceptors;
    }

    public IORValue bind(
	IORValue original_ior,
	org.omg.CORBA.Object locate_object,
	boolean using_forward_ior,
	Closure closure
    )
    {
	/*
	 * Assign a fresh closure chain for this bind.
	 */
	ClosureChain current = new ClosureChain(_interceptors.length);
	closure.object = current;
	// index stays -1 until the first interceptor runs, so the backward loops in the other
	// callbacks do nothing if none was called; it ends at the last interceptor invoked, including
	// one that threw.
	current.index = -1;
	boolean updated = false;
	IORValue reply = original_ior;
	try {
	    for (int i = 0; i < _interceptors.length; i++) {
		/*
		 * Call the interceptor.
		 */
		current.index = i;
		// Each interceptor sees the IOR produced by the previous one and gets its own closure
		// slot; a null result keeps the current IOR.
		IORValue new_ior = _interceptors[i].bind(reply, locate_object, using_forward_ior, current.closures[i]);
		if (new_ior != null)
		{
		    updated = true;
		    reply = new_ior;
		}
	    }
	} catch (RuntimeException ex) {
	    Environment environment = _orb.create_environment();
	    environment.exception(ex);
	    // The interceptors reached so far, starting from the one that threw and going back to the
	    // first, are told of the failure before the exception propagates.
	    exception_occurred(reply, locate_object, environment, closure);
	    throw ex;
	}
	// Example: of three interceptors, only the second returns IOR B, so B is returned unless it
	// equals the original, which is reported as null.
	if (!updated || original_ior.equals(reply))
	    return null;
	else
	    return reply;
    }

    public IORValue bind_failed(IORValue failed_ior, org.omg.CORBA.Object locate_object, Closure closure)
    {
	ClosureChain current = (ClosureChain)closure.object;
	if (current == null)
	    throw new INTERNAL();
	/*
	 * Walk the chain backwards.
	 */
	boolean updated = false;
	IORValue reply = failed_ior;
	// Exceptions from one interceptor are ignored so the others still get a chance to substitute
	// an IOR.
	for (int i = current.index; i >= 0; --i) {
	    try {
		IORValue new_ior = _interceptors[i].bind_failed(reply, locate_object, current.closures[i]);
		if (new_ior != null)
		{
		    updated = true;
		    reply = new_ior;
		}
	    } catch (RuntimeException ex) {
	    }
	}
	if (!updated || failed_ior.equals(reply))
	    return null;
	else
	    return reply;
    }

    public void bind_succeeded(
	IORValue succeeded_ior,
	org.omg.CORBA.Object locate_object,
	int bind_result,
	InterceptorManagerControl interceptor_manager,
	Closure closure
    )
    {
	ClosureChain current = (ClosureChain)closure.object;
	if (current == null)
	    throw new INTERNAL();
	/*
	 * Walk the chain backwards.
	 */
	for (int i = current.index; i >= 0; --i) {
	    try {
		_interceptors[i].bind_succeeded(succeeded_ior, locate_object, bind_result, interceptor_manager, current.closures[i]);
		current.index = i;
	    } catch (RuntimeException ex) {
	    }
	}
    }

    public void exception_occurred(
	IORValue target_ior,
	org.omg.CORBA.Object target_object,
	Environment environment,
	Closure closure
    )
    {
	ClosureChain current = (ClosureChain)closure.object;
	if (current == null)
	    throw new INTERNAL();
	/*
	 * Walk the chain backwards.
	 */
	for (int i = current.index; i >= 0; --i) {
	    try {
		_interceptors[i].exception_occurred(target_ior, target_object, environment, current.closures[i]);
	    } catch (RuntimeException ex) {
	    }
	}
    }

}
