/*
 * Exposes a single unchanging string constant via one static getter method.
 */
package com.borland.vbroker.MessageBroker;

public class RAstamp
{
   static public String getStampString()
   {
      return _evalStampString;
   }
   static private final String _evalStampString =
      /* StampBeg */""/* StampEnd */
      ;
}
