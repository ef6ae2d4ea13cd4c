package org.omg.CORBA;

/**
 * Skeleton for InterfaceDef. Its static _invoke decodes the InterfaceDef operations for any
 * InterfaceDefOperations implementation; the inherited operations go to ContainerPOA,
 * ContainedPOA, IDLTypePOA, IRObjectPOA.
 */
public abstract class InterfaceDefPOA
   extends org.omg.PortableServer.Servant
   implements org.omg.CORBA.portable.InvokeHandler,
              InterfaceDefOperations
{

   public InterfaceDef _this() {
      return InterfaceDefHelper.narrow(_this_object());
   }

   public InterfaceDef _this(ORB orb) {
      return InterfaceDefHelper.narrow(_this_object(orb));
   }

   public String [] _all_interfaces(org.omg.PortableServer.POA poa, byte [] oid)
   {
      return __ids;
   }

   /**
    * Repository ids: InterfaceDef first, then every interface it inherits.
    */
   private static String [] __ids = {
      "IDL:omg.org/CORBA/InterfaceDef:1.0",
      "IDL:omg.org/CORBA/Container:1.0",
      "IDL:omg.org/CORBA/Contained:1.0",
      "IDL:omg.org/CORBA/IDLType:1.0",
      "IDL:omg.org/CORBA/IRObject:1.0"
   };

   private static final java.util.Dictionary _methods=new java.util.Hashtable();

   // operation name -> {dispatch target, operation index}
   static {
      // InterfaceDef's own operations. Indices 0 to 5 match the cases of the static _invoke below.
      _methods.put("_get_base_interfaces", new int[] {0,0});
      _methods.put("_set_base_interfaces", new int[] {0,1});
      _methods.put("is_a", new int[] {0,2});
      _methods.put("describe_interface", new int[] {0,3});
      _methods.put("create_attribute", new int[] {0,4});
      _methods.put("create_operation", new int[] {0,5});
      // Container operations carry indices 0 to 16, which must match ContainerPOA's switch.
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
      // Contained operations carry indices 0 to 10, which must match ContainedPOA's switch.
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
      // _get_type is decoded by IDLTypePOA's case 0.
      _methods.put("_get_type", new int[] {3,0});
      // Here IRObject is group 4, not 3 as in the other skeletons. Each table pairs only with its
      // own switch.
      _methods.put("_get_def_kind", new int[] {4,0});
      _methods.put("destroy", new int[] {4,1});
   }

   public org.omg.CORBA.portable.OutputStream _invoke(String method,
                                                      org.omg.CORBA.portable.InputStream _in,
                                                      org.omg.CORBA.portable.ResponseHandler handler)
   {
      // An unknown operation name gives null and is rejected with BAD_OPERATION.
      int[] methods = (int[])_methods.get(method);
      if (methods == null) throw new BAD_OPERATION();
      // The group numbers 0 to 4 here follow the order of the table above.
      switch (methods[0]) {
         case 0: return _invoke(this, methods[1], _in, handler);
         case 1: return ContainerPOA._invoke(this, methods[1], _in, handler);
         case 2: return ContainedPOA._invoke(this, methods[1], _in, handler);
         case 3: return IDLTypePOA._invoke(this, methods[1], _in, handler);
         case 4: return IRObjectPOA._invoke(this, methods[1], _in, handler);
         default: throw new BAD_OPERATION();
      }
   }

   /**
    * Static so that any InterfaceDefOperations object can be decoded here.
    */
   public static org.omg.CORBA.portable.OutputStream _invoke(InterfaceDefOperations obj, int method,
                               org.omg.CORBA.portable.InputStream _in,
                               org.omg.CORBA.portable.ResponseHandler handler)
   {
      org.omg.CORBA.portable.OutputStream _out = null;
      switch (method)
      {
         case 0:
         {
            InterfaceDef[] _result = obj.base_interfaces();
            _out = handler.createReply();
            InterfaceDefSeqHelper.write(_out,_result);
            break;
         }
         case 1:
         {
            InterfaceDef[] value = InterfaceDefSeqHelper.read(_in);
            obj.base_interfaces(value);
            _out = handler.createReply();
            break;
         }
         case 2:
         {
            // This is the repository operation named is_a. The object-level _is_a has a leading
            // underscore and never reaches this table.
            String interface_id = _in.read_string();
            boolean _result = obj.is_a(interface_id);
            _out = handler.createReply();
            _out.write_boolean(_result);
            break;
         }
         case 3:
         {
            org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription _result = obj.describe_interface();
            _out = handler.createReply();
            org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescriptionHelper.write(_out,_result);
            break;
         }
         case 4:
         {
            // Arguments are read in parameter order: the three strings, then the type, then the
            // mode.
            String id = _in.read_string();
            String name = _in.read_string();
            String version = _in.read_string();
            IDLType type = IDLTypeHelper.read(_in);
            AttributeMode mode = AttributeModeHelper.read(_in);
            AttributeDef _result = obj.create_attribute(id, name, version, type, mode);
            _out = handler.createReply();
            AttributeDefHelper.write(_out,_result);
            break;
         }
         case 5:
         {
            // Eight arguments in parameter order. Each helper consumes only its own encoding, so
            // one misordered read shifts every later one.
            String id = _in.read_string();
            String name = _in.read_string();
            String version = _in.read_string();
            IDLType result = IDLTypeHelper.read(_in);
            OperationMode mode = OperationModeHelper.read(_in);
            ParameterDescription[] params = ParDescriptionSeqHelper.read(_in);
            ExceptionDef[] exceptions = ExceptionDefSeqHelper.read(_in);
            String[] contexts = ContextIdSeqHelper.read(_in);
            OperationDef _result = obj.create_operation(id, name, version, result, mode, params, exceptions, contexts);
            _out = handler.createReply();
            OperationDefHelper.write(_out,_result);
            break;
         }
         default:
            throw new BAD_OPERATION();
      }
      return _out;
   }
}
