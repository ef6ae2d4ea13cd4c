/*
 * Local-object base for the extended IOR info interface; _ids() gives each caller a copy of its
 * two repository ids.
 */
package com.mivotro.vbroker.PortableInterceptor;

public abstract class _IORInfoExtLocalBase extends org.omg.CORBA.LocalObject implements com.mivotro.vbroker.PortableInterceptor.IORInfoExt {
    private String[] _type_ids = {"IDL:mivotro.com/PortableInterceptorExt/IORInfoExt:1.0","IDL:omg.org/PortableInterceptor/IORInfo:1.0"};

public String[] _ids()
{
	return (String[]) _type_ids.clone();
}
}
