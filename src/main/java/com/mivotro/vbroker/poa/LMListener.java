/*
 * Reacts to license events by printing the description of error and warning events to standard
 * error. An error event also shuts down the ORB without waiting and then exits the JVM with status
 * 1, even if shutdown throws.
 */
package com.mivotro.vbroker.poa;

import com.borland.enterprise.license.LicenseErrorEvent;
import com.borland.enterprise.license.LicenseEvent;
import com.borland.enterprise.license.LicenseListener;
import com.borland.enterprise.license.LicenseWarningEvent;

import org.omg.CORBA.ORB;

public class LMListener implements LicenseListener {

    private ORB orb;

    public LMListener(ORB orb) {
	this.orb = orb;
    }

    public void handleLicenseEvent(LicenseEvent event) {
	if((Object)event instanceof LicenseErrorEvent ||
	   (Object)event instanceof LicenseWarningEvent) {
	    System.err.println(event.getEventDescription());

	    if((Object)event instanceof LicenseErrorEvent) {
		System.err.println("Shutting down the ORB..");

		try {
		    orb.shutdown(false);
		}
		finally {
		    System.exit(1);
		}
	    }
	}
    }
}
