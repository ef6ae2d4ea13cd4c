/*
 * Puts an untyped interceptor in front of TimeServiceOperations calls, the same way the TimeI
 * wrapper does. _set_next joins the chain only when the ORB's chain factory yields an untyped
 * wrapper for getLocation(). Each service operation is then bracketed by pre_method and
 * post_method, which share a per-call Closure and Environment. Operations declared to throw
 * TimeUnavailable also record that user exception in the Environment before rethrowing it.
 */
package org.omg.FriendlyTime;

import com.mivotro.vbroker.interceptor.ChainUntypedObjectWrapperFactory;
import com.mivotro.vbroker.interceptor.ChainUntypedObjectWrapperFactoryHelper;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.UntypedObjectWrapper;

public final class _untypedTimeServiceObjectWrapper extends org.omg.FriendlyTime.TimeServiceObjectWrapper {
  /**
   * Non-null only after _set_next has returned this; the operations below call it without
   * checking.
   */
  private UntypedObjectWrapper _untypedWrapper;
  
  public TimeServiceOperations _set_next(org.omg.CORBA.ORB _orb, TimeServiceOperations theTarget,
                                         TimeServiceOperations next) {
    super._set_next(_orb, theTarget, next);
    ChainUntypedObjectWrapperFactory _wf_chain = null;
    try {
      // Narrows it to the Factory
      _wf_chain = ChainUntypedObjectWrapperFactoryHelper.narrow(
          _orb.resolve_initial_references("ChainUntypedObjectWrapperFactory")
      );
    } catch (Exception e) {
      // Resolution or narrowing failures of any kind surface to the caller as CORBA INTERNAL
      // carrying only the original exception's text.
      throw new org.omg.CORBA.INTERNAL(e.toString());
    }
    // With no factory, or a count below 1 at this location, the caller is handed theTarget itself
    // and this wrapper stays out of the chain.
    if (_wf_chain == null || _wf_chain.count(getLocation()) < 1) {
      return theTarget;
    } else {
      // Create the untyped wrapper; only wrap when one was created
      _untypedWrapper = _wf_chain.create(getTarget(), getLocation());
      if (_untypedWrapper != null)
        return this;
      else
        return theTarget;
    }
  }

  public org.omg.CosTime.UTO universal_time()  throws org.omg.CosTime.TimeUnavailable
 {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("universal_time", getTarget(), closure);
      return super.universal_time();
    } catch (org.omg.CosTime.TimeUnavailable userException) {
      // TimeUnavailable is a checked user exception and needs its own clause, which is independent
      // of the SystemException and RuntimeException ones. It is recorded in env so post_method
      // sees it like any other failure.
      env.exception(userException);
      throw userException;
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      // post_method runs whether the call returned a UTO or threw, including when pre_method
      // itself threw.
      _untypedWrapper.post_method("universal_time", getTarget(), env, closure);
    }
  }
  
  public org.omg.CosTime.UTO secure_universal_time()  throws org.omg.CosTime.TimeUnavailable
 {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("secure_universal_time", getTarget(), closure);
      return super.secure_universal_time();
    } catch (org.omg.CosTime.TimeUnavailable userException) {
      // Same handling as universal_time: the user exception is recorded, then rethrown unchanged.
      env.exception(userException);
      throw userException;
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      _untypedWrapper.post_method("secure_universal_time", getTarget(), env, closure);
    }
  }
  
  /**
   * The three arguments reach the base class unchanged. The untyped wrapper receives only the
   * operation name and target, not the values.
   */
  public org.omg.CosTime.UTO new_universal_time(long time, long inacclo, short inacchi) {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("new_universal_time", getTarget(), closure);
      return super.new_universal_time(time, inacclo, inacchi);
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      _untypedWrapper.post_method("new_universal_time", getTarget(), env, closure);
    }
  }
  
  /**
   * Like the other non-throwing operations, only system and runtime exceptions are recorded here,
   * since no user exception is declared.
   */
  public org.omg.CosTime.UTO uto_from_utc(org.omg.TimeBase.UtcT utc) {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("uto_from_utc", getTarget(), closure);
      return super.uto_from_utc(utc);
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      _untypedWrapper.post_method("uto_from_utc", getTarget(), env, closure);
    }
  }
  
  /**
   * Without a declared user exception, this has only the SystemException and RuntimeException
   * clauses.
   */
  public org.omg.CosTime.TIO new_interval(long inacclo, long inacchi) {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("new_interval", getTarget(), closure);
      return super.new_interval(inacclo, inacchi);
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      _untypedWrapper.post_method("new_interval", getTarget(), env, closure);
    }
  }
  
  /**
   * The TimeI result is returned unchanged and is not passed to post_method, which receives only
   * the name, target, env and closure.
   */
  public TimeI time() {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("time", getTarget(), closure);
      return super.time();
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      _untypedWrapper.post_method("time", getTarget(), env, closure);
    }
  }
  
}
