/*
 * Client-side proxy that turns transaction service calls into CORBA requests, or into direct calls
 * on a co-located servant. Every method has the same shape: a loop that checks _is_local on each
 * pass, then either marshals arguments and reads the result from the reply, or brackets a servant
 * call with preinvoke and postinvoke. Declared user exceptions are rebuilt from the reply by
 * matching repository ids, and any other id becomes UNKNOWN. Transaction ids travel as IDL
 * unsigned long long values held in Java longs.
 */
package com.mivotro.vbroker.ir;

public class _TransactionServiceStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl implements com.mivotro.vbroker.ir.TransactionService {

	/**
	 * Passed to _servant_preinvoke as the expected type of the co-located servant, which each
	 * method then casts to TransactionServiceOperations.
	 */
	public static final java.lang.Class _opsClass = com.mivotro.vbroker.ir.TransactionServiceOperations.class;

	/**
	 * The only id reported by _ids, so this reference names no base interfaces.
	 */
	private static String _ob_type_ids[] = {"IDL:mivotro.com/ir/TransactionService:1.0"};

	public String[] _ids()
	{
		return _ob_type_ids;
	}

	/**
	 * On the remote route the result arrives as an IDL unsigned long long in a signed Java long,
	 * so values of 2^63 or more come back negative; for example 2^63 reads as Long.MIN_VALUE.
	 */
	public long prepare()
		throws com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActive {
		org.omg.CORBA.portable.InputStream _is = null;
		// Each pass is one attempt. A RemarshalException on the remote route falls through to the
		// next pass, a null ServantObject on the local route continues to it, and _is_local is
		// evaluated afresh each time, so a later pass may take the other route.
		do {
			if (!_is_local()) {
				try {
					// The second argument asks for a reply, which _invoke returns as the stream
					// read below.
					org.omg.CORBA.portable.OutputStream _os = _request("prepare", true);
					_is = _invoke(_os);
					return _is.read_ulonglong();
				} catch (org.omg.CORBA.portable.ApplicationException _axx) {
					String _id = _axx.getId();
					// A user exception arrives as an id plus a stream; the id decides which helper
					// unmarshals the typed exception from that stream, and an id that prepare does
					// not declare becomes UNKNOWN.
					if (_id.equals(com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActiveHelper.id())) {
						throw com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActiveHelper.read(_axx.getInputStream());
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} catch (org.omg.CORBA.portable.RemarshalException _rx) {
				} finally {
					// Runs on return and on every exception; when _request or _invoke threw, _is
					// is still null here.
					_releaseReply(_is);
				}
			} else {
				// Asks the broker for the co-located servant of this operation; a null answer
				// means the local route is not available on this pass, and the loop tries again.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("prepare", _opsClass);
				if (_so == null) {
					continue;
				}
	
				com.mivotro.vbroker.ir.TransactionServiceOperations _self = (com.mivotro.vbroker.ir.TransactionServiceOperations) _so.servant;
				try {
					// The servant runs directly in the caller's thread with no marshalling, so its
					// long is returned unchanged.
					long _result = _self.prepare();
					// The completion callbacks exist only on ServantObjectExt, so a plain
					// ServantObject skips them, while postinvoke in the finally block runs either
					// way.
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
						((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
					}
					return _result;
				} catch (com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActive _ex) {
					// The declared user exception is reported as an exceptional completion and
					// rethrown unchanged, in the same way as the runtime exceptions and errors
					// below.
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
						((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
					}
					throw _ex;
				} catch (RuntimeException _rx) {
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
						((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_rx);
					}
					throw _rx;
				} catch (java.lang.Error _hx) {
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
						((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_hx);
					}
					throw _hx;
				} finally {
					// Pairs with the preinvoke above and runs after every local attempt that
					// received a servant, including attempts that throw.
					_servant_postinvoke(_so);
				} // finally
			}
		} while (true);
	}

	/**
	 * The id is sent as an unsigned long long, so a negative Java long keeps its bit pattern on
	 * the wire; for example -1 goes out as 2^64 - 1.
	 */
	public void commit(long xid_W)
		throws com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionID,com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransaction {
		org.omg.CORBA.portable.InputStream _is = null;
		do {
			if (!_is_local()) {
				try {
					org.omg.CORBA.portable.OutputStream _os = _request("commit", true);
					// Must be written after _request and before _invoke, since _invoke sends
					// whatever the output stream holds at that point.
					_os.write_ulonglong(xid_W);
					_is = _invoke(_os);
					// The reply carries no result, so nothing is read from _is before the finally
					// block releases it.
					return;
				} catch (org.omg.CORBA.portable.ApplicationException _axx) {
					String _id = _axx.getId();
					// The two declared user exceptions are checked in turn, and an id matching
					// neither becomes UNKNOWN.
					if (_id.equals(com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionIDHelper.id())) {
						throw com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionIDHelper.read(_axx.getInputStream());
					} else if (_id.equals(com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransactionHelper.id())) {
						throw com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransactionHelper.read(_axx.getInputStream());
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} catch (org.omg.CORBA.portable.RemarshalException _rx) {
				} finally {
					_releaseReply(_is);
				}
			} else {
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("commit", _opsClass);
				if (_so == null) {
					continue;
				}
	
				com.mivotro.vbroker.ir.TransactionServiceOperations _self = (com.mivotro.vbroker.ir.TransactionServiceOperations) _so.servant;
				try {
					// On the local route xid_W is passed straight through, so no unsigned
					// conversion takes place.
					_self.commit(xid_W);
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
						((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
					}
					return;
				} catch (com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionID _ex) {
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
						((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
					}
					throw _ex;
				} catch (com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransaction _ex) {
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
						((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
					}
					throw _ex;
				} catch (RuntimeException _rx) {
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
						((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_rx);
					}
					throw _rx;
				} catch (java.lang.Error _hx) {
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
						((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_hx);
					}
					throw _hx;
				} finally {
					_servant_postinvoke(_so);
				} // finally
			}
		} while (true);
	}

	/**
	 * Same request shape and exception set as commit, differing only in the operation name sent
	 * and the servant method called.
	 */
	public void rollback(long xid_W)
		throws com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionID,com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransaction {
		org.omg.CORBA.portable.InputStream _is = null;
		do {
			if (!_is_local()) {
				try {
					org.omg.CORBA.portable.OutputStream _os = _request("rollback", true);
					// Written before _invoke, as in commit.
					_os.write_ulonglong(xid_W);
					_is = _invoke(_os);
					return;
				} catch (org.omg.CORBA.portable.ApplicationException _axx) {
					String _id = _axx.getId();
					if (_id.equals(com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionIDHelper.id())) {
						throw com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionIDHelper.read(_axx.getInputStream());
					} else if (_id.equals(com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransactionHelper.id())) {
						throw com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransactionHelper.read(_axx.getInputStream());
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} catch (org.omg.CORBA.portable.RemarshalException _rx) {
				} finally {
					_releaseReply(_is);
				}
			} else {
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("rollback", _opsClass);
				if (_so == null) {
					continue;
				}
	
				com.mivotro.vbroker.ir.TransactionServiceOperations _self = (com.mivotro.vbroker.ir.TransactionServiceOperations) _so.servant;
				try {
					_self.rollback(xid_W);
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
						((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
					}
					return;
				} catch (com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionID _ex) {
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
						((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
					}
					throw _ex;
				} catch (com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransaction _ex) {
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
						((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
					}
					throw _ex;
				} catch (RuntimeException _rx) {
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
						((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_rx);
					}
					throw _rx;
				} catch (java.lang.Error _hx) {
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
						((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_hx);
					}
					throw _hx;
				} finally {
					_servant_postinvoke(_so);
				} // finally
			}
		} while (true);
	}

	/**
	 * Takes no argument and returns an unsigned long long like prepare, but its only declared user
	 * exception is NoActiveTransaction.
	 */
	public long getXID()
		throws com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransaction {
		org.omg.CORBA.portable.InputStream _is = null;
		do {
			if (!_is_local()) {
				try {
					org.omg.CORBA.portable.OutputStream _os = _request("getXID", true);
					_is = _invoke(_os);
					// Read the same way as prepare's result, so values of 2^63 or more also arrive
					// negative here.
					return _is.read_ulonglong();
				} catch (org.omg.CORBA.portable.ApplicationException _axx) {
					String _id = _axx.getId();
					if (_id.equals(com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransactionHelper.id())) {
						throw com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransactionHelper.read(_axx.getInputStream());
					} else {
						throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
					}
				} catch (org.omg.CORBA.portable.RemarshalException _rx) {
				} finally {
					_releaseReply(_is);
				}
			} else {
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getXID", _opsClass);
				if (_so == null) {
					continue;
				}
	
				com.mivotro.vbroker.ir.TransactionServiceOperations _self = (com.mivotro.vbroker.ir.TransactionServiceOperations) _so.servant;
				try {
					long _result = _self.getXID();
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
						((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
					}
					return _result;
				} catch (com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransaction _ex) {
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
						((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_ex);
					}
					throw _ex;
				} catch (RuntimeException _rx) {
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
						((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_rx);
					}
					throw _rx;
				} catch (java.lang.Error _hx) {
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
						((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion(_hx);
					}
					throw _hx;
				} finally {
					_servant_postinvoke(_so);
				} // finally
			}
		} while (true);
	}

}
