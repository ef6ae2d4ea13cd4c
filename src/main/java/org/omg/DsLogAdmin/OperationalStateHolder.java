/*
 * Streamable wrapper holding one OperationalState where an Any or an out parameter needs an
 * object; reading, writing and the TypeCode all go to OperationalStateHelper.
 */
package org.omg.DsLogAdmin;

public final class OperationalStateHolder implements org.omg.CORBA.portable.Streamable {

    public org.omg.DsLogAdmin.OperationalState value;

    public OperationalStateHolder() {
    }

    public OperationalStateHolder(org.omg.DsLogAdmin.OperationalState that) {
        value = that;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = org.omg.DsLogAdmin.OperationalStateHelper.read(in);
    }

    /**
     * A null value makes the helper throw BAD_PARAM.
     */
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        org.omg.DsLogAdmin.OperationalStateHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return org.omg.DsLogAdmin.OperationalStateHelper.type();
    }

}
