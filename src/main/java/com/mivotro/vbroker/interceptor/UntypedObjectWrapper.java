/*
 * Declares a wrapper whose pre_method and post_method receive the method name, the target object
 * and a Closure, and post_method also receives the call's Environment.
 */
package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.Environment;
import org.omg.CORBA.portable.IDLEntity;

public
interface UntypedObjectWrapper
extends IDLEntity
{
  
	public void pre_method(String methodName,org.omg.CORBA.Object target,Closure closure);



    public void post_method (String methodName, 
			     org.omg.CORBA.Object target,
			     Environment environment,
			     Closure closure);

}
