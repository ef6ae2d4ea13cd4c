/*
 * Streamable wrapper that lets an NVPair travel in an Any or as an out parameter, handing all
 * encoding and its TypeCode to NVPairHelper.
 */
package org.omg.DsLogAdmin;

public final class NVPairHolder implements org.omg.CORBA.portable.Streamable {

    public org.omg.DsLogAdmin.NVPair value;

    public NVPairHolder() {
    }

    public NVPairHolder(org.omg.DsLogAdmin.NVPair that) {
        value = that;
    }

    /**
     * Replaces value with a newly decoded struct.
     */
    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = org.omg.DsLogAdmin.NVPairHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        org.omg.DsLogAdmin.NVPairHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return org.omg.DsLogAdmin.NVPairHelper.type();
    }

}
