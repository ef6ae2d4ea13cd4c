/*
 * Marshals a sequence of TaggedComponent values to and from CORBA streams and Any values. It
 * builds its TypeCode once, as an alias named MultipleComponentProfile over a sequence of
 * TaggedComponentHelper's type. read and write use a long length prefix followed by each element
 * in order.
 */
package org.omg.IOP;

public final class MultipleComponentProfileHelper
{
  private static org.omg.CORBA.TypeCode _type = null;
  private static boolean _initializing = false;
  static Class typeCodeClass;

  /**
   * read returns this shared array for every zero-length sequence. A zero-length array has no
   * slots to change, so sharing it is harmless.
   */
  public static final org.omg.IOP.TaggedComponent[] EMPTY_LIST = new org.omg.IOP.TaggedComponent[0];

  /**
   * Obtains the ORB for this helper.
   */
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }

  /**
   * Unmarshal method used to unmarshal from an IIOP stream.
   */
  public static org.omg.IOP.TaggedComponent[] read(org.omg.CORBA.portable.InputStream in)
  {
    org.omg.IOP.TaggedComponent[] temp;
    int temp_length;
    // The length is read as a signed long, and a negative value is rejected with MARSHAL before
    // any element is read.
    temp_length = in.read_long();
    if (temp_length < 0)
      throw new org.omg.CORBA.MARSHAL("Invalid sequence length", 0, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    if (temp_length != 0)
    {
      // The list grows as elements arrive, so a large declared length is not allocated up front.
      java.util.ArrayList elements = new java.util.ArrayList();
      {
        for (int k1 = 0; k1 < temp_length; k1++)
          elements.add(org.omg.IOP.TaggedComponentHelper.read(in));
      }
      // For example, a length of 3 gives three reads in stream order and then an array of 3.
      temp = (org.omg.IOP.TaggedComponent[])elements.toArray(new org.omg.IOP.TaggedComponent[elements.size()]);
    } else
    {
      temp = EMPTY_LIST;
    }
    return temp;
  }

  /**
   * Marshal method used to marshal to an IIOP stream.
   */
  public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.IOP.TaggedComponent[] value)
  {
    // A null array is rejected before anything reaches the stream.
    if (value == null) {
      throw new org.omg.CORBA.BAD_PARAM("Null parameter");
    }
    out.write_long(value.length);
    for (int k1 = 0; k1 < value.length; k1++) {
      // A null element throws BAD_PARAM after the length and the earlier elements have already
      // been written to out.
      if (value[k1] == null) {
        throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
      }
      org.omg.IOP.TaggedComponentHelper.write(out, value[k1]);
    }
  }

  /**
   * Inserts value into the Any Object.
   */
  public static void insert(org.omg.CORBA.Any any, org.omg.IOP.TaggedComponent[] value)
  {
    // The Any's TypeCode is set before the holder is inserted.
    any.type(type());
    any.insert_Streamable(new org.omg.IOP.MultipleComponentProfileHolder(value));
  }

  /**
   * Extracts value from the Any Object.
   */
  public static org.omg.IOP.TaggedComponent[] extract(org.omg.CORBA.Any any)
  {
    // With the vbroker Any the value comes through a holder; any other Any is decoded again from
    // its input stream.
    if (any instanceof com.mivotro.vbroker.CORBA.Any) {
      org.omg.IOP.MultipleComponentProfileHolder holder = new org.omg.IOP.MultipleComponentProfileHolder();
      ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
      return holder.value;
    }
    return read(any.create_input_stream());
  }

  /**
   * Returns the TypeCode for this object's class.
   */
  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null)
    {
      // Double-checked lazy initialisation locks on the TypeCode Class object, which is loaded
      // once and cached in typeCodeClass.
      synchronized (typeCodeClass != null ? typeCodeClass : (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")))
      {
        if (_type == null)
        {
          org.omg.CORBA.TypeCode _st = org.omg.IOP.TaggedComponentHelper.type();
          // A bound of 0 makes the sequence unbounded.
          org.omg.CORBA.TypeCode _tt = _orb().create_sequence_tc(0, _st);
          _type = _orb().create_alias_tc(id(), "MultipleComponentProfile", _tt);
        }
      }
    }
    return _type;
  }

  /**
   * Return the Repository ID that represents this type.
   */
  public static String id()
  {
    return "IDL:omg.org/IOP_STD/MultipleComponentProfile:1.0";
  }

  static Class loadClass(String name)
  {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // A missing class surfaces as NoClassDefFoundError, carrying the original message.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
