/*
 * Publishes one int constant, through the static field value, for callers to compare against.
 */
package com.mivotro.vbroker.QoSExt;

public interface REBIND_FORWARD_POLICY_TYPE
{
  public static final int value = (int)0x56495314L;
}
