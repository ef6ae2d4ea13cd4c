package com.mivotro.vbroker.poa;

/**
 * Number of ids a servant is active under in a MULTIPLE_ID POA.
 */
final class Counter
{
	/**
	 * A mutable field, so a shared Counter is changed in place rather than replaced.
	 */
	int count = 0;
}
