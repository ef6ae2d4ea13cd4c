/*
 * ORB initializer that, in pre_init, registers a factory turning TAG_NM_REF tagged components into
 * ComponentImpl values and installs a RequestAgentCRI client request interceptor; post_init does
 * nothing.
 */
package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.TAG_NM_REF;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.ComponentValueFactory;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoExt;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitializer;

public class RequestAgentORBInit extends LocalObject implements ORBInitializer
{
    public void pre_init(ORBInitInfo i)
    {
        //register component and component factory
        ORB orb = (ORB) ((ORBInitInfoExt) i).orb();
        register_component(orb);
        // The slot is allocated before the interceptor is built because the interceptor is given
        // its id.
        int slot_id = i.allocate_slot_id();
        RequestAgentCRI cri = new RequestAgentCRI(slot_id);
        try
        {
            i.add_client_request_interceptor(cri);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void post_init(ORBInitInfo i)
    {}
    // PRIVATE HELPERS

    private void register_component(ORB orb)
    {
        orb.getEntityRegistry().registerComponentFactory(TAG_NM_REF.value,
                new ComponentValueFactory()
                {
                    public ComponentValue create(TaggedComponent tc)
                    {
                        return new ComponentImpl(tc);
                    }
                });
    }
}
