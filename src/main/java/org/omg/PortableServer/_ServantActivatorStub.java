/*
 * Client stub for ServantActivator: each call either runs directly on a servant in the same
 * process or is marshalled into a request whose reply is read back. The local branch is taken when
 * _is_local() holds; it brackets the servant call with _servant_preinvoke and _servant_postinvoke
 * and reports success or the thrown exception to a ServantObjectExt. The remote branch writes the
 * arguments in declared order, maps user exceptions and repeats the whole call on
 * RemarshalException. Setting a delegate also marks it locality-constrained.
 */
package org.omg.PortableServer;

import com.mivotro.vbroker.CORBA.portable.LocalDelegate;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _ServantActivatorStub extends org.omg.PortableServer._ServantManagerStub implements org.omg.PortableServer.ServantActivator {
  static Class servantActivatorOperationsClass;

  public String[] _ids() {
    return __ids;
  }

  /**
   * Precondition: the delegate must be a LocalDelegate, otherwise the cast throws
   * ClassCastException after super._set_delegate has already run.
   */
  public void _set_delegate(Delegate delegate) {
    super._set_delegate(delegate);
    ((LocalDelegate)delegate).localityConstrained(true);
  }

  public Servant incarnate(byte[] oid, org.omg.PortableServer.POA adapter) throws ForwardRequest {

    if (_is_local()) {
      // Passing _opsClass asks for a servant implementing ServantActivatorOperations, which the
      // cast below relies on.
      ServantObject so = _servant_preinvoke("incarnate", _opsClass);
      // No local servant was handed back, so the call starts again from the top, re-evaluating
      // _is_local() and possibly taking the remote path.
      if (so == null)
        return incarnate(oid, adapter);
      ServantActivatorOperations servantobj = (ServantActivatorOperations) so.servant;
      try {
        Servant _result = servantobj.incarnate(oid, adapter);
        // Only ServantObjectExt instances get completion notices. The outcome is reported before
        // the finally block calls _servant_postinvoke, which runs on every exit so that each
        // preinvoke is paired.
        if (so instanceof ServantObjectExt)
          ((ServantObjectExt) so).normalCompletion();
        return _result;
      } catch (ForwardRequest e) {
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
      // true requests a reply, which incarnate needs in order to return the servant.
      out = _request("incarnate", true);
      ObjectIdHelper.write(out, oid);
      POAHelper.write(out, adapter);
      in = _invoke(out);
      org.omg.PortableServer.Servant _result = ServantHelper.read(in);
      return (_result);
    } catch (ApplicationException ex) {
      ex.getInputStream();
      String _id = ex.getId();
      // The reply carries a user exception. Only ForwardRequest's repository id is mapped back to
      // its Java type; any other id becomes UNKNOWN with the id in its message, e.g. "Unexpected
      // User Exception: IDL:x:1.0".
      if (_id.equals(org.omg.PortableServer.ForwardRequestHelper.id()))
        throw org.omg.PortableServer.ForwardRequestHelper.read(ex.getInputStream());
      else
        throw new UNKNOWN("Unexpected User Exception: " + _id);
    } catch (RemarshalException rm) {
      // The request has to be marshalled again, so the whole call, including the locality check,
      // is repeated with the same arguments.
      return (incarnate(oid, adapter));
    } finally {
      // Runs on every exit, including when _invoke was never reached and in is still null.
      _releaseReply(in);
    }
  }

  public void etherealize(byte[] oid, org.omg.PortableServer.POA adapter, org.omg.PortableServer.Servant serv, boolean cleanup_in_progress, boolean remaining_activations) {

    if (_is_local()) {
      // Same local bracket as incarnate, but etherealize declares no checked exception, so only
      // runtime exceptions and errors need reporting.
      ServantObject so = _servant_preinvoke("etherealize", _opsClass);
      if (so == null) {
        etherealize(oid, adapter, serv, cleanup_in_progress, remaining_activations);
        return;
      }
      ServantActivatorOperations servantobj = (ServantActivatorOperations) so.servant;
      try {
        servantobj.etherealize(oid, adapter, serv, cleanup_in_progress, remaining_activations);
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
      // Returning here keeps the local branch from falling into the remote request code.
      return;
    }
    org.omg.CORBA.portable.InputStream in = null;
    org.omg.CORBA.portable.OutputStream out = null;

    try {
      // A reply is requested even though nothing is returned, so an exception raised on the far
      // side can come back to the caller.
      out = _request("etherealize", true);
      ObjectIdHelper.write(out, oid);
      POAHelper.write(out, adapter);
      ServantHelper.write(out, serv);
      out.write_boolean(cleanup_in_progress);
      out.write_boolean(remaining_activations);
      in = _invoke(out);
      return;
    } catch (ApplicationException ex) {
      ex.getInputStream();
      String _id = ex.getId();
      // etherealize declares no user exception, so any one received is reported as UNKNOWN.
      throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
    } catch (RemarshalException rm) {
      // After the retry returns, control passes through the finally block to the end of the
      // method.
      etherealize(oid, adapter, serv, cleanup_in_progress, remaining_activations);
    } finally {
      _releaseReply(in);
    }

  }

  /**
   * The most-derived repository id comes first, then the inherited ServantManager id; _ids returns
   * this shared array itself.
   */
  private static String[] __ids = { "IDL:omg.org/PortableServer/ServantActivator:1.0", "IDL:omg.org/PortableServer/ServantManager:1.0" };

  /**
   * Resolved once at class initialisation; a missing operations interface surfaces as
   * NoClassDefFoundError from classForName.
   */
  public static final Class _opsClass = servantActivatorOperationsClass == null ? (servantActivatorOperationsClass = classForName("org.omg.PortableServer.ServantActivatorOperations")) : servantActivatorOperationsClass;

  /**
   * Turns the checked ClassNotFoundException into an Error so the lookup can sit in a static field
   * initialiser.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
} // class _ServantActivatorStub
