/*
 * Owns the object adapters of one ORB. It lazily builds two root POAs: one named "/" is served for
 * RootPOA and RootPSA, and one named "v" is served for VBRootPOA. It publishes them, plus POA
 * Current, through service resolvers registered in the constructor. Named BOA adapters start as
 * classes in a table and are swapped for initialized instances on the first BOA_init. Activation
 * and POA events go to every added registrar, and work goes to one thread pool shared by all
 * adapters.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.CORBA.BOA;
import com.mivotro.vbroker.IIOP.BiDirPolicyImpl;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.PolicyCreationInterceptorManager;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.Registrar;
import com.mivotro.vbroker.orb.Work;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.AdapterActivatorHelper;
import org.omg.PortableServer.Current;
import org.omg.PortableServer.ImplicitActivationPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAPackage.InvalidPolicy;

public class AdapterManager
{
    // reference to the ORB
    private ORB _orb;

    // adapters+names dictionary
    private Dictionary _adapters=new Hashtable();

    // registered activation records
    private Vector _registrars = new Vector();

    // thread pool (common for all adapters in this ORB)
    private AdapterManagerThreadPool _threadPool;

    // references to root POA's
    private POAImpl _rootPOA;
    private POAImpl _vbRootPOA;

    // poa current is lazy created singleton.
    private Current _poaCurrent = null;

    private Hashtable _persistentObjects = new Hashtable();

    /** default server engine */
    String _defaultSE;

    public void addWork(Work work) {
        _threadPool.doWork(work);
    }

    /**
     * Builds the root POA named "/" with no parent and no explicit manager, using implicit
     * activation and a BiDir policy of value 1; any creation failure surfaces as INTERNAL carrying
     * the original message.
     */
    private final void createRootPOA()
    {
	Policy policies[] = {new ImplicitActivationPolicyImpl(ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION), new BiDirPolicyImpl((short)1)};
	try {
	    _rootPOA = POAUtil.createPOAImpl(_orb, null, "/", null, policies);
	} catch(Exception e) {
	    if (_orb.debug) e.printStackTrace();
	    throw new INTERNAL(e.toString());
	}
    }    

    public POA createInternalPOA(String name, POA parent, POAManager manager, Policy policies[])
	throws InvalidPolicy {

	if (_orb == null)
	    throw new BAD_INV_ORDER("Operation invoked on an ORB being shutdown");

	if (parent == null)
	    throw new BAD_PARAM("Parent is null");
	// The parent is cast to POAImpl, so any other POA implementation fails here with
	// ClassCastException.
	return POAUtil.createPOAImpl(_orb, (POAImpl)parent, name, manager, policies);
    }

    public POA rootPOA()
    {
	if (_orb == null)
	    throw new BAD_INV_ORDER("Operation invoked on an ORB being shutdown");

	// Double-checked creation under this lock keeps concurrent first callers from building two
	// root POAs; the observer for vbroker.poa.logLevel is registered afterwards.
	if (_rootPOA == null) {
	    synchronized(this) {
		if (_rootPOA == null) createRootPOA();
	    }
            _orb.getPropertyManager().registerObserver(
                                         new POAImpl.PropertyHandler(),
                                         "vbroker.poa.logLevel"); 
	} else {
	    // If the cached root POA was destroyed, the_name raises OBJECT_NOT_EXIST and a new root
	    // POA replaces it, so the caller gets a live one.
	    try {
		_rootPOA.the_name();
	    } catch(OBJECT_NOT_EXIST oe) {
		createRootPOA();
	    }
	}
	return _rootPOA;
    }    

    public POA vbRootPOA()
    {
	// Unlike rootPOA, the "v" root POA has its manager activated at once and an adapter activator
	// attached, and once built it is returned without a liveness check.
	if (_vbRootPOA == null) {
	    Policy policies[] = {new ImplicitActivationPolicyImpl(ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION), new BiDirPolicyImpl((short)1)};
	    try {
		_vbRootPOA = POAUtil.createPOAImpl(_orb, null, "v", null, policies);
		((POAImpl)_vbRootPOA).the_POAManager().activate();
		_vbRootPOA.the_activator(AdapterActivatorHelper.narrow(new com.mivotro.vbroker.poa.VBAdapterActivator()));
	    } catch(Exception e) {
		if (_orb.debug) e.printStackTrace();
		throw new INTERNAL(e.toString());
	    }
 
	}
	return _vbRootPOA;
    }    


    /**
     * Destroys both root POAs with etherealize and wait both true, then drops all references;
     * because _orb becomes null, later rootPOA or createInternalPOA calls throw BAD_INV_ORDER.
     */
    public void shutdown() {
	if (_rootPOA != null) {
	    _rootPOA.destroy(true, true);
	}
	if (_vbRootPOA != null) {
	    _vbRootPOA.destroy(true, true);
	}
	_rootPOA = null;
	_vbRootPOA = null;

	_adapters = null;
	_registrars = null;
	_orb = null;
	_threadPool = null;
	_poaCurrent = null;
    }

    final Current poaCurrent()
    {
        // Created once under double-checked locking; every later caller shares the same Current
        // bound to this ORB.
        if (_poaCurrent == null) {
            synchronized (this) {
                if (_poaCurrent == null) _poaCurrent = new com.mivotro.vbroker.poa.POACurrentImpl(_orb);
            }
        }
        return _poaCurrent;
    }

    // allow extension through registration of custom adapters
    public void addBOAName(String boaName, Class clazz)
    {
        // Registering a Class defers instantiation to BOA_init; an existing name is overwritten,
        // replacing even an already initialized instance.
        _adapters.put(boaName, clazz);
    }
    
    public void removeBOAName(String boaName) {
        _adapters.remove(boaName);
    }

    /**
     * Static caches filled by the first constructor call, so later managers reuse the loaded
     * classes.
     */
    static Class tPIiopBOAClass;

    static Class tSIiopBOAClass;

    // create persistant entry for every known adapter
    public AdapterManager(ORB orb)
    {
        _orb = orb;
        _threadPool = new AdapterManagerThreadPool(orb);
        // Both built-in adapters start as Class entries; a missing class becomes
        // NoClassDefFoundError through classForName and aborts construction.
        addBOAName("TPool", tPIiopBOAClass == null ?
		   (tPIiopBOAClass = classForName("com.mivotro.vbroker.poa.TPIiopBOA")) :
		   tPIiopBOAClass);
        addBOAName("TSession", tSIiopBOAClass == null ?
		   (tSIiopBOAClass = classForName("com.mivotro.vbroker.poa.TSIiopBOA")) :
		   tSIiopBOAClass);
        orb.getPropertyManager().registerOwner(this,
					       "vbroker.se.default",
					       (short)0);
	// Any failure while wiring the resolvers or the policy creator, such as a manager of the wrong
	// type, is rethrown as INITIALIZE so construction fails.
	try {
	    InterceptorManagerControl imc = _orb.interceptorManager();
	    ServiceResolverInterceptorManager srim = 
		(ServiceResolverInterceptorManager)imc.get_manager("ServiceResolver");
	    // Each resolver answers only its own service name and returns null otherwise; RootPSA and
	    // RootPOA resolve to the same root POA.
	    srim.add("RootPOA",
		     new ServiceResolverInterceptor() {
			 public org.omg.CORBA.Object resolve(String service) {
			     if (service.equals("RootPOA"))
				 return rootPOA();
			     return null;
			 }});
	    srim.add("RootPSA",
		     new ServiceResolverInterceptor() {
			 public org.omg.CORBA.Object resolve(String service) {
			     if (service.equals("RootPSA"))
				 return rootPOA();
			     return null;
			 }});
	    srim.add("VBRootPOA",
		     new ServiceResolverInterceptor() {
			 public org.omg.CORBA.Object resolve(String service) {
			     if (service.equals("VBRootPOA"))
				 return vbRootPOA();
			     return null;
			 }});
	    srim.add("POACurrent",
		     new ServiceResolverInterceptor() {
			 public org.omg.CORBA.Object resolve(String service) {
			     if (service.equals("POACurrent"))
				 return poaCurrent();
			     return null;
			 }});
	    PolicyCreationInterceptorManager pcim 
		= ((PolicyCreationInterceptorManager)imc.get_manager("PolicyCreation"));
	    POAPolicyCreator creator = new POAPolicyCreator();
	    pcim.add(creator);
        } catch(Exception ex) {
	    if (_orb.debug) ex.printStackTrace();
	    throw new INITIALIZE(ex.toString());
	}
    }


    public String getDefault()
    {
        return _defaultSE;
    }
    
    public void setDefault(String sename)
    {
        _defaultSE = sename;
    }
    

    // initialize and return the BOA with name 'boaName'.
    // returns a reference to internal SE implementation
    public synchronized BOA BOA_init(String boaName, Properties props)
    {
        // check our list of available adapters
        Object boa = _adapters.get(boaName);
        if (boa == null)
            throw new OBJ_ADAPTER("Unknown adapter type: " + boaName);	

        // if this is first invocation, create new adapter instance
        if (boa instanceof Class) {
            Class boaClass = (Class)boa;
            try {
                boa = (BOAImpl)boaClass.newInstance();
            } catch(Exception ex) {
                throw new INTERNAL("Error creating class " + boaClass);
            }
            _adapters.remove(boaName);
            _adapters.put(boaName, boa);
            ((BOAImpl)boa).init(_orb, props);
        } else if (!(boa instanceof BOAImpl)) {
            // Anything other than a Class or BOAImpl in the table is rejected.
            throw new INTERNAL("Incorrect type in adapters table");
        }
        return (BOA)boa;
    }


    /**
     * Activation registrar management
     */

    public void addRegistrar(Registrar registrar) {
        _registrars.addElement(registrar);
    }

    public void removeRegistrar(Registrar registrar) {
        _registrars.removeElement(registrar);
    }

    /**
     * Registrars are called in the order they were added; an exception from one stops the loop, so
     * later registrars miss the event.
     */
    public void registerActivation(ActivationRecord activationRec, boolean encap) {
        Enumeration enum$ = _registrars.elements();
        while (enum$.hasMoreElements()) {
            Registrar registrar = (Registrar)enum$.nextElement();
            registrar.registerActivation(activationRec, encap);
        }
    }

    public void unregisterActivation(ActivationRecord activationRec, boolean encap) {
        Enumeration enum$ = _registrars.elements();
        while (enum$.hasMoreElements()) {
            Registrar registrar = (Registrar)enum$.nextElement();
            registrar.unregisterActivation(activationRec, encap);
        }
    }

    public void registerPOA(POA adapter, boolean encap) {
        Enumeration enum$ = _registrars.elements();
        while (enum$.hasMoreElements()) {
            Registrar registrar = (Registrar)enum$.nextElement();
            registrar.registerPOA(adapter, encap);
        }
    }


    public void unregisterPOA(POA adapter, boolean encap) {
        Enumeration enum$ = _registrars.elements();
        while (enum$.hasMoreElements()) {
            Registrar registrar = (Registrar)enum$.nextElement();
            registrar.unregisterPOA(adapter, encap);
        }
    }

    /**
     * Keys include names still holding an uninstantiated Class, so getNumAdapters counts them too,
     * while getAdapter returns null for them until BOA_init has run.
     */
    public Enumeration getAdapters() {
	return _adapters.keys();
    }

    public BOAImpl getAdapter(String key) {
	Object boa =  _adapters.get(key);
	if (boa instanceof BOAImpl)
	    return (BOAImpl)boa;
	return null;
    }

    public int getNumAdapters() {
	return _adapters.size();
    }

    static Class classForName(String classname)  {
        try {
            return Class.forName(classname);
        } catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
