/*
 * Adds _vis_time, through which the skeleton and the stub reach the time operation.
 */
package org.omg.FriendlyTime;

public interface TimeServiceObjectWrapperOperations extends org.omg.FriendlyTime.TimeServiceOperations, org.omg.CosTime.TimeServiceObjectWrapperOperations {
  public org.omg.FriendlyTime.TimeI _vis_time();
}
