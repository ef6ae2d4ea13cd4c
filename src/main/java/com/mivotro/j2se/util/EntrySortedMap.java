package com.mivotro.j2se.util;

import java.util.TreeMap;

/**
 * Map kept sorted by entry key; INIFile holds its sections and each section's
 * entries in it, so both are written back in key order.
 */
public class EntrySortedMap extends TreeMap
{
	public EntrySortedMap()
	{
		// Uses the keys' natural order, so all keys must be mutually comparable.
		super();
	}
}
