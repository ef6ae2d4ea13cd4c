package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.Logging.LogUtil;
import com.mivotro.vbroker.Logging.SimpleLogger;
import com.mivotro.vbroker.orb.ORB;

import java.util.ResourceBundle;

/**
 * 
 * Simplelogger extended for visitime
 */
public class Logger extends SimpleLogger
{
	private static String TS_PREFIX = "vbroker.time.";
	int logLevel;

	/**
	 * Constructor to add orb reference during logging
	 */
	public Logger(ORB orb)
	{
		_orb = orb;
		_pm = _orb.getPropertyManager();

		String location = _pm.getString(TS_PREFIX + "logger.output");
		String catName = _pm.getString(TS_PREFIX + "logger.catalog");
		// The static process information must be generated before the catalog and output are set
		// up.
		generateStaticInfo();
		// If the catalog property names no bundle, getBundle throws when the logger is built.
		_catalog = ResourceBundle.getBundle(catName);
		setLoggerOutput(location);
		// Registering as an observer lets logLevel follow changes to the vbroker.time.logLevel
		// property.
		_pm.registerObserver(this, TS_PREFIX + "logLevel");
	}

	public Logger(ORB orb, String output, String catalog)
	{
		_orb = orb;
		_pm = _orb.getPropertyManager();
		generateStaticInfo();
		_catalog = ResourceBundle.getBundle(catalog);
		setLoggerOutput(output);
		_pm.registerObserver(this, TS_PREFIX + "logLevel");
	}


	protected void generateStaticInfo()
	{
		generateStaticInfo(_pm.getInt("vbroker.orb.procId"),_pm.getString(TS_PREFIX + "logger.appName"));
	}

	/**
	 * Method to log an alert
	 */
	public void alert(String position, String key, Object[] params, Exception ex)
	{
		// Alerts are always logged at level 1, the most severe.
		_log(1, position, key, params, ex);
	}

	/**
	 * Method to log an alert
	 */
	public void alert(String key)
	{
		_log(1, null, key, null, null);
	}

	/**
	 * Method to get the current log level
	 */
	public String getLogLevel()
	{
		return LogUtil.NumberToString(logLevel);
	}

	public void setLogLevel(String str)
	{
		// The level is stored as a number, and callers compare it directly, for example logLevel
		// >= 7 before debug output.
		logLevel = LogUtil.StringToNumber(str);
	}
}
