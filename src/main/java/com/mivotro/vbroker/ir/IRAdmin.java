package com.mivotro.vbroker.ir;

/**
 * Remote reference type for the IRAdmin interface; its operations come from IRAdminOperations.
 */
public interface IRAdmin extends IRAdminOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
