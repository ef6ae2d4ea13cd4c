/*
 * Hands out one fixed, compile-time string constant through a static accessor.
 */
package com.borland.vbroker.CosTime;

public class TSstamp
{
   static public String getStampString()
   {
      return _evalStampString;
   }
   static private final String _evalStampString =
      /* StampBeg */""/* StampEnd */
      ;
}
