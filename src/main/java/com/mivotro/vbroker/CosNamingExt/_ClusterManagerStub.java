/*
 * Client-side proxy for the ClusterManager interface. Each operation checks _is_local. For a
 * remote object it marshals the arguments into a request, sends it with _invoke and reads the
 * result, turning a declared user-exception reply back into its Java exception and any other one
 * into UNKNOWN. For a colocated servant it calls the servant's ClusterManagerOperations directly,
 * between _servant_preinvoke and _servant_postinvoke. A RemarshalException or a null ServantObject
 * makes the method call itself again from the top, so the choice between the remote and local
 * paths is made afresh.
 */
package com.mivotro.vbroker.CosNamingExt;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NameHelper;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.CannotProceedHelper;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.InvalidNameHelper;

public class _ClusterManagerStub extends ObjectImpl implements ClusterManager {
  /**
   * Repository id that this stub reports through _ids.
   */
  private static String[] __ids = { "IDL:omg.org/CosNamingExt/ClusterManager:1.0" };

  public String[] _ids() {
    return __ids;
  }

  /**
   * create_cluster declares no user exceptions, so any ApplicationException is reported as
   * UNKNOWN, with its id in the message.
   */
  public Cluster create_cluster(String cluster_name) {
    if (!_is_local()) {
      InputStream _in = null;
      try {
        // true marks the request as expecting a response, which is then read back from _in.
        OutputStream _out = _request("create_cluster", true);
        _out.write_string(cluster_name);
        _in = _invoke(_out);
        Cluster _result = ClusterHelper.read(_in);
        return _result;
      } catch (ApplicationException _ex) {
        String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: " + _id);
      } catch (RemarshalException _rm) {
        // Retries the whole call when the ORB asks for the request to be marshalled again; the
        // finally block still releases the first reply.
        return create_cluster(cluster_name);
      } finally {
        // Runs on every exit path, including the retry, so the reply stream is handed back whether
        // or not _in was set.
        _releaseReply(_in);
      }
    } else {
      ServantObject _so = _servant_preinvoke("create_cluster", _opsClass);
      // A null ServantObject means local dispatch isn't available right now, so the call starts
      // over and may take the remote path instead.
      if (_so == null) return create_cluster(cluster_name);
      ClusterManagerOperations _self = (ClusterManagerOperations) _so.servant;
      try {
        Cluster _ret;
        try {
          _ret = _self.create_cluster(cluster_name);
          // normalCompletion and exceptionalCompletion are reported only when the ORB supplied the
          // extended ServantObjectExt type.
          if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
        } catch(RuntimeException _err1) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(_err1);
          throw _err1;
        } catch(Error _err2) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(_err2);
          throw _err2;
        }
        return _ret;
      } finally {
        // Postinvoke runs even when the servant throws, pairing with the preinvoke above.
        _servant_postinvoke(_so);
      }
    }
  }

  public Cluster find_cluster(NamingContext nc, NameComponent[] name) throws ClusterNotFound, CannotProceed, InvalidName {
    if (!_is_local()) {
      InputStream _in = null;
      try {
        OutputStream _out = _request("find_cluster", true);
        NamingContextHelper.write(_out, nc);
        NameHelper.write(_out, name);
        _in = _invoke(_out);
        Cluster _result = ClusterHelper.read(_in);
        return _result;
      } catch (ApplicationException _ex) {
        String _id = _ex.getId();
        // The reply's repository id picks the helper that unmarshals the exception from the reply
        // body; ids not declared by find_cluster become UNKNOWN.
        if (_id.equals(ClusterNotFoundHelper.id()))
          throw ClusterNotFoundHelper.read(_ex.getInputStream());
        else if (_id.equals(CannotProceedHelper.id()))
          throw CannotProceedHelper.read(_ex.getInputStream());
        else if (_id.equals(InvalidNameHelper.id()))
          throw InvalidNameHelper.read(_ex.getInputStream());
        else
          throw new UNKNOWN("Unexpected User Exception: " + _id);
      } catch (RemarshalException _rm) {
        return find_cluster(nc, name);
      } finally {
        _releaseReply(_in);
      }
    } else {
      ServantObject _so = _servant_preinvoke("find_cluster", _opsClass);
      if (_so == null) return find_cluster(nc, name);
      ClusterManagerOperations _self = (ClusterManagerOperations) _so.servant;
      try {
        Cluster _ret;
        try {
          _ret = _self.find_cluster(nc, name);
          if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
        } catch(ClusterNotFound _alt) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(_alt);
          throw _alt;
        } catch(CannotProceed _alt) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(_alt);
          throw _alt;
        } catch(InvalidName _alt) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(_alt);
          throw _alt;
        } catch(RuntimeException _err1) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(_err1);
          throw _err1;
        } catch(Error _err2) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(_err2);
          throw _err2;
        }
        return _ret;
      } finally {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Same as find_cluster, but the name goes on the wire as a single string instead of a
   * NameComponent sequence.
   */
  public Cluster find_cluster_str(NamingContext nc, String name) throws ClusterNotFound, CannotProceed, InvalidName {
    if (!_is_local()) {
      InputStream _in = null;
      try {
        OutputStream _out = _request("find_cluster_str", true);
        NamingContextHelper.write(_out, nc);
        _out.write_string(name);
        _in = _invoke(_out);
        Cluster _result = ClusterHelper.read(_in);
        return _result;
      } catch (ApplicationException _ex) {
        String _id = _ex.getId();
        if (_id.equals(ClusterNotFoundHelper.id()))
          throw ClusterNotFoundHelper.read(_ex.getInputStream());
        else if (_id.equals(CannotProceedHelper.id()))
          throw CannotProceedHelper.read(_ex.getInputStream());
        else if (_id.equals(InvalidNameHelper.id()))
          throw InvalidNameHelper.read(_ex.getInputStream());
        else
          throw new UNKNOWN("Unexpected User Exception: " + _id);
      } catch (RemarshalException _rm) {
        return find_cluster_str(nc, name);
      } finally {
        _releaseReply(_in);
      }
    } else {
      ServantObject _so = _servant_preinvoke("find_cluster_str", _opsClass);
      if (_so == null) return find_cluster_str(nc, name);
      ClusterManagerOperations _self = (ClusterManagerOperations) _so.servant;
      try {
        Cluster _ret;
        try {
          _ret = _self.find_cluster_str(nc, name);
          if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
        } catch(ClusterNotFound _alt) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(_alt);
          throw _alt;
        } catch(CannotProceed _alt) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(_alt);
          throw _alt;
        } catch(InvalidName _alt) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(_alt);
          throw _alt;
        } catch(RuntimeException _err1) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(_err1);
          throw _err1;
        } catch(Error _err2) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(_err2);
          throw _err2;
        }
        return _ret;
      } finally {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Takes no arguments; the reply body is a sequence read by ClusterListHelper.
   */
  public Cluster[] clusters() {
    if (!_is_local()) {
      InputStream _in = null;
      try {
        OutputStream _out = _request("clusters", true);
        _in = _invoke(_out);
        Cluster[] _result = ClusterListHelper.read(_in);
        return _result;
      } catch (ApplicationException _ex) {
        String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: " + _id);
      } catch (RemarshalException _rm) {
        return clusters();
      } finally {
        _releaseReply(_in);
      }
    } else {
      ServantObject _so = _servant_preinvoke("clusters", _opsClass);
      if (_so == null) return clusters();
      ClusterManagerOperations _self = (ClusterManagerOperations) _so.servant;
      try {
        Cluster[] _ret;
        try {
          _ret = _self.clusters();
          if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).normalCompletion();
        } catch(RuntimeException _err1) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(_err1);
          throw _err1;
        } catch(Error _err2) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt) _so).exceptionalCompletion(_err2);
          throw _err2;
        }
        return _ret;
      } finally {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * ClusterManagerOperations class passed to _servant_preinvoke as the expected servant type. It
   * is loaded by name during class initialisation and cached in the static field below.
   */
  public static final Class _opsClass = _ClusterManagerStub.class$com$mivotro$vbroker$CosNamingExt$ClusterManagerOperations == null ? (_ClusterManagerStub.class$com$mivotro$vbroker$CosNamingExt$ClusterManagerOperations = _ClusterManagerStub.class$("com.mivotro.vbroker.CosNamingExt.ClusterManagerOperations")) : _ClusterManagerStub.class$com$mivotro$vbroker$CosNamingExt$ClusterManagerOperations;

  static Class class$com$mivotro$vbroker$CosNamingExt$ClusterManagerOperations;

  /**
   * Loads a class by name and turns a missing class into NoClassDefFoundError, so the static
   * initialiser above needs no checked-exception handling.
   */
  static Class class$(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
