/*
 * Marshals ObjectKey as a valuetype identified by its repository id and builds a value TypeCode
 * with no members once on demand. read and write need CORBA 2.3 streams for value support, and
 * insert and extract move the value through an Any using that TypeCode.
 */
package com.mivotro.vbroker.GIOP;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;

public final class ObjectKeyHelper {
   private static ORB _orb()
   {
      return ORB.init();
   }

   public static ObjectKey read(org.omg.CORBA.portable.InputStream in)
   {
      // Streams without value support are refused with BAD_PARAM before anything is read; write
      // applies the same rule.
      if (!(in instanceof org.omg.CORBA_2_3.portable.InputStream))
         throw new BAD_PARAM();
      return (ObjectKey)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(id());
   }

   public static void write(org.omg.CORBA.portable.OutputStream out, ObjectKey v)
   {
      if (!(out instanceof org.omg.CORBA_2_3.portable.OutputStream))
         throw new BAD_PARAM();
      ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(v, id());
   }

   public static void insert(Any a, ObjectKey v)
   {
      a.insert_Value(v, type());
   }

   public static ObjectKey extract(Any a)
   {
      // The Any's TypeCode is checked first and then the extracted value's class, and either
      // mismatch raises an exception.
      if (!a.type().equivalent(type()))
         throw new BAD_TYPECODE();
      Serializable v = a.extract_Value();
      if (v instanceof ObjectKey)
         return (ObjectKey)v;
      else
         throw new BAD_PARAM("error extracting com.mivotro.vbroker.GIOP.ObjectKey from any");
   }

   private static TypeCode _type;

   private static boolean _initializing = false;

   static Class typeCodeClass;

   public static TypeCode type()
   {
      if (_type == null) {
         Class c = typeCodeClass;
         if (c == null)
            c = typeCodeClass =
               classForName("org.omg.CORBA.TypeCode");
         synchronized (c) {
            if (_type == null) {
               // A nested call on the same thread while the TypeCode is being built gets a
               // recursive TypeCode by repository id.
               if (_initializing)
                  return _orb().create_recursive_tc(id());
               _initializing = true;
               // No state members; the modifier 0x2 and the null concrete base are passed as they
               // stand.
               ValueMember[] _members = new ValueMember[0];
               _type = _orb().create_value_tc(id(), "ObjectKey", (short)0x2,
                     null, _members);
               _initializing = false;
            }
         }
      }
      return _type;
   }

   public static String id()
   {
      return "IDL:mivotro.com/GIOP/ObjectKey:1.0";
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
