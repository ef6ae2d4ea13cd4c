package org.omg.CORBA;

/**
 * Skeleton for ExceptionDef. Its static _invoke decodes the ExceptionDef operations for any
 * ExceptionDefOperations implementation; the inherited operations go to ContainerPOA,
 * ContainedPOA, IRObjectPOA.
 */
public abstract class ExceptionDefPOA
   extends org.omg.PortableServer.Servant
   implements org.omg.CORBA.portable.InvokeHandler,
              ExceptionDefOperations
{

   public ExceptionDef _this() {
      return ExceptionDefHelper.narrow(_this_object());
   }

   public ExceptionDef _this(ORB orb) {
      return ExceptionDefHelper.narrow(_this_object(orb));
   }

   public String [] _all_interfaces(org.omg.PortableServer.POA poa, byte [] oid)
   {
      return __ids;
   }

   /**
    * Repository ids this servant answers for. IDLType is not among them, so _get_type is handled
    * by this class's own switch.
    */
   private static String [] __ids = {
      "IDL:omg.org/CORBA/ExceptionDef:1.0",
      "IDL:omg.org/CORBA/Container:1.0",
      "IDL:omg.org/CORBA/Contained:1.0",
      "IDL:omg.org/CORBA/IRObject:1.0"
   };

   private static final java.util.Dictionary _methods=new java.util.Hashtable();

   // operation name -> {dispatch target, operation index}
   static {
      // Indices 0 to 2 match the cases of the static _invoke below.
      _methods.put("_get_type", new int[] {0,0});
      _methods.put("_get_members", new int[] {0,1});
      _methods.put("_set_members", new int[] {0,2});
      // Container operations carry indices 0 to 16, which must match the switch in ContainerPOA.
      _methods.put("lookup", new int[] {1,0});
      _methods.put("contents", new int[] {1,1});
      _methods.put("lookup_name", new int[] {1,2});
      _methods.put("describe_contents", new int[] {1,3});
      _methods.put("create_module", new int[] {1,4});
      _methods.put("create_constant", new int[] {1,5});
      _methods.put("create_struct", new int[] {1,6});
      _methods.put("create_native", new int[] {1,7});
      _methods.put("create_union", new int[] {1,8});
      _methods.put("create_enum", new int[] {1,9});
      _methods.put("create_alias", new int[] {1,10});
      _methods.put("create_exception", new int[] {1,11});
      _methods.put("create_interface", new int[] {1,12});
      _methods.put("create_value", new int[] {1,13});
      _methods.put("create_value_box", new int[] {1,14});
      _methods.put("create_abstract_interface", new int[] {1,15});
      _methods.put("create_local_interface", new int[] {1,16});
      // Contained operations carry indices 0 to 10, which must match the switch in ContainedPOA.
      _methods.put("_get_id", new int[] {2,0});
      _methods.put("_set_id", new int[] {2,1});
      _methods.put("_get_name", new int[] {2,2});
      _methods.put("_set_name", new int[] {2,3});
      _methods.put("_get_version", new int[] {2,4});
      _methods.put("_set_version", new int[] {2,5});
      _methods.put("_get_defined_in", new int[] {2,6});
      _methods.put("_get_absolute_name", new int[] {2,7});
      _methods.put("_get_containing_repository", new int[] {2,8});
      _methods.put("describe", new int[] {2,9});
      _methods.put("move", new int[] {2,10});
      // Indices 0 and 1 match the def_kind and destroy cases in IRObjectPOA.
      _methods.put("_get_def_kind", new int[] {3,0});
      _methods.put("destroy", new int[] {3,1});
   }

   public org.omg.CORBA.portable.OutputStream _invoke(String method,
                                                      org.omg.CORBA.portable.InputStream _in,
                                                      org.omg.CORBA.portable.ResponseHandler handler)
   {
      // An unknown operation name gives null and is rejected with BAD_OPERATION.
      int[] methods = (int[])_methods.get(method);
      if (methods == null) throw new BAD_OPERATION();
      // A group number with no case here is rejected the same way.
      switch (methods[0]) {
         case 0: return _invoke(this, methods[1], _in, handler);
         case 1: return ContainerPOA._invoke(this, methods[1], _in, handler);
         case 2: return ContainedPOA._invoke(this, methods[1], _in, handler);
         case 3: return IRObjectPOA._invoke(this, methods[1], _in, handler);
         default: throw new BAD_OPERATION();
      }
   }

   /**
    * Static so that any ExceptionDefOperations object can be decoded here.
    */
   public static org.omg.CORBA.portable.OutputStream _invoke(ExceptionDefOperations obj, int method,
                               org.omg.CORBA.portable.InputStream _in,
                               org.omg.CORBA.portable.ResponseHandler handler)
   {
      org.omg.CORBA.portable.OutputStream _out = null;
      switch (method)
      {
         case 0:
         {
            TypeCode _result = obj.type();
            _out = handler.createReply();
            // The TypeCode goes out through the stream's own writer, with no helper.
            _out.write_TypeCode(_result);
            break;
         }
         case 1:
         {
            StructMember[] _result = obj.members();
            _out = handler.createReply();
            StructMemberSeqHelper.write(_out,_result);
            break;
         }
         case 2:
         {
            // The whole sequence is read before the setter runs. The reply has no body.
            StructMember[] value = StructMemberSeqHelper.read(_in);
            obj.members(value);
            _out = handler.createReply();
            break;
         }
         default:
            throw new BAD_OPERATION();
      }
      return _out;
   }
}
