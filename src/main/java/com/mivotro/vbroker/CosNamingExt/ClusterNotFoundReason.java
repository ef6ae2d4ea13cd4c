/*
 * Enum-style class with three shared instances, missing_node, not_context and not_cluster_context,
 * carrying the codes 0, 1 and 2 that go on the wire. from_int turns a received code back into the
 * matching instance, and toString gives its label.
 */
package com.mivotro.vbroker.CosNamingExt;

final public class ClusterNotFoundReason
    implements org.omg.CORBA.portable.IDLEntity
{
    private        int __value;

    public static final int _missing_node = 0;
    public static final ClusterNotFoundReason missing_node = 
            new ClusterNotFoundReason(_missing_node);
    public static final int _not_context = 1;
    public static final ClusterNotFoundReason not_context = 
            new ClusterNotFoundReason(_not_context);
    public static final int _not_cluster_context = 2;
    public static final ClusterNotFoundReason not_cluster_context =
            new ClusterNotFoundReason(_not_cluster_context);

    public int value ()
    {
        return __value;
    }

    /**
     * For example, from_int(2) returns not_cluster_context, while 3 or -1 reach the default and
     * throw BAD_PARAM.
     */
    public static ClusterNotFoundReason from_int(int value)
    {
        switch( value ) {
            case _missing_node:		return missing_node;
            case _not_context:		return not_context;
            case _not_cluster_context:	return not_cluster_context;
            default:		throw new org.omg.CORBA.BAD_PARAM();
        }
    }

    public String toString() {
        switch( __value ) {
            case _missing_node:		return "missing_node";
            case _not_context:		return "not_context";
            case _not_cluster_context:	return "not_cluster_context";
            default:		throw new org.omg.CORBA.BAD_PARAM();
        }
    }

    /**
     * Protected, so outside code obtains values through the constants or from_int rather than with
     * new.
     */
    protected ClusterNotFoundReason(int value)
    {
        __value = value;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null) {
            return false;
        }
        if (!(o instanceof ClusterNotFoundReason)) {
            return false;
        }
        ClusterNotFoundReason other = (ClusterNotFoundReason)o;
        // Equality rests on the code alone, so two distinct objects holding the same int compare
        // equal.
        return __value == other.__value;
    }
};
