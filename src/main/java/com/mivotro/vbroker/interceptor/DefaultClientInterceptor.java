/*
 * Implements every ClientRequestInterceptor callback as an empty method, so an instance changes
 * nothing at any point of a request, and a subclass can override just the callbacks it needs.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;

import org.omg.CORBA.Environment;

public class DefaultClientInterceptor implements ClientRequestInterceptor{

  public DefaultClientInterceptor(){

  }

  /**
   * Leaves the service-context list in the holder as it was.
   */
  public void preinvoke_premarshal(org.omg.CORBA.Object aTarget, String aOperation, ServiceContextListHolder aContextList, Closure aClosure){

  }

  public void preinvoke_postmarshal(org.omg.CORBA.Object aTarget, OutputStream aOutput, Closure aClosure){

  }

  public void postinvoke(org.omg.CORBA.Object aTarget, ServiceContext[] aContextList, InputStream aInput, Environment aException, Closure aClosure){

  }

  public void exception_occurred(org.omg.CORBA.Object aTarget, Environment aException, Closure aClosure){

  }

}
