/*
 * Declares four client-side callbacks: preinvoke_premarshal gets the outgoing service-context list
 * in a holder, preinvoke_postmarshal sees the marshalled output stream, postinvoke gets the
 * reply's contexts, input stream and exception environment, and exception_occurred gets the
 * environment alone.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;

import org.omg.CORBA.Environment;
import org.omg.CORBA.portable.IDLEntity;

public interface ClientRequestInterceptor extends IDLEntity{

  public void preinvoke_premarshal(org.omg.CORBA.Object aTarget, String aOperation, ServiceContextListHolder aContextList, Closure aClosure);

  public void preinvoke_postmarshal(org.omg.CORBA.Object aTarget, OutputStream aOutput, Closure aClosure);

  public void postinvoke(org.omg.CORBA.Object aTarget, ServiceContext[] aContextList, InputStream aInput, Environment aException, Closure aClosure);

  public void exception_occurred(org.omg.CORBA.Object aTarget, Environment aException, Closure aClosure);

}
