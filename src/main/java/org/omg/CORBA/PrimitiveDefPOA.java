package org.omg.CORBA;

/**
 * Skeleton for PrimitiveDef, a primitive type (the kinds of IDL basic types) in the interface
 * repository. Its static _invoke decodes the PrimitiveDef operations for any
 * PrimitiveDefOperations implementation; the inherited operations go to IDLTypePOA, IRObjectPOA.
 */
public abstract class PrimitiveDefPOA
   extends org.omg.PortableServer.Servant
   implements org.omg.CORBA.portable.InvokeHandler,
              PrimitiveDefOperations
{

   public PrimitiveDef _this() {
      return PrimitiveDefHelper.narrow(_this_object());
   }

   public PrimitiveDef _this(ORB orb) {
      return PrimitiveDefHelper.narrow(_this_object(orb));
   }

   public String [] _all_interfaces(org.omg.PortableServer.POA poa, byte [] oid)
   {
      return __ids;
   }

   private static String [] __ids = {
      "IDL:omg.org/CORBA/PrimitiveDef:1.0",
      "IDL:omg.org/CORBA/IDLType:1.0",
      "IDL:omg.org/CORBA/IRObject:1.0"
   };

   private static final java.util.Dictionary _methods=new java.util.Hashtable();

   // operation name -> {dispatch target, operation index}
   static {
      // Target 0 is this class's static _invoke, 1 IDLTypePOA and 2 IRObjectPOA; each index must
      // match a case in the chosen class.
      _methods.put("_get_kind", new int[] {0,0});
      _methods.put("_get_type", new int[] {1,0});
      _methods.put("_get_def_kind", new int[] {2,0});
      _methods.put("destroy", new int[] {2,1});
   }

   public org.omg.CORBA.portable.OutputStream _invoke(String method,
                                                      org.omg.CORBA.portable.InputStream _in,
                                                      org.omg.CORBA.portable.ResponseHandler handler)
   {
      int[] methods = (int[])_methods.get(method);
      // Unknown operation names fail with BAD_OPERATION before any argument is read.
      if (methods == null) throw new BAD_OPERATION();
      switch (methods[0]) {
         case 0: return _invoke(this, methods[1], _in, handler);
         case 1: return IDLTypePOA._invoke(this, methods[1], _in, handler);
         case 2: return IRObjectPOA._invoke(this, methods[1], _in, handler);
         default: throw new BAD_OPERATION();
      }
   }

   public static org.omg.CORBA.portable.OutputStream _invoke(PrimitiveDefOperations obj, int method,
                               org.omg.CORBA.portable.InputStream _in,
                               org.omg.CORBA.portable.ResponseHandler handler)
   {
      org.omg.CORBA.portable.OutputStream _out = null;
      switch (method)
      {
         case 0:
         {
            // The reply stream is created only after kind() returns, so an exception from the
            // implementation leaves no reply started.
            PrimitiveKind _result = obj.kind();
            _out = handler.createReply();
            PrimitiveKindHelper.write(_out,_result);
            break;
         }
         default:
            // Only index 0 exists here; any other index means the table and this switch disagree.
            throw new BAD_OPERATION();
      }
      return _out;
   }
}
