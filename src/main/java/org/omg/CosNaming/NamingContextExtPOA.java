/*
 * Server-side skeleton base for NamingContextExt. The ORB calls _invoke with an operation name.
 * _methods maps that name to an interface selector and an operation index. Selector 0 routes the
 * request to this class's static _invoke, which handles the four string and URL operations, and
 * selector 1 routes it to NamingContextPOA's static _invoke for the inherited naming operations.
 * Each handler reads its arguments from the request stream in order and calls the operations
 * object. It then writes either a normal reply with the result or an exception reply holding the
 * declared user exception. _all_interfaces reports both repository ids.
 */
package org.omg.CosNaming;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CosNaming.NamingContextExtPackage.InvalidAddress;
import org.omg.CosNaming.NamingContextExtPackage.InvalidAddressHelper;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.CannotProceedHelper;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.InvalidNameHelper;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundHelper;

public abstract class NamingContextExtPOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, NamingContextExtOperations
{
  /**
   * Gets this servant's object reference and runs it through the checked narrow, so a reference
   * failing _is_a gives BAD_PARAM.
   */
  public NamingContextExt _this()
  {
    return NamingContextExtHelper.narrow(_this_object());
  }
  
  public NamingContextExt _this(org.omg.CORBA.ORB orb)
  {
    return NamingContextExtHelper.narrow(_this_object(orb));
  }
  
  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return __ids;
  }
  
  /**
   * The most derived id comes first and the base NamingContext id second. _all_interfaces hands
   * out this same shared array on every call.
   */
  private static String[] __ids = { "IDL:omg.org/CosNaming/NamingContextExt:1.0", "IDL:omg.org/CosNaming/NamingContext:1.0" };
  // operation name -> { interface (0 = this, 1 = NamingContext), method index }
  private static Dictionary _methods = new Hashtable();
  
  /**
   * Filled once at class load. Each index must match a case label in the dispatcher it selects.
   * For example, "resolve_str" maps to {0,3} and reaches case 3 here, while "list" maps to {1,9}
   * and reaches case 9 in NamingContextPOA.
   */
  static
  {
    _methods.put("to_string", new int[] { 0, 0 });
    _methods.put("to_name", new int[] { 0, 1 });
    _methods.put("to_url", new int[] { 0, 2 });
    _methods.put("resolve_str", new int[] { 0, 3 });
    _methods.put("bind", new int[] { 1, 0 });
    _methods.put("rebind", new int[] { 1, 1 });
    _methods.put("bind_context", new int[] { 1, 2 });
    _methods.put("rebind_context", new int[] { 1, 3 });
    _methods.put("resolve", new int[] { 1, 4 });
    _methods.put("unbind", new int[] { 1, 5 });
    _methods.put("new_context", new int[] { 1, 6 });
    _methods.put("bind_new_context", new int[] { 1, 7 });
    _methods.put("destroy", new int[] { 1, 8 });
    _methods.put("list", new int[] { 1, 9 });
  }
  
  public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream input, org.omg.CORBA.portable.ResponseHandler handler)
  {
    // An operation name not in the table gives BAD_OPERATION before any argument is read.
    int[] methodIndex = (int[])_methods.get(method);
    if (methodIndex == null) {
      throw new org.omg.CORBA.BAD_OPERATION();
    }
    switch (methodIndex[0])
    {
    case 0: 
      return _invoke(this, methodIndex[1], input, handler);
    case 1: 
      // This servant is passed as the NamingContextOperations target, so inherited operations run
      // on this object without their handlers being copied.
      return NamingContextPOA._invoke(this, methodIndex[1], input, handler);
    }
    throw new org.omg.CORBA.BAD_OPERATION();
  }
  
  /**
   * Static, so any NamingContextExtOperations can be dispatched through it. Valid indexes are 0 to
   * 3, and any other value throws BAD_OPERATION. Only the declared user exceptions are caught;
   * other exceptions, such as CORBA system exceptions, propagate out of this method.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke(NamingContextExtOperations operations, int index, org.omg.CORBA.portable.InputStream input, org.omg.CORBA.portable.ResponseHandler handler)
  {
    Object reply = null;
    switch (index)
    {
    case 0: 
      try
      {
        String result = operations.to_string(NameHelper.read(input));
        // The reply is created only after the operation returns, so a thrown user exception never
        // leaves a half-written normal reply behind.
        reply = handler.createReply();
        ((org.omg.CORBA.portable.OutputStream)reply).write_string(result);
      }
      catch (InvalidName invalidName)
      {
        reply = handler.createExceptionReply();
        InvalidNameHelper.write((org.omg.CORBA.portable.OutputStream)reply, invalidName);
      }
      break;
    case 1: 
      try
      {
        NameComponent[] name = operations.to_name(input.read_string());
        reply = handler.createReply();
        NameHelper.write((org.omg.CORBA.portable.OutputStream)reply, name);
      }
      catch (InvalidName invalidName)
      {
        reply = handler.createExceptionReply();
        InvalidNameHelper.write((org.omg.CORBA.portable.OutputStream)reply, invalidName);
      }
      break;
    case 2: 
      try
      {
        // Java evaluates arguments left to right, so the first string read is the address and the
        // second is the string name, matching the wire order.
        String result = operations.to_url(input.read_string(), input.read_string());
        reply = handler.createReply();
        ((org.omg.CORBA.portable.OutputStream)reply).write_string(result);
      }
      catch (InvalidAddress invalidAddress)
      {
        reply = handler.createExceptionReply();
        InvalidAddressHelper.write((org.omg.CORBA.portable.OutputStream)reply, invalidAddress);
      }
      catch (InvalidName invalidName)
      {
        reply = handler.createExceptionReply();
        InvalidNameHelper.write((org.omg.CORBA.portable.OutputStream)reply, invalidName);
      }
      break;
    case 3: 
      try
      {
        // The resolved reference is written as a plain object reference, with no narrowing on the
        // server side.
        org.omg.CORBA.Object resolved = operations.resolve_str(input.read_string());
        reply = handler.createReply();
        ((org.omg.CORBA.portable.OutputStream)reply).write_Object((org.omg.CORBA.Object)resolved);
      }
      catch (NotFound notFound)
      {
        reply = handler.createExceptionReply();
        NotFoundHelper.write((org.omg.CORBA.portable.OutputStream)reply, notFound);
      }
      catch (CannotProceed cannotProceed)
      {
        reply = handler.createExceptionReply();
        CannotProceedHelper.write((org.omg.CORBA.portable.OutputStream)reply, cannotProceed);
      }
      catch (InvalidName invalidName)
      {
        reply = handler.createExceptionReply();
        InvalidNameHelper.write((org.omg.CORBA.portable.OutputStream)reply, invalidName);
      }
      break;
    default: 
      throw new org.omg.CORBA.BAD_OPERATION();
    }
    return (org.omg.CORBA.portable.OutputStream)reply;
  }
}
