/*
 * Converts Property arrays to and from CORBA streams and Any values as an unbounded sequence
 * aliased under the name PropertySequence. The wire form is a long count followed by that many
 * Property structs, each handled by PropertyHelper. insert and extract go through
 * PropertySequenceHolder, which calls back into read and write. The alias TypeCode is built once,
 * wrapping PropertyHelper.type(), and cached.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

final public class PropertySequenceHelper
{

   private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

   public static com.mivotro.vbroker.ServerManager.ContainerPackage.Property[] read(org.omg.CORBA.portable.InputStream in) {
        com.mivotro.vbroker.ServerManager.ContainerPackage.Property[] result;
    
        // A negative count is rejected; elements are gathered as read, then copied into the array.
        int len = in.read_long();
        // A negative count raises MARSHAL before any element is read.
        if (len < 0) { throw new org.omg.CORBA.MARSHAL("Invalid sequence length"); }
        if (len != 0)
        {
            // Elements are added only as they are decoded, so a large count does not allocate a
            // large array in advance.
            java.util.ArrayList list = new java.util.ArrayList();
            for (int i=0; i<len; i++)
            {
                list.add(com.mivotro.vbroker.ServerManager.ContainerPackage.PropertyHelper.read(in));
            }
            // Stream order is kept; a count of 2 gives an array whose index 0 holds the first
            // Property read.
            result = (com.mivotro.vbroker.ServerManager.ContainerPackage.Property[]) list.toArray(new com.mivotro.vbroker.ServerManager.ContainerPackage.Property[list.size()]);
        }
        else
        {
            // A count of 0 returns the shared EMPTY_LIST instead of allocating a new array.
            result = EMPTY_LIST;
        }
    
        return result;
   }

   public static void write(org.omg.CORBA.portable.OutputStream out, com.mivotro.vbroker.ServerManager.ContainerPackage.Property[] value) {
      // A null array is rejected with BAD_PARAM before the count is written.
      if (value == null) { throw new org.omg.CORBA.BAD_PARAM("Null parameter"); }

      out.write_long(value.length);
      for (int i = 0; i < value.length; i++) {
         // A null element raises BAD_PARAM after the count and any earlier elements have been
         // written.
         if (value[i] == null) { throw new org.omg.CORBA.BAD_PARAM("Invalid array length"); }
         com.mivotro.vbroker.ServerManager.ContainerPackage.PropertyHelper.write(out, value[i]);
      } // endfor
   } // write

   public static void insert(org.omg.CORBA.Any any, com.mivotro.vbroker.ServerManager.ContainerPackage.Property[] val) {
      // The Any is typed as the alias before the holder is inserted.
      any.type(type());
      any.insert_Streamable(new com.mivotro.vbroker.ServerManager.ContainerPackage.PropertySequenceHolder(val));
   }

   public static com.mivotro.vbroker.ServerManager.ContainerPackage.Property[] extract(org.omg.CORBA.Any any) {
      com.mivotro.vbroker.ServerManager.ContainerPackage.Property[] x = null;
      // The specialised Any subclass fills the holder directly; any other Any is decoded through
      // read.
      if(any instanceof com.mivotro.vbroker.CORBA.Any) {
         com.mivotro.vbroker.ServerManager.ContainerPackage.PropertySequenceHolder holder = new com.mivotro.vbroker.ServerManager.ContainerPackage.PropertySequenceHolder();
         ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
         x = holder.value;
      } // end of if ()
      else {
         x = com.mivotro.vbroker.ServerManager.ContainerPackage.PropertySequenceHelper.read(any.create_input_stream());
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
         synchronized(typeCodeClass) {
            if (_type == null)
            {
               // A bound of 0 means the sequence is unbounded.
               org.omg.CORBA.TypeCode _tc = _orb().create_sequence_tc(0, com.mivotro.vbroker.ServerManager.ContainerPackage.PropertyHelper.type());
               // The alias adds the PropertySequence repository id and name around the plain
               // sequence type.
               _type = _orb().create_alias_tc(id(), "PropertySequence", _tc);
            }
         }
      }
      return _type;
   }

   public static String id() {
      return "IDL:mivotro.com/ServerManager/Container/PropertySequence:1.0";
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
         return Class.forName( typeName );
      } catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      } // endtry
   } // classForName

   /**
    * The zero-length array can be shared, because it has no elements for a caller to change.
    */
   public static final Property[] EMPTY_LIST = new Property[0];

} // class PropertySequenceHelper
