package com.borland.vbroker.notify;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import com.mivotro.vbroker.PortableServerExt.PSA;
import com.mivotro.vbroker.PortableServerExt.PSAHelper;

import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.POA;

/** "RootPSA" gives the root POA, made as a PSAImpl like every POA. */
public class PSAImplTest {
    @Test
    public void rootPsa() throws Exception {
        ORB orb = OrbTestSupport.orb();
        try {
            PSA psa = PSAHelper.narrow(orb.resolve_initial_references("RootPSA"));
            // Both initial references must give the very same object, not merely an equivalent
            // one.
            assertSame(orb.resolve_initial_references("RootPOA"), psa);
            POA child = psa.create_POA("child", psa.the_POAManager(), new Policy[0]);
            // A POA made under the root must narrow to PSA as well.
            assertNotNull(PSAHelper.narrow(child));
        } finally {
            // shutdown(false) returns without waiting for pending requests to finish.
            orb.shutdown(false);
        }
    }
}
