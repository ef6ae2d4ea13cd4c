/*
 * Wraps an NMContextData union for holder parameters and Any storage. Reading, writing and the
 * TypeCode are delegated to NMContextDataHelper, so writing a null or unset union fails there.
 */
package com.borland.vbroker.NativeMessaging;

public final class NMContextDataHolder implements org.omg.CORBA.portable.Streamable{
    public NMContextData value;
    public NMContextDataHolder() {
    }
    public NMContextDataHolder(NMContextData _value) {
        this.value = _value;
    }
    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = NMContextDataHelper.read(istream);
    }
    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        NMContextDataHelper.write(ostream,value);
    }
    public org.omg.CORBA.TypeCode _type() {
        return NMContextDataHelper.type();
    }
}
