/*
 * Streamable wrapper around a QoSList short array, letting it travel in an Any or as an out
 * parameter through QoSListHelper.
 */
package org.omg.DsLogAdmin;

public final class QoSListHolder implements org.omg.CORBA.portable.Streamable {

    public short[] value;

    public QoSListHolder() {
    }

    public QoSListHolder(short[] that) {
        value = that;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = org.omg.DsLogAdmin.QoSListHelper.read(in);
    }

    /**
     * A null array makes the helper throw BAD_PARAM.
     */
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        org.omg.DsLogAdmin.QoSListHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return org.omg.DsLogAdmin.QoSListHelper.type();
    }

}
