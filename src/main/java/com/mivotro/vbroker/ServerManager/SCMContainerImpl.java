/*
 * Publishes live connection and thread counters of one server connection manager as read-only
 * properties, layered on a property-manager-backed container. The manager is identified by its
 * server-engine and manager names. The constructor registers the statistic names in the property
 * table and maps each one to a numeric code in _readOnlyProps. get_property looks a name up there,
 * lazily resolves the engine and manager, and switches on the code to read the matching counter.
 * list_all_properties merges the table's names with configured properties under four sub-prefixes,
 * and non-statistic names fall through to the superclass.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.UnGuardedHashtable;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.Any;

public class SCMContainerImpl extends PMContainerImpl {
    /**
     * Prefix of every property this container answers. For example, engine se1 with manager iiop
     * gives vbroker.se.se1.scm.iiop.
     */
    String _fullScmName;
    String _seName, _scmName;

    /**
     * Both references are resolved lazily on the first statistic request and cached; they stay
     * null until the lookups succeed.
     */
    ServerEngine _se;
    ServerConnectionManager _scm;

    // read-only statistics property name -> code used in get_property
    UnGuardedHashtable _readOnlyProps = new UnGuardedHashtable(20);

    public SCMContainerImpl(ORB orb, String seName, String scmName) {
        super(orb, "vbroker.se." + seName + ".scm." + scmName);

        _seName = seName;
        _scmName = scmName;

        _fullScmName = "vbroker.se." + seName + ".scm." + scmName;

        // One shared Byte placeholder serves every entry; this class never reads the values.
        Byte b = new Byte((byte) 0);

        _propTable.put(_fullScmName + ".manager.activeConnections", b);
        _propTable.put(_fullScmName + ".manager.inUseConnections", b);
        _propTable.put(_fullScmName + ".manager.idleConnections", b);
        _propTable.put(_fullScmName + ".manager.idledTimeoutConnections", b);

        // Thread statistics are listed only for the ThreadPool dispatcher type. Other types
        // advertise only the connection counters.
        String type = _pm.getString(_fullScmName + ".dispatcher.type");
        if (type.equals("ThreadPool")) {
            _propTable.put(_fullScmName + ".dispatcher.allocatedThreads", b);
            _propTable.put(_fullScmName + ".dispatcher.inUseThreads", b);
            _propTable.put(_fullScmName + ".dispatcher.idleThreads", b);
            _propTable.put(_fullScmName + ".dispatcher.idledTimeoutThreads", b);
        }

        // Codes 1 to 8 must match the cases in get_property's switch. The dispatcher codes are
        // registered whatever the dispatcher type, so get_property answers them even when they are
        // not listed.
        _readOnlyProps.put(_fullScmName + ".manager.activeConnections", new Integer(1));
        _readOnlyProps.put(_fullScmName + ".manager.inUseConnections", new Integer(2));
        _readOnlyProps.put(_fullScmName + ".manager.idleConnections", new Integer(3));
        _readOnlyProps.put(_fullScmName + ".manager.idledTimeoutConnections", new Integer(4));

        _readOnlyProps.put(_fullScmName + ".dispatcher.allocatedThreads", new Integer(5));
        _readOnlyProps.put(_fullScmName + ".dispatcher.inUseThreads", new Integer(6));
        _readOnlyProps.put(_fullScmName + ".dispatcher.idleThreads", new Integer(7));
        _readOnlyProps.put(_fullScmName + ".dispatcher.idledTimeoutThreads", new Integer(8));
    }

    /**
     * While _se is still null the lookup is retried on each call, so an engine that appears later
     * is found.
     */
    private void initSE() {
        if (_se == null)
            _se = getSE(_seName);
    }

    /**
     * getSCM is consulted only after the engine is found. A failed lookup leaves _scm null, so the
     * next request tries again.
     */
    private void initScm() {
        if (_scm == null) {
            initSE();
            if (_se != null) {
                _scm = getSCM(_seName, _scmName);
            }
        }
    }

    /**
     * The table keys are copied under the table's lock, then property-manager names under four
     * sub-prefixes are copied under _pm's lock. No duplicates are removed, so a name present in
     * both sources appears twice.
     */
    public String[] list_all_properties() {
        Vector v = new Vector();

        synchronized (_propTable) {
            Enumeration e = _propTable.keys();
            while (e.hasMoreElements()) {
                v.addElement(e.nextElement());
            }
        }

        synchronized (_pm) {
            String propstm = _fullScmName + ".manager.";
            Enumeration e = _pm.propertyNames(propstm);
            while (e.hasMoreElements())
                v.addElement(e.nextElement());

            propstm = _fullScmName + ".listener.";
            e = _pm.propertyNames(propstm);
            while (e.hasMoreElements())
                v.addElement(e.nextElement());

            propstm = _fullScmName + ".dispatcher.";
            e = _pm.propertyNames(propstm);
            while (e.hasMoreElements())
                v.addElement(e.nextElement());

            propstm = _fullScmName + ".servlet.";
            e = _pm.propertyNames(propstm);
            while (e.hasMoreElements())
                v.addElement(e.nextElement());
        }

        String[] plist = new String[v.size()];
        v.copyInto(plist);
        return plist;
    }

    public Property get_property(String name) throws NameInvalid {
        // Names outside this manager's prefix are rejected before any lookup.
        if (!name.startsWith(_fullScmName))
            throw new NameInvalid();

        Any a = _orb.create_any();

        RWStatus rw = RWStatus.READONLY_ALL;

        // The code is non-null only for the eight statistic names registered in the constructor.
        Integer code = (Integer) _readOnlyProps.get(name);

        if (code != null) {
            initScm();

            // If the engine or manager cannot be found, every statistic reads 0 rather than
            // failing.
            if (_scm != null) {
                switch (code.intValue()) {
                    case 1:
                        // insert_long stores a 32-bit CORBA long, which is held as a Java int.
                        a.insert_long(_scm.connectionCount());
                        break;
                    case 2:
                        a.insert_long(_scm.inUseConnections());
                        break;
                    case 3:
                        a.insert_long(_scm.idleConnections());
                        break;
                    case 4:
                        a.insert_long(_scm.idledTimeoutConnections());
                        break;
                    case 5:
                        a.insert_long(_scm.threadsAllocated());
                        break;
                    case 6:
                        a.insert_long(_scm.inUseThreads());
                        break;
                    case 7:
                        a.insert_long(_scm.idleThreads());
                        break;
                    case 8:
                        a.insert_long(_scm.idledTimeoutThreads());
                        break;
                }
            } else {
                a.insert_long(0);
            }
            return new Property(name, a, rw);
        }
        // Names that are not statistics are handled by the superclass.
        return super.get_property(name);
    }

}
