/*
 * Client-side proxy for a notification filter object: each method either marshals its arguments
 * into a request, sends it through the ORB and unmarshals the reply, or, when the target lives in
 * the same ORB, calls the servant's FilterOperations methods directly. Every method runs the same
 * retry loop. A RemarshalException on the remote path, or a null ServantObject on the local path,
 * sends control back to the top, where _is_local() is checked again. Declared user exceptions in a
 * reply are matched by repository id and rethrown as typed Java exceptions, and any other id
 * becomes CORBA UNKNOWN. On the local path, outcomes are reported to the ORB through
 * ServantObjectExt before _servant_postinvoke runs.
 */
package org.omg.CosNotifyFilter;

import org.omg.CORBA.Any;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CosNotification.Property;
import org.omg.CosNotification.PropertySeqHelper;
import org.omg.CosNotification.StructuredEvent;
import org.omg.CosNotification.StructuredEventHelper;
import org.omg.CosNotifyComm.NotifySubscribe;
import org.omg.CosNotifyComm.NotifySubscribeHelper;

/**
 * Extends ObjectImpl, so request creation, invocation and reply release go through the delegate
 * the ORB attaches to this object.
 */
public class _FilterStub extends ObjectImpl implements Filter
{
  /**
   * Returns the shared static array itself, not a copy, so a caller that writes into it changes
   * the ids reported by every instance.
   */
  public String[] _ids()
  {
    return __ids;
  }

  /**
   * Reads the attribute through the operation name "_get_constraint_grammar", the IDL accessor
   * form for an attribute getter. No user exception is declared, so any ApplicationException is
   * turned into UNKNOWN.
   */
  public String constraint_grammar()
  {
    // The loop repeats only when a pass ends without a return or throw: after a
    // RemarshalException, or when no local servant could be obtained.
    while(true) // retry loop
    {
    if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          // The second argument true asks for a reply. Every operation here is two-way, even those
          // returning void, so the caller waits for completion and sees exceptions.
          org.omg.CORBA.portable.OutputStream _out = _request("_get_constraint_grammar",true);
          // _invoke sends the request and blocks for the reply. It throws ApplicationException for
          // a user-exception reply and RemarshalException when the ORB wants the request rebuilt
          // and sent again.
          _in = _invoke(_out);
          return _in.read_string();
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          // The repository id names the user exception the server sent back. None is expected for
          // this attribute, so it is wrapped as UNKNOWN with the id in the message.
          String _id = _ex.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
        }
        finally
        {
          // Runs on every exit, including the remarshal case, so the reply stream is handed back
          // before a retry. _in is still null if _invoke never returned.
          _releaseReply(_in);
        }
      }
    else
    {
// Passing _opsClass asks the ORB for a servant that implements FilterOperations. A null result
// means a direct call is not possible on this pass.
org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_constraint_grammar",_opsClass);
// Going back to the loop top re-evaluates _is_local(), so the call may take the remote path on the
// next pass.
if (_so == null)
  continue;
// The cast holds because the servant was requested with _opsClass as its expected type.
FilterOperations _self = (FilterOperations) _so.servant;
try
{
String _result = _self.constraint_grammar();
// Completion is reported only when the ORB handed out the extended ServantObject. With a plain
// ServantObject this notification is skipped.
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).normalCompletion();
return _result;
}
catch (RuntimeException _rex)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_rex);
// The exception is reported and then rethrown unchanged, so the caller sees the servant's own
// exception rather than a wrapped one.
throw _rex;
}
catch (Error _err)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_err);
throw _err;
}
finally
{
// Always paired with a non-null preinvoke result, because the null case left through continue
// before this try began.
_servant_postinvoke(_so);
}
}
    } // end while
  }

  /**
   * Sends the constraint expressions and returns the ConstraintInfo sequence the filter produced
   * for them. InvalidConstraint is the only user exception mapped back to a Java type; any other
   * id becomes UNKNOWN.
   */
  public ConstraintInfo[] add_constraints(ConstraintExp[] constraint_list) throws InvalidConstraint
  {
    while(true) // retry loop
    {
    if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("add_constraints",true);
          // Arguments must be written after _request creates the stream and before _invoke sends
          // it. The helper fixes the wire layout of the sequence.
          ConstraintExpSeqHelper.write(_out,constraint_list);
          _in = _invoke(_out);
          ConstraintInfo[] _result = ConstraintInfoSeqHelper.read(_in);
          return _result;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          String _id = _ex.getId();
          // Compares the reply's id with the helper's repository id. On a match, the exception
          // body is read from the stream the ApplicationException carries and thrown as
          // InvalidConstraint.
          if (_id.equals(InvalidConstraintHelper.id()))
            throw InvalidConstraintHelper.read(_ex.getInputStream());
          else
            throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
    else
    {
org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("add_constraints",_opsClass);
if (_so == null)
  continue;
FilterOperations _self = (FilterOperations) _so.servant;
try
{
// The local call receives the caller's own array reference with no marshalling in between.
ConstraintInfo[] _result = _self.add_constraints(constraint_list);
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).normalCompletion();
return _result;
}
catch (InvalidConstraint _ex)
{
// User exceptions from the servant are reported to the ORB and rethrown as they are, the same type
// the remote path would produce.
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_ex);
throw _ex;
}
catch (RuntimeException _rex)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_rex);
throw _rex;
}
catch (Error _err)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_err);
throw _err;
}
finally
{
_servant_postinvoke(_so);
}
}
    } // end while
  }

  /**
   * Writes the ids of constraints to delete, then the constraints to modify, in that order, which
   * must match the parameter order the server reads. Either InvalidConstraint or
   * ConstraintNotFound can come back as a typed exception.
   */
  public void modify_constraints(int[] del_list, ConstraintInfo[] modify_list) throws InvalidConstraint, ConstraintNotFound
  {
    while(true) // retry loop
    {
    if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("modify_constraints",true);
          ConstraintIDSeqHelper.write(_out,del_list);
          ConstraintInfoSeqHelper.write(_out,modify_list);
          _in = _invoke(_out);
          // A void two-way call: the reply carries no result, but _in is still assigned so the
          // finally block releases it.
          return;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          String _id = _ex.getId();
          // Ids are tested one after another, and the first match decides which helper reads the
          // exception body. An id matching neither becomes UNKNOWN.
          if (_id.equals(InvalidConstraintHelper.id()))
            throw InvalidConstraintHelper.read(_ex.getInputStream());
          else if (_id.equals(ConstraintNotFoundHelper.id()))
            throw ConstraintNotFoundHelper.read(_ex.getInputStream());
          else
            throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
    else
    {
org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("modify_constraints",_opsClass);
if (_so == null)
  continue;
FilterOperations _self = (FilterOperations) _so.servant;
try
{
// Both arrays go to the servant exactly as the caller passed them, in the same order as on the
// remote path.
_self.modify_constraints(del_list,modify_list);
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).normalCompletion();
return;
}
catch (InvalidConstraint _ex)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_ex);
throw _ex;
}
catch (ConstraintNotFound _ex)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_ex);
throw _ex;
}
catch (RuntimeException _rex)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_rex);
throw _rex;
}
catch (Error _err)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_err);
throw _err;
}
finally
{
_servant_postinvoke(_so);
}
}
    } // end while
  }

  /**
   * Looks up constraints by id. An id the filter does not hold surfaces as ConstraintNotFound on
   * both the remote and local paths.
   */
  public ConstraintInfo[] get_constraints(int[] id_list) throws ConstraintNotFound
  {
    while(true) // retry loop
    {
    if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("get_constraints",true);
          // ConstraintIDSeqHelper writes the int[] as an IDL sequence, so an empty array is still
          // sent as a valid zero-length sequence.
          ConstraintIDSeqHelper.write(_out,id_list);
          _in = _invoke(_out);
          ConstraintInfo[] _result = ConstraintInfoSeqHelper.read(_in);
          return _result;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          String _id = _ex.getId();
          if (_id.equals(ConstraintNotFoundHelper.id()))
            throw ConstraintNotFoundHelper.read(_ex.getInputStream());
          else
            throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
    else
    {
org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_constraints",_opsClass);
if (_so == null)
  continue;
FilterOperations _self = (FilterOperations) _so.servant;
try
{
ConstraintInfo[] _result = _self.get_constraints(id_list);
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).normalCompletion();
return _result;
}
catch (ConstraintNotFound _ex)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_ex);
throw _ex;
}
catch (RuntimeException _rex)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_rex);
throw _rex;
}
catch (Error _err)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_err);
throw _err;
}
finally
{
_servant_postinvoke(_so);
}
}
    } // end while
  }

  /**
   * Same pattern as get_constraints, but with no arguments and no declared user exception, so any
   * user exception id becomes UNKNOWN.
   */
  public ConstraintInfo[] get_all_constraints()
  {
    while(true) // retry loop
    {
    if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          // With no arguments to marshal, the request is invoked as soon as it is created.
          org.omg.CORBA.portable.OutputStream _out = _request("get_all_constraints",true);
          _in = _invoke(_out);
          ConstraintInfo[] _result = ConstraintInfoSeqHelper.read(_in);
          return _result;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          String _id = _ex.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
    else
    {
org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_all_constraints",_opsClass);
if (_so == null)
  continue;
FilterOperations _self = (FilterOperations) _so.servant;
try
{
ConstraintInfo[] _result = _self.get_all_constraints();
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).normalCompletion();
return _result;
}
catch (RuntimeException _rex)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_rex);
throw _rex;
}
catch (Error _err)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_err);
throw _err;
}
finally
{
_servant_postinvoke(_so);
}
}
    } // end while
  }

  /**
   * Takes no arguments and returns nothing. Success is only the arrival of a normal reply, or the
   * servant call returning without an exception.
   */
  public void remove_all_constraints()
  {
    while(true) // retry loop
    {
    if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("remove_all_constraints",true);
          _in = _invoke(_out);
          return;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          String _id = _ex.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
    else
    {
org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("remove_all_constraints",_opsClass);
if (_so == null)
  continue;
FilterOperations _self = (FilterOperations) _so.servant;
try
{
_self.remove_all_constraints();
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).normalCompletion();
return;
}
catch (RuntimeException _rex)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_rex);
throw _rex;
}
catch (Error _err)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_err);
throw _err;
}
finally
{
_servant_postinvoke(_so);
}
}
    } // end while
  }

  /**
   * Sent like any other two-way call. On the local path, the servant's destroy runs inside the
   * preinvoke/postinvoke bracket, so _servant_postinvoke still runs after it returns or throws.
   */
  public void destroy()
  {
    while(true) // retry loop
    {
    if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("destroy",true);
          _in = _invoke(_out);
          return;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          String _id = _ex.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
    else
    {
org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("destroy",_opsClass);
if (_so == null)
  continue;
FilterOperations _self = (FilterOperations) _so.servant;
try
{
_self.destroy();
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).normalCompletion();
return;
}
catch (RuntimeException _rex)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_rex);
throw _rex;
}
catch (Error _err)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_err);
throw _err;
}
finally
{
_servant_postinvoke(_so);
}
}
    } // end while
  }

  /**
   * Sends the event as an Any and returns the filter's boolean verdict. UnsupportedFilterableData
   * is the one user exception mapped back to its Java type.
   */
  public boolean match(Any filterable_data) throws UnsupportedFilterableData
  {
    while(true) // retry loop
    {
    if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("match",true);
          // write_any marshals the value together with its TypeCode, so the receiver can decode an
          // arbitrary payload.
          _out.write_any(filterable_data);
          _in = _invoke(_out);
          boolean _result = _in.read_boolean();
          return _result;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          String _id = _ex.getId();
          if (_id.equals(UnsupportedFilterableDataHelper.id()))
            throw UnsupportedFilterableDataHelper.read(_ex.getInputStream());
          else
            throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
    else
    {
org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("match",_opsClass);
if (_so == null)
  continue;
FilterOperations _self = (FilterOperations) _so.servant;
try
{
boolean _result = _self.match(filterable_data);
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).normalCompletion();
return _result;
}
catch (UnsupportedFilterableData _ex)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_ex);
throw _ex;
}
catch (RuntimeException _rex)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_rex);
throw _rex;
}
catch (Error _err)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_err);
throw _err;
}
finally
{
_servant_postinvoke(_so);
}
}
    } // end while
  }

  /**
   * Same verdict-returning pattern as match, but for a StructuredEvent marshalled through
   * StructuredEventHelper.
   */
  public boolean match_structured(StructuredEvent filterable_data) throws UnsupportedFilterableData
  {
    while(true) // retry loop
    {
    if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("match_structured",true);
          // Only the remote path rejects a null event, and it does so before anything is written.
          // BAD_PARAM is unchecked and escapes every catch clause; the finally block then releases
          // a still-null _in. The local path passes null straight to the servant.
          if (filterable_data == null)
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
          StructuredEventHelper.write(_out,filterable_data);
          _in = _invoke(_out);
          boolean _result = _in.read_boolean();
          return _result;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          String _id = _ex.getId();
          if (_id.equals(UnsupportedFilterableDataHelper.id()))
            throw UnsupportedFilterableDataHelper.read(_ex.getInputStream());
          else
            throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
    else
    {
org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("match_structured",_opsClass);
if (_so == null)
  continue;
FilterOperations _self = (FilterOperations) _so.servant;
try
{
boolean _result = _self.match_structured(filterable_data);
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).normalCompletion();
return _result;
}
catch (UnsupportedFilterableData _ex)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_ex);
throw _ex;
}
catch (RuntimeException _rex)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_rex);
throw _rex;
}
catch (Error _err)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_err);
throw _err;
}
finally
{
_servant_postinvoke(_so);
}
}
    } // end while
  }

  /**
   * Marshals the Property array through PropertySeqHelper and returns the boolean verdict.
   * Exception mapping is the same as in match.
   */
  public boolean match_typed(Property[] filterable_data) throws UnsupportedFilterableData
  {
    while(true) // retry loop
    {
    if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("match_typed",true);
          // The sequence helper writes the whole array. A null array is not checked here, unlike
          // the event in match_structured.
          PropertySeqHelper.write(_out,filterable_data);
          _in = _invoke(_out);
          boolean _result = _in.read_boolean();
          return _result;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          String _id = _ex.getId();
          if (_id.equals(UnsupportedFilterableDataHelper.id()))
            throw UnsupportedFilterableDataHelper.read(_ex.getInputStream());
          else
            throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
    else
    {
org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("match_typed",_opsClass);
if (_so == null)
  continue;
FilterOperations _self = (FilterOperations) _so.servant;
try
{
boolean _result = _self.match_typed(filterable_data);
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).normalCompletion();
return _result;
}
catch (UnsupportedFilterableData _ex)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_ex);
throw _ex;
}
catch (RuntimeException _rex)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_rex);
throw _rex;
}
catch (Error _err)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_err);
throw _err;
}
finally
{
_servant_postinvoke(_so);
}
}
    } // end while
  }

  /**
   * Registers a NotifySubscribe reference and returns the integer id the filter assigns, which is
   * the value detach_callback expects later. No user exception is declared.
   */
  public int attach_callback(NotifySubscribe callback)
  {
    while(true) // retry loop
    {
    if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("attach_callback",true);
          // Writes an object reference, so the filter can call back into the subscriber through
          // the ORB afterwards.
          NotifySubscribeHelper.write(_out,callback);
          _in = _invoke(_out);
          // IDL long is 32 bits and maps to Java int, hence read_long for an int result.
          int _result = _in.read_long();
          return _result;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          String _id = _ex.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
    else
    {
org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("attach_callback",_opsClass);
if (_so == null)
  continue;
FilterOperations _self = (FilterOperations) _so.servant;
try
{
int _result = _self.attach_callback(callback);
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).normalCompletion();
return _result;
}
catch (RuntimeException _rex)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_rex);
throw _rex;
}
catch (Error _err)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_err);
throw _err;
}
finally
{
_servant_postinvoke(_so);
}
}
    } // end while
  }

  /**
   * Removes a callback by the id attach_callback returned. An unknown id comes back as
   * CallbackNotFound.
   */
  public void detach_callback(int id) throws CallbackNotFound
  {
    while(true) // retry loop
    {
    if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("detach_callback",true);
          // The id travels as an IDL long, the same 32-bit encoding attach_callback uses to read
          // its result.
          _out.write_long(id);
          _in = _invoke(_out);
          return;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          String _id = _ex.getId();
          if (_id.equals(CallbackNotFoundHelper.id()))
            throw CallbackNotFoundHelper.read(_ex.getInputStream());
          else
            throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
    else
    {
org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("detach_callback",_opsClass);
if (_so == null)
  continue;
FilterOperations _self = (FilterOperations) _so.servant;
try
{
_self.detach_callback(id);
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).normalCompletion();
return;
}
catch (CallbackNotFound _ex)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_ex);
throw _ex;
}
catch (RuntimeException _rex)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_rex);
throw _rex;
}
catch (Error _err)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_err);
throw _err;
}
finally
{
_servant_postinvoke(_so);
}
}
    } // end while
  }

  /**
   * Returns the ids of all attached callbacks, read through CallbackIDSeqHelper on the remote path
   * or taken straight from the servant on the local path.
   */
  public int[] get_callbacks()
  {
    while(true) // retry loop
    {
    if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("get_callbacks",true);
          _in = _invoke(_out);
          // The helper reads the sequence length and then that many ids, so an empty result is a
          // zero-length array rather than null.
          int[] _result = CallbackIDSeqHelper.read(_in);
          return _result;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          String _id = _ex.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
    else
    {
org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_callbacks",_opsClass);
if (_so == null)
  continue;
FilterOperations _self = (FilterOperations) _so.servant;
try
{
int[] _result = _self.get_callbacks();
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).normalCompletion();
return _result;
}
catch (RuntimeException _rex)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_rex);
throw _rex;
}
catch (Error _err)
{
if (_so instanceof ServantObjectExt)
  ((ServantObjectExt) _so).exceptionalCompletion(_err);
throw _err;
}
finally
{
_servant_postinvoke(_so);
}
}
    } // end while
  }

  /**
   * The one repository id this proxy reports through _ids().
   */
  private static String[] __ids = {
    "IDL:omg.org/CosNotifyFilter/Filter:1.0"};

  /**
   * Passed to every _servant_preinvoke call as the type a local servant must implement. Each local
   * path then casts the servant to FilterOperations.
   */
  public static final Class _opsClass = FilterOperations.class;
}
