/*
 * Client-side proxy for the repository interface, adding get_admin_interface to the standard CORBA
 * repository stub. Each attempt takes one of two routes inside a retry loop: a marshalled request
 * when the target is remote, or a direct call on the co-located servant bracketed by preinvoke and
 * postinvoke.
 */
package com.mivotro.vbroker.ir;

public class _RepositoryStub extends org.omg.CORBA._RepositoryStub implements com.mivotro.vbroker.ir.Repository {

	public static final java.lang.Class _opsClass = com.mivotro.vbroker.ir.RepositoryOperations.class;

	/**
	 * Returned by _ids as the interface ids this reference is typed as, most derived first.
	 */
	private static String _ob_type_ids[] = {
		"IDL:mivotro.com/ir/Repository:1.0", 
		"IDL:omg.org/CORBA/Repository:1.0", 
		"IDL:omg.org/CORBA/Container:1.0", 
		"IDL:omg.org/CORBA/IRObject:1.0"
	};

	public String[] _ids()
	{
		return _ob_type_ids;
	}

	public IRAdmin get_admin_interface() {
		org.omg.CORBA.portable.InputStream _is = null;
		// Repeats until a result or exception leaves the method; a RemarshalException or a null
		// servant starts another attempt.
		do {
			if (!_is_local()) {
				try {
					org.omg.CORBA.portable.OutputStream _os = _request("get_admin_interface", true);
					_is = _invoke(_os);
					return IRAdminHelper.read(_is);
				} catch (org.omg.CORBA.portable.ApplicationException _axx) {
					String _id = _axx.getId();
					// The operation declares no user exceptions, so any application exception id
					// is surfaced as CORBA UNKNOWN.
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
				} catch (org.omg.CORBA.portable.RemarshalException _rx) {
				} finally {
					_releaseReply(_is);
				}
			} else {
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_admin_interface", _opsClass);
				if (_so == null) {
					continue;
				}
	
				com.mivotro.vbroker.ir.RepositoryOperations _self = (com.mivotro.vbroker.ir.RepositoryOperations) _so.servant;
				try {
					IRAdmin _result = _self.get_admin_interface();
					if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
						((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
					}
					return _result;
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
