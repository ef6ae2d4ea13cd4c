/*
 * Collects what ORB initializers register and later hands it to the ORB: interceptors of three
 * kinds, policy factories and slot ids. Registration calls append to per-kind vectors and check
 * non-empty names against per-kind tables. Policy factories go both into an IntMap and to the
 * ORB's PolicyCreation manager. Once set_invalid has been called, every ORBInitInfo operation
 * throws BAD_INV_ORDER, but the get_* accessors and destroy still work. The get_*_interceptors
 * methods freeze each list into a cached array on first call, and destroy calls destroy on the
 * interceptors in those arrays before dropping all tables.
 */
package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.InterceptorExt.PolicyInterceptorManagerExt;
import com.mivotro.vbroker.interceptor.InvalidPolicyInterceptorTypes;
import com.mivotro.vbroker.util.IntMap;
import com.mivotro.vbroker.util.UnGuardedHashtable;
import com.mivotro.vbroker.util.UnGuardedVector;

import java.util.Enumeration;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.LocalObject;
import org.omg.IOP.CodecFactory;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.IORInterceptor;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName;
import org.omg.PortableInterceptor.ORBInitInfoPackage.InvalidName;
import org.omg.PortableInterceptor.PolicyFactory;
import org.omg.PortableInterceptor.ServerRequestInterceptor;

public class ORBInitInfoImpl 
    extends LocalObject 
    implements ORBInitInfo 
{  
    protected org.omg.CORBA.ORB _orb = null;
     
    /**
     * Used as sets of registered non-empty names, each name stored as both key and value; unnamed
     * interceptors are not recorded here.
     */
    private UnGuardedHashtable _client_interceptor_names = null;
    private UnGuardedHashtable _server_interceptor_names = null;
    private UnGuardedHashtable _ior_interceptor_names = null;
    /**
     * Keep interceptors in registration order, which is the order of the arrays returned by the
     * get_* methods.
     */
    private UnGuardedVector _client_interceptors = null;
    private UnGuardedVector _server_interceptors = null;
    private UnGuardedVector _ior_interceptors = null;
    private IntMap _policy_factories = null;

    private PolicyInterceptorManagerExt _policyCreator = null;

    /**
     * Cached arrays built on the first get_* call; null until then and again after destroy.
     */
    private ClientRequestInterceptor client_merged[] = null;
    private ServerRequestInterceptor server_merged[] = null;
    private IORInterceptor ior_merged[] = null;

    /**
     * Number of slot ids handed out so far, which is also the next id to return.
     */
    protected int _slot_count = 0;

    /**
     * Set directly by the creator and returned as-is by arguments().
     */
    public String[] arguments;
    protected boolean _invalid = false;

    public ORBInitInfoImpl(org.omg.CORBA.ORB orb)
    {
	_orb = orb;
    	_client_interceptor_names = new UnGuardedHashtable();
    	_server_interceptor_names = new UnGuardedHashtable();
    	_ior_interceptor_names = new UnGuardedHashtable();
    	_client_interceptors = new UnGuardedVector();
    	_server_interceptors = new UnGuardedVector();
    	_ior_interceptors = new UnGuardedVector();
	_policy_factories = new IntMap();

	// The cast fails construction if the ORB is not the vbroker ORB or the PolicyCreation manager
	// is of another type.
	_policyCreator = (PolicyInterceptorManagerExt)
	    ((com.mivotro.vbroker.orb.ORB)_orb).interceptorManager().get_manager("PolicyCreation");
    }

    public void set_invalid()
    { 
	_invalid = true;	
    }

    public ClientRequestInterceptor[] get_client_interceptors()
    {
    	// Built once: interceptors added after the first call are not in the returned array, and
    	// the same array object is returned every time.
    	if (client_merged == null) {
	    client_merged = 
		new ClientRequestInterceptor[_client_interceptors.size()];
	    for (int i=0; i<_client_interceptors.size(); i++)
	    	client_merged[i] = (ClientRequestInterceptor)
                    _client_interceptors.elementAt(i);
    	 
    	}
    	return client_merged;
    }

    public ServerRequestInterceptor[] get_server_interceptors()
    {
    	if (server_merged == null) {
	    server_merged =
		new ServerRequestInterceptor[_server_interceptors.size()];
	    for (int i=0; i<_server_interceptors.size(); i++)
	    	server_merged[i] = (ServerRequestInterceptor)
                    _server_interceptors.elementAt(i);
    	 
    	}
    	return server_merged;
    }

    public IORInterceptor[] get_ior_interceptors()
    {
    	if (ior_merged == null) {
	    ior_merged =
		new IORInterceptor[_ior_interceptors.size()];
	    for (int i=0; i<_ior_interceptors.size(); i++)
	    	ior_merged[i] = (IORInterceptor)
                    _ior_interceptors.elementAt(i);
    	 
    	}
    	return ior_merged;
    }

    public PolicyFactory[] get_policy_factories()
    { 
	// Returns null, not an empty array, when nothing is registered; otherwise a new array in the
	// IntMap's enumeration order.
	if (_policy_factories.size()==0)
	    return null;
	PolicyFactory []factories=new PolicyFactory[_policy_factories.size()];
	Enumeration e=_policy_factories.elements();
	for (int i=0;i<_policy_factories.size();i++)
	{
	    factories[i]=(PolicyFactory)e.nextElement();
	}
	return factories;
    }

    /**
     * Returns the live map, so changes made through it affect later lookups and
     * get_policy_factories.
     */
    public IntMap get_policy_factories_map()
    {  
	return _policy_factories;   
    }
 
    public String orb_id()
    {
	if (_invalid)
	    throw new BAD_INV_ORDER("ORBInitInfo not valid",
				    1330446336,
				    CompletionStatus.COMPLETED_NO);
	// Reads the ORBid property, giving an empty string when it is unset.
	return ((com.mivotro.vbroker.orb.ORB)this._orb).getPropertyManager().getString("ORBid","");
    }

    public String[] arguments() 
    {
	if (_invalid)
	    throw new BAD_INV_ORDER("ORBInitInfo not valid",
				    1330446336,
				    CompletionStatus.COMPLETED_NO);
	return arguments; 
    }

    public CodecFactory codec_factory()
    {
	if (_invalid)
	    throw new BAD_INV_ORDER("ORBInitInfo not valid",
				    1330446336,
				    CompletionStatus.COMPLETED_NO);
	try {
	    return (CodecFactory)
		_orb.resolve_initial_references("CodecFactory");
	} catch(Exception e) {
	    // Any failure, including an InvalidName for the CodecFactory id, is reported as
	    // INITIALIZE.
	    throw new INITIALIZE("Cannot get reference to CodecFactory");
	}
    }


    public void register_initial_reference(String id,
				    org.omg.CORBA.Object obj)
	throws InvalidName
    {
	if (_invalid)
	    throw new BAD_INV_ORDER("ORBInitInfo not valid",
				    1330446336,
				    CompletionStatus.COMPLETED_NO);
	try {
	    ((com.mivotro.vbroker.orb.ORB)_orb).register_initial_reference(id, obj);
	} catch (org.omg.CORBA.ORBPackage.InvalidName ex) {
	    // Converts the ORB's InvalidName into the ORBInitInfo variant the interface declares.
	    throw new InvalidName();
	}
    }

    public org.omg.CORBA.Object resolve_initial_references(String id)
	throws InvalidName
    {
	if (_invalid)
   	    throw new BAD_INV_ORDER("ORBInitInfo not valid",
				    1330446336,
				    CompletionStatus.COMPLETED_NO);
	try {	    
	    return _orb.resolve_initial_references(id);
	} catch (org.omg.CORBA.ORBPackage.InvalidName ex) {
	    throw new InvalidName();
	}
    }

    public void add_client_request_interceptor(ClientRequestInterceptor in)
	throws DuplicateName 
    {
	if (_invalid)
    	    throw new BAD_INV_ORDER("ORBInitInfo not valid",
				    1330446336,
				    CompletionStatus.COMPLETED_NO);
    	// A null name is reported as DuplicateName, not BAD_PARAM.
    	if (in.name() == null) 
	    throw new DuplicateName("Interceptor name cannot " +
				    "be null","");
    	// An empty name marks an anonymous interceptor: any number may be added and no name check
    	// is made.
    	if (in.name().equals("")) 
	    _client_interceptors.addElement(in);
    	else {
	    // A second interceptor with the same non-empty name is refused and the list is left
	    // unchanged.
	    if (_client_interceptor_names.containsKey(in.name())) 
		throw new DuplicateName("Interceptor \"" + 
					in.name() + 
					"\" already registered","");
	    _client_interceptor_names.put(in.name(),in.name());
	    _client_interceptors.addElement(in);
    	}
    }
 
    public void add_server_request_interceptor(ServerRequestInterceptor in)
	throws DuplicateName 
    {
	if (_invalid)
    	    throw new BAD_INV_ORDER("ORBInitInfo not valid",
				    1330446336,
				    CompletionStatus.COMPLETED_NO);
    	if (in.name() == null) 
	    throw new DuplicateName("Interceptor name cannot " +
				    "be null","");
    	if (in.name().equals("")) 
	    _server_interceptors.addElement(in);
    	else {
	    if (_server_interceptor_names.containsKey(in.name())) 
		throw new DuplicateName("Interceptor \"" + 
					in.name() + 
					"\" already registered","");
	    _server_interceptor_names.put(in.name(),in.name());
	    _server_interceptors.addElement(in);
    	}
    }
 
    public void add_ior_interceptor(IORInterceptor in)
	throws DuplicateName 
    {
	if (_invalid)
    	    throw new BAD_INV_ORDER("ORBInitInfo not valid",
				    1330446336,
				    CompletionStatus.COMPLETED_NO);
    	if (in.name() == null) 
	    throw new DuplicateName("Interceptor name cannot " +
				    "be null","");
    	if (in.name().equals("")) 
	    _ior_interceptors.addElement(in);
    	else {
	    if (_ior_interceptor_names.containsKey(in.name())) 
		throw new DuplicateName("Interceptor \"" + 
					in.name() + 
					"\" already registered","");
	    _ior_interceptor_names.put(in.name(),in.name());
	    _ior_interceptors.addElement(in);
    	}
    }

    public int allocate_slot_id()
    {
	if (_invalid)
    	    throw new BAD_INV_ORDER("ORBInitInfo not valid",
				    1330446336,
				    CompletionStatus.COMPLETED_NO);
	
	// Post-increment: the first call returns 0, the second 1, and so on.
	return _slot_count++;
    }

    public void register_policy_factory(int type, PolicyFactory factory)
    {
	if (_invalid)
    	    throw new BAD_INV_ORDER("ORBInitInfo not valid",
				    1330446336,
				    CompletionStatus.COMPLETED_NO);
	// The duplicate check runs before the null check, so a null factory for an already used type
	// gets BAD_INV_ORDER rather than BAD_PARAM.
	if (_policy_factories.containsKey(type))
	    throw new BAD_INV_ORDER("Policy factory already registered",
				    1330446352,
				    CompletionStatus.COMPLETED_NO);
	if (factory == null) throw new BAD_PARAM("Policy factory is null");
	_policy_factories.put(type,factory);
	try {
	    // Also registers a wrapper with the PolicyCreation manager; its rejection is reported with
	    // the same BAD_INV_ORDER as a duplicate type.
	    _policyCreator.add(new PolicyFactoryWrapper(type, factory));
	} catch (InvalidPolicyInterceptorTypes ex) {
	    throw new BAD_INV_ORDER("Policy factory already registered",
				    1330446352,
				    CompletionStatus.COMPLETED_NO);
	}
    }
    
    public void destroy()
    {
	// Only interceptors in the cached arrays get destroy(); if a get_* method was never called for
	// a kind, its interceptors are dropped without it.
	if (client_merged != null) {
	    for (int i=0 ; i<client_merged.length ; i++) {
		client_merged[i].destroy();
		client_merged[i] = null;
	    }
	    client_merged = null;
	}

	if (server_merged != null) {
	    for (int i=0 ; i<server_merged.length ; i++) {
		server_merged[i].destroy();
		server_merged[i] = null;
	    }
	    server_merged = null;
	}

	if (ior_merged != null) {
	    for (int i=0; i<ior_merged.length; i++) {
		ior_merged[i].destroy();
		ior_merged[i] = null;
	    }
	    ior_merged = null;
	}
	
	// After this the tables are null, so a later registration or get_* call throws
	// NullPointerException; destroy must be the last call.
	_client_interceptor_names = null;
	_client_interceptors = null;
	_server_interceptor_names = null;
	_server_interceptors = null;
	_ior_interceptor_names = null;
	_ior_interceptors = null;
	_policy_factories = null;
    }
}
