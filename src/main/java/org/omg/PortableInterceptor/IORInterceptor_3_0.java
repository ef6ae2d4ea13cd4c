/*
 * Local IDL interface that also extends IORInterceptor, so its instances pass
 * IORInterceptorHelper.narrow as well.
 */
package org.omg.PortableInterceptor;

public interface IORInterceptor_3_0 extends org.omg.CORBA.LocalInterface, 
		IORInterceptor_3_0Operations, 
		org.omg.PortableInterceptor.IORInterceptor, 
		org.omg.CORBA.portable.IDLEntity
{
} // interface IORInterceptor_3_0
