/*
 * Gives out, by type name, the manager that collects client request interceptors and wraps a
 * protocol connector with them. Portable interceptors sit in their own vector and older-style ones
 * in the inherited GenericManager list; wrapProtocolConnector adapts both into one array for a
 * ChainClientInterceptorAdapter.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.InterceptorExt.ClientRequestInterceptorAdapter;
import com.mivotro.vbroker.InterceptorExt.ClientRequestInterceptorManagerExt;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.util.UnGuardedVector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;

public class ClientInterceptorManagerImpl implements InterceptorManagerControl {

    private ORB _orb;

    class ClientRequestManager 
	extends GenericManager implements ClientRequestInterceptorManagerExt {

        /**
         * Created on the first addPI, so pi_size treats null as zero.
         */
        private UnGuardedVector _pi;


        public void add(ClientRequestInterceptor interceptor) {
            super.add(interceptor);
        }
        
        public void remove(ClientRequestInterceptor interceptor) {
            super.remove(interceptor);
        }

        public void addPI(org.omg.PortableInterceptor.ClientRequestInterceptor interceptor) {
            if (_pi == null) _pi = new UnGuardedVector();
            _pi.addElement(interceptor);
        }

	/**
	 * A local connector is still wrapped when portable interceptors exist; only older-style
	 * interceptors alone let it through unchanged.
	 */
	public ProtocolConnector wrapProtocolConnector(org.omg.CORBA.Object target,
						       ProtocolConnector connector) {
            // no interceptors apply: use the connector directly
            if (pi_size() == 0 &&
                (length() == 0 || connector.isLocal()))
                return connector;

	    // Portable adapters take the first pi_size() slots and older-style ones follow; with 2
	    // portable and 3 others, slots 0–1 and 2–4.
	    ClientRequestInterceptorAdapter[] adapters =
                new ClientRequestInterceptorAdapter[pi_size() + length()];
	    if (pi_size() > 0) {
		for (int i = 0; i < pi_size(); i++) {
                    adapters[i] = new ClientPIAdapterImpl(_orb, 
                        (org.omg.PortableInterceptor.ClientRequestInterceptor)_pi.elementAt(i));
                }
	    }
	    if (length() > 0) {
                ClientRequestInterceptor[] ivec = 
                    new ClientRequestInterceptor[length()];
                // copy fills the array from the inherited list; j restarts at 0 while i continues
                // after the portable slots.
                copy(ivec);
		for (int i = pi_size(), j = 0; i < adapters.length; i++, j++) {
		    adapters[i] = new Client4xAdapterImpl(_orb, ivec[j]);
		}
	    }
	    ChainClientInterceptorAdapter ca =
		new ChainClientInterceptorAdapter(_orb, target, 
						  adapters,
						  connector);
	    return ca;
	}

        private int pi_size() {
            if (_pi == null) return 0;
            else return _pi.size();
        }
    }

    private ClientRequestManager _clientManager = new ClientRequestManager();


    public ClientInterceptorManagerImpl(ORB orb) {
	_orb = orb;
    }

	/**
	 * Only "ClientRequest" is recognized; any other name raises BAD_PARAM.
	 */
	public InterceptorManager get_manager(String type) {
	    if (type.equals("ClientRequest")) {
		return _clientManager;
            } 
            throw new BAD_PARAM();
	}

}
