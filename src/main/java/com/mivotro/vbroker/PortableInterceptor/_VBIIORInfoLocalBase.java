/*
 * Local-object base for the IOR info interface; _ids() returns a copy of its three repository ids,
 * most derived first.
 */
package com.mivotro.vbroker.PortableInterceptor;

public abstract class _VBIIORInfoLocalBase extends org.omg.CORBA.LocalObject implements com.mivotro.vbroker.PortableInterceptor.VBIIORInfo {
    private String[] _type_ids = {"IDL:mivotro.com/PortableInterceptorPrivate/VBIIORInfo:1.0","IDL:mivotro.com/PortableInterceptorExt/IORInfoExt:1.0","IDL:omg.org/PortableInterceptor/IORInfo:1.0"};

public String[] _ids()
{
	return (String[]) _type_ids.clone();
}
}
