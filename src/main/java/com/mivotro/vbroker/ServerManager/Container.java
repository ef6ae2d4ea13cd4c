package com.mivotro.vbroker.ServerManager;

/**
 * A node of the server manager tree: named properties, operations and child containers.
 */
public interface Container extends ContainerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
} // interface Container
