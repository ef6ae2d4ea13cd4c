/*
 * Holds one ClusterManager reference in a public value field as a Streamable. Reading, writing and
 * the TypeCode all go through ClusterManagerHelper.
 */
package com.mivotro.vbroker.CosNamingExt;

public final class ClusterManagerHolder implements org.omg.CORBA.portable.Streamable {
    /**
     * Null until assigned or read; writing null sends a nil reference.
     */
    public com.mivotro.vbroker.CosNamingExt.ClusterManager value = null;
    public ClusterManagerHolder() {
    }
    public ClusterManagerHolder(com.mivotro.vbroker.CosNamingExt.ClusterManager _tMp) {
        this.value = _tMp;
    }
    public void _read(org.omg.CORBA.portable.InputStream in) {
        this.value = com.mivotro.vbroker.CosNamingExt.ClusterManagerHelper.read(in);
    }
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        com.mivotro.vbroker.CosNamingExt.ClusterManagerHelper.write(out, this.value);
    }
    public org.omg.CORBA.TypeCode _type() {
        return com.mivotro.vbroker.CosNamingExt.ClusterManagerHelper.type();
    }
}
