/*
 * Marshals CodeSetComponentInfo as two CodeSetComponent values, ForCharData then ForWcharData,
 * through CodeSetComponentHelper. read must consume them in the same order write produces them.
 * type() lazily builds a struct TypeCode whose two members both use CodeSetComponentHelper.type().
 * That call can itself build the component TypeCode on first use, under the same shared lock.
 */
package com.mivotro.vbroker.CONV_FRAME;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class CodeSetComponentInfoHelper {

  private static boolean _inited = false;

  private static boolean _initing = false;

  private static ORB _orb() {
    return ORB.init();
  }

  public static CodeSetComponentInfo read(InputStream istream) {
    CodeSetComponentInfo value = new CodeSetComponentInfo();
    value.ForCharData = CodeSetComponentHelper.read(istream);
    value.ForWcharData = CodeSetComponentHelper.read(istream);
    return value;
  }

  public static void write(OutputStream ostream, CodeSetComponentInfo value) {
    // Each member is checked just before it is written, so a null ForWcharData throws BAD_PARAM
    // after ForCharData is already in the stream.
    if (value.ForCharData == null)
      throw new BAD_PARAM("Invalid array length");

    CodeSetComponentHelper.write(ostream, value.ForCharData);
    if (value.ForWcharData == null)
      throw new BAD_PARAM("Invalid array length");

    CodeSetComponentHelper.write(ostream, value.ForWcharData);
  }

  public static void insert(Any any, CodeSetComponentInfo value) {
    any.insert_Streamable(new CodeSetComponentInfoHolder(value));
  }

  public static CodeSetComponentInfo extract(Any any) {
    if (any instanceof com.mivotro.vbroker.CORBA.Any) {
      CodeSetComponentInfoHolder holder = new CodeSetComponentInfoHolder();
      ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable((org.omg.CORBA.portable.Streamable) holder);
      return holder.value;
    } else {
      return read(any.create_input_stream());
    }
  }

  private static TypeCode _type;

  private static boolean _initializing;

  static Class typeCodeClass;

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      Class cls = typeCodeClass;
      if (cls == null) {
        typeCodeClass = cls =
            classForName("org.omg.CORBA.TypeCode");
      }
      synchronized (cls) {
        if (_type == null) {
          // A nested call from this thread during the build gets a recursive TypeCode by id.
          if (_initializing) {
            return _orb().create_recursive_tc(_id);
          } else {
            _initializing = true;
            StructMember[] _members = new StructMember[2];
            // Both members use the same cached component TypeCode.
            _members[0] = new StructMember("ForCharData", CodeSetComponentHelper.type(), null);
            _members[1] = new StructMember("ForWcharData", CodeSetComponentHelper.type(), null);
            _type = _orb().create_struct_tc(id(), "CodeSetComponentInfo", _members);
            // Cleared after _type is assigned; until then, re-entry on this thread takes the
            // recursive branch.
            _initializing = false;
          }
        }
      }
    }
    return _type;
  }

  public static String id() {
    return _id;
  }

  private final static String _id =
      "IDL:mivotro.com/CONV_FRAME/CodeSetComponentInfo:1.0";

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
