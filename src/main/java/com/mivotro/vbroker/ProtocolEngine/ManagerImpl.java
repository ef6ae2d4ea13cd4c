/*
 * Central registry for the protocol engine: it holds named dispatcher, listener, connection
 * manager and server engine factories, plus the client and server engines themselves. Client
 * engines keep their registration order, and each gets a bid from where its transport sits in the
 * bidOrder property. startBidding asks every client engine to bid on an IOR into a PortfolioImpl,
 * which then yields the connector. Server engines are created on first request by name from their
 * configured type. It also caches the client local host and, after validateClientPort accepts the
 * settings, derives client local ports from a base, a range and a multiplied seed.
 */
package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.properties.PropertyManager;

import java.net.BindException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INITIALIZE;
import org.omg.PortableServer.POA;

public class ManagerImpl
implements EngineManager
{
    private ORB _orb;

    /**
     * Registries keyed by name; Hashtable rejects null keys and values, and adding again under the
     * same name replaces the earlier entry.
     */
    private Hashtable _dispatchers = new Hashtable();
    private Hashtable _scms = new Hashtable();
    private Hashtable _ccms = new Hashtable();
    private Hashtable _listeners = new Hashtable();
    private Hashtable _ses = new Hashtable();
    /**
     * Server engine factories, the only kind that getFactory and addFactory accept (type code 5).
     */
    private Hashtable _seFactories = new Hashtable();

    /**
     * _ces maps names to client engines, while _ceList holds the engines in registration order in
     * its first _numCEs slots and doubles from 16 slots when full.
     */
    private Hashtable _ces = new Hashtable();
    private int _numCEs = 0;
    private int _curMax = 16;
    private ClientEngine _ceList[] = new ClientEngine[_curMax];

    /**
     * Transport names from vbroker.orb.bidOrder; getBidValue appends unknown transports, so the
     * list grows as engines register.
     */
    private Vector _bidOrderVector;
    /**
     * Transport names from vbroker.orb.bids.critical, whose bids are moved into the critical
     * range.
     */
    private Vector _criticalBidsVector;

    private PropertyManager pm = null;

    private boolean _checkConns = false;
    /**
     * _base and _range are set only by validateClientPort; _range counts ports inclusively, so
     * base 5000 with a range property of 9 gives 10 ports.
     */
    private int _base;
    private int _range;
    /**
     * Seed for getLocalPortSeed, multiplied by 139 on each call.
     */
    private int _seed = 13;

    /**
     * True only after validateClientPort accepts a nonzero client port; until then getLocalPort
     * returns 0 and getLocalPortSeed returns -1.
     */
    boolean _usingClientLocalPort = false;

    public ManagerImpl(ORB orb) 
    {
        _orb = orb;

        pm = orb.getPropertyManager();

        // StringTokenizer throws on a null string, so both properties must resolve to non-null
        // strings when the manager is built.
        _bidOrderVector = tokensToVector(pm.getString("vbroker.orb.bidOrder"),
                                         ":");
        _criticalBidsVector = tokensToVector(pm.getString("vbroker.orb.bids.critical"), ":");

        _checkConns = orb.getCheckConnProperty();

    }

    /**
     * Splits on any of the delimiter characters and skips empty tokens, e.g. a:b:a::c gives [a, b,
     * a, c]; duplicates are kept and only logged, at log level 4 or above.
     */
    private Vector tokensToVector(String bid_order, String delims) {
        StringTokenizer st = new StringTokenizer(bid_order, delims);
        Vector v = new Vector();
        Object o = null;
        
        while (st.hasMoreElements()) {
            o = st.nextElement();
            if (v.contains(o)) {
                if(_orb.logLevel >= 4)
                    _orb.logger().warning("orb.bid_order", "ORB.bid: Bid order or Critical bids vector has duplicates :" + bid_order);
            }
            v.addElement(o);
        }
        return v;
    }

    private int getBidValue(String transport)
    {
        int val = 0;
        boolean critical = false;

        // Critical transports start from CRITICAL_BID_RANGE_MIN instead of 0, which puts them far
        // below every ordinary bid.
        if (_criticalBidsVector.contains(transport))
        {
            critical = true;
        }
        
        if (critical)
        {
            val = CRITICAL_BID_RANGE_MIN.value;
        }

        // The bid is ten times the one-based position in bidOrder, plus the base: with bidOrder
        // a:b, transport b bids 20, or Integer.MIN_VALUE + 21 if it is critical.
        for (int i = 0; i < _bidOrderVector.size(); ++i)
        {
            if (_bidOrderVector.elementAt(i).equals(transport))
            {
                return ( val + (10 * (i+1)) );
            }
        }

        // transport not in the bid order yet: append it at the end

        _bidOrderVector.addElement(transport);

        // An unlisted transport is appended, so it bids just after the last entry: with bidOrder
        // a:b, a new transport c bids 30, and a later engine on c finds that slot and also bids
        // 30.
        return ( val + (10 * (_bidOrderVector.size()) ) );
    }

    /**
     * Every engine is appended to _ceList even when its name repeats, while _ces keeps only the
     * last engine per name; the bid is set from the engine's transport.
     */
    public void addCE(String name, ClientEngine ce)
    {
        // Example of growth: the 17th engine allocates 32 slots and copies the first 16.
        if (_numCEs >= _curMax)
        {
            ClientEngine[] tmp  = new ClientEngine[_curMax * 2];
            System.arraycopy(_ceList, 0, tmp, 0, _curMax);
            _curMax *= 2;
            _ceList = tmp;
        }
        _ceList[_numCEs++] = ce;

        _ces.put(name, ce);

        ce.setBidValue(getBidValue(ce.transport()));
    }

    public void addCCM(String name, ClientConnectionManagerFactory ccm)
    {
        _ccms.put(name, ccm);
    }

    public ClientConnectionManagerFactory getCCM(String name)
    {
        return (ClientConnectionManagerFactory)_ccms.get(name);
    }

    public void addDispatcher(String name, DispatcherFactory dispatcher)
    {
        _dispatchers.put(name, dispatcher);
    }

    public DispatcherFactory getDispatcher(String name)
    {
        return (DispatcherFactory)_dispatchers.get(name);
    }

    public void addSCM(String name, ServerConnectionManagerFactory scm)
    {
        _scms.put(name, scm);
    }

    public ServerConnectionManagerFactory getSCM(String name)
    {
        return (ServerConnectionManagerFactory)_scms.get(name);
    }

    public void addListener(String name, ListenerFactory listener)
    {
        _listeners.put(name, listener);
    }

    public ListenerFactory getListener(String name)
    {
        return (ListenerFactory)_listeners.get(name);
    }

    /**
     * Only engine type code 5 is supported and any other code throws BAD_PARAM; a name that is not
     * registered returns null.
     */
    public ProtocolEngineFactory getFactory(String type, short eType) 
	{
		ProtocolEngineFactory tmp;
        switch (eType) {
        case 5:
			tmp = (ProtocolEngineFactory)_seFactories.get(type);
			break;

        default:
            throw new BAD_PARAM("Cannot get ProtocolEngineFactory of the id specified");
        }
		return tmp;
    }

    public void addFactory(String name, short type, ProtocolEngineFactory pef) {
        switch (type) {
        case 5:
            _seFactories.put(name, pef);
            break;

        default:
            throw new BAD_PARAM("Cannot add ProtocolEngineFactory of the id specified");
        }
    }

    /**
     * Runs a bidding round with a fresh three-slot NameValuePair array and the ORB's
     * connection-check setting, then passes connectTimeout to the portfolio to pick a connector.
     */
    public ProtocolConnector getConnector(org.omg.CORBA.Object object,
                                          IORValue ior,
                                          long connectTimeout)
    {
        NameValuePair nvps[] = new NameValuePair[3];

        PortfolioImpl connsList =
            startBidding(object, ior, nvps, _checkConns);
        return connsList.getConnector(connectTimeout);
    }

    public PortfolioImpl startBidding(org.omg.CORBA.Object object,
                                      IORValue iorValue, 
                                      NameValuePair nvps[],
                                      boolean checkExceptions)
    {
        PortfolioImpl connsList =
            new PortfolioImpl(_orb, checkExceptions);

	IORValue rearrangedIOR;

        int numProfiles = iorValue.profiles.length;
	// Profiles are rotated only when the thread's setting asks for shuffling and there is more
	// than one profile; otherwise the IOR is used unchanged.
	if (!_orb.getThreadLocalObject().shuffleProfiles() || (numProfiles<=1)) {
	    rearrangedIOR = iorValue;
	} else {
	    // The ORB's shuffle index picks where the rotation starts: with 4 profiles and index 6,
	    // idx is 2 and the order becomes p2, p3, p0, p1.
	    int idx = _orb.get_shuffle_index() % numProfiles;
	    if (idx == 0) {
		rearrangedIOR = iorValue;
	    } else {
		ProfileValue[] newProfiles = new ProfileValue[numProfiles];
		System.arraycopy(iorValue.profiles, idx, newProfiles, 0, numProfiles - idx);
		System.arraycopy(iorValue.profiles, 0, newProfiles, numProfiles - idx, idx);
		// A new IOR value holds the rotated array, so the caller's IOR and its profile array stay
		// unchanged.
		rearrangedIOR = new IORValueImpl(iorValue.type_id, newProfiles);
	    }
	}

        
        // Each client engine bids in registration order and adds its offer to the shared
        // portfolio; all of them receive the same nvps array.
        for (int i = 0; i < _numCEs; ++i)
        {
            ClientEngine ce = _ceList[i];
            ce.getBid(object, rearrangedIOR, nvps, connsList);
        }

        return connsList;
    }

    /**
     * Synchronized so that callers asking for the same name get one stored engine rather than each
     * creating their own.
     */
    public synchronized ServerEngine getServerEngine(String name)
    {
        ServerEngine anSE = null;
        String type = null;

        if ((anSE = (ServerEngine) _ses.get(name)) == null)
        {
            PropertyManager pm_local = _orb.getPropertyManager();

            try {
                // The type property selects the factory; an unregistered or unset type leads to a
                // NullPointerException, which is reported as INITIALIZE below.
                type = pm_local.getString("vbroker.se." + name + ".type");

                ServerEngineFactory sef = (ServerEngineFactory) 
                                            getFactory(type, (short) 5);
                anSE = sef.create(name);
            }
            catch (BAD_PARAM e) {
                // A BAD_PARAM raised during creation falls back to the factory registered as
                // normal.
                anSE = ((ServerEngineFactory) getFactory("normal", (short) 5)).create(name);
            }
            catch (NullPointerException e) {
                throw new INITIALIZE("Server Engine type vbroker.se." + name + ".type=" + type + " not installed");
            }

            _ses.put(name, anSE);
        }

        return anSE;
    }

    /**
     * Copies the first _numCEs engines in registration order, so changes to the returned array
     * leave _ceList untouched.
     */
    public ClientEngine[] clientEngines()
    {
        ClientEngine[] ret = new ClientEngine[_numCEs];
        for (int i = 0; i < ret.length; ++i) {
            ret[i] = _ceList[i];
        }
        return ret;
    }

    public ServerEngine[] serverEngines() 
    {
        // Sized from _ses before enumerating; the order follows the Hashtable, not the order in
        // which engines were created.
        ServerEngine[] ret = new ServerEngine[_ses.size()];
        Enumeration engines = _ses.elements();
        int i = 0;
        while (engines.hasMoreElements()) {
            ret[i++] = (ServerEngine) engines.nextElement();
        }
        return ret;
    }

    /**
     * True only when every profile matches the template of some server engine; the first unmatched
     * profile returns false, and an IOR with no profiles returns true.
     */
    public boolean isServerEngineIOR(IORValue ior)
    {
        ProfileValue[] profiles = ior.profiles;
        int i = 0;
        while (i < profiles.length)
        {
            boolean found = false;

            for (Enumeration e = _ses.elements(); e.hasMoreElements() && !found;)
            {
                ServerEngine se = ((ServerEngine)e.nextElement());
                if (profiles[i].matchesTemplate(se.profile()))
                {
                    found = true;
                }
            }

            if (!found)
            {
                return false;
            }
            else
            {
                ++i;
            }
        }
        return true;
    }

    /**
     * Returns null for a profile tag other than 0, for object keys of type 5 or -1, and for keys
     * without a POA name; otherwise it looks for an engine whose POA of that name has the profile
     * in its template.
     */
    public ServerEngine getMatchingServerEngine(ProfileValue profile)
    {
        if (profile.tag() != 0)
        {
            return null;
        }

        ProfileBodyValue profilebody = (ProfileBodyValue)profile;

        ObjectId id = (ObjectId)profilebody.object_key;

        if (id.type() == 5 || id.type() == -1)
        {
            return null;
        }
        String poa_name = id.poa_name();
        if (poa_name == null)
        {
            return null;
        }
        POA poa = null;

        // Engines are searched in Hashtable order, and the first one whose POA template accepts
        // the profile wins.
        for (Enumeration e = _ses.elements(); e.hasMoreElements();)
        {
            ServerEngine se = ((ServerEngine)e.nextElement());

            poa = se.getPOA(poa_name);
            if (poa != null)
            {
                if (((POAImpl)poa).inTemplate((ProfileBodyValue)profilebody))
                {
                    return se;
                }
            }
        }
        return null;
    }
    
    /**
     * Server engines are shut down before client engines, and the client engines are taken from
     * the name map _ces.
     */
    public void shutdown()
    {
        Enumeration engines = _ses.elements();
        while (engines.hasMoreElements())
        {
            ((ServerEngine)engines.nextElement()).shutdown();
        }

        engines = _ces.elements();
        while (engines.hasMoreElements())
        {
            ((ClientEngine)engines.nextElement()).shutdown();
        }

    }

    /**
     * Sums over server engines only; client engines are not counted here or in the two connection
     * totals below.
     */
    public int threadsAllocated()
    {
        Enumeration engines = _ses.elements();
        int threads = 0;
        while (engines.hasMoreElements())
        {
            threads += ((ServerEngine)engines.nextElement()).threadsAllocated();
        }

        return threads;
    }

    public int connectionCount()
    {
        Enumeration engines = _ses.elements();
        int count = 0;
        while (engines.hasMoreElements()) {
            count += ((ServerEngine)engines.nextElement()).connectionCount();
        }
        return count;
    }

    public int connectionTotal()
    {
        Enumeration engines = _ses.elements();
        int total = 0;
        while (engines.hasMoreElements()) {
            total += ((ServerEngine)engines.nextElement()).connectionTotal();
        }
        return total;
    }

    public ClientEngine getCE(String name)
    {
	return (ClientEngine) _ces.get(name);
    }

    private boolean clientLocalhostDone = false;
    private InetAddress _clientLocalhost = null;
    /**
     * A given remoteHost is resolved on every call and skips the cache; without one, the
     * configured client host is resolved once and reused.
     */
    public InetAddress getClientLocalHost(String remoteHost, int clientDoesNotSpecifyLocalhost) 
             throws UnknownHostException {
	if (remoteHost != null) 
	    return InetAddress.getByName(remoteHost);
	else if (clientLocalhostDone)
	    return _clientLocalhost;
	// resolved once and cached afterwards
	synchronized (this) {
	    // Checked again under the lock so that only the first caller resolves the host; the done
	    // flag is set only after _clientLocalhost has been assigned.
	    if (!clientLocalhostDone) {
		// vbroker.ce.iiop.host takes precedence, and vbroker.orb.localhost is used when it is
		// empty.
		String tmp = pm.getString("vbroker.ce.iiop.host", "");
		if (tmp.equals("")) {
		    tmp = pm.getString("vbroker.orb.localhost","");
		}
		// An empty value, the string null and the loopback names count as unset; in that case a
		// zero flag leaves the host null and any other flag uses InetAddress.getLocalHost().
		if ((!tmp.equals("")) &&
		    (!tmp.equals("null")) &&
		    (!tmp.equals("localhost")) &&
		    (!tmp.equals("127.0.0.1"))) {
		    _clientLocalhost = InetAddress.getByName(tmp);
		} else if (clientDoesNotSpecifyLocalhost == 0)  {
		    _clientLocalhost = null;
		} else {
		    _clientLocalhost = InetAddress.getLocalHost();
		}
		    

		// The result is cached even when it is null; an UnknownHostException thrown earlier leaves
		// the flag false, so the next call tries again.
		clientLocalhostDone = true;
	    }
	}
	
	return _clientLocalhost;
					

    }

    /**
     * Returns 0 when no client port is configured; otherwise it maps seed plus reservedPorts into
     * the range, e.g. base 5000, range 10, seed 3 and reservedPorts 8 give 5000 + 11 % 10 = 5001.
     */
    public int getLocalPort(int seed, int reservedPorts)
		               throws BindException {
	if(!_usingClientLocalPort)
	    return 0;

	//If there is no port seed to try report to user that port not available
	if (seed >= _range) {
	    // A seed equal to or above the port count is refused with a BindException that reads like
	    // an address in use, and it is logged at level 6 or above.
	    BindException exc =
		new BindException("Address already in use: JVM_Bind");
	    if (_orb.logLevel >= 6) {
		_orb.logger().info("Connection.open",
				   "Client local port not available. ", new Object[0], exc);
	    }
	    throw exc;
	}
	
	// Wraps around
	return _base + (seed + reservedPorts) % (_range);
    }

    /**
     * Accepts the port settings or throws INITIALIZE. A clientPort of 0 leaves local ports off.
     * Otherwise the range must be non-negative, the port must lie within 0 to 65535, and
     * clientPort + range must stay at or below 65535: port 65530 is accepted with range 5 and
     * rejected with range 6.
     */
    public void validateClientPort(int clientPort, int clientPortRange) {
	if (clientPort == 0) {
	    // No client local port specified
	}
	else if (clientPortRange <0) {
	    // Portrange not in valid range
	    throw new INITIALIZE("Invalid value for the vbroker.ce.iiop.clientPortRange property.");
	} else if(clientPort <0 || clientPort > 65535) {
	    // Client port is invalid
	    throw new INITIALIZE("Invalid value for the vbroker.ce.iiop.clientPort property.");
	} else if((clientPort + 1 + clientPortRange) > 65536){
	    // Invalid port settings generate ports > 65535
	    throw new INITIALIZE("Client port settings cause port to exceed 65535");
	} else {
	    _base = clientPort;
	    //Make the range inclusive (from base to base+range)
	    _range = clientPortRange + 1;
	    _usingClientLocalPort = true;
	}
    }

    /**
     * Multiplies the seed by 139 with int wraparound and returns the absolute value, so 13 gives
     * 1807 and then 251173; returns -1 when client local ports are off.
     */
    public int getLocalPortSeed() {
	if(_usingClientLocalPort) {
	    _seed = _seed * 139;
	    return Math.abs(_seed);
	}
	
	return -1;
    }
}
