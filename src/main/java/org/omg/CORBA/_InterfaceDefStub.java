package org.omg.CORBA;

import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.ContainedPackage.DescriptionHelper;
import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription;
import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescriptionHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * This client stub implements InterfaceDef: an interface definition (CORBA 2.4 and later, where abstract and local interfaces have
 * definitions of their own); the container operations come from _ContainerStub.
 * Each operation calls a co-located servant when _is_local() is true and otherwise marshals a
 * request to the remote object, retrying inside one loop.
 */
public class _InterfaceDefStub extends _ContainerStub implements InterfaceDef
{
  /**
   * The type that a co-located servant must implement. It is passed to _servant_preinvoke and used
   * to cast the servant.
   */
  public static final Class _opsClass = InterfaceDefOperations.class;

  /**
   * InterfaceDef comes first, then Container, Contained, IDLType and IRObject. This order differs
   * from the ExceptionDef stub, where Contained precedes Container.
   */
  private static String[] __ids =
  {
    "IDL:omg.org/CORBA/InterfaceDef:1.0",
    "IDL:omg.org/CORBA/Container:1.0",
    "IDL:omg.org/CORBA/Contained:1.0",
    "IDL:omg.org/CORBA/IDLType:1.0",
    "IDL:omg.org/CORBA/IRObject:1.0"
  };

  /**
   * Returns the shared static array itself, so callers must not modify it.
   */
  public String[] _ids()
  {
    return __ids;
  }

  /**
   * Reads "base_interfaces" as an InterfaceDef sequence of object references.
   */
  public InterfaceDef[] base_interfaces()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        // If this returns null, the loop checks _is_local() again and may switch to the remote
        // path.
        final ServantObject _so = _servant_preinvoke("_get_base_interfaces", _InterfaceDefStub._opsClass);
        if (_so == null)
          continue;
        final InterfaceDefOperations _self = (InterfaceDefOperations)_so.servant;
        try
        {
          final InterfaceDef[] _result = _self.base_interfaces();
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion ();
          return _result;
        } catch (final RuntimeException _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } catch (final Error _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } finally {
          _servant_postinvoke (_so);
        }
      }
      InputStream _in = null;
      try
      {
        _out = _request("_get_base_interfaces", true);
        _in = _invoke(_out);
        // The reply is read before the finally releases it, so the result never depends on a
        // released stream.
        return InterfaceDefSeqHelper.read (_in);
      } catch (final org.omg.CORBA.portable.ApplicationException _ex) {
        final String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (final org.omg.CORBA.portable.RemarshalException _rm) {
      } finally {
        _releaseReply(_in);
      }
    }
  }

  /**
   * Setter for "base_interfaces". A reply is still requested, so the call returns only after the
   * server has handled it.
   */
  public void base_interfaces(final InterfaceDef[] value)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_set_base_interfaces", _InterfaceDefStub._opsClass);
        if (_so == null)
          continue;
        final InterfaceDefOperations _self = (InterfaceDefOperations)_so.servant;
        try
        {
          _self.base_interfaces(value);
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion ();
          return;
        } catch (final RuntimeException _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } catch (final Error _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } finally {
          _servant_postinvoke (_so);
        }
      }
      InputStream _in = null;
      try
      {
        _out = _request("_set_base_interfaces", true);
        // Written between _request and _invoke. On a remarshal it is written again into the new
        // request.
        InterfaceDefSeqHelper.write(_out,value);
        _in = _invoke(_out);
        return;
      } catch (final org.omg.CORBA.portable.ApplicationException _ex) {
        final String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (final org.omg.CORBA.portable.RemarshalException _rm) {
      } finally {
        _releaseReply(_in);
      }
    }
  }

  /**
   * Sent as the IDL operation "is_a". This is distinct from the Object method _is_a, which asks
   * about this stub's own type.
   */
  public boolean is_a(final String interface_id)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("is_a", _InterfaceDefStub._opsClass);
        if (_so == null)
          continue;
        final InterfaceDefOperations _self = (InterfaceDefOperations)_so.servant;
        try
        {
          final boolean _result = _self.is_a(interface_id);
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion ();
          return _result;
        } catch (final RuntimeException _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } catch (final Error _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } finally {
          _servant_postinvoke (_so);
        }
      }
      InputStream _in = null;
      try
      {
        _out = _request("is_a", true);
        // The one string argument is written before the call. The reply holds a single boolean.
        _out.write_string(interface_id);
        _in = _invoke(_out);
        return _in.read_boolean();
      } catch (final org.omg.CORBA.portable.ApplicationException _ex) {
        final String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (final org.omg.CORBA.portable.RemarshalException _rm) {
      } finally {
        _releaseReply(_in);
      }
    }
  }

  /**
   * The reply is a FullInterfaceDescription read through its helper in a single step.
   */
  public FullInterfaceDescription describe_interface()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("describe_interface", _InterfaceDefStub._opsClass);
        if (_so == null)
          continue;
        final InterfaceDefOperations _self = (InterfaceDefOperations)_so.servant;
        try
        {
          final FullInterfaceDescription _result = _self.describe_interface();
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion ();
          return _result;
        } catch (final RuntimeException _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } catch (final Error _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } finally {
          _servant_postinvoke (_so);
        }
      }
      InputStream _in = null;
      try
      {
        _out = _request("describe_interface", true);
        _in = _invoke(_out);
        return FullInterfaceDescriptionHelper.read (_in);
      } catch (final org.omg.CORBA.portable.ApplicationException _ex) {
        final String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (final org.omg.CORBA.portable.RemarshalException _rm) {
      } finally {
        _releaseReply(_in);
      }
    }
  }

  /**
   * Five arguments are marshalled in declared order: id, name, version, type, mode. The server
   * reads them positionally.
   */
  public AttributeDef create_attribute(final String id, final String name, final String version, final IDLType type, final AttributeMode mode)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("create_attribute", _InterfaceDefStub._opsClass);
        if (_so == null)
          continue;
        final InterfaceDefOperations _self = (InterfaceDefOperations)_so.servant;
        try
        {
          final AttributeDef _result = _self.create_attribute(id, name, version, type, mode);
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion ();
          return _result;
        } catch (final RuntimeException _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } catch (final Error _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } finally {
          _servant_postinvoke (_so);
        }
      }
      InputStream _in = null;
      try
      {
        _out = _request("create_attribute", true);
        _out.write_string(id);
        _out.write_string(name);
        _out.write_string(version);
        // type is an IDLType object reference, and mode is an AttributeMode enum written by its
        // helper.
        IDLTypeHelper.write(_out,type);
        AttributeModeHelper.write(_out,mode);
        _in = _invoke(_out);
        return AttributeDefHelper.read (_in);
      } catch (final org.omg.CORBA.portable.ApplicationException _ex) {
        final String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (final org.omg.CORBA.portable.RemarshalException _rm) {
      } finally {
        _releaseReply(_in);
      }
    }
  }

  /**
   * Eight arguments are marshalled in declared order. Reordering any write would shift every later
   * field on the server.
   */
  public OperationDef create_operation(final String id, final String name, final String version, final IDLType result, final OperationMode mode, final ParameterDescription[] params, final ExceptionDef[] exceptions, final String[] contexts)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("create_operation", _InterfaceDefStub._opsClass);
        if (_so == null)
          continue;
        final InterfaceDefOperations _self = (InterfaceDefOperations)_so.servant;
        try
        {
          final OperationDef _result = _self.create_operation(id, name, version, result, mode, params, exceptions, contexts);
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion ();
          return _result;
        } catch (final RuntimeException _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } catch (final Error _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } finally {
          _servant_postinvoke (_so);
        }
      }
      InputStream _in = null;
      try
      {
        _out = _request("create_operation", true);
        _out.write_string(id);
        _out.write_string(name);
        _out.write_string(version);
        IDLTypeHelper.write(_out,result);
        OperationModeHelper.write(_out,mode);
        // params, exceptions and contexts are each written as a sequence, in that order.
        ParDescriptionSeqHelper.write(_out,params);
        ExceptionDefSeqHelper.write(_out,exceptions);
        ContextIdSeqHelper.write(_out,contexts);
        _in = _invoke(_out);
        // The reply carries the new OperationDef reference.
        return OperationDefHelper.read (_in);
      } catch (final org.omg.CORBA.portable.ApplicationException _ex) {
        final String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (final org.omg.CORBA.portable.RemarshalException _rm) {
      } finally {
        _releaseReply(_in);
      }
    }
  }

  /**
   * Reads "id" through "_get_id", using the same local and remote split as the other getters.
   */
  public String id()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_get_id", _InterfaceDefStub._opsClass);
        if (_so == null)
          continue;
        final InterfaceDefOperations _self = (InterfaceDefOperations)_so.servant;
        try
        {
          final String _result = _self.id();
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion ();
          return _result;
        } catch (final RuntimeException _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } catch (final Error _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } finally {
          _servant_postinvoke (_so);
        }
      }
      InputStream _in = null;
      try
      {
        _out = _request("_get_id", true);
        _in = _invoke(_out);
        return _in.read_string();
      } catch (final org.omg.CORBA.portable.ApplicationException _ex) {
        final String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (final org.omg.CORBA.portable.RemarshalException _rm) {
      } finally {
        _releaseReply(_in);
      }
    }
  }

  /**
   * Sets "id". The value is the only argument.
   */
  public void id(final String value)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_set_id", _InterfaceDefStub._opsClass);
        if (_so == null)
          continue;
        final InterfaceDefOperations _self = (InterfaceDefOperations)_so.servant;
        try
        {
          _self.id(value);
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion ();
          return;
        } catch (final RuntimeException _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } catch (final Error _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } finally {
          _servant_postinvoke (_so);
        }
      }
      InputStream _in = null;
      try
      {
        _out = _request("_set_id", true);
        _out.write_string(value);
        _in = _invoke(_out);
        return;
      } catch (final org.omg.CORBA.portable.ApplicationException _ex) {
        final String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (final org.omg.CORBA.portable.RemarshalException _rm) {
      } finally {
        _releaseReply(_in);
      }
    }
  }

  /**
   * Reads the "name" attribute.
   */
  public String name()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_get_name", _InterfaceDefStub._opsClass);
        if (_so == null)
          continue;
        final InterfaceDefOperations _self = (InterfaceDefOperations)_so.servant;
        try
        {
          final String _result = _self.name();
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion ();
          return _result;
        } catch (final RuntimeException _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } catch (final Error _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } finally {
          _servant_postinvoke (_so);
        }
      }
      InputStream _in = null;
      try
      {
        _out = _request("_get_name", true);
        _in = _invoke(_out);
        return _in.read_string();
      } catch (final org.omg.CORBA.portable.ApplicationException _ex) {
        final String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (final org.omg.CORBA.portable.RemarshalException _rm) {
      } finally {
        _releaseReply(_in);
      }
    }
  }

  /**
   * Sets "name". The call waits for the reply before returning.
   */
  public void name(final String value)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_set_name", _InterfaceDefStub._opsClass);
        if (_so == null)
          continue;
        final InterfaceDefOperations _self = (InterfaceDefOperations)_so.servant;
        try
        {
          _self.name(value);
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion ();
          return;
        } catch (final RuntimeException _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } catch (final Error _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } finally {
          _servant_postinvoke (_so);
        }
      }
      InputStream _in = null;
      try
      {
        _out = _request("_set_name", true);
        _out.write_string(value);
        _in = _invoke(_out);
        return;
      } catch (final org.omg.CORBA.portable.ApplicationException _ex) {
        final String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (final org.omg.CORBA.portable.RemarshalException _rm) {
      } finally {
        _releaseReply(_in);
      }
    }
  }

  /**
   * Reads the "version" attribute.
   */
  public String version()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_get_version", _InterfaceDefStub._opsClass);
        if (_so == null)
          continue;
        final InterfaceDefOperations _self = (InterfaceDefOperations)_so.servant;
        try
        {
          final String _result = _self.version();
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion ();
          return _result;
        } catch (final RuntimeException _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } catch (final Error _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } finally {
          _servant_postinvoke (_so);
        }
      }
      InputStream _in = null;
      try
      {
        _out = _request("_get_version", true);
        _in = _invoke(_out);
        return _in.read_string();
      } catch (final org.omg.CORBA.portable.ApplicationException _ex) {
        final String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (final org.omg.CORBA.portable.RemarshalException _rm) {
      } finally {
        _releaseReply(_in);
      }
    }
  }

  /**
   * Sets "version". The call waits for the reply before returning.
   */
  public void version(final String value)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_set_version", _InterfaceDefStub._opsClass);
        if (_so == null)
          continue;
        final InterfaceDefOperations _self = (InterfaceDefOperations)_so.servant;
        try
        {
          _self.version(value);
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion ();
          return;
        } catch (final RuntimeException _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } catch (final Error _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } finally {
          _servant_postinvoke (_so);
        }
      }
      InputStream _in = null;
      try
      {
        _out = _request("_set_version", true);
        _out.write_string(value);
        _in = _invoke(_out);
        return;
      } catch (final org.omg.CORBA.portable.ApplicationException _ex) {
        final String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (final org.omg.CORBA.portable.RemarshalException _rm) {
      } finally {
        _releaseReply(_in);
      }
    }
  }

  /**
   * The reply carries a Container object reference.
   */
  public Container defined_in()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_get_defined_in", _InterfaceDefStub._opsClass);
        if (_so == null)
          continue;
        final InterfaceDefOperations _self = (InterfaceDefOperations)_so.servant;
        try
        {
          final Container _result = _self.defined_in();
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion ();
          return _result;
        } catch (final RuntimeException _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } catch (final Error _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } finally {
          _servant_postinvoke (_so);
        }
      }
      InputStream _in = null;
      try
      {
        _out = _request("_get_defined_in", true);
        _in = _invoke(_out);
        return ContainerHelper.read (_in);
      } catch (final org.omg.CORBA.portable.ApplicationException _ex) {
        final String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (final org.omg.CORBA.portable.RemarshalException _rm) {
      } finally {
        _releaseReply(_in);
      }
    }
  }

  /**
   * Reads "absolute_name". No setter is offered.
   */
  public String absolute_name()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_get_absolute_name", _InterfaceDefStub._opsClass);
        if (_so == null)
          continue;
        final InterfaceDefOperations _self = (InterfaceDefOperations)_so.servant;
        try
        {
          final String _result = _self.absolute_name();
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion ();
          return _result;
        } catch (final RuntimeException _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } catch (final Error _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } finally {
          _servant_postinvoke (_so);
        }
      }
      InputStream _in = null;
      try
      {
        _out = _request("_get_absolute_name", true);
        _in = _invoke(_out);
        return _in.read_string();
      } catch (final org.omg.CORBA.portable.ApplicationException _ex) {
        final String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (final org.omg.CORBA.portable.RemarshalException _rm) {
      } finally {
        _releaseReply(_in);
      }
    }
  }

  /**
   * The reply carries a Repository object reference.
   */
  public Repository containing_repository()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_get_containing_repository", _InterfaceDefStub._opsClass);
        if (_so == null)
          continue;
        final InterfaceDefOperations _self = (InterfaceDefOperations)_so.servant;
        try
        {
          final Repository _result = _self.containing_repository();
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion ();
          return _result;
        } catch (final RuntimeException _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } catch (final Error _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } finally {
          _servant_postinvoke (_so);
        }
      }
      InputStream _in = null;
      try
      {
        _out = _request("_get_containing_repository", true);
        _in = _invoke(_out);
        return RepositoryHelper.read (_in);
      } catch (final org.omg.CORBA.portable.ApplicationException _ex) {
        final String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (final org.omg.CORBA.portable.RemarshalException _rm) {
      } finally {
        _releaseReply(_in);
      }
    }
  }

  /**
   * An operation rather than an attribute, so its wire name has no _get_ prefix. The reply is a
   * ContainedPackage Description.
   */
  public Description describe()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("describe", _InterfaceDefStub._opsClass);
        if (_so == null)
          continue;
        final InterfaceDefOperations _self = (InterfaceDefOperations)_so.servant;
        try
        {
          final Description _result = _self.describe();
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion ();
          return _result;
        } catch (final RuntimeException _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } catch (final Error _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } finally {
          _servant_postinvoke (_so);
        }
      }
      InputStream _in = null;
      try
      {
        _out = _request("describe", true);
        _in = _invoke(_out);
        return DescriptionHelper.read (_in);
      } catch (final org.omg.CORBA.portable.ApplicationException _ex) {
        final String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (final org.omg.CORBA.portable.RemarshalException _rm) {
      } finally {
        _releaseReply(_in);
      }
    }
  }

  /**
   * Arguments are marshalled as container, name, version, in the declared order.
   */
  public void move(final Container new_container, final String new_name, final String new_version)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("move", _InterfaceDefStub._opsClass);
        if (_so == null)
          continue;
        final InterfaceDefOperations _self = (InterfaceDefOperations)_so.servant;
        try
        {
          _self.move(new_container, new_name, new_version);
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion ();
          return;
        } catch (final RuntimeException _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } catch (final Error _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } finally {
          _servant_postinvoke (_so);
        }
      }
      InputStream _in = null;
      try
      {
        _out = _request("move", true);
        ContainerHelper.write(_out,new_container);
        _out.write_string(new_name);
        _out.write_string(new_version);
        _in = _invoke(_out);
        // The reply has no body and is released in the finally.
        return;
      } catch (final org.omg.CORBA.portable.ApplicationException _ex) {
        final String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (final org.omg.CORBA.portable.RemarshalException _rm) {
      } finally {
        _releaseReply(_in);
      }
    }
  }

  /**
   * Reads "type". The remote reply is a TypeCode read directly from the stream.
   */
  public TypeCode type()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_get_type", _InterfaceDefStub._opsClass);
        if (_so == null)
          continue;
        final InterfaceDefOperations _self = (InterfaceDefOperations)_so.servant;
        try
        {
          final TypeCode _result = _self.type();
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion ();
          return _result;
        } catch (final RuntimeException _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } catch (final Error _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } finally {
          _servant_postinvoke (_so);
        }
      }
      InputStream _in = null;
      try
      {
        _out = _request("_get_type", true);
        _in = _invoke(_out);
        return _in.read_TypeCode();
      } catch (final org.omg.CORBA.portable.ApplicationException _ex) {
        final String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (final org.omg.CORBA.portable.RemarshalException _rm) {
      } finally {
        _releaseReply(_in);
      }
    }
  }
}
