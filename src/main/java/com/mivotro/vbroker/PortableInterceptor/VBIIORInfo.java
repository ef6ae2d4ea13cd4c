package com.mivotro.vbroker.PortableInterceptor;

/**
 * The ORB's own view of IORInfoExt.
 */
public interface VBIIORInfo extends IORInfoExt {
}
