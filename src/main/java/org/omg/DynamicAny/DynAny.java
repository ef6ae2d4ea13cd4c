package org.omg.DynamicAny;

import org.omg.CORBA.portable.IDLEntity;

/**
 * A vbroker dynamic any interface.  This is the reference interface for
 * the vbroker implementation classes.
 */
public interface DynAny extends org.omg.CORBA.Object, DynAnyOperations, IDLEntity {}
