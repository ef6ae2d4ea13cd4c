package org.omg.FriendlyTime;

//
// IDL:omg.org/FriendlyTime/TimeService:1.0
//

public interface TimeService
	extends org.omg.FriendlyTime.TimeServiceOperations, org.omg.CosTime.TimeService, org.omg.CORBA.portable.IDLEntity

{
} // interface TimeService
