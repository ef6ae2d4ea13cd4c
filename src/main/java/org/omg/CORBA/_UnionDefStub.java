package org.omg.CORBA;

import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.ContainedPackage.DescriptionHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * This client stub implements UnionDef: a union definition (CORBA 2.4 and later); the container
 * operations come from _ContainerStub.
 * Each operation calls a co-located servant when _is_local() is true and otherwise marshals a
 * request to the remote object, retrying inside one loop.
 */
public class _UnionDefStub extends _ContainerStub implements UnionDef
{
  /**
   * Passed to _servant_preinvoke as the expected operations type. The servant found there is cast
   * to UnionDefOperations, so a co-located servant has to implement that interface.
   */
  public static final Class _opsClass = UnionDefOperations.class;

  /**
   * Repository ids this stub answers to, most derived first: UnionDef, then the interfaces it
   * inherits. Keep the UnionDef id at index 0 and extend the list whenever the IDL inheritance
   * changes, or type checks that consult _ids will miss an inherited interface.
   */
  private static String[] __ids =
  {
    "IDL:omg.org/CORBA/UnionDef:1.0",
    "IDL:omg.org/CORBA/Container:1.0",
    "IDL:omg.org/CORBA/Contained:1.0",
    "IDL:omg.org/CORBA/IDLType:1.0",
    "IDL:omg.org/CORBA/IRObject:1.0"
  };

  /**
   * Returns the shared static array itself, not a copy, so callers must treat it as read-only. A
   * change would be seen by every instance of this stub.
   */
  public String[] _ids()
  {
    return __ids;
  }

  /**
   * Reads the discriminator_type attribute. Every method below follows the same pattern. The loop
   * starts over when the local servant cannot be had or the ORB asks for a remarshal, and it exits
   * only by returning or throwing.
   */
  public TypeCode discriminator_type()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_get_discriminator_type", _UnionDefStub._opsClass);
        // A null ServantObject means no servant was obtained for this call. The loop tests
        // _is_local() again, so the next pass may take the remote path instead.
        if (_so == null)
          continue;
        final UnionDefOperations _self = (UnionDefOperations)_so.servant;
        try
        {
          final TypeCode _result = _self.discriminator_type();
          // Completion is reported before _servant_postinvoke runs in the finally block, so the
          // ORB learns the outcome while the local invocation is still open.
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).normalCompletion ();
          return _result;
        } catch (final RuntimeException _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } catch (final Error _exception) {
          if (_so instanceof ServantObjectExt) ((ServantObjectExt)_so).exceptionalCompletion (_exception);
          throw  _exception;
        } finally {
          // This always pairs with the _servant_preinvoke above, whether the call returned or
          // threw. Skipping it would leave the local invocation open.
          _servant_postinvoke (_so);
        }
      }
      // This stays null when _request or _invoke throws, so the finally block can run before any
      // reply exists.
      InputStream _in = null;
      try
      {
        // The "_get_" prefix is the GIOP wire name for reading an attribute. The true argument
        // asks for a reply, which the read below depends on.
        _out = _request("_get_discriminator_type", true);
        _in = _invoke(_out);
        return _in.read_TypeCode();
      } catch (final org.omg.CORBA.portable.ApplicationException _ex) {
        final String _id = _ex.getId();
        throw new UNKNOWN("Unexpected User Exception: "+_id);
      } catch (final org.omg.CORBA.portable.RemarshalException _rm) {
      } finally {
        // This runs on every pass. A RemarshalException lands in the empty catch above, releases
        // here, and then the loop builds a fresh request and marshals the arguments again.
        _releaseReply(_in);
      }
    }
  }

  /**
   * Reads discriminator_type_def with the same local and remote handling as discriminator_type.
   */
  public IDLType discriminator_type_def()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_get_discriminator_type_def", _UnionDefStub._opsClass);
        if (_so == null)
          continue;
        final UnionDefOperations _self = (UnionDefOperations)_so.servant;
        try
        {
          final IDLType _result = _self.discriminator_type_def();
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
        _out = _request("_get_discriminator_type_def", true);
        _in = _invoke(_out);
        // The reply carries an object reference, which IDLTypeHelper reads back as an IDLType.
        return IDLTypeHelper.read (_in);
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
   * Sets discriminator_type_def. The value goes to the servant as given on the local path, and is
   * marshaled as a reference on the remote path.
   */
  public void discriminator_type_def(final IDLType value)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_set_discriminator_type_def", _UnionDefStub._opsClass);
        if (_so == null)
          continue;
        final UnionDefOperations _self = (UnionDefOperations)_so.servant;
        try
        {
          _self.discriminator_type_def(value);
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
        // The "_set_" prefix is the GIOP wire name for writing an attribute. The argument is
        // written after the request header is created.
        _out = _request("_set_discriminator_type_def", true);
        IDLTypeHelper.write(_out,value);
        // A setter's reply has no body, so nothing is read before returning. _in is still released
        // in the finally block.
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
   * Reads the members attribute, a sequence of UnionMember.
   */
  public UnionMember[] members()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_get_members", _UnionDefStub._opsClass);
        if (_so == null)
          continue;
        final UnionDefOperations _self = (UnionDefOperations)_so.servant;
        try
        {
          // On the local path the stub returns the servant's array without marshaling. Whether the
          // caller ends up sharing it with the servant depends on the servant.
          final UnionMember[] _result = _self.members();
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
        _out = _request("_get_members", true);
        _in = _invoke(_out);
        // The remote path always builds a new array from the reply.
        return UnionMemberSeqHelper.read (_in);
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
   * Replaces the members attribute with the given sequence.
   */
  public void members(final UnionMember[] value)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_set_members", _UnionDefStub._opsClass);
        if (_so == null)
          continue;
        final UnionDefOperations _self = (UnionDefOperations)_so.servant;
        try
        {
          _self.members(value);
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
        _out = _request("_set_members", true);
        // The whole sequence is written on each pass, so a remarshal sends it again in full.
        UnionMemberSeqHelper.write(_out,value);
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
   * Reads the repository id of this definition, an attribute inherited from Contained.
   */
  public String id()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_get_id", _UnionDefStub._opsClass);
        if (_so == null)
          continue;
        final UnionDefOperations _self = (UnionDefOperations)_so.servant;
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
   * Sets the repository id. The remote path marshals the string with write_string.
   */
  public void id(final String value)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_set_id", _UnionDefStub._opsClass);
        if (_so == null)
          continue;
        final UnionDefOperations _self = (UnionDefOperations)_so.servant;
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
   * Reads the simple name, an attribute inherited from Contained.
   */
  public String name()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_get_name", _UnionDefStub._opsClass);
        if (_so == null)
          continue;
        final UnionDefOperations _self = (UnionDefOperations)_so.servant;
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
   * Sets the simple name through the same local or remote path as the other setters.
   */
  public void name(final String value)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_set_name", _UnionDefStub._opsClass);
        if (_so == null)
          continue;
        final UnionDefOperations _self = (UnionDefOperations)_so.servant;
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
   * Reads the version string, an attribute inherited from Contained.
   */
  public String version()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_get_version", _UnionDefStub._opsClass);
        if (_so == null)
          continue;
        final UnionDefOperations _self = (UnionDefOperations)_so.servant;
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
   * Sets the version string through the same local or remote path as the other setters.
   */
  public void version(final String value)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_set_version", _UnionDefStub._opsClass);
        if (_so == null)
          continue;
        final UnionDefOperations _self = (UnionDefOperations)_so.servant;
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
   * Reads defined_in, the container that holds this definition.
   */
  public Container defined_in()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_get_defined_in", _UnionDefStub._opsClass);
        if (_so == null)
          continue;
        final UnionDefOperations _self = (UnionDefOperations)_so.servant;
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
        // The reply carries an object reference, which ContainerHelper reads back as a Container.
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
   * Reads absolute_name, a read-only attribute, so this stub has no matching setter.
   */
  public String absolute_name()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_get_absolute_name", _UnionDefStub._opsClass);
        if (_so == null)
          continue;
        final UnionDefOperations _self = (UnionDefOperations)_so.servant;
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
   * Reads containing_repository, a read-only attribute.
   */
  public Repository containing_repository()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_get_containing_repository", _UnionDefStub._opsClass);
        if (_so == null)
          continue;
        final UnionDefOperations _self = (UnionDefOperations)_so.servant;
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
        // The reply carries an object reference, which RepositoryHelper reads back as a
        // Repository.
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
   * describe is an operation rather than an attribute, so its wire name is the plain operation
   * name with no "_get_" prefix.
   */
  public Description describe()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("describe", _UnionDefStub._opsClass);
        if (_so == null)
          continue;
        final UnionDefOperations _self = (UnionDefOperations)_so.servant;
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
        // The Description type and its helper come from ContainedPackage, as the imports show.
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
   * move is an operation with three in parameters and no result. Its wire name is the plain
   * operation name.
   */
  public void move(final Container new_container, final String new_name, final String new_version)
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("move", _UnionDefStub._opsClass);
        if (_so == null)
          continue;
        final UnionDefOperations _self = (UnionDefOperations)_so.servant;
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
        // Arguments are written in IDL parameter order: container, then name, then version. The
        // receiving side reads them in that order, so reordering these writes breaks the call.
        ContainerHelper.write(_out,new_container);
        _out.write_string(new_name);
        _out.write_string(new_version);
        // Nothing is read from the reply, because move returns void.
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
   * Reads the type attribute inherited from IDLType, the TypeCode of this union.
   */
  public TypeCode type()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_get_type", _UnionDefStub._opsClass);
        if (_so == null)
          continue;
        final UnionDefOperations _self = (UnionDefOperations)_so.servant;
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
        // The TypeCode is read straight from the reply with read_TypeCode, with no helper in
        // between.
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
