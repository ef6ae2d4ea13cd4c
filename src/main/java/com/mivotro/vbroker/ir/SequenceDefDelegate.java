/*
 * Implements the attributes of a sequence definition as static functions over an IRSequenceNode.
 * The node's raw fields _bound and _type hold the definition, while irBound, irElementType and
 * irTypeCode cache results derived from them. Getters fill a cache on first use with a
 * double-checked read inside synchronized(def); setters write the raw field and its cache together
 * and clear irTypeCode so the next type() rebuilds it. Every function holds the read side of the
 * node's RWMutex while it works. type() builds on element_type(), which builds on
 * element_type_def(), so one TypeCode request can fill two caches.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.IDLTypeHelper;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.Type;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.ir.ast.IRSequenceNode;
import com.mivotro.vbroker.util.RWMutex;

/**
 * Not instantiable: the private constructor leaves only the static functions.
 */
final class SequenceDefDelegate
{
   private SequenceDefDelegate(){}

   /**
    * Builds the sequence TypeCode once from the bound and element type and caches it on the node.
    * The cache is cleared by the setters when the bound or element type changes later.
    */
   static org.omg.CORBA.TypeCode type(IRSequenceNode def) {
           RuntimeException r = null;
           org.omg.CORBA.TypeCode retval = null;

           RWMutex mutex = IRUtil.getMutex(def);
           mutex.readLock();
           try {
                if ((retval = def.irTypeCode) == null) {
                        synchronized(def) {
                                if ((retval = def.irTypeCode) == null) {
                                        // element_type is called here while the read lock and the
                                        // monitor of def are already held. It takes the read lock
                                        // again itself, and element_type_def may enter the monitor
                                        // of def again, which Java monitors allow for the same
                                        // thread.
                                        retval = IRUtil._orb(def).create_sequence_tc(def._bound, element_type(def));
                                        def.irTypeCode = retval;
                                }
                        }
                }
        }
        catch(RuntimeException ex) {
           r = ex;
        }
        catch(Throwable ex) {
           // Checked exceptions and Errors are turned into the shared
           // RepositoryDelegate._internalError before being thrown.
           r = RepositoryDelegate._internalError;
        }
        finally {
           mutex.unlock();
        }

        if(r != null)
           throw r;
        else
           return retval;
      }

   /**
    * Boxes _bound into irBound on the first call and returns the cached Integer after that. The
    * setter below keeps irBound equal to _bound.
    */
   static int bound(IRSequenceNode def) {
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
    * Stores the new bound, refreshes irBound to match and clears irTypeCode. Example: changing the
    * bound from 10 to 20 makes the next type() call create a new TypeCode with bound 20 instead of
    * returning the cached one.
    */
   static void bound(IRSequenceNode def, int bound) {
      RWMutex mutex = IRUtil.getMutex(def);
      mutex.readLock();
      synchronized (def) {
         def._bound = bound;
         def.irBound = new Integer(bound);
         def.irTypeCode = null;
      }
      mutex.unlock();
   }

   /**
    * Converts the IDLType reference into the repository's own node with IRUtil.refToNode and
    * stores both forms, so the getter can return irType without converting back. A node that is
    * not a Type makes the cast throw ClassCastException, which is rethrown after the unlock.
    */
   static void element_type_def(IRSequenceNode def, org.omg.CORBA.IDLType irType) {
           RuntimeException r = null;
           IRRepositoryNode irRep = (IRRepositoryNode)def._repository;

           RWMutex mutex = IRUtil.getMutex(def);
           mutex.readLock();
           try {
              synchronized(def) {
                 def._type = (Type)IRUtil.refToNode(irRep, irType);
                 def.irElementType = irType;
                 def.irTypeCode = null;
              }
           }
           catch(RuntimeException ex) {
              r = ex;
           }
           catch(Throwable ex) {
              r = RepositoryDelegate._internalError;
           }
           finally {
              mutex.unlock();
           }
           if(r != null)
              throw r;
   }

   /**
    * When only the node is known, nodeToRef makes a reference for it and IDLTypeHelper.narrow
    * types it as IDLType; the result is then cached in irElementType.
    */
   static org.omg.CORBA.IDLType element_type_def(IRSequenceNode def) {
           RuntimeException r = null;
           org.omg.CORBA.IDLType retval = null;

           RWMutex mutex = IRUtil.getMutex(def);
           mutex.readLock();
           try {
                if ((retval = def.irElementType) == null) {
                        synchronized(def) {
                                if ((retval = def.irElementType) == null) {
                                        retval = IDLTypeHelper.narrow(IRUtil.nodeToRef((Node)def._type));
                                        def.irElementType = retval;
                                }
                        }
                }
           }
           catch(RuntimeException ex)
           {
                r = ex;
           }
           catch(Throwable ex)
           {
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
    * Asks the element's IDLType for its TypeCode. Nothing is cached at this level; the caching
    * happens in type().
    */
   static org.omg.CORBA.TypeCode element_type(IRSequenceNode def) {
      RuntimeException r = null;
      org.omg.CORBA.TypeCode retval = null;

      RWMutex mutex = IRUtil.getMutex(def);
      mutex.readLock();
      try {
            retval = element_type_def(def).type();
      }
      catch(RuntimeException ex)
      {
         r = ex;
      }
      catch(Throwable ex)
      {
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
}
