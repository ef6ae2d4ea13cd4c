package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.PseudoObject;

import java.util.Vector;

import org.omg.CORBA.INITIALIZE;

/**
 * The access controllers of the gatekeeper, made from their class names; resolvable as
 * "AccessControlManager".
 */
public class AccessControlManager extends PseudoObject {

    private Vector _operationControllers = new Vector();

    /**
     * A name that cannot be loaded or is no access controller stops the ORB start with INITIALIZE.
     */
    AccessControlManager(ORB orb, String[] names) {

        // A null list yields a manager with no controllers.
        for(int i = 0; names != null && i < names.length; i++) {

            Object controller;
            try {
                // Each class needs a public no-argument constructor.
                controller = Class.forName(names[i]).newInstance();
            }
            catch(Exception ex) {
                throw new INITIALIZE("Cannot load access controller " + names[i] + ": " + ex);
            }

            if(!(controller instanceof OperationAccessController)) {
                throw new INITIALIZE(names[i] + " is not an access controller");
            }

            // Controllers stay in the order of the names.
            _operationControllers.addElement(controller);
        }
    }

    Vector getOperationAccessControllers() {
        // The live vector, not a copy.
        return _operationControllers;
    }
}
