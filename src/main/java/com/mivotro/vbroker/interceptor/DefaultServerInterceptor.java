/*
 * Implements every ServerRequestInterceptor callback as an empty method, so an instance changes
 * nothing at any point of a request, and a subclass can override just the callbacks it needs.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;

import org.omg.CORBA.Environment;

public class DefaultServerInterceptor implements ServerRequestInterceptor{

  public DefaultServerInterceptor() {

  }

  public void preinvoke(org.omg.CORBA.Object aTarget, String aOperation, ServiceContext[] aContextList, InputStream aInput, Closure aClosure){

  }

  /**
   * Leaves the reply's service-context list in the holder as it was.
   */
  public void postinvoke_premarshal(org.omg.CORBA.Object aTarget, ServiceContextListHolder aContextList, Environment aException, Closure aClosure){

  }

  public void postinvoke_postmarshal(org.omg.CORBA.Object aTarget, OutputStream aOutput, Closure aClosure){

  }

  public void exception_occurred(org.omg.CORBA.Object aTarget, Environment aException, Closure aClosure){

  }

}
