package org.omg.CosTime;

/**
 * Entry points the skeleton dispatcher calls; each runs the wrapper chain before the servant's own
 * method.
 */
public interface TimeServiceObjectWrapperOperations
	extends TimeServiceOperations
{
	/**
	 * Same signatures as TimeServiceOperations under a _vis_ prefix, so a servant implements both
	 * sets without clashes.
	 */
	UTO _vis_universal_time() throws TimeUnavailable;
	UTO _vis_secure_universal_time() throws TimeUnavailable;
	UTO _vis_new_universal_time( long time,long inaccuracy,short tdf);
	UTO _vis_uto_from_utc( org.omg.TimeBase.UtcT utc);
	TIO _vis_new_interval( long lower,long upper);
}
