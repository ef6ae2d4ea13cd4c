/*
 * Registers and unregisters objects and POAs with an activation daemon (OAD), which it finds
 * lazily either from a stringified IOR property or by binding on the local host. The two public
 * entry points follow one path: fetch the OAD, skip activations already recorded in
 * _registeredActivations, call boa_activate_obj or boa_deactivate_obj, then update the record on
 * success. On activation the object's IOR is rewritten to carry the OAD's IIOP profiles keyed to
 * the object's own id. For an unshared server, a connection interceptor also shuts the ORB down
 * when a connection closes.
 */
package com.mivotro.vbroker.ds;

import com.mivotro.vbroker.Activation.NotRegistered;
import com.mivotro.vbroker.Activation.OAD;
import com.mivotro.vbroker.Activation.OADHelper;
import com.mivotro.vbroker.CORBA.portable.ObjectImpl;
import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.InterceptorExt.ConnectionInterceptor;
import com.mivotro.vbroker.InterceptorExt.ConnectionInterceptorManager;
import com.mivotro.vbroker.QoSExt.DeferBindPolicy;
import com.mivotro.vbroker.extension.CreationImplDef;
import com.mivotro.vbroker.extension.Policy;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.poa.ActivationRecord;
import com.mivotro.vbroker.properties.PropertyManager;

import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.SetOverrideType;
import org.omg.CORBA.SystemException;
import org.omg.IOP.TAG_INTERNET_IOP;

public class OADUser {
    private OAD _oad;
    /**
     * Set after the first lookup attempt; unless vbroker.oad.locateAlways is true, a lookup that
     * found nothing is not repeated.
     */
    private boolean _hasLookedForOAD;
    private int _oad_uid;
    /**
     * The IIOP profiles of the OAD's IOR, filled only when _getOAD finds an OAD; mergeProfiles
     * reads them, so it depends on a successful _getOAD first.
     */
    private ProfileValue[] _oadProfiles;
    private ORB _orb;
    private boolean debug;
    private PropertyManager _pm;
    /**
     * Maps a type id to a Vector of the object names or POA names registered under it; both entry
     * points read and write this table.
     */
    private Hashtable _registeredActivations;
    private ConnectionInterceptorManager _cim; 

    OADUser(ORB orb, boolean h_flag) 
    {
        _orb = orb;
        _oad = null;
        _hasLookedForOAD = false;
        _registeredActivations = new Hashtable();
        _pm = _orb.getPropertyManager();
        _cim = (ConnectionInterceptorManager)_orb.interceptorManager().get_manager( "Connection");
        
        // Activation uid sent with every activate and deactivate call; 0 when the property is
        // absent.
        _oad_uid = _pm.getInt("vbroker.orb.oadUID", 0);

        debug = h_flag;
    }

    /**
     * Returns true when the OAD accepted the change or the object was already recorded as active.
     * Returns false for the OAD's own type id, when no OAD is found, or when the OAD reports the
     * object as not registered; a selects activation (true) or deactivation (false).
     */
    public boolean informOAD(ActivationRecord ar,String tid, boolean a)
    {
        // the OAD itself is never registered with the OAD
        if (tid.equals(OADHelper.id())) {
            return false;
        }
        
        OAD oad = _getOAD();
        boolean rc = false;

        if (oad != null ) {
            // notify the OAD
            int uid = _getActivationUID();
            if (a) {
                // check to see if this activation already exists in the list
                boolean alreadyRegistered = false;
                Vector currentActivations = null;

                if(_registeredActivations.containsKey(tid))
                {
                    currentActivations = (Vector)_registeredActivations.get(tid);
                    alreadyRegistered = currentActivations.contains(ar.oid.objectName());
                }

                // A repeat activation for the same type id and object name makes no second OAD
                // call.
                if (alreadyRegistered) {
                    return true;
                }
                
                rc = _activateSkel(oad,ar,tid,uid);
                
                if(rc) {
                  if(currentActivations == null) {
                       currentActivations = new Vector();
                       _registeredActivations.put(tid,currentActivations);
                    }
                       
                    // Recorded only after the OAD accepted it, so a failed attempt is tried again
                    // on the next call.
                    currentActivations.addElement(ar.oid.objectName());
                }

            } else {

                // Deactivation goes to the OAD even if nothing was recorded here; the local record
                // is only pruned when the OAD call succeeds.
                rc = _deactivateSkel(oad,ar,tid,uid);
                if(rc && _registeredActivations.containsKey(tid)) {
                   Vector vec = (Vector)_registeredActivations.get(tid);
                   if(vec.contains(ar.oid.objectName()))
                      vec.removeElement(ar.oid.objectName());
                }
            }
        }
        return rc;
    }
    
    /**
     * If NotRegistered comes from get_implementation, def stays null and the result is false. If
     * it comes from boa_activate_obj, def still holds the earlier lookup and the result is true.
     */
    private boolean _activateSkel(OAD oad, ActivationRecord ar, String tid, int uid) {
        CreationImplDef def = null;
        try {
            def = oad.get_implementation(tid, ar.oid.objectName());
            if (debug) 
                System.out.println("Found registration in OAD:[" + tid + ";" + uid + "policy=" + def.activation_policy + "]" );
            if(def == null) {
                return false;
            }
            // def is replaced by the activation result, and its policy decides both the
            // interceptor and how the IOR is rebuilt.
            def = oad.boa_activate_obj( ar.stub, tid, uid );
            // add interceptor to shut down the ORB for an unshared server
            if(def.activation_policy == Policy.UNSHARED_SERVER){
                _cim.add(new ConnectionInterceptor() {
                        public void close() {_orb.shutdown(false);}
                    });
            }
            IORValue iv = ar.ior;
            ObjectId oid = ar.oid;
            if (oid != null) {
                // need to update the IOR to add our local profile into it as well
                // this tells the client that this object is accessible locally
                mergeProfiles(def,oid,iv);
                // Rebuilds the record's stub from the rewritten IOR so later users of the record
                // get the merged profiles.
                ar.stub = _orb.iorToObject(iv);
            }
            if(debug){
                System.out.println(iv.prettyPrint());
                System.out.println(ar.ior.prettyPrint());
                System.out.println(((com.mivotro.vbroker.CORBA.Object)ar.stub)._ior_value().prettyPrint());
                System.out.println("Completed registration with OAD:[" + tid + ";" + uid + "]");
            }
        } catch( NotRegistered nr ) {}
        return (def != null);
    }

    /**
     * For SHARED_SERVER the object's own profiles come first and the OAD profiles follow; for any
     * other policy the IOR holds only OAD profiles. For example, 2 own profiles and 1 OAD profile
     * give 3 entries under SHARED_SERVER (own at 0 and 1, OAD at 2) and 1 entry otherwise.
     */
    private void mergeProfiles(CreationImplDef def, ObjectId oid, IORValue ior) {
        if (debug) System.out.println("Adding OAD profiles");
        // add in OAD profile to IOR
        // update ior.object_key of oad profile to point to local profile
        int count = 0;

        if (def.activation_policy == Policy.SHARED_SERVER) {
              // need to merge IOR from myself w/ OAD profiles
           ProfileValue[] myPVs = ior.profiles;
           ior.profiles = new ProfileValue[ myPVs.length + _oadProfiles.length];
           while(count < myPVs.length)         {
              if (debug) System.out.println("Adding my profile" + myPVs[count]);
              ior.profiles[count] = myPVs[count];
              count++;
           }
        } else {   // creation of Object in a process that only handles one type
                   // IOR is just the OAD profiles
           ior.profiles = new ProfileValue[_oadProfiles.length];
        }


        // append OAD profiles to my profiles and update the object key
        // to point to my local profile object key
        for (int i=0; i<_oadProfiles.length; i++) {
            if (debug) System.out.println("Adding OAD profile" + _oadProfiles[i]);
            // Each appended OAD profile gets this object's id as its key, so requests sent through
            // the OAD's address name this object.
            ior.profiles[count] = _oadProfiles[i].copy();
            ((ProfileBodyValue)ior.profiles[count]).object_key = oid;
            if (debug) System.out.println("Adding OAD profile" + ior.profiles[count]);
            count++;
        }
    }

    /**
     * Only NotRegistered is turned into false; other exceptions from the OAD call reach the
     * caller.
     */
    private boolean _deactivateSkel(OAD oad, ActivationRecord ar, String tid, int uid) {
        try {
            oad.boa_deactivate_obj( ar.stub, tid, uid );
            return true;
        } catch( NotRegistered nr ) {}
        return false;
    }

    private int _getActivationUID() {
        return _oad_uid;
    }

    /**
     * Returns the cached OAD if there is one. Otherwise it uses the vbroker.orb.activationIOR
     * property when set, or else binds to an OAD on the local host, and it records the OAD's IIOP
     * profiles whenever a reference is obtained.
     */
    private OAD _getOAD() {
        if (debug) System.out.println("GettingOAD:[" + (_oad == null) + "]");
        
        if ( _oad == null ) {
            // return an OAD reference or null; sets up and registers w/OAD
            boolean locateAlways;
            try{
              // A missing property raises BAD_PARAM, which is read as false.
              locateAlways = _pm.getBoolean("vbroker.oad.locateAlways");
            }catch(BAD_PARAM bp){
              locateAlways = false;
            }
            
            try {
                
                if (!_hasLookedForOAD || locateAlways) {
                    
                    String c_iorString = null;
                    
                    // Grab the oadIOR (if there is one) using the existing
                    // property manager.
                    // The actual "get" call might throw
                    // an exception in the case that the property doesn't exist,
                    // so we have to ignore it.
                    
                    try {
                        c_iorString =
                            _pm.getString("vbroker.orb.activationIOR");

                    } catch( BAD_PARAM badParam ) {
                        c_iorString = null;
                    }
                    
                    if (c_iorString == null ) {
                        // not there, so try to grab it from the oad
                        if (debug) 
                            System.out.println("Binding to OAD");
                        _oad = OADHelper.bind(_orb, _orb.getLocalHost(), 
                                          _orb.getLocalHost(), null);
                        
                        // policy type 1447645957 is the deferred bind policy
                        DeferBindPolicy defBind = ((DeferBindPolicy)_oad. _get_client_policy(1447645957));
                        // When deferred binding is on for this reference, a policy with the value
                        // false is set over it. If building that policy fails, the reference is
                        // dropped and no OAD is used.
                        if(defBind.value()){
                            // bind to OAD is asynchronous; modify OAD reference to handle this
                            try{
                                Any a = _orb.create_any();
                                a.insert_boolean(false);
                                org.omg.CORBA.Policy p = _orb.create_policy(1447645957,a);
                                _oad = (OAD)_oad._set_policy_override(new org.omg.CORBA.Policy[]{p},SetOverrideType.SET_OVERRIDE);
                            }catch(PolicyError e){
                                System.out.println("Failed to set DeferBindPolicy to false on OAD!");
                                e.printStackTrace();
                                _oad = null;
                            }
                        }
                    } else {
                        if (debug) 
                            System.out.println("Converting IOR to OAD [" + c_iorString + "]");
                        _oad = OADHelper.narrow(_orb.string_to_object(c_iorString));
                    }
                } 
            } 
            catch( SystemException se ) {
                // Any CORBA system exception during lookup leaves no OAD, and the attempt still
                // counts as made.
                _oad = null;
            }
            _hasLookedForOAD = true;
            
            if(_oad != null){
                IORValue oadIOR = ((ObjectImpl)_oad)._ior_value();
                Vector iv = new Vector();
                // Copy the OAD profiles into the _oadProfiles variable
                //
                // keep only the IIOP profiles
                for(int i=0, len = oadIOR.profiles.length; i<len; i++) {
                    // Only IIOP profiles are kept; other profile tags are never merged into object
                    // IORs.
                    if (oadIOR.profiles[i].tag()== TAG_INTERNET_IOP.value) {
                        iv.addElement(oadIOR.profiles[i]);
                    }
                }
                _oadProfiles = new ProfileValue[iv.size()];
                iv.copyInto(_oadProfiles);
            }
        }
        if (debug) System.out.println("GotOAD:[" + (_oad != null) + "]");
        return _oad;
    }
        
    /**
     * Same flow as informOAD, but keyed by POA name, with the caller's stub and IOR passed in
     * directly. There is no check for the OAD's own type id, and the IOR object passed in is
     * rewritten in place.
     */
    public boolean informOADOfPoa(org.omg.CORBA.Object stub,
                                  String poaName, 
				  String tid,
				  boolean a,ObjectId oid,
				  IORValue ior) {

		int uid;

        OAD oad = _getOAD();
        boolean rc = false;

        if (oad != null ) {
            // notify the OAD
            uid = _getActivationUID();
            if (a) {
                // check to see if this activation already exists in the list
                boolean alreadyRegistered = false;
                Vector currentActivations = null;
                if(_registeredActivations.containsKey(tid))
                {
                    currentActivations = (Vector)_registeredActivations.get(tid);
                    alreadyRegistered = currentActivations.contains(poaName);
                }

                // An already recorded POA name skips the OAD call and counts as success.
                if (!alreadyRegistered) {
                    if(debug)
                        System.out.println("OADUser::informOADOfPoa: poaName = " + poaName
                                + ", oad_uid = " + uid);
                    rc = _activateSkel(oad,stub,poaName,tid,uid,oid,ior);
                
                    if(rc) {
                        if(currentActivations == null) {
                            currentActivations = new Vector();
                            _registeredActivations.put(tid,currentActivations);
                        }
                    
                        currentActivations.addElement(poaName);
                    }
                } else {
                    rc = true;
                }
            } else {
                // The record is pruned only when the OAD confirms the deactivation.
                rc = _deactivateSkel(oad,stub,tid,uid);
                if(rc && _registeredActivations.containsKey(tid)) {
                    Vector vec = (Vector)_registeredActivations.get(tid);
                    if(vec.contains(poaName))
                        vec.removeElement(poaName);
                }
            }
        }
        return rc;
    }

    /**
     * Looks up the registration by POA name rather than by object name. The NotRegistered handling
     * matches the other _activateSkel, so the result is false only when no registration was found.
     */
    private boolean _activateSkel(OAD oad, org.omg.CORBA.Object stub, 
                                    String poaName, String tid, int uid,
                                    ObjectId id, IORValue ior) {
	CreationImplDef def = null;
	try {
	    def = oad.get_implementation(tid, poaName);
	    if (debug) 
	       System.out.println("Found registration in OAD:[" + tid + ";" + uid + "policy=" + def.activation_policy + "]");
	    if(def == null) {
	        return false;
	    }
            def = oad.boa_activate_obj( stub, tid, uid);
            if(def.activation_policy == Policy.UNSHARED_SERVER){
                _cim.add(new ConnectionInterceptor() {
                        public void close() {
                            System.err.println("Shutting down");
                            _orb.shutdown(false);}
                    });
           }

           // Unlike the record-based version, no stub is rebuilt here; the caller sees the change
           // through the ior it passed in.
           if(id != null) {
               // need to update the IOR to add our local profile into it as well
            	// this tells the client that this object is accessible locally
                mergeProfiles(def,id,ior);
           }
	   if(debug){
           System.out.println(ior.prettyPrint());
	   System.out.println("Completed registration with OAD:[" + tid + ";" + uid + "]");
	   }
	} catch( NotRegistered nr ) {}
       return (def != null);
    }
        
    private boolean _deactivateSkel(OAD oad, org.omg.CORBA.Object stub, 
                                    String tid, int uid) {
	try {
	    oad.boa_deactivate_obj(stub, tid, uid);
	    return true;
	} catch( NotRegistered nr ) {}
	return false;
    }
}
