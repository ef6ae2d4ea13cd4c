package com.mivotro.vbroker.CosEvent;

/**
 * Placeholder for the event service build stamp.
 */
public class ESstamp {

  //-----------------------
  // Private static data
  //-----------------------
  private static final String _evalStampString="";

  //-------------------------------
  // Public static method
  //-------------------------------

  /**
   * Get stamp string for the event service.
   *
   * @return stamp string.
   */
  public static String getStampString() {
    return _evalStampString;
  }
}
