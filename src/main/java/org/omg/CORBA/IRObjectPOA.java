package org.omg.CORBA;

/**
 * Skeleton for IRObject, the base of every interface repository object. Its static _invoke
 * decodes the two IRObject operations for any IRObjectOperations implementation, so derived
 * skeletons forward their inherited group here.
 */
public abstract class IRObjectPOA
   extends org.omg.PortableServer.Servant
   implements org.omg.CORBA.portable.InvokeHandler,
              IRObjectOperations
{

   public IRObject _this() {
      return IRObjectHelper.narrow(_this_object());
   }

   public IRObject _this(ORB orb) {
      return IRObjectHelper.narrow(_this_object(orb));
   }

   public String [] _all_interfaces(org.omg.PortableServer.POA poa, byte [] oid)
   {
      return __ids;
   }

   /**
    * IRObject is the root, so this list holds a single id.
    */
   private static String [] __ids = {
      "IDL:omg.org/CORBA/IRObject:1.0"
   };

   private static final java.util.Dictionary _methods=new java.util.Hashtable();

   // operation name -> {dispatch target, operation index}
   static {
      // Indices 0 and 1 match the cases of the static _invoke below.
      _methods.put("_get_def_kind", new int[] {0,0});
      _methods.put("destroy", new int[] {0,1});
   }

   public org.omg.CORBA.portable.OutputStream _invoke(String method,
                                                      org.omg.CORBA.portable.InputStream _in,
                                                      org.omg.CORBA.portable.ResponseHandler handler)
   {
      int[] methods = (int[])_methods.get(method);
      if (methods == null) throw new BAD_OPERATION();
      // This skeleton has only group 0. Any other value is BAD_OPERATION.
      switch (methods[0]) {
         case 0: return _invoke(this, methods[1], _in, handler);
         default: throw new BAD_OPERATION();
      }
   }

   /**
    * Every derived skeleton here forwards _get_def_kind and destroy to this method with indices 0
    * and 1.
    */
   public static org.omg.CORBA.portable.OutputStream _invoke(IRObjectOperations obj, int method,
                               org.omg.CORBA.portable.InputStream _in,
                               org.omg.CORBA.portable.ResponseHandler handler)
   {
      org.omg.CORBA.portable.OutputStream _out = null;
      switch (method)
      {
         case 0:
         {
            DefinitionKind _result = obj.def_kind();
            _out = handler.createReply();
            DefinitionKindHelper.write(_out,_result);
            break;
         }
         case 1:
         {
            // destroy has no result. The reply is created only after it returns and has an empty
            // body.
            obj.destroy();
            _out = handler.createReply();
            break;
         }
         default:
            throw new BAD_OPERATION();
      }
      return _out;
   }
}
