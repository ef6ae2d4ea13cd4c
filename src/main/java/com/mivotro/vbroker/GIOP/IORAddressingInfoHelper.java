/*
 * Marshals the IORAddressingInfo struct, a ulong selected profile index followed by an IOR, and
 * builds its TypeCode once on demand. write and read handle the two fields in the same order and
 * hand the IOR to IORHelper. insert and extract move the struct through an Any via
 * IORAddressingInfoHolder, which calls back into read and write.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.IORHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public final class IORAddressingInfoHelper {
   private static boolean _inited = false;
   private static boolean _initing = false;

   private static ORB _orb()
   {
      return ORB.init();
   }

   public static void write(org.omg.CORBA.portable.OutputStream out, IORAddressingInfo v)
   {
      out.write_ulong(v.selected_profile_index);
      // A null ior raises BAD_PARAM after the index has already been written to out.
      if (v.ior == null)
         throw new BAD_PARAM("Invalid array length");
      IORHelper.write(out, v.ior);
   }

   public static IORAddressingInfo read(org.omg.CORBA.portable.InputStream in)
   {
      IORAddressingInfo v = new IORAddressingInfo();
      v.selected_profile_index = in.read_ulong();
      v.ior = IORHelper.read(in);
      return v;
   }

   public static void insert(Any a, IORAddressingInfo v)
   {
      a.insert_Streamable(new IORAddressingInfoHolder(v));
   }

   public static IORAddressingInfo extract(Any a)
   {
      // The vendor Any hands the value back through a holder; any other Any is decoded by reading
      // the struct from its input stream, with no TypeCode check.
      if (a instanceof com.mivotro.vbroker.CORBA.Any) {
         IORAddressingInfoHolder h = new IORAddressingInfoHolder();
         ((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable(h);
         return h.value;
      }
      return read(a.create_input_stream());
   }

   private static TypeCode _type;

   private static boolean _initializing = false;

   static Class typeCodeClass;

   public static TypeCode type()
   {
      // Built lazily under a lock on the TypeCode class object; the second null test stops two
      // threads from both building it.
      if (_type == null) {
         Class c = typeCodeClass;
         if (c == null)
            c = typeCodeClass =
               classForName("org.omg.CORBA.TypeCode");
         synchronized (c) {
            if (_type == null) {
               // A nested call from the same thread while the members are being built, which the
               // reentrant lock lets through, gets a recursive TypeCode by repository id instead
               // of looping.
               if (_initializing)
                  return _orb().create_recursive_tc(id());
               _initializing = true;
               StructMember[] _members = new StructMember[2];
               _members[0] = 
                   new StructMember("selected_profile_index",
                  _orb().get_primitive_tc(TCKind.tk_ulong),
                  null);
               _members[1] = new StructMember("ior",
                   IORHelper.type(), null);
               _type = _orb().create_struct_tc(id(),
                   "IORAddressingInfo", _members);
               _initializing = false;
            }
         }
      }
      return _type;
   }

   public static String id()
   {
      return "IDL:mivotro.com/GIOP/IORAddressingInfo:1.0";
   }

   static Class classForName(String s)
   {
      try {
         return Class.forName(s);
      } catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }
}
