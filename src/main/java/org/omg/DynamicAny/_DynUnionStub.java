/*
 * Acts as the client-side proxy for a DynUnion object and carries each of its operations either
 * across the ORB or straight to a servant in the same process. Every method first asks
 * `_is_local()`. On the remote path it builds a request and invokes it. It then unmarshals the
 * result or a declared user exception and reports any other user exception as `UNKNOWN`. On the
 * local path it obtains the servant through `_servant_preinvoke` with the shared `_opsClass`,
 * calls `DynUnionOperations` directly, reports completion, and always ends with
 * `_servant_postinvoke`. A `RemarshalException` or a null servant makes the method call itself
 * again from the top.
 */
package org.omg.DynamicAny;

public class _DynUnionStub extends _DynAnyStub implements DynUnion
{
	/**
	 * Returns the shared static array itself, not a copy, so any change a caller makes to it is
	 * seen by every instance of this proxy.
	 */
	public String[] _ids() { return __ids; }
	/**
	 * Repository IDs this proxy claims, the union interface first and then the base DynAny
	 * interface it extends.
	 */
	private static String[] __ids = {
		"IDL:omg.org/DynamicAny/DynUnion:1.0",
		"IDL:omg.org/DynamicAny/DynAny:1.0"};

	/**
	 * Remotely, the reply body holds one object reference that `DynAnyHelper` reads back as a
	 * DynAny. This operation declares no user exceptions, so any `ApplicationException` becomes
	 * `UNKNOWN` carrying the exception's repository ID.
	 */
	public org.omg.DynamicAny.DynAny get_discriminator()
	{
// Picks between marshalling a request and calling a co-located servant directly; each operation in
// this class repeats this same split.
if (!_is_local())
{
	// Starts as null so the finally block can release it even when `_invoke` throws before any
	// reply stream exists.
	org.omg.CORBA.portable.InputStream $in = null;
	try {
		// The second argument, true, marks the request as expecting a response, so `_invoke` waits
		// for and returns the reply stream.
		org.omg.CORBA.portable.OutputStream $out = _request("get_discriminator", true);
		$in = _invoke($out);
		org.omg.DynamicAny.DynAny $result = org.omg.DynamicAny.DynAnyHelper.read ($in);
		return $result;
	} catch (org.omg.CORBA.portable.ApplicationException $ex) {
		String _id = $ex.getId ();
		throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: "+ _id);
	} catch (org.omg.CORBA.portable.RemarshalException $rm) {
		// The ORB asks for the request to be sent again; the recursive call repeats the whole
		// method, including a fresh `_is_local()` check, so it may take the local path this time.
		return get_discriminator (        );
	} finally {
		// Runs on success, on a thrown exception and after the retry, so the reply stream from
		// this attempt is handed back in every case.
		_releaseReply ($in);
	}
}
else {
	// Asks the ORB for a local servant that must implement the operations type held in
	// `_opsClass`; a non-null result obliges the matching `_servant_postinvoke` below.
	org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("get_discriminator", _opsClass);
	// A null result means the direct call cannot go ahead, so the method starts over, which can
	// send it down the remote path.
	if ($so == null)
		return get_discriminator (        );
	// The cast depends on the servant implementing `DynUnionOperations`, the type passed to
	// `_servant_preinvoke`.
	org.omg.DynamicAny.DynUnionOperations _self = (org.omg.DynamicAny.DynUnionOperations) $so.servant;
	try {
		org.omg.DynamicAny.DynAny $result = _self.get_discriminator (        );
		// Only a `ServantObjectExt` is told about completion; a plain `ServantObject` gets no
		// notice, and the result is returned either way.
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .normalCompletion ( ) ;
		}
		return $result;
	} catch (RuntimeException re) {
		// The servant's unchecked exception is reported and then rethrown unchanged, so callers
		// see the same object as a remote call would not.
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (re ) ;
		}
		throw re;
	} catch (Error e) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (e ) ;
		}
		throw e;
	} finally {
		// Pairs with `_servant_preinvoke` and runs whether the servant returned or threw.
		_servant_postinvoke ($so);
	}
}
	}

	/**
	 * Marshals `parm1` with `DynAnyHelper.write` before invoking. The reply carries no value, so
	 * only the exception paths matter. A `TypeMismatch` raised by the server is rebuilt here from
	 * its stream and thrown as the checked exception.
	 */
	public void set_discriminator(org.omg.DynamicAny.DynAny parm1)
		throws org.omg.DynamicAny.DynAnyPackage.TypeMismatch
	{
if (!_is_local())
{
	org.omg.CORBA.portable.InputStream $in = null;
	try {
		org.omg.CORBA.portable.OutputStream $out = _request("set_discriminator", true);
		org.omg.DynamicAny.DynAnyHelper.write ($out, parm1);
		$in = _invoke($out);
	} catch (org.omg.CORBA.portable.ApplicationException $ex) {
		String _id = $ex.getId ();
		// The repository ID tells a declared `TypeMismatch` apart from any other user exception;
		// only an exact match is unmarshalled, and every other ID becomes `UNKNOWN`.
		if (_id.equals (org.omg.DynamicAny.DynAnyPackage.TypeMismatchHelper.id ()))
			throw org.omg.DynamicAny.DynAnyPackage.TypeMismatchHelper.read ($ex.getInputStream ());
		else
			throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: "+ _id);
	} catch (org.omg.CORBA.portable.RemarshalException $rm) {
		// Retries with the same argument; because the method is void, control then falls through
		// to the finally block and returns.
		set_discriminator (parm1        );
	} finally {
		_releaseReply ($in);
	}
}
else {
	org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("set_discriminator", _opsClass);
	if ($so == null)
	{
		// Restarts the whole call, then returns at once so the servant code below is not run
		// without a servant.
		set_discriminator (parm1        );
		return;
	}
	org.omg.DynamicAny.DynUnionOperations _self = (org.omg.DynamicAny.DynUnionOperations) $so.servant;
	try {
		_self.set_discriminator (parm1        );
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .normalCompletion ( ) ;
		}
		return;
	} catch (org.omg.DynamicAny.DynAnyPackage.TypeMismatch re) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (re ) ;
		}
		throw re;
	} catch (RuntimeException re) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (re ) ;
		}
		throw re;
	} catch (Error e) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (e ) ;
		}
		throw e;
	} finally {
		_servant_postinvoke ($so);
	}
}
	}

	/**
	 * Sends no arguments and reads no result; besides transport errors, only a server-side
	 * `TypeMismatch` can reach the caller as a checked exception.
	 */
	public void set_to_default_member()
		throws org.omg.DynamicAny.DynAnyPackage.TypeMismatch
	{
if (!_is_local())
{
	org.omg.CORBA.portable.InputStream $in = null;
	try {
		org.omg.CORBA.portable.OutputStream $out = _request("set_to_default_member", true);
		$in = _invoke($out);
	} catch (org.omg.CORBA.portable.ApplicationException $ex) {
		String _id = $ex.getId ();
		if (_id.equals (org.omg.DynamicAny.DynAnyPackage.TypeMismatchHelper.id ()))
			throw org.omg.DynamicAny.DynAnyPackage.TypeMismatchHelper.read ($ex.getInputStream ());
		else
			throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: "+ _id);
	} catch (org.omg.CORBA.portable.RemarshalException $rm) {
		set_to_default_member (        );
	} finally {
		_releaseReply ($in);
	}
}
else {
	org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("set_to_default_member", _opsClass);
	if ($so == null)
	{
		set_to_default_member (        );
		return;
	}
	org.omg.DynamicAny.DynUnionOperations _self = (org.omg.DynamicAny.DynUnionOperations) $so.servant;
	try {
		_self.set_to_default_member (        );
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .normalCompletion ( ) ;
		}
		return;
	} catch (org.omg.DynamicAny.DynAnyPackage.TypeMismatch re) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (re ) ;
		}
		throw re;
	} catch (RuntimeException re) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (re ) ;
		}
		throw re;
	} catch (Error e) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (e ) ;
		}
		throw e;
	} finally {
		_servant_postinvoke ($so);
	}
}
	}

	/**
	 * Same shape as `set_to_default_member`: no arguments, no result, and `TypeMismatch` as the
	 * only user exception mapped back.
	 */
	public void set_to_no_active_member()
		throws org.omg.DynamicAny.DynAnyPackage.TypeMismatch
	{
if (!_is_local())
{
	org.omg.CORBA.portable.InputStream $in = null;
	try {
		org.omg.CORBA.portable.OutputStream $out = _request("set_to_no_active_member", true);
		$in = _invoke($out);
	} catch (org.omg.CORBA.portable.ApplicationException $ex) {
		String _id = $ex.getId ();
		if (_id.equals (org.omg.DynamicAny.DynAnyPackage.TypeMismatchHelper.id ()))
			throw org.omg.DynamicAny.DynAnyPackage.TypeMismatchHelper.read ($ex.getInputStream ());
		else
			throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: "+ _id);
	} catch (org.omg.CORBA.portable.RemarshalException $rm) {
		set_to_no_active_member (        );
	} finally {
		_releaseReply ($in);
	}
}
else {
	org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("set_to_no_active_member", _opsClass);
	if ($so == null)
	{
		set_to_no_active_member (        );
		return;
	}
	org.omg.DynamicAny.DynUnionOperations _self = (org.omg.DynamicAny.DynUnionOperations) $so.servant;
	try {
		_self.set_to_no_active_member (        );
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .normalCompletion ( ) ;
		}
		return;
	} catch (org.omg.DynamicAny.DynAnyPackage.TypeMismatch re) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (re ) ;
		}
		throw re;
	} catch (RuntimeException re) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (re ) ;
		}
		throw re;
	} catch (Error e) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (e ) ;
		}
		throw e;
	} finally {
		_servant_postinvoke ($so);
	}
}
	}

	/**
	 * Remotely the reply holds a single boolean read with `read_boolean`; user exceptions are not
	 * declared, so any that arrive surface as `UNKNOWN`.
	 */
	public boolean has_no_active_member()
	{
if (!_is_local())
{
	org.omg.CORBA.portable.InputStream $in = null;
	try {
		org.omg.CORBA.portable.OutputStream $out = _request("has_no_active_member", true);
		$in = _invoke($out);
		boolean $result = $in.read_boolean ();
		return $result;
	} catch (org.omg.CORBA.portable.ApplicationException $ex) {
		String _id = $ex.getId ();
		throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: "+ _id);
	} catch (org.omg.CORBA.portable.RemarshalException $rm) {
		return has_no_active_member (        );
	} finally {
		_releaseReply ($in);
	}
}
else {
	org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("has_no_active_member", _opsClass);
	if ($so == null)
		return has_no_active_member (        );
	org.omg.DynamicAny.DynUnionOperations _self = (org.omg.DynamicAny.DynUnionOperations) $so.servant;
	try {
		boolean $result = _self.has_no_active_member (        );
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .normalCompletion ( ) ;
		}
		return $result;
	} catch (RuntimeException re) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (re ) ;
		}
		throw re;
	} catch (Error e) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (e ) ;
		}
		throw e;
	} finally {
		_servant_postinvoke ($so);
	}
}
	}

	/**
	 * The result comes back as a `TCKind` decoded by `TCKindHelper` from the reply; no user
	 * exception is mapped.
	 */
	public org.omg.CORBA.TCKind discriminator_kind()
	{
if (!_is_local())
{
	org.omg.CORBA.portable.InputStream $in = null;
	try {
		org.omg.CORBA.portable.OutputStream $out = _request("discriminator_kind", true);
		$in = _invoke($out);
		org.omg.CORBA.TCKind $result = org.omg.CORBA.TCKindHelper.read ($in);
		return $result;
	} catch (org.omg.CORBA.portable.ApplicationException $ex) {
		String _id = $ex.getId ();
		throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: "+ _id);
	} catch (org.omg.CORBA.portable.RemarshalException $rm) {
		return discriminator_kind (        );
	} finally {
		_releaseReply ($in);
	}
}
else {
	org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("discriminator_kind", _opsClass);
	if ($so == null)
		return discriminator_kind (        );
	org.omg.DynamicAny.DynUnionOperations _self = (org.omg.DynamicAny.DynUnionOperations) $so.servant;
	try {
		org.omg.CORBA.TCKind $result = _self.discriminator_kind (        );
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .normalCompletion ( ) ;
		}
		return $result;
	} catch (RuntimeException re) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (re ) ;
		}
		throw re;
	} catch (Error e) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (e ) ;
		}
		throw e;
	} finally {
		_servant_postinvoke ($so);
	}
}
	}

	/**
	 * Returns the member as a DynAny reference read from the reply; an `InvalidValue` from the
	 * server is rebuilt from its stream and thrown, and other user exceptions become `UNKNOWN`.
	 */
	public org.omg.DynamicAny.DynAny member()
		throws org.omg.DynamicAny.DynAnyPackage.InvalidValue
	{
if (!_is_local())
{
	org.omg.CORBA.portable.InputStream $in = null;
	try {
		org.omg.CORBA.portable.OutputStream $out = _request("member", true);
		$in = _invoke($out);
		org.omg.DynamicAny.DynAny $result = org.omg.DynamicAny.DynAnyHelper.read ($in);
		return $result;
	} catch (org.omg.CORBA.portable.ApplicationException $ex) {
		String _id = $ex.getId ();
		if (_id.equals (org.omg.DynamicAny.DynAnyPackage.InvalidValueHelper.id ()))
			throw org.omg.DynamicAny.DynAnyPackage.InvalidValueHelper.read ($ex.getInputStream ());
		else
			throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: "+ _id);
	} catch (org.omg.CORBA.portable.RemarshalException $rm) {
		return member (        );
	} finally {
		_releaseReply ($in);
	}
}
else {
	org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("member", _opsClass);
	if ($so == null)
		return member (        );
	org.omg.DynamicAny.DynUnionOperations _self = (org.omg.DynamicAny.DynUnionOperations) $so.servant;
	try {
		org.omg.DynamicAny.DynAny $result = _self.member (        );
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .normalCompletion ( ) ;
		}
		return $result;
	} catch (org.omg.DynamicAny.DynAnyPackage.InvalidValue re) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (re ) ;
		}
		throw re;
	} catch (RuntimeException re) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (re ) ;
		}
		throw re;
	} catch (Error e) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (e ) ;
		}
		throw e;
	} finally {
		_servant_postinvoke ($so);
	}
}
	}

	/**
	 * The reply holds one string read with `read_string`; `InvalidValue` is mapped back the same
	 * way as in `member`.
	 */
	public java.lang.String member_name()
		throws org.omg.DynamicAny.DynAnyPackage.InvalidValue
	{
if (!_is_local())
{
	org.omg.CORBA.portable.InputStream $in = null;
	try {
		org.omg.CORBA.portable.OutputStream $out = _request("member_name", true);
		$in = _invoke($out);
		String $result = $in.read_string ();
		return $result;
	} catch (org.omg.CORBA.portable.ApplicationException $ex) {
		String _id = $ex.getId ();
		if (_id.equals (org.omg.DynamicAny.DynAnyPackage.InvalidValueHelper.id ()))
			throw org.omg.DynamicAny.DynAnyPackage.InvalidValueHelper.read ($ex.getInputStream ());
		else
			throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: "+ _id);
	} catch (org.omg.CORBA.portable.RemarshalException $rm) {
		return member_name (        );
	} finally {
		_releaseReply ($in);
	}
}
else {
	org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("member_name", _opsClass);
	if ($so == null)
		return member_name (        );
	org.omg.DynamicAny.DynUnionOperations _self = (org.omg.DynamicAny.DynUnionOperations) $so.servant;
	try {
		java.lang.String $result = _self.member_name (        );
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .normalCompletion ( ) ;
		}
		return $result;
	} catch (org.omg.DynamicAny.DynAnyPackage.InvalidValue re) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (re ) ;
		}
		throw re;
	} catch (RuntimeException re) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (re ) ;
		}
		throw re;
	} catch (Error e) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (e ) ;
		}
		throw e;
	} finally {
		_servant_postinvoke ($so);
	}
}
	}

	/**
	 * Reads the member's `TCKind` from the reply with `TCKindHelper`; `InvalidValue` is the only
	 * user exception turned back into a checked exception.
	 */
	public org.omg.CORBA.TCKind member_kind()
		throws org.omg.DynamicAny.DynAnyPackage.InvalidValue
	{
if (!_is_local())
{
	org.omg.CORBA.portable.InputStream $in = null;
	try {
		org.omg.CORBA.portable.OutputStream $out = _request("member_kind", true);
		$in = _invoke($out);
		org.omg.CORBA.TCKind $result = org.omg.CORBA.TCKindHelper.read ($in);
		return $result;
	} catch (org.omg.CORBA.portable.ApplicationException $ex) {
		String _id = $ex.getId ();
		if (_id.equals (org.omg.DynamicAny.DynAnyPackage.InvalidValueHelper.id ()))
			throw org.omg.DynamicAny.DynAnyPackage.InvalidValueHelper.read ($ex.getInputStream ());
		else
			throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: "+ _id);
	} catch (org.omg.CORBA.portable.RemarshalException $rm) {
		return member_kind (        );
	} finally {
		_releaseReply ($in);
	}
}
else {
	org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke ("member_kind", _opsClass);
	if ($so == null)
		return member_kind (        );
	org.omg.DynamicAny.DynUnionOperations _self = (org.omg.DynamicAny.DynUnionOperations) $so.servant;
	try {
		org.omg.CORBA.TCKind $result = _self.member_kind (        );
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .normalCompletion ( ) ;
		}
		return $result;
	} catch (org.omg.DynamicAny.DynAnyPackage.InvalidValue re) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (re ) ;
		}
		throw re;
	} catch (RuntimeException re) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (re ) ;
		}
		throw re;
	} catch (Error e) {
		if ($so instanceof org.omg.CORBA.portable.ServantObjectExt)
		{
			( (org.omg.CORBA.portable.ServantObjectExt)$so ) .exceptionalCompletion (e ) ;
		}
		throw e;
	} finally {
		_servant_postinvoke ($so);
	}
}
	}

	/**
	 * Computed once while the class initializes and shared by every local call as the expected
	 * servant type. At that moment the cache field below still holds its default null, so
	 * `classForName` runs and the loaded class is stored in both fields.
	 */
	public static final Class _opsClass = _DynUnionStub.dynUnionOperationsClass == null ? (_DynUnionStub.dynUnionOperationsClass = classForName("org.omg.DynamicAny.DynUnionOperations")) : _DynUnionStub.dynUnionOperationsClass;
	/**
	 * Has no initializer of its own, so the value assigned while `_opsClass` is being set is kept
	 * after its declaration is reached.
	 */
	static Class dynUnionOperationsClass;

	/**
	 * Turns the checked `ClassNotFoundException` into an unchecked `NoClassDefFoundError` carrying
	 * the same message, so the lookup can be used inside a static field initializer; a missing
	 * class therefore stops this class from initializing.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
	    }	catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

} // class _DynUnionStub
