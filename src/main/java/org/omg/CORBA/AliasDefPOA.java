package org.omg.CORBA;

/**
 * Skeleton for AliasDef, a typedef in the interface repository. Its static _invoke decodes the
 * AliasDef operations for any AliasDefOperations implementation; the inherited operations go to
 * ContainedPOA, IDLTypePOA, IRObjectPOA.
 */
public abstract class AliasDefPOA
   extends org.omg.PortableServer.Servant
   implements org.omg.CORBA.portable.InvokeHandler,
              AliasDefOperations
{

   public AliasDef _this() {
      return AliasDefHelper.narrow(_this_object());
   }

   public AliasDef _this(ORB orb) {
      return AliasDefHelper.narrow(_this_object(orb));
   }

   public String [] _all_interfaces(org.omg.PortableServer.POA poa, byte [] oid)
   {
      // Every POA and object id gets the same array; the most derived id comes first, then each
      // base.
      return __ids;
   }

   private static String [] __ids = {
      "IDL:omg.org/CORBA/AliasDef:1.0",
      "IDL:omg.org/CORBA/TypedefDef:1.0",
      "IDL:omg.org/CORBA/Contained:1.0",
      "IDL:omg.org/CORBA/IDLType:1.0",
      "IDL:omg.org/CORBA/IRObject:1.0"
   };

   private static final java.util.Dictionary _methods=new java.util.Hashtable();

   // operation name -> {dispatch target, operation index}
   static {
      // Target 0 is AliasDef itself, 1 Contained, 2 IDLType, 3 IRObject; each index must equal the
      // case number in that class's static _invoke.
      _methods.put("_get_original_type_def", new int[] {0,0});
      _methods.put("_set_original_type_def", new int[] {0,1});
      _methods.put("_get_id", new int[] {1,0});
      _methods.put("_set_id", new int[] {1,1});
      _methods.put("_get_name", new int[] {1,2});
      _methods.put("_set_name", new int[] {1,3});
      _methods.put("_get_version", new int[] {1,4});
      _methods.put("_set_version", new int[] {1,5});
      _methods.put("_get_defined_in", new int[] {1,6});
      _methods.put("_get_absolute_name", new int[] {1,7});
      _methods.put("_get_containing_repository", new int[] {1,8});
      _methods.put("describe", new int[] {1,9});
      _methods.put("move", new int[] {1,10});
      _methods.put("_get_type", new int[] {2,0});
      _methods.put("_get_def_kind", new int[] {3,0});
      _methods.put("destroy", new int[] {3,1});
   }

   public org.omg.CORBA.portable.OutputStream _invoke(String method,
                                                      org.omg.CORBA.portable.InputStream _in,
                                                      org.omg.CORBA.portable.ResponseHandler handler)
   {
      int[] methods = (int[])_methods.get(method);
      // An operation name missing from the table fails with BAD_OPERATION before any argument is
      // read.
      if (methods == null) throw new BAD_OPERATION();
      switch (methods[0]) {
         case 0: return _invoke(this, methods[1], _in, handler);
         case 1: return ContainedPOA._invoke(this, methods[1], _in, handler);
         case 2: return IDLTypePOA._invoke(this, methods[1], _in, handler);
         case 3: return IRObjectPOA._invoke(this, methods[1], _in, handler);
         default: throw new BAD_OPERATION();
      }
   }

   public static org.omg.CORBA.portable.OutputStream _invoke(AliasDefOperations obj, int method,
                               org.omg.CORBA.portable.InputStream _in,
                               org.omg.CORBA.portable.ResponseHandler handler)
   {
      org.omg.CORBA.portable.OutputStream _out = null;
      switch (method)
      {
         case 0:
         {
            IDLType _result = obj.original_type_def();
            // The reply is created only after the servant returns, so an exception from the
            // servant leaves no partly written reply.
            _out = handler.createReply();
            IDLTypeHelper.write(_out,_result);
            break;
         }
         case 1:
         {
            // The setter reads the new value, calls the servant, then sends a reply with an empty
            // body.
            IDLType value = IDLTypeHelper.read(_in);
            obj.original_type_def(value);
            _out = handler.createReply();
            break;
         }
         default:
            throw new BAD_OPERATION();
      }
      return _out;
   }
}
