/*
 * Joins typed event log operations with the Log and typed event channel interfaces into one IDL
 * object type.
 */
package org.omg.DsTypedEventLogAdmin;

import org.omg.CORBA.portable.IDLEntity;
import org.omg.CosTypedEventChannelAdmin.TypedEventChannel;
import org.omg.DsLogAdmin.Log;

public interface TypedEventLog
	extends TypedEventLogOperations, Log, TypedEventChannel, IDLEntity
{
}
