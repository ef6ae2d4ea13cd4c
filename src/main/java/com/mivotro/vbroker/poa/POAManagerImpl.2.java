package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ObjectImpl;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.PortableInterceptor.IORInterceptor_3_0;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import org.omg.PortableServer.POAManagerPackage.State;

public class POAManagerImpl extends ObjectImpl implements POAManager
{
	private Vector _poas = new Vector();
	/**
	 * A new manager starts HOLDING, and it becomes INACTIVE once its last POA is removed.
	 */
	private State _state = State.HOLDING;

    public IORInterceptor_3_0 _pi_iorInterceptor = null;

	POAManagerImpl(POAImpl poa)
	{
		_poas.addElement(poa);
		this._set_delegate(new DelegateImpl(true));
	}

	/**
	 * Returns the current state so a newly added POA can start in the same state.
	 */
	final synchronized int add(POAImpl poa)
	{
		_poas.addElement(poa);
		return _state.value();
	}

	final synchronized void remove(POAImpl poa)
	{
		_poas.removeElement(poa);
		// Removing the last POA deactivates the manager for good. Every later state change then
		// throws AdapterInactive.
		if (_poas.size() == 0)
			_state = State.INACTIVE;
	}

	/* Changes the state of all the POAs the manager controls.
	 * A vector of POAs is maintained by the manager.
	*/
	private final void updateAllPOAs()
	{
		Enumeration poas = _poas.elements();
		int newState = _state.value();

		// The IOR interceptor is notified once per state change of the
		// manager, not once for each POA it controls.
		if (_pi_iorInterceptor != null)
			_pi_iorInterceptor.adapter_manager_state_changed(0, (short)newState);

		while (poas.hasMoreElements())
		{
			POAImpl poa = (POAImpl)poas.nextElement();
			poa.setState(newState);
		}
	}


	/**
	 * INACTIVE is terminal. Each transition below rejects it first, then pushes the new state to
	 * every managed POA while holding the lock.
	 */
	public synchronized void activate() 
		throws AdapterInactive
	{
		if (_state == State.INACTIVE)
			throw new AdapterInactive();
		_state = State.ACTIVE;
		updateAllPOAs();
	}

	public synchronized void hold_requests(boolean wait_for_completion) 
		throws AdapterInactive
	{
		if (_state == State.INACTIVE)
			throw new AdapterInactive();
		_state = State.HOLDING;
		updateAllPOAs();
	}

	public synchronized void discard_requests(boolean wait_for_completion) 
		throws AdapterInactive
	{
		if (_state == State.INACTIVE)
			throw new AdapterInactive();
		_state = State.DISCARDING;
		updateAllPOAs();
	}

	/**
	 * Both flags are ignored; only the state change and the POA updates happen.
	 */
	public synchronized void deactivate(boolean etherialize, boolean wait_for_completion) 
		throws AdapterInactive
	{
		if (_state == State.INACTIVE)
			throw new AdapterInactive();
		_state = State.INACTIVE;
		updateAllPOAs();
	}

	/**
	 * Not synchronized, so a caller may see a state that is about to change.
	 */
	public State get_state()
	{
		return _state;
	}

	private final String managedPOAs()
	{
		String retval = "";
		Enumeration poas = _poas.elements();
		while (poas.hasMoreElements())
		{
			POAImpl poa = (POAImpl)poas.nextElement();
			retval += poa.the_full_name()+" ";
		}
		return retval;
	}

	public String toString()
	{
		String retval = "POAManager [state=";
		
		switch(_state.value())
		{
			case State._DISCARDING : retval += "Discarding"; break;
			case State._ACTIVE     : retval += "Active"; break;
			case State._HOLDING    : retval += "Holding"; break;
			case State._INACTIVE   : retval += "Inactive"; break;
		}
		
		retval += "]";

		retval += " The Managed POAs = "+managedPOAs();
				
		return retval;
	}
}
