/*
 * Marshals TaggedProfileSeq, an unbounded sequence of TaggedProfile, as a Java array. type()
 * builds, once, an alias TypeCode over a sequence TypeCode of TaggedProfileHelper's type. read and
 * write use a long element count followed by each profile through TaggedProfileHelper. insert and
 * extract carry the array in an Any through its holder.
 */
package org.omg.IOP;

final public class TaggedProfileSeqHelper
{
  private static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init();
  }

  private static org.omg.CORBA.TypeCode _type = null;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
        {
          org.omg.CORBA.TypeCode _memberType = org.omg.IOP.TaggedProfileHelper.type ();
          // A bound of 0 makes the sequence unbounded.
          org.omg.CORBA.TypeCode _seqType = _orb ().create_sequence_tc (0, _memberType);
          _type = _orb ().create_alias_tc (org.omg.IOP.TaggedProfileSeqHelper.id (), "TaggedProfileSeq", _seqType);
        }
      }
    }
    return _type;
  }

  public static void insert (org.omg.CORBA.Any any, org.omg.IOP.TaggedProfile[] s)
  {
    // The Any's type is set to the alias before the holder goes in.
    any.type (type ());
    any.insert_Streamable (new org.omg.IOP.TaggedProfileSeqHolder (s));
  }

  public static org.omg.IOP.TaggedProfile[] extract (org.omg.CORBA.Any any)
  {
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
    {
      org.omg.IOP.TaggedProfileSeqHolder extractHolder = new org.omg.IOP.TaggedProfileSeqHolder ();
      ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable (extractHolder);
      return extractHolder.value;
    }

    return read (any.create_input_stream ());
  }

  public static String id ()
  {
    return "IDL:omg.org/IOP_STD/TaggedProfileSeq:1.0";
  }

  public static org.omg.IOP.TaggedProfile[] read (org.omg.CORBA.portable.InputStream istream)
  {
    org.omg.IOP.TaggedProfile value[] = null;
    int length = istream.read_long ();
    // A count of 0 returns the shared EMPTY_LIST rather than a new array; a negative count makes
    // the array allocation throw NegativeArraySizeException.
    if (length != 0)
    {
      value = new org.omg.IOP.TaggedProfile[length];
      for (int i = 0; i < length; ++i)
        value[i] = org.omg.IOP.TaggedProfileHelper.read (istream);
    }
    else
      value = EMPTY_LIST;
    return value;
  } // read

  public static void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.IOP.TaggedProfile[] value)
  {
    // A null array is refused before anything is written; for example, a two-element array writes
    // the long 2 and then the two profiles.
    if (value == null)
    {
      throw new org.omg.CORBA.BAD_PARAM ("Null parameter");
    }
    ostream.write_long (value.length);
    for (int i = 0; i < value.length; ++i)
    {
      // A null element raises BAD_PARAM after the count and any earlier elements are already on
      // the stream.
      if (value[i] == null)
        throw new org.omg.CORBA.BAD_PARAM ("Invalid array length");
      org.omg.IOP.TaggedProfileHelper.write (ostream, value[i]);
    }
  }

  /**
   * Shared zero-length result of read; a zero-length array has no slots that could be changed.
   */
  public static final org.omg.IOP.TaggedProfile[] EMPTY_LIST = new org.omg.IOP.TaggedProfile[0];


}
