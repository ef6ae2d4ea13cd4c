package com.borland.vbroker.TypedCallback;

/**
 * Object reference for PullEvent; its operations come from PullEventOperations.
 */
public interface PullEvent extends com.mivotro.vbroker.CORBA.Object,
                                   PullEventOperations,
                                   org.omg.CORBA.portable.IDLEntity {}
