/*
 * Converts RWStatus values to and from CORBA streams and Any values, and builds their enum
 * TypeCode. On the wire a status is a long holding its code from 0 to 4. read maps that code back
 * through RWStatus.from_int, and write sends value(). The TypeCode is built once, with labels
 * listed in code order, and cached in a static field.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

final public class RWStatusHelper
{

   private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

   public static com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus read(org.omg.CORBA.portable.InputStream in) {
      // An unknown code, such as 7, makes from_int raise BAD_PARAM.
      int tmp = in.read_long();
      com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus result = com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus.from_int(tmp);
      return result;
   }

   public static void write(org.omg.CORBA.portable.OutputStream out, com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus value) {
      // A null status raises BAD_PARAM before anything is written.
      if (value == null) { throw new org.omg.CORBA.BAD_PARAM("Invalid array length"); }
      out.write_long(value.value());
   }

   public static void insert(org.omg.CORBA.Any any, com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus val) {
      // The specialised Any subclass stores the int code directly as an enum of this TypeCode.
      if(any instanceof com.mivotro.vbroker.CORBA.Any) {
         ((com.mivotro.vbroker.CORBA.Any) any).insert_enum(val.value(), type());
      } // end of if ()
      else {
         // For other Any types, the value is encoded into a scratch stream and the Any reads it
         // back under the enum TypeCode.
         org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
         write(out, val);
         any.read_value(out.create_input_stream(), type());
      } // end of else ()
   }

   public static com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus extract(org.omg.CORBA.Any any) {
      com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus x = null;
      if(any instanceof com.mivotro.vbroker.CORBA.Any) {
         // extract_enum is given the expected TypeCode and returns the int code, which from_int
         // then maps to the shared instance.
         int i = ((com.mivotro.vbroker.CORBA.Any) any).extract_enum(type());
         x = com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus.from_int(i);
      } // end of if ()
      else {
         x = com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatusHelper.read(any.create_input_stream());
      } // end of else ()
      return x;
   }

   private static org.omg.CORBA.TypeCode _type;
   private static boolean _initializing;
   public static org.omg.CORBA.TypeCode type() {
      if (_type == null) {
         if (typeCodeClass == null) {
            typeCodeClass = classForName("org.omg.CORBA.TypeCode");
         }
         // This monitor is the same TypeCode Class object that the struct helpers hold while they
         // call this method, and reentrancy lets that nested call proceed.
         synchronized(typeCodeClass) {
            if (_type == null)
            {
               // The position of each label is its enum code, so this order must match the codes 0
               // to 4 in RWStatus.
               String[] _enum = new String[5];
               _enum[0] = "READWRITE_ALL";
               _enum[1] = "READONLY_IN_SESSION";
               _enum[2] = "READONLY_ALL";
               _enum[3] = "RESERVED1";
               _enum[4] = "RESERVED2";
               _type = _orb().create_enum_tc(id(), "RWStatus", _enum);
            }
         }
      }
      return _type;
   }

   public static String id() {
      return "IDL:mivotro.com/ServerManager/Container/RWStatus:1.0";
   }

   /**
    * Used for initializing _type.
    */
   static Class typeCodeClass;

   /**
    * This method is used for initializing typeCodeClass.
    */
   static Class classForName( String typeName ) {
      try {
         // Class.forName failure is rethrown as NoClassDefFoundError so that type() declares no
         // checked exception.
         return Class.forName( typeName );
      } catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      } // endtry
   } // classForName

} // class RWStatusHelper
