/*
 * Wraps a ServiceContext array as a Streamable for out and inout arguments and for
 * ServiceContextListHelper.insert; _read, _write and _type forward to ServiceContextListHelper, so
 * a null value makes _write throw BAD_PARAM.
 */
package com.mivotro.vbroker.IOP;

/**
* Holder class for ServiceContextList
**/
public final class ServiceContextListHolder implements org.omg.CORBA.portable.Streamable {
    public com.mivotro.vbroker.IOP.ServiceContext[] value;

    public ServiceContextListHolder () {
    }
    public ServiceContextListHolder (com.mivotro.vbroker.IOP.ServiceContext[] init) {
        value = init;
    }
    public void _read (org.omg.CORBA.portable.InputStream i) {
        value = ServiceContextListHelper.read(i);
    }
    public void _write (org.omg.CORBA.portable.OutputStream o) {
        ServiceContextListHelper.write(o, value);
    }
    public org.omg.CORBA.TypeCode _type () {
        return ServiceContextListHelper.type();
    }
}
