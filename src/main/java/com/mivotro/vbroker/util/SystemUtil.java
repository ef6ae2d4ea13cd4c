/*
 * Wraps System.currentTimeMillis in a static call for callers.
 */
package com.mivotro.vbroker.util;

public final class SystemUtil
{
  public static long currentTimeMillis()
  {
    return System.currentTimeMillis();
  }
}
