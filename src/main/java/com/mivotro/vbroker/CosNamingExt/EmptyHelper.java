/*
 * Marshals the field-less Empty exception, which travels as nothing but its repository id string.
 * read checks that id and returns a fresh Empty. type builds an exception TypeCode with zero
 * members and caches it after the first call.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

final public class EmptyHelper
{
     private static TypeCode _type = null;
     private static ORB _orb() { return ORB.init(); }

     public static Empty read (InputStream _is)
     {
         Empty _ex;
         String _id = _is.read_string();

         // A mismatched id throws MARSHAL; since there are no members, the id is the whole body.
         if (!_id.equals(id()))
             throw new MARSHAL("Mismatched repository id");

         // The sender's detail message is not transmitted, so the result always carries the
         // default message.
         _ex = new Empty();
         return _ex;
     }

     public static void write (OutputStream _os, Empty _ex)
     {
         _os.write_string(id());
     }

     public static void insert (Any _a, Empty _ex)
     {
         _a.insert_Streamable(new EmptyHolder(_ex));
     }

     public static Empty extract(Any _a) {
         Empty _ret;
         // The ORB-specific Any yields its stored instance through a holder; any other Any is
         // decoded afresh from its stream.
         if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
            final EmptyHolder _holder = new EmptyHolder();
            ((com.mivotro.vbroker.CORBA.Any) _a).extract_Streamable (_holder);
            _ret = _holder.value;
         } else { 
            _ret = read(_a.create_input_stream());
         }

         return _ret;
     }

     public static TypeCode type()
     {
         if (_type == null)
         {
             synchronized (org.omg.CORBA.TypeCode.class)
             {
                 if (_type == null)
                 {
             StructMember[] _members0 = new StructMember[0];
             _type = _orb().create_exception_tc(EmptyHelper.id(), "Empty", _members0);
                 }
             }
         }
         return _type;
     }

     public static String id()
     {
            return "IDL:omg.org/CosNamingExt/Empty:1.0";
     }
}
