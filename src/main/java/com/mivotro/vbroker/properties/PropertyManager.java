package com.mivotro.vbroker.properties;

import com.mivotro.vbroker.orb.PseudoObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * This class is used as a manager for the object
 * propeties. It supervises objects of type PropertyHandler
 * which deal with Value transformations and assignments.
 */
public class PropertyManager extends PseudoObject {
    /**
     * Read-write status which allows the clients to change the value of the property
     * any time, in any way.
     */
    public static final short READWRITE_ALL = 0;
    /**
     * Read-only status which allows the server to change the value during the session,
     * but denies any changes for the clients during the server's session.
     */
    public static final short READONLY_IN_SESSION = 1;
    /**
     * Read-only status which does not allow any changes for any client, including the server.
     */
    public static final short READONLY_ALL = 2;
    // Reserved for future
    public static final short RESERVED1 = 3;
    public static final short RESERVED2 = 4;
    // Some error messages
    static final String NULL_PROP_NAME = "Property name can not be null";
    static final String NULL_OWNER = "Owner can not be null";
    static final String NULL_OBSERVER = "Observer can not be null";
    // Source names within the chain of properties
    /**
     * The current properties enter into the chain of properties
     */
    public static final String CURRENT_PROPS = "Current";
    /**
     * The ORB init properties enter into the chain of properties
     */
    public static final String ORB_PROPS = "ORB init";
    /**
     * The default properties enter into the chain of properties
     */
    public static final String DEF_PROPS = "Default";
    /**
     * The command line properties enter into the chain of properties
     */
    public static final String CMD_PROPS = "Command Line";
    /**
     * The system properties enter into the chain of properties
     */
    public static final String SYS_PROPS = "System";
    /**
     * The file properties enter into the chain of properties
     */
    public static final String FILE_PROPS = "File";
    /**
     * The applet params properties enter into the chain of properties
     */
    public static final String APPLET_PROPS = "Applet Params";
    /**
     * The URL properties enter into the chain of properties
     */
    public static final String URL_PROPS = "URL";

    // -------------------------------------------------
    // Helper classes
    // -------------------------------------------------
    class OwnerInfo {
	PropertyHandler ph;
	short rwStatus;
		
	OwnerInfo(PropertyHandler p, short status) {
	    ph = p;
	    rwStatus = status;
	}
    }

    // -------------------------------------------------
    // Data Members
    // -------------------------------------------------
    protected Hashtable _observers;
    protected Hashtable _owners;
    protected ORB _orb;
    protected ChainProperties _propertyChain;
    protected Properties _bottom = new Properties();
    protected URL _codebase;
    // ------------------------------------------------
    // Data members for precedence list
    // ------------------------------------------------
    protected boolean precedence_flag;
    protected String[] precedence;
    public final static int preced_levels = 5;
	
    /**
     * Class path searched when a properties file can not be
     * loaded otherwise:
     *     <code>System.getProperty("java.class.path")</code>
     */
    private static String _classPath;
    static {
	try {
	    _classPath = System.getProperty("java.class.path");
	} catch(Throwable ex) { };
    }


    /**
     * Creates a manager with an empty property chain and empty
     * Owner/Observer tables for the given ORB.
     */
    public PropertyManager(ORB orb) {
	_orb = orb;
	_propertyChain = new ChainProperties();
	_observers = new Hashtable();
	_owners = new Hashtable();
	_codebase = null;
	precedence_flag = false;
	precedence = new String[preced_levels];
    }

    /**
     * Set code base.
     */
    public synchronized void setCodeBase(URL codebase) {
	_codebase = codebase;
    }
		

    /**
     * Read in a set of properties to be added into the
     * chain of Properties. You specify the values and precedence
     * by using a Properties object and a String to describe it
     * @param userProperties the Properties to add to the chain
     * @param source a String to describe the Properties. Use predefined constants
     * to find out what is read in and where.
     */
    public synchronized void addProperties(Properties userProperties, String source) {
	_propertyChain.addProperties(userProperties, source);
    }

    private String getResourceName(Class cls, String filename) {
	String s = cls.getName();
	int i = s.lastIndexOf('.');
	return (i > 0) ? s.substring(0, i).replace('.', '/') : null;
    }

    /**
     * Read in a set of properties to be added into the
     * chain of Properties. The file is first loaded as a resource
     * relative to the given class, then as a resource bundle in the
     * class's package, and finally from the codebase or the class path.
     * @param cls the class whose package holds the file
     * @param filename the name of the properties file
     * @param source a String to describe the Properties. Use predefined constants
     * to find out what is read in and where.
     * @throws org.omg.CORBA.INITIALIZE if the file can not be found
     */
    public synchronized void addProperties(Class cls, String filename, String source) {
	// The file is tried in three ways, in order: as a resource next to cls, as a resource bundle
	// in cls's package, and finally through the codebase and then each class path entry. Whichever
	// way succeeds first, the result is added to the chain under the given source.
	Properties p = null;
	String packageName = cls.getName();
	String name;

	try {
	    // Load the file as a resource next to the class
	    InputStream r = cls.getResourceAsStream(filename);
	    p = new Properties();
	    p.load(r);
	    r.close();
	} catch (Throwable ex) {
	    // On failure try a resource bundle named after the file
	    name = packageName.substring(0, packageName.lastIndexOf('.') + 1) +
		filename.substring(0, filename.lastIndexOf('.'));
	    try {
		ResourceBundle bundle = ResourceBundle.getBundle(name);
		p = new Properties();
		for(Enumeration e = bundle.getKeys(); e.hasMoreElements();) {
		    String key = (String)e.nextElement();
		    p.put(key, bundle.getString(key));
		}
	    } catch(Throwable ex2) {
		// Swallow and fall through to repeat using URL/codebase.
		p = null;
	    }
	} finally {
	    // This block runs whether or not the first two attempts succeeded. The search only happens
	    // when p is still null, but the properties are added to the chain in both cases.
	    if (p == null) {
		// Load the file by using the codebase
		name = packageName.substring(0, packageName.lastIndexOf('.') + 1).replace('.','/') + 
		    filename;
		// Now search for that file or resource in the classpath
		StringTokenizer st = null;
		InputStream in = null;;
		
		// The first pass tries the codebase URL. Each later pass takes the next class path entry.
		// The loop ends on the first successful load, or by throwing INITIALIZE.
		while (true) {
		    try {
			if (st == null)
			    in = new URL(_codebase, name).openStream();
			else {
			    File f = new File(st.nextToken());
			    // A directory entry is read as a file tree, and any other entry is opened as a zip
			    // or jar archive. A missing entry in either form fails and moves on to the next
			    // token.
			    if (f.isDirectory()) {
				File g = new File(f, name);
				in = new FileInputStream(g);
			    }
			    else {
				ZipFile z = new ZipFile(f);
				ZipEntry e = z.getEntry(name);
				in = z.getInputStream(e);
			    }
			}
			p = new Properties();
			p.load(in);
			in.close();
			break;
		    }
		    catch (Throwable exx) {
			in = null;
			
			// The codebase failed, so search the classpath.
			if (st == null) {
			    // If the class path could not be read, there are no entries to search, so a
			    // codebase failure goes straight to INITIALIZE.
			    if (_classPath != null) {
				st = new StringTokenizer(_classPath, File.pathSeparator);
				// This skips the exhaustion check below so that the first class path token is
				// tried on the next pass.
				continue;
			    }
			}
			// Did not find file in first loc or classpath, or end of classpath
			if (st == null || !st.hasMoreTokens()) {
			    throw new org.omg.CORBA.INITIALIZE("Unable to load file " + "\"" + name + "\"");
			}
		    }
		}
	    }
	    addProperties(p, source);
	}
    }

    /**
     * Read in a set of properties to be added into the
     * chain of Properties, as described for
     * {@link #addProperties(Class, String, String)}.
     * The source is the Defaults predefined for the PropertyManager Chain.
     */
    public synchronized void addProperties(Class cls, String filename) {
	addProperties(cls, filename, DEF_PROPS);
    }	
	
    /**
     * Add a single property to the chain. With this you will need to use
     * the interface specified to be able to get predefined source values.
     * @param name the name of the property
     * @param value the value of the property
     * @param source the place or chain within the property chain to add it to.
     */
    public synchronized void addProperty(String name, String value, String source) {
	_propertyChain.addProperty(name, value, source);
	// Notify the observers
	notifyObservers(name, value);
    }

    /**
     * Add a single property to the Property Chain.
     * If the property already exists, presence test
     * will throw exception.
     * The source is the Defaults predefined for the PropertyManager Chain.
     */
    public synchronized void addProperty(String name, String value) {
	// Presence is checked against the chain only. This overload refuses a duplicate, while the
	// overload with an explicit source does not check.
	throwOnPresence(name);
	_propertyChain.addProperty(name, value, DEF_PROPS);
	// Notify the observers
	notifyObservers(name,value);
    }
		
    /**
     * Add an integer property to Property Chain
     */
    public void addProperty(String name, int value) {
	addProperty(name, Integer.toString(value));
    }
	
    /**
     * Add a boolean property to Property Chain
     */
    public void addProperty(String name, boolean value) {
	addProperty(name, (new Boolean(value)).toString());
    }

    /**
     * Add a property of a Any type to the Property Table. Supported
     * types are long, boolean and string.
     * @param name the name of the property to add.
     * @param value the value of that property as a Any data type.
     */
    public void addProperty(String name, 	org.omg.CORBA.Any value) {
	// Only long, boolean and string Anys are accepted. Any other kind raises BAD_PARAM before
	// anything is added.
	switch(value.type().kind().value()) {
	    case TCKind._tk_long:
		addProperty(name, value.extract_long());
		break;
	    case TCKind._tk_boolean:
		addProperty(name, value.extract_boolean());
		break;
	    case TCKind._tk_string:
		addProperty(name, value.extract_string());
		break;
	    default:
		throw new org.omg.CORBA.BAD_PARAM("Unsupported type in addProperty value");
	}
    }
	
	
    /**
     * Set the value of a existing Property to the value specified.
     * Simple property set.
     * @param name the name of the property to set
     * @param value the new value of the property
     */
    public synchronized void setProperty(String name, String value) {
	// The property must already be in the chain even when it has an owner. An owned property's
	// value goes to the owner, and the chain keeps its old value.
	throwOnAbsence(name);
	OwnerInfo oi = (OwnerInfo)_owners.get(name);
	if (oi == null) {
	    // No owner: set it in the PropertyChain
	    _propertyChain.setProperty(name, value);
	} else  {
	    // Set the value of Owner
	    oi.ph.setValue(value);
	}
	// Notify all Observers
	notifyObservers(name, value);
    }

    /** Set the value of an existing integer property */
    public void setProperty(String name, int value) {
	setProperty(name, Integer.toString(value));
    }

    /** Set a boolean property to the Properties table */
    public void setProperty(String name, boolean value) {
	setProperty(name, (new Boolean(value)).toString());
    }

    /**
     * Set the value of an existing property based on the Any type.
     * Supported types are long, boolean and string.
     * @param name the name of the property to use.
     * @param value the Any holding the value to use.
     */

    public void setProperty(String name, org.omg.CORBA.Any value) {
	// The Any is dispatched the same way as in addProperty. Any other kind raises BAD_PARAM and
	// nothing is set.
	switch(value.type().kind().value()) {
	    case TCKind._tk_long:
		setProperty(name, value.extract_long());
		break;
	    case TCKind._tk_boolean:
		setProperty(name, value.extract_boolean());
		break;
	    case TCKind._tk_string:
		setProperty(name, value.extract_string());
		break;
	    default:
		throw new org.omg.CORBA.BAD_PARAM("Unsupported type in setProperty value");
	}
    }
	

    /**
     * Gets a list of properties contained on the chain
     * that contain a particular key.
     * @param name the name of the property to retrieve.
     */
    public Enumeration propertyNames(String name) {
	return _propertyChain.propertyNames(name);
    }
    
    /**
     * Get a string value of a string property.  First check the
     * Owners table (through PropertyHandler) and failing that the
     * PropertyChain.  The property must be present else exception
     * is thrown. The value "null" is returned as null.
     */
    public String getString(String name) {
	String result = getProperty(name);
	// The four-letter text "null" stands for a null value, so a property can be defined yet read
	// as null.
	if (result != null && result.equals("null"))
	    result = null;
	return result;
    }
	
    /**
     * Get the string value of a string propery. First check
     * the Property Handler and then the table. If the property
     * is not found then return the default value.
     * The value "null" is returned as null.
     */
    public String getString(String name, String defaultValue) {
	// The lenient lookup returns null for unknown names, and that maps to the default. A stored
	// "null" still comes back as null rather than the default.
	String result = getProperty(name, false);
	if (result == null)
	    return defaultValue;
	if (result != null && result.equals("null"))
	    result = null;
	return result;
    }

    /**
     * Get the integer value of a property.
     * Check handler and table. Throw exception
     * if not found. If the value of the property
     * can not be cast to an integer then throw exception.
     */
    public int getInt(String name) {
	// This throws BAD_PARAM for an unknown name and NumberFormatException for text that is not a
	// decimal int.
	return Integer.parseInt(getProperty(name));
    }
	
    /**
     * Get the integer value of a property. Check handler
     * and then check the table. Otherwise return the default.
     */
    public int getInt(String name, int defaultValue) {
	String s = getProperty(name, false);
	return (s == null)? defaultValue : Integer.parseInt(s);
    }

    /**
     * Get the boolean value of a property. Check handler
     * and the property table for the Object if both exist.
     * It automatically needs a value so will throw exception
     * if value is not found.
     */
    public boolean getBoolean(String name) {
	// Only the text "false", in any case, yields false. Every other value, including "no" and "0",
	// reads as true.
	return !getProperty(name).equalsIgnoreCase("false");
    }

    /**
     * Get the boolean value of a property from handler or table.
     * If not found them return the default value.
     */
    public boolean getBoolean(String name, boolean defaultValue) {
	String s = getProperty(name, false);
	return (s == null)? defaultValue : !s.equalsIgnoreCase("false");
    }

    /**
     * Get the value of a Property as an Any. An owner's handler
     * supplies it directly; otherwise the string value is stored
     * as a boolean, a long or a string.
     */
    public org.omg.CORBA.Any getAny(String name) {
	String s;
	org.omg.CORBA.Any any = null;
	// A property with an owner gets its Any type from the owner's handler. Only properties held in
	// the chain are inferred from their string value.
	OwnerInfo oi = (OwnerInfo)_owners.get(name);
	if (oi != null) {
	    any = oi.ph.getValueAsAny();
	} else {
	    // Infer the type from the string value
	    any = _orb.create_any();
	    s = getProperty(name);
	    // The match ignores case, so "TRUE" and "False" become booleans. Any other text is tried
	    // as an integer.
	    if (s.toLowerCase().equals("true")) {
		any.insert_boolean(true);
	    } else if (s.toLowerCase().equals("false")) {
		any.insert_boolean(false);
	    } else {
		try {
		    // Integer.decode accepts decimal, hex and octal forms. "0x10" and "020" both become
		    // the long 16, while "12abc" and values beyond the int range fall back to a string.
		    any.insert_long(Integer.decode(s).intValue());
		} catch(NumberFormatException ex) {
		    any.insert_string(s);
		}
	    }
	}
	return any;
    }

    // ----------------------------------------------
    // Get PropertyChain Methods
    // ----------------------------------------------
    /**
     * Return an array of strings which represent the
     * hierarchy chain for a specific property. 
     * @param name the name of the property.
     * @return an array of strings where each string is a value of that property
     * at a particular location within the chain.
     */
    public String[] getValueChain(String name) {
	// Resolving through getProperty first makes an unknown name throw BAD_PARAM, and it passes an
	// owner's value in place of the chain's.
	String propertyValue = getProperty(name);
	return _propertyChain.getValueChain(name, propertyValue);
    }

    /**
     * Get the Hierarchy flag
     * @return the precedence flag
     */
    public boolean getPrecedenceFlag() {
	return precedence_flag;
    }

    /** Get an element from the precedence list */
    public String getFromPrecedenceList(int i) {
	// The index must be in the range 0 to preced_levels - 1, or the array access throws.
	return precedence[i];
    }

    /** Simply return the PropertyChain object */
    public ChainProperties getPropertyChain() {
	return _propertyChain;
    }

    // ----------------------------------------------
    // Read write access status methods
    // ----------------------------------------------
	

    /**
     * Get the read && write status of an Object as specified in the table.
     * Can assume three different conditions READWRITE_ALL, READONLY_IN_SESSION
     * and READONLY_ALL. They are treated as short since this simple type maps
     * to unsigned_short in IDL. Properties without an owner report
     * READONLY_IN_SESSION.
     * @param name the name of the Property also know as key
     */
    public short getRWStatus(String name) {
	OwnerInfo oi = (OwnerInfo)_owners.get(name);
	// Properties without an owner report READONLY_IN_SESSION, not READWRITE_ALL.
	short rwStatus = READONLY_IN_SESSION;
	if (oi != null)
	    rwStatus = oi.rwStatus;
	return rwStatus;
    }

    // ---------------------------------------------------
    // Observer && Owner registration methods
    // ---------------------------------------------------

    /**
     * Register an observer in the table of observers that
     * will be called on by the manager. It registers it
     * with its name. If the property already has a value, the
     * observer is initialized with it.
     */
    public void registerObserver(Object observer, String propertyName) {
	checkObserverParams(observer, propertyName);

	Vector v = null;
	
	// Only the lookup or creation of the vector is done under the table lock. The handler is added
	// afterwards through the Vector's own synchronization.
	synchronized (_observers) {
	    // Look up existing observers for object
	    v = (Vector)_observers.get(propertyName);	
	    // Create if it does not exist
	    if (v == null) {
		v = new Vector();
		_observers.put(propertyName, v);
	    }
	}
	// Create a setter for observer
	PropertyHandler ph = 
	    new PropertyHandler(_orb, observer, 
				getPropertyDescriptor(observer, propertyName, 
						      false));
	// Put it into vector
	v.addElement(ph);
		
	// Initialize it immediately. If the property is not known,
	// getProperty throws and the exception is ignored.
	try {
	    // The observer is given the current value straight away. Unknown properties and setter
	    // failures are ignored, so registration succeeds before the property exists.
	    ph.setValue(getProperty(propertyName));
	} catch (Exception ex) {};
    }
	
    /**
     * Register an owner to the table. Throws exception if another Owner
     * is attempted for a single property.
     * @param owner the Owner to register that will implement the property
     * @param propertyName the name of the property it will register for.
     * @param rwStatus the status of the property this Owner owns.
     * This flag indicates the read && write status of the property and can 
     * assume three different conditions READWRITE_ALL, READONLY_IN_SESSION 
     * and READONLY_ALL.
     */
    public void registerOwner(Object owner, String propertyName,
			      short rwStatus) {

	// This will get the value or throw exception already if it is not present.
	String value = throwOnAbsence(propertyName);
		
	if (owner == null)
	    throw new org.omg.CORBA.BAD_PARAM(NULL_OWNER);
		
	// At most one owner is allowed per property. A second registration fails with BAD_INV_ORDER,
	// even if it is for the same object.
	OwnerInfo oi = (OwnerInfo)_owners.get(propertyName);
	if (oi != null) {
	    throw new org.omg.CORBA.BAD_INV_ORDER("There is already an owner for property " + propertyName);
	} else { // Create a new owner
	    PropertyDescriptor pd = 
		getPropertyDescriptor(owner, propertyName, true);
	    _owners.put(propertyName,
			new OwnerInfo(new PropertyHandler(_orb, owner, pd),
				      rwStatus));
	}
	// Notify
	notifyAll(propertyName, value);
    }

    /**
     * Remove an Owner of a property from the properties table.
     * The current value is stored back into the property chain.
     * @param propertyName the name of the property to remove Owner for.
     */
    public void removeOwner(String propertyName) {
	// The value is read before the owner is removed, so the owner's current value, not the stale
	// chain value, survives in the chain.
	String value = getProperty(propertyName);
	_owners.remove(propertyName);
	// Put the current value into the table
	_propertyChain.setProperty(propertyName, value);
    }

    /**
     * Remove an existing observer from all registered properties.
     * @param observer the observer to uninstall methods of.
     */
    public void removeObserver(Object observer) {
	synchronized (_observers) {
	    Enumeration e = _observers.keys();
			
	    while (e.hasMoreElements()) {
		String propName = (String)e.nextElement();
		// This is the per-name overload. It re-enters the lock on _observers, which this thread
		// already holds.
		removeObserver(observer, propName);
	    }
	}
    }

    /**
     * Remove an existing observer to notify from property name.
     * It simply removes the named observer  from the table
     * no need for forcing exeptions
     * @param observer the observer to remove the method of.
     * @param propertyName the name of the property.
     */
    public void removeObserver(Object observer, String propertyName) {
		
	checkObserverParams(observer, propertyName);
		
	synchronized (_observers) {
	    // Find the right vector with observers for name
	    Vector v = (Vector)_observers.get(propertyName);
	    // Scan it for observers
	    if (v != null) {
		for(int i = 0; i < v.size(); i++) {
		    PropertyHandler ph = (PropertyHandler) v.elementAt(i);
		    // If we have a match then remove
		    if (ph.getTarget() == observer) {
			v.removeElement(ph);
			// This removed the last element so remove whole
			// Entry
			if (v.isEmpty()) 
			    _observers.remove(propertyName);
			// Quit on match
			break;
		    }
		}
	    }
	}
    }
	

    // ---------------------------------------------------
    // Notification and helper methods
    // ---------------------------------------------------

    /**
     * Notify both the owner && the observers that
     * the new value has been set.
     */
    protected void notifyAll(String propertyName, String value) {
	// First Notify the owner and then the observers
	notifyOwner(propertyName, value);
	notifyObservers(propertyName, value);
    }
	

    /**
     * Notify the table owner that it should now change its value
     */
    protected void notifyOwner(String propertyName, String value) {
	OwnerInfo oi = (OwnerInfo)_owners.get(propertyName);
	if (oi != null) {
	    // Set the owner's property handler value
	    oi.ph.setValue(value);
	}
    }

    /**
     * Notify the table of observers that they should now change
     * their values based on this thing
     */
    protected void notifyObservers(String propertyName, String value) {  

	// Properties with no observers are skipped without any error.
	Vector v = (Vector)_observers.get(propertyName);	

	if (v == null)
	    return;

	Enumeration e = v.elements();
	while (e.hasMoreElements()) {
	    PropertyHandler ph = (PropertyHandler) e.nextElement();
	    ph.setValue(value);
	}
    }

    /**
     * Return a property descriptor based on target, propertyName.
     * See PropertyDescriptor class for more details
     */
    protected PropertyDescriptor getPropertyDescriptor(Object target, String propertyName, boolean forOwner) {
	// Use only the last dotted component of the name,
	// unless the name starts with '.'
	if (propertyName.indexOf('.') != 0) { 
	    propertyName =  
		propertyName.substring(propertyName.lastIndexOf('.') + 1);
	}		

	return new PropertyDescriptor(target.getClass(), propertyName, 
				      forOwner);
    }


    // -----------------------------------------------------
    // Error reporting/jumping and checking methods
    // -----------------------------------------------------

    /**
     * Throw an exception for the presence of a property.
     */
    private void throwOnPresence(String propertyName) {
		
	// Null name is not allowed
	if (propertyName == null) 
	    throw new org.omg.CORBA.BAD_PARAM(NULL_PROP_NAME);
	// Exception on presence of property
	if (_propertyChain.getProperty(propertyName) != null)
	    throw new org.omg.CORBA.BAD_PARAM("Property " + propertyName + " already exists");
		
    }

    /**
     * Throw an exception for absence of a property
     * The property value is returned in case of success
     */
    private String throwOnAbsence(String propertyName) {
	// Null name is not allowed
	if (propertyName == null) 
	    throw new org.omg.CORBA.BAD_PARAM(NULL_PROP_NAME);
	// Exception on absence of property
	String propertyValue = _propertyChain.getProperty(propertyName);
	// On success the chain value is returned, which callers use as the initial value.
	if (propertyValue == null)
	    throw new org.omg.CORBA.BAD_PARAM("Property " + propertyName + " does not exist");
	return propertyValue;
    }
	
    /** Check Observer parameters */
    private void checkObserverParams(Object observer, String propertyName) {
	// No observer is not allowed
	if (observer == null)
	    throw new org.omg.CORBA.BAD_PARAM(NULL_OBSERVER);
		
	// Null name is not allowed
	if (propertyName == null) 
	    throw new org.omg.CORBA.BAD_PARAM(NULL_PROP_NAME);
    }
	
    /**
     * Get the value of a property from its owner or the chain.
     * Throws BAD_PARAM if the property is unknown.
     */
    private String getProperty(String propertyName) {
	// Owners are checked before the chain. An unknown or null name raises BAD_PARAM.
	if (propertyName == null)
	    throw new org.omg.CORBA.BAD_PARAM("Unknown Property: " + propertyName);

	String result = null;
	OwnerInfo oi = (OwnerInfo)_owners.get(propertyName);
	if (oi != null) {
	    result = oi.ph.getValue();
	} else {
	    result = _propertyChain.getProperty(propertyName);
	    if (result == null) 
		throw new org.omg.CORBA.BAD_PARAM("Unknown Property: " + propertyName);
	}
	return result;
    }

    /**
     * Get the value of a property from its owner or the chain.
     * Returns null if the property is unknown; the flag is not used.
     */
    private String getProperty(String propertyName, boolean strict) {
	// This is the lenient form. A null or unknown name yields null instead of throwing.
	if (propertyName == null)
	    return null;

	String result = null;
	OwnerInfo oi = (OwnerInfo)_owners.get(propertyName);
	if (oi != null) {
	    result = oi.ph.getValue();
	} else {
	    result = _propertyChain.getProperty(propertyName);
	    if (result == null) 
		return null;
	}
	return result;
    }
}
