package com.mivotro.vbroker.gatekeeper.passthru;

public class EndPoint
{
   String _host;
   short  _port;
   int    _hashcode;

   public EndPoint(String host, short port)
   {
      _host = host;
      _port = port;
      // The hash uses the signed port, so port % 49 can be negative for ports above 32767; this is
      // harmless for hashing.
      _hashcode = host.hashCode()*51 + port%49;
   }

   public int hashCode()
   {
      return _hashcode; 
   } 

   public boolean equals(Object b)
   {
      if (this == b)
         return true;
   
      if (b == null)
         return false;

      if (b instanceof EndPoint)
      {
         EndPoint p = (EndPoint) b;
         return _host.equals(p._host) && (_port == p._port);
      }
      return false;
   }
   
   public String toString()
   {
      StringBuffer b = new StringBuffer();
      b.append("[host=").append(_host)
       .append(":port=");
       // force conversion of short value to an int value
       // assuming that all negative values are sign extended
       // and if so, convert back to an un-signed value.
       b.append((_port < 0)?(_port+65536):(int)_port);
       b.append("]");
      
      return b.toString();
   }
      
}
