package com.mivotro.vbroker.ServerManager.ContainerPackage;

/**
 * A child container and the name it is listed under; set_container may only replace it when
 * is_replaceable is true.
 */
public final class NamedContainer implements org.omg.CORBA.portable.IDLEntity
{
	/**
	 * The key the child is listed under within its parent.
	 */
	public String name;
	public com.mivotro.vbroker.ServerManager.Container value;
	public boolean is_replaceable;

	/**
	 * Leaves name and value null and is_replaceable false, ready for a reader to fill in.
	 */
	public NamedContainer()
	{
	}

	public NamedContainer(String name, com.mivotro.vbroker.ServerManager.Container value, boolean is_replaceable)
	{
		this.name = name;
		this.value = value;
		this.is_replaceable = is_replaceable;
	}
}
