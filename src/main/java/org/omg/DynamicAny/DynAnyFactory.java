package org.omg.DynamicAny;

import org.omg.CORBA.portable.IDLEntity;

/**
 * A vbroker dynamic any factory interface.  This is the reference interface for
 * the vbroker implementation classes.
 */
public interface DynAnyFactory extends org.omg.CORBA.Object, DynAnyFactoryOperations, IDLEntity {}
