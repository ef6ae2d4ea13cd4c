/*
 * Reports JVM memory figures as read-only properties named under the vbroker.process. prefix. The
 * constructor seeds the inherited property table with the two names. get_property computes their
 * values from Runtime each time it is asked. Every mutating or child-container call is rejected
 * with an exception, and the container lists no children.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ServerManager.ContainerPackage.NameAlreadyPresent;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettable;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.Any;

public class ProcessContainerImpl extends ContainerImpl {
    /**
     * Every property name this container accepts must begin with this prefix.
     */
    private static String PROC_PREFIX = "vbroker.process.";
    /**
     * The no-argument super constructor is used, so the ORB that get_property needs to create Anys
     * is kept in this class's own field.
     */
    private ORB _orb;

    public ProcessContainerImpl(ORB orb) {
        super();
        _orb = orb;

        // The Long values are never read in this class; get_property computes the real figures.
        _propTable.put(PROC_PREFIX + "totalMemory", new Long(0));
        _propTable.put(PROC_PREFIX + "memUsage", new Long(0));
    }

    /**
     * ContainerOperations interface
     */
    public Property get_property(String name) throws NameInvalid {
        if (!name.startsWith(PROC_PREFIX))
            throw new NameInvalid();

        Any a = _orb.create_any();

        RWStatus rw = RWStatus.READONLY_ALL;

        // Matching is by suffix. Used memory is total minus free: 64 MB total with 40 MB free
        // gives the string "25165824", which is 24 MB.
        if (name.endsWith("memUsage")) {
            // If the Runtime call throws, an empty string is returned as the value instead of an
            // error.
            String val = "";
            try {
                val = String.valueOf(Runtime.getRuntime().totalMemory() -
                        Runtime.getRuntime().freeMemory());
            } catch (Throwable th) {
            }
            // Figures are sent as strings, not as numeric Any values.
            a.insert_string(val);
        } else if (name.endsWith("totalMemory")) {
            String val = "";
            try {
                val = String.valueOf(Runtime.getRuntime().totalMemory());
            } catch (Throwable th) {
            }
            a.insert_string(val);
        } else
            return super.get_property(name);
        return new Property(name, a, rw);
    }

    /**
     * All properties here are read-only, so setting always fails.
     */
    public void set_property(String name, Any a)
            throws NameInvalid, ValueInvalid, ValueNotSettable {
        throw new ValueNotSettable();
    }

    /**
     * New properties cannot be added to this container.
     */
    public void add_property(Property pa)
            throws NameAlreadyPresent, NameInvalid, ValueInvalid {
        throw new NameInvalid();
    }

    public String[] list_all_containers() {
        return new String[0];
    }

    public NamedContainer get_container() throws NameInvalid {
        throw new NameInvalid();
    }

    public void add_container(NamedContainer c)
            throws NameAlreadyPresent, ValueInvalid {
        throw new ValueInvalid();
    }

    public void set_container(String name, Container c)
            throws NameInvalid, ValueInvalid, ValueNotSettable {
        throw new NameInvalid();
    }
}
