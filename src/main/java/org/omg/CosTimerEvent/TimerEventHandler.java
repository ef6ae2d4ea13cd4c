/*
 * Combines the TimerEventHandler operations with the vendor CORBA object and IDL entity types.
 */
package org.omg.CosTimerEvent;

public interface TimerEventHandler extends com.mivotro.vbroker.CORBA.Object, TimerEventHandlerOperations, org.omg.CORBA.portable.IDLEntity {
}
