/*
 * Converts Property values to and from CORBA streams and Any values, and builds their struct
 * TypeCode. The wire order is name as a string, value as an Any, then rw_status as an enum through
 * RWStatusHelper; read, write and the members listed in type() must keep that order. insert and
 * extract go through PropertyHolder, which calls back into read and write. The TypeCode is built
 * once, and building it pulls in RWStatusHelper.type().
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

final public class PropertyHelper
{

   /**
    * ORB.init() with no arguments returns the singleton ORB, which serves here only to create
    * TypeCodes.
    */
   private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

   public static com.mivotro.vbroker.ServerManager.ContainerPackage.Property read(org.omg.CORBA.portable.InputStream in) {
      // rw_status is decoded last, and RWStatus.from_int raises BAD_PARAM for a code outside 0 to
      // 4.
      com.mivotro.vbroker.ServerManager.ContainerPackage.Property result = new com.mivotro.vbroker.ServerManager.ContainerPackage.Property();
      result.name = in.read_string();
      result.value = in.read_any();
      result.rw_status = com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatusHelper.read(in);
      return result;
   }

   public static void write(org.omg.CORBA.portable.OutputStream out, com.mivotro.vbroker.ServerManager.ContainerPackage.Property value) {
      // A null rw_status raises BAD_PARAM in RWStatusHelper.write only after name and value are
      // already on the stream.
      out.write_string(value.name);
      out.write_any(value.value);
      com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatusHelper.write(out, value.rw_status);
   }

   public static void insert(org.omg.CORBA.Any any, com.mivotro.vbroker.ServerManager.ContainerPackage.Property val) {
      // The Any stores a holder whose _type() reports PropertyHelper.type().
      any.insert_Streamable(new com.mivotro.vbroker.ServerManager.ContainerPackage.PropertyHolder(val));
   }

   public static com.mivotro.vbroker.ServerManager.ContainerPackage.Property extract(org.omg.CORBA.Any any) {
      com.mivotro.vbroker.ServerManager.ContainerPackage.Property x = null;
      // The specialised Any subclass fills the holder directly; any other Any is decoded from its
      // input stream through read.
      if(any instanceof com.mivotro.vbroker.CORBA.Any) {
         com.mivotro.vbroker.ServerManager.ContainerPackage.PropertyHolder holder = new com.mivotro.vbroker.ServerManager.ContainerPackage.PropertyHolder();
         ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
         x = holder.value;
      } // end of if ()
      else {
         x = com.mivotro.vbroker.ServerManager.ContainerPackage.PropertyHelper.read(any.create_input_stream());
      } // end of else ()
      return x;
   }

   private static boolean _inited = false;
   private static boolean _initing = false;
   private static org.omg.CORBA.TypeCode _type;
   private static boolean _initializing;
   public static org.omg.CORBA.TypeCode type() {
      // The unsynchronized check lets calls skip the lock once _type is cached.
      if (_type == null) {
         if (typeCodeClass == null) {
            typeCodeClass = classForName("org.omg.CORBA.TypeCode");
         }
         // RWStatusHelper.type() locks the same TypeCode Class object, and because Java monitors
         // are reentrant the nested call on this thread goes ahead.
         synchronized(typeCodeClass) {
            if (_type == null)
            {
               // While the members are being built, a re-entrant call on the same thread gets a
               // recursive TypeCode for this id instead of starting over.
               if (_initializing)
                  return _orb().create_recursive_tc("IDL:mivotro.com/ServerManager/Container/Property:1.0");
               _initializing = true;
               // The three members are listed in wire order.
               org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[3];
               _members[0] = new org.omg.CORBA.StructMember("name", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
               _members[1] = new org.omg.CORBA.StructMember("value", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_any), null);
               // The status member reuses the enum TypeCode built and cached by RWStatusHelper.
               _members[2] = new org.omg.CORBA.StructMember("rw_status", com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatusHelper.type(), null);
               _type = _orb().create_struct_tc(PropertyHelper.id(), "Property", _members);
               _initializing = false;
            }
         }
      }  return _type;
   }

   public static String id() { return "IDL:mivotro.com/ServerManager/Container/Property:1.0"; }

   /**
    * Used for initializing _type.
    */
   static Class typeCodeClass;

   /**
    * This method is used for initializing typeCodeClass.
    */
   static Class classForName( String typeName ) {
      // A missing TypeCode class becomes NoClassDefFoundError, which is unchecked.
      try {
         return Class.forName( typeName );
      } catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      } // endtry
   } // classForName

} // class PropertyHelper
