/*
 * Identifies a host and port endpoint together with an integer id; equality and hashing both use
 * the endpoint and the id, so entries differ if either differs.
 */
package com.mivotro.vbroker.gatekeeper.passthru;

public class Entry
{
   EndPoint _ep; 
   int _id;
   int _hashCode;

   public Entry(String host, short port, int id)
   {
      _ep = new EndPoint(host, port);
      _id = id;      
   }

   public int hashCode()
   {
      // Mixes the endpoint hash with the id remainder modulo 49.
      return _ep.hashCode()*51 + _id%49; 
   }
   
   public int id()
   {
      return _id;   
   } 
   
   public boolean equals(Object b)
   {
      if (this == b)
         return true;

      if (b == null)
         return false;

      if (b instanceof Entry)
      {
         Entry a = (Entry) b;
         return _ep.equals(a._ep) && (_id == a._id);
      }
      return false;
   }
   
   public String toString()
   {
      StringBuffer b = new StringBuffer();
      b.append("( id=").append(_id)
       .append("::EndPoint=").append(_ep)
       .append(" )");
       
      return b.toString();
   }
      
}
