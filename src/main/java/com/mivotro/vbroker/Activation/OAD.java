package com.mivotro.vbroker.Activation;

import org.omg.CORBA.portable.IDLEntity;

/**
 * The Object Activation Daemon: keeps the registered implementations and starts them on demand.
 * Client references carry the ORB's own object extensions (client policies, IOR value).
 */
public interface OAD extends OADOperations, com.mivotro.vbroker.CORBA.Object, IDLEntity
{
}
