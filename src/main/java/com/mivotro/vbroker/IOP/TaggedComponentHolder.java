/*
 * Carries a single TaggedComponent as a Streamable for out or inout arguments and
 * TaggedComponentHelper.insert; _read, _write and _type each delegate to TaggedComponentHelper,
 * and value stays null until assigned or read.
 */
package com.mivotro.vbroker.IOP;

/**
* Holder class for TaggedComponent
**/
public final class TaggedComponentHolder implements org.omg.CORBA.portable.Streamable {
    public com.mivotro.vbroker.IOP.TaggedComponent value;

    public TaggedComponentHolder () {
    }
    public TaggedComponentHolder (com.mivotro.vbroker.IOP.TaggedComponent init) {
        value = init;
    }
    public void _read (org.omg.CORBA.portable.InputStream i) {
        value = TaggedComponentHelper.read(i);
    }
    public void _write (org.omg.CORBA.portable.OutputStream o) {
        TaggedComponentHelper.write(o, value);
    }
    public org.omg.CORBA.TypeCode _type () {
        return TaggedComponentHelper.type();
    }
}
