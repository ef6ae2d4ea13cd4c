package com.mivotro.vbroker.extension;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Application hook of a BOA-style service: activate makes the object for the implementation
 * described by impl when a request first needs it, and deactivate is told when that object is
 * released again.
 */
public interface Activator extends IDLEntity
{
	public org.omg.CORBA.Object activate(ImplementationDef impl);

	/**
	 * Gets the released object together with its implementation description.
	 */
	public void deactivate(org.omg.CORBA.Object obj, ImplementationDef impl);
}
