/*
 * Declares the client-side GIOP connector: version get and set, the profile it targets, its
 * ProtocolConnection and bid, and five object pseudo-operations (is_a, non_existent,
 * get_interface, resolve_reference, get_domain_managers). Each pseudo-operation takes the target
 * object and two limits, timeout and qosTimeout, and returns the raw ReplyMessage rather than a
 * decoded result.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;

public interface GIOPProtocolConnector extends org.omg.CORBA.portable.IDLEntity
{
	/* operations  */
	Version version();
	void version(Version a);
	ProfileBodyValue profile();
	
	ProtocolConnection getConnection();
	ManagedClientEngineBid getBid();
	
	com.mivotro.vbroker.ProtocolEngine.ReplyMessage is_a(
		org.omg.CORBA.Object targetObj, String repId,
		long timeout, long qosTimeout);

	com.mivotro.vbroker.ProtocolEngine.ReplyMessage non_existent(
		org.omg.CORBA.Object targetObj,
		long timeout, long qosTimeout);
		
	com.mivotro.vbroker.ProtocolEngine.ReplyMessage get_interface(
		org.omg.CORBA.Object targetObj,
		long timeout, long qosTimeout);
		
	com.mivotro.vbroker.ProtocolEngine.ReplyMessage resolve_reference(
		org.omg.CORBA.Object targetObj, String referenceKey,
		long timeout, long qosTimeout);	
		
	com.mivotro.vbroker.ProtocolEngine.ReplyMessage get_domain_managers(
		org.omg.CORBA.Object targetObj,
		long timeout, long qosTimeout);
}
