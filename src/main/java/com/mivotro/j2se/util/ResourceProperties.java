package com.mivotro.j2se.util;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Date;
import java.util.PropertyResourceBundle;

public class ResourceProperties
{
	protected PropertyResourceBundle m_bundle;
	protected String m_name;
	protected ClassLoader m_loader;

	public ResourceProperties(String resourceName, ClassLoader loader)
	{
		m_name  = resourceName;
		// With no loader given, the one that loaded this class is used to find the resource.
		m_loader= (loader==null ? ResourceProperties.class.getClassLoader() : loader);
	}

	public ResourceProperties(String resourceName)
	{
		this( resourceName, null );
	}

	// --------------------

	protected PropertyResourceBundle getResourceBundle()
		throws IOException
	{

		// The bundle is read once and cached; if the resource is missing, m_bundle stays null and
		// every later call tries again.
		if (m_bundle == null)
		{
			InputStream ins=null;

			try {
				// get the input stream

				ins = m_loader.getResourceAsStream( m_name );
				if (ins==null) {
					if (Debug.isDebug())
						System.out.println(StrUtil.ripple("*ERROR* reading resource file {1}", m_name));
				}
				else {
					m_bundle = new PropertyResourceBundle(ins);
				}
			}
			finally {
				// make sure we close the input stream

				if (ins!=null) {
					// A failure on close is ignored so it cannot hide the result or an earlier
					// exception.
					try { ins.close(); } catch ( Exception ex ) {}
				}
			}
		}

		return m_bundle;
	}

	public String getKeyValue(String key)
	{
		try {

			// get the property bundle

			PropertyResourceBundle bundle = getResourceBundle();
			if (bundle==null)
				return null;

			return bundle.getString(key);
		}
		catch(Exception e)
		{
			if (Debug.isDebug()) {
				System.out.println(StrUtil.ripple( "Error reading resource {1}", m_name ));
				e.printStackTrace();
			}
			return null;
		}
	}

	public String getKeyValue(String key, Object[] args)
	{
		try {

			// A null val makes the MessageFormat constructor throw, which is caught below and
			// returns null.
			String val = getKeyValue( key );

			// format the arguments
			// The objects in the argument array should be one of the valid
			// object types or an object deriving therefrom.
			// Number and Date objects will be formatted according
			// to the locale.
			MessageFormat mf = new MessageFormat(val);

			// The caller's array is changed in place: null becomes "null" and unsupported types
			// become their toString() text.
			for (int i=0; i<args.length; i++)
			{
				if (args[i] == null)									args[i] = "null";		// must be a string
				else if (args[i] instanceof String || args[i] instanceof Number || args[i] instanceof Date);
				// leave as is
				else													args[i] = args[i].toString();	// must be a string
			}
			return mf.format(args);
		}
		catch(Exception e)
		{
			if (Debug.isDebug())
			{
				System.out.println(StrUtil.ripple( "Error reading resource {1}", m_name));
				e.printStackTrace();
			}
			return null;
		}
	}
}
