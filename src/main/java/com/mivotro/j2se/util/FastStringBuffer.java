package com.mivotro.j2se.util;

/**
 * Unsynchronized string buffer for building a string in one thread.
 * A capacity below 1 starts with an empty buffer that grows on demand.
 */
public class FastStringBuffer
{
	protected char[]	m_chars;
	protected int		m_length;

	public FastStringBuffer(int capacity)
	{
		// A capacity below 1 starts at 16 chars.
		m_chars = new char[capacity > 0 ? capacity : 16];
	}

	public FastStringBuffer append(String s)
	{
		// A null string is appended as the text "null".
		if (s == null)
			s = "null";
		int len = s.length();
		ensureCapacity(m_length + len);
		s.getChars(0, len, m_chars, m_length);
		m_length += len;
		return this;
	}

	public FastStringBuffer append(char c)
	{
		ensureCapacity(m_length + 1);
		m_chars[m_length++] = c;
		return this;
	}

	private void ensureCapacity(int needed)
	{
		if (needed > m_chars.length)
		{
			// Grows to at least double the size. A larger append grows straight to the needed
			// size, so a 16-char buffer that needs 40 chars gets 40.
			char[] bigger = new char[Math.max(needed, m_chars.length * 2)];
			System.arraycopy(m_chars, 0, bigger, 0, m_length);
			m_chars = bigger;
		}
	}

	public String toString()
	{
		return new String(m_chars, 0, m_length);
	}
}
