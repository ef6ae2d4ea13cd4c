package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Called back by the location service when an instance matching a trigger comes up or goes down.
 */
public interface TriggerHandler extends TriggerHandlerOperations, org.omg.CORBA.Object, IDLEntity
{
}
