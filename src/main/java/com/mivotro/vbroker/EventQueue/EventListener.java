/*
 * Declares the base local listener type, joining the listener operations with the CORBA
 * local-object markers.
 */
package com.mivotro.vbroker.EventQueue;

import org.omg.CORBA.LocalInterface;
import org.omg.CORBA.portable.IDLEntity;

public interface EventListener extends LocalInterface, EventListenerOperations, IDLEntity
{
} // interface EventListener
