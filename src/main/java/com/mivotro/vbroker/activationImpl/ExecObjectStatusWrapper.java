/*
 * Adds to the object status wrapper the process launched for the object and a flag for a spawn
 * under way; each constructor starts them as null and false.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.State;

class ExecObjectStatusWrapper extends ObjectStatusWrapperImpl {
    
    ExecObjectStatusWrapper(int unique_id, 
				   State state, org.omg.CORBA.Object objRef)
    {
		super(unique_id,state,objRef); 
		_process = null;
		_spawn_in_progress = false;
    }

    ExecObjectStatusWrapper() {
	super();
	_process = null;
	_spawn_in_progress = false;
    }

	public Process _process;
	public boolean _spawn_in_progress;
}
