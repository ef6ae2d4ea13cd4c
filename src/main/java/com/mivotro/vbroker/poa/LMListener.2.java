package com.mivotro.vbroker.poa;

import com.borland.enterprise.license.LicenseErrorEvent;
import com.borland.enterprise.license.LicenseEvent;
import com.borland.enterprise.license.LicenseListener;
import com.borland.enterprise.license.LicenseWarningEvent;

import org.omg.CORBA.ORB;

public class LMListener implements LicenseListener
{
	private ORB orb;

	public LMListener(ORB orb)
	{
		this.orb = orb;
	}
	/**
	 * Errors and warnings are printed. Only an error stops the ORB, and exit(1) sits in finally so
	 * the process still ends if shutdown throws.
	 */
	public void handleLicenseEvent(LicenseEvent e)
	{
		if (e instanceof LicenseErrorEvent || e instanceof LicenseWarningEvent)
		{
			System.err.println(e.getEventDescription());
        		if (e instanceof LicenseErrorEvent)
            		{
				try
				{
					System.err.println("Shutting down the ORB..");
					orb.shutdown(false);
				}
				finally
				{
					System.exit(1);
				}
			}
		}
	}
}
