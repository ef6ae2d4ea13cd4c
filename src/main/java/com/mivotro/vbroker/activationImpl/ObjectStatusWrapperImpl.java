/*
 * Holds one Activation.ObjectStatus, built either from a state code, server state and activated
 * object or by default, and returns that same instance from status().
 */
package com.mivotro.vbroker.activationImpl;

class ObjectStatusWrapperImpl implements ObjectStatusWrapper {

    ObjectStatusWrapperImpl(int state, com.mivotro.vbroker.Activation.State serv_state, org.omg.CORBA.Object activated_object) {
	_status = new com.mivotro.vbroker.Activation.ObjectStatus(state, serv_state, activated_object);
    }
    ObjectStatusWrapperImpl() {
	_status = new com.mivotro.vbroker.Activation.ObjectStatus();
    }

    public com.mivotro.vbroker.Activation.ObjectStatus status() {
	return _status;
    }
    public com.mivotro.vbroker.Activation.ObjectStatus _status;
}
