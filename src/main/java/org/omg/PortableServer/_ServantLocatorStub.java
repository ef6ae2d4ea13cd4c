/*
 * Client stub for ServantLocator, sending preinvoke and postinvoke either straight to a servant in
 * the same process or across the ORB as requests. Each method checks _is_local() first. Locally it
 * wraps the servant call in _servant_preinvoke and _servant_postinvoke and reports completion to a
 * ServantObjectExt; remotely it marshals the arguments in declared order and repeats the call on
 * RemarshalException. preinvoke fills a cookie holder, while postinvoke takes the cookie as a
 * plain Object.
 */
package org.omg.PortableServer;

import com.mivotro.vbroker.CORBA.portable.LocalDelegate;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.PortableServer.ServantLocatorPackage.CookieHelper;

public class _ServantLocatorStub extends org.omg.PortableServer._ServantManagerStub implements org.omg.PortableServer.ServantLocator {
  static Class servantLocatorOperationsClass;

  public String[] _ids() {
    return __ids;
  }

  /**
   * Requires a LocalDelegate: the cast runs after super._set_delegate, so any other delegate type
   * fails with ClassCastException.
   */
  public void _set_delegate(Delegate delegate) {
      super._set_delegate( delegate );

      ((LocalDelegate)delegate).localityConstrained( true );
  }

  public org.omg.PortableServer.Servant preinvoke(byte[] oid, org.omg.PortableServer.POA adapter, java.lang.String operation, org.omg.PortableServer.ServantLocatorPackage.CookieHolder the_cookie) throws ForwardRequest {

    if (_is_local()) {
      // Requesting _opsClass backs the cast to ServantLocatorOperations below.
      ServantObject so = _servant_preinvoke("preinvoke", _opsClass);
      // With no servant returned the method restarts, so the locality check is made again.
      if (so == null)
        return preinvoke(oid, adapter, operation, the_cookie);
      ServantLocatorOperations servantobj = (ServantLocatorOperations) so.servant;
      try {
        // Locally the servant receives the caller's own CookieHolder object and sets its value
        // directly.
        org.omg.PortableServer.Servant _result = servantobj.preinvoke(oid, adapter, operation, the_cookie);
        if (so instanceof ServantObjectExt)
          ((ServantObjectExt) so).normalCompletion();
        return _result;
      } catch (ForwardRequest e) {
        // Each catch reports the throwable to a ServantObjectExt before rethrowing it unchanged;
        // ForwardRequest is the only declared checked exception.
        if (so instanceof ServantObjectExt)
          ((ServantObjectExt) so).exceptionalCompletion(e);
        throw e;
      } catch (RuntimeException e) {
        if (so instanceof ServantObjectExt)
          ((ServantObjectExt) so).exceptionalCompletion(e);
        throw e;
      } catch (Error e) {
        if (so instanceof ServantObjectExt)
          ((ServantObjectExt) so).exceptionalCompletion(e);
        throw e;
      } finally {
        _servant_postinvoke(so);
      }
    }

    org.omg.CORBA.portable.InputStream in = null;
    org.omg.CORBA.portable.OutputStream out = null;

    try {
      out = _request("preinvoke", true);
      ObjectIdHelper.write(out, oid);
      POAHelper.write(out, adapter);
      // The operation name is sent as a plain string after the object id and adapter, matching the
      // parameter order.
      out.write_string(operation);
      in = _invoke(out);
      org.omg.PortableServer.Servant _result;
      // Reply order matters: the servant result comes first, then the cookie out-parameter, and
      // the value read overwrites the caller's holder.
      _result = ServantHelper.read(in);
      the_cookie.value = CookieHelper.read(in);
      return (_result);
    } catch (ApplicationException ex) {
      ex.getInputStream();
      String _id = ex.getId();
      // Only a ForwardRequest id is turned back into that exception, read from the exception's own
      // stream; any other id becomes UNKNOWN naming it.
      if (_id.equals(org.omg.PortableServer.ForwardRequestHelper.id()))
        throw org.omg.PortableServer.ForwardRequestHelper.read(ex.getInputStream());
      else
        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
    } catch (RemarshalException rm) {
      // Starting over passes the same arguments, including the same CookieHolder.
      return preinvoke(oid, adapter, operation, the_cookie);

    } finally {
      // Runs whether or not _invoke produced a reply, so in may be null here.
      _releaseReply(in);
    }
  }

  public void postinvoke(byte[] oid, org.omg.PortableServer.POA adapter, java.lang.String operation, java.lang.Object the_cookie, org.omg.PortableServer.Servant the_servant) {

    if (_is_local()) {
      // Same pairing as in preinvoke; postinvoke declares no checked exception, so only
      // RuntimeException and Error are reported.
      ServantObject so = _servant_preinvoke("postinvoke", _opsClass);
      if (so == null) {
        postinvoke(oid, adapter, operation, the_cookie, the_servant);
        return;
      }
      ServantLocatorOperations servantobj = (ServantLocatorOperations) so.servant;
      try {
        servantobj.postinvoke(oid, adapter, operation, the_cookie, the_servant);
        if (so instanceof ServantObjectExt)
          ((ServantObjectExt) so).normalCompletion();
      } catch (RuntimeException e) {
        if (so instanceof ServantObjectExt)
          ((ServantObjectExt) so).exceptionalCompletion(e);
        throw e;
      } catch (Error e) {
        if (so instanceof ServantObjectExt)
          ((ServantObjectExt) so).exceptionalCompletion(e);
        throw e;
      } finally {
        _servant_postinvoke(so);
      }
      // Returning here keeps the local branch from also sending a remote request.
      return;
    }

    org.omg.CORBA.portable.InputStream in = null;
    org.omg.CORBA.portable.OutputStream out = null;

    try {
      out = _request("postinvoke", true);
      ObjectIdHelper.write(out, oid);
      POAHelper.write(out, adapter);
      out.write_string(operation);
      // The cookie goes out as a value rather than through a holder, because postinvoke only
      // receives it.
      CookieHelper.write(out, the_cookie);
      ServantHelper.write(out, the_servant);
      in = _invoke(out);
      return;
    } catch (ApplicationException ex) {
      ex.getInputStream();
      String _id = ex.getId();
      // postinvoke declares no user exceptions, so any one received becomes UNKNOWN.
      throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
    } catch (RemarshalException rm) {
      // After the retry, the finally block still releases this attempt's reply stream.
      postinvoke(oid, adapter, operation, the_cookie, the_servant);
    } finally {
      _releaseReply(in);
    }

  }

  /**
   * The ServantLocator id precedes the inherited ServantManager id.
   */
  private static String[] __ids = { "IDL:omg.org/PortableServer/ServantLocator:1.0", "IDL:omg.org/PortableServer/ServantManager:1.0" };

  /**
   * Resolved during class initialisation; if the interface is absent, initialisation fails with
   * NoClassDefFoundError.
   */
  public static final Class _opsClass = servantLocatorOperationsClass == null ? (servantLocatorOperationsClass = classForName("org.omg.PortableServer.ServantLocatorOperations")) : servantLocatorOperationsClass;

  /**
   * Wraps ClassNotFoundException in an Error so it can be called from the static initialiser
   * above.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
} // class _ServantLocatorStub
