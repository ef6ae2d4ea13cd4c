package com.mivotro.vbroker.ServerManager;

/**
 * Where a container tree keeps its properties between runs.
 */
public interface Storage extends StorageOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
} // interface Storage
