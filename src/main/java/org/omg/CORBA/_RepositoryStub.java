package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * This client stub implements Repository: the interface repository itself (CORBA 2.4 and later: get_canonical_typecode, create_wstring,
 * create_fixed); the container operations come from _ContainerStub.
 * Each operation calls a co-located servant when _is_local() is true and otherwise marshals a
 * request to the remote object, retrying inside one loop.
 */
public class _RepositoryStub extends _ContainerStub implements Repository
{
  /**
   * Passed to _servant_preinvoke as the operations interface the co-located servant is expected to
   * implement. Every local call below casts the servant to RepositoryOperations.
   */
  public static final Class _opsClass = RepositoryOperations.class;

  /**
   * Repository ids of this interface and its base interfaces, most derived first.
   */
  private static String[] __ids =
  {
    "IDL:omg.org/CORBA/Repository:1.0",
    "IDL:omg.org/CORBA/Container:1.0",
    "IDL:omg.org/CORBA/IRObject:1.0"
  };

  /**
   * The same static array is returned on every call and is shared by all instances of this stub.
   */
  public String[] _ids()
  {
    return __ids;
  }

  /**
   * Finds a contained definition by repository id. The call goes to the co-located servant when
   * one is usable, otherwise as a two-way request.
   */
  public Contained lookup_id(final String search_id)
  {
    OutputStream _out;
    // Each pass asks _is_local() again, so a retry after a null servant or a RemarshalException
    // may take a different path from the previous pass.
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("lookup_id", _RepositoryStub._opsClass);
        // A null ServantObject means the local servant cannot serve this call. Loop back and ask
        // _is_local() again rather than dereferencing _so.
        if (_so == null)
          continue;
        final RepositoryOperations _self = (RepositoryOperations)_so.servant;
        try
        {
          final Contained _result = _self.lookup_id(search_id);
          // Only ServantObjectExt carries the completion callbacks, so a plain ServantObject skips
          // them.
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion ();
          return _result;
        } catch (final RuntimeException _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } catch (final Error _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } finally {
          // Runs on return and on every throw, so each non-null _servant_preinvoke gets exactly
          // one matching _servant_postinvoke.
          _servant_postinvoke (_so);
        }
      }
      // Stays null if _request, marshalling or _invoke throws before a reply exists, and is then
      // handed to _releaseReply as null.
      InputStream _in = null;
      try
      {
        // true requests a reply, so the call blocks until the result or a system exception comes
        // back.
        _out = _request("lookup_id", true);
        _out.write_string(search_id);
        // When the ORB signals that the request must be sent again, the RemarshalException is
        // swallowed below. The loop then starts over and marshals the arguments again into a fresh
        // stream from _request.
        _in = _invoke(_out);
        return ContainedHelper.read (_in);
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
   * Asks the repository for the canonical form of tc, using the same local-or-remote retry loop as
   * lookup_id.
   */
  public TypeCode get_canonical_typecode(final TypeCode tc)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("get_canonical_typecode", _RepositoryStub._opsClass);
        if (_so == null)
          continue;
        final RepositoryOperations _self = (RepositoryOperations)_so.servant;
        try
        {
          final TypeCode _result = _self.get_canonical_typecode(tc);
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
        _out = _request("get_canonical_typecode", true);
        _out.write_TypeCode(tc);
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

  /**
   * Returns the definition object for one primitive kind.
   */
  public PrimitiveDef get_primitive(final PrimitiveKind kind)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("get_primitive", _RepositoryStub._opsClass);
        if (_so == null)
          continue;
        final RepositoryOperations _self = (RepositoryOperations)_so.servant;
        try
        {
          final PrimitiveDef _result = _self.get_primitive(kind);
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
        _out = _request("get_primitive", true);
        // CDR marshals an IDL enum as its ordinal in an unsigned long.
        PrimitiveKindHelper.write(_out,kind);
        _in = _invoke(_out);
        return PrimitiveDefHelper.read (_in);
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
   * Creates an anonymous bounded string definition.
   */
  public StringDef create_string(final int bound)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("create_string", _RepositoryStub._opsClass);
        if (_so == null)
          continue;
        final RepositoryOperations _self = (RepositoryOperations)_so.servant;
        try
        {
          final StringDef _result = _self.create_string(bound);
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
        _out = _request("create_string", true);
        // bound travels as an IDL unsigned long, so a negative Java int is read by the server as
        // its unsigned value: -1 arrives as 4294967295. The local path passes the int unchanged.
        _out.write_ulong(bound);
        _in = _invoke(_out);
        return StringDefHelper.read (_in);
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
   * Wide-string counterpart of create_string, with the same bound encoding.
   */
  public WstringDef create_wstring(final int bound)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("create_wstring", _RepositoryStub._opsClass);
        if (_so == null)
          continue;
        final RepositoryOperations _self = (RepositoryOperations)_so.servant;
        try
        {
          final WstringDef _result = _self.create_wstring(bound);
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
        _out = _request("create_wstring", true);
        _out.write_ulong(bound);
        _in = _invoke(_out);
        return WstringDefHelper.read (_in);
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
   * Creates an anonymous sequence definition over element_type.
   */
  public SequenceDef create_sequence(final int bound, final IDLType element_type)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("create_sequence", _RepositoryStub._opsClass);
        if (_so == null)
          continue;
        final RepositoryOperations _self = (RepositoryOperations)_so.servant;
        try
        {
          final SequenceDef _result = _self.create_sequence(bound, element_type);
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
        _out = _request("create_sequence", true);
        // The bound is written before the element type, in IDL parameter order, and the server
        // reads them in that order. It uses the same unsigned encoding as create_string.
        _out.write_ulong(bound);
        IDLTypeHelper.write(_out,element_type);
        _in = _invoke(_out);
        return SequenceDefHelper.read (_in);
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
   * Creates an anonymous array definition of the given length over element_type.
   */
  public ArrayDef create_array(final int length, final IDLType element_type)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("create_array", _RepositoryStub._opsClass);
        if (_so == null)
          continue;
        final RepositoryOperations _self = (RepositoryOperations)_so.servant;
        try
        {
          final ArrayDef _result = _self.create_array(length, element_type);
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
        _out = _request("create_array", true);
        // length is sent as an unsigned long, exactly like a string bound.
        _out.write_ulong(length);
        IDLTypeHelper.write(_out,element_type);
        _in = _invoke(_out);
        return ArrayDefHelper.read (_in);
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
   * Creates a fixed-point type definition.
   */
  public FixedDef create_fixed(final short digits, final short scale)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("create_fixed", _RepositoryStub._opsClass);
        if (_so == null)
          continue;
        final RepositoryOperations _self = (RepositoryOperations)_so.servant;
        try
        {
          final FixedDef _result = _self.create_fixed(digits, scale);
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
        _out = _request("create_fixed", true);
        // digits goes as an unsigned short, so a negative Java short is read as its value plus
        // 65536 (-1 becomes 65535). scale is written next as a signed short and may be negative.
        // Swapping the two writes would misalign the request.
        _out.write_ushort(digits);
        _out.write_short(scale);
        _in = _invoke(_out);
        return FixedDefHelper.read (_in);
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
