/*
 * Implements the attributes of a bounded string definition as static functions over an
 * IRStringNode. The boxed bound and the built TypeCode are cached on the node using the sequence
 * pattern: a read lock on the node's mutex, then a double-checked fill inside synchronized(def).
 * The bound setter updates _bound and irBound together and clears irTypeCode, so the next type()
 * call rebuilds it.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRStringNode;
import com.mivotro.vbroker.util.RWMutex;

final class StringDefDelegate
{
   private StringDefDelegate(){}

   static org.omg.CORBA.TypeCode type(IRStringNode def) {
      RuntimeException r = null;
      org.omg.CORBA.TypeCode retval = null;

      RWMutex mutex = IRUtil.getMutex(def);
      mutex.readLock();
      try {
         if ((retval = def.irTypeCode) == null) {
            synchronized(def) {
               if ((retval = def.irTypeCode) == null) {
                  // The string TypeCode is built only from the bound and cached. A later bound
                  // change resets it in the bound setter.
                  retval = IRUtil._orb(def).create_string_tc(def._bound);
                  def.irTypeCode = retval;
               }
            }
         }
      }
      catch(RuntimeException ex) {
         r = ex;
      }
      catch(Throwable ex) {
         r = RepositoryDelegate._internalError;
      }
      finally
      {
         mutex.unlock();
      }

      if(r != null)
         throw r;
      else
         return retval;
   }

   /**
    * Returns _bound, caching it as an Integer in irBound on first use.
    */
   static int bound(IRStringNode def) {
      Integer retval = null;
      RWMutex mutex = IRUtil.getMutex(def);
      mutex.readLock();
      if ((retval = def.irBound) == null) {
         synchronized(def) {
            if ((retval = def.irBound) == null) {
               retval = new Integer(def._bound);
               def.irBound = retval;
            }
         }
      }
      mutex.unlock();
      return retval.intValue();
   }

   /**
    * Example: setting the bound to 5 stores 5 in _bound and irBound and drops the cached TypeCode,
    * so the next type() creates one with bound 5.
    */
   static void bound(IRStringNode def, int bound) {
      RWMutex mutex = IRUtil.getMutex(def);
      mutex.readLock();
      synchronized (def) {
         def._bound = bound;
         def.irBound = new Integer(bound);
         def.irTypeCode = null;
      }
      mutex.unlock();
   }

}
