package com.mivotro.vbroker.HIOP;

/**
 * A parsed header value kept in a message's headers in place of its text; toString gives the
 * value as it is written in the header.
 */
abstract class HttpValue
{
  /**
   * Subclasses give the header text, which HttpResponse.getHeader returns.
   */
  public abstract String toString();
}
