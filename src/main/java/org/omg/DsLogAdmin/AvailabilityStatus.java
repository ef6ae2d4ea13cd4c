/*
 * Plain data struct holding two flags, off_duty and log_full; its helper marshals them in that
 * field order.
 */
package org.omg.DsLogAdmin;

public final class AvailabilityStatus implements org.omg.CORBA.portable.IDLEntity
{        
	  public AvailabilityStatus()
	  {
	  }
        
	  public AvailabilityStatus (boolean _off_duty, boolean _log_full)
	  {
		    off_duty = _off_duty;
		    log_full = _log_full;
	  }
        
	  public boolean off_duty;
	  public boolean log_full;
}
