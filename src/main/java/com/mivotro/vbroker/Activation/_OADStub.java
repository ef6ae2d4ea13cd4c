/*
 * Client-side proxy for the OAD interface: each public method either sends the call to a remote
 * object or, when the target lives in the same process, calls its servant directly. On the remote
 * path, _request opens an output stream, the arguments are written in declared order, _invoke
 * sends it and returns the reply stream, and a helper decodes the result. User exceptions arrive
 * as ApplicationException and are matched by repository id against the method's declared
 * exceptions; any unmatched id becomes UNKNOWN, and a RemarshalException starts another pass of
 * the loop. On the local path, _servant_preinvoke yields a ServantObject whose servant is cast to
 * OADOperations and called, ServantObjectExt is told how the call ended, and _servant_postinvoke
 * always runs afterwards. The only state the methods share is the static _opsClass used by every
 * preinvoke and the static __ids returned by _ids.
 */
package com.mivotro.vbroker.Activation;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;
import com.mivotro.vbroker.extension.CreationImplDef;
import com.mivotro.vbroker.extension.CreationImplDefHelper;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * Extends ObjectImpl so that every call goes through the inherited delegate methods (_is_local,
 * _request, _invoke, _releaseReply, _servant_preinvoke, _servant_postinvoke); the stub keeps no
 * per-instance fields of its own.
 */
public class _OADStub extends ObjectImpl implements OAD {
  /**
   * Passed to every _servant_preinvoke call so the ORB can check that a co-located servant
   * implements OADOperations before the stub casts obj.servant to that type.
   */
  public static final Class _opsClass;

  static {
    // The cache field is reached through the class-qualified name because it is declared further
    // down, and Java allows a forward reference only in that form. Static initializers run in
    // textual order, so the cache still holds null here and classForName always runs. A failed
    // load throws NoClassDefFoundError, which aborts initialization of the stub class.
    _opsClass = _OADStub.opsClassCache == null ? (_OADStub.opsClassCache = classForName("com.mivotro.vbroker.Activation.OADOperations")) : _OADStub.opsClassCache;
  }

  /**
   * Returns the shared static array itself rather than a copy, so callers must not write into it
   * or they would change the type ids seen by every instance.
   */
  public String[] _ids() {
    return __ids;
  }

  /**
   * Takes no arguments, so the request is created and invoked in one expression and the reply body
   * is decoded with CreationImplDefHelper. No user exceptions are declared, so any
   * ApplicationException is turned into UNKNOWN.
   */
  public CreationImplDef create_CreationImplDef() {
    ServantObject obj = null;

    // Each pass checks _is_local again, because a swallowed RemarshalException on the remote
    // branch or a null ServantObject on the local branch both fall through to a new pass. The loop
    // ends only by return, by throw, or by break once a non-null servant object has been obtained.
    while (true) {
      if (!_is_local()) {
        InputStream in = null;
        // Any system exception thrown by _request or _invoke is not caught here, so it propagates
        // to the caller after the finally block releases the reply.
        try {
          in = _invoke(_request("create_CreationImplDef", true));
          return CreationImplDefHelper.read(in);
        } catch (ApplicationException ex) {
          String id = ex.getId();
          // The repository id is appended to a fixed prefix; an id such as IDL:Foo:1.0 yields the
          // message Unexpected User Exception: IDL:Foo:1.0.
          throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
        } catch (RemarshalException rm) {
        } finally {
          // Runs on return, on throw, and on remarshal alike; in is still null if the failure
          // happened before _invoke returned a reply stream.
          _releaseReply(in);
        }
      } else {
        // A null result sends control back to the top of the loop, where _is_local is asked again,
        // instead of calling into a missing servant.
        obj = _servant_preinvoke("create_CreationImplDef", _opsClass);
        if (obj != null) {
          break;
        }
      }
    }
    // Reached only after the break, so obj is non-null here, and the cast relies on the _opsClass
    // check made during preinvoke.
    OADOperations _ops = (OADOperations) obj.servant;
    // The outer try/finally pairs every successful preinvoke with exactly one postinvoke, whatever
    // the servant does.
    try {
      CreationImplDef __result = null;
      try {
        __result = _ops.create_CreationImplDef();
        // ServantObjectExt is an optional subtype, so a plain ServantObject gets no completion
        // notice. normalCompletion is reached only when the servant call returned without
        // throwing.
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.normalCompletion();
        }
      } catch (RuntimeException ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (Error ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      }
      // The value is returned only after the finally block has run _servant_postinvoke.
      return __result;
    } finally {
      _servant_postinvoke(obj);
    }
  }

  /**
   * Marshals one CreationImplDef with its helper and reads back an object reference with
   * read_Object. DuplicateEntry and InvalidPath are the two user exceptions rebuilt from the
   * reply.
   */
  public org.omg.CORBA.Object reg_implementation(CreationImplDef def) throws DuplicateEntry, InvalidPath {
    ServantObject obj = null;

    while (true) {
      if (!_is_local()) {
        InputStream in = null;
        try {
          OutputStream out = _request("reg_implementation", true);
          // The null check comes after the request stream is created but before anything is
          // written. BAD_PARAM is unchecked, so it leaves the loop at once with in still null, and
          // the request is never sent.
          if (def == null) {
            throw new BAD_PARAM("Invalid array length");
          }
          CreationImplDefHelper.write(out, def);
          in = _invoke(out);
          return in.read_Object();
        } catch (ApplicationException ex) {
          String id = ex.getId();
          // The ids are compared exactly, and the matching helper decodes the exception body from
          // the reply stream carried by the ApplicationException, so the caller receives the typed
          // DuplicateEntry.
          if (id.equals(DuplicateEntryHelper.id())) {
            throw DuplicateEntryHelper.read(ex.getInputStream());
          }
          // This is checked only when the id was not DuplicateEntry's; at most one helper reads
          // the stream.
          if (id.equals(InvalidPathHelper.id())) {
            throw InvalidPathHelper.read(ex.getInputStream());
          }
          // An id that matches neither declared exception is reported as UNKNOWN and does not
          // trigger a retry.
          throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
        } catch (RemarshalException rm) {
        } finally {
          _releaseReply(in);
        }
      } else {
        obj = _servant_preinvoke("reg_implementation", _opsClass);
        if (obj != null) {
          break;
        }
      }
    }
    OADOperations _ops = (OADOperations) obj.servant;
    try {
      org.omg.CORBA.Object __result = null;
      try {
        // The local call passes the caller's def reference directly with no marshalling and no
        // null check, so the servant sees exactly the object given, including null.
        __result = _ops.reg_implementation(def);
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.normalCompletion();
        }
      } catch (DuplicateEntry ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (InvalidPath ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (RuntimeException ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (Error ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      }
      return __result;
    } finally {
      _servant_postinvoke(obj);
    }
  }

  /**
   * Writes imr_name and then alias, and the receiving side must read them in that same order. The
   * reply holds one CreationImplDef, and NotRegistered is the only user exception mapped.
   */
  public CreationImplDef get_implementation(String imr_name, String alias) throws NotRegistered {
    ServantObject obj = null;

    while (true) {
      if (!_is_local()) {
        InputStream in = null;
        try {
          // Argument strings are written as-is with no local checks, unlike the struct arguments
          // elsewhere in the class.
          OutputStream out = _request("get_implementation", true);
          out.write_string(imr_name);
          out.write_string(alias);
          in = _invoke(out);
          return CreationImplDefHelper.read(in);
        } catch (ApplicationException ex) {
          String id = ex.getId();
          if (id.equals(NotRegisteredHelper.id())) {
            throw NotRegisteredHelper.read(ex.getInputStream());
          }
          throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
        } catch (RemarshalException rm) {
        } finally {
          _releaseReply(in);
        }
      } else {
        obj = _servant_preinvoke("get_implementation", _opsClass);
        if (obj != null) {
          break;
        }
      }
    }
    OADOperations _ops = (OADOperations) obj.servant;
    try {
      CreationImplDef __result = null;
      try {
        __result = _ops.get_implementation(imr_name, alias);
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.normalCompletion();
        }
      } catch (NotRegistered ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (RuntimeException ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (Error ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      }
      return __result;
    } finally {
      _servant_postinvoke(obj);
    }
  }

  /**
   * Writes oldDef and then newDef. The void result means the reply is not read, but _invoke still
   * waits for it so that user exceptions can be delivered. Three user exceptions are mapped:
   * NotRegistered, InvalidPath and IsActive.
   */
  public void change_implementation(CreationImplDef oldDef, CreationImplDef newDef)
      throws NotRegistered, InvalidPath, IsActive {
    ServantObject obj = null;

    while (true) {
      if (!_is_local()) {
        InputStream in = null;
        try {
          OutputStream out = _request("change_implementation", true);
          // Each argument is checked just before its own write; a null newDef is rejected after
          // oldDef has already gone into the unsent stream, so nothing reaches the server in
          // either case.
          if (oldDef == null) {
            throw new BAD_PARAM("Invalid array length");
          }
          CreationImplDefHelper.write(out, oldDef);
          if (newDef == null) {
            throw new BAD_PARAM("Invalid array length");
          }
          CreationImplDefHelper.write(out, newDef);
          in = _invoke(out);
          // Nothing is read from in; its only use is to be released in the finally block.
          return;
        } catch (ApplicationException ex) {
          String id = ex.getId();
          if (id.equals(NotRegisteredHelper.id())) {
            throw NotRegisteredHelper.read(ex.getInputStream());
          }
          if (id.equals(InvalidPathHelper.id())) {
            throw InvalidPathHelper.read(ex.getInputStream());
          }
          // IsActive is the last id tested, so the three declared exceptions are matched in the
          // same order as the throws clause.
          if (id.equals(IsActiveHelper.id())) {
            throw IsActiveHelper.read(ex.getInputStream());
          }
          throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
        } catch (RemarshalException rm) {
        } finally {
          _releaseReply(in);
        }
      } else {
        obj = _servant_preinvoke("change_implementation", _opsClass);
        if (obj != null) {
          break;
        }
      }
    }
    OADOperations _ops = (OADOperations) obj.servant;
    try {
      try {
        // The order of the catches below does not matter for correctness, because NotRegistered,
        // InvalidPath and IsActive are checked exceptions and are not RuntimeException subclasses.
        _ops.change_implementation(oldDef, newDef);
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.normalCompletion();
        }
      } catch (NotRegistered ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (InvalidPath ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (IsActive ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (RuntimeException ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (Error ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      }
    } finally {
      _servant_postinvoke(obj);
    }
  }

  /**
   * Reads an attribute: the operation name on the wire and in preinvoke is
   * _get_destroy_on_unregister, and the reply carries a single boolean.
   */
  public boolean destroy_on_unregister() {
    ServantObject obj = null;

    while (true) {
      if (!_is_local()) {
        InputStream in = null;
        try {
          in = _invoke(_request("_get_destroy_on_unregister", true));
          // read_boolean decodes exactly one boolean from the reply body; no other data follows
          // for this operation.
          return in.read_boolean();
        } catch (ApplicationException ex) {
          String id = ex.getId();
          throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
        } catch (RemarshalException rm) {
        } finally {
          _releaseReply(in);
        }
      } else {
        obj = _servant_preinvoke("_get_destroy_on_unregister", _opsClass);
        if (obj != null) {
          break;
        }
      }
    }
    OADOperations _ops = (OADOperations) obj.servant;
    try {
      // Starts as false but is always overwritten or abandoned by a throw before it is returned.
      boolean __result = false;
      try {
        __result = _ops.destroy_on_unregister();
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.normalCompletion();
        }
      } catch (RuntimeException ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (Error ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      }
      return __result;
    } finally {
      _servant_postinvoke(obj);
    }
  }

  /**
   * Writes the same attribute; the overload taking a boolean maps to _set_destroy_on_unregister
   * and has an empty reply.
   */
  public void destroy_on_unregister(boolean _val) {
    ServantObject obj = null;

    while (true) {
      if (!_is_local()) {
        InputStream in = null;
        try {
          OutputStream out = _request("_set_destroy_on_unregister", true);
          // The single boolean argument is written with write_boolean so the receiving side can
          // read it back with read_boolean.
          out.write_boolean(_val);
          in = _invoke(out);
          return;
        } catch (ApplicationException ex) {
          String id = ex.getId();
          throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
        } catch (RemarshalException rm) {
        } finally {
          _releaseReply(in);
        }
      } else {
        obj = _servant_preinvoke("_set_destroy_on_unregister", _opsClass);
        if (obj != null) {
          break;
        }
      }
    }
    OADOperations _ops = (OADOperations) obj.servant;
    try {
      try {
        // The local path calls the setter overload of OADOperations with the same value the remote
        // path would have marshalled.
        _ops.destroy_on_unregister(_val);
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.normalCompletion();
        }
      } catch (RuntimeException ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (Error ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      }
    } finally {
      _servant_postinvoke(obj);
    }
  }

  /**
   * Sends imr_name and then alias, expects an empty reply, and maps only NotRegistered.
   */
  public void unreg_implementation(String imr_name, String alias) throws NotRegistered {
    ServantObject obj = null;

    while (true) {
      if (!_is_local()) {
        InputStream in = null;
        try {
          OutputStream out = _request("unreg_implementation", true);
          out.write_string(imr_name);
          out.write_string(alias);
          in = _invoke(out);
          return;
        } catch (ApplicationException ex) {
          String id = ex.getId();
          if (id.equals(NotRegisteredHelper.id())) {
            throw NotRegisteredHelper.read(ex.getInputStream());
          }
          throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
        } catch (RemarshalException rm) {
        } finally {
          _releaseReply(in);
        }
      } else {
        obj = _servant_preinvoke("unreg_implementation", _opsClass);
        if (obj != null) {
          break;
        }
      }
    }
    OADOperations _ops = (OADOperations) obj.servant;
    try {
      try {
        // The servant receives the two strings in the same order as the remote path writes them.
        _ops.unreg_implementation(imr_name, alias);
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.normalCompletion();
        }
      } catch (NotRegistered ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (RuntimeException ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (Error ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      }
    } finally {
      _servant_postinvoke(obj);
    }
  }

  /**
   * Sends one interface name string; NotRegistered is the only user exception mapped.
   */
  public void unreg_interface(String intf) throws NotRegistered {
    ServantObject obj = null;

    while (true) {
      if (!_is_local()) {
        InputStream in = null;
        try {
          OutputStream out = _request("unreg_interface", true);
          // The single string is the whole request body.
          out.write_string(intf);
          in = _invoke(out);
          return;
        } catch (ApplicationException ex) {
          String id = ex.getId();
          if (id.equals(NotRegisteredHelper.id())) {
            throw NotRegisteredHelper.read(ex.getInputStream());
          }
          throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
        } catch (RemarshalException rm) {
        } finally {
          _releaseReply(in);
        }
      } else {
        obj = _servant_preinvoke("unreg_interface", _opsClass);
        if (obj != null) {
          break;
        }
      }
    }
    OADOperations _ops = (OADOperations) obj.servant;
    try {
      try {
        _ops.unreg_interface(intf);
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.normalCompletion();
        }
      } catch (NotRegistered ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (RuntimeException ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (Error ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      }
    } finally {
      _servant_postinvoke(obj);
    }
  }

  /**
   * Has no arguments, no result and no declared user exceptions, so every ApplicationException on
   * the remote path becomes UNKNOWN.
   */
  public void unregister_all() {
    ServantObject obj = null;

    while (true) {
      if (!_is_local()) {
        InputStream in = null;
        try {
          in = _invoke(_request("unregister_all", true));
          return;
        } catch (ApplicationException ex) {
          String id = ex.getId();
          throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
        } catch (RemarshalException rm) {
        } finally {
          _releaseReply(in);
        }
      } else {
        obj = _servant_preinvoke("unregister_all", _opsClass);
        if (obj != null) {
          break;
        }
      }
    }
    OADOperations _ops = (OADOperations) obj.servant;
    try {
      try {
        // On the local path the servant is called with no arguments, and only unchecked throwables
        // can come out.
        _ops.unregister_all();
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.normalCompletion();
        }
      } catch (RuntimeException ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (Error ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      }
    } finally {
      _servant_postinvoke(obj);
    }
  }

  /**
   * Same two-string request layout as get_implementation, but the reply is decoded by
   * ImplementationStatusHelper.
   */
  public ImplementationStatus get_status(String imr_name, String alias) throws NotRegistered {
    ServantObject obj = null;

    while (true) {
      if (!_is_local()) {
        InputStream in = null;
        try {
          OutputStream out = _request("get_status", true);
          out.write_string(imr_name);
          out.write_string(alias);
          in = _invoke(out);
          return ImplementationStatusHelper.read(in);
        } catch (ApplicationException ex) {
          String id = ex.getId();
          if (id.equals(NotRegisteredHelper.id())) {
            throw NotRegisteredHelper.read(ex.getInputStream());
          }
          throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
        } catch (RemarshalException rm) {
        } finally {
          _releaseReply(in);
        }
      } else {
        obj = _servant_preinvoke("get_status", _opsClass);
        if (obj != null) {
          break;
        }
      }
    }
    OADOperations _ops = (OADOperations) obj.servant;
    try {
      // Stays null only if the servant returns null; a throw skips the return entirely.
      ImplementationStatus __result = null;
      try {
        __result = _ops.get_status(imr_name, alias);
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.normalCompletion();
        }
      } catch (NotRegistered ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (RuntimeException ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (Error ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      }
      return __result;
    } finally {
      _servant_postinvoke(obj);
    }
  }

  /**
   * The reply is a sequence decoded into an array by ImplStatusListHelper; NotRegistered is the
   * only user exception mapped.
   */
  public ImplementationStatus[] get_status_interface(String intf) throws NotRegistered {
    ServantObject obj = null;

    while (true) {
      if (!_is_local()) {
        InputStream in = null;
        try {
          OutputStream out = _request("get_status_interface", true);
          out.write_string(intf);
          in = _invoke(out);
          return ImplStatusListHelper.read(in);
        } catch (ApplicationException ex) {
          String id = ex.getId();
          if (id.equals(NotRegisteredHelper.id())) {
            throw NotRegisteredHelper.read(ex.getInputStream());
          }
          throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
        } catch (RemarshalException rm) {
        } finally {
          _releaseReply(in);
        }
      } else {
        obj = _servant_preinvoke("get_status_interface", _opsClass);
        if (obj != null) {
          break;
        }
      }
    }
    OADOperations _ops = (OADOperations) obj.servant;
    try {
      // The array from the servant is passed back to the caller as returned, without being
      // marshalled.
      ImplementationStatus[] __result = null;
      try {
        __result = _ops.get_status_interface(intf);
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.normalCompletion();
        }
      } catch (NotRegistered ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (RuntimeException ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (Error ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      }
      return __result;
    } finally {
      _servant_postinvoke(obj);
    }
  }

  /**
   * Has no request arguments; the status list comes back through the same ImplStatusListHelper as
   * get_status_interface.
   */
  public ImplementationStatus[] get_status_all() {
    ServantObject obj = null;

    while (true) {
      if (!_is_local()) {
        InputStream in = null;
        try {
          in = _invoke(_request("get_status_all", true));
          return ImplStatusListHelper.read(in);
        } catch (ApplicationException ex) {
          String id = ex.getId();
          throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
        } catch (RemarshalException rm) {
        } finally {
          _releaseReply(in);
        }
      } else {
        obj = _servant_preinvoke("get_status_all", _opsClass);
        if (obj != null) {
          break;
        }
      }
    }
    OADOperations _ops = (OADOperations) obj.servant;
    try {
      ImplementationStatus[] __result = null;
      try {
        // The local servant returns its own array object, with no copy made by the stub.
        __result = _ops.get_status_all();
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.normalCompletion();
        }
      } catch (RuntimeException ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (Error ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      }
      return __result;
    } finally {
      _servant_postinvoke(obj);
    }
  }

  /**
   * The timeout goes on the wire with write_long, which in the CORBA streams API writes a 32-bit
   * IDL long, so an int argument fits without loss. The reply is an object reference.
   */
  public org.omg.CORBA.Object lookup_interface(String intf, int timeout_msec)
      throws NotRegistered, FailedToExecute, NotResponding, Busy {
    ServantObject obj = null;

    while (true) {
      if (!_is_local()) {
        InputStream in = null;
        try {
          OutputStream out = _request("lookup_interface", true);
          out.write_string(intf);
          out.write_long(timeout_msec);
          in = _invoke(out);
          return in.read_Object();
        } catch (ApplicationException ex) {
          String id = ex.getId();
          // Four declared exceptions are tested in the order NotRegistered, FailedToExecute,
          // NotResponding, Busy; the first id that matches wins.
          if (id.equals(NotRegisteredHelper.id())) {
            throw NotRegisteredHelper.read(ex.getInputStream());
          }
          if (id.equals(FailedToExecuteHelper.id())) {
            throw FailedToExecuteHelper.read(ex.getInputStream());
          }
          if (id.equals(NotRespondingHelper.id())) {
            throw NotRespondingHelper.read(ex.getInputStream());
          }
          if (id.equals(BusyHelper.id())) {
            throw BusyHelper.read(ex.getInputStream());
          }
          throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
        } catch (RemarshalException rm) {
        } finally {
          _releaseReply(in);
        }
      } else {
        obj = _servant_preinvoke("lookup_interface", _opsClass);
        if (obj != null) {
          break;
        }
      }
    }
    OADOperations _ops = (OADOperations) obj.servant;
    try {
      org.omg.CORBA.Object __result = null;
      try {
        // timeout_msec reaches the local servant unchanged; the stub does no range checking of it
        // on either path.
        __result = _ops.lookup_interface(intf, timeout_msec);
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.normalCompletion();
        }
      } catch (NotRegistered ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (FailedToExecute ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (NotResponding ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (Busy ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (RuntimeException ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (Error ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      }
      return __result;
    } finally {
      _servant_postinvoke(obj);
    }
  }

  /**
   * Like lookup_interface, but the target is identified by imr_name and alias, written before the
   * 32-bit timeout.
   */
  public org.omg.CORBA.Object lookup_implementation(String imr_name, String alias, int timeout_msec)
      throws NotRegistered, FailedToExecute, NotResponding, Busy {
    ServantObject obj = null;

    while (true) {
      if (!_is_local()) {
        InputStream in = null;
        try {
          // The write order imr_name, alias, timeout_msec must match what the server reads.
          OutputStream out = _request("lookup_implementation", true);
          out.write_string(imr_name);
          out.write_string(alias);
          out.write_long(timeout_msec);
          in = _invoke(out);
          return in.read_Object();
        } catch (ApplicationException ex) {
          String id = ex.getId();
          if (id.equals(NotRegisteredHelper.id())) {
            throw NotRegisteredHelper.read(ex.getInputStream());
          }
          if (id.equals(FailedToExecuteHelper.id())) {
            throw FailedToExecuteHelper.read(ex.getInputStream());
          }
          if (id.equals(NotRespondingHelper.id())) {
            throw NotRespondingHelper.read(ex.getInputStream());
          }
          if (id.equals(BusyHelper.id())) {
            throw BusyHelper.read(ex.getInputStream());
          }
          throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
        } catch (RemarshalException rm) {
        } finally {
          _releaseReply(in);
        }
      } else {
        obj = _servant_preinvoke("lookup_implementation", _opsClass);
        if (obj != null) {
          break;
        }
      }
    }
    OADOperations _ops = (OADOperations) obj.servant;
    try {
      org.omg.CORBA.Object __result = null;
      try {
        // The same four checked exceptions can leave the servant here, and each has its own catch
        // below.
        __result = _ops.lookup_implementation(imr_name, alias, timeout_msec);
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.normalCompletion();
        }
      } catch (NotRegistered ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (FailedToExecute ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (NotResponding ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (Busy ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (RuntimeException ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (Error ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      }
      return __result;
    } finally {
      _servant_postinvoke(obj);
    }
  }

  /**
   * The parameter is named obj, so the servant-object local is named servantObject here to avoid
   * clashing with it. The object reference is marshalled with write_Object ahead of the name and
   * the timeout.
   */
  public CreationImplDef boa_activate_obj(org.omg.CORBA.Object obj, String intf_name, int timeout_msec)
      throws NotRegistered {
    ServantObject servantObject = null;

    while (true) {
      if (!_is_local()) {
        InputStream in = null;
        try {
          OutputStream out = _request("boa_activate_obj", true);
          // write_Object encodes the reference itself, so the referenced object is not called
          // during marshalling.
          out.write_Object(obj);
          out.write_string(intf_name);
          out.write_long(timeout_msec);
          in = _invoke(out);
          return CreationImplDefHelper.read(in);
        } catch (ApplicationException ex) {
          String id = ex.getId();
          if (id.equals(NotRegisteredHelper.id())) {
            throw NotRegisteredHelper.read(ex.getInputStream());
          }
          throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
        } catch (RemarshalException rm) {
        } finally {
          _releaseReply(in);
        }
      } else {
        servantObject = _servant_preinvoke("boa_activate_obj", _opsClass);
        if (servantObject != null) {
          break;
        }
      }
    }
    OADOperations _ops = (OADOperations) servantObject.servant;
    try {
      CreationImplDef __result = null;
      try {
        // On the local path the same reference is handed to the servant without being re-encoded.
        __result = _ops.boa_activate_obj(obj, intf_name, timeout_msec);
        if (servantObject instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) servantObject;
          so.normalCompletion();
        }
      } catch (NotRegistered ex) {
        if (servantObject instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) servantObject;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (RuntimeException ex) {
        if (servantObject instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) servantObject;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (Error ex) {
        if (servantObject instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) servantObject;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      }
      return __result;
    } finally {
      _servant_postinvoke(servantObject);
    }
  }

  /**
   * Same request layout as boa_activate_obj but with an empty reply; NotRegistered is the only
   * user exception mapped.
   */
  public void boa_deactivate_obj(org.omg.CORBA.Object obj, String intf_name, int timeout_msec)
      throws NotRegistered {
    ServantObject servantObject = null;

    while (true) {
      if (!_is_local()) {
        InputStream in = null;
        try {
          OutputStream out = _request("boa_deactivate_obj", true);
          out.write_Object(obj);
          out.write_string(intf_name);
          out.write_long(timeout_msec);
          in = _invoke(out);
          return;
        } catch (ApplicationException ex) {
          String id = ex.getId();
          if (id.equals(NotRegisteredHelper.id())) {
            throw NotRegisteredHelper.read(ex.getInputStream());
          }
          throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
        } catch (RemarshalException rm) {
        } finally {
          _releaseReply(in);
        }
      } else {
        servantObject = _servant_preinvoke("boa_deactivate_obj", _opsClass);
        if (servantObject != null) {
          break;
        }
      }
    }
    OADOperations _ops = (OADOperations) servantObject.servant;
    try {
      try {
        // Because the method is void, the only possible outcomes are normal completion or one of
        // the throwables caught below.
        _ops.boa_deactivate_obj(obj, intf_name, timeout_msec);
        if (servantObject instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) servantObject;
          so.normalCompletion();
        }
      } catch (NotRegistered ex) {
        if (servantObject instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) servantObject;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (RuntimeException ex) {
        if (servantObject instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) servantObject;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (Error ex) {
        if (servantObject instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) servantObject;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      }
    } finally {
      _servant_postinvoke(servantObject);
    }
  }

  /**
   * Sends one CreationImplDef and receives a single string, read with read_string. No user
   * exceptions are declared.
   */
  public String generated_command(CreationImplDef def) {
    ServantObject obj = null;

    while (true) {
      if (!_is_local()) {
        InputStream in = null;
        try {
          OutputStream out = _request("generated_command", true);
          // A null def is rejected before it is marshalled, giving BAD_PARAM; the local path below
          // has no such check.
          if (def == null) {
            throw new BAD_PARAM("Invalid array length");
          }
          CreationImplDefHelper.write(out, def);
          in = _invoke(out);
          return in.read_string();
        } catch (ApplicationException ex) {
          String id = ex.getId();
          throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
        } catch (RemarshalException rm) {
        } finally {
          _releaseReply(in);
        }
      } else {
        obj = _servant_preinvoke("generated_command", _opsClass);
        if (obj != null) {
          break;
        }
      }
    }
    OADOperations _ops = (OADOperations) obj.servant;
    try {
      String __result = null;
      try {
        __result = _ops.generated_command(def);
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.normalCompletion();
        }
      } catch (RuntimeException ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (Error ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      }
      return __result;
    } finally {
      _servant_postinvoke(obj);
    }
  }

  /**
   * Identical in shape to generated_command, differing only in the operation name and in the
   * servant method called.
   */
  public String generated_environment(CreationImplDef def) {
    ServantObject obj = null;

    while (true) {
      if (!_is_local()) {
        InputStream in = null;
        try {
          OutputStream out = _request("generated_environment", true);
          // As in generated_command, the null check runs after the request is created and before
          // anything is written.
          if (def == null) {
            throw new BAD_PARAM("Invalid array length");
          }
          CreationImplDefHelper.write(out, def);
          in = _invoke(out);
          return in.read_string();
        } catch (ApplicationException ex) {
          String id = ex.getId();
          throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
        } catch (RemarshalException rm) {
        } finally {
          _releaseReply(in);
        }
      } else {
        obj = _servant_preinvoke("generated_environment", _opsClass);
        if (obj != null) {
          break;
        }
      }
    }
    OADOperations _ops = (OADOperations) obj.servant;
    try {
      String __result = null;
      try {
        __result = _ops.generated_environment(def);
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.normalCompletion();
        }
      } catch (RuntimeException ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      } catch (Error ex) {
        if (obj instanceof ServantObjectExt) {
          ServantObjectExt so = (ServantObjectExt) obj;
          so.exceptionalCompletion(ex);
        }
        throw ex;
      }
      return __result;
    } finally {
      _servant_postinvoke(obj);
    }
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError with the same message, so
   * that static initializers, which cannot throw checked exceptions, can use it.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  /**
   * Package-private and left unset by this declaration; the first static block is what fills it.
   */
  static Class opsClassCache;
  /**
   * Holds the one repository id the stub reports through _ids; it is set in the static block
   * below, which runs after the _opsClass block.
   */
  private static String[] __ids;

  static {
    // One-element array, so _ids reports exactly one repository id for every instance of the stub.
    __ids = new String[] { "IDL:visigenic.com/Activation/OAD:1.0" };
  }
}
