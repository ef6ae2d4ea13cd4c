/*
 * Remote object type that joins the LogOperations methods with CORBA object behaviour.
 */
package org.omg.DsLogAdmin;

public interface Log extends org.omg.CORBA.Object, LogOperations, org.omg.CORBA.portable.IDLEntity {
}
