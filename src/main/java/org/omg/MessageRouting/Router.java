/*
 * Declares the Router object reference type, combining CORBA Object with RouterOperations.
 */
package org.omg.MessageRouting;

public interface Router extends org.omg.CORBA.Object, org.omg.MessageRouting.RouterOperations, org.omg.CORBA.portable.IDLEntity
{
} // interface Router
