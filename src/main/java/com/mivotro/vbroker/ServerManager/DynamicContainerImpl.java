package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.orb.ORB;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.PortableServer.Servant;

/**
 * Container whose children follow a set of names that changes while the server runs. Before the
 * children are read, a child is made for each new name and dropped for each name that is gone.
 */
public abstract class DynamicContainerImpl extends ContainerImpl {

    public DynamicContainerImpl(ORB aORB) {
	super(aORB);
    }

    /**
     * The names the children should have now.
     */
    protected abstract String[] currentNames();

    /**
     * The servant of the child for a name that has just appeared.
     */
    protected abstract Servant createChild(String name);

    /**
     * Synchronized so two updates cannot both create a child for the same new name.
     */
    protected synchronized void _update_containers() {
	// Existing children keep their servants. Only names not yet in the table reach createChild.
	String[] names = currentNames();
	Vector current = new Vector();
	for (int i = 0; i < names.length; i++) {
	    current.addElement(names[i]);
	    // If a name appears twice in the list, its child is created only once.
	    if (!_containerTable.containsKey(names[i]))
		_containerTable.put(names[i], servantToNamedContainer(names[i], createChild(names[i])));
	}
	// Removals are gathered first and applied after the loop, so the table is not changed while
	// its keys are being enumerated.
	Vector gone = new Vector();
	Enumeration e = _containerTable.keys();
	while (e.hasMoreElements()) {
	    Object name = e.nextElement();
	    if (!current.contains(name))
		gone.addElement(name);
	}
	// Names missing from currentNames lose their child here, so an empty list clears the table.
	for (int i = 0; i < gone.size(); i++)
	    _containerTable.remove(gone.elementAt(i));
    }
}
