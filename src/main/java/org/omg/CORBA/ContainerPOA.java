package org.omg.CORBA;

import org.omg.CORBA.ContainerPackage.Description;
import org.omg.CORBA.ContainerPackage.DescriptionSeqHelper;

/**
 * Skeleton for Container. Its static _invoke decodes the Container operations for any
 * ContainerOperations implementation, in the order and with the numbering that derived
 * skeletons use; the IRObject operations go to IRObjectPOA.
 */
public abstract class ContainerPOA
   extends org.omg.PortableServer.Servant
   implements org.omg.CORBA.portable.InvokeHandler,
              ContainerOperations
{

   public Container _this() {
      return ContainerHelper.narrow(_this_object());
   }

   public Container _this(ORB orb) {
      return ContainerHelper.narrow(_this_object(orb));
   }

   public String [] _all_interfaces(org.omg.PortableServer.POA poa, byte [] oid)
   {
      // The same shared array is returned for every POA and object id.
      return __ids;
   }

   private static String [] __ids = {
      "IDL:omg.org/CORBA/Container:1.0",
      "IDL:omg.org/CORBA/IRObject:1.0"
   };

   private static final java.util.Dictionary _methods=new java.util.Hashtable();

   // operation name -> {dispatch target, operation index}
   static {
      // Indices 0 to 16 follow the declaration order of ContainerOperations and must equal the
      // case numbers below, because derived skeletons dispatch into the static _invoke with the
      // same numbers.
      _methods.put("lookup", new int[] {0,0});
      _methods.put("contents", new int[] {0,1});
      _methods.put("lookup_name", new int[] {0,2});
      _methods.put("describe_contents", new int[] {0,3});
      _methods.put("create_module", new int[] {0,4});
      _methods.put("create_constant", new int[] {0,5});
      _methods.put("create_struct", new int[] {0,6});
      _methods.put("create_native", new int[] {0,7});
      _methods.put("create_union", new int[] {0,8});
      _methods.put("create_enum", new int[] {0,9});
      _methods.put("create_alias", new int[] {0,10});
      _methods.put("create_exception", new int[] {0,11});
      _methods.put("create_interface", new int[] {0,12});
      _methods.put("create_value", new int[] {0,13});
      _methods.put("create_value_box", new int[] {0,14});
      _methods.put("create_abstract_interface", new int[] {0,15});
      _methods.put("create_local_interface", new int[] {0,16});
      // Target 1 uses IRObjectPOA's numbering: 0 is _get_def_kind, 1 is destroy.
      _methods.put("_get_def_kind", new int[] {1,0});
      _methods.put("destroy", new int[] {1,1});
   }

   public org.omg.CORBA.portable.OutputStream _invoke(String method,
                                                      org.omg.CORBA.portable.InputStream _in,
                                                      org.omg.CORBA.portable.ResponseHandler handler)
   {
      int[] methods = (int[])_methods.get(method);
      // An unknown operation name fails with BAD_OPERATION before any argument is read.
      if (methods == null) throw new BAD_OPERATION();
      switch (methods[0]) {
         case 0: return _invoke(this, methods[1], _in, handler);
         case 1: return IRObjectPOA._invoke(this, methods[1], _in, handler);
         default: throw new BAD_OPERATION();
      }
   }

   /**
    * Arguments are read in IDL parameter order, as _ContainerStub writes them; the reply stream
    * is created only after the call succeeds.
    */
   public static org.omg.CORBA.portable.OutputStream _invoke(ContainerOperations obj, int method,
                               org.omg.CORBA.portable.InputStream _in,
                               org.omg.CORBA.portable.ResponseHandler handler)
   {
      org.omg.CORBA.portable.OutputStream _out = null;
      switch (method)
      {
         case 0:
         {
            String search_name = _in.read_string();
            Contained _result = obj.lookup(search_name);
            // The reply is created only after the servant returns, so an exception from the
            // servant leaves no partly written reply.
            _out = handler.createReply();
            ContainedHelper.write(_out,_result);
            break;
         }
         case 1:
         {
            DefinitionKind limit_type = DefinitionKindHelper.read(_in);
            boolean exclude_inherited = _in.read_boolean();
            Contained[] _result = obj.contents(limit_type, exclude_inherited);
            _out = handler.createReply();
            ContainedSeqHelper.write(_out,_result);
            break;
         }
         case 2:
         {
            String search_name = _in.read_string();
            // levels_to_search is an IDL long, so read_long yields a signed value here rather than
            // the unsigned mapping read_ulong has.
            int levels_to_search = _in.read_long();
            DefinitionKind limit_type = DefinitionKindHelper.read(_in);
            boolean exclude_inherited = _in.read_boolean();
            Contained[] _result = obj.lookup_name(search_name, levels_to_search, limit_type, exclude_inherited);
            _out = handler.createReply();
            ContainedSeqHelper.write(_out,_result);
            break;
         }
         case 3:
         {
            // describe_contents reads limit_type first and max_returned_objs last, unlike
            // lookup_name, which starts with the search name.
            DefinitionKind limit_type = DefinitionKindHelper.read(_in);
            boolean exclude_inherited = _in.read_boolean();
            int max_returned_objs = _in.read_long();
            Description[] _result = obj.describe_contents(limit_type, exclude_inherited, max_returned_objs);
            _out = handler.createReply();
            DescriptionSeqHelper.write(_out,_result);
            break;
         }
         case 4:
         {
            String id = _in.read_string();
            String name = _in.read_string();
            String version = _in.read_string();
            ModuleDef _result = obj.create_module(id, name, version);
            _out = handler.createReply();
            ModuleDefHelper.write(_out,_result);
            break;
         }
         case 5:
         {
            String id = _in.read_string();
            String name = _in.read_string();
            String version = _in.read_string();
            IDLType type = IDLTypeHelper.read(_in);
            // read_any decodes the TypeCode together with the value, so the constant's value keeps
            // its own type; it is not checked against type here.
            Any value = _in.read_any();
            ConstantDef _result = obj.create_constant(id, name, version, type, value);
            _out = handler.createReply();
            ConstantDefHelper.write(_out,_result);
            break;
         }
         case 6:
         {
            String id = _in.read_string();
            String name = _in.read_string();
            String version = _in.read_string();
            StructMember[] members = StructMemberSeqHelper.read(_in);
            StructDef _result = obj.create_struct(id, name, version, members);
            _out = handler.createReply();
            StructDefHelper.write(_out,_result);
            break;
         }
         case 7:
         {
            String id = _in.read_string();
            String name = _in.read_string();
            String version = _in.read_string();
            NativeDef _result = obj.create_native(id, name, version);
            _out = handler.createReply();
            NativeDefHelper.write(_out,_result);
            break;
         }
         case 8:
         {
            String id = _in.read_string();
            String name = _in.read_string();
            String version = _in.read_string();
            IDLType discriminator_type = IDLTypeHelper.read(_in);
            UnionMember[] members = UnionMemberSeqHelper.read(_in);
            UnionDef _result = obj.create_union(id, name, version, discriminator_type, members);
            _out = handler.createReply();
            UnionDefHelper.write(_out,_result);
            break;
         }
         case 9:
         {
            String id = _in.read_string();
            String name = _in.read_string();
            String version = _in.read_string();
            // Enum members arrive as a plain sequence of names, in declaration order.
            String[] members = EnumMemberSeqHelper.read(_in);
            EnumDef _result = obj.create_enum(id, name, version, members);
            _out = handler.createReply();
            EnumDefHelper.write(_out,_result);
            break;
         }
         case 10:
         {
            String id = _in.read_string();
            String name = _in.read_string();
            String version = _in.read_string();
            IDLType original_type = IDLTypeHelper.read(_in);
            AliasDef _result = obj.create_alias(id, name, version, original_type);
            _out = handler.createReply();
            AliasDefHelper.write(_out,_result);
            break;
         }
         case 11:
         {
            String id = _in.read_string();
            String name = _in.read_string();
            String version = _in.read_string();
            StructMember[] members = StructMemberSeqHelper.read(_in);
            ExceptionDef _result = obj.create_exception(id, name, version, members);
            _out = handler.createReply();
            ExceptionDefHelper.write(_out,_result);
            break;
         }
         case 12:
         {
            String id = _in.read_string();
            String name = _in.read_string();
            String version = _in.read_string();
            InterfaceDef[] base_interfaces = InterfaceDefSeqHelper.read(_in);
            InterfaceDef _result = obj.create_interface(id, name, version, base_interfaces);
            _out = handler.createReply();
            InterfaceDefHelper.write(_out,_result);
            break;
         }
         case 13:
         {
            String id = _in.read_string();
            String name = _in.read_string();
            String version = _in.read_string();
            // The value-type fields come in ContainerOperations parameter order: the is_custom and
            // is_abstract flags, base_value, is_truncatable, then three sequences; one read out of
            // order shifts every later field.
            boolean is_custom = _in.read_boolean();
            boolean is_abstract = _in.read_boolean();
            ValueDef base_value = ValueDefHelper.read(_in);
            boolean is_truncatable = _in.read_boolean();
            ValueDef[] abstract_base_values = ValueDefSeqHelper.read(_in);
            InterfaceDef[] supported_interfaces = InterfaceDefSeqHelper.read(_in);
            Initializer[] initializers = InitializerSeqHelper.read(_in);
            ValueDef _result = obj.create_value(id, name, version, is_custom, is_abstract, base_value, is_truncatable, abstract_base_values, supported_interfaces, initializers);
            _out = handler.createReply();
            ValueDefHelper.write(_out,_result);
            break;
         }
         case 14:
         {
            String id = _in.read_string();
            String name = _in.read_string();
            String version = _in.read_string();
            IDLType original_type_def = IDLTypeHelper.read(_in);
            ValueBoxDef _result = obj.create_value_box(id, name, version, original_type_def);
            _out = handler.createReply();
            ValueBoxDefHelper.write(_out,_result);
            break;
         }
         case 15:
         {
            String id = _in.read_string();
            String name = _in.read_string();
            String version = _in.read_string();
            // Abstract bases use the AbstractInterfaceDef sequence helper; local interfaces in
            // case 16 use the plain InterfaceDef one.
            AbstractInterfaceDef[] base_interfaces = AbstractInterfaceDefSeqHelper.read(_in);
            AbstractInterfaceDef _result = obj.create_abstract_interface(id, name, version, base_interfaces);
            _out = handler.createReply();
            AbstractInterfaceDefHelper.write(_out,_result);
            break;
         }
         case 16:
         {
            String id = _in.read_string();
            String name = _in.read_string();
            String version = _in.read_string();
            InterfaceDef[] base_interfaces = InterfaceDefSeqHelper.read(_in);
            LocalInterfaceDef _result = obj.create_local_interface(id, name, version, base_interfaces);
            _out = handler.createReply();
            LocalInterfaceDefHelper.write(_out,_result);
            break;
         }
         default:
            // An index outside 0 to 16 fails here, just as an unknown name fails in the
            // dispatching _invoke.
            throw new BAD_OPERATION();
      }
      return _out;
   }
}
