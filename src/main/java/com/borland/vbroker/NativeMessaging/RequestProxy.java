/*
 * Declares the RequestProxy reference type by joining the vendor CORBA object interface with the
 * IDL operations.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.portable.IDLEntity;

public interface RequestProxy extends com.mivotro.vbroker.CORBA.Object, RequestProxyOperations, IDLEntity{}
