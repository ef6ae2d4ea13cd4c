/*
 * Marshals the Identity struct as an unsigned short tag followed by a length-prefixed octet
 * sequence, reading into a new Identity and writing from an existing one. Any insertion wraps the
 * value in an IdentityHolder. Extraction uses the holder path when the Any is the vendor's
 * subclass and otherwise reads the Any's stream. type() builds the struct TypeCode from
 * IdTagHelper's alias and an unbounded octet sequence, and caches it statically.
 */
package org.omg.Firewall;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ReferenceDataHelper;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class IdentityHelper
{
  private static boolean _inited = false;
  private static boolean _initing = false;
  private static TypeCode _type;

  private static boolean _initializing;
  static Class typeCodeClass;

  private static ORB _orb() {
    return ORB.init();
  }

  public static Identity read(InputStream paramInputStream) {
    Identity localIdentity = new Identity();

    localIdentity.tag = paramInputStream.read_ushort();

    // A count above 2147483647 on the wire reads as negative here and is rejected with MARSHAL.
    int i = paramInputStream.read_long();
    if (i < 0) {
      throw new MARSHAL("Invalid sequence length");
    }
    if (i != 0) {
      localIdentity.data = readOctets(paramInputStream, i);
    } else {
      // A zero count reuses a shared empty array instead of allocating one.
      localIdentity.data = ReferenceDataHelper.EMPTY_LIST;
    }
    return localIdentity;
  }

  /**
   * Grows the buffer step by step rather than allocating the declared length at once. It starts at
   * no more than 8192 bytes and doubles each time it fills, capped at the count. For a count of
   * 20000 the sizes go 8192, 16384, 20000, and the loop ends with exactly 20000 bytes, so the
   * returned array has the exact length.
   */
  private static byte[] readOctets(InputStream paramInputStream, int paramInt) {
    byte[] arrayOfByte = new byte[Math.min(paramInt, 8192)];
    int j = 0;
    while (j < paramInt) {
      if (j == arrayOfByte.length) {
        byte[] arrayOfByte2 = new byte[(int)Math.min((long)paramInt, 2L * arrayOfByte.length)];
        System.arraycopy(arrayOfByte, 0, arrayOfByte2, 0, j);
        arrayOfByte = arrayOfByte2;
      }
      int k = arrayOfByte.length - j;
      paramInputStream.read_octet_array(arrayOfByte, j, k);
      j += k;
    }
    return arrayOfByte;
  }

  public static void write(OutputStream paramOutputStream, Identity paramIdentity) {
    paramOutputStream.write_ushort(paramIdentity.tag);
    // Null data throws BAD_PARAM after the tag has already gone to the stream.
    if (paramIdentity.data == null) {
      throw new BAD_PARAM("Null parameter");
    }
    paramOutputStream.write_long(paramIdentity.data.length);
    paramOutputStream.write_octet_array(paramIdentity.data, 0, paramIdentity.data.length);
  }

  public static void insert(Any paramAny, Identity paramIdentity) {
    paramAny.insert_Streamable(new IdentityHolder(paramIdentity));
  }

  public static Identity extract(Any paramAny)
  {
    if ((paramAny instanceof com.mivotro.vbroker.CORBA.Any)) {
      IdentityHolder localIdentityHolder = new IdentityHolder();
      ((com.mivotro.vbroker.CORBA.Any)paramAny).extract_Streamable(localIdentityHolder);
      return localIdentityHolder.value;
    }
    return read(paramAny.create_input_stream());
  }

  public static TypeCode type()
  {
    if (_type == null) {
      Class localClass = typeCodeClass == null ? (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")) : typeCodeClass;
      synchronized (localClass) {
        if (_type == null) {
          // A re-entrant call made while the struct is being built gets a recursive TypeCode that
          // refers to this id, rather than starting the build again.
          if (_initializing)
          {
            return _orb().create_recursive_tc(id());
          }
          _initializing = true;
          StructMember[] arrayOfStructMember = new StructMember[2];

          arrayOfStructMember[0] = new StructMember("tag", IdTagHelper.type(), null);

          arrayOfStructMember[1] = new StructMember("data", _orb().create_sequence_tc(0, _orb().get_primitive_tc(TCKind.tk_octet)), null);

          _type = _orb().create_struct_tc(id(), "Identity", arrayOfStructMember);
          _initializing = false;
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:org.omg/Firewall/Identity:1.0";
  }

  static Class loadClass(String paramString) {
    try {
      return Class.forName(paramString);
    } catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }
}
