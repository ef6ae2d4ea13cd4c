package com.mivotro.vbroker.URLNaming;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.InterceptorExt.URLInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INV_OBJREF;

/**
 * Lets string_to_object take URLs that name a document holding a stringified IOR, such as http:
 * or file: URLs, by locating them through URLNaming. It also makes that resolver the
 * "URLNamingResolver" initial reference.
 */
public class URLInterceptorAdapter implements URLInterceptor {

	private ORB _orb;
	private ResolverImpl _resolver;

	public URLInterceptorAdapter(ORB orb) {
		_orb = orb;
		// One resolver serves both string_to_object lookups and the initial reference.
		_resolver = new ResolverImpl(orb);
		((ServiceResolverInterceptorManager) orb.interceptorManager().get_manager("ServiceResolver")).add(
			"URLNamingResolver", new ServiceResolverInterceptor() {
				public org.omg.CORBA.Object resolve(String id) {
					// Any other id gives null, so this resolver answers that one name only.
					if (id.equals("URLNamingResolver"))
						return _resolver;
					return null;
				}
			});
	}

	/**
	 * A string that is no URL this resolver can read gives null, so the caller may try other
	 * forms; a URL that is read but holds no usable reference raises INV_OBJREF.
	 */
	public IORValue resolve(String url) {
		org.omg.CORBA.Object obj;
		try {
			obj = _resolver.locate(url);
		} catch (InvalidURL invalidurl) {
			// Not a URL this resolver handles, so null lets the caller try other string forms
			// instead of failing.
			return null;
		} catch (ReqFailure reqfailure) {
			// The URLNaming user exceptions are mapped to CORBA system exceptions because resolve
			// declares no checked ones.
			throw new INV_OBJREF("Invalid object ref returned by URL resolver: " + reqfailure);
		} catch (CommFailure commfailure) {
			throw new COMM_FAILURE("Http-server communication problem: " + commfailure);
		}
		// A located null is passed back as null rather than an IOR.
		if (obj == null)
			return null;
		return _orb.objectToIor(obj);
	}
}
