/*
 * A CORBA user exception with one string field, real_exception_reason. Each constructor builds the
 * message from the repository id in OperationFailedHelper, optionally followed by a space and
 * extra text. toString and equals cover only real_exception_reason.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class OperationFailed extends org.omg.CORBA.UserException
{
		
	public String real_exception_reason;

	
	public OperationFailed()
	{
	    super(OperationFailedHelper.id());
	}
	
	public OperationFailed(String real_exception_reason)
	{
	    this();
	    this.real_exception_reason = real_exception_reason;
	}
	
	/**
	 * The message becomes the id followed by a space and __why. For example, __why "timeout"
	 * yields the id plus " timeout". __why itself is not stored in any field.
	 */
	public OperationFailed(String __why,java.lang.String real_exception_reason)
	{
	    super(OperationFailedHelper.id() + " " + __why);
	    this.real_exception_reason = real_exception_reason;
	}
	
	public String toString()
	{
	    StringBuffer _str = new StringBuffer("exception com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed {");
	    
	    	    
	    _str.append("\n");
	    
	    _str.append("java.lang.String real_exception_reason=" );
	    _str.append( ( real_exception_reason == null) ? null : ('"' + real_exception_reason + '"'));
	    _str.append("\n");
	    
	    
	    _str.append("}");
	    return _str.toString();
	}
	
		
	/**
	 * Equality compares only real_exception_reason, with null equal to null. The inherited message
	 * plays no part.
	 */
	public boolean equals(Object value) 
	{
	    if( this == value )
		return true;
	    if( value == null )
		return false;
	    
	    if (value instanceof com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed)
	    {
		com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed that = (com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed) value;
		boolean _result = true;
		
		_result = (this.real_exception_reason == that.real_exception_reason) ||
		    (this.real_exception_reason != null && that.real_exception_reason != null && this.real_exception_reason.equals(that.real_exception_reason));
		return _result;
	    }
	    else
		return false;
	}
	
    
    
}
