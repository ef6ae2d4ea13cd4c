package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ObjectImpl;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.PortableInterceptor.IORInterceptor_3_0;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import org.omg.PortableServer.POAManagerPackage.State;

/**
 * Keeps one state for every POA it manages and pushes each change to all of them.
 */
public class POAManagerImpl extends ObjectImpl implements POAManager {

  private Vector _poas;
  private State _state;
  public IORInterceptor_3_0 _pi_iorInterceptor ;

  POAManagerImpl(POAImpl poa)
  {
    _poas = new Vector();
    _poas.addElement(poa);
    // A new manager starts in HOLDING, so its POAs queue requests until activate() is called.
    _state = State.HOLDING;

    /** define our delegate object, to be returned by _get_delegate for every
     *  object reference of the poa manager
     */ 
    _pi_iorInterceptor = null;
    _set_delegate(new DelegateImpl(true));
  }

  /** Add a new POA to our managed list.
   * @return the current state of our POAs
   */
  final synchronized int add(POAImpl poa)
  {
    _poas.addElement(poa);
    return _state.value();
  }

  /** remove a POA from our managed list.
   */
  final synchronized void remove(POAImpl poa)
  {
    _poas.removeElement(poa);
    // Once the last POA leaves, the manager is INACTIVE for good, because every state change then
    // throws AdapterInactive.
    if (_poas.size() == 0)
      _state = State.INACTIVE;
  }

  /** Update the state of our POAs. */
  private final void updateAllPOAs()
    {
      Enumeration e = _poas.elements();
      final int stateval = _state.value();
      // invoke adapter_manager_state_changed() on any
      // IORInterceptors that have been registered with the ORB.
      if (_pi_iorInterceptor != null )  {
	  // The interceptor is told before the POAs change; the adapter manager id is always 0.
	  _pi_iorInterceptor.adapter_manager_state_changed( 0 , (short)stateval);
      }
      while (e.hasMoreElements()) {
        POAImpl poa = (POAImpl)e.nextElement();
        poa.setState(stateval);
      }
    }
  
  
  public synchronized void activate() throws AdapterInactive
  {
    if (_state == State.INACTIVE)
      throw new AdapterInactive();
    _state = State.ACTIVE;
    updateAllPOAs();
  }
  
  /**
   * wait_for_completion is ignored and the call returns without waiting for active requests.
   */
  public synchronized void hold_requests(boolean wait_for_completion) throws AdapterInactive
  {
    if (_state == State.INACTIVE)
      throw new AdapterInactive();
    _state = State.HOLDING;
    updateAllPOAs();
  }
  
  public synchronized void discard_requests(boolean wait_for_completion) throws AdapterInactive
  {
    if (_state == State.INACTIVE)
      throw new AdapterInactive();
    _state = State.DISCARDING;
    updateAllPOAs();
  }
  
  /**
   * Neither flag is used; the POAs only receive the INACTIVE state.
   */
  public synchronized void deactivate(boolean etherealize_objects, boolean wait_for_completion) throws AdapterInactive
  {
    if (_state == State.INACTIVE)
      throw new AdapterInactive();
    _state = State.INACTIVE;
    updateAllPOAs();
  }
  
  /**
   * Not synchronized, so a concurrent reader may see a state from before the latest change.
   */
  public State get_state()
  {
    return _state;
  }
  

  /** produce a string with a list of all POAs managed by this manager */
  private final String managedPOAs()
  {
    String result = "";
    POAImpl poa;
    Enumeration e = _poas.elements();
    while (e.hasMoreElements()) {
      poa = (POAImpl)e.nextElement();
      result = result + poa.the_full_name() + " ";
    }
    return result;
  }

  
  /** the string representation of the poa manager */
  public String toString()
  {
    String str = "POAManager [state=";
    switch (_state.value()) {
    case State._ACTIVE:    str += "Active";    break;
    case State._DISCARDING: str += "Discarding"; break;
    case State._HOLDING:   str += "Holding";   break;
    case State._INACTIVE:  str += "Inactive";   break;
    // An unknown value leaves the brackets empty.
    default:
      break;
    }
    
    str += "]";
    
    str = str + " The Managed POAs = " + managedPOAs();
    return str;
  }
}
