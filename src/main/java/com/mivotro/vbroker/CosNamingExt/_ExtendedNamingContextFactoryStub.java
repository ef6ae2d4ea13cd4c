package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

/**
 * Client proxy for ExtendedNamingContextFactory. The operations inherited from
 * NamingContextFactory come from _NamingContextFactoryStub; root_context is added here.
 */
public class _ExtendedNamingContextFactoryStub extends _NamingContextFactoryStub
    implements ExtendedNamingContextFactory {
  /**
   * _servant_preinvoke uses this class when calling a colocated servant.
   */
  public static final Class _opsClass = classForName("com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactoryOperations");

  /**
   * Most derived interface first, then its base.
   */
  private static String[] __ids = {
    "IDL:omg.org/CosNaming/ExtendedNamingContextFactory:1.0",
    "IDL:omg.org/CosNaming/NamingContextFactory:1.0"
  };

  /**
   * This returns the shared static array itself, so changing it changes the ids of every stub.
   */
  public String[] _ids()
  {
    return __ids;
  } // _ids

  public NamingContextExt root_context() {
    while (true) {
      // A colocated servant is called directly, with no marshalling.
      if (_is_local()) {
        ServantObject _so = _servant_preinvoke("root_context", _opsClass);

        // A null servant object means the loop is retried, which may end up on the remote path.
        if (_so == null) {
          continue;
        }

        ExtendedNamingContextFactoryOperations _self = (ExtendedNamingContextFactoryOperations)_so.servant;
        try
        {
          NamingContextExt $result = null;
          try {
            $result = _self.root_context();
            // Completion is reported only to servant objects that support the extension.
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
          // postinvoke runs on every exit, whether the call returns normally or throws.
          _servant_postinvoke(_so);
        }
      }

      InputStream _is = null;
      // A RemarshalException falls through its empty catch, so the loop sends the request again.
      try {
        // The argument true means a reply is expected.
        OutputStream _os = _request("root_context", true);

        _is = _invoke(_os);
        NamingContextExt _result = NamingContextExtHelper.read(_is);
        return _result; } catch (ApplicationException _aex) {
        String _id = _aex.getId();
        // root_context declares no user exceptions, so any user exception becomes UNKNOWN,
        // carrying its repository id.
        throw new UNKNOWN("Unexpected User Exception: " + _id);
      }
      catch (RemarshalException _rx)
      {
      }
      finally
      {
        // This runs on every path. _is is still null if _invoke threw.
        _releaseReply(_is);
      }
    }
  } // root_context
}
