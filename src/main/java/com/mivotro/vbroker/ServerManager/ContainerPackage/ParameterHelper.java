/*
 * Converts Parameter values to and from CORBA streams and Any values, and builds the struct
 * TypeCode that describes them. read and write handle the fields in the same order, name as a
 * string and then value as an Any, so they must stay in step with each other and with the members
 * listed in type(). insert and extract go through ParameterHolder, whose _read and _write call
 * back into read and write here. The TypeCode is built once and then cached in a static field.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

final public class ParameterHelper
{

   /**
    * ORB.init() with no arguments returns the singleton ORB, which is used here only as a TypeCode
    * factory.
    */
   private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

   public static com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter read(org.omg.CORBA.portable.InputStream in) {
      // The instance is built with the no-argument constructor, and both fields are then
      // overwritten in wire order.
      com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter result = new com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter();
      result.name = in.read_string();
      result.value = in.read_any();
      return result;
   }

   public static void write(org.omg.CORBA.portable.OutputStream out, com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter value) {
      // value itself must be non-null, since its fields are read without a check.
      out.write_string(value.name);
      out.write_any(value.value);
   }

   public static void insert(org.omg.CORBA.Any any, com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter val) {
      // The Any receives the value inside a holder whose _type() reports ParameterHelper.type().
      any.insert_Streamable(new com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterHolder(val));
   }

   public static com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter extract(org.omg.CORBA.Any any) {
      com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter x = null;
      // The specialised Any subclass can hand its content straight to a holder; any other Any is
      // decoded by reading its input stream with read.
      if(any instanceof com.mivotro.vbroker.CORBA.Any) {
         com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterHolder holder = new com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterHolder();
         ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
         x = holder.value;
      } // end of if ()
      else {
         x = com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterHelper.read(any.create_input_stream());
      } // end of else ()
      return x;
   }

   private static boolean _inited = false;
   private static boolean _initing = false;
   private static org.omg.CORBA.TypeCode _type;
   private static boolean _initializing;
   public static org.omg.CORBA.TypeCode type() {
      // Checking outside the lock lets later calls skip synchronization. Every helper resolves
      // typeCodeClass to the same TypeCode Class object, so their type() methods normally share
      // one monitor.
      if (_type == null) {
         if (typeCodeClass == null) {
            typeCodeClass = classForName("org.omg.CORBA.TypeCode");
         }
         synchronized(typeCodeClass) {
            if (_type == null)
            {
               // _initializing is true only while the members are being built. If building them
               // re-enters type() on the same thread, which the reentrant lock allows, a recursive
               // TypeCode for this id is returned instead of looping.
               if (_initializing)
                  return _orb().create_recursive_tc("IDL:mivotro.com/ServerManager/Container/Parameter:1.0");
               _initializing = true;
               // The two members are listed in the order that read and write use.
               org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[2];
               _members[0] = new org.omg.CORBA.StructMember("name", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
               _members[1] = new org.omg.CORBA.StructMember("value", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_any), null);
               _type = _orb().create_struct_tc(ParameterHelper.id(), "Parameter", _members);
               _initializing = false;
            }
         }
      }  return _type;
   }

   /**
    * This repository id names the struct TypeCode and also the recursive placeholder.
    */
   public static String id() { return "IDL:mivotro.com/ServerManager/Container/Parameter:1.0"; }

   /**
    * Used for initializing _type.
    */
   static Class typeCodeClass;

   /**
    * This method is used for initializing typeCodeClass.
    */
   static Class classForName( String typeName ) {
      // A missing class surfaces as an Error rather than a checked exception, so type() needs no
      // throws clause.
      try {
         return Class.forName( typeName );
      } catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      } // endtry
   } // classForName

} // class ParameterHelper
