/*
 * Creates a child POA named "p" on demand under whichever parent POA lacks it, sharing the
 * parent's manager, with persistent lifespan and by-instance binding; any other name is refused.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;

import org.omg.CORBA.Policy;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer._AdapterActivatorLocalBase;

final class VBAdapterActivator extends _AdapterActivatorLocalBase {
    public boolean unknown_adapter(POA parent, String name) {
        if (!name.equals("p"))
            return false;

        Policy[] policies = new Policy[2];

        policies[0] = parent.create_lifespan_policy(LifespanPolicyValue.PERSISTENT);
        policies[1] = new BindSupportPolicyImpl(BindSupportPolicyValue.BY_INSTANCE);

        try {
            parent.create_POA(name, parent.the_POAManager(), policies);
        }
        catch(Exception ex) {
            // Any failure while creating the POA is reported as not activated, by returning false.
            return false;
        }

        return true;
    }
}
