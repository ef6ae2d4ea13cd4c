package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Creates naming contexts and gives access to the cluster manager of a naming service.
 */
public interface NamingContextFactory extends NamingContextFactoryOperations, org.omg.CORBA.Object, IDLEntity
{
}
