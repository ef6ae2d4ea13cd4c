package org.omg.FriendlyTime;

//
// IDL:omg.org/FriendlyTime/TimeI:1.0
//

public interface TimeI
	extends com.mivotro.vbroker.CORBA.Object, org.omg.FriendlyTime.TimeIOperations, org.omg.CORBA.portable.IDLEntity

{
} // interface TimeI
