package com.mivotro.vbroker.ir;

/**
 * Remote reference type for the IdlTranslator interface; its operations come from
 * IdlTranslatorOperations.
 */
public interface IdlTranslator extends IdlTranslatorOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
