/*
 * Pairs a request service context list with a reply service context list.
 */
package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.util.ServiceContextList;

public class PIContext {

    public ServiceContextList requestServiceContext;
    public ServiceContextList replyServiceContext;

}
