/*
 * Places untyped interceptors around TimeService calls. _set_next keeps this wrapper in the chain
 * only when the chain factory yields an untyped wrapper for this location. Each operation then
 * brackets the call to the next link, made through super, with pre_method and post_method, which
 * share one Closure. Any thrown exception, including the checked TimeUnavailable, is recorded in
 * an Environment before post_method runs.
 */
package org.omg.CosTime;

import com.mivotro.vbroker.interceptor.ChainUntypedObjectWrapperFactory;
import com.mivotro.vbroker.interceptor.ChainUntypedObjectWrapperFactoryHelper;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.UntypedObjectWrapper;

import org.omg.CORBA.Environment;
import org.omg.CORBA.ORB;

final public class _untypedTimeServiceObjectWrapper extends org.omg.CosTime.TimeServiceObjectWrapper {
	public _untypedTimeServiceObjectWrapper() {}

	/**
	 * super._set_next runs first, before getLocation and getTarget are read below. The method
	 * returns target instead of this when no untyped wrapper applies here.
	 */
	public TimeServiceOperations _set_next(ORB orb, TimeServiceOperations target, TimeServiceOperations next) {
		super._set_next(orb, target, next);
		ChainUntypedObjectWrapperFactory chainFactory;
		try {
			chainFactory = ChainUntypedObjectWrapperFactoryHelper.narrow(orb.resolve_initial_references("ChainUntypedObjectWrapperFactory"));
		} catch(Exception ex) {
			// A failed resolve or narrow surfaces as CORBA INTERNAL with the original exception's
			// text.
			throw new org.omg.CORBA.INTERNAL(ex.toString());
		}
		if (chainFactory == null) return target;
		// A count below one means no untyped wrapper factories are registered for this location,
		// so there is nothing to interpose.
		if (chainFactory.count(getLocation()) < 1) return target;
		_untypedWrapper = chainFactory.create(getTarget(), getLocation());
		if (_untypedWrapper == null) return target;
		return this;
	}

	/**
	 * Assigned only by _set_next; each operation dereferences it in both pre_method and
	 * post_method.
	 */
	private UntypedObjectWrapper _untypedWrapper;

	public org.omg.CosTime.UTO universal_time() throws org.omg.CosTime.TimeUnavailable {
		// One closure per invocation, passed to both hooks so they can share state for this call.
		final Closure _closure = new Closure();
		// Created from the target's ORB to carry any exception through to post_method.
		Environment _environment = getTarget()._orb().create_environment();
		try {
			_untypedWrapper.pre_method("universal_time", getTarget(), _closure);

			return super.universal_time();
		} catch(org.omg.CosTime.TimeUnavailable ex) {
			_environment.exception(ex);
			throw ex;
		} catch(org.omg.CORBA.SystemException ex) {
			_environment.exception(ex);
			throw ex;
		} catch(RuntimeException t) {
			_environment.exception(t);
			throw t;
		} finally {
			// Runs whether pre_method, the next link or neither threw; an Error skips recording,
			// so the environment then holds no exception.
			_untypedWrapper.post_method("universal_time", getTarget(), _environment, _closure);
		}
	}

	public org.omg.CosTime.UTO secure_universal_time() throws org.omg.CosTime.TimeUnavailable {
		final Closure _closure = new Closure();
		Environment _environment = getTarget()._orb().create_environment();
		try {
			_untypedWrapper.pre_method("secure_universal_time", getTarget(), _closure);

			return super.secure_universal_time();
		} catch(org.omg.CosTime.TimeUnavailable ex) {
			_environment.exception(ex);
			throw ex;
		} catch(org.omg.CORBA.SystemException ex) {
			_environment.exception(ex);
			throw ex;
		} catch(RuntimeException t) {
			_environment.exception(t);
			throw t;
		} finally {
			_untypedWrapper.post_method("secure_universal_time", getTarget(), _environment, _closure);
		}
	}

	/**
	 * No user exception is declared here, so only system and other runtime exceptions are recorded
	 * before rethrow.
	 */
	public org.omg.CosTime.UTO new_universal_time(long time_low, long time_high, short inaccuracy) {
		final Closure _closure = new Closure();
		Environment _environment = getTarget()._orb().create_environment();
		try {
			_untypedWrapper.pre_method("new_universal_time", getTarget(), _closure);

			return super.new_universal_time(time_low, time_high, inaccuracy);
		} catch(org.omg.CORBA.SystemException ex) {
			_environment.exception(ex);
			throw ex;
		} catch(RuntimeException t) {
			_environment.exception(t);
			throw t;
		} finally {
			_untypedWrapper.post_method("new_universal_time", getTarget(), _environment, _closure);
		}
	}

	/**
	 * The utc argument is passed to the next link unchanged.
	 */
	public org.omg.CosTime.UTO uto_from_utc(org.omg.TimeBase.UtcT utc) {
		final Closure _closure = new Closure();
		Environment _environment = getTarget()._orb().create_environment();
		try {
			_untypedWrapper.pre_method("uto_from_utc", getTarget(), _closure);

			return super.uto_from_utc(utc);
		} catch(org.omg.CORBA.SystemException ex) {
			_environment.exception(ex);
			throw ex;
		} catch(RuntimeException t) {
			_environment.exception(t);
			throw t;
		} finally {
			_untypedWrapper.post_method("uto_from_utc", getTarget(), _environment, _closure);
		}
	}

	/**
	 * lower and upper pass through unchanged; this wrapper applies no range check of its own.
	 */
	public org.omg.CosTime.TIO new_interval(long lower, long upper) {
		final Closure _closure = new Closure();
		Environment _environment = getTarget()._orb().create_environment();
		try {
			_untypedWrapper.pre_method("new_interval", getTarget(), _closure);

			return super.new_interval(lower, upper);
		} catch(org.omg.CORBA.SystemException ex) {
			_environment.exception(ex);
			throw ex;
		} catch(RuntimeException t) {
			_environment.exception(t);
			throw t;
		} finally {
			_untypedWrapper.post_method("new_interval", getTarget(), _environment, _closure);
		}
	}

}
