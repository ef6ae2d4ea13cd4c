package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.CORBA.ObjectHelper;

/**
 * Object part of an access rule; equals() is a match test against a remote object or string, not
 * value equality, and hashCode is not aligned with it.
 */
public class ObjInfo {

    String repId;

    /**
     * Check if request comes for specified interface.
     * @param obj -  remote object .
     *
     */
    public boolean equals(Object obj) {

        // if interface name is not specified, then
        // always return true
        if(repId == null) {
            // A rule without an interface id matches every object.
            return true;
        }

        String id = null;
        // CORBA objects are compared by repository id; anything else by its toString(), so a null
        // obj throws here unless repId is null.
        if (obj instanceof org.omg.CORBA.Object)
            id = ObjectHelper.narrow((org.omg.CORBA.Object) obj)._repository_id();
        else
            id = obj.toString();
        if(repId.equals(id)) {
            return true;
        }

        return false;
    }

    public String toString() {

        StringBuffer sb = new StringBuffer("[object");

        if(repId != null) {

            sb.append(" interface=");
            sb.append("\"" + repId + "\"");
        }

        sb.append("]");

        return sb.toString();
    }//toString()
}
