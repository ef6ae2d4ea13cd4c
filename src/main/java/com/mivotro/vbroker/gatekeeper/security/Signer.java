/*
 * Holds an optional signer name and matches it against other signers or against any object's
 * string form; a null name acts as a wildcard that equals anything.
 */
package com.mivotro.vbroker.gatekeeper.security;

public class Signer
{
   String name;

   public boolean equals(Object obj)
   {
      /* Null matches everything */
      if (name == null)
         return true;

      if (obj instanceof Signer)
         return name.equals(((Signer)obj).name);
      else
         return name.equals(obj.toString());
   }

   public String toString()
   {
      StringBuffer sb = new StringBuffer("[signer");
      if (name != null)
         sb.append(" name=").append("\"" + name + "\"");
      sb.append("]");
      return sb.toString();
   }
}
