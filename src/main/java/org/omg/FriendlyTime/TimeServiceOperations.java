/*
 * Adds the time operation, which returns a TimeI, to the CosTime service operations.
 */
package org.omg.FriendlyTime;

public interface TimeServiceOperations extends org.omg.CosTime.TimeServiceOperations {
	public org.omg.FriendlyTime.TimeI time();
}
