package org.omg.CORBA;

/**
 * Skeleton for Contained, the base of every named repository definition. Its static _invoke
 * decodes the Contained operations for any ContainedOperations implementation; the inherited
 * operations go to IRObjectPOA.
 */
public abstract class ContainedPOA
   extends org.omg.PortableServer.Servant
   implements org.omg.CORBA.portable.InvokeHandler,
              ContainedOperations
{

   public Contained _this() {
      return ContainedHelper.narrow(_this_object());
   }

   public Contained _this(ORB orb) {
      return ContainedHelper.narrow(_this_object(orb));
   }

   public String [] _all_interfaces(org.omg.PortableServer.POA poa, byte [] oid)
   {
      return __ids;
   }

   private static String [] __ids = {
      "IDL:omg.org/CORBA/Contained:1.0",
      "IDL:omg.org/CORBA/IRObject:1.0"
   };

   private static final java.util.Dictionary _methods=new java.util.Hashtable();

   // operation name -> {dispatch target, operation index}
   static {
      // Indices 0 to 10 must equal the case numbers below; AliasDefPOA reuses them under target 1,
      // so renumbering here means changing every derived skeleton's table.
      _methods.put("_get_id", new int[] {0,0});
      _methods.put("_set_id", new int[] {0,1});
      _methods.put("_get_name", new int[] {0,2});
      _methods.put("_set_name", new int[] {0,3});
      _methods.put("_get_version", new int[] {0,4});
      _methods.put("_set_version", new int[] {0,5});
      _methods.put("_get_defined_in", new int[] {0,6});
      _methods.put("_get_absolute_name", new int[] {0,7});
      _methods.put("_get_containing_repository", new int[] {0,8});
      _methods.put("describe", new int[] {0,9});
      _methods.put("move", new int[] {0,10});
      // Target 1 goes to IRObjectPOA, where 0 is _get_def_kind and 1 is destroy.
      _methods.put("_get_def_kind", new int[] {1,0});
      _methods.put("destroy", new int[] {1,1});
   }

   public org.omg.CORBA.portable.OutputStream _invoke(String method,
                                                      org.omg.CORBA.portable.InputStream _in,
                                                      org.omg.CORBA.portable.ResponseHandler handler)
   {
      int[] methods = (int[])_methods.get(method);
      if (methods == null) throw new BAD_OPERATION();
      switch (methods[0]) {
         case 0: return _invoke(this, methods[1], _in, handler);
         case 1: return IRObjectPOA._invoke(this, methods[1], _in, handler);
         default: throw new BAD_OPERATION();
      }
   }

   public static org.omg.CORBA.portable.OutputStream _invoke(ContainedOperations obj, int method,
                               org.omg.CORBA.portable.InputStream _in,
                               org.omg.CORBA.portable.ResponseHandler handler)
   {
      org.omg.CORBA.portable.OutputStream _out = null;
      switch (method)
      {
         case 0:
         {
            String _result = obj.id();
            _out = handler.createReply();
            _out.write_string(_result);
            break;
         }
         case 1:
         {
            // id, name and version are read-write: each setter reads the new string, calls the
            // servant, then replies with an empty body.
            String value = _in.read_string();
            obj.id(value);
            _out = handler.createReply();
            break;
         }
         case 2:
         {
            String _result = obj.name();
            _out = handler.createReply();
            _out.write_string(_result);
            break;
         }
         case 3:
         {
            String value = _in.read_string();
            obj.name(value);
            _out = handler.createReply();
            break;
         }
         case 4:
         {
            String _result = obj.version();
            _out = handler.createReply();
            _out.write_string(_result);
            break;
         }
         case 5:
         {
            String value = _in.read_string();
            obj.version(value);
            _out = handler.createReply();
            break;
         }
         case 6:
         {
            // defined_in, absolute_name and containing_repository are read-only, so cases 6 to 8
            // have no matching setter.
            Container _result = obj.defined_in();
            _out = handler.createReply();
            ContainerHelper.write(_out,_result);
            break;
         }
         case 7:
         {
            String _result = obj.absolute_name();
            _out = handler.createReply();
            _out.write_string(_result);
            break;
         }
         case 8:
         {
            Repository _result = obj.containing_repository();
            _out = handler.createReply();
            RepositoryHelper.write(_out,_result);
            break;
         }
         case 9:
         {
            // The result is a ContainedPackage.Description, written through its own helper.
            org.omg.CORBA.ContainedPackage.Description _result = obj.describe();
            _out = handler.createReply();
            org.omg.CORBA.ContainedPackage.DescriptionHelper.write(_out,_result);
            break;
         }
         case 10:
         {
            // The move arguments are read in IDL order, container, then name, then version;
            // reading them in another order shifts every later field.
            Container new_container = ContainerHelper.read(_in);
            String new_name = _in.read_string();
            String new_version = _in.read_string();
            obj.move(new_container, new_name, new_version);
            _out = handler.createReply();
            break;
         }
         default:
            throw new BAD_OPERATION();
      }
      return _out;
   }
}
