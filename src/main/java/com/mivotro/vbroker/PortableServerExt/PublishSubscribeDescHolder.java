/*
 * Streamable box for one PublishSubscribeDesc byte array; _read, _write and _type delegate to
 * PublishSubscribeDescHelper, which is how that helper's insert and extract move the array through
 * an Any.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class PublishSubscribeDescHolder implements org.omg.CORBA.portable.Streamable {
    public byte [] value;

    public PublishSubscribeDescHolder() {}
    public PublishSubscribeDescHolder(byte [] initialValue) {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream input) {
        value = PublishSubscribeDescHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output) {
        PublishSubscribeDescHelper.write(output,value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return PublishSubscribeDescHelper.type();
    }
}
