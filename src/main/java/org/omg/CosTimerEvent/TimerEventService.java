/*
 * Object reference type joining the timer service operations to CORBA object behavior.
 */
package org.omg.CosTimerEvent;

public interface TimerEventService
	extends com.mivotro.vbroker.CORBA.Object,
		org.omg.CosTimerEvent.TimerEventServiceOperations,
		org.omg.CORBA.portable.IDLEntity
{
}
