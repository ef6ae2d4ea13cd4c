/*
 * Keeps one ListenPointUtil per string key and uses it to join server-side and client-side
 * connection management for bi-directional IIOP. Server connection managers report their IIOP
 * profiles through updateEndPoints, and the registered converter turns the collected profiles into
 * the service context that endPoints returns. Outgoing connections are wrapped by the protocol
 * adapter factory and added to every known server manager. Incoming service contexts are converted
 * back into profiles, and each one is bound to the connection in the client connection manager.
 * The converter, both factories and the client engine start out null, so they must be registered
 * before the methods that use them are called.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidFactory;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapterFactory;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.UnGuardedHashtable;

import java.util.Enumeration;

public class BiDirListenpointTable {
    public interface ListenPointConverter {
        ServiceContext    convert(ProfileBodyValue[] values);
        ProfileBodyValue[] convert(ServiceContext ctx);
    }

    public final class ListenPointUtil {
        private final UnGuardedHashtable      _scms = new UnGuardedHashtable();
        private ServiceContext            _lpContext;
        private ProtocolAdapterFactory    _paFactory;
        private ListenPointConverter      _converter;
        private ClientConnectionManager   _ccm;
        private ClientEngine              _ce;
        private ClientEngineBidFactory    _bFactory;

        ListenPointUtil() {}

        public synchronized ServiceContext endPoints() {
            return _lpContext;
        }

        /**
         * A manager already in the table is ignored, so its first profile stays in the context.
         * Otherwise every stored profile is copied into an array one slot larger and the new one
         * goes last; with two stored profiles the array has length 3 and pb sits at index 2.
         */
        synchronized void updateEndPoints(ServerConnectionManager scm, ProfileBodyValue pb) {
            if (!_scms.contains(scm)) {
                ProfileBodyValue[] tmp = new ProfileBodyValue[_scms.size() + 1];
                Enumeration e = _scms.elements();
                // Filling the array before the put keeps the count of elements equal to the size
                // used for the allocation.
                for (int i = 0; e.hasMoreElements(); i++)
                    tmp[i] = (ProfileBodyValue)e.nextElement();

                _scms.put(scm, pb);

                tmp[tmp.length-1] = pb;
                _lpContext = _converter.convert(tmp);

            }
        }

        public synchronized void clientToSCM(ProtocolConnection conn) {
            if (_orb.debug)
                _orb.println("Adding outgoing connection[connection=" + conn + "] to all existing SCMs...");

            Enumeration e = _scms.keys();
            while(e.hasMoreElements()) {
                ServerConnectionManager scm  = (ServerConnectionManager)e.nextElement();
                // Only connections this side opened are wrapped. When no managers are stored, the
                // loop does nothing.
                if (((GiopConnection)conn).isConnectionOriginator())
                    scm.addConnection(_paFactory.create(conn, scm));
            }
        }

        synchronized void registerFactory(ProtocolAdapterFactory paf) { _paFactory = paf; }
        synchronized void registerFactory(ClientEngineBidFactory cebf) { _bFactory = cebf; }
        synchronized void clientEngine(ClientEngine ce, ClientConnectionManager ccm) {
            _ce  = ce;
            _ccm = ccm;
        }

        synchronized void serverToCCM(ServiceContext ctx, ProtocolConnection pc) {
            // Every profile decoded from the context gets its own client engine from the bid
            // factory, and all of them share the one incoming connection.
            ProfileBodyValue[] pbs = _converter.convert(ctx);

            for(int i = 0; i < pbs.length; i++) {
                if (_orb.debug)
                    _orb.println("Adding incoming connection[profile=" + pbs[i] + ",connection=" + pc + "] to the CCM...");
                _ccm.use(_bFactory.create(_ce, pbs[i]), pc);
            }
        }

        void serverFromCCM(ProtocolConnection pc) {
            if (_orb.debug)
                _orb.println("Removing incoming connection[connection=" + pc + "] from the CCM...");

            // Drops the connection from the client connection manager set through clientEngine.
            _ccm.destroy(pc);
        }

        synchronized void registerConverter(ListenPointConverter lpc) { _converter = lpc; }
    }

    private ORB                   _orb;
    private UnGuardedHashtable _transports;

    public BiDirListenpointTable(ORB o) {
        _orb        = o;
        _transports = new UnGuardedHashtable();
    }

    /**
     * Reads without a lock first, then checks again under the table lock. Concurrent callers with
     * the same key therefore get the same util.
     */
    public ListenPointUtil util(String suff) {
        ListenPointUtil ret = (ListenPointUtil)_transports.get(suff);
        if (ret == null)
            synchronized(_transports) {
                if ((ret = (ListenPointUtil)_transports.get(suff)) == null)
                    _transports.put(suff, ret = new ListenPointUtil());
            }
        return ret;
    }

    public void updateEndPoints(String suff, ServerConnectionManager scm) {
        // Only tag 0 profiles are recorded. Any other tag falls through and leaves the listen
        // points as they are.
        switch(scm.getEngine().profile().tag()) {
            case 0: // TAG_INTERNET_IOP
                updateEndPoints(suff, scm, (ProfileBodyValue)scm.getEngine().profile());
                break;
        }
    }

    public void updateEndPoints(String suff, ServerConnectionManager scm, ProfileBodyValue pb) {
        util(suff).updateEndPoints(scm, pb);
    }

    public ServiceContext endPoints(String suff) { return util(suff).endPoints(); }

    public void clientToSCM(String suff, ProtocolConnection conn) { util(suff).clientToSCM(conn); }

    public void registerFactory(String suff, ProtocolAdapterFactory paf) { util(suff).registerFactory(paf); }
    public void registerFactory(String suff, ClientEngineBidFactory cebf){ util(suff).registerFactory(cebf); }

    public void clientEngine(String suff, ClientEngine ce, ClientConnectionManager ccm) {
        util(suff).clientEngine(ce, ccm);
    }

    public void serverToCCM(String suff, ServiceContext ctx, ProtocolConnection conn) {
        util(suff).serverToCCM(ctx, conn);
    }

    public void serverFromCCM(String suff, ProtocolConnection conn) { util(suff).serverFromCCM(conn); }

    public void registerConverter(String suff, ListenPointConverter lpc) { util(suff).registerConverter(lpc); }
}
