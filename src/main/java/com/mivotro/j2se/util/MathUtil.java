package com.mivotro.j2se.util;

/**
 * Shared numeric constants.
 */
public class MathUtil
{
	/**
	 * Integer.valueOf(0) returns the cached instance, the same object that autoboxing 0 gives.
	 */
	public static final Integer	ZERO_INTEGER = Integer.valueOf(0);

	private MathUtil() {}
}
