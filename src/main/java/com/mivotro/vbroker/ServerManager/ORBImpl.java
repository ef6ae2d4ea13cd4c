/*
 * Presents ORB-wide state as a container tree for the server manager. Its own properties are the
 * property manager entries under vbroker.orb., and vbroker.orb.version and vbroker.orb.commandLine
 * are computed at read time. The public constructor adds child containers for several service
 * prefixes, the root POA, server engines, BOA, the server manager and client connection managers.
 * It then registers a single shutdown operation. do_operation runs that operation only when
 * vbroker.serverManager.enableOperations is true.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Operation;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid;
import com.mivotro.vbroker.orb.ORB;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/*
 * This interface has an operation to shutdown the servant orb
 *
 */
public class ORBImpl extends PMContainerImpl {
    public final static String ORB_PREFIX = "vbroker.orb.";

    /**
     * Refreshed by _update_containers whenever it is non-null.
     */
    protected DynamicContainerImpl _outgoing;
    protected POA _rootPoa;
    public ORBImpl(ORB aORB) {
	super(aORB, ORB_PREFIX);

	// register children

	try {
	    // Narrowed here because POAImpl below needs the vendor POA implementation type.
	    _rootPoa = POAHelper.narrow(aORB.resolve_initial_references("RootPOA"));
	    
	    add_container(  createPMContainer( "Agent", "vbroker.agent." ) );
	    
	    add_container(  createPMContainer( "NameService", "vbroker.naming." ) );

	    add_container(  createPMContainer( "OAD", "vbroker.oad." ) );

	    add_container(  createPMContainer( "InterfaceRepository", "vbroker.ir." ) );

	    NamedContainer rootpoa =
		servantToNamedContainer( "RootPOA",
					 new POAImpl(aORB,
						     (com.mivotro.vbroker.poa.POAImpl)
						     _rootPoa) );
	    add_container(rootpoa);

	    add_container(  createPMContainer( "LocationService", "vbroker.locationservice." ) );

	    // False builds the list from vbroker.se. property names instead of from the engines the
	    // protocol manager holds.
	    add_container( createSEContainer( "ServerEngines", false ) );

	    add_container( servantToNamedContainer( "BOA",
						    new BOAImpl( aORB ) ) );
	    
	    add_container( servantToNamedContainer( "ServerManager",
						    new ServerManagerImpl( aORB ) ) );

	    add_container( createCEContainer( "ClientConnectionManagers"));
	    
	    // Byte placeholders only make these names appear in listings; the real values come from
	    // get_property below.
	    _propTable.put( "vbroker.orb.version", new Byte( (byte)0 ) );
	    _propTable.put( "vbroker.orb.commandLine", new Byte( (byte)0 ) );
	} catch (Exception e) {
	}

	// Runs even when building children threw partway, so shutdown is always registered.
	initOperations();
    }

    /**
     * For subclasses: this constructor adds no children and registers no operations.
     */
    protected ORBImpl( ORB aORB,
		       String prefix ) {
	super( aORB, prefix );
    }

    /**
     * Declares shutdown with one boolean parameter, wait_for_completion, defaulting to false, and
     * a void result, keyed by name in _opTable.
     */
    protected void initOperations() {
	//Register the shutdown operation
	Parameter [] params =  null;
	Any any = _orb.create_any();
        any.insert_boolean(false);  //default value
	params = new Parameter[1];
	params[0] = new Parameter("wait_for_completion", any);
	TypeCode result = _orb.get_primitive_tc(TCKind.tk_void); //type of return type
	Operation op = new Operation("shutdown", params, result);
	_opTable.put(op.name, op);
    }

    public Any do_operation(Operation op)
	throws NameInvalid,
		    ValueInvalid,
		    OperationFailed
    {
	// Refused before the name is even checked, so an unknown name also reports OperationFailed
	// while the property is off.
	if (!_orb.getPropertyManager().getBoolean("vbroker.serverManager.enableOperations")) {
	    throw new OperationFailed("No permission to invoke operation");
	}
	if (op.name.equals("shutdown")) {
	    boolean wait;
	    
	    try {
		// A missing parameter (empty params) or a non-boolean value both surface as ValueInvalid.
		wait = op.params[0].value.extract_boolean();
	    } catch (Exception ex) {
		throw new ValueInvalid();
	    }
	    
	    try {
		_orb.shutdown(wait);
	    } catch (Exception e) {
		throw new OperationFailed(e.toString());
	    }

	    /* Return void tc */
	    Any any = _orb.create_any();
	    // The returned Any carries only the void TypeCode and no value.
	    any.type(_orb.get_primitive_tc(TCKind.tk_void));
	    return any;
	} else {
	    throw new NameInvalid();
	}
    }

    /* CE */
    
    protected NamedContainer createCEContainer( String name ) {
	ContainerImpl my_container = new ContainerImpl( _orb );
	ClientEngine[] my_client_engines = 
	                                   _orb.protocolManager().clientEngines();
	
	try {
            // stops at the first empty slot
            for( int i = 0 ; i < my_client_engines.length && my_client_engines[i] != null ; i++ ) {
                    // Locator and inprocess engines are skipped; each other engine becomes a child
                    // named by its transport.
                    if( !my_client_engines[i].transport().equals( "locator" ) &&
			!my_client_engines[i].transport().equals( "inprocess" ) ) {
			my_container.add_container( servantToNamedContainer(
									    my_client_engines[i].transport( ),
									    new CEContainerImpl(
												_orb,
												my_client_engines[i].transport(),
												my_client_engines[i] ) ) );
			
		    }//if
	    }//for
	}
	catch( Exception se ) {
            // On failure, the children added so far stay; the stack trace is printed only in debug
            // mode.
            if( _orb.debug ) se.printStackTrace( );
	}//try-catch

	return servantToNamedContainer( name, my_container );
	
    }//createCEContainer

    /* SE */

    protected NamedContainer createSEContainer( String name,
						boolean all_transports ) {
	ContainerImpl my_container = new ContainerImpl(_orb);
	ServerEngine[] my_server_engines =
	                                   _orb.protocolManager().serverEngines();
	
	try {
	    // With true, every protocol manager engine is listed and marked present; otherwise each
	    // configured transport is listed, and has_se records whether getSE finds a matching
	    // engine.
	    if( all_transports ) {
		// Use the server engines known to the protocol manager.
		for( int i = 0; i < my_server_engines.length; ++i ) {
		    my_container.add_container(servantToNamedContainer(
				                       my_server_engines[i].getName(),
				                       new SEContainerImpl(
							       _orb,
							       my_server_engines[i].getName(),
							       true ) ) );

		}//for 
	    }
	    else {
		// Transports named only in properties still get a child, marked by has_se as absent.
		String[] se_list = generateSEList();
		for(int i = 0; i < se_list.length; i++ ) {
		    boolean has_se = getSE( se_list[i] ) != null;
		    my_container.add_container(servantToNamedContainer( se_list[i],
									new SEContainerImpl(_orb, se_list[i],has_se) ) );
		}//for 
            }//else
	}
	catch( Exception se ) {
	    if( _orb.debug ) se.printStackTrace( );
	}//try-catch
	
	return servantToNamedContainer( name, my_container );

    }//createSEContainer

    /* SE */

    protected String[] generateSEList() {
	//
	// Collects the transport names that appear in the vbroker.se. properties.
	//
	Vector se_list = new Vector();

	// Locks the property manager so the names cannot change during enumeration.
	synchronized(_pm) {
	    Enumeration pns = _pm.propertyNames("vbroker.se.");
	    while(pns.hasMoreElements()) {
		String one = (String)pns.nextElement();
		// For example, vbroker.se.iiop_tp.host yields iiop_tp, the third dot-separated token.
		StringTokenizer st = new StringTokenizer(one, ".");
		st.nextToken(); //vbroker
		st.nextToken(); //se
		String transport = st.nextToken();
		if (!transport.equals("default")) {
		    // Each transport is kept once, in first-seen order; default is never listed.
		    if (!se_list.contains(transport))
			se_list.addElement(transport);
		}
	    }//while
	}
	String[] se_array = new String[se_list.size()];
	se_list.copyInto(se_array);
	
	return se_array;
	
    }//generateSEList

    protected void _update_containers() {
	if (_outgoing != null) 
	    _outgoing._update_containers();
    }

    //
    // Overrides get_property() so that properties computed on the fly
    // can be added
    //
    public Property get_property( String name ) throws NameInvalid {
	// Only names under vbroker.orb. are intercepted; all others take the inherited lookup.
	if( ! name.startsWith( ORB_PREFIX ) )
	    return super.get_property( name );
	
	//
	// vbroker.orb.version and vbroker.orb.commandLine properties
	//
	Any value =	_orb.create_any();
	RWStatus status = RWStatus.READONLY_ALL;

	// The match is by suffix, so any vbroker.orb. name ending in version returns the banner as a
	// read-only string.
	if( name.endsWith("version") ) {
	    value.insert_string( _orb.banner() );
	} else if( name.endsWith("commandLine") ) {
	    String[] my_cmd_args = _orb.getCmdArgs();
	    StringBuffer cmdbuf = new StringBuffer();
	    // Each argument is followed by a space; arguments -a and b give "-a b ".
	    for(int i = 0; i < my_cmd_args.length; i++) {
		cmdbuf.append(my_cmd_args[i]);
		cmdbuf.append(" ");
	    }
	    value.insert_string( cmdbuf.toString() );
	} else {	    
	    /* Do default */
	    return super.get_property(name);
	}

	Property prop = new Property( name,
				      value,
				      status );
	
	return prop;
    }
}
