package com.mivotro.vbroker.poa;

/**
 * Shared by a record and the references built for it. The POA clears ar when the object is
 * deactivated, so references stop taking the in-process fast path.
 */
public final class ActivationRecordHolder
{
	/**
	 * Null once the object is deactivated, so every reader must check it before use.
	 */
	public ActivationRecord ar;

	public ActivationRecordHolder(ActivationRecord ar)
	{
		this.ar = ar;
	}
}
