/*
 * Extends RequestAgent with RequestAgentExOperations to form a single remote reference type.
 */
package com.borland.vbroker.NativeMessaging;

public interface RequestAgentEx extends RequestAgentExOperations,
                                        RequestAgent,
                                        org.omg.CORBA.portable.IDLEntity {}
