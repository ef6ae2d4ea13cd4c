package org.omg.CORBA;

/**
 * Skeleton for IDLType, the base of every repository definition that denotes a type. Its static
 * _invoke decodes the IDLType operations for any IDLTypeOperations implementation; the inherited
 * operations go to IRObjectPOA.
 */
public abstract class IDLTypePOA
   extends org.omg.PortableServer.Servant
   implements org.omg.CORBA.portable.InvokeHandler,
              IDLTypeOperations
{

   public IDLType _this() {
      return IDLTypeHelper.narrow(_this_object());
   }

   public IDLType _this(ORB orb) {
      return IDLTypeHelper.narrow(_this_object(orb));
   }

   public String [] _all_interfaces(org.omg.PortableServer.POA poa, byte [] oid)
   {
      return __ids;
   }

   /**
    * Repository ids: IDLType first, then the IRObject it inherits.
    */
   private static String [] __ids = {
      "IDL:omg.org/CORBA/IDLType:1.0",
      "IDL:omg.org/CORBA/IRObject:1.0"
   };

   private static final java.util.Dictionary _methods=new java.util.Hashtable();

   // operation name -> {dispatch target, operation index}
   static {
      // _get_type is the only IDLType operation. Index 0 matches case 0 below.
      _methods.put("_get_type", new int[] {0,0});
      // IRObject operations keep IRObjectPOA's indices, 0 and 1.
      _methods.put("_get_def_kind", new int[] {1,0});
      _methods.put("destroy", new int[] {1,1});
   }

   public org.omg.CORBA.portable.OutputStream _invoke(String method,
                                                      org.omg.CORBA.portable.InputStream _in,
                                                      org.omg.CORBA.portable.ResponseHandler handler)
   {
      int[] methods = (int[])_methods.get(method);
      // Unknown operation names are rejected before any argument is read.
      if (methods == null) throw new BAD_OPERATION();
      switch (methods[0]) {
         case 0: return _invoke(this, methods[1], _in, handler);
         case 1: return IRObjectPOA._invoke(this, methods[1], _in, handler);
         default: throw new BAD_OPERATION();
      }
   }

   /**
    * EnumDefPOA and InterfaceDefPOA forward _get_type here with index 0.
    */
   public static org.omg.CORBA.portable.OutputStream _invoke(IDLTypeOperations obj, int method,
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
            // The reply carries only the TypeCode, written by the stream's own writer.
            _out.write_TypeCode(_result);
            break;
         }
         default:
            throw new BAD_OPERATION();
      }
      return _out;
   }
}
