package com.mivotro.vbroker.gatekeeper.passthru;

/**
 * Generated from IDL definition of interface "PassThruChannelFactory"
 */

public interface PassThruChannelFactory extends PassThruChannelFactoryOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
