/*
 * Marks a remote RequestAgent reference, joining its operations with the vendor object type.
 */
package com.borland.vbroker.NativeMessaging;

public interface RequestAgent extends com.mivotro.vbroker.CORBA.Object,
                                      RequestAgentOperations,
                                      org.omg.CORBA.portable.IDLEntity {}
