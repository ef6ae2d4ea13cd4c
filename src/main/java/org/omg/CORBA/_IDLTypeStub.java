package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * This client stub implements IDLType: the base of every repository definition that denotes a
 * type; def_kind and destroy come from _IRObjectStub.
 * Each operation calls a co-located servant when _is_local() is true and otherwise marshals a
 * request to the remote object, retrying inside one loop.
 */
public class _IDLTypeStub extends _IRObjectStub implements IDLType
{
  /**
   * The type that a co-located servant must implement. It is passed to _servant_preinvoke and used
   * to cast the servant.
   */
  public static final Class _opsClass = IDLTypeOperations.class;

  /**
   * IDLType first, then its IRObject base. _ids() returns this array itself, so it must not be
   * modified.
   */
  private static String[] __ids =
  {
    "IDL:omg.org/CORBA/IDLType:1.0",
    "IDL:omg.org/CORBA/IRObject:1.0"
  };

  public String[] _ids()
  {
    return __ids;
  }

  /**
   * Reads the "type" attribute. Both the local and the remote path retry inside the loop.
   */
  public TypeCode type()
  {
    OutputStream _out;
    for (;;)
    {
      if (_is_local())
      {
        final ServantObject _so = _servant_preinvoke("_get_type", _IDLTypeStub._opsClass);
        // The loop retries until the servant is available or _is_local() turns false.
        if (_so == null)
          continue;
        final IDLTypeOperations _self = (IDLTypeOperations)_so.servant;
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
        // Release is reached on every path, with null when _invoke did not return.
        _releaseReply(_in);
      }
    }
  }
}
