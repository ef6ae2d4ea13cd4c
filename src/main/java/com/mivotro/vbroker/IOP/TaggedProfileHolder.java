/*
 * Carries a single TaggedProfile as a Streamable for out or inout arguments and
 * TaggedProfileHelper.insert; _read, _write and _type each forward to TaggedProfileHelper, and
 * value stays null until set or read.
 */
package com.mivotro.vbroker.IOP;

/**
* Holder class for TaggedProfile
**/
public final class TaggedProfileHolder implements org.omg.CORBA.portable.Streamable {
    public com.mivotro.vbroker.IOP.TaggedProfile value;

    public TaggedProfileHolder () {
    }
    public TaggedProfileHolder (com.mivotro.vbroker.IOP.TaggedProfile init) {
        value = init;
    }
    public void _read (org.omg.CORBA.portable.InputStream i) {
        value = TaggedProfileHelper.read(i);
    }
    public void _write (org.omg.CORBA.portable.OutputStream o) {
        TaggedProfileHelper.write(o, value);
    }
    public org.omg.CORBA.TypeCode _type () {
        return TaggedProfileHelper.type();
    }
}
