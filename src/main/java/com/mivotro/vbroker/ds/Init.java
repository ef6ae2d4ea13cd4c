/*
 * Registers two service resolvers with the ORB when it initialises: "DistributedService" resolves
 * to the DSUser built in init, and "LocationService" resolves to an agent object that is created
 * and activated on the root POA the first time it is asked for. Both resolvers share the one
 * DSUser, which getDSUser also returns and shutdown stops and clears, so init has to run before
 * either of those calls is useful.
 */
package com.mivotro.vbroker.ds;

import com.mivotro.vbroker.ObjLocation.Agent;
import com.mivotro.vbroker.ObjLocation.AgentHelper;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.INITIALIZE;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class Init implements ServiceLoader  { 
    
    private ORB _orb;
    private String [] _services =  { "LocationService"};
    private DSUser _ds;

    public Init() {
    }

    public void init_complete(org.omg.CORBA.ORB orb) {}

    public void init(org.omg.CORBA.ORB orb)
    {  
        try{                      
            // Assumes the ORB is this package's own ORB type; any other ORB causes a
            // ClassCastException, which the outer catch turns into INITIALIZE.
            _orb = (ORB) orb;
                                         
            _ds = new DSUser(_orb);

            ServiceResolverInterceptorManager rsiMan 
                = (ServiceResolverInterceptorManager)_orb.interceptorManager().get_manager("ServiceResolver");
   
            rsiMan.add("DistributedService", new ServiceResolverInterceptor() {
                    // Takes its own copy of the DSUser at registration, so clearing _ds in
                    // shutdown does not change what this resolver returns.
                    private DSUser user = _ds;
                        
                    public org.omg.CORBA.Object resolve(String id){
                        if (id.equals("DistributedService"))
                            return user;
                        else
                            return null;
                    }
                }
                       );
 
            rsiMan.add("LocationService", new ServiceResolverInterceptor() {
                    private Agent _agent;
 
                    public org.omg.CORBA.Object resolve(String id) {
                        if (id.equals("LocationService")){
                            // Double-checked creation: the outer test skips locking once the agent
                            // exists, and the inner test under the lock stops two threads from
                            // each activating a servant.
                            if (_agent == null){
                                synchronized (this) {
                                    if (_agent == null){
                                        try{
                                            POA root = POAHelper.narrow(_orb.resolve_initial_references("RootPOA"));
                                            // The POA manager is activated before the servant is
                                            // registered, so the reference handed out can take
                                            // requests at once.
                                            root.the_POAManager().activate();
                                            AgentImpl impl = new AgentImpl(_orb,_ds);
                                            root.activate_object(impl);
                                            _agent = AgentHelper.narrow(root.servant_to_reference(impl));   
                                        }
                                        catch(Exception ex){
                                            // If activation fails, _agent stays null, so a later
                                            // resolve call tries again.
                                            throw new INITIALIZE(ex.toString());
                                        }
                                    }
                                }
                            }
                            return _agent;         
                        }else
                            return null;
                    }
                }
                       );
        }catch(Exception ex){
            throw new INITIALIZE(ex.toString());
        }
    }
    
    public DSUser getDSUser() 
    {  
        return _ds;
    }

    public void shutdown(org.omg.CORBA.ORB orb) {
        // Stops the shared DSUser and drops this reference; the DistributedService resolver still
        // holds the copy it captured in init.
        _ds.shutdown();
        _ds = null;
    }
}
