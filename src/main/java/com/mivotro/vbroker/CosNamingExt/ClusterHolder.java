/*
 * Holds one Cluster reference in a public value field as a Streamable, with _read, _write and
 * _type delegating to ClusterHelper. The null and BAD_PARAM rules of that class therefore apply
 * here too.
 */
package com.mivotro.vbroker.CosNamingExt;

public final class ClusterHolder implements org.omg.CORBA.portable.Streamable {
    /**
     * Null until set or read; writing a null value sends a nil reference.
     */
    public com.mivotro.vbroker.CosNamingExt.Cluster value = null;
    public ClusterHolder() {
    }
    public ClusterHolder(com.mivotro.vbroker.CosNamingExt.Cluster _tMp) {
        this.value = _tMp;
    }
    public void _read(org.omg.CORBA.portable.InputStream in) {
        this.value = com.mivotro.vbroker.CosNamingExt.ClusterHelper.read(in);
    }
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        com.mivotro.vbroker.CosNamingExt.ClusterHelper.write(out, this.value);
    }
    public org.omg.CORBA.TypeCode _type() {
        return com.mivotro.vbroker.CosNamingExt.ClusterHelper.type();
    }
}
