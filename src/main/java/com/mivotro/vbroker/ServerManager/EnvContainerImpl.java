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

/**
 * Container exposing JVM and OS system properties under the "vbroker.env." prefix. These entries
 * are read-only, and every add or set operation on properties or child containers is rejected.
 */
public class EnvContainerImpl extends ContainerImpl {

	private static String	ENV_PREFIX	=	"vbroker.env." ;

	private ORB		_orb ;

	private String javaClassPath = "";
	private String javaVersion = "";
	private String javaHome = "";
	private String javaVendor = "";
	private String javaLibPath = "";
	private String osName = "";
	
	public EnvContainerImpl( ORB	orb ) {
		_orb = orb ;

		// If reading a system property throws, for example a SecurityException, the catch keeps
		// construction going. Fields not yet read keep their "" default.
		try{
			// Read System properties 
	       	javaClassPath = System.getProperty("java.class.path");
	       	javaVersion = System.getProperty("java.version");
			javaHome = System.getProperty("java.home");
			javaVendor = System.getProperty("java.vm.vendor");
			javaLibPath = System.getProperty("java.library.path");
			osName = System.getProperty("os.name");
		}catch (Throwable t){
		}

		// create the property and put it in the table.
		// Add "java.home":javaHome in the table

		String javaHomeProp = ENV_PREFIX +"java.home" ;
		String javaVersionProp = ENV_PREFIX +"java.version" ;
		String javaVendorProp = ENV_PREFIX + "java.vm.vendor" ;
		String osNameProp = ENV_PREFIX + "os.name" ;
		String javaClassPathProp = ENV_PREFIX + "java.class.path";
		// The key is "java.lib.path", while the value comes from "java.library.path". Clients must
		// ask for "vbroker.env.java.lib.path".
		String javaLibPathProp = ENV_PREFIX + "java.lib.path";

		_propTable.put( javaHomeProp, javaHome);
		_propTable.put( javaVersionProp, javaVersion);
		_propTable.put( javaVendorProp, javaVendor);
		_propTable.put( osNameProp, osName);
		_propTable.put( javaClassPathProp, javaClassPath);
		_propTable.put( javaLibPathProp, javaLibPath);
	}

	/**
	 * Any name without the prefix throws NameInvalid, even if ContainerImpl holds that name. A
	 * null name fails in startsWith.
	 */
	public Property get_property( String name) throws NameInvalid  {
		// Check if name starts with prefix.
		if ( ! name.startsWith( ENV_PREFIX )) {
				throw new NameInvalid ( );
		}

		Any  a = _orb.create_any() ;
		// Entries served from this table are always reported as READONLY_ALL.
		RWStatus status = RWStatus.READONLY_ALL ;

		Object o = _propTable.get(name) ;
		// A missing name or a non-String value falls through to ContainerImpl.
		if ( o != null && o instanceof String) {
			a.insert_string( (String) o ) ;
			return new Property( name, a, status) ;
		}

		// Property not found in our table. 
		// Let ContainerImpl handle it
		return super.get_property( name);
	}

	/**
	 *
	 * Environment properties are read-only; always throws
	 * ValueNotSettable.
	 * @param name <code>String</code> ,  The name of the property.
	 * @param val <code>Any</code> , The value for the property.
	 * @exception ValueNotSettable always.
	 */
	public void set_property( String name, Any val) 
						throws NameInvalid, ValueInvalid, ValueNotSettable {
		throw new ValueNotSettable( );
	}

	/**
	 *
	 * Properties can not be added to this container; always throws
	 * NameInvalid.
	 * @param prop <code>Property</code> ,  The property to be added.
	 * @exception NameInvalid always.
	 */
	public void add_property( Property prop) 
		throws NameAlreadyPresent, NameInvalid, ValueInvalid  {
		throw new NameInvalid( );
	}

	/**
	 *
	 * This container has no child containers.
	 * @return <code>String[]</code> , An empty array.
	 */


	public String[] list_all_containers( ) {
		return new String[0] ;
	}
	
	/**
	 *
	 * This container has no child containers; always throws NameInvalid.
	 * @exception NameInvalid always.
	 */
	public NamedContainer get_container(  ) 
		throws NameInvalid {
		throw new NameInvalid( ) ;
	}

	/**
	 *
	 * Containers can not be added to this container; always throws
	 * ValueInvalid.
	 * @param value <code>NamedContainer</code> ,  The container to be added.
	 * @exception ValueInvalid always.
	 */
	public void add_container( NamedContainer value ) 
		throws NameAlreadyPresent, ValueInvalid {
		throw new ValueInvalid( );
	}

	/**
	 *
	 * Containers can not be set in this container; always throws
	 * NameInvalid.
	 * @param name <code>String</code> ,  The name of the container.
	 * @param value <code>Container</code> ,  The container value.
	 * @exception NameInvalid always.
	 */
	public void set_container( String name, Container value)
		throws NameInvalid, ValueInvalid , ValueNotSettable {
		throw new NameInvalid( );
	}
	
}
