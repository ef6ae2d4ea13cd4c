/*
 * Client-side proxy for a UTO object that may live in another process or in this one. Each public
 * method forwards to a client wrapper chain when one was created. Otherwise it calls the matching
 * _vis_ method, which makes the actual call. A _vis_ method loops until it completes. For a remote
 * target it marshals a request under an operation name, invokes it and unmarshals the reply. For a
 * local target it calls the servant's own _vis_ method between _servant_preinvoke and
 * _servant_postinvoke. The wrapper is built at most once, in _set_delegate, guarded by the _inited
 * flag.
 */
package org.omg.CosTime;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

import org.omg.TimeBase.UtcT;
import org.omg.TimeBase.UtcTHelper;

public class _UTOStub extends ObjectImpl implements UTO, UTOObjectWrapperOperations {
	/**
	 * Repository id list reported by _ids; it has one entry, so this stub claims only the UTO
	 * interface.
	 */
	private static String [] __ids = {
		"IDL:omg.org/CosTime/UTO:1.0"};

	public String [] _ids() { return __ids; }

	/**
	 * Leaves _inited false, so the first _set_delegate call tries to build the client wrapper.
	 */
	public _UTOStub()
	{
		super();
	}
	/**
	 * The flag argument is ignored; marking the stub initialised here means _set_delegate never
	 * builds a wrapper, so every call goes straight to the _vis_ methods.
	 */
	public _UTOStub(boolean dummy)
	{
		super();
		_inited = true;
	}

	public void _set_delegate(org.omg.CORBA.portable.Delegate delegate) {
		super._set_delegate(delegate);
		// Runs after super._set_delegate, so createClientObjectWrapper receives a stub that is
		// already bound to its delegate.
		_wrap();
	}

	private void _wrap() {
		// Stops a second wrapper being built when the delegate is set again; _inited becomes true
		// even if the helper returns null, and calls then fall back to the _vis_ methods.
		if (!_inited) {
			_wrapper = UTOHelper.createClientObjectWrapper(this);
			_inited = true;
		}
	}

	/**
	 * Head of the client wrapper chain, or null when none was created; every public operation
	 * below tests it on each call.
	 */
	public UTOOperations _wrapper = null;

	/**
	 * Pattern shared by all public operations here: use the wrapper if present, else call
	 * directly. _clientUTOStubObjectWrapper forwards to _vis_time, so a chain ending in it reaches
	 * the same code.
	 */
	public long time()
	{
		if (_wrapper != null) {
			return _wrapper.time();
		} else {
			return _vis_time();
		}
	}

	/**
	 * The endless loop is how retries happen: a remarshal request or a missing local servant jumps
	 * back to the top, which tests locality again, so the next attempt may take the other path.
	 */
	public long _vis_time()
	{
		for (;;) {
			if (!_is_local()) {
				// Attribute reads travel under the _get_ prefixed name, the standard IDL mapping
				// for attribute accessors.
				String _opName = "_get_time";
				// Starts as null so the finally block can release it even when _request or _invoke
				// throws before any reply exists.
				org.omg.CORBA.portable.InputStream _is = null;
				try {
					// The true flag asks for a reply; nothing is written after it because an
					// attribute getter has no arguments.
					org.omg.CORBA.portable.OutputStream _os = _request(_opName, true);
					_is = _invoke(_os);
    // The wire value is an unsigned 64-bit integer held in a signed long, so values of 2^63 and
    // above come out negative; for example 2^63 reads as Long.MIN_VALUE.
    long r = _is.read_ulonglong();

					return r;
				} catch(org.omg.CORBA.portable.ApplicationException _ex) {
					{
						// The getter declares no user exceptions, so any that arrives is reported
						// as CORBA UNKNOWN carrying that exception's repository id.
						String _ex_id = _ex.getId();
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+ _ex_id);
					}
				} catch(org.omg.CORBA.portable.RemarshalException _ex) {
					// The ORB asked for the request to be sent again, so the loop rebuilds it from
					// scratch.
					continue;
				} finally {
					// Runs on return, on each catch and on the continue, handing the reply stream
					// back to the ORB.
					_releaseReply(_is);
				}
			} else {
				// Co-located path: obtain the servant for this operation, checked against the
				// UTOOperations class, with no marshalling.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_time", _opsClass);
				// A null servant object means the local call cannot go ahead now; looping retries
				// and may take the remote path instead.
				if (_so == null) {
					continue;
				}
				// The servant is cast to the wrapper-operations type so that its _vis_ method runs
				// directly.
				UTOObjectWrapperOperations _servant = (UTOObjectWrapperOperations)_so.servant;
				try {
					try {

						long result = _servant._vis_time();

						// Only the extended servant object type receives completion notices; a
						// plain one is just released in the finally block.
						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
						}
						return result;
					} catch(RuntimeException t) {
						// Unchecked exceptions and errors are reported to the servant object
						// first, then rethrown unchanged to the caller.
						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(t);
						}
						throw t;
					} catch(Error e) {
						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
						}
						throw e;
					}
				} finally {
					// Pairs with the non-null _servant_preinvoke result above, whether the call
					// returned or threw.
					_servant_postinvoke(_so);
				}
			}
		}
	}

	public long inaccuracy()
	{
		if (_wrapper != null) {
			return _wrapper.inaccuracy();
		} else {
			return _vis_inaccuracy();
		}
	}

	/**
	 * Same loop as _vis_time for the inaccuracy attribute; the reply is again an unsigned 64-bit
	 * value read into a signed long.
	 */
	public long _vis_inaccuracy()
	{
		for (;;) {
			if (!_is_local()) {
				String _opName = "_get_inaccuracy";
				org.omg.CORBA.portable.InputStream _is = null;
				try {
					org.omg.CORBA.portable.OutputStream _os = _request(_opName, true);
					_is = _invoke(_os);
    long r = _is.read_ulonglong();

					return r;
				} catch(org.omg.CORBA.portable.ApplicationException _ex) {
					{
						String _ex_id = _ex.getId();
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+ _ex_id);
					}
				} catch(org.omg.CORBA.portable.RemarshalException _ex) {
					continue;
				} finally {
					_releaseReply(_is);
				}
			} else {
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_inaccuracy", _opsClass);
				if (_so == null) {
					continue;
				}
				UTOObjectWrapperOperations _servant = (UTOObjectWrapperOperations)_so.servant;
				try {
					try {

						long result = _servant._vis_inaccuracy();

						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
						}
						return result;
					} catch(RuntimeException t) {
						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(t);
						}
						throw t;
					} catch(Error e) {
						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
						}
						throw e;
					}
				} finally {
					_servant_postinvoke(_so);
				}
			}
		}
	}

	public short tdf()
	{
		if (_wrapper != null) {
			return _wrapper.tdf();
		} else {
			return _vis_tdf();
		}
	}

	/**
	 * Reads the tdf attribute, whose wire type is a signed 16-bit short, so no sign
	 * reinterpretation takes place.
	 */
	public short _vis_tdf()
	{
		for (;;) {
			if (!_is_local()) {
				String _opName = "_get_tdf";
				org.omg.CORBA.portable.InputStream _is = null;
				try {
					org.omg.CORBA.portable.OutputStream _os = _request(_opName, true);
					_is = _invoke(_os);
    short r = _is.read_short();

					return r;
				} catch(org.omg.CORBA.portable.ApplicationException _ex) {
					{
						String _ex_id = _ex.getId();
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+ _ex_id);
					}
				} catch(org.omg.CORBA.portable.RemarshalException _ex) {
					continue;
				} finally {
					_releaseReply(_is);
				}
			} else {
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_tdf", _opsClass);
				if (_so == null) {
					continue;
				}
				UTOObjectWrapperOperations _servant = (UTOObjectWrapperOperations)_so.servant;
				try {
					try {

						short result = _servant._vis_tdf();

						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
						}
						return result;
					} catch(RuntimeException t) {
						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(t);
						}
						throw t;
					} catch(Error e) {
						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
						}
						throw e;
					}
				} finally {
					_servant_postinvoke(_so);
				}
			}
		}
	}

	public UtcT utc_time()
	{
		if (_wrapper != null) {
			return _wrapper.utc_time();
		} else {
			return _vis_utc_time();
		}
	}

	/**
	 * Reads the utc_time attribute; the structured reply is unmarshalled by UtcTHelper instead of
	 * a primitive read.
	 */
	public UtcT _vis_utc_time()
	{
		for (;;) {
			if (!_is_local()) {
				String _opName = "_get_utc_time";
				org.omg.CORBA.portable.InputStream _is = null;
				try {
					org.omg.CORBA.portable.OutputStream _os = _request(_opName, true);
					_is = _invoke(_os);
					UtcT _result;
    _result = UtcTHelper.read(_is);

					return _result;
				} catch(org.omg.CORBA.portable.ApplicationException _ex) {
					{
						String _ex_id = _ex.getId();
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+ _ex_id);
					}
				} catch(org.omg.CORBA.portable.RemarshalException _ex) {
					continue;
				} finally {
					_releaseReply(_is);
				}
			} else {
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_utc_time", _opsClass);
				if (_so == null) {
					continue;
				}
				UTOObjectWrapperOperations _servant = (UTOObjectWrapperOperations)_so.servant;
				try {
					try {

						UtcT result = _servant._vis_utc_time();

						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
						}
						return result;
					} catch(RuntimeException t) {
						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(t);
						}
						throw t;
					} catch(Error e) {
						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
						}
						throw e;
					}
				} finally {
					_servant_postinvoke(_so);
				}
			}
		}
	}

	public UTO absolute_time()
	{
		if (_wrapper != null) {
			return _wrapper.absolute_time();
		} else {
			return _vis_absolute_time();
		}
	}

	/**
	 * absolute_time is an operation, not an attribute, so it goes out under its plain name with no
	 * _get_ prefix; the reply is a UTO reference read by UTOHelper.
	 */
	public UTO _vis_absolute_time()
	{
		for (;;) {
			if (!_is_local()) {
				String _opName = "absolute_time";
				org.omg.CORBA.portable.InputStream _is = null;
				try {
					org.omg.CORBA.portable.OutputStream _os = _request(_opName, true);
					_is = _invoke(_os);
					UTO _result;
    _result = UTOHelper.read(_is);

					return _result;
				} catch(org.omg.CORBA.portable.ApplicationException _ex) {
					{
						String _ex_id = _ex.getId();
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+ _ex_id);
					}
				} catch(org.omg.CORBA.portable.RemarshalException _ex) {
					continue;
				} finally {
					_releaseReply(_is);
				}
			} else {
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("absolute_time", _opsClass);
				if (_so == null) {
					continue;
				}
				UTOObjectWrapperOperations _servant = (UTOObjectWrapperOperations)_so.servant;
				try {
					try {

						UTO result = _servant._vis_absolute_time();

						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
						}
						return result;
					} catch(RuntimeException t) {
						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(t);
						}
						throw t;
					} catch(Error e) {
						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
						}
						throw e;
					}
				} finally {
					_servant_postinvoke(_so);
				}
			}
		}
	}

	public TimeComparison compare_time(ComparisonType comparison_type, UTO u)
	{
		if (_wrapper != null) {
			return _wrapper.compare_time(comparison_type, u);
		} else {
			return _vis_compare_time(comparison_type, u);
		}
	}

	/**
	 * Local calls pass comparison_type and u straight to the servant; remote calls first marshal
	 * them into the request.
	 */
	public TimeComparison _vis_compare_time(ComparisonType comparison_type, UTO u)
	{
		for (;;) {
			if (!_is_local()) {
				String _opName = "compare_time";
				org.omg.CORBA.portable.InputStream _is = null;
				try {
					org.omg.CORBA.portable.OutputStream _os = _request(_opName, true);
					{
    // Arguments are written in IDL parameter order, comparison type then the UTO reference;
    // swapping these two lines would make the receiver misread the request.
    ComparisonTypeHelper.write(_os,comparison_type);
    UTOHelper.write(_os,u);
}
					_is = _invoke(_os);
					TimeComparison _result;
    _result = TimeComparisonHelper.read(_is);

					return _result;
				} catch(org.omg.CORBA.portable.ApplicationException _ex) {
					{
						String _ex_id = _ex.getId();
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+ _ex_id);
					}
				} catch(org.omg.CORBA.portable.RemarshalException _ex) {
					continue;
				} finally {
					_releaseReply(_is);
				}
			} else {
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("compare_time", _opsClass);
				if (_so == null) {
					continue;
				}
				UTOObjectWrapperOperations _servant = (UTOObjectWrapperOperations)_so.servant;
				try {
					try {

						TimeComparison result = _servant._vis_compare_time(comparison_type, u);

						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
						}
						return result;
					} catch(RuntimeException t) {
						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(t);
						}
						throw t;
					} catch(Error e) {
						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
						}
						throw e;
					}
				} finally {
					_servant_postinvoke(_so);
				}
			}
		}
	}

	public TIO time_to_interval(UTO u)
	{
		if (_wrapper != null) {
			return _wrapper.time_to_interval(u);
		} else {
			return _vis_time_to_interval(u);
		}
	}

	/**
	 * Sends the single UTO argument and reads back a TIO reference through TIOHelper.
	 */
	public TIO _vis_time_to_interval(UTO u)
	{
		for (;;) {
			if (!_is_local()) {
				String _opName = "time_to_interval";
				org.omg.CORBA.portable.InputStream _is = null;
				try {
					org.omg.CORBA.portable.OutputStream _os = _request(_opName, true);
					{
    UTOHelper.write(_os,u);
}
					_is = _invoke(_os);
					TIO _result;
    _result = TIOHelper.read(_is);

					return _result;
				} catch(org.omg.CORBA.portable.ApplicationException _ex) {
					{
						String _ex_id = _ex.getId();
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+ _ex_id);
					}
				} catch(org.omg.CORBA.portable.RemarshalException _ex) {
					continue;
				} finally {
					_releaseReply(_is);
				}
			} else {
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("time_to_interval", _opsClass);
				if (_so == null) {
					continue;
				}
				UTOObjectWrapperOperations _servant = (UTOObjectWrapperOperations)_so.servant;
				try {
					try {

						TIO result = _servant._vis_time_to_interval(u);

						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
						}
						return result;
					} catch(RuntimeException t) {
						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(t);
						}
						throw t;
					} catch(Error e) {
						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
						}
						throw e;
					}
				} finally {
					_servant_postinvoke(_so);
				}
			}
		}
	}

	public TIO interval()
	{
		if (_wrapper != null) {
			return _wrapper.interval();
		} else {
			return _vis_interval();
		}
	}

	/**
	 * Takes no arguments and returns a TIO reference; the name has no _get_ prefix because
	 * interval is sent as an operation.
	 */
	public TIO _vis_interval()
	{
		for (;;) {
			if (!_is_local()) {
				String _opName = "interval";
				org.omg.CORBA.portable.InputStream _is = null;
				try {
					org.omg.CORBA.portable.OutputStream _os = _request(_opName, true);
					_is = _invoke(_os);
					TIO _result;
    _result = TIOHelper.read(_is);

					return _result;
				} catch(org.omg.CORBA.portable.ApplicationException _ex) {
					{
						String _ex_id = _ex.getId();
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+ _ex_id);
					}
				} catch(org.omg.CORBA.portable.RemarshalException _ex) {
					continue;
				} finally {
					_releaseReply(_is);
				}
			} else {
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("interval", _opsClass);
				if (_so == null) {
					continue;
				}
				UTOObjectWrapperOperations _servant = (UTOObjectWrapperOperations)_so.servant;
				try {
					try {

						TIO result = _servant._vis_interval();

						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
						}
						return result;
					} catch(RuntimeException t) {
						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(t);
						}
						throw t;
					} catch(Error e) {
						if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
							((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
						}
						throw e;
					}
				} finally {
					_servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Resolved once when the class is initialised and passed to every _servant_preinvoke call; the
	 * cached field is read first and filled by classForName only while it is still null.
	 */
	public static final Class _opsClass = (_UTOStub.utoOperationsClass == null) ? _UTOStub.utoOperationsClass = classForName("org.omg.CosTime.UTOOperations") : _UTOStub.utoOperationsClass;
	/**
	 * Set by the dummy constructor or by the first _wrap call; while it is false, _set_delegate
	 * tries to build a wrapper.
	 */
	boolean _inited = false;

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, so the method can be
	 * used in a static field initialiser.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Has no initialiser of its own, so the value stored while _opsClass is initialised, earlier
	 * in textual order, is not reset afterwards.
	 */
	static Class utoOperationsClass;
}
