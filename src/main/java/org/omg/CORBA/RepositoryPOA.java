package org.omg.CORBA;

/**
 * Skeleton for Repository. Its static _invoke decodes the Repository operations for any
 * RepositoryOperations implementation; the Container and IRObject operations go to ContainerPOA
 * and IRObjectPOA.
 */
public abstract class RepositoryPOA
   extends org.omg.PortableServer.Servant
   implements org.omg.CORBA.portable.InvokeHandler,
              RepositoryOperations
{

   public Repository _this() {
      return RepositoryHelper.narrow(_this_object());
   }

   public Repository _this(ORB orb) {
      return RepositoryHelper.narrow(_this_object(orb));
   }

   public String [] _all_interfaces(org.omg.PortableServer.POA poa, byte [] oid)
   {
      return __ids;
   }

   private static String [] __ids = {
      "IDL:omg.org/CORBA/Repository:1.0",
      "IDL:omg.org/CORBA/Container:1.0",
      "IDL:omg.org/CORBA/IRObject:1.0"
   };

   private static final java.util.Dictionary _methods=new java.util.Hashtable();

   // operation name -> {dispatch target, operation index}
   static {
      // Target 0 is this class's static _invoke, 1 ContainerPOA and 2 IRObjectPOA; each index must
      // match a case number in the chosen class, so renumbering cases means updating this table.
      _methods.put("lookup_id", new int[] {0,0});
      _methods.put("get_canonical_typecode", new int[] {0,1});
      _methods.put("get_primitive", new int[] {0,2});
      _methods.put("create_string", new int[] {0,3});
      _methods.put("create_wstring", new int[] {0,4});
      _methods.put("create_sequence", new int[] {0,5});
      _methods.put("create_array", new int[] {0,6});
      _methods.put("create_fixed", new int[] {0,7});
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
      _methods.put("_get_def_kind", new int[] {2,0});
      _methods.put("destroy", new int[] {2,1});
   }

   public org.omg.CORBA.portable.OutputStream _invoke(String method,
                                                      org.omg.CORBA.portable.InputStream _in,
                                                      org.omg.CORBA.portable.ResponseHandler handler)
   {
      int[] methods = (int[])_methods.get(method);
      // Unknown names fail with BAD_OPERATION before any argument is read.
      if (methods == null) throw new BAD_OPERATION();
      switch (methods[0]) {
         case 0: return _invoke(this, methods[1], _in, handler);
         case 1: return ContainerPOA._invoke(this, methods[1], _in, handler);
         case 2: return IRObjectPOA._invoke(this, methods[1], _in, handler);
         default: throw new BAD_OPERATION();
      }
   }

   public static org.omg.CORBA.portable.OutputStream _invoke(RepositoryOperations obj, int method,
                               org.omg.CORBA.portable.InputStream _in,
                               org.omg.CORBA.portable.ResponseHandler handler)
   {
      org.omg.CORBA.portable.OutputStream _out = null;
      switch (method)
      {
         case 0:
         {
            // Each case reads all arguments in declared order before calling obj and creates the
            // reply only after the call returns, so an exception from obj leaves no reply started.
            String search_id = _in.read_string();
            Contained _result = obj.lookup_id(search_id);
            _out = handler.createReply();
            ContainedHelper.write(_out,_result);
            break;
         }
         case 1:
         {
            TypeCode tc = _in.read_TypeCode();
            TypeCode _result = obj.get_canonical_typecode(tc);
            _out = handler.createReply();
            _out.write_TypeCode(_result);
            break;
         }
         case 2:
         {
            PrimitiveKind kind = PrimitiveKindHelper.read(_in);
            PrimitiveDef _result = obj.get_primitive(kind);
            _out = handler.createReply();
            PrimitiveDefHelper.write(_out,_result);
            break;
         }
         case 3:
         {
            // An unsigned long is kept in a signed int: 4294967295 arrives as -1, and any bound
            // from 2147483648 up is negative.
            int bound = _in.read_ulong();
            StringDef _result = obj.create_string(bound);
            _out = handler.createReply();
            StringDefHelper.write(_out,_result);
            break;
         }
         case 4:
         {
            int bound = _in.read_ulong();
            WstringDef _result = obj.create_wstring(bound);
            _out = handler.createReply();
            WstringDefHelper.write(_out,_result);
            break;
         }
         case 5:
         {
            // bound precedes element_type on the wire; swapping these two reads would misparse the
            // request.
            int bound = _in.read_ulong();
            IDLType element_type = IDLTypeHelper.read(_in);
            SequenceDef _result = obj.create_sequence(bound, element_type);
            _out = handler.createReply();
            SequenceDefHelper.write(_out,_result);
            break;
         }
         case 6:
         {
            int length = _in.read_ulong();
            IDLType element_type = IDLTypeHelper.read(_in);
            ArrayDef _result = obj.create_array(length, element_type);
            _out = handler.createReply();
            ArrayDefHelper.write(_out,_result);
            break;
         }
         case 7:
         {
            // digits is unsigned on the wire but held in a short, so values above 32767 arrive
            // negative; scale is signed.
            short digits = _in.read_ushort();
            short scale = _in.read_short();
            FixedDef _result = obj.create_fixed(digits, scale);
            _out = handler.createReply();
            FixedDefHelper.write(_out,_result);
            break;
         }
         default:
            // Indices outside 0 to 7 mean the table and this switch disagree.
            throw new BAD_OPERATION();
      }
      return _out;
   }
}
