package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.RepIdFunctions;

import org.omg.CORBA.Policy;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAPackage.InvalidPolicy;

/**
 * POA construction and the class loader switching done around each servant call.
 */
final class POAUtil
{
	private POAUtil() {}

	/**
	 * Creates the POA named name under parent, using the given manager and policies. An
	 * InvalidPolicy comes from the constructor.
	 */
	static POAImpl createPOAImpl(ORB orb, POAImpl parent, String name, POAManager manager, Policy[] policies)
		throws InvalidPolicy
	{
		// Every POA is a PSA, so the root POA that "RootPSA" resolves to (AdapterManager) narrows as one.
		return new com.borland.vbroker.notify.PSAImpl(orb, parent, name, manager, policies);
	}

	static ClassLoader getContextClassLoader()
	{
		return Thread.currentThread().getContextClassLoader();
	}

	/**
	 * Classes read from the request (value types, stubs) are loaded by the servant's loader while
	 * the servant runs. A class from the boot loader leaves everything as it is.
	 */
	static void setContextClassLoader(InputStream in, Class servantClass)
	{
		ClassLoader loader = servantClass.getClassLoader();
		if (loader == null)
			return;
		// Without a request stream the RepId and thread loaders are still switched.
		if (in != null)
			in.setClassLoader(loader);
		RepIdFunctions.setClassLoader(loader);
		// The old context loader is not kept here; getContextClassLoader and the ClassLoader
		// overload let a caller save it and restore it.
		Thread.currentThread().setContextClassLoader(loader);
	}

	static void setContextClassLoader(ClassLoader loader)
	{
		Thread.currentThread().setContextClassLoader(loader);
	}

	static void removeClassLoader()
	{
		// Drops the per-thread loader that setContextClassLoader registered with RepIdFunctions.
		RepIdFunctions.removeClassLoader(Thread.currentThread());
	}
}
