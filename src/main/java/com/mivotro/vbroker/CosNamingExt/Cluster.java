package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.portable.IDLEntity;

/**
 * A cluster of object references bound under single name components; select picks one member
 * according to the cluster's criterion.
 */
public interface Cluster extends ClusterOperations, org.omg.CORBA.Object, IDLEntity
{
}
