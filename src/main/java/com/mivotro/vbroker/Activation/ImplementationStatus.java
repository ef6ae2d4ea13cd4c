/*
 * IDL struct that pairs a CreationImplDef with an array of ObjectStatus values. toString and
 * equals each keep a lazily created, transient Hashtable keyed by the current thread. The table
 * records the object in progress, so a call that comes back to this object on the same thread ends
 * early instead of recursing. Each method removes its thread's entry before returning normally.
 */
package com.mivotro.vbroker.Activation;

import com.mivotro.vbroker.extension.CreationImplDef;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

/**
 * com.mivotro.vbroker.Activation.ImplementationStatus
 */
public final class ImplementationStatus
       implements IDLEntity
{
        public com.mivotro.vbroker.extension.CreationImplDef
               impl;
        public com.mivotro.vbroker.Activation.ObjectStatus[]
               status;

        /**
         * Leaves both fields null; ImplementationStatusHelper.read fills them afterwards.
         */
        public ImplementationStatus()
        {
        }


        public ImplementationStatus
               (
                  com.mivotro.vbroker.extension.CreationImplDef _impl,
                  com.mivotro.vbroker.Activation.ObjectStatus[] _status
               )
        {
                this.impl = _impl;
                this.status = _status;
        }


    /**
     * Maps a thread to this object while that thread is inside toString; it is transient, so it is
     * never serialized.
     */
    private transient Hashtable _printMap = null;

    public String toString()
    {
      StringBuffer printValue = new StringBuffer("struct com.mivotro.vbroker.Activation.ImplementationStatus {");
      boolean mapCreated = false;
      Thread curThread = Thread.currentThread();
      // Only the thread that creates the map sets mapCreated, so that thread skips the cycle check
      // on its first pass.
      if(_printMap == null) {
        synchronized(this) {
          if(_printMap == null) {
            mapCreated = true;
            _printMap = new Hashtable();
          }
        }
      }
      // A hit means this thread is already printing this object further up the stack, so the text
      // is cut to "...}" to stop the cycle.
      if(mapCreated == false && _printMap.get(curThread) != null) {
        printValue.append("...}");
        return printValue.toString();
      } else {
        _printMap.put(curThread, this);
      }

      printValue.append("\n");
      printValue.append("com.mivotro.vbroker.extension.CreationImplDef impl=");
      printValue.append(impl);
      printValue.append(",\n");
      printValue.append("com.mivotro.vbroker.Activation.ObjectStatus[] status=");
      printValue.append("{");
      // A null array prints as "{null}".
      if(status == null){
         printValue.append( status);
      }
      else{
          // Commas go only between elements, so two statuses a and b print as "{a,b}".
          for(int i1 = 0; i1 < status.length; i1++){
          printValue.append(status[i1]);
          if(i1 < status.length - 1) {
        printValue.append(",");
          }
      }
      }
      printValue.append("}");

      printValue.append("\n");
      // Clearing the entry lets a later toString call on this thread print the full contents
      // again.
      _printMap.remove(curThread);
      printValue.append("}");

      return printValue.toString();
    }

    /**
     * Holds, for each thread, the object that this instance is currently being compared with.
     */
    private transient Hashtable _cmpMap = null;

    public boolean equals(Object obj)
    {
      if(this == obj) {
        return true;
      }

      if(obj == null) {
        return false;
      }

      Thread curThread = Thread.currentThread();
      boolean mapCreated = false;
      if(_cmpMap == null) {
        synchronized(this) {
          if(_cmpMap == null) {
            mapCreated = true;
            _cmpMap = new Hashtable();
          }
        }
      }
      // A thread already comparing this object answers by reference against the recorded object,
      // which cuts off recursion through cyclic fields.
      if (mapCreated == false){
        Object curCmp = _cmpMap.get(curThread);
        if(curCmp != null)
          return (obj == curCmp);
      }

      if (!(obj instanceof ImplementationStatus)) {
        return false;
      }else {
        // Recorded before the fields are compared, so nested calls back into this equals see it.
        _cmpMap.put(curThread, obj);
      }

      com.mivotro.vbroker.Activation.ImplementationStatus other =
        (com.mivotro.vbroker.Activation.ImplementationStatus)obj;
      boolean result = true;
      // The impl fields match if both are null, are the same reference, or are non-null and
      // equals.
      result = this.impl == other.impl ||
          (this.impl != null && other.impl != null &&
        this.impl.equals(other.impl));
      // Elements are compared only when the lengths match, pairwise with the same rule as impl,
      // and the loop stops at the first mismatch.
      result = result && this.status.length == other.status.length;
      if(result)
      for(int i0 = 0 ;result && i0 < status.length ; i0++){
         result = this.status[i0] == other.status[i0] ||
        (this.status[i0] != null && other.status[i0] != null &&
        this.status[i0].equals(other.status[i0]));
       }

      _cmpMap.remove(curThread);
      return result;
    }

}// class ImplementationStatus
