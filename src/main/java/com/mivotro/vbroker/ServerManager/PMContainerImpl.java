/*
 * Backs a container with the ORB property manager, exposing every property whose name starts with
 * the given prefix. Its listing merges those names with local _propTable keys. Reads, value chains
 * and writes go to the property manager, and its BAD_PARAM errors are turned into NameInvalid or
 * ValueInvalid. createPMContainer lets subclasses build child containers for other prefixes.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.UnGuardedHashtable;

import java.util.Enumeration;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;

public class PMContainerImpl extends ContainerImpl {
    protected PropertyManager _pm;
    protected String _prefix;

    public PMContainerImpl(ORB aORB, String prefix) {
	super(aORB);

	_prefix = prefix;
	_pm = aORB.getPropertyManager();
    }

    public String[] list_all_properties() {
	// Used as a set: keys from both sources collapse into one entry, and the values are ignored.
	UnGuardedHashtable allProperties = new UnGuardedHashtable(51);

	Enumeration props;

	synchronized (_propTable) {
	    props = _propTable.keys();
	    while (props.hasMoreElements()) {
		allProperties.put(props.nextElement(), "");
	    }
	}

	synchronized (_pm) {
	    props = _pm.propertyNames(_prefix);
	    while (props.hasMoreElements()) {
		allProperties.put(props.nextElement(), "");
	    }
	}

	// The result follows hashtable key order, not sorted order.
	String[] retval = new String[allProperties.size()];
	props = allProperties.keys();
	int i = 0;
	while (props.hasMoreElements()) {
	    retval[i++] = (String) props.nextElement();
	}

	allProperties = null;

	return retval;
    }

    public Property get_property(String name) throws NameInvalid {
	try {
	    // The property manager's integer read/write status is mapped to RWStatus.
	    return new Property(name, _pm.getAny(name), RWStatus.from_int(_pm
		    .getRWStatus(name)));
	} catch (BAD_PARAM ex) {
	    // null or not registered name
	    return super.get_property(name);
	}
    }

    public String[] get_value_chain(String name) throws NameInvalid {
	try {
	    return _pm.getValueChain(name);
	} catch (BAD_PARAM ex) {
	    // null or not registered name
	    throw new NameInvalid();
	}
    }

    protected void _set_property(Property prop, Any value)
	    throws ValueInvalid {
	try {
	    // Only prop.name is used from prop; a value the property manager rejects becomes
	    // ValueInvalid.
	    _pm.setProperty(prop.name, value);
	} catch (BAD_PARAM ex) {
	    throw new ValueInvalid();
	}
    }

    protected NamedContainer createPMContainer(String name, String prefix) {
	return servantToNamedContainer(name, new PMContainerImpl(_orb, prefix));
    }

}
