/*
 * Client-side proxy for an interface-repository container. Each operation either calls a servant
 * in the same process directly, or marshals its arguments into a request, sends it through the ORB
 * and unmarshals the typed reply. Every operation runs inside the same endless loop, so local
 * dispatch and remote invocation share one control path: a missing local servant or a remarshal
 * request sends control round again. The static fields are set once at class load. One holds the
 * operations class used to fetch and check a colocated servant, and one holds the repository ids
 * the stub reports. The stub keeps no per-instance state of its own.
 */
package org.omg.CORBA;

import org.omg.CORBA.ContainerPackage.Description;
import org.omg.CORBA.ContainerPackage.DescriptionSeqHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * Implements Container by delegating every call, using inherited calls such as _is_local,
 * _servant_preinvoke, _request, _invoke and _releaseReply.
 */
public class _ContainerStub extends _IRObjectStub implements Container
{
  /**
   * Cache for the operations class. Static fields initialize in textual order, so this is still
   * null when _opsClass is computed, and the class lookup below runs exactly once, at class
   * initialization.
   */
  static java.lang.Class containerOperationsClass = null;

  /**
   * Passed to every _servant_preinvoke call so the ORB can hand back a servant implementing
   * ContainerOperations, which makes the later cast valid. If that class cannot be loaded,
   * classForName throws NoClassDefFoundError while this class is being initialized.
   */
  public static final Class _opsClass = (_ContainerStub.containerOperationsClass == null ? (_ContainerStub.containerOperationsClass = _ContainerStub.classForName("org.omg.CORBA.ContainerOperations")) : _ContainerStub.containerOperationsClass);

  /**
   * Repository ids of the interface and of its base interface, most derived first.
   */
  private static String[] __ids =
  {
    "IDL:omg.org/CORBA/Container:1.0",
    "IDL:omg.org/CORBA/IRObject:1.0"
  };

  /**
   * Returns the shared static array itself, not a copy, so writing into the returned array would
   * change the ids reported by every instance of this stub.
   */
  public String[] _ids()
  {
    return __ids;
  }

  /**
   * Both the local and the remote path sit in one endless loop whose only exits are a return or a
   * thrown exception. Every other operation below repeats this exact pattern and differs only in
   * the operation name, the arguments and the helpers used.
   */
  public Contained lookup(final String search_name)
  {
    // Assigned afresh on each remote attempt, so a retried call never reuses the stream of an
    // earlier attempt.
    OutputStream _out;
    // The loop repeats when no usable local servant was obtained or when the ORB asked for the
    // request to be remarshalled. Each pass starts again from the locality check.
    for (;;)
    {
      // Asks whether the target object lives in this process; if so, the call skips marshalling
      // and goes straight to the servant.
      if (_is_local())
      {
        // The operation name and expected class let the ORB pick and check the servant. A null
        // result sends control back to the locality check through continue, where the remote path
        // may then be chosen instead.
        final ServantObject _so = _servant_preinvoke("lookup", _ContainerStub._opsClass);
        if (_so == null)
          continue;
        // This cast holds because _opsClass was given to _servant_preinvoke as the expected type.
        final ContainerOperations _self = (ContainerOperations)_so.servant;
        try
        {
          final Contained _result = _self.lookup(search_name);
          // Tells an extended servant object that the call ended normally before the result goes
          // back. A plain ServantObject gets no such notice.
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion ();
          return _result;
        } catch (final RuntimeException _exception) {
          // Only unchecked throwables are caught, since the operation declares no checked
          // exceptions. Each one is reported to an extended servant object and then rethrown
          // unchanged.
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } catch (final Error _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } finally {
          // Runs on every exit from the local call, whether normal or not, and pairs with the
          // earlier _servant_preinvoke.
          _servant_postinvoke (_so);
        }
      }
      // Declared outside the try so the finally block can release the reply. It stays null when
      // the failure came before _invoke, and the release call still runs with that null.
      InputStream _in = null;
      try
      {
        // Passing true asks for a reply. Arguments must then be written in exactly the declared
        // parameter order, here the single search string, or the receiver would read them
        // misaligned.
        _out = _request("lookup", true);
        _out.write_string(search_name);
        // Sends the request and waits for the reply stream, from which the helper reads the
        // returned object reference.
        _in = _invoke(_out);
        // Returning here still runs the finally block, so the reply is released before the caller
        // sees the result.
        return ContainedHelper.read (_in);
      } catch (final org.omg.CORBA.portable.ApplicationException _ex) {
        // A user exception in the reply has no declared mapping for this operation, so its
        // repository id is folded into a system UNKNOWN; an id X becomes the message "Unexpected
        // User Exception: X".
        final String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (final org.omg.CORBA.portable.RemarshalException _rm) {
      } finally {
        // Releases the reply on every exit from the remote attempt. That includes the swallowed
        // RemarshalException, after which the loop builds a whole new request from the same
        // arguments.
        _releaseReply(_in);
      }
    }
  }

  /**
   * Returns a sequence of entries. The remote reply is decoded by ContainedSeqHelper, which takes
   * the sequence length from the wire.
   */
  public Contained[] contents(final DefinitionKind limit_type, final boolean exclude_inherited)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("contents", _ContainerStub._opsClass);
        if (_so == null)
          continue;
        final ContainerOperations _self = (ContainerOperations)_so.servant;
        try
        {
          final Contained[] _result = _self.contents(limit_type, exclude_inherited);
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
        _out = _request("contents", true);
        // The enum is written first and the boolean second, matching the parameter order; swapping
        // them would make the receiver decode the wrong values.
        DefinitionKindHelper.write(_out,limit_type);
        _out.write_boolean(exclude_inherited);
        _in = _invoke(_out);
        return ContainedSeqHelper.read (_in);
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
   * Four arguments cross the wire in declared order: a string, a 32-bit long, an enum and a
   * boolean. For example ("A", 2, k, false) is sent as "A", then 2, then k, then false.
   */
  public Contained[] lookup_name(final String search_name, final int levels_to_search, final DefinitionKind limit_type, final boolean exclude_inherited)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("lookup_name", _ContainerStub._opsClass);
        if (_so == null)
          continue;
        final ContainerOperations _self = (ContainerOperations)_so.servant;
        try
        {
          final Contained[] _result = _self.lookup_name(search_name, levels_to_search, limit_type, exclude_inherited);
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
        _out = _request("lookup_name", true);
        _out.write_string(search_name);
        // levels_to_search travels as an IDL long, the 32-bit type matching Java int, so every int
        // value, negatives included, is carried unchanged.
        _out.write_long(levels_to_search);
        DefinitionKindHelper.write(_out,limit_type);
        _out.write_boolean(exclude_inherited);
        _in = _invoke(_out);
        return ContainedSeqHelper.read (_in);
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
   * Returns Description records rather than object references. The remote reply is a sequence read
   * by the ContainerPackage's DescriptionSeqHelper.
   */
  public Description[] describe_contents(final DefinitionKind limit_type, final boolean exclude_inherited, final int max_returned_objs)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("describe_contents", _ContainerStub._opsClass);
        if (_so == null)
          continue;
        final ContainerOperations _self = (ContainerOperations)_so.servant;
        try
        {
          final Description[] _result = _self.describe_contents(limit_type, exclude_inherited, max_returned_objs);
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
        _out = _request("describe_contents", true);
        DefinitionKindHelper.write(_out,limit_type);
        _out.write_boolean(exclude_inherited);
        // The limit on returned objects is written last as a 32-bit long. What the count means is
        // left to the servant.
        _out.write_long(max_returned_objs);
        _in = _invoke(_out);
        return DescriptionSeqHelper.read (_in);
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
   * The id, name and version strings are marshalled in that order and a ModuleDef reference is
   * read back. The local path hands the same three values to the servant.
   */
  public ModuleDef create_module(final String id, final String name, final String version)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("create_module", _ContainerStub._opsClass);
        if (_so == null)
          continue;
        final ContainerOperations _self = (ContainerOperations)_so.servant;
        try
        {
          final ModuleDef _result = _self.create_module(id, name, version);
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
        _out = _request("create_module", true);
        _out.write_string(id);
        _out.write_string(name);
        _out.write_string(version);
        _in = _invoke(_out);
        return ModuleDefHelper.read (_in);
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
   * Adds an IDL type reference and an Any after the three strings. The Any is written with
   * write_any, which carries its own type code alongside the value.
   */
  public ConstantDef create_constant(final String id, final String name, final String version, final IDLType type, final Any value)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("create_constant", _ContainerStub._opsClass);
        if (_so == null)
          continue;
        final ContainerOperations _self = (ContainerOperations)_so.servant;
        try
        {
          final ConstantDef _result = _self.create_constant(id, name, version, type, value);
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
        _out = _request("create_constant", true);
        _out.write_string(id);
        _out.write_string(name);
        _out.write_string(version);
        IDLTypeHelper.write(_out,type);
        _out.write_any(value);
        _in = _invoke(_out);
        return ConstantDefHelper.read (_in);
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
   * The members go as one sequence through StructMemberSeqHelper, the same helper create_exception
   * uses for its members.
   */
  public StructDef create_struct(final String id, final String name, final String version, final StructMember[] members)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("create_struct", _ContainerStub._opsClass);
        if (_so == null)
          continue;
        final ContainerOperations _self = (ContainerOperations)_so.servant;
        try
        {
          final StructDef _result = _self.create_struct(id, name, version, members);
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
        _out = _request("create_struct", true);
        _out.write_string(id);
        _out.write_string(name);
        _out.write_string(version);
        StructMemberSeqHelper.write(_out,members);
        _in = _invoke(_out);
        return StructDefHelper.read (_in);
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
   * Uses the same wire layout as create_module, three strings. Only the operation name and the
   * helper that reads the NativeDef reply differ.
   */
  public NativeDef create_native(final String id, final String name, final String version)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("create_native", _ContainerStub._opsClass);
        if (_so == null)
          continue;
        final ContainerOperations _self = (ContainerOperations)_so.servant;
        try
        {
          final NativeDef _result = _self.create_native(id, name, version);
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
        _out = _request("create_native", true);
        _out.write_string(id);
        _out.write_string(name);
        _out.write_string(version);
        _in = _invoke(_out);
        return NativeDefHelper.read (_in);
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
   * The discriminator type reference is written before the member sequence, mirroring the
   * parameter order, and a UnionDef is read back.
   */
  public UnionDef create_union(final String id, final String name, final String version, final IDLType discriminator_type, final UnionMember[] members)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("create_union", _ContainerStub._opsClass);
        if (_so == null)
          continue;
        final ContainerOperations _self = (ContainerOperations)_so.servant;
        try
        {
          final UnionDef _result = _self.create_union(id, name, version, discriminator_type, members);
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
        _out = _request("create_union", true);
        _out.write_string(id);
        _out.write_string(name);
        _out.write_string(version);
        IDLTypeHelper.write(_out,discriminator_type);
        UnionMemberSeqHelper.write(_out,members);
        _in = _invoke(_out);
        return UnionDefHelper.read (_in);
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
   * The member names, a plain String array, go through EnumMemberSeqHelper as one sequence rather
   * than string by string.
   */
  public EnumDef create_enum(final String id, final String name, final String version, final String[] members)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("create_enum", _ContainerStub._opsClass);
        if (_so == null)
          continue;
        final ContainerOperations _self = (ContainerOperations)_so.servant;
        try
        {
          final EnumDef _result = _self.create_enum(id, name, version, members);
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
        _out = _request("create_enum", true);
        _out.write_string(id);
        _out.write_string(name);
        _out.write_string(version);
        EnumMemberSeqHelper.write(_out,members);
        _in = _invoke(_out);
        return EnumDefHelper.read (_in);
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
   * One IDL type reference follows the three strings, and the reply is read as an AliasDef.
   */
  public AliasDef create_alias(final String id, final String name, final String version, final IDLType original_type)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("create_alias", _ContainerStub._opsClass);
        if (_so == null)
          continue;
        final ContainerOperations _self = (ContainerOperations)_so.servant;
        try
        {
          final AliasDef _result = _self.create_alias(id, name, version, original_type);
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
        _out = _request("create_alias", true);
        _out.write_string(id);
        _out.write_string(name);
        _out.write_string(version);
        IDLTypeHelper.write(_out,original_type);
        _in = _invoke(_out);
        return AliasDefHelper.read (_in);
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
   * Marshals exactly like create_struct, strings followed by a StructMember sequence. Only the
   * operation name and the ExceptionDef reply differ.
   */
  public ExceptionDef create_exception(final String id, final String name, final String version, final StructMember[] members)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("create_exception", _ContainerStub._opsClass);
        if (_so == null)
          continue;
        final ContainerOperations _self = (ContainerOperations)_so.servant;
        try
        {
          final ExceptionDef _result = _self.create_exception(id, name, version, members);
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
        _out = _request("create_exception", true);
        _out.write_string(id);
        _out.write_string(name);
        _out.write_string(version);
        StructMemberSeqHelper.write(_out,members);
        _in = _invoke(_out);
        return ExceptionDefHelper.read (_in);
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
   * The base interfaces go as a sequence of references. An empty array yields a zero-length
   * sequence rather than an error at this level.
   */
  public InterfaceDef create_interface(final String id, final String name, final String version, final InterfaceDef[] base_interfaces)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("create_interface", _ContainerStub._opsClass);
        if (_so == null)
          continue;
        final ContainerOperations _self = (ContainerOperations)_so.servant;
        try
        {
          final InterfaceDef _result = _self.create_interface(id, name, version, base_interfaces);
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
        _out = _request("create_interface", true);
        _out.write_string(id);
        _out.write_string(name);
        _out.write_string(version);
        InterfaceDefSeqHelper.write(_out,base_interfaces);
        _in = _invoke(_out);
        return InterfaceDefHelper.read (_in);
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
   * The widest operation here: ten parameters mixing strings, flags, a single reference and three
   * sequences, all marshalled in declared order.
   */
  public ValueDef create_value(final String id, final String name, final String version, final boolean is_custom, final boolean is_abstract, final ValueDef base_value, final boolean is_truncatable, final ValueDef[] abstract_base_values, final InterfaceDef[] supported_interfaces, final Initializer[] initializers)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("create_value", _ContainerStub._opsClass);
        if (_so == null)
          continue;
        final ContainerOperations _self = (ContainerOperations)_so.servant;
        try
        {
          final ValueDef _result = _self.create_value(id, name, version, is_custom, is_abstract, base_value, is_truncatable, abstract_base_values, supported_interfaces, initializers);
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
        _out = _request("create_value", true);
        _out.write_string(id);
        _out.write_string(name);
        _out.write_string(version);
        // Wire order is three strings, is_custom, is_abstract, the base_value reference,
        // is_truncatable, and then three sequences. The truncatable flag sits between the
        // reference and the sequences, so it cannot be grouped with the other two booleans.
        _out.write_boolean(is_custom);
        _out.write_boolean(is_abstract);
        // The base value is written as a single reference through ValueDefHelper, the same helper
        // that reads the reply below.
        ValueDefHelper.write(_out,base_value);
        _out.write_boolean(is_truncatable);
        ValueDefSeqHelper.write(_out,abstract_base_values);
        InterfaceDefSeqHelper.write(_out,supported_interfaces);
        InitializerSeqHelper.write(_out, initializers);
        _in = _invoke(_out);
        return ValueDefHelper.read (_in);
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
   * Uses the same layout as create_alias, three strings and one IDL type, with a ValueBoxDef read
   * back.
   */
  public ValueBoxDef create_value_box(final String id, final String name, final String version, final IDLType original_type_def)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("create_value_box", _ContainerStub._opsClass);
        if (_so == null)
          continue;
        final ContainerOperations _self = (ContainerOperations)_so.servant;
        try
        {
          final ValueBoxDef _result = _self.create_value_box(id, name, version, original_type_def);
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
        _out = _request("create_value_box", true);
        _out.write_string(id);
        _out.write_string(name);
        _out.write_string(version);
        IDLTypeHelper.write(_out,original_type_def);
        _in = _invoke(_out);
        return ValueBoxDefHelper.read (_in);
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
   * Unlike create_interface, the bases are AbstractInterfaceDef references and are written with
   * their own sequence helper.
   */
  public AbstractInterfaceDef create_abstract_interface(final String id, final String name, final String version, final AbstractInterfaceDef[] base_interfaces)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("create_abstract_interface", _ContainerStub._opsClass);
        if (_so == null)
          continue;
        final ContainerOperations _self = (ContainerOperations)_so.servant;
        try
        {
          final AbstractInterfaceDef _result = _self.create_abstract_interface(id, name, version, base_interfaces);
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
        _out = _request("create_abstract_interface", true);
        _out.write_string(id);
        _out.write_string(name);
        _out.write_string(version);
        AbstractInterfaceDefSeqHelper.write(_out,base_interfaces);
        _in = _invoke(_out);
        return AbstractInterfaceDefHelper.read (_in);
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
   * The bases are ordinary InterfaceDef references written with InterfaceDefSeqHelper, as in
   * create_interface. Only the operation name and the LocalInterfaceDef reply differ.
   */
  public LocalInterfaceDef create_local_interface(final String id, final String name, final String version, final InterfaceDef[] base_interfaces)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("create_local_interface", _ContainerStub._opsClass);
        if (_so == null)
          continue;
        final ContainerOperations _self = (ContainerOperations)_so.servant;
        try
        {
          final LocalInterfaceDef _result = _self.create_local_interface(id, name, version, base_interfaces);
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
        _out = _request("create_local_interface", true);
        _out.write_string(id);
        _out.write_string(name);
        _out.write_string(version);
        InterfaceDefSeqHelper.write(_out,base_interfaces);
        _in = _invoke(_out);
        return LocalInterfaceDefHelper.read (_in);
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
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying the
   * same message. That lets it run inside a static field initializer, which cannot throw checked
   * exceptions.
   */
  static Class classForName(final String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch(final ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
