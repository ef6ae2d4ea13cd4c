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

   public void handleLicenseEvent( LicenseEvent event )
   {
      if (( event instanceof LicenseErrorEvent )
        ||( event instanceof LicenseWarningEvent ))
      {
         System.err.println(event.getEventDescription());
      } else {
         return;
      }

      if ( event instanceof LicenseErrorEvent )
      {
         System.err.println( "Shutting down VisiTime..");
         try {
            server.shutdown(true);
         }
         finally {
            if (!server.isInProc())
               System.exit(1);  // this is only a standalone app
         }
      }
   }
}
