/*
 * Marshals the ClusterNotFound exception for CORBA. read and write carry it through portable
 * streams as its repository id, then the why reason, then the rest_of_name sequence. insert and
 * extract move it in and out of an Any. type lazily builds its exception TypeCode from the reason
 * and Name TypeCodes.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CosNaming.NameHelper;

final public class ClusterNotFoundHelper
{
     /**
      * Cached exception TypeCode, null until the first type() call builds it.
      */
     private static TypeCode _type = null;
     /**
      * The argument-less ORB.init() returns the singleton ORB, used here only as a TypeCode
      * factory.
      */
     private static ORB _orb() { return ORB.init(); }

     public static ClusterNotFound read (InputStream _is)
     {
         ClusterNotFound _ex;
         // The leading string must equal id(); any other id means the stream holds a different
         // type, so MARSHAL is thrown before any member is read.
         String _id = _is.read_string();

         if (!_id.equals(id()))
             throw new MARSHAL("Mismatched repository id");

         _ex = new ClusterNotFound();
         // Members are read in the order write emits them, reason first and name second; changing
         // the order on either side breaks the other.
         _ex.why = ClusterNotFoundReasonHelper.read(_is);
         _ex.rest_of_name = NameHelper.read(_is);
         return _ex;
     }

     public static void write (OutputStream _os, ClusterNotFound _ex)
     {
         _os.write_string(id());
         ClusterNotFoundReasonHelper.write(_os,_ex.why);
         NameHelper.write(_os, _ex.rest_of_name);
     }

     public static void insert (Any _a, ClusterNotFound _ex)
     {
         _a.insert_Streamable(new ClusterNotFoundHolder(_ex));
     }

     public static ClusterNotFound extract(Any _a) {
         ClusterNotFound _ret;
         // The ORB-specific Any holds a Streamable directly, so extraction goes through a holder.
         // Any other Any is decoded from its stream, which must begin with the repository id that
         // read checks.
         if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
            final ClusterNotFoundHolder _holder = new ClusterNotFoundHolder();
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
                 // Checked again under the lock so that a thread that waited does not build a
                 // second TypeCode.
                 if (_type == null)
                 {
             // Member names and order here must match the field order used by read and write.
             StructMember[] _members0 = new StructMember[2];
             TypeCode _tcOf_members0 = null;
             _tcOf_members0 = ClusterNotFoundReasonHelper.type();
             _members0[0] = new StructMember(
                 "why",
                 _tcOf_members0,
                 null);
             _tcOf_members0 = NameHelper.type();
             _members0[1] = new StructMember(
                 "rest_of_name",
                 _tcOf_members0,
                 null);
             _type = _orb().create_exception_tc(ClusterNotFoundHelper.id(), "ClusterNotFound", _members0);
                 }
             }
         }
         return _type;
     }

     public static String id()
     {
            return "IDL:omg.org/CosNamingExt/ClusterNotFound:1.0";
     }
}
