package org.omg.CosTypedEventChannelAdmin;

/**
	Interface for the top level of the 'Typed' channel.
*/

public interface TypedEventChannel
	extends org.omg.CORBA.Object, TypedEventChannelOperations, org.omg.CORBA.portable.IDLEntity
{
}
