package com.mivotro.vbroker.orb;

/**
 * Base of the ORB's pseudo objects (managers, currents, DynAnys, the property manager...): local
 * objects that live in one ORB and are never marshalled or invoked remotely.
 */
public abstract class PseudoObject extends org.omg.CORBA.LocalObject {
}
