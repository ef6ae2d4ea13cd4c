/*
 * Acts as the listener for the servlet transport. The constructor appends an HIOP component with
 * this listener's path and port to the server engine's IIOP profile. It also registers a resolver
 * so that the name "ServletListener" returns this object. accept() builds a new
 * ProtocolAdapterImpl on the engine for each call, while accept(long) blocks until destroy and
 * then throws COMM_FAILURE.
 */
package com.mivotro.vbroker.HIOP.servlets;

import com.mivotro.vbroker.HIOP.ComponentImpl;
import com.mivotro.vbroker.HIOP.ComponentValue;
import com.mivotro.vbroker.HIOP.ProtocolAdapterImpl;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.ProtocolEngine.Listener;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;

/**
* ServletListener is a wrapper for the servlet engine.
*
*/
public class ServletListener extends PseudoObject implements Listener
{
    protected ORB _orb;
    protected int _port;
    protected String _path = "";
    /**
     * Set by destroy under this object's monitor, and waited on by accept(long).
     */
    protected boolean _shutdown;
    protected ServerConnectionManager _scm;


    public int getPort()
    { return _port; }

    public void setPort(int port)
    { _port= port; }

    /**
     * Strips one leading slash, so "/orb" becomes "orb". Null, empty and the literal "null" leave
     * the current path unchanged.
     */
    public void setPath(String path)
    { 

        if (path!= null && !path.equals("") && !path.equals("null"))
        {
            if (path.startsWith("/")){            
                _path= path.substring(1);
            }
            else{
                _path = path;
            }
        }
    }

    public String getPath()
    { return _path; }


    ServletListener(final ORB orb, ServerConnectionManager scm, String cid)
    {
        _orb = orb;
        _scm = scm;

        PropertyManager pm = _orb.getPropertyManager();

        pm.registerOwner(this, cid+"port", (short)1);
        pm.registerOwner(this, cid+"path", (short)1);

        ComponentValue compval = new ComponentImpl(orb);

        // The component copies _path and _port as they are at this point, so a later setPath or
        // setPort does not change it.
        compval.path= _path;
        compval.port= _port;
        compval.reserved= 0;
        
        ServerEngine eng = scm.getEngine();
        ProfileBodyValue bval;

        // Append the HIOP component to the engine's IIOP profile.
        try {
            // Replaces the profile's components array with a copy one element longer, with the new
            // component at the end. A profile that is not a ProfileBodyValue gives BAD_PARAM
            // naming the engine.
            bval = (ProfileBodyValue)eng.profile();
            com.mivotro.vbroker.IOP.ComponentValue[] components = 
                new com.mivotro.vbroker.IOP.ComponentValue[bval.components.length + 1];
            System.arraycopy(bval.components, 0, components, 0, bval.components.length);
            components[bval.components.length] = compval;
            bval.components = components;
        }
        catch( ClassCastException e ) 
        {
            throw new BAD_PARAM("Invalid profile listener in SE["+
                                eng.getName() + "].");
        }

        // Make this listener resolvable under the name "ServletListener"
        ServiceResolverInterceptorManager resolve =  
            (ServiceResolverInterceptorManager)orb.
            interceptorManager().get_manager("ServiceResolver");

        // Returns this listener only for the exact name "ServletListener", and null for any other
        // name.
        resolve.add("ServletListener", new ServiceResolverInterceptor () {
            public org.omg.CORBA.Object resolve(String name) {
                if( name.equals("ServletListener") )
                    return ServletListener.this;
                else
                    return null;
            }
        });

        if( _orb.debug )
            _orb.println(cid + " has been started at " +
                         eng.getHostName() + ":" + _port +
                         "/" + _path);
    }

    public void destroy()
    {
        synchronized( this ) { _shutdown = true; notifyAll(); }
    }

    /**
     * The timeout is not used. The thread waits until destroy sets _shutdown and wakes it,
     * interrupts are swallowed, and the only way out is the COMM_FAILURE throw.
     */
    public ProtocolAdapter accept(long millisec) 
    {
        synchronized( this )
        {
            while( !_shutdown )
            {
                try { wait();} catch( InterruptedException e ) {}
            }
        }
        throw new COMM_FAILURE();
    }

    /**
     * Each call builds a new adapter bound to the connection manager's engine.
     */
    public ProtocolAdapter accept()
    { return new ProtocolAdapterImpl(_orb, _scm.getEngine()); }

    public String transport()
    { return "servlet"; }
}
