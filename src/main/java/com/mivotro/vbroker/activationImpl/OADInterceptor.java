/*
 * Redirects incoming requests for objects managed by the activation daemon. Each request's
 * ObjectId is resolved through the OADImpl to an object reference, and a ForwardRequest carrying
 * that reference sends the client there. initialize must run before any request arrives, because
 * it sets the OADImpl and ORB the other methods use and registers this interceptor with the server
 * engine. Lookup failures are logged when verbose and end as OBJECT_NOT_EXIST. The post-invoke and
 * exception hooks do nothing.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.Busy;
import com.mivotro.vbroker.Activation.FailedToExecute;
import com.mivotro.vbroker.Activation.NotRegistered;
import com.mivotro.vbroker.Activation.NotResponding;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.ProtocolEngine.RequestInterceptor;
import com.mivotro.vbroker.ProtocolEngine.ServerEngineImpl;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.PersistentId;
import com.mivotro.vbroker.orb.ServiceId;

import org.omg.CORBA.Environment;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.PortableServer.ForwardRequest;

public class OADInterceptor implements RequestInterceptor {

	/**
	 * Created on the first getInstance call and returned on every later one.
	 */
	private static OADInterceptor _interceptor = null;

    private OADImpl _oad;
    private ORB     _orb;
    
    OADInterceptor()
    {
    }

   
    public void initialize (OADImpl oad, ORB orb)
    {
        _oad = oad;
        _orb = orb;
        ServerEngineImpl.addOADInterceptor (this);
        if (_oad._verbose)
	    System.out.println ("Completed construction of OAD's Location-Forwarder");
    }

    public void intercept_request (ObjectId id) throws ForwardRequest
    {
        if (_oad._verbose)
            System.out.println ("Received a request for ["+id+"]");
    
	// A null result covers failed lookups and ids naming the OAD itself; both are answered with
	// OBJECT_NOT_EXIST.
	org.omg.CORBA.Object objref = lookup_object (id);
        if(objref != null)
        {
            if (_oad._verbose)
            {
                System.out.println ("Interceptor: forwarding request to ["+objref+"]");
		System.out.println (_orb.object_to_string (objref));
            }
            // Throwing ForwardRequest is how the reply redirects the client to objref.
            throw new ForwardRequest(objref);
        }
	else
            throw new OBJECT_NOT_EXIST("Unknown ObjectId");
    }

    org.omg.CORBA.Object lookup_object (ObjectId id)
    {
   	String repid = null;
        String objname = null;
	byte []unnamed_id = null;
    
        // only persistent (0) and service (4) ids are supported
        if (id.type()==0)
        {
	    repid = ((PersistentId) id).repId ();
	    objname = ((PersistentId) id).objectName ();
            if (_oad._verbose)
                System.out.println ("OAD request for PERSISTENT object [" + repid + "/" + objname + "]");
        }
	else if (id.type()==4)
	{
	    // Service ids are looked up with "*" as the repository id, the service name as the object
	    // name, and the raw id bytes.
	    repid = "*";
	    objname = ((ServiceId) id).serviceName();
	    unnamed_id = id.id();
            if (_oad._verbose)
                System.out.println ("OAD request for SERVICE object [" + objname + "]");
	}
        else
        {
            if (_oad._verbose)
	        System.out.println ("Request with unexpected ObjectId: " + id);
	    throw new OBJECT_NOT_EXIST("Unknown ObjectId");
        }

        // A repository id containing both "Activation" and "OAD" is not looked up, so requests for
        // the OAD's own interface get null here.
        if ((repid!=null) && (!_isOAD(repid)))
        {
        try
        {
            if (_oad._verbose)
                System.out.println ("Lookup up implementation...");
	    // first, check to see if explicitly registered
	    if ((objname != null) && (!objname.equals("")))
	    {
	    	if (id.type()==4)
		    return _oad.lookup_service_implementation (repid, objname, -1, unnamed_id);
	    	else
		    return _oad.lookup_implementation (repid, objname, -1);
			}
	    else
	      	return _oad.lookup_interface (repid, -1);
        }
        catch (NotRegistered e)
	{
	    _logError ("Locate interceptor", e);
        }
        catch (NotResponding e)
        {
            _logError ("Locate interceptor", e);
        }
        catch (Busy e)
        {
            _logError ("Locate interceptor", e);
        }
        catch (FailedToExecute e)
        {
            _logError ("Locate interceptor", e);
        }
        }
        return null;
    }

    public void postinvoke_premarshal(org.omg.CORBA.Object obj,
      ServiceContextListHolder prc, Environment environment,
      Closure closure) {
    }

    public void postinvoke_postmarshal(org.omg.CORBA.Object obj,
    OutputStream st, Closure closure) {
    }

    public void exception_occurred(org.omg.CORBA.Object obj,
        Environment environment, Closure closure) {
    }

    private boolean _isOAD (String repid)
    {
        // A plain substring test, so "IDL:Activation/OAD:1.0" matches, as would any id holding
        // both words anywhere.
        return ( (repid.indexOf("Activation")>=0) 
              && (repid.indexOf("OAD")>=0) );
    }

    private void _logError (String msg, Exception e)
    {
        if (_oad._verbose)
            System.out.println (msg + " caught exception: " + e);
    }

	public static OADInterceptor getInstance() {
		if ( _interceptor == null ) {
			_interceptor = new OADInterceptor();
		} 
		return _interceptor;
	}

}
