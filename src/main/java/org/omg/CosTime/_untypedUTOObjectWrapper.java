/*
 * Wraps a UTO target so that a registered untyped wrapper is called before and after each UTO
 * attribute read and operation. _set_next must run first: it looks up the wrapper factory from the
 * ORB and, when the factory has wrappers for this location, keeps one in _untypedWrapper and
 * returns this wrapper so that it joins the chain. When no wrapper is available it returns the
 * target, so this wrapper is left out. Every intercepted method then follows one pattern: create a
 * Closure and an Environment, call pre_method, delegate to the superclass, record any runtime
 * exception in the Environment, and call post_method in a finally block.
 */
package org.omg.CosTime;

import com.mivotro.vbroker.interceptor.ChainUntypedObjectWrapperFactory;
import com.mivotro.vbroker.interceptor.ChainUntypedObjectWrapperFactoryHelper;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.UntypedObjectWrapper;

import org.omg.CORBA.Environment;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.TimeBase.UtcT;

/**
 * A special wrapper for the UTO interface.  This wrapper 
 * is an interceptor that is only put into the chain when
 * untyped wrappers are registered for its location.
 *
 */
public final class _untypedUTOObjectWrapper extends UTOObjectWrapper {

    /**
     * The untyped wrapper that receives the callbacks around
     * each method call
     */
    private UntypedObjectWrapper _untypedWrapper = null;

    /**
     * Establishes the next wrapper and creates the untyped wrapper
     * when the factory provides one for this location.
     */
    public UTOOperations _set_next(ORB orb, UTOOperations target, UTOOperations parent) {
        // The superclass records the target, parent and ORB first, because getTarget() and
        // getLocation() are used below.
        super._set_next(orb, target, parent);
        
        ChainUntypedObjectWrapperFactory factory;
        
        try {
	    // Resolves the factory through the ORB's initial references; if resolving or narrowing
	    // fails, the cause is rethrown as a CORBA INTERNAL system exception.
	    factory = ChainUntypedObjectWrapperFactoryHelper.narrow(
			        orb.resolve_initial_references("ChainUntypedObjectWrapperFactory"));
        } catch ( Exception ex ) {
	    throw new INTERNAL(ex.toString());
        }		    

	// A count below one means no untyped wrappers are registered for this location, so returning
	// the target keeps this interceptor out of the chain.
	if (factory == null || factory.count(getLocation()) < 1) {
	    return target;
	} else {
	    // Initialize the untyped/scriptable wrapper
	    _untypedWrapper =
		factory.create(getTarget(), getLocation()); 
	    
	    // Returning this is the only path where _untypedWrapper is non-null, and the intercepted
	    // methods below rely on that.
	    if (_untypedWrapper != null) {
		return this;
	    } else {
		return target;
	    }
	}
    }


    /**
     * Perform callbacks before and after executing the method. 
     * 
     */ 
    public long time() {
        // The same Closure goes to both pre_method and post_method, so state stored before the
        // call is still there after it.
        Closure closure = new Closure();
        Environment env = getTarget()._orb().create_environment(); 
        try {	        
	    // Attribute reads are reported under the IDL getter name "_get_" plus the attribute name,
	    // which matches the operation name used on the wire.
	    _untypedWrapper.pre_method("_get_time", getTarget(), closure);
	    return super.time();
        } catch (org.omg.CORBA.SystemException ex) {
            // SystemException is a RuntimeException, so CORBA errors are caught by this first
            // clause and other runtime errors by the next; both are recorded in env and rethrown
            // unchanged.
            env.exception(ex);
            throw ex;
        } catch (java.lang.RuntimeException ex) {
            env.exception(ex);
            throw ex;
        } finally {
	    // Runs on success and on failure, so every pre_method call is paired with a post_method
	    // call; on success env holds no exception.
	    _untypedWrapper.post_method("_get_time", getTarget(), env, closure);
        }
    }

    /**
     * Perform callbacks before and after executing the method. 
     * 
     */ 
    public long inaccuracy() {
        Closure closure = new Closure();
        Environment env = getTarget()._orb().create_environment(); 
        try {	        
	    // As with time, the attribute read is reported as "_get_inaccuracy".
	    _untypedWrapper.pre_method("_get_inaccuracy", getTarget(), closure);
	    return super.inaccuracy();
        } catch (org.omg.CORBA.SystemException ex) {
            env.exception(ex);
            throw ex;
        } catch (java.lang.RuntimeException ex) {
            env.exception(ex);
            throw ex;
        } finally {
	    _untypedWrapper.post_method("_get_inaccuracy", getTarget(), env, closure);
        }
    }

    /**
     * Perform callbacks before and after executing the method. 
     * 
     */ 
    public short tdf() {
        Closure closure = new Closure();
        Environment env = getTarget()._orb().create_environment(); 
        try {	        
	    // Reported as "_get_tdf" for the same reason.
	    _untypedWrapper.pre_method("_get_tdf", getTarget(), closure);
	    return super.tdf();
        } catch (org.omg.CORBA.SystemException ex) {
            env.exception(ex);
            throw ex;
        } catch (java.lang.RuntimeException ex) {
            env.exception(ex);
            throw ex;
        } finally {
	    _untypedWrapper.post_method("_get_tdf", getTarget(), env, closure);
        }
    }

    /**
     * Perform callbacks before and after executing the method. 
     * 
     */ 
    public UtcT utc_time() {
        Closure closure = new Closure();
        Environment env = getTarget()._orb().create_environment(); 
        try {	        
	    // Reported as "_get_utc_time".
	    _untypedWrapper.pre_method("_get_utc_time", getTarget(), closure);
	    return super.utc_time();
        } catch (org.omg.CORBA.SystemException ex) {
            env.exception(ex);
            throw ex;
        } catch (java.lang.RuntimeException ex) {
            env.exception(ex);
            throw ex;
        } finally {
	    _untypedWrapper.post_method("_get_utc_time", getTarget(), env, closure);
        }
    }

    /**
     * Perform callbacks before and after executing the method. 
     * 
     */ 
    public org.omg.CosTime.UTO absolute_time() {
        Closure closure = new Closure();
        Environment env = getTarget()._orb().create_environment(); 
        try {	        
	    // Operations, as opposed to attributes, are reported under their plain IDL name.
	    _untypedWrapper.pre_method("absolute_time", getTarget(), closure);
	    return super.absolute_time();
        } catch (org.omg.CORBA.SystemException ex) {
            env.exception(ex);
            throw ex;
        } catch (java.lang.RuntimeException ex) {
            env.exception(ex);
            throw ex;
        } finally {
	    _untypedWrapper.post_method("absolute_time", getTarget(), env, closure);
        }
    }

    /**
     * Perform callbacks before and after executing the method. 
     * 
     */ 
    public org.omg.CosTime.TimeComparison compare_time(org.omg.CosTime.ComparisonType op, org.omg.CosTime.UTO utouto) {
        Closure closure = new Closure();
        Environment env = getTarget()._orb().create_environment(); 
        try {	        
	    // Only the operation name and target reach the callback; the op and utouto arguments are
	    // passed to the superclass call alone.
	    _untypedWrapper.pre_method("compare_time", getTarget(), closure);
	    return super.compare_time(op, utouto);
        } catch (org.omg.CORBA.SystemException ex) {
            env.exception(ex);
            throw ex;
        } catch (java.lang.RuntimeException ex) {
            env.exception(ex);
            throw ex;
        } finally {
	    _untypedWrapper.post_method("compare_time", getTarget(), env, closure);
        }
    }

    /**
     * Perform callbacks before and after executing the method. 
     * 
     */ 
    public org.omg.CosTime.TIO time_to_interval(org.omg.CosTime.UTO utouto) {
        Closure closure = new Closure();
        Environment env = getTarget()._orb().create_environment(); 
        try {	        
	    _untypedWrapper.pre_method("time_to_interval", getTarget(), closure);
	    return super.time_to_interval(utouto);
        } catch (org.omg.CORBA.SystemException ex) {
            env.exception(ex);
            throw ex;
        } catch (java.lang.RuntimeException ex) {
            env.exception(ex);
            throw ex;
        } finally {
	    _untypedWrapper.post_method("time_to_interval", getTarget(), env, closure);
        }
    }

    /**
     * Perform callbacks before and after executing the method. 
     * 
     */ 
    public org.omg.CosTime.TIO interval() {
        Closure closure = new Closure();
        Environment env = getTarget()._orb().create_environment(); 
        try {	        
	    _untypedWrapper.pre_method("interval", getTarget(), closure);
	    return super.interval();
        } catch (org.omg.CORBA.SystemException ex) {
            env.exception(ex);
            throw ex;
        } catch (java.lang.RuntimeException ex) {
            env.exception(ex);
            throw ex;
        } finally {
	    _untypedWrapper.post_method("interval", getTarget(), env, closure);
        }
    }


}
