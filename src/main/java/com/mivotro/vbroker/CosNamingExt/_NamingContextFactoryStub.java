/*
 * Client-side proxy for a factory object whose operations return a naming context, a cluster
 * manager or a list of root contexts, or return nothing. Every operation follows the same loop. An
 * in-process servant is called directly between _servant_preinvoke and _servant_postinvoke.
 * Otherwise a request is marshalled, invoked and its reply read. A null servant or a
 * RemarshalException restarts the loop. No operation declares a user exception, so any
 * ApplicationException a reply carries becomes UNKNOWN. shutdown alone is sent without asking for
 * a reply.
 */
package com.mivotro.vbroker.CosNamingExt;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;
import com.mivotro.vbroker.CosNamingExt.NamingContextFactoryPackage.NamingContextListHelper;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

/**
 * _request, _invoke, _releaseReply and the servant hooks used below come from this ObjectImpl
 * base.
 */
public class _NamingContextFactoryStub extends ObjectImpl
    implements NamingContextFactory {
  /**
   * Loaded once at class initialization. If the operations interface cannot be found, loading this
   * stub fails with NoClassDefFoundError.
   */
  public static final Class _opsClass = (_NamingContextFactoryStub.opsClassCache == null) ? (opsClassCache = classForName("com.mivotro.vbroker.CosNamingExt.NamingContextFactoryOperations")) : _NamingContextFactoryStub.opsClassCache;

  /**
   * A single repository id, with no base-interface ids after it, unlike the extended context stub.
   */
  private static String[] __ids = {"IDL:omg.org/CosNaming/NamingContextFactory:1.0"};

  public String[] _ids()
  {
    return __ids;
  } // _ids

  /**
   * Remotely, this sends no arguments and decodes the returned reference with
   * NamingContextExtHelper.
   */
  public NamingContextExt create_context() {
    while (true) {
      if (_is_local()) {
        ServantObject _so = _servant_preinvoke("create_context", _opsClass);

        // With no servant available, the loop checks _is_local() again instead of calling
        // anything.
        if (_so == null) {
          continue;
        }

        NamingContextFactoryOperations _self = (NamingContextFactoryOperations)_so.servant;
        try
        {
          // Held outside the inner try so it survives the completion notice. The return below
          // still runs before the outer finally, so _servant_postinvoke runs after the result is
          // taken.
          NamingContextExt $result = null;
          try {
            $result = _self.create_context();
            // A ServantObjectExt holder is told of normal completion here, or of the exception in
            // the handlers below, which then rethrow it unchanged.
            if (_so instanceof ServantObjectExt) {
              ((ServantObjectExt)_so).normalCompletion();
            }
          }
          catch (final RuntimeException ex)
          {
            if (_so instanceof ServantObjectExt) {
              ((ServantObjectExt)_so).exceptionalCompletion(ex);
            }
            throw ex;
          }
          catch (final Error err)
          {
            if (_so instanceof ServantObjectExt) {
              ((ServantObjectExt)_so).exceptionalCompletion(err);
            }
            throw err;
          }
          return $result;
        } finally {
          // Runs on every outcome, so each non-null preinvoke gets exactly one postinvoke.
          _servant_postinvoke(_so);
        }
      }

      // Declared before the try so the finally block can release the reply. It stays null when
      // _request or _invoke throws.
      InputStream _is = null;
      try {
        // The true flag asks for a reply, which is needed to read back the returned reference.
        OutputStream _os = _request("create_context", true);

        _is = _invoke(_os);
        NamingContextExt _result = NamingContextExtHelper.read(_is);
        return _result; } catch (ApplicationException _aex) {
        String _id = _aex.getId();
        // This operation declares no user exceptions, so every ApplicationException id ends here
        // as UNKNOWN, with the id kept in the message.
        throw new UNKNOWN("Unexpected User Exception: " + _id);
      }
      catch (RemarshalException _rx)
      {
      }
      finally
      {
        _releaseReply(_is);
      } 
    }
  }

  /**
   * Locally, this returns once the servant's shutdown returns, or rethrows whatever the servant
   * threw.
   */
  public void shutdown() {
    while (true) {
      if (_is_local()) {
        ServantObject _so = _servant_preinvoke("shutdown", _opsClass);

        if (_so == null) {
          continue;
        }

        NamingContextFactoryOperations _self = (NamingContextFactoryOperations)_so.servant;
        try
        {
          _self.shutdown();
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        }
        catch (final RuntimeException ex)
        {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        }
        catch (final Error err)
        {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          _servant_postinvoke(_so);
        }

        return;
      }

      InputStream _is = null;
      try {
        // The false flag sends the request without expecting a reply, so the caller does not wait
        // for the servant to finish.
        OutputStream _os = _request("shutdown", false);

        // Nothing is read from the reply stream. The call returns as soon as _invoke does.
        _is = _invoke(_os);
        return; } catch (ApplicationException _aex) {
        String _id = _aex.getId();
        // Even without a reply, an ApplicationException from _invoke is still mapped to UNKNOWN
        // here.
        throw new UNKNOWN("Unexpected User Exception: " + _id);
      }
      catch (RemarshalException _rx)
      {
      }
      finally
      {
        _releaseReply(_is);
      }
    }
  } // shutdown

  /**
   * Remotely, this sends no arguments. The reply holds one object reference, which
   * ClusterManagerHelper decodes.
   */
  public ClusterManager get_cluster_manager() {
    while (true) {
      if (_is_local()) {
        ServantObject _so = _servant_preinvoke("get_cluster_manager", _opsClass);

        if (_so == null) {
          continue;
        }

        NamingContextFactoryOperations _self = (NamingContextFactoryOperations)_so.servant;
        try
        {
          ClusterManager $result = null;
          try {
            $result = _self.get_cluster_manager();
            if (_so instanceof ServantObjectExt) {
              ((ServantObjectExt)_so).normalCompletion();
            }
          }
          catch (final RuntimeException ex)
          {
            if (_so instanceof ServantObjectExt) {
              ((ServantObjectExt)_so).exceptionalCompletion(ex);
            }
            throw ex;
          }
          catch (final Error err)
          {
            if (_so instanceof ServantObjectExt) {
              ((ServantObjectExt)_so).exceptionalCompletion(err);
            }
            throw err;
          }
          return $result;
        } finally {
          _servant_postinvoke(_so);
        }
      }

      InputStream _is = null;
      try {
        OutputStream _os = _request("get_cluster_manager", true);

        _is = _invoke(_os);
        // Decoding happens before the finally block releases the reply, so the reference is fully
        // read first.
        ClusterManager _result = ClusterManagerHelper.read(_is);
        return _result; } catch (ApplicationException _aex) {
        String _id = _aex.getId();
        throw new UNKNOWN("Unexpected User Exception: " + _id);
      }
      catch (RemarshalException _rx)
      {
      }
      finally
      {
        _releaseReply(_is);
      } 
    }
  }

  /**
   * bind_address reaches the servant unchanged locally, or as the only string argument remotely.
   * The reply carries no value.
   */
  public void remove_stale_contexts(String bind_address) {
    while (true) {
      if (_is_local()) {
        ServantObject _so = _servant_preinvoke("remove_stale_contexts", _opsClass);

        if (_so == null) {
          continue;
        }

        NamingContextFactoryOperations _self = (NamingContextFactoryOperations)_so.servant;
        try
        {
          _self.remove_stale_contexts(bind_address);
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        }
        catch (final RuntimeException ex)
        {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
          }
          throw ex;
        }
        catch (final Error err)
        {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(err);
          }
          throw err;
        } finally {
          _servant_postinvoke(_so);
        }

        return;
      }

      InputStream _is = null;
      try {
        OutputStream _os = _request("remove_stale_contexts", true);
        // The single argument is written as a CORBA string, after the operation header created by
        // _request.
        _os.write_string(bind_address);

        _is = _invoke(_os);
        return; } catch (ApplicationException _aex) {
        String _id = _aex.getId();
        throw new UNKNOWN("Unexpected User Exception: " + _id);
      }
      catch (RemarshalException _rx)
      {
      }
      finally
      {
        _releaseReply(_is);
      }
    }
  } // remove_stale_contexts

  /**
   * Arguments are handled as in remove_stale_contexts. The reply is a sequence, which
   * NamingContextListHelper decodes into a NamingContext array.
   */
  public NamingContext[] list_all_roots(String bind_address) {
    while (true) {
      if (_is_local()) {
        ServantObject _so = _servant_preinvoke("list_all_roots", _opsClass);

        if (_so == null) {
          continue;
        }

        NamingContextFactoryOperations _self = (NamingContextFactoryOperations)_so.servant;
        try
        {
          NamingContext[] $result = null;
          try {
            $result = _self.list_all_roots(bind_address);
            if (_so instanceof ServantObjectExt) {
              ((ServantObjectExt)_so).normalCompletion();
            }
          }
          catch (final RuntimeException ex)
          {
            if (_so instanceof ServantObjectExt) {
              ((ServantObjectExt)_so).exceptionalCompletion(ex);
            }
            throw ex;
          }
          catch (final Error err)
          {
            if (_so instanceof ServantObjectExt) {
              ((ServantObjectExt)_so).exceptionalCompletion(err);
            }
            throw err;
          }
          return $result;
        } finally {
          _servant_postinvoke(_so);
        }
      }

      InputStream _is = null;
      try {
        OutputStream _os = _request("list_all_roots", true);
        _os.write_string(bind_address);

        _is = _invoke(_os);
        // The array is built entirely from the reply before it is released, so the caller's result
        // does not depend on the stream afterwards.
        NamingContext[] _result = NamingContextListHelper.read(_is);
        return _result; } catch (ApplicationException _aex) {
        String _id = _aex.getId();
        throw new UNKNOWN("Unexpected User Exception: " + _id);
      }
      catch (RemarshalException _rx)
      {
      }
      finally
      {
        _releaseReply(_is);
      } 
    }
  }
  /**
   * Has no initializer, so the class stored here during _opsClass initialization is kept when this
   * later declaration is reached.
   */
  static Class opsClassCache;
  /**
   * Converts the checked ClassNotFoundException to NoClassDefFoundError, because the static
   * initializer that calls this cannot throw checked exceptions.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
