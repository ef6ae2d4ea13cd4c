/*
 * Represents one named server engine as a management container. Its children are SCM containers,
 * and its own properties are status, host and proxyHost. The constructor reads the comma-separated
 * list in vbroker.se.<name>.scms, adds one child per entry, and prebuilds the two possible status
 * properties. get_property serves host and proxyHost from the property manager and derives status
 * from the running engines. Once status has been reported active, _isActive stays true and the
 * engine list is no longer scanned.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.StringFunctions;

import org.omg.CORBA.Any;

public class SEContainerImpl extends ContainerImpl {
    public static final String SE_PREFIX = "vbroker.se.";
    protected String _seName;
    protected String _sePrefix;
    protected ServerEngine _se;
    protected boolean _isActive;
    protected PropertyManager _pm;
    /**
     * Built once, so status lookups hand back one of two shared Property objects instead of
     * creating new ones.
     */
    private Property _activeStatus, _inactiveStatus;

    public SEContainerImpl(ORB orb, String seName, boolean isActive) {
        super(orb);
        _pm = orb.getPropertyManager();

        _seName = seName;
        _sePrefix = "vbroker.se." + _seName + ".";

        _isActive = isActive;
        // A failure anywhere in this block is printed only when orb.debug is set, and the rest of
        // the block is skipped.
        try {
            String allSCMs = _pm.getString(_sePrefix + "scms");
            String[] scmsArray = StringFunctions.toStringArray(allSCMs, ",");

            for (int i = 0; i < scmsArray.length; i++) {
                String scmName = scmsArray[i];
                String scmProp = _sePrefix + "scm." + scmName + ".";
                // A manager whose container cannot be built or added is skipped, so the remaining
                // managers are still added.
                try {
                    add_container(servantToNamedContainer(scmName,
                            new SCMContainerImpl(_orb, _seName, scmName)));
                } catch (Exception e) {
                    if (orb.debug)
                        e.printStackTrace();
                }
            }

            Any active = _orb.create_any();
            active.insert_string("Active");

            Any inactive = _orb.create_any();
            inactive.insert_string("Inactive");

            _activeStatus = new Property(_sePrefix + "status", active, RWStatus.READONLY_ALL);
            _inactiveStatus = new Property(_sePrefix + "status", inactive, RWStatus.READONLY_ALL);


            // These placeholder values only register the names in the table; get_property computes
            // the actual answers.
            Byte bb = new Byte((byte) 0);
            _propTable.put(_sePrefix + "status", bb);
            _propTable.put(_sePrefix + "host", bb);
            _propTable.put(_sePrefix + "proxyHost", bb);
        } catch (Exception e) {
            if (orb.debug)
                e.printStackTrace();
        }
    }

    /**
     * ContainerOperations interface
     */
    public Property get_property(String name) throws NameInvalid {
        if (!name.startsWith(_sePrefix))
            throw new NameInvalid();

        // The suffix host also matches proxyHost. For both, the value and the read/write status
        // come from the property manager.
        if (name.endsWith("proxyHost") || name.endsWith("host"))
            return new Property(name, _pm.getAny(name),
                    RWStatus.from_int(_pm.getRWStatus(name)));


        if (name.endsWith("status")) {
            if (_isActive)
                return _activeStatus;

            // Scans the running engines only while no earlier call has found this engine active.
            if (isActive()) {
                _isActive = true;
                return _activeStatus;
            }
            return _inactiveStatus;
        }
        // Any other name under the prefix is rejected; nothing is delegated to the superclass
        // here.
        throw new NameInvalid();
    }

    /**
     * Returns true as soon as one of the protocol manager's current server engines has a name
     * equal to _seName.
     */
    protected boolean isActive() {
        ServerEngine[] serverEngines = _orb.protocolManager().serverEngines();
        for (int i = 0; i < serverEngines.length; i++) {
            if (serverEngines[i].getName().equals(_seName)) {
                return true;
            }
        }
        return false;
    }
}
