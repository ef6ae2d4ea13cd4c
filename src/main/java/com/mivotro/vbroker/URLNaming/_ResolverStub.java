/*
 * Client-side proxy for the Resolver interface that sends each of the three operations either to a
 * co-located servant or through the ORB. When _is_local() is true, it fetches the servant with
 * _servant_preinvoke and calls it directly. It reports the outcome to a ServantObjectExt when the
 * servant object is one, and always calls _servant_postinvoke afterwards. Otherwise it marshals
 * the arguments into a request and decodes the reply, rebuilding declared user exceptions from
 * their repository ids. After a RemarshalException it repeats the whole call.
 */
package com.mivotro.vbroker.URLNaming;

import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public  class _ResolverStub
    extends com.mivotro.vbroker.CORBA.portable.ObjectImpl
    implements Resolver
{
    /**
     * Computed once when the class loads; the Resolver class is cached in resolverClass and passed
     * to every _servant_preinvoke call.
     */
    public static final java.lang.Class _opsClass = (_ResolverStub.resolverClass == null) ? (_ResolverStub.resolverClass = classForName ("com.mivotro.vbroker.URLNaming.Resolver")) : _ResolverStub.resolverClass;
    
  
    /**
     * Repository id returned by _ids, identifying which interface this reference carries.
     */
    private static String[] __ids = {
            "IDL:mivotro.com/URLNaming/Resolver:1.0"};
  
    public String[] _ids(){ return __ids; }
    
    public org.omg.CORBA.Object locate(java.lang.String url)
        throws InvalidURL,
            CommFailure,
            ReqFailure
    {
        ServantObject _so;
        if (_is_local()) {
            // A null result means the local servant cannot be used now, so the method calls itself
            // and _is_local() is checked again.
            _so=_servant_preinvoke("locate", _opsClass);
            if (_so == null) {
             return locate(url);
           }
            try {
                org.omg.CORBA.Object $result = null;
                $result = ((Resolver) _so.servant).locate(url);
                // Each declared exception, RuntimeException and Error triggers
                // exceptionalCompletion before being rethrown, so an extended servant object hears
                // of every outcome.
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).normalCompletion();
                return $result;
            } catch (InvalidURL ex) {
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                throw ex;
            } catch (CommFailure ex) {
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                throw ex;
            } catch (ReqFailure ex) {
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                throw ex;
            } catch (java.lang.RuntimeException ex) {
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                throw ex;
            } catch (java.lang.Error ex) {
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                throw ex;
            } finally {
                // Runs on success and on failure, balancing the preinvoke call above.
                _servant_postinvoke(_so);
            }
        } else {
            org.omg.CORBA.portable.InputStream _is = null;
            try {
                // The true argument marks the request as expecting a reply, which read_Object then
                // decodes.
                org.omg.CORBA.portable.OutputStream _os = _request("locate", true);
                _os.write_string(url);
                // _invoke sends the request and returns the reply stream; a user exception raised
                // by the servant arrives as ApplicationException instead.
                _is = _invoke(_os);
                org.omg.CORBA.Object $result = null;
                $result = _is.read_Object();
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                // The id selects the helper that rebuilds the typed exception, e.g. an id equal to
                // ReqFailureHelper.id() rethrows a decoded ReqFailure; an id matching none becomes
                // UNKNOWN.
                String id = ex.getId();
                if (id.equals (InvalidURLHelper.id ())) {
                    throw InvalidURLHelper.read (ex.getInputStream());
                }
                if (id.equals (CommFailureHelper.id ())) {
                    throw CommFailureHelper.read (ex.getInputStream());
                }
                if (id.equals (ReqFailureHelper.id ())) {
                    throw ReqFailureHelper.read (ex.getInputStream());
                }
                 
                throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: "+id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Remarshalling means the request must be resent, so the call restarts from the
                // top, possibly choosing the local path.
                return locate(url);
            } finally {
                // _is is still null if _invoke threw, and the reply is released on every path.
                _releaseReply(_is);
            }
        }
    } 
    
    public void force_register_url(java.lang.String url, org.omg.CORBA.Object benchmark)
        throws InvalidURL,
            CommFailure,
            ReqFailure
    {
        ServantObject _so;
        if (_is_local()) {
            // Same local dispatch as locate, but with no result value to pass back.
            _so=_servant_preinvoke("force_register_url", _opsClass);
            if (_so == null) {
             force_register_url(url,benchmark);
                return ;
           }
            try {
                ((Resolver) _so.servant).force_register_url(url,benchmark);
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).normalCompletion();
                return ;
            } catch (InvalidURL ex) {
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                throw ex;
            } catch (CommFailure ex) {
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                throw ex;
            } catch (ReqFailure ex) {
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                throw ex;
            } catch (java.lang.RuntimeException ex) {
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                throw ex;
            } catch (java.lang.Error ex) {
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                throw ex;
            } finally {
                _servant_postinvoke(_so);
            }
        } else {
            org.omg.CORBA.portable.InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream _os = _request("force_register_url", true);
                _os.write_string(url);
                // Arguments are written in declaration order, url then the reference, which the
                // receiving side reads in the same order.
                _os.write_Object(benchmark);
                _is = _invoke(_os);
                return;
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                String id = ex.getId();
                if (id.equals (InvalidURLHelper.id ())) {
                    throw InvalidURLHelper.read (ex.getInputStream());
                }
                if (id.equals (CommFailureHelper.id ())) {
                    throw CommFailureHelper.read (ex.getInputStream());
                }
                if (id.equals (ReqFailureHelper.id ())) {
                    throw ReqFailureHelper.read (ex.getInputStream());
                }
                 
                throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: "+id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Resends the whole registration after remarshalling.
                force_register_url(url,benchmark);
                return ;
            } finally {
                _releaseReply(_is);
            }
        }
    } 
    
    public void register_url(java.lang.String url, org.omg.CORBA.Object benchmark)
        throws InvalidURL,
            CommFailure,
            ReqFailure,
            AlreadyExists
    {
        ServantObject _so;
        if (_is_local()) {
            // register_url follows the same pattern as the other two operations, with
            // AlreadyExists added to the declared exceptions.
            _so=_servant_preinvoke("register_url", _opsClass);
            if (_so == null) {
             register_url(url,benchmark);
                return ;
           }
            try {
                ((Resolver) _so.servant).register_url(url,benchmark);
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).normalCompletion();
                return ;
            } catch (InvalidURL ex) {
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                throw ex;
            } catch (CommFailure ex) {
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                throw ex;
            } catch (ReqFailure ex) {
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                throw ex;
            } catch (AlreadyExists ex) {
                // AlreadyExists is reported to the extended servant object like the other declared
                // exceptions.
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                throw ex;
            } catch (java.lang.RuntimeException ex) {
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                throw ex;
            } catch (java.lang.Error ex) {
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                throw ex;
            } finally {
                _servant_postinvoke(_so);
            }
        } else {
            org.omg.CORBA.portable.InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream _os = _request("register_url", true);
                _os.write_string(url);
                _os.write_Object(benchmark);
                _is = _invoke(_os);
                return;
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                String id = ex.getId();
                if (id.equals (InvalidURLHelper.id ())) {
                    throw InvalidURLHelper.read (ex.getInputStream());
                }
                if (id.equals (CommFailureHelper.id ())) {
                    throw CommFailureHelper.read (ex.getInputStream());
                }
                if (id.equals (ReqFailureHelper.id ())) {
                    throw ReqFailureHelper.read (ex.getInputStream());
                }
                // AlreadyExists is the one user exception decoded only for this operation.
                if (id.equals (AlreadyExistsHelper.id ())) {
                    throw AlreadyExistsHelper.read (ex.getInputStream());
                }
                 
                throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: "+id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Retrying repeats the full operation, including the existence check made by the
                // servant.
                register_url(url,benchmark);
                return ;
            } finally {
                _releaseReply(_is);
            }
        }
    } 
    
  /**
   * Holds the cached interface class; it is set while _opsClass is initialised.
   */
  static java.lang.Class resolverClass;
  /**
   * A missing class is turned into NoClassDefFoundError, so class initialisation fails with an
   * Error rather than a checked exception.
   */
  static Class classForName(String className) {
      try {
	  return Class.forName(className);
      } catch (ClassNotFoundException ex) {
	  throw new NoClassDefFoundError(ex.getMessage());
      }  
  }    

}
