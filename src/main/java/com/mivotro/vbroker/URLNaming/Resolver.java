package com.mivotro.vbroker.URLNaming;

/**
 * Operations a client uses to look up or publish an object reference under a URL; each failure is
 * reported through one of the declared user exceptions.
 */
public interface Resolver
	extends	 org.omg.CORBA.portable.IDLEntity
{

	// locate url and return the benchmark i.e. throw exception if
	// url not found
	org.omg.CORBA.Object locate(String url)
		throws InvalidURL, CommFailure, ReqFailure
	;

	// register url with a benchmark i.e. throw exception if url
	// exists and is registered
	void register_url(String url, org.omg.CORBA.Object benchmark)
		throws InvalidURL, CommFailure, ReqFailure, AlreadyExists
	;

  // force a registration for the specified url 
	void force_register_url(String url, org.omg.CORBA.Object benchmark)
    throws InvalidURL, CommFailure, ReqFailure
  ;

}
