/*
 * Marshals ClusterNotFoundReason as a single CORBA long holding its code, and builds its enum
 * TypeCode. insert and extract use the ORB's enum calls when the Any is the ORB-specific subclass,
 * and otherwise fall back to a round trip through a stream.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

final public class ClusterNotFoundReasonHelper
{
     private static TypeCode _type = null;
     private static ORB _orb() { return ORB.init(); }

     public static ClusterNotFoundReason read (InputStream _is)
     {
         // A code outside 0 to 2 makes from_int throw BAD_PARAM instead of returning null.
         return ClusterNotFoundReason.from_int(_is.read_long());
     }

     public static void write (OutputStream _os, ClusterNotFoundReason _v)
     {
         // A null reason is refused with BAD_PARAM before anything is written.
         if (_v == null) throw new BAD_PARAM("Invalid array length");
         _os.write_long(_v.value());
     }

     public static void insert (Any _a, ClusterNotFoundReason _v)
     {
         if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
             ((com.mivotro.vbroker.CORBA.Any) _a).insert_enum (_v.value(), type());
         } else { 
             // Writes the code into a scratch stream, then has the Any read it back under this
             // TypeCode so that it is stored typed as the enum.
             OutputStream _os = _a.create_output_stream();
             write(_os, _v);
             _a.read_value(_os.create_input_stream(), type());
      }
     }

     public static ClusterNotFoundReason extract(Any _a) {
         ClusterNotFoundReason _ret;
         if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
            _ret = ClusterNotFoundReason.from_int(((com.mivotro.vbroker.CORBA.Any) _a).extract_enum(type()));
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
             // Label order fixes each code: missing_node is 0, not_context is 1 and
             // not_cluster_context is 2, matching the constants in ClusterNotFoundReason.
             _type = _orb().create_enum_tc (id(), "ClusterNotFoundReason", 
                        new String[] { "missing_node", "not_context", "not_cluster_context" });
                 }
             }
         }
         return _type;
     }

     public static String id()
     {
            return "IDL:omg.org/CosNamingExt/ClusterNotFoundReason:1.0";
     }
}
