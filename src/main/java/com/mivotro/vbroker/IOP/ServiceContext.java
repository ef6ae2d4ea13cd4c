/*
 * Struct pairing a service id with its raw octet data, with a readable toString and a
 * field-by-field equals. Both methods guard against recursion with a per-instance table keyed by
 * thread. A thread's first visit records itself, and a nested visit on the same thread
 * short-circuits instead of descending again. The entry is removed once the visit finishes
 * normally.
 */
package com.mivotro.vbroker.IOP;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

public final class ServiceContext 
    implements IDLEntity 
{

 /*
  * Constructors
  */

  public ServiceContext () {
  }

  /**
   * The array is stored as given, not copied, so later changes made by the caller show through.
   */
  public ServiceContext (int context_id, byte[] context_data) {
        this.context_id = context_id;
        this.context_data = context_data;
  }

  /*
   * Public Fields
   */

  public int context_id;
  public byte[] context_data;

    /* print */    
    private transient Hashtable _printMap = null;
    public String toString(){
    
    	StringBuffer sb = new StringBuffer("struct com.mivotro.vbroker.IOP.ServiceContext {");
    	Thread thisThread = Thread.currentThread();
    	boolean initializer = false;
    	// Double-checked creation of the table. The thread that creates it skips the recursion
    	// test, since nothing can be in the table yet.
    	if(_printMap == null){
            synchronized(this){
                if(_printMap == null){
                    initializer = true;
                    _printMap = new Hashtable();
                }
            }
    	}
    	// A thread that is already printing this object appends an elided "...}" instead of
    	// looping.
    	if((initializer == false) &&(_printMap.get(thisThread) != null)){
            sb.append("...}");
            return sb.toString();
    	}
    	_printMap.put(thisThread, this);
    	sb.append("\n");
    
    	sb.append("int context_id="); 
    	
    	sb.append(context_id);
    
    	sb.append(","); 
            sb.append("\n");
    	sb.append("byte[] context_data="); 
    	
    	sb.append("{");
    	// A null array prints as {null}. Otherwise the bytes print as signed decimals, for example
    	// {1,-1} for 0x01, 0xFF.
    	if(context_data == null){ 
            sb.append(context_data);
    	}
    	else{
            for(int i1 = 0; i1 < context_data.length; i1++){
                sb.append(context_data[i1]);
                if((i1) < (context_data.length-1)){
                    sb.append(",");
                }
            }
    	}
    	sb.append("}");
    
            sb.append("\n");
    	
    	_printMap.remove(thisThread);
    	sb.append("}");
    	return(sb.toString());
    
    }
    /* equals */
    private transient Hashtable _cmpMap = null;
    public boolean equals(Object o){
            if(this == o) return true;
    	if(o == null) return false;
            Thread thisThread = Thread.currentThread();
    	boolean initializer = false;
    	if(_cmpMap == null){
            synchronized(this){
                if(_cmpMap == null){
                    initializer = true;
                    _cmpMap = new Hashtable();
                }
            }
    	}
    	// On reentry from the same thread, the comparison already in progress decides the result:
    	// o counts as equal only if it is the object being compared.
    	if(initializer == false){
            Object other = _cmpMap.get(thisThread);
            if(other != null) return (o == other);
    	}
    	if(o instanceof ServiceContext){
            _cmpMap.put(thisThread, o);
            ServiceContext another = (ServiceContext) o;
            boolean result = true;
            result = (context_id == another.context_id);
    
            if(result){
                // Null arrays match only each other. Non-null arrays must first have equal length;
                // for example, {1,2} against {1,2,3} is false without comparing any bytes.
                result = (context_data == null || another.context_data == null)
                    ? (context_data == another.context_data)
                    : (context_data.length == another.context_data.length);
            }
    
            if(result && context_data != null){
                // Stops at the first differing byte.
                for(int i=0; (result == true) &&(i < context_data.length); i++){
                    result = (context_data[i] == another.context_data[i]);
                }
            }
    
            _cmpMap.remove(thisThread);
            return result;
    	}
            return false;
    }
}
