/*
 * Places untyped interceptors around calls on a TIO. _set_next decides whether this wrapper stays
 * in the chain and, if so, gets an untyped wrapper from the chain factory. Each operation calls
 * pre_method, runs the next link's version through super, records any runtime exception in an
 * Environment, then calls post_method in a finally block with the same Closure.
 */
package org.omg.CosTime;

import com.mivotro.vbroker.interceptor.ChainUntypedObjectWrapperFactory;
import com.mivotro.vbroker.interceptor.ChainUntypedObjectWrapperFactoryHelper;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.UntypedObjectWrapper;

import org.omg.CORBA.Environment;
import org.omg.CORBA.ORB;

final public class _untypedTIOObjectWrapper extends org.omg.CosTime.TIOObjectWrapper {
	public _untypedTIOObjectWrapper() {}

	/**
	 * Returns target instead of this when no untyped wrapper applies: the narrowed factory is
	 * null, it counts none for this location, or create gives back null.
	 */
	public TIOOperations _set_next(ORB orb, TIOOperations target, TIOOperations next) {
		super._set_next(orb, target, next);
		ChainUntypedObjectWrapperFactory chainFactory;
		try {
			chainFactory = ChainUntypedObjectWrapperFactoryHelper.narrow(orb.resolve_initial_references("ChainUntypedObjectWrapperFactory"));
		} catch(Exception ex) {
			// Any failure to resolve or narrow the factory becomes a CORBA INTERNAL exception
			// carrying the original exception's toString text.
			throw new org.omg.CORBA.INTERNAL(ex.toString());
		}
		if (chainFactory == null) return target;
		if (chainFactory.count(getLocation()) < 1) return target;
		_untypedWrapper = chainFactory.create(getTarget(), getLocation());
		if (_untypedWrapper == null) return target;
		return this;
	}

	private UntypedObjectWrapper _untypedWrapper;

	public org.omg.TimeBase.IntervalT time_interval() {
		// A fresh closure for each call lets pre_method and post_method share state for this
		// invocation only.
		final Closure _closure = new Closure();
		// Collects the exception, if any, so that post_method can see how the call ended.
		Environment _environment = getTarget()._orb().create_environment();
		try {
			_untypedWrapper.pre_method("_get_time_interval", getTarget(), _closure);

			return super.time_interval();
		} catch(org.omg.CORBA.SystemException ex) {
			// SystemException is a RuntimeException subclass, so its handler has to come before
			// the general one to compile; both record the exception, then rethrow it.
			_environment.exception(ex);
			throw ex;
		} catch(RuntimeException t) {
			_environment.exception(t);
			throw t;
		} finally {
			// Runs even when pre_method or the next link throws; an Error is not recorded, so the
			// environment then shows no exception.
			_untypedWrapper.post_method("_get_time_interval", getTarget(), _environment, _closure);
		}
	}

	public org.omg.CosTime.OverlapType spans(org.omg.CosTime.UTO u, org.omg.CosTime.TIOHolder overlap_interval) {
		final Closure _closure = new Closure();
		Environment _environment = getTarget()._orb().create_environment();
		try {
			_untypedWrapper.pre_method("spans", getTarget(), _closure);

			return super.spans(u, overlap_interval);
		} catch(org.omg.CORBA.SystemException ex) {
			_environment.exception(ex);
			throw ex;
		} catch(RuntimeException t) {
			_environment.exception(t);
			throw t;
		} finally {
			_untypedWrapper.post_method("spans", getTarget(), _environment, _closure);
		}
	}

	public org.omg.CosTime.OverlapType overlaps(org.omg.CosTime.TIO t, org.omg.CosTime.TIOHolder overlap_interval) {
		final Closure _closure = new Closure();
		Environment _environment = getTarget()._orb().create_environment();
		try {
			_untypedWrapper.pre_method("overlaps", getTarget(), _closure);

			return super.overlaps(t, overlap_interval);
		} catch(org.omg.CORBA.SystemException ex) {
			_environment.exception(ex);
			throw ex;
		} catch(RuntimeException t0) {
			// Named t0 because t is already the parameter name, and Java forbids a catch parameter
			// that shadows it.
			_environment.exception(t0);
			throw t0;
		} finally {
			_untypedWrapper.post_method("overlaps", getTarget(), _environment, _closure);
		}
	}

	public org.omg.CosTime.UTO time() {
		final Closure _closure = new Closure();
		Environment _environment = getTarget()._orb().create_environment();
		try {
			_untypedWrapper.pre_method("time", getTarget(), _closure);

			return super.time();
		} catch(org.omg.CORBA.SystemException ex) {
			_environment.exception(ex);
			throw ex;
		} catch(RuntimeException t) {
			_environment.exception(t);
			throw t;
		} finally {
			_untypedWrapper.post_method("time", getTarget(), _environment, _closure);
		}
	}
}
