package com.mivotro.vbroker.EventQueue;

import com.mivotro.vbroker.interceptor.InterceptorManager;

import org.omg.CORBA.LocalInterface;
import org.omg.CORBA.portable.IDLEntity;

/**
 * Local interceptor manager, named "EventQueue", through which listeners register for ORB events.
 */
public interface EventQueueManager extends LocalInterface, EventQueueManagerOperations, InterceptorManager, IDLEntity
{
} // interface EventQueueManager
