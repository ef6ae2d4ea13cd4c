package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.portable.IDLEntity;

/**
 * The location service: lists the agents, repository ids and instances known to the agents, and
 * registers triggers on them.
 */
public interface Agent extends AgentOperations, org.omg.CORBA.Object, IDLEntity
{
}
