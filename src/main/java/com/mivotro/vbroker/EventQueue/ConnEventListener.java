/*
 * Declares the local connection-event listener type, combining the connection callbacks with the
 * base listener and CORBA local-object markers.
 */
package com.mivotro.vbroker.EventQueue;

import org.omg.CORBA.LocalInterface;
import org.omg.CORBA.portable.IDLEntity;

public interface ConnEventListener extends LocalInterface, ConnEventListenerOperations, EventListener, IDLEntity
{
} // interface ConnEventListener
