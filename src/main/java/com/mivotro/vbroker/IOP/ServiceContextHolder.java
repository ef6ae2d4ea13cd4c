/*
 * Carries a single ServiceContext as a Streamable for out or inout arguments and Any values;
 * _read, _write and _type each delegate to ServiceContextHelper, and value stays null until
 * assigned or read.
 */
package com.mivotro.vbroker.IOP;

/**
* Holder class for ServiceContext
**/
public final class ServiceContextHolder implements org.omg.CORBA.portable.Streamable {
    public com.mivotro.vbroker.IOP.ServiceContext value;

    public ServiceContextHolder () {
    }
    public ServiceContextHolder (com.mivotro.vbroker.IOP.ServiceContext init) {
        value = init;
    }
    public void _read (org.omg.CORBA.portable.InputStream i) {
        value = ServiceContextHelper.read(i);
    }
    public void _write (org.omg.CORBA.portable.OutputStream o) {
        ServiceContextHelper.write(o, value);
    }
    public org.omg.CORBA.TypeCode _type () {
        return ServiceContextHelper.type();
    }
}
