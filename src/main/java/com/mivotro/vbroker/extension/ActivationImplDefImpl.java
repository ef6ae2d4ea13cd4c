/*
 * Concrete ActivationImplDef that keeps the three values in private fields set by the constructor,
 * returns them from the getters and prints the id bytes through OctetSequence.
 */
package com.mivotro.vbroker.extension;

import com.mivotro.vbroker.orb.OctetSequence;

public class ActivationImplDefImpl extends ActivationImplDef
{
	private String _service_name;
	private byte[] _id;
	private Activator _activator_obj;

	public ActivationImplDefImpl(String service_name, byte[] id, Activator activator_obj)
	{
		_service_name = service_name;
		// The array is kept by reference and not copied, so later edits the caller makes to it
		// show through id() and toString().
		_id = id;
		_activator_obj = activator_obj;
	}

	public String service_name()
	{
		return _service_name;
	}

	public void service_name(String service_name)
	{
	}

	public byte[] id()
	{
		return _id;
	}

	public void id(byte[] id)
	{
		_id = id;
	}

	public Activator activator_obj()
	{
		return _activator_obj;
	}

	public void activator_obj(Activator activator_obj)
	{
	}

	public String toString()
	{
		return "ActivationImplDefImpl[service_name=" + _service_name + "id=" + new OctetSequence(_id) + "activator_obj=" + _activator_obj + "]";
	}
}
