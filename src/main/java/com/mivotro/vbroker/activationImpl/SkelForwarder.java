package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.ImplementationStatus;
import com.mivotro.vbroker.Activation.ObjectStatus;
import com.mivotro.vbroker.Activation.State;
import com.mivotro.vbroker.extension.CreationImplDef;
import com.mivotro.vbroker.extension.Policy;
import com.mivotro.vbroker.orb.ORB;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.INTERNAL;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/*
 * Base class of all implementations of Forwarder. Its goal is to provide
 * functionality common to all Forwarders.
 * 
 */

abstract class SkelForwarder extends Servant implements Forwarder {
    /**
     * ForwarderFactory that creates this Forwarder.
     */
    protected ForwarderFactory _factory;

    /**
     * Registration information of the implementation managed 
     * by this Forwarder.
     */
    protected CreationImplDef _impl;

    /**
     * Stores Status of children.
     */
    protected Vector _status_list;

    /**
     * verbosity
     */
    protected boolean _verbose;

    protected POA _poa;

    boolean _alreadyFailed;


    /** 
     * Constructs the SkelForwarder. This should only be invoked
     * by concrete Forwarders; hence it is marked package protected.
     *
     * @param impl     Information necessary to find and start server.
     * @param factory  Creating factory.
     * @param poa      POA this Forwarder is activated in.
     * @param verbose  Console output printed if true
     */

    SkelForwarder(CreationImplDef impl, ForwarderFactory factory,
                  POA poa, boolean verbose) {
        _factory = factory;
        __ids = null;
        _impl = impl;
        _status_list = new Vector();
        _verbose = verbose;
        _poa = poa;
        _alreadyFailed = false;
    }

    /** 
     * Returns information about Implementation.
     *
     * @return CreationImplDef  information about Implementation. 
     */
    public CreationImplDef registration_info() {
        return _impl;
    }


    /**
     * Returns true if Forwarder is currently managing a server 
     * containing any object.
     * @return boolean true if Implementation is currently active
     */
    public boolean isActive() {
        // Counts every tracked child, including ones WAITING_FOR_ACTIVATION or marked INACTIVE but
        // not yet removed.
        return (_status_list.size() ) != 0;
    }

    /**
     * Returns the status of the Implementation managed by
     * the current Forwarder, and of all objects 
     * known by the Forwarder to be currently active. 
     * @return ImplementationStatus
     */
    public ImplementationStatus status() {
        ImplementationStatus status = new ImplementationStatus();
        Enumeration allStatus;
        int staCount;

        status.impl = registration_info();

        // Only the array allocation and enumeration creation are locked; the copy loop below runs
        // unlocked, so an element added in between can overflow the array, which is reported as
        // INTERNAL.
        synchronized (_status_list) {
            status.status = new ObjectStatus [_status_list.size()];
            allStatus = _status_list.elements();
            staCount = 0;
        }

        try {
            while (allStatus.hasMoreElements()) 
                status.status[staCount++] =
                    ((ObjectStatusWrapper) allStatus.nextElement()).status();
        } catch (ArrayIndexOutOfBoundsException e) {
            // This can happen when an object is added while all status objects are
            // being moved to the status array.
            throw new INTERNAL();
        }
        return status;
    }            


    /**    
     * When a server starts, the Forwarder receives an 
     * asynchronous message indicating that a particular CORBA
     * Object has become active. The Forwarder sets the Object's 
     * status to ACTIVE.
     *
     * @param unique_id    Unique primary key for CORBA.Object
     * @param objRef       Reference for CORBA.Object
     */
    public void setObject(int unique_id, org.omg.CORBA.Object objRef) {
        
        try {
            if (_verbose) {
                System.out.println("setObject: ["+unique_id+";"+objRef+"]");
                System.out.println(orb().object_to_string(objRef));
            }
 
            ObjectStatusWrapper objWrapper = getStatus(unique_id, objRef);

            // objWrapper is null means that the Forwarder
            // is not informed about this object; for example, if the
            // Server started manually. The object is added
            // to the list of children.

    
            if (objWrapper== null) {
                objWrapper = createObjectStatusWrapper(unique_id, 
                                                       State.ACTIVE,
                                                       objRef);

                // The new wrapper is added already ACTIVE, so no thread waits on it.
                _status_list.addElement(objWrapper);

            } else {

                // objWrapper is not null means that the Forwarder
                // is expecting to receive this object, and may
                // be waiting to see if the status is ACTIVE.

                // To ensure that no other threads see an inconsistent state of
                // objWrapper, must access objWrapper exclusively.

                synchronized(objWrapper) {

                    // If the object for this UID is already active, ignore
                    // this call.
                    if (objWrapper.status().activation_state == 
                        State.WAITING_FOR_ACTIVATION) {

                        if (_verbose) {
                            System.out.println("setObject: ["+
                                               objWrapper.status().unique_id
                                               +"/"+unique_id+"]");
                        }


                        // The UID is overwritten with the one reported by the server, since the
                        // wrapper may have been found by objRef rather than by UID.
                        objWrapper.status().unique_id = unique_id;

                        objWrapper.status().objRef = objRef;

                        // The state is set last, after unique_id and objRef, so a thread woken by
                        // notifyAll that sees ACTIVE also sees the new reference.
                        objWrapper.status().activation_state = State.ACTIVE;
 
                        // Notify threads waiting for activation.

                        objWrapper.notifyAll(); 

                    } else {
                        if (_verbose) {
                            System.out.println("Received notification but"+
                                               " already active: {UID="+
                                               unique_id+";Obj="+objRef);
                        }
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new INTERNAL(e.toString());
        }
    }
 
 
    /**
     * Notification that CORBA.Object is being removed from Forwarder.
     * e.g., being deactivated on the server.
     *
     * @param unique_id  Unique id of CORBA.Object being removed.
     * @param inputObj   Corba.Object being removed.
     */
    public void removeChild(int unique_id, org.omg.CORBA.Object inputObj) {
        if (_verbose) {
            System.out.println("removeChild: ["+unique_id+";"+inputObj+"]");
        }

        ObjectStatusWrapper objStatus = null;
        // protect access of _status_list
        synchronized (_status_list) {
            // Lookup and removal happen under one lock so no other thread can see or remove the
            // same wrapper between the two steps.
            objStatus = getStatus(unique_id, inputObj);
            if (objStatus != null) {
                _status_list.removeElement(objStatus);
            }
        }

        // The state change and destroy happen outside the list lock but inside the wrapper's lock,
        // matching setObject, so waiters see INACTIVE consistently.
        if (objStatus != null) {
            synchronized (objStatus) {
                objStatus.status().activation_state = State.INACTIVE;

                // Destroying is up to the factory; with destroy_on_removal false the wrapper is
                // only marked INACTIVE and dropped from the list.
                if (_factory.destroy_on_removal()) {
                    destroyForStatus(objStatus);
                }
            }
        }
    }

    /**
     * Unregister and destroy all children.
     */
    public void removeChildren() {
        if (_verbose) {
            System.out.println("OAD::(" + _impl.repository_id + ";" + 
                               _object_name() + ") cleanup...");
        }

        try {
            // Deactivating this Forwarder in its POA comes before clearing children; any failure,
            // including the servant not being active, is ignored so cleanup continues.
            _poa.deactivate_object(_poa.servant_to_id(this));
        } catch (Exception e) {
            
        }

        synchronized (_status_list) {
            // Enumerate a copy so that removing elements does not skip any
            Enumeration enumeration = ((Vector) _status_list.clone()).elements();
            ObjectStatusWrapper objStatus;   

            while (enumeration.hasMoreElements()) {
                objStatus = (ObjectStatusWrapper)enumeration.nextElement();

                // Marked INACTIVE before removal so a thread still holding the wrapper sees it as
                // no longer usable.
                objStatus.status().activation_state = State.INACTIVE;

                _status_list.removeElement(objStatus);

                if(_factory.destroy_on_removal()) {
                    destroyForStatus(objStatus);
                }   
            } 
            // Clears anything added by another path during the loop; the lock is held, so this
            // only catches re-entrant additions made by destroyForStatus.
            _status_list.removeAllElements();
        }
    } 


    /**
     * Get a status that is waiting for an object.
     *
     * @return an ObjectStatus waiting for an object, null if no 
     *         object exists
     */

    ObjectStatusWrapper _getStatusForWaiting() {
        Enumeration enumeration;
        ObjectStatusWrapper current_obj;

	current_obj = null;

        // The update clause resets current_obj to null, so when the loop runs out without a match
        // the method returns null.
        for (enumeration = _status_list.elements();
             enumeration.hasMoreElements(); 
             current_obj = null) {

            current_obj = (ObjectStatusWrapper)enumeration.nextElement();
            // Returns the first waiting entry in list order; the list is read without locking
            // _status_list.
            if (current_obj.status().activation_state 
                == State.WAITING_FOR_ACTIVATION) {
                return current_obj;
            }
        }
        return null;
    }
  
    /**
     * Get a status for a given UID.
     *
     * @return an ObjectStatus for the given UID, null if no 
     *         such status exists
     */

    ObjectStatusWrapper _getStatusForUID(int id) {
        Enumeration enumeration;
        ObjectStatusWrapper current_obj;


        current_obj = null;
        // A zero id always returns null, even if a wrapper in the list holds unique_id 0.
        if (id == 0)   // zero is not a valid UID
            return current_obj;
        
        for (enumeration = _status_list.elements();
             enumeration.hasMoreElements(); 
             current_obj = null) {

            current_obj = (ObjectStatusWrapper)enumeration.nextElement();
            if (current_obj.status().unique_id == id) {
                return current_obj;
            }
        }
        return current_obj;
    }
  
    /**
     * Get a status for a given objRef.
     *
     * @return an ObjectStatus for the given objRef, 
     *         null if no such status exists
     */

    ObjectStatusWrapper _getStatusForObjRef(org.omg.CORBA.Object objRef) {
        Enumeration enumeration;
        ObjectStatusWrapper current_obj;

        current_obj = null;
        // A null reference returns null without comparing; each listed wrapper is assumed to hold
        // a non-null objRef, since _is_equivalent is called on it.
        if (objRef == null)
            return current_obj;

        for (enumeration = _status_list.elements();
             enumeration.hasMoreElements(); 
             current_obj = null) {

            current_obj = (ObjectStatusWrapper)enumeration.nextElement();
            if (current_obj.status().objRef._is_equivalent(objRef)) {
                return current_obj;
            }
        }
        return current_obj;
    }
  
 
    /**
     * Returns active object of implementation being managed
     * by the current Forwarder.
     *
     * @return org.omg.CORBA.Object   active object
     */


    public org.omg.CORBA.Object currentlyActive() {

        org.omg.CORBA.Object currentlyActive = null;

        // Only a SHARED_SERVER implementation reuses an existing active object; for any other
        // policy null is returned so a new server is started.
        if (_impl.activation_policy == Policy.SHARED_SERVER) {
            ObjectStatusWrapper current_obj = _findActiveObject();

            if (current_obj != null) {  
                currentlyActive = current_obj.status().objRef;  
                if (_verbose)
                    System.out.println("Forwarder: already active=["+currentlyActive+ "]");
            }
        }
        return currentlyActive;
    }
  

    // Returns the next UID from the factory, skipping zero.

    int _nextUID() {
        int pid = _factory.nextUID();

        // Zero is reserved as "no UID" by _getStatusForUID, so it is never handed out; the factory
        // is asked again until it returns a nonzero value.
        while (pid==0) {
            pid = _factory.nextUID();
        }
        return pid;
    }




    /**
     * Returns a CORBA.Object that is known to be active.
     * @return ObjectStatusWrapper  An active object.
     */

    ObjectStatusWrapper _findActiveObject() {  
       
        ObjectStatusWrapper current_obj = null;
        synchronized (_status_list) {

            int len = _status_list.size();

            // Return the first one for which the status is active
            for (int i=0; i < len; i++) {

                current_obj = (ObjectStatusWrapper)_status_list.elementAt(i);

                if (current_obj.status().activation_state==State.ACTIVE) {

                    // Move the current element to the end of the list
                    if (i <(len-1)) {
                        // Moving the chosen object to the end rotates the ACTIVE objects, so
                        // repeated calls spread requests across them instead of always returning
                        // the first.
                        _status_list.removeElementAt(i);
                        // After removeElementAt the Vector holds len-1 elements, so index len-1
                        // appends at the end.
                        _status_list.insertElementAt(current_obj,len-1);
                    }

                    return current_obj;
                }
            }  // loop
            return null;
        }  // synch
    }


    // Repository ids returned by _all_interfaces, built on first use
    private String[] __ids;

    public String[] _all_interfaces(POA poa, byte[] oid)
    {
        // Built lazily because _impl is set in the constructor after __ids is cleared; the same
        // array is returned on every call, so callers must not modify it.
        if (__ids == null) {
            __ids = new String[1];
            __ids[0] = _impl.repository_id;
        }
        return __ids;
    }

    // Returns the object name of the managed implementation.

    public String _object_name() {
	return _impl.object_name;
    }
 
    ORB orb() {
        return (ORB)super._orb();
    }
}
