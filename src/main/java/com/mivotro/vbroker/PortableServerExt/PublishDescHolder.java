/*
 * Streamable box for one PublishDesc byte array, used by PublishDescHelper.insert and extract;
 * _read, _write and _type all delegate to PublishDescHelper, so the holder adds no encoding of its
 * own.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class PublishDescHolder implements org.omg.CORBA.portable.Streamable {
    public byte [] value;

    public PublishDescHolder() {}
    public PublishDescHolder(byte [] initialValue) {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream input) {
        value = PublishDescHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output) {
        PublishDescHelper.write(output,value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return PublishDescHelper.type();
    }
}
