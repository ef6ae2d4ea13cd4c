package org.omg.CosEventChannelAdmin;

/**
 * Remote reference type for an EventChannelFactory; its operations come from
 * EventChannelFactoryOperations.
 */
public interface EventChannelFactory extends EventChannelFactoryOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
