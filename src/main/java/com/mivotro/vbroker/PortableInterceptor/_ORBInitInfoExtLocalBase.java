/*
 * Local-object base for the extended ORB init info interface; _ids() returns a fresh copy of its
 * two repository ids.
 */
package com.mivotro.vbroker.PortableInterceptor;

public abstract class _ORBInitInfoExtLocalBase extends org.omg.CORBA.LocalObject implements com.mivotro.vbroker.PortableInterceptor.ORBInitInfoExt {
    private String[] _type_ids = {"IDL:mivotro.com/PortableInterceptorPrivate/ORBInitInfoExt:1.0","IDL:omg.org/PortableInterceptor/ORBInitInfo:1.0"};

public String[] _ids()
{
	return (String[]) _type_ids.clone();
}
}
