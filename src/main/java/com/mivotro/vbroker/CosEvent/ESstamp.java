/*
 * Provides one constant string, stored once, through a static read-only accessor.
 */
package com.mivotro.vbroker.CosEvent;

public class ESstamp
{
   static public String getStampString()
   {
      return _evalStampString;
   }
   static private final String _evalStampString =
      /* StampBeg */""/* StampEnd */
      ;
}
