/*
 * Holds one operation description: a name, a parameter array and a result TypeCode. toString and
 * equals walk these fields, and each keeps a per-instance map keyed by Thread. When the walk
 * re-enters the same instance on the same thread, that map lets the method stop instead of
 * recursing without end.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class Operation implements org.omg.CORBA.portable.IDLEntity
{
		
	public String name;

	
	public Parameter[] params;

	
	public org.omg.CORBA.TypeCode result;
    
		
	/**
	 * name starts as an empty string, while params and result stay null.
	 */
	public Operation()
	{
	    name = "";
	}
	
		
	public Operation(String name, Parameter[] params, org.omg.CORBA.TypeCode result)
	{
	    this.name = name;
	    this.params = params;
	    this.result = result;
	}
	
	/**
	 * Records, per thread, that this instance is being printed. The map is created once on first
	 * use and kept; each call removes its own entry when it finishes.
	 */
	private transient java.util.Hashtable _printMap = null;
	
	public String toString()
	{
	    Thread _thr = Thread.currentThread();
	    boolean _toplevel = false;
	    
	    StringBuffer _str = new StringBuffer("struct com.mivotro.vbroker.ServerManager.ContainerPackage.Operation {");
	    
	    // Only the call that creates the map counts as top level and skips the re-entry check. A
	    // later call that finds an entry for its thread is already inside this instance's
	    // toString, so it prints "...}" rather than recursing.
	    if( _printMap == null ) {
		synchronized(this) {
		    if( _printMap == null ) {
			_printMap = new java.util.Hashtable();
			_toplevel = true;
		    }
		}
	    }
	    
	    if( _toplevel == false ) {
		if( _printMap.get(_thr) != null ) 
		    {
			_str.append("...}");
			return _str.toString();
		    }
	    }
	    
	    _printMap.put(_thr, this);
	    
	    _str.append("\n");
	    
	    _str.append("java.lang.String name=" );
	    // A non-null name is printed in quotes, and a null name as the bare word null.
	    _str.append( ( name == null) ? null : ('"' + name + '"'));
	    _str.append(",\n");
	    
	    _str.append("com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter[] params=" );
	    
	    _str.append("{");
		
		// A null array prints as "{null}"; otherwise the elements are joined with commas using
		// their own toString, so two parameters print as "{a,b}".
		if( params == null )
			_str.append(params);
		else
		{
		    for( int __i1 = 0; __i1 < params.length; __i1++ ) 
			{
			    _str.append(params[__i1]);
			    if( __i1 < params.length-1 )
				_str.append(",");
			}
		}
	    
	    _str.append("}");
	    _str.append(",\n");
	    
	    _str.append("org.omg.CORBA.TypeCode result=" );
	    _str.append(result);
	    _str.append("\n");
	    
	    
	    _printMap.remove(_thr);
	    
	    _str.append("}");
	    return _str.toString();
	}
	
	/**
	 * Holds, per thread, the object this instance is currently being compared against, so that a
	 * comparison which comes back around to this instance can be detected.
	 */
	private transient java.util.Hashtable _cmpMap = null;
	
	public boolean equals(Object value) 
	{
	    if( this == value )
		return true;
	    if( value == null )
		return false;
	    
	    Thread _thr = Thread.currentThread();
	    boolean _toplevel = false;
	    
	    if( _cmpMap == null ) {
		synchronized(this) {
		    if( _cmpMap == null ) {
			_cmpMap = new java.util.Hashtable();
			_toplevel = true;
		    }
		}
	    }
	    
	    // On re-entry from the same thread, the answer is reference identity with the object
	    // already under comparison, which ends the cycle.
	    if( _toplevel == false ) {
		Object _comp = _cmpMap.get(_thr);
		if( _comp != null )
		    return (value == _comp);
	    }
	    
	    if (value instanceof com.mivotro.vbroker.ServerManager.ContainerPackage.Operation)
	    {
		
		_cmpMap.put(_thr, value);
		
		com.mivotro.vbroker.ServerManager.ContainerPackage.Operation that = (com.mivotro.vbroker.ServerManager.ContainerPackage.Operation) value;
		boolean _result = true;
		
		// Fields match when they are the same reference or both non-null and equal, so two null
		// names count as equal.
		_result = (this.name == that.name) ||
		    (this.name != null && that.name != null && this.name.equals(that.name));
		if( _result ) {
		    // A null params array equals only another null array.
		    _result = (this.params == that.params) || (this.params != null && that.params != null && this.params.length == that.params.length);
		    
		    // The loop runs only while _result is still true, which by then guarantees that
		    // that.params is non-null and the same length, so indexing it is in range.
		    for(int _idx0 = 0; _result && this.params != null && _idx0 < this.params.length; _idx0++) {
			_result = (this.params[_idx0] == that.params[_idx0]) ||
			    (this.params[_idx0] != null && that.params[_idx0] != null && this.params[_idx0].equals(that.params[_idx0]));
		    }
		}
		if( _result ) {
		    _result = (this.result == that.result) ||
			(this.result != null && that.result != null && this.result.equals(that.result));
		}
		
		// The entry is removed before returning, so the next comparison on this thread starts from
		// a clean state.
		_cmpMap.remove(_thr);
		return _result;
	    }
	    else
		return false;
	}
}
