package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.InterceptorExt.GlobalIORCreationInterceptorManager;
import com.mivotro.vbroker.interceptor.AOMInterceptorManager;
import com.mivotro.vbroker.interceptor.IORInterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;

/**
 * The interceptor managers scoped to one POA. POA life cycle interceptors receive it at creation
 * and add the POA's server request, IOR creation and active object interceptors through it.
 */
class POAInterceptorControl implements InterceptorManagerControl
{
	ServerInterceptorManager serverInterceptor;
	IORInterceptorManager iorInterceptor = new IORInterceptorManager();
	AOMInterceptorManager aomInterceptor = new AOMInterceptorManager();
	GlobalIORCreationInterceptorManager globalIORInterceptorManager;

	POAInterceptorControl(ORB orb)
	{
		serverInterceptor = new ServerInterceptorManager(orb);
		// Taken from the ORB-wide manager rather than created here like the other three, so it is
		// shared beyond this POA.
		globalIORInterceptorManager = (GlobalIORCreationInterceptorManager)
			orb.interceptorManager().get_manager("GlobalIORCreation");
	}

	public InterceptorManager get_manager(String type)
	{
		if (type.equals("ServerRequest"))
			return serverInterceptor;
		if (type.equals("IORCreation"))
			return iorInterceptor;
		if (type.equals("ActiveObjectLifeCycle"))
			return aomInterceptor;
		// Any other name, including "GlobalIORCreation", is refused with BAD_PARAM; a null type
		// throws NullPointerException.
		throw new BAD_PARAM();
	}

	/**
	 * The global IOR creation manager is not destroyed here, because this POA did not create it.
	 */
	void destroy()
	{
		serverInterceptor.destroy();
		iorInterceptor.destroy();
		aomInterceptor.destroy();
	}
}
