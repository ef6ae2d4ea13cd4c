/*
 * Client-side proxy for TypedPullSupplier; it extends the PullSupplier stub, so the inherited pull
 * operations come from there. get_typed_supplier repeats until one attempt finishes. For a remote
 * target it marshals a request, sends it and reads the returned reference from the reply. For a
 * servant in the same process it gets the servant through _servant_preinvoke and calls it
 * directly. _opsClass is the operations interface used for that local lookup, and _ids lists the
 * repository ids the proxy claims.
 */
package org.omg.CosTypedEventComm;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CosEventComm._PullSupplierStub;

public class _TypedPullSupplierStub extends _PullSupplierStub
    implements TypedPullSupplier
{

    public String[] _ids ()
        {
        return __ids;
    }


    public org.omg.CORBA.Object get_typed_supplier()

        {

        // The loop makes retries possible: a RemarshalException or a null ServantObject starts
        // over, and the remote-or-local choice is made again.
        while (true)
            {
            if (!_is_local())
                {
                org.omg.CORBA.Object $result = null;
                InputStream $in = null;
                try
                    {
                    // The second argument asks for a reply, which the returned reference needs.
                    OutputStream $out = _request( "get_typed_supplier", true );
                    $result = null;
                    $in = _invoke($out);
                    $result = $in.read_Object();
                    return ($result);
                }
            catch  (ApplicationException   $ex)
                {
                    // The operation declares no user exceptions, so any ApplicationException is
                    // reported as UNKNOWN with its repository id.
                    String _id = $ex . getId ();
                    throw new UNKNOWN ("Unexpected User Exception: "+_id);
                }
            catch  (RemarshalException   $rm)
                {
                continue;
                }
            finally {
                // This runs on every exit, return included, to release the reply; $in is still
                // null if sending the request failed.
                _releaseReply ($in);
                }
            }
                else
            {
                ServantObject _so = _servant_preinvoke("get_typed_supplier",_opsClass);
                // A null result means the servant could not be used locally, so the loop checks
                // _is_local again.
                if (_so == null)
                    continue;
                TypedPullSupplierOperations _self = (TypedPullSupplierOperations) _so.servant;
                try
                    {
                    org.omg.CORBA.Object   _r  = _self.get_typed_supplier();
                    // Only a ServantObjectExt is told how the call ended; a plain ServantObject
                    // gets just the postinvoke.
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).normalCompletion();
                    return _r;
                    }
                catch (RuntimeException $ex)
                    {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion($ex);
                    throw $ex;
                    }
                catch (Error $ex)
                    {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt)_so).exceptionalCompletion($ex);
                    throw $ex;
                    }
                finally
                    {
                    // Being in finally, this pairs each non-null preinvoke with exactly one
                    // postinvoke, on success or failure.
                    _servant_postinvoke(_so);
                    }
                }
            }

    }



        /**
         * Resolved when the class is initialized; if the operations interface is missing, loading
         * fails with NoClassDefFoundError.
         */
        public static final Class  _opsClass = _TypedPullSupplierStub.typedPullSupplierOperationsClass == null?(_TypedPullSupplierStub.typedPullSupplierOperationsClass = classForName("org.omg.CosTypedEventComm.TypedPullSupplierOperations")):_TypedPullSupplierStub.typedPullSupplierOperationsClass;

        private static  String[]  __ids = 
                {
            "IDL:omg.org/CosTypedEventComm/TypedPullSupplier:1.0",
            "IDL:omg.org/CosEventComm/PullSupplier:1.0"
        };


        /**
         * Turns ClassNotFoundException into an unchecked error, so the static field initializer
         * above can call it.
         */
        static  Class  classForName(String s)
            {
                try
                    {
                        return  Class.forName(s);
                    }
                catch(ClassNotFoundException ex)
                    {
                        throw  new NoClassDefFoundError(ex . getMessage());
                    }
            }


        static  Class  typedPullSupplierOperationsClass;

}
