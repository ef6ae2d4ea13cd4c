/*
 * Server-side skeleton base for NamingContext. The ORB calls _invoke with an operation name, which
 * _methods maps to selector 0 and an operation index. The static _invoke then reads the arguments
 * from the request stream and calls the matching NamingContextOperations method. It writes a
 * normal reply with any result or out values, or an exception reply for a declared user exception.
 * NamingContextExtPOA routes its inherited operations into the same static dispatcher, so the
 * indexes here serve both skeletons.
 */
package org.omg.CosNaming;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.AlreadyBoundHelper;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.CannotProceedHelper;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.InvalidNameHelper;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotEmptyHelper;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundHelper;

public abstract class NamingContextPOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, NamingContextOperations
{
  /**
   * Checked narrow of this servant's reference: a reference that fails _is_a gives BAD_PARAM.
   */
  public NamingContext _this()
  {
    return NamingContextHelper.narrow(_this_object());
  }
  
  public NamingContext _this(org.omg.CORBA.ORB orb)
  {
    return NamingContextHelper.narrow(_this_object(orb));
  }
  
  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return __ids;
  }
  
  /**
   * Only the base repository id is listed, and _all_interfaces returns this shared array directly.
   */
  private static String[] __ids = { "IDL:omg.org/CosNaming/NamingContext:1.0" };
  // operation name -> { interface, method index }
  private static Dictionary _methods = new Hashtable();
  
  /**
   * Every entry uses selector 0. The second number must match the case label in the static _invoke
   * below, and NamingContextExtPOA's table repeats these indexes under selector 1. For example,
   * "destroy" maps to {0,8} and reaches case 8.
   */
  static
  {
    _methods.put("bind", new int[] { 0, 0 });
    _methods.put("rebind", new int[] { 0, 1 });
    _methods.put("bind_context", new int[] { 0, 2 });
    _methods.put("rebind_context", new int[] { 0, 3 });
    _methods.put("resolve", new int[] { 0, 4 });
    _methods.put("unbind", new int[] { 0, 5 });
    _methods.put("new_context", new int[] { 0, 6 });
    _methods.put("bind_new_context", new int[] { 0, 7 });
    _methods.put("destroy", new int[] { 0, 8 });
    _methods.put("list", new int[] { 0, 9 });
  }
  
  public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream input, org.omg.CORBA.portable.ResponseHandler handler)
  {
    int[] methodIndex = (int[])_methods.get(method);
    if (methodIndex == null) {
      throw new org.omg.CORBA.BAD_OPERATION();
    }
    // Only selector 0 exists here; any other value, like an unknown name, ends in BAD_OPERATION.
    switch (methodIndex[0])
    {
    case 0: 
      return _invoke(this, methodIndex[1], input, handler);
    }
    throw new org.omg.CORBA.BAD_OPERATION();
  }
  
  /**
   * Static, so it can also dispatch for an extended servant. Valid indexes are 0 to 9. Only
   * declared user exceptions are turned into exception replies, and any other exception propagates
   * out of this method.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke(NamingContextOperations operations, int index, org.omg.CORBA.portable.InputStream input, org.omg.CORBA.portable.ResponseHandler handler)
  {
    Object reply = null;
    switch (index)
    {
    case 0: 
      try
      {
        // Arguments are read in declaration order, name first and then object reference, because
        // Java evaluates call arguments left to right.
        operations.bind(NameHelper.read(input), input.read_Object());
        reply = handler.createReply();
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
      catch (AlreadyBound alreadyBound)
      {
        reply = handler.createExceptionReply();
        AlreadyBoundHelper.write((org.omg.CORBA.portable.OutputStream)reply, alreadyBound);
      }
      break;
    case 1: 
      try
      {
        operations.rebind(NameHelper.read(input), input.read_Object());
        reply = handler.createReply();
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
    case 2: 
      try
      {
        // The context argument is read through NamingContextHelper rather than plain read_Object,
        // so it arrives typed as NamingContext.
        operations.bind_context(NameHelper.read(input), NamingContextHelper.read(input));
        reply = handler.createReply();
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
      catch (AlreadyBound alreadyBound)
      {
        reply = handler.createExceptionReply();
        AlreadyBoundHelper.write((org.omg.CORBA.portable.OutputStream)reply, alreadyBound);
      }
      break;
    case 3: 
      try
      {
        operations.rebind_context(NameHelper.read(input), NamingContextHelper.read(input));
        reply = handler.createReply();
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
    case 4: 
      try
      {
        org.omg.CORBA.Object resolved = operations.resolve(NameHelper.read(input));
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
    case 5: 
      try
      {
        operations.unbind(NameHelper.read(input));
        reply = handler.createReply();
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
    case 6: 
      // new_context declares no user exception, so no try block is used, and any exception
      // propagates out of _invoke.
      NamingContext newContext = operations.new_context();
      reply = handler.createReply();
      NamingContextHelper.write((org.omg.CORBA.portable.OutputStream)reply, newContext);
      break;
    case 7: 
      try
      {
        // The new context is created and bound under the given name in one call. The caller
        // receives the reference in the normal reply.
        NamingContext boundContext = operations.bind_new_context(NameHelper.read(input));
        reply = handler.createReply();
        NamingContextHelper.write((org.omg.CORBA.portable.OutputStream)reply, boundContext);
      }
      catch (NotFound notFound)
      {
        reply = handler.createExceptionReply();
        NotFoundHelper.write((org.omg.CORBA.portable.OutputStream)reply, notFound);
      }
      catch (AlreadyBound alreadyBound)
      {
        reply = handler.createExceptionReply();
        AlreadyBoundHelper.write((org.omg.CORBA.portable.OutputStream)reply, alreadyBound);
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
    case 8: 
      try
      {
        // destroy takes no arguments, and NotEmpty is the only user exception it maps to a reply.
        operations.destroy();
        reply = handler.createReply();
      }
      catch (NotEmpty notEmpty)
      {
        reply = handler.createExceptionReply();
        NotEmptyHelper.write((org.omg.CORBA.portable.OutputStream)reply, notEmpty);
      }
      break;
    case 9: 
      // read_ulong returns a Java int, so unsigned values above Integer.MAX_VALUE arrive negative.
      // For example, 4294967295 becomes -1.
      int howMany = input.read_ulong();
      // Both holders start empty, and the implementation must fill them. The list value is written
      // to the reply first, then the iterator.
      BindingListHolder bindingList = new BindingListHolder();
      BindingIteratorHolder bindingIterator = new BindingIteratorHolder();
      operations.list(howMany, bindingList, bindingIterator);
      reply = handler.createReply();
      BindingListHelper.write((org.omg.CORBA.portable.OutputStream)reply, bindingList.value);
      BindingIteratorHelper.write((org.omg.CORBA.portable.OutputStream)reply, bindingIterator.value);
      break;
    default: 
      // Reached for any index outside 0 to 9.
      throw new org.omg.CORBA.BAD_OPERATION();
    }
    return (org.omg.CORBA.portable.OutputStream)reply;
  }
}
