package com.mivotro.vbroker.CORBA.portable;

import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptor;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;

/**
 * The server side of a request: besides creating the reply streams it carries the exception the
 * servant raised and the interceptors that see the reply.
 */
public interface ResponseHandler extends org.omg.CORBA.portable.ResponseHandler {

    /**
     * Stores the exception the servant raised, so that the reply and the interceptors can see it.
     */
    public void setException(Exception ex);

    /**
     * The closure and the target are passed along with the interceptor that sees the reply.
     */
    public void setInterceptor(ServerRequestInterceptor interceptor, Closure closure,
                               org.omg.CORBA.Object target);

    public void setInterceptorAdapters(ServerRequestInterceptorAdapter adapter);

    public void setVBIServerInfo(VBIServerRequestInfo info);

    /**
     * Returns the info set by setVBIServerInfo.
     */
    public VBIServerRequestInfo getVBIServerInfo();
}
