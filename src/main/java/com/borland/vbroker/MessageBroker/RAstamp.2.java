package com.borland.vbroker.MessageBroker;

/**
 * Holds the eval-stamp string.
 */
public class RAstamp
{
  private final static String _evalStampString = "";

  public static String getStampString() {
    return _evalStampString;
  }
}
