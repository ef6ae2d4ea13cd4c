/*
 * Streamable wrapper that lets a Time24 travel in an Any or as an out parameter, handing encoding
 * and the TypeCode to Time24Helper.
 */
package org.omg.DsLogAdmin;

public final class Time24Holder implements org.omg.CORBA.portable.Streamable {

    public org.omg.DsLogAdmin.Time24 value;

    public Time24Holder() {
    }

    public Time24Holder(org.omg.DsLogAdmin.Time24 that) {
        value = that;
    }

    /**
     * Replaces value with a newly decoded struct.
     */
    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = org.omg.DsLogAdmin.Time24Helper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        org.omg.DsLogAdmin.Time24Helper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return org.omg.DsLogAdmin.Time24Helper.type();
    }

}
