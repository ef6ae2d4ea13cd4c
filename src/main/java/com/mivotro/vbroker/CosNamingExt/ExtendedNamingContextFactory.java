package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.portable.IDLEntity;

/**
 * A naming context factory that also hands out the root context of its name space.
 */
public interface ExtendedNamingContextFactory extends ExtendedNamingContextFactoryOperations, NamingContextFactory, IDLEntity
{
}
