package com.mivotro.vbroker.PortableInterceptor;

/**
 * The ORB as seen by the portable interceptor support; com.mivotro.vbroker.orb.ORB implements it.
 */
public interface ORB {
}
