/*
 * Holds a fixed string constant and its length, cached once during class initialization, with
 * static accessors for both.
 */
package com.mivotro.vbroker.PortableServerExt;

public class PortableServerstamp
{
  static public String getStampString()
  {
    return _evalStampString;
  }
  static private final String _evalStampString =
        ///start
        /* StampBeg */""/* StampEnd */
        ///end
  ;
  static private final int _evalStampStringLength =
          ///start
          _evalStampString.length();
          ///end
          ;
  static public int getStampStringLength(){
    return _evalStampStringLength;
  }
  /**
   * Reports true when the string's current length differs from the length cached at
   * initialization.
   */
  static public boolean checkStampStringLength(){
          ///start
          return (_evalStampString.length() != _evalStampStringLength);
          ///end
  }
}
