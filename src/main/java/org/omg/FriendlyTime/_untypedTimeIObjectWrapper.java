/*
 * Puts an untyped interceptor in front of a chain of TimeIOperations delegates so that it can
 * observe the year-through-time attribute accessors and reset. _set_next decides whether this
 * object joins the chain. It stores the untyped wrapper and returns itself, or it returns
 * theTarget unchanged when no wrapper applies at getLocation(). Each accessor then brackets the
 * base-class call with pre_method and post_method. The two calls share one Closure and one
 * Environment, so the untyped wrapper can match the before and after of a single call and see any
 * exception raised between them.
 */
package org.omg.FriendlyTime;

import com.mivotro.vbroker.interceptor.ChainUntypedObjectWrapperFactory;
import com.mivotro.vbroker.interceptor.ChainUntypedObjectWrapperFactoryHelper;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.UntypedObjectWrapper;

public final class _untypedTimeIObjectWrapper extends org.omg.FriendlyTime.TimeIObjectWrapper {
  /**
   * Set only by _set_next, and only on the path that returns this. Every wrapped method below
   * dereferences it without a null check, so they rely on being reached through that path.
   */
  private UntypedObjectWrapper _untypedWrapper;
  
  /**
   * Returns the object the caller should use as the next link: this when an untyped wrapper was
   * created, otherwise theTarget, so nothing is intercepted when no wrapper is registered for this
   * location.
   */
  public TimeIOperations _set_next(org.omg.CORBA.ORB _orb, TimeIOperations theTarget,
                                   TimeIOperations next) {
    // The base-class call runs before the factory lookup, and it runs even when this method ends
    // up returning theTarget.
    super._set_next(_orb, theTarget, next);
    ChainUntypedObjectWrapperFactory _wf_chain = null;
    // Any exception from resolving or narrowing the initial reference is rethrown as CORBA
    // INTERNAL carrying only the original exception's toString text, not the cause object.
    try {
      // Narrows it to the Factory
      _wf_chain = ChainUntypedObjectWrapperFactoryHelper.narrow(
          _orb.resolve_initial_references("ChainUntypedObjectWrapperFactory")
      );
    } catch (Exception e) {
      throw new org.omg.CORBA.INTERNAL(e.toString());
    }
    // A null factory or a count below 1 at this location means no untyped wrapper applies. For
    // example, a count of 0 returns theTarget and leaves _untypedWrapper unset.
    if (_wf_chain == null || _wf_chain.count(getLocation()) < 1) {
      return theTarget;
    } else {
      // Create the untyped wrapper; only wrap when one was created
      _untypedWrapper = _wf_chain.create(getTarget(), getLocation());
      // A null result from create is handled like an empty chain and falls back to theTarget.
      if (_untypedWrapper != null)
        return this;
      else
        return theTarget;
    }
  }

  /**
   * Reported to the untyped wrapper as "_get_year". Every getter below uses the "_get_" prefix and
   * every setter "_set_", while reset keeps its plain name.
   */
  public short year() {
    // A fresh Closure per invocation carries state from pre_method to post_method of this one
    // call, and being local it is never shared between calls.
    Closure closure = new Closure();
    // Created before the try block, so if this fails the exception propagates and neither
    // pre_method nor post_method runs.
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      // pre_method sits inside the try, so an exception it throws is recorded in env and
      // post_method still runs. super.year() runs only if pre_method returned normally.
      _untypedWrapper.pre_method("_get_year", getTarget(), closure);
      return super.year();
    } catch (org.omg.CORBA.SystemException systemException) {
      // Recording the exception before rethrowing lets post_method tell a failed call from a
      // successful one, whose env holds no exception.
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      // SystemException is a subclass of RuntimeException, so its clause must come first or it
      // would be unreachable and fail to compile. Errors are not caught, so in that case
      // post_method sees an empty env.
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      // post_method runs on success and on any exception, after the return value is computed but
      // before it reaches the caller. If post_method throws, its exception replaces the result or
      // the original exception.
      _untypedWrapper.post_method("_get_year", getTarget(), env, closure);
    }
  }
  
  /**
   * The argument r goes only to the base class; the untyped wrapper sees just the operation name
   * and target.
   */
  public void year(short r) {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("_set_year", getTarget(), closure);
      super.year(r);
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      _untypedWrapper.post_method("_set_year", getTarget(), env, closure);
    }
  }
  
  public short month() {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("_get_month", getTarget(), closure);
      return super.month();
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      _untypedWrapper.post_method("_get_month", getTarget(), env, closure);
    }
  }
  
  public void month(short r) {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("_set_month", getTarget(), closure);
      super.month(r);
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      _untypedWrapper.post_method("_set_month", getTarget(), env, closure);
    }
  }
  
  public short day() {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("_get_day", getTarget(), closure);
      return super.day();
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      _untypedWrapper.post_method("_get_day", getTarget(), env, closure);
    }
  }
  
  public void day(short r) {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("_set_day", getTarget(), closure);
      super.day(r);
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      _untypedWrapper.post_method("_set_day", getTarget(), env, closure);
    }
  }
  
  public short hour() {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("_get_hour", getTarget(), closure);
      return super.hour();
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      _untypedWrapper.post_method("_get_hour", getTarget(), env, closure);
    }
  }
  
  public void hour(short r) {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("_set_hour", getTarget(), closure);
      super.hour(r);
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      _untypedWrapper.post_method("_set_hour", getTarget(), env, closure);
    }
  }
  
  public short minute() {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("_get_minute", getTarget(), closure);
      return super.minute();
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      _untypedWrapper.post_method("_get_minute", getTarget(), env, closure);
    }
  }
  
  public void minute(short r) {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("_set_minute", getTarget(), closure);
      super.minute(r);
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      _untypedWrapper.post_method("_set_minute", getTarget(), env, closure);
    }
  }
  
  public short second() {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("_get_second", getTarget(), closure);
      return super.second();
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      _untypedWrapper.post_method("_get_second", getTarget(), env, closure);
    }
  }
  
  public void second(short r) {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("_set_second", getTarget(), closure);
      super.second(r);
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      _untypedWrapper.post_method("_set_second", getTarget(), env, closure);
    }
  }
  
  public short microsecond() {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("_get_microsecond", getTarget(), closure);
      return super.microsecond();
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      _untypedWrapper.post_method("_get_microsecond", getTarget(), env, closure);
    }
  }
  
  public void microsecond(short r) {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("_set_microsecond", getTarget(), closure);
      super.microsecond(r);
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      _untypedWrapper.post_method("_set_microsecond", getTarget(), env, closure);
    }
  }
  
  /**
   * The bracket is the same even though time carries a long rather than a short, reported as
   * "_get_time".
   */
  public long time() {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("_get_time", getTarget(), closure);
      return super.time();
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      _untypedWrapper.post_method("_get_time", getTarget(), env, closure);
    }
  }
  
  public void time(long r) {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("_set_time", getTarget(), closure);
      super.time(r);
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      _untypedWrapper.post_method("_set_time", getTarget(), env, closure);
    }
  }
  
  /**
   * reset takes no argument and returns nothing, and is reported under its plain operation name.
   */
  public void reset() {
    Closure closure = new Closure();
    org.omg.CORBA.Environment env = getTarget()._orb().create_environment();
    try {
      _untypedWrapper.pre_method("reset", getTarget(), closure);
      super.reset();
    } catch (org.omg.CORBA.SystemException systemException) {
      env.exception(systemException);
      throw systemException;
    } catch (java.lang.RuntimeException runtimeException) {
      env.exception(runtimeException);
      throw runtimeException;
    } finally {
      _untypedWrapper.post_method("reset", getTarget(), env, closure);
    }
  }
  
}
