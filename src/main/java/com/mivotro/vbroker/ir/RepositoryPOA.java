/*
 * Provides the request-dispatch base for the repository servant. An incoming operation name is
 * looked up in a static table that maps it to a handler group and an index. _invoke then passes
 * the request to the matching static dispatcher: its own, for the one extra operation, or the
 * standard ones of the OMG RepositoryPOA, ContainerPOA or IRObjectPOA. The class also holds the
 * repository ids the servant reports and helpers that return a typed object reference.
 */
package com.mivotro.vbroker.ir;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

public abstract class RepositoryPOA
   extends org.omg.PortableServer.Servant
   implements org.omg.CORBA.portable.InvokeHandler,
              RepositoryOperations
{

   /**
    * _this_object() yields the reference for this servant from its POA, and
    * RepositoryHelper.narrow turns it into the Repository type.
    */
   public Repository _this() {
      return RepositoryHelper.narrow(_this_object());
   }

   /**
    * Same as _this(), but obtains the reference through the given ORB.
    */
   public Repository _this(ORB orb) {
      return RepositoryHelper.narrow(_this_object(orb));
   }

   /**
    * Returns the shared static array itself, not a copy.
    */
   public String [] _all_interfaces(POA poa, byte [] oid)
   {
      return __ids;
   }

   /**
    * The most-derived id comes first, then the OMG ids down to IRObject. RepositoryImpl depends on
    * the vendor id sitting at position 0 when it strips it.
    */
   private static String [] __ids = {
      "IDL:mivotro.com/ir/Repository:1.0",
      "IDL:omg.org/CORBA/Repository:1.0",
      "IDL:omg.org/CORBA/Container:1.0",
      "IDL:omg.org/CORBA/IRObject:1.0"
   };
  
   /**
    * Filled only in the static initializer and only read afterward; Hashtable synchronizes each
    * get.
    */
   private static final java.util.Dictionary _methods=new java.util.Hashtable();
  
   // operation name -> {dispatch target, operation index}
   static {
      // For groups 1 to 3, the index must equal the case number the matching OMG dispatcher uses
      // for that operation, since the number is passed straight to it.
      _methods.put("get_admin_interface", new int[] {0,0});
      _methods.put("lookup_id", new int[] {1,0});
      _methods.put("get_canonical_typecode", new int[] {1,1});
      _methods.put("get_primitive", new int[] {1,2});
      _methods.put("create_string", new int[] {1,3});
      _methods.put("create_wstring", new int[] {1,4});
      _methods.put("create_sequence", new int[] {1,5});
      _methods.put("create_array", new int[] {1,6});
      _methods.put("create_fixed", new int[] {1,7});
      _methods.put("lookup", new int[] {2,0});
      _methods.put("contents", new int[] {2,1});
      _methods.put("lookup_name", new int[] {2,2});
      _methods.put("describe_contents", new int[] {2,3});
      _methods.put("create_module", new int[] {2,4});
      _methods.put("create_constant", new int[] {2,5});
      _methods.put("create_struct", new int[] {2,6});
      _methods.put("create_native", new int[] {2,7});
      _methods.put("create_union", new int[] {2,8});
      _methods.put("create_enum", new int[] {2,9});
      _methods.put("create_alias", new int[] {2,10});
      _methods.put("create_exception", new int[] {2,11});
      _methods.put("create_interface", new int[] {2,12});
      _methods.put("create_value", new int[] {2,13});
      _methods.put("create_value_box", new int[] {2,14});
      _methods.put("create_abstract_interface", new int[] {2,15});
      _methods.put("create_local_interface", new int[] {2,16});
      _methods.put("_get_def_kind", new int[] {3,0});
      _methods.put("destroy", new int[] {3,1});
   }
  
   public org.omg.CORBA.portable.OutputStream _invoke(String method, 
                                                      org.omg.CORBA.portable.InputStream _in, 
                                                      org.omg.CORBA.portable.ResponseHandler handler)
   {
      // Example: create_struct maps to {2,6}, so the request goes to ContainerPOA._invoke with
      // index 6 and this servant as the target.
      int[] methods = (int[])_methods.get(method);
      // A name missing from the table is refused with BAD_OPERATION before any argument is read
      // from the stream.
      if (methods == null) throw new BAD_OPERATION();
      switch (methods[0]) {
         case 0: return _invoke(this, methods[1], _in, handler);
         case 1: return org.omg.CORBA.RepositoryPOA._invoke(this, methods[1], _in, handler);
         case 2: return org.omg.CORBA.ContainerPOA._invoke(this, methods[1], _in, handler);
         case 3: return org.omg.CORBA.IRObjectPOA._invoke(this, methods[1], _in, handler);
         default: throw new BAD_OPERATION();
      }
   }

   /**
    * Handles group 0, whose only member is get_admin_interface.
    */
   public static org.omg.CORBA.portable.OutputStream _invoke(RepositoryOperations obj, int method, 
                               org.omg.CORBA.portable.InputStream _in, 
                               org.omg.CORBA.portable.ResponseHandler handler)
   {
      org.omg.CORBA.portable.OutputStream _out = null;
      switch (method)
      {
         case 0:
         {
            IRAdmin _result = obj.get_admin_interface();
            // The reply stream is created only after the call returns, so an exception thrown by
            // get_admin_interface leaves before any reply exists.
            _out = handler.createReply();
            IRAdminHelper.write(_out,_result);
            break;
         }
         default:
            throw new BAD_OPERATION();
      }
      return _out;
   }
}
