/*
 * Holds a single int constant, read by callers as EJB_LOCAL_POLICY_TYPE.value.
 */
package com.mivotro.vbroker.PortableServerExt;

public interface EJB_LOCAL_POLICY_TYPE
{
	public final static int value = 0x56495306;
}
