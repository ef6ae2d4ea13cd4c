/*
 * Holds one Cluster array in a public value field as a Streamable. _read, _write and _type are
 * forwarded to ClusterListHelper, so a null value makes _write throw BAD_PARAM.
 */
package com.mivotro.vbroker.CosNamingExt;

public final class ClusterListHolder implements org.omg.CORBA.portable.Streamable {
    /**
     * Null until set or read; a zero-length read stores the shared ClusterListHelper.EMPTY_LIST.
     */
    public com.mivotro.vbroker.CosNamingExt.Cluster[] value = null;
    public ClusterListHolder() {
    }
    public ClusterListHolder(com.mivotro.vbroker.CosNamingExt.Cluster[] _tMp) {
        this.value = _tMp;
    }
    public void _read(org.omg.CORBA.portable.InputStream in) {
        this.value = com.mivotro.vbroker.CosNamingExt.ClusterListHelper.read(in);
    }
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        com.mivotro.vbroker.CosNamingExt.ClusterListHelper.write(out, this.value);
    }
    public org.omg.CORBA.TypeCode _type() {
        return com.mivotro.vbroker.CosNamingExt.ClusterListHelper.type();
    }
}
