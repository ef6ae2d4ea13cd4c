/*
 * Shows a client engine's connection-manager settings and live connection counts as container
 * properties. The constructor seeds _propTable with zero placeholders for known names. It also
 * gives the five count names a numeric id in _readOnlyProps. get_property answers those five from
 * the ClientConnectionManager's current counts and sends other names under the ccm or connection
 * prefixes to PMContainerImpl. list_all_properties merges the _propTable keys with the
 * property-manager names under both prefixes and drops duplicates.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.UnGuardedHashtable;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.Any;

public class CEContainerImpl
     extends PMContainerImpl {
    /**
     * Passed to the superclass; the two more specific prefixes below both start with it and are
     * the only ones get_property accepts.
     */
    protected static final String CE_PREFIX   = "vbroker.ce.iiop";
    protected static final String CCM_PREFIX  = "vbroker.ce.iiop.ccm.";
    protected static final String CCM_CONN_PREFIX  = "vbroker.ce.iiop.connection.";

    protected ClientConnectionManager _ccm;
    protected ClientEngine _ce;
    protected String _ceName;
    /**
     * Maps a count property's name to its case number in get_property's switch, so a new count
     * needs both an entry here and a matching case.
     */
    protected UnGuardedHashtable _readOnlyProps = new UnGuardedHashtable(20);

    public CEContainerImpl(ORB orb, String ceName, ClientEngine ce) {
        super(orb, CE_PREFIX);
        _ceName = ceName;
        _ce = ce;
        // The manager is read once here and may be null, which get_property checks before reading
        // any count.
        _ccm = _ce.ccm();

        // One shared zero is the value for every seeded name; list_all_properties reads only the
        // keys.
        Byte zero = new Byte((byte) 0);
        _propTable.put(CCM_PREFIX + "connectionCacheMax", zero);
        _propTable.put(CCM_PREFIX + "connectionMax", zero);
        _propTable.put(CCM_PREFIX + "connectionMaxIdle", zero);
        _propTable.put(CCM_PREFIX + "type", zero);
        _propTable.put(CCM_CONN_PREFIX + "tcpNoDelay", zero);
        _propTable.put(CCM_PREFIX + "activeConnections", zero);
        _propTable.put(CCM_PREFIX + "cachedConnections", zero);
        _propTable.put(CCM_PREFIX + "inUseConnections", zero);
        _propTable.put(CCM_PREFIX + "idleConnections", zero);
        _propTable.put(CCM_PREFIX + "idledTimeoutConnections", zero);

        _readOnlyProps.put(CCM_PREFIX + "activeConnections", new Integer(1));
        _readOnlyProps.put(CCM_PREFIX + "cachedConnections", new Integer(2));
        _readOnlyProps.put(CCM_PREFIX + "inUseConnections", new Integer(3));
        _readOnlyProps.put(CCM_PREFIX + "idleConnections", new Integer(4));
        _readOnlyProps.put(CCM_PREFIX + "idledTimeoutConnections", new Integer(5));
    }

    public String[] list_all_properties() {
        Vector list = new Vector();

        // Each table is locked on its own, so the merged list is not a single atomic snapshot of
        // both.
        synchronized (_propTable) {
            Enumeration names = _propTable.keys();
            while(names.hasMoreElements())
                list.addElement(names.nextElement());
        }

        synchronized (_pm) {
            Enumeration names = _pm.propertyNames(CCM_PREFIX);
            while (names.hasMoreElements()) {
                String propName = (String) names.nextElement();
                // Names already taken from _propTable or the first prefix are skipped, so each
                // name appears once.
                if (!list.contains(propName))
                    list.addElement(propName);
            }
            Enumeration connNames = _pm.propertyNames(CCM_CONN_PREFIX);
            while (connNames.hasMoreElements()) {
                String propName = (String) connNames.nextElement();
                if (!list.contains(propName))
                    list.addElement(propName);
            }
        }

        String[] res = new String[list.size()];
        list.copyInto(res);
        return res;
    }

    public Property get_property(String name) throws NameInvalid {
        // Names under CE_PREFIX alone are rejected; "vbroker.ce.iiop.foo" matches neither longer
        // prefix and raises NameInvalid.
        if (!name.startsWith(CCM_PREFIX) && !name.startsWith(CCM_CONN_PREFIX)) {
            throw new NameInvalid();
        } else {
            Any value = _orb.create_any();
            RWStatus rw = RWStatus.READONLY_ALL;
            Integer propId = (Integer) _readOnlyProps.get(name);
            // we are either asking for one of the _ccm properties ...
            if (propId != null) {
                // With no connection manager, every count reads 0.
                if (_ccm == null) {
                    value.insert_long(0);
                } else {
                    // The id from _readOnlyProps picks which live count is read, so each call
                    // shows the current value, not one cached at construction.
                    switch (propId.intValue()) {
                        case 1:
                            value.insert_long(_ccm.activeConnectionCount());
                            break;
                        case 2:
                            value.insert_long(_ccm.cachedConnectionCount());
                            break;
                        case 3:
                            value.insert_long(_ccm.inUseConnectionCount());
                            break;
                        case 4:
                            value.insert_long(_ccm.idleConnectionCount());
                            break;
                        case 5:
                            value.insert_long(_ccm.idledTimeoutConnectionCount());
                            break;
                    }
                }
                return new Property(name, value, rw);
            } else {
                // ... or some other property
                return super.get_property(name);
            }
        }
    }

}
