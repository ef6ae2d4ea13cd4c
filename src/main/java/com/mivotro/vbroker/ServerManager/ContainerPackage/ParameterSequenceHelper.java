/*
 * Converts Parameter arrays to and from CORBA streams and Any values as an unbounded sequence
 * aliased under the name ParameterSequence. The wire form is a long count followed by that many
 * Parameter structs, each handled by ParameterHelper. insert and extract go through
 * ParameterSequenceHolder, which calls back into read and write here. The alias TypeCode is built
 * once from ParameterHelper.type() and cached.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

final public class ParameterSequenceHelper
{

   private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

   public static com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter[] read(org.omg.CORBA.portable.InputStream in) {
        com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter[] result;
    
        // A negative count is rejected; elements are gathered as read, then copied into the array.
        int len = in.read_long();
        // A negative count, such as -1, raises MARSHAL before any element is read.
        if (len < 0) { throw new org.omg.CORBA.MARSHAL("Invalid sequence length"); }
        if (len != 0)
        {
            // The list grows only as elements are actually decoded, so a large count from the
            // stream does not size an array up front.
            java.util.ArrayList list = new java.util.ArrayList();
            for (int i=0; i<len; i++)
            {
                list.add(com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterHelper.read(in));
            }
            // The elements keep stream order; a count of 3 yields a three-element array with the
            // first element read at index 0.
            result = (com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter[]) list.toArray(new com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter[list.size()]);
        }
        else
        {
            // A count of 0 returns the shared EMPTY_LIST, so every empty read gives back the same
            // zero-length array.
            result = EMPTY_LIST;
        }
    
        return result;
   }

   public static void write(org.omg.CORBA.portable.OutputStream out, com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter[] value) {
      // A null array raises BAD_PARAM before anything is written.
      if (value == null) { throw new org.omg.CORBA.BAD_PARAM("Null parameter"); }

      // The count goes first and the elements follow, mirroring read.
      out.write_long(value.length);
      for (int i = 0; i < value.length; i++) {
         // A null element raises BAD_PARAM after the count and the earlier elements have already
         // been written, leaving the stream partly filled.
         if (value[i] == null) { throw new org.omg.CORBA.BAD_PARAM("Invalid array length"); }
         com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterHelper.write(out, value[i]);
      } // endfor
   } // write

   public static void insert(org.omg.CORBA.Any any, com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter[] val) {
      // The alias TypeCode is set on the Any before the holder is stored in it.
      any.type(type());
      any.insert_Streamable(new com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterSequenceHolder(val));
   }

   public static com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter[] extract(org.omg.CORBA.Any any) {
      com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter[] x = null;
      // The specialised Any subclass fills the holder directly; any other Any is decoded from its
      // stream through read.
      if(any instanceof com.mivotro.vbroker.CORBA.Any) {
         com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterSequenceHolder holder = new com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterSequenceHolder();
         ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
         x = holder.value;
      } // end of if ()
      else {
         x = com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterSequenceHelper.read(any.create_input_stream());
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
               // A bound of 0 makes the sequence unbounded, and its element type is the Parameter
               // struct TypeCode.
               org.omg.CORBA.TypeCode _tc = _orb().create_sequence_tc(0, com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterHelper.type());
               // The alias gives the sequence its own repository id and name on top of the plain
               // sequence TypeCode.
               _type = _orb().create_alias_tc(id(), "ParameterSequence", _tc);
            }
         }
      }
      return _type;
   }

   public static String id() {
      return "IDL:mivotro.com/ServerManager/Container/ParameterSequence:1.0";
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
    * Because this array has length zero, sharing it among callers exposes no elements that could
    * be changed.
    */
   public static final Parameter[] EMPTY_LIST = new Parameter[0];

} // class ParameterSequenceHelper
