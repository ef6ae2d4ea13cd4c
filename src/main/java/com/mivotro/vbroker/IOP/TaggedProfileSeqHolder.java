/*
 * Wraps a TaggedProfile array as a Streamable for out and inout arguments and
 * TaggedProfileSeqHelper.insert; _read, _write and _type forward to TaggedProfileSeqHelper, so a
 * null value makes _write throw BAD_PARAM.
 */
package com.mivotro.vbroker.IOP;

/**
* Holder class for TaggedProfileSeq
**/
public final class TaggedProfileSeqHolder implements org.omg.CORBA.portable.Streamable {
    public com.mivotro.vbroker.IOP.TaggedProfile[] value;

    public TaggedProfileSeqHolder () {
    }
    public TaggedProfileSeqHolder (com.mivotro.vbroker.IOP.TaggedProfile[] init) {
        value = init;
    }
    public void _read (org.omg.CORBA.portable.InputStream i) {
        value = TaggedProfileSeqHelper.read(i);
    }
    public void _write (org.omg.CORBA.portable.OutputStream o) {
        TaggedProfileSeqHelper.write(o, value);
    }
    public org.omg.CORBA.TypeCode _type () {
        return TaggedProfileSeqHelper.type();
    }
}
