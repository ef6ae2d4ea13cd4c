package org.omg.CORBA;

/**
 * Skeleton for ArrayDef, an array type in the interface repository. Its static _invoke decodes the
 * ArrayDef operations for any ArrayDefOperations implementation; the inherited operations go to
 * IDLTypePOA, IRObjectPOA.
 */
public abstract class ArrayDefPOA
   extends org.omg.PortableServer.Servant
   implements org.omg.CORBA.portable.InvokeHandler,
              ArrayDefOperations
{

   public ArrayDef _this() {
      return ArrayDefHelper.narrow(_this_object());
   }

   public ArrayDef _this(ORB orb) {
      return ArrayDefHelper.narrow(_this_object(orb));
   }

   public String [] _all_interfaces(org.omg.PortableServer.POA poa, byte [] oid)
   {
      return __ids;
   }

   private static String [] __ids = {
      "IDL:omg.org/CORBA/ArrayDef:1.0",
      "IDL:omg.org/CORBA/IDLType:1.0",
      "IDL:omg.org/CORBA/IRObject:1.0"
   };

   private static final java.util.Dictionary _methods=new java.util.Hashtable();

   // operation name -> {dispatch target, operation index}
   static {
      // Target 0 is ArrayDef itself, 1 IDLType, 2 IRObject. element_type has only a getter; the
      // element type is changed through element_type_def.
      _methods.put("_get_length", new int[] {0,0});
      _methods.put("_set_length", new int[] {0,1});
      _methods.put("_get_element_type", new int[] {0,2});
      _methods.put("_get_element_type_def", new int[] {0,3});
      _methods.put("_set_element_type_def", new int[] {0,4});
      _methods.put("_get_type", new int[] {1,0});
      _methods.put("_get_def_kind", new int[] {2,0});
      _methods.put("destroy", new int[] {2,1});
   }

   public org.omg.CORBA.portable.OutputStream _invoke(String method,
                                                      org.omg.CORBA.portable.InputStream _in,
                                                      org.omg.CORBA.portable.ResponseHandler handler)
   {
      int[] methods = (int[])_methods.get(method);
      if (methods == null) throw new BAD_OPERATION();
      switch (methods[0]) {
         case 0: return _invoke(this, methods[1], _in, handler);
         // In IDLTypePOA index 0 is _get_type.
         case 1: return IDLTypePOA._invoke(this, methods[1], _in, handler);
         case 2: return IRObjectPOA._invoke(this, methods[1], _in, handler);
         default: throw new BAD_OPERATION();
      }
   }

   public static org.omg.CORBA.portable.OutputStream _invoke(ArrayDefOperations obj, int method,
                               org.omg.CORBA.portable.InputStream _in,
                               org.omg.CORBA.portable.ResponseHandler handler)
   {
      org.omg.CORBA.portable.OutputStream _out = null;
      switch (method)
      {
         case 0:
         {
            int _result = obj.length();
            _out = handler.createReply();
            // length is an IDL unsigned long carried in a Java int; 3000000000 travels correctly
            // but reads here as -1294967296.
            _out.write_ulong(_result);
            break;
         }
         case 1:
         {
            // The same unsigned-to-signed mapping applies to the value being set.
            int value = _in.read_ulong();
            obj.length(value);
            _out = handler.createReply();
            break;
         }
         case 2:
         {
            TypeCode _result = obj.element_type();
            _out = handler.createReply();
            // A TypeCode goes straight onto the stream; no helper is needed for it.
            _out.write_TypeCode(_result);
            break;
         }
         case 3:
         {
            IDLType _result = obj.element_type_def();
            _out = handler.createReply();
            IDLTypeHelper.write(_out,_result);
            break;
         }
         case 4:
         {
            // Setting element_type_def takes an IDLType reference, read before the servant is
            // called.
            IDLType value = IDLTypeHelper.read(_in);
            obj.element_type_def(value);
            _out = handler.createReply();
            break;
         }
         default:
            throw new BAD_OPERATION();
      }
      return _out;
   }
}
