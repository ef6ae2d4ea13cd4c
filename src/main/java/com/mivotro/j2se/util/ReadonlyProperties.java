/*
 * A Properties table filled only by its copying constructor; afterwards put, clear, remove and
 * load throw RuntimeException, which also blocks setProperty since it stores through put.
 */
package com.mivotro.j2se.util;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

public final class ReadonlyProperties extends Properties
{
	private boolean _initializing;
	
	public ReadonlyProperties ()
	{
		// Empty.
	}
	
	public ReadonlyProperties (Properties p)
	{
		// Lets the copy loop pass the guarded put; the no-argument constructor never sets it, so
		// that table stays empty.
		_initializing = true;

		if (p != null)
		{
			Enumeration en = p.keys();
			while (en.hasMoreElements()) 
			{
				Object key = en.nextElement();
				put (key, p.get(key));
			}
		}

		_initializing = false;
	}

	private RuntimeException readonlyError ()
	{
		return new RuntimeException ("Attempted to modify readonly property");
	}

	// Hashtable methods.

	public Object put (Object key, Object value)
	{
		if (_initializing)
			return super.put (key, value);
		else
			throw readonlyError ();
	}
	
	public void clear ()
	{
		throw readonlyError ();
	}
	
	public Object remove (Object key)
	{
		throw readonlyError ();
	}
	
	// Properties methods.
	
	public void load (InputStream is)
	{
		throw readonlyError ();
	}    
}
