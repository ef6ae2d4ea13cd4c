/*
 * Data struct for one object's status: an int id, its activation State and its object reference.
 * ObjectStatusHelper reads and writes the public fields directly.
 */
package com.mivotro.vbroker.Activation;

import org.omg.CORBA.portable.IDLEntity;

public final class ObjectStatus
	implements IDLEntity
{
	public int unique_id;
	public State activation_state;
	public org.omg.CORBA.Object objRef;

	public ObjectStatus()
	{
	}

	public ObjectStatus(int unique_id,
											State activation_state,
											org.omg.CORBA.Object objRef)
	{
		this.unique_id			= unique_id;
		this.activation_state	= activation_state;
		this.objRef					= objRef;
	}

	/**
	 * Prints each field on its own line after its IDL type name, for example "int unique_id=5,"
	 * followed by the state and the reference.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer("struct com.mivotro.vbroker.Activation.ObjectStatus {");
		buf.append("\n");
		buf.append("int unique_id=");
		buf.append(unique_id);
		buf.append(",\n");
		buf.append("com.mivotro.vbroker.Activation.State activation_state=");
		buf.append(activation_state);
		buf.append(",\n");
		buf.append("org.omg.CORBA.Object objRef=");
		buf.append(objRef);
		buf.append("\n}");
		return buf.toString();
	}

	/**
	 * Compares unique_id first, then activation_state, then objRef, and returns false at the first
	 * mismatch. Two null states, or two null references, count as equal.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (obj instanceof ObjectStatus)
		{
			ObjectStatus tmp = (ObjectStatus) obj;
			boolean result = true;
			result = (unique_id == tmp.unique_id);
			if (result)
			{
				// Identity covers the both-null case, and equals is used only when both sides are
				// non-null.
				result = (activation_state == tmp.activation_state) ||
						(activation_state != null && tmp.activation_state !=
						null && activation_state.equals(tmp.activation_state));
				if (result)
					result = (objRef == tmp.objRef) ||
							(objRef != null && tmp.objRef != null && objRef.equals(
							tmp.objRef));
				return result;
			} else
			{
				return false;
			}
		} else
		{
			return false;
		}
	}
}
