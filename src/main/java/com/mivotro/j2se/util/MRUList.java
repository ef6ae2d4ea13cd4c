/*
 * Keeps a bounded list of recent items, oldest at the head and newest at the tail, evicting from
 * the head when full.
 */
package com.mivotro.j2se.util;

import java.util.Iterator;
import java.util.LinkedList;

public class MRUList extends LinkedList
{
	protected int				m_max;
	protected boolean			m_dups;

	public MRUList(int maxItems, boolean allowDuplicates)
	{
		m_max = maxItems;
		m_dups= allowDuplicates;
	}
	public MRUList(int maxItems)
	{
		this( maxItems, false);
	}
	public MRUList()
	{
		this( 10 );
	}

	public boolean getAllowDuplicates()
	{
		return m_dups;
	}
	public void setAllowDuplicates(boolean value)
	{
		m_dups = value;
	}
	public boolean add(Object s)
	{
		// remove if dups not allowed
		if (!m_dups && contains(s))
			remove(s);
		// Example with max 3: [c,b,d] plus a drops c giving [b,d,a]; re-adding d first removes it,
		// leaving [b,a,d].
		if (size() >= m_max)
			removeFirst();
		return super.add( s );	// append
	}
	public Iterator reverseIterator()
	{
		return CollectionUtil.reverseList(this).iterator();
	}
}
