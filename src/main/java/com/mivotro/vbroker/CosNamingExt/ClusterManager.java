package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Creates clusters and finds the clusters bound in naming contexts.
 */
public interface ClusterManager extends ClusterManagerOperations, org.omg.CORBA.Object, IDLEntity
{
}
