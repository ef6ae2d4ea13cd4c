/*
 * Remote object type that joins the IteratorOperations methods with CORBA object behaviour.
 */
package org.omg.DsLogAdmin;

public interface Iterator extends org.omg.CORBA.Object, IteratorOperations, org.omg.CORBA.portable.IDLEntity {
}
