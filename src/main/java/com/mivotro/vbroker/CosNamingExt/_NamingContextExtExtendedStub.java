/*
 * Client-side proxy that adds two cluster operations to the standard extended naming context it
 * inherits. Each operation loops until it returns or throws. When _is_local() holds, it calls the
 * in-process servant directly between _servant_preinvoke and _servant_postinvoke. Otherwise it
 * marshals a request, invokes it and reads the reply. A user exception in the reply is turned back
 * into NotFound, CannotProceed or InvalidName by its repository id.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.ObjectHolder;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NameHelper;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.CannotProceedHelper;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.InvalidNameHelper;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundHelper;
import org.omg.CosNaming._NamingContextExtStub;

public class _NamingContextExtExtendedStub extends _NamingContextExtStub
    implements NamingContextExtExtended
{
  /**
   * Resolved once, while the class is initialized, through opsClassCache and classForName. A
   * missing operations interface therefore fails loading of this stub, not the first call. The
   * value is passed to every local preinvoke.
   */
  public static final Class _opsClass = (_NamingContextExtExtendedStub.opsClassCache == null) ? (opsClassCache = classForName("com.mivotro.vbroker.CosNamingExt.NamingContextExtExtendedOperations")) : _NamingContextExtExtendedStub.opsClassCache;

  /**
   * Repository ids this proxy reports, with the most derived interface first, followed by the two
   * it extends.
   */
  private static String[] __ids = {"IDL:omg.org/CosNamingExt/NamingContextExtExtended:1.0", "IDL:omg.org/CosNaming/NamingContextExt:1.0", "IDL:omg.org/CosNaming/NamingContext:1.0"};

  public String[] _ids()
  {
    return __ids;
  } // _ids

  /**
   * The remote form writes n and then obj, and reads nothing back from the reply.
   */
  public void unbind_from_cluster(NameComponent[] n, org.omg.CORBA.Object obj)
    throws NotFound, CannotProceed, InvalidName
  {
    // Each pass returns or throws. After a null servant or a RemarshalException, the loop starts
    // over and checks again whether the target is local.
    while (true) {
      if (_is_local()) {
        ServantObject _so = _servant_preinvoke("unbind_from_cluster", _opsClass);

        // A null result skips the direct call and goes back to the _is_local() check.
        if (_so == null) {
          continue;
        }

        NamingContextExtExtendedOperations _self = (NamingContextExtExtendedOperations)_so.servant;
        try
        {
          _self.unbind_from_cluster(n, obj);
          // A ServantObjectExt holder is told how the call ended: normally here, or with the
          // caught exception in each handler below, before that exception is rethrown unchanged.
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).normalCompletion();
          }
        }
        catch (final NotFound notFound)
        {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(notFound);
          }
          throw notFound;
        }
        catch (final CannotProceed cannotProceed)
        {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(cannotProceed);
          }
          throw cannotProceed;
        }
        catch (final InvalidName invalidName)
        {
          if (_so instanceof ServantObjectExt) {
            ((ServantObjectExt)_so).exceptionalCompletion(invalidName);
          }
          throw invalidName;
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
          // Runs after every outcome, rethrows included, so each non-null preinvoke is matched by
          // one postinvoke.
          _servant_postinvoke(_so);
        }

        return;
      }

      // Declared before the try so the finally block can release the reply. It stays null if the
      // request fails before _invoke returns.
      InputStream _is = null;
      try {
        OutputStream _os = _request("unbind_from_cluster", true);
        NameHelper.write(_os, n);
        _os.write_Object(obj);

        _is = _invoke(_os);
        return; } catch (ApplicationException _aex) {
        // The repository id selects the helper that reads the exception from its stream. For
        // example, a match with NotFoundHelper.id() rethrows the NotFound read from
        // _aex.getInputStream().
        String _id = _aex.getId();
        if (_id.equals(NotFoundHelper.id())) {
          throw NotFoundHelper.read(_aex.getInputStream());
        }
        if (_id.equals(CannotProceedHelper.id())) {
          throw CannotProceedHelper.read(_aex.getInputStream());
        }
        if (_id.equals(InvalidNameHelper.id())) {
          throw InvalidNameHelper.read(_aex.getInputStream());
        }
        // Any id outside the three declared exceptions is reported as the system exception
        // UNKNOWN, with the id in its message.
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
  } // unbind_from_cluster

  /**
   * Only n is sent remotely. The reply fills both the boolean result and obj.value.
   */
  public boolean is_ncluster_type(NameComponent[] n, ObjectHolder obj)
    throws NotFound, CannotProceed, InvalidName
  {
    while (true) {
      if (_is_local()) {
        ServantObject _so = _servant_preinvoke("is_ncluster_type", _opsClass);

        if (_so == null) {
          continue;
        }

        NamingContextExtExtendedOperations _self = (NamingContextExtExtendedOperations)_so.servant;
        try
        {
          // Held outside the inner try so it can be returned after the completion notice. The
          // outer finally still runs _servant_postinvoke after that return.
          boolean $result = false;
          try {
            $result = _self.is_ncluster_type(n, obj);
            if (_so instanceof ServantObjectExt) {
              ((ServantObjectExt)_so).normalCompletion();
            }
          }
          catch (final NotFound notFound)
          {
            if (_so instanceof ServantObjectExt) {
              ((ServantObjectExt)_so).exceptionalCompletion(notFound);
            }
            throw notFound;
          }
          catch (final CannotProceed cannotProceed)
          {
            if (_so instanceof ServantObjectExt) {
              ((ServantObjectExt)_so).exceptionalCompletion(cannotProceed);
            }
            throw cannotProceed;
          }
          catch (final InvalidName invalidName)
          {
            if (_so instanceof ServantObjectExt) {
              ((ServantObjectExt)_so).exceptionalCompletion(invalidName);
            }
            throw invalidName;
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
        OutputStream _os = _request("is_ncluster_type", true);
        NameHelper.write(_os, n);

        _is = _invoke(_os);
        // The reply order is fixed: the boolean result first, then the object for the holder.
        boolean _result = _is.read_boolean();
        obj.value = _is.read_Object();
        return _result; } catch (ApplicationException _aex) {
        String _id = _aex.getId();
        if (_id.equals(NotFoundHelper.id())) {
          throw NotFoundHelper.read(_aex.getInputStream());
        }
        if (_id.equals(CannotProceedHelper.id())) {
          throw CannotProceedHelper.read(_aex.getInputStream());
        }
        if (_id.equals(InvalidNameHelper.id())) {
          throw InvalidNameHelper.read(_aex.getInputStream());
        }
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
   * Has no initializer, so the class stored here while _opsClass is initialized is not reset when
   * this later declaration is reached.
   */
  static Class opsClassCache;
  /**
   * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so the lookup can run
   * inside a static field initializer.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
