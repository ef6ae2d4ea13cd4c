/*
 * Mirrors one POA as a server manager container. Its children are the POA manager, a Policies
 * container, a Parent entry for non-root POAs and the active object map. Its read-only properties
 * the_name, activatedRequests and upTime are read from the POA on each get_property call.
 * _update_containers rebuilds a Children container, with a new POAImpl per child POA, only when
 * the child POA names differ from the last snapshot. toProperty turns each POA policy into a
 * read-only Property named by its policy type.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.PortableServerExt.BindSupportPolicy;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyHelper;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.PortableServerExt.ServerEnginePolicy;
import com.mivotro.vbroker.PortableServerExt.ServerEnginePolicyHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettable;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.StringFunctions;

import org.omg.CORBA.Any;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.IdAssignmentPolicy;
import org.omg.PortableServer.IdAssignmentPolicyHelper;
import org.omg.PortableServer.IdAssignmentPolicyValueHelper;
import org.omg.PortableServer.IdUniquenessPolicy;
import org.omg.PortableServer.IdUniquenessPolicyHelper;
import org.omg.PortableServer.IdUniquenessPolicyValueHelper;
import org.omg.PortableServer.ImplicitActivationPolicy;
import org.omg.PortableServer.ImplicitActivationPolicyHelper;
import org.omg.PortableServer.ImplicitActivationPolicyValueHelper;
import org.omg.PortableServer.LifespanPolicy;
import org.omg.PortableServer.LifespanPolicyHelper;
import org.omg.PortableServer.LifespanPolicyValueHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.RequestProcessingPolicy;
import org.omg.PortableServer.RequestProcessingPolicyHelper;
import org.omg.PortableServer.RequestProcessingPolicyValueHelper;
import org.omg.PortableServer.ServantRetentionPolicy;
import org.omg.PortableServer.ServantRetentionPolicyHelper;
import org.omg.PortableServer.ServantRetentionPolicyValueHelper;
import org.omg.PortableServer.ThreadPolicy;
import org.omg.PortableServer.ThreadPolicyHelper;
import org.omg.PortableServer.ThreadPolicyValueHelper;

public class POAImpl extends ContainerImpl {
    /**
     * Snapshot of child POAs from the last refresh; while it is null, AreChildrenSame reports a
     * change, so the first refresh always rebuilds.
     */
    protected POA[] _children;

    protected com.mivotro.vbroker.poa.POAImpl _poa;

    public POAImpl(ORB aORB, com.mivotro.vbroker.poa.POAImpl poa) {
	super(aORB);
	_poa = poa;

	// A failure here stops adding children without reporting it; the three property names below
	// are still registered.
	try {
	    NamedContainer manager = servantToNamedContainer("Manager",
		    new POAManagerImpl(_orb, (com.mivotro.vbroker.poa.POAManagerImpl) _poa
			    .the_POAManager()));
	    add_container(manager);

	    NamedContainer pc = createPolicies();
	    add_container(pc);
	    com.mivotro.vbroker.poa.POAImpl my_parent = (com.mivotro.vbroker.poa.POAImpl) _poa
		    .the_parent();
	    // Only a POA with a parent gets a Parent child; the root POA has none.
	    if (my_parent != null) {
		NamedContainer parent = servantToNamedContainer("Parent",
			new POAParentImpl(_orb, my_parent.the_name()));
		add_container(parent);
	    }

	    add_container(servantToNamedContainer("ActiveObjectMap", new AOMImpl(_orb, _poa)));
	} catch (Exception e) {
	}

	// Placeholders so the names show in listings; get_property computes the actual values.
	Byte zero = new Byte((byte) 0);
	_propTable.put("the_name", zero);
	_propTable.put("activatedRequests", zero);
	_propTable.put("upTime", zero);
    }

    protected POAImpl(ORB aORB) {
	super(aORB);
    }

    protected NamedContainer createPolicies() {
	Property[] props = toProperty(_poa.the_policies());

	ContainerImpl container = new ContainerImpl();
	// Keys are policy type names, so two policies mapping to the same name leave only the later
	// one.
	for (int i = 0; i < props.length; i++) {
	    try {
		container._propTable.put(props[i].name, props[i]);
	    } catch (Exception e) {
	    }
	}

	return servantToNamedContainer("Policies", container);
    }

    public Property get_property(String name) throws NameInvalid {
	Any value = _orb.create_any();
	RWStatus status = RWStatus.READONLY_ALL;

	try {
	    // Any name other than the three listed gives NameInvalid, and so does any failure while
	    // reading the POA.
	    if (name.equals("the_name")) {
		value.insert_string(_poa.the_name());
	    } else if (name.equals("activatedRequests")) {
		// The activation count goes in as a 32-bit CORBA long, and the up time as a 64-bit long
		// long.
		value.insert_long(_poa.activationCount());
	    } else if (name.equals("upTime")) {
		value.insert_longlong(_poa.upTime());
	    } else {
		throw new NameInvalid();
	    }
	} catch (Exception ex) {
	    throw new NameInvalid();
	}

	return new Property(name, value, status);
    }

    /**
     * Every POA property is read-only here, whatever the name or value.
     */
    public void set_property(String name, Any value) throws NameInvalid, ValueInvalid,
	    ValueNotSettable {
	throw new ValueNotSettable();
    }

    /*
     Checks to see if the children of the POA have changed.
     
     Note: overrides method in base ContainerImpl
     */

    synchronized protected void _update_containers() {
	// Synchronization keeps concurrent refreshes from interleaving the remove and the add of
	// Children.
	POA[] children = _poa.the_children();

	if (AreChildrenSame(children, _children))
	    return;

	_children = children;

	// nuke the children here and regenerate in case it has changed.
	_containerTable.remove("Children");

	if (children.length == 0) {
	    return;
	}

	try {
	    ContainerImpl container = new ContainerImpl();
	    for (int i = 0; i < children.length; i++) {
		// Only vendor POAImpl children are mirrored; other POA types are left out of the
		// container.
		if (children[i] instanceof com.mivotro.vbroker.poa.POAImpl) {
		    com.mivotro.vbroker.poa.POAImpl poa = (com.mivotro.vbroker.poa.POAImpl) children[i];
		    container.add_container(servantToNamedContainer(poa.the_name(), new POAImpl(_orb,
			    poa)));
		}
	    }

	    add_container(servantToNamedContainer("Children", container));
	} catch (Exception e) {
	}//try-catch
	
	 // When a storage is attached, set_storage is called again with it and true after the rebuild.
	 Storage my_sto = get_storage( );
	 if( my_sto != null ) {
	     set_storage( my_sto, true );
	 }//if
	
    }

    /**
     * Compares by position and name: [a,b] versus [b,a] counts as changed, while a child recreated
     * under the same name at the same position counts as unchanged.
     */
    boolean AreChildrenSame(POA[] current_children, POA[] prev_children) {
	if (current_children == null || prev_children == null
		|| current_children.length != prev_children.length) {
	    return false;
	}

	for (int i = 0; i < current_children.length; i++) {
	    if (!current_children[i].the_name().equals(prev_children[i].the_name())) {
		return false;
	    }
	}

	return true;
    }

    protected Property[] toProperty(Policy[] policies) {
	// A null policy list yields null rather than an empty array.
	if (policies == null) {
	    return null;
	}

	Property[] props = new Property[policies.length];

	for (int i = 0; i < policies.length; i++) {
	    String type = null;
	    Any value = null;
	    value = _orb.create_any();
	    // Each policy is tested by repository id in a fixed order, and the first match decides its
	    // type name and how its value is placed in the Any.
	    if (policies[i]._is_a(ThreadPolicyHelper.id())) {
		ThreadPolicy pol = ThreadPolicyHelper.narrow(policies[i]);
		type = "ThreadPolicy";
		ThreadPolicyValueHelper.insert(value, pol.value());
	    } else if (policies[i]._is_a(LifespanPolicyHelper.id())) {
		LifespanPolicy pol = LifespanPolicyHelper.narrow(policies[i]);
		type = "LifespanPolicy";
		LifespanPolicyValueHelper.insert(value, pol.value());
	    } else if (policies[i]._is_a(IdUniquenessPolicyHelper.id())) {
		IdUniquenessPolicy pol = IdUniquenessPolicyHelper.narrow(policies[i]);
		type = "IdUniquenessPolicy";
		IdUniquenessPolicyValueHelper.insert(value, pol.value());
	    } else if (policies[i]._is_a(IdAssignmentPolicyHelper.id())) {
		IdAssignmentPolicy pol = IdAssignmentPolicyHelper.narrow(policies[i]);
		type = "IdAssignmentPolicy";
		IdAssignmentPolicyValueHelper.insert(value, pol.value());
	    } else if (policies[i]._is_a(ImplicitActivationPolicyHelper.id())) {
		ImplicitActivationPolicy pol = ImplicitActivationPolicyHelper
			.narrow(policies[i]);
		type = "ImplicitActivationPolicy";
		ImplicitActivationPolicyValueHelper.insert(value, pol.value());
	    } else if (policies[i]._is_a(ServantRetentionPolicyHelper.id())) {
		ServantRetentionPolicy pol = ServantRetentionPolicyHelper
			.narrow(policies[i]);
		type = "ServantRetentionPolicy";
		ServantRetentionPolicyValueHelper.insert(value, pol.value());
	    } else if (policies[i]._is_a(RequestProcessingPolicyHelper.id())) {
		RequestProcessingPolicy pol = RequestProcessingPolicyHelper.narrow(policies[i]);
		type = "RequestProcessingPolicy";
		RequestProcessingPolicyValueHelper.insert(value, pol.value());
	    } else if (policies[i]._is_a(BindSupportPolicyHelper.id())) {
		BindSupportPolicy pol = BindSupportPolicyHelper.narrow(policies[i]);
		type = "BindSupportPolicy";
		BindSupportPolicyValueHelper.insert(value, pol.value());
	    } else if (policies[i]._is_a(ServerEnginePolicyHelper.id())) {
		ServerEnginePolicy pol = ServerEnginePolicyHelper.narrow(policies[i]);
		type = "ServerEnginePolicy";
		// Server engine names are joined into a single string with a comma separator.
		value.insert_string(StringFunctions.ArrayToString(pol.value(), ","));
	    } else {
		// Every unrecognized policy gets the same name, so only one of them survives in the
		// Policies container.
		type = "UnknownPolicy";
		value.insert_string("UnknownValue");
	    }

	    props[i] = new Property(type, value, RWStatus.READONLY_ALL);
	}

	return props;
    }
}
