/*
 * Keeps static tables that map each client endpoint to a list of integer ids and map each (host,
 * port, id) entry to a channel. The constructor reads the inbound and outbound port limits, clamps
 * them and registers with the ORB's garbage collector, which calls collect to prune destroyed
 * channels and ids that have no channel. getId reuses a live channel's id for a client or issues a
 * fresh one by cycling through the inbound range. putChannel and getChannel store and look up
 * channels by destination and id. All state is static, so the limits and ORB of the most recently
 * built instance apply to every caller.
 */
package com.mivotro.vbroker.gatekeeper.passthru;

import com.mivotro.vbroker.IIOP.ListenPoint;
import com.mivotro.vbroker.orb.GarbageCollector;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.UnGuardedHashtable;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

public class PassThruChannelCache implements GarbageCollector.Collectable {

    /**
     * Maps an Entry key built from host, port and id to its PassThruChannel; collect removes
     * entries whose channel reports destroyed.
     */
    private static             UnGuardedHashtable _channelCache        = new UnGuardedHashtable();
    /**
     * Maps a client EndPoint to an ArrayList of Integer ids that getId has handed to that client.
     */
    private static             UnGuardedHashtable _clientEndPointCache = new UnGuardedHashtable();
    private static             ORB                _orb;
    private static             int                _nextId;
    private static             int                _inMin;
    private static             int                _inMax;
    private static             int                _exMin;
    private static             int                _exMax;
	private static final int PORT_MIN = 0;
    private static final int PORT_MAX = 65535;

	
    public PassThruChannelCache(ORB orb, String prefix) {

	_orb = orb;
	_orb.garbageCollector().addCollectable(this);

	PropertyManager pm = _orb.getPropertyManager();

	_inMin = pm.getInt(prefix + "inPortMin", PORT_MIN);
	_inMax = pm.getInt(prefix + "inPortMax", PORT_MAX);
	_exMin = pm.getInt(prefix + "outPortMin", PORT_MIN);
	_exMax = pm.getInt(prefix + "outPortMax", PORT_MAX);

	// validate the port range limits
	_inMin = Math.max(PORT_MIN, Math.min(_inMin, PORT_MAX));
	_inMax = Math.max(PORT_MIN, Math.min(_inMax, PORT_MAX));
	_inMin = Math.min(_inMin, _inMax);
	_inMax = Math.max(_inMin, _inMax);

	_exMin = Math.max(PORT_MIN, Math.min(_exMin, PORT_MAX));
	_exMax = Math.max(PORT_MIN, Math.min(_exMax, PORT_MAX));
	_exMin = Math.min(_exMin, _exMax);
	_exMax = Math.max(_exMin, _exMax);

	// Seeds the counter one below the inbound minimum so that getId's pre-increment issues that
	// minimum first; with a minimum of 0 or 1 the first id is 1.
	_nextId = (_inMin > 1) ? _inMin - 1 : 0;
    }    

    /**
     * The port is read as an unsigned 16-bit value, so a short port of -1 counts as 65535 and
     * passes only when outPortMax is 65535.
     */
    public static boolean verifyLimit(ListenPoint ep) {
        int port = ep.port & 0xffff;

        if (port >= _exMin && port <= _exMax)
            return true;

        return false;
    }

    public void collect(long now) {
      // Uses the class monitor, which the static synchronized getId and putChannel also hold, so
      // pruning does not interleave with them.
      synchronized (PassThruChannelCache.class) {

	Enumeration ecle =
	    _clientEndPointCache.entries();

	while(ecle.hasMoreElements()) {

	    UnGuardedHashtable.HashtableEntry de =
		(UnGuardedHashtable.HashtableEntry)ecle.nextElement();

	    // Ids are gathered here and removed after the scan so the client's list is not changed
	    // while idIter walks it.
	    ArrayList removeList = new ArrayList();

	    EndPoint cep = (EndPoint)de.key();
	    ArrayList clist = (ArrayList)de.value();

	    Iterator idIter = 
		(clist == null) ? null : clist.iterator();

	    while(idIter != null && idIter.hasNext()) {
		boolean deleteLe = false;

		Integer id = (Integer)idIter.next();

		Enumeration lcle =
		    _channelCache.entries();
 
		while(lcle.hasMoreElements()) {
		    UnGuardedHashtable.HashtableEntry lcde =
			(UnGuardedHashtable.HashtableEntry)lcle.nextElement();

		    Entry e = (Entry)lcde.key();
		    if (e.id() != id.intValue())
			continue;

		    deleteLe = true;

		    PassThruChannel ch = (PassThruChannel)lcde.value();
		    if (ch.isDestroyed()) {
			_channelCache.remove(lcde.key());
			removeList.add(id);
		    }
		}
		// An id that no channel entry carries is dropped as well as one whose channel is
		// destroyed.
		if (!deleteLe)
		    removeList.add(id);
	    }

	    Iterator ri = removeList.iterator();
	    while(ri.hasNext())
		clist.remove(ri.next());

	    // A client whose list has emptied is removed from the endpoint table.
	    if (clist != null && clist.size() <= 0)
		_clientEndPointCache.remove(cep);
	}
      }
    }

    /**
     * Returns the first of the client's ids whose channel is neither accepting nor destroyed,
     * stamping that channel as used now.
     */
    public static synchronized int getId(EndPoint cep) {
	int id = 0;

	ArrayList clist = (ArrayList)_clientEndPointCache.get(cep);

	Iterator cit = 
	    (clist == null) ? null : clist.iterator();

	while (id == 0 && cit != null && cit.hasNext()) {
	    Integer cid = (Integer)cit.next();

	    Enumeration lcle =
		_channelCache.entries();
 
	    while(lcle.hasMoreElements()) {
		UnGuardedHashtable.HashtableEntry lcde =
		    (UnGuardedHashtable.HashtableEntry)lcle.nextElement();

		Entry e = (Entry)lcde.key();
		if (e.id() != cid.intValue())
		    continue;

		// at this point id matches cid

		PassThruChannel ch = (PassThruChannel)lcde.value();
		synchronized(ch) {
		    // An accepting channel resets id to 0 and ends the scan for this id, so a later id in
		    // the list may still qualify.
		    if (ch.isAccepting()) {
			// channel is being created by another thread
			// so don't return this id.
			id = 0;
			break;
		    } else if (ch.isDestroyed()) {
			// channel is already destroyed, leave id unchanged
			// so that a new id may be returned
		    } else {
			// channel found, return id and don't delete ce
			ch.lastUsed(System.currentTimeMillis());
			id = e.id();
		    }
		}
	    }
	}

	// With nothing reusable, the counter advances and wraps past the inbound maximum; e.g. inMin
	// 5000 and inMax 5002 give 5000, 5001, 5002, then 5000 again.
	if (id == 0) {
	    // either no channel was found or it was being created or
	    // destroyed, id needs to be generated
	    _nextId++;
	    if (_nextId > _inMax)
		_nextId = (_inMin > 1) ? _inMin : 0;

	    id = _nextId;
	    // The new id is appended to the client's list, which is created on the client's first
	    // request.
	    if (clist == null) {
		clist = new ArrayList();
		clist.add(new Integer(id));
		_clientEndPointCache.put(cep, clist);
	    } else {
		clist.add(new Integer(id));
	    }
	}

	return id;
    }

    public static PassThruChannel getChannel(int id, ListenPoint ep) {
	// Lookup is by a freshly built key, so matching depends on Entry's equality over host, port
	// and id.
	Entry e = new Entry(ep.host, ep.port, id);
	PassThruChannel ch = (PassThruChannel)_channelCache.get(e);
	return ch;
    }

    public static synchronized void putChannel(int id, ListenPoint ep, PassThruChannel c) {
	Entry e = new Entry(ep.host, ep.port, id);
	PassThruChannel ch = (PassThruChannel)_channelCache.get(e);
	// The first channel stored under a key stays; a later put for the same destination and id is
	// ignored.
	if (ch != null)
	    return;
	_channelCache.put(e, c);
    }
}
