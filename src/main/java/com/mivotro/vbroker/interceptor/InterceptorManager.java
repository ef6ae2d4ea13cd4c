package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Base of every manager that InterceptorManagerControl.get_manager hands out; the kind of
 * interceptor each one takes is in its own interface.
 */
public interface InterceptorManager extends IDLEntity {
}
