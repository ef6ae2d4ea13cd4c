package com.borland.vbroker.CosTime;

import com.borland.enterprise.license.LicenseErrorEvent;
import com.borland.enterprise.license.LicenseEvent;
import com.borland.enterprise.license.LicenseListener;
import com.borland.enterprise.license.LicenseWarningEvent;

public class CosTimeLicenseListener implements LicenseListener
{
	private TimeServer server;


	public CosTimeLicenseListener(TimeServer server)
	{
		this.server = server;
	}

	/**
	 * Only error and warning events are reported; an error also shuts the time server down.
	 */
	public void handleLicenseEvent(LicenseEvent e)
	{

		if(e instanceof LicenseErrorEvent || e instanceof LicenseWarningEvent)
		{
			System.err.println(e.getEventDescription());
			if(e instanceof LicenseErrorEvent)
			{
				System.err.println("Shutting down VisiTime..");
				try{
					// The finally block makes a standalone server exit with status 1 even if
					// shutdown throws; an in-process server leaves the hosting JVM running.
					server.shutdown(true);
				} finally {
					if(!server.isInProc()) System.exit(1);
				}
			}
		}
	}
}
