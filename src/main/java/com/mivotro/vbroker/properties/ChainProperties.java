package com.mivotro.vbroker.properties;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * This ia a collection of Java properties HashTables.
 * This is an implementation of the derivation/override system
 * for multiple Java property lookups from different sources.
 * <p>
 * One improvement over the Chain of Responsibilities pattern
 * that this gives is that the order becomes configurable.
 */
public class ChainProperties
{
  /* Name/Properties tuple */
  class NamedProperties 
  {
    String      name;
    Properties  props;

    NamedProperties(Properties props, String name)
    { 
      this.name = name;
      this.props = props;
    }
  }

  /**
   * Order of this list is the lookup order: getProperty returns the value from the first element
   * that has the key, so index 0 wins.
   */
  private Vector _propertyList = new Vector();
  /**
   * Created lazily by setProperty and then always kept at index 0 under the name "Current";
   * getValueChain relies on that position.
   */
  private Properties _currentProps = null;
  private static final String NO_VALUE = "No value";

  /*
   * Expands "@template" values into properties under the referring key.
   *
   * @returns the given properties hashtable with the templates expanded.
   */
  private Properties expandTemplate(Properties props) {
    String key=null;
    Properties given = (Properties)props.clone();
    Enumeration keys = props.propertyNames();
    
    while (keys.hasMoreElements()) {
      key = (String)keys.nextElement();
      String value = props.getProperty(key);
      
      // A value of "@x" copies every "x.*" property under this key, so "a=@x" with "x.port=5"
      // yields "a.port=5" unless "a.port" is already set.
      if (value.startsWith("@")) {
	// templatize the VBROKER template
	String prefix = value.substring(1);
	String name = null;
	// The extra 1 skips the dot after the prefix: for "@x" the prefix is "x", baseLength is 2, and
	// "x.port" gives the complement "port".
	int baseLength = prefix.length() + 1;
	
	// Chain properties are expanded first; since an existing chain value blocks the put, those
	// already in the chain win over names from this set.
	Enumeration names = propertyNames(prefix + ".");
	while (names.hasMoreElements()) {
	  name = (String)names.nextElement();
	  String complement = name.substring(baseLength);
	  String propName   = key + "." + complement;
	    
	  // add the templatized properties
	  if (getProperty(propName) == null && given.getProperty(propName) == null)
	    props.put(propName, getProperty(name));
	  } 
	
	// Also templatize the template properties given in this set
	Enumeration givenProps = props.propertyNames();
	while (givenProps.hasMoreElements()) {
	    name = (String)givenProps.nextElement();
	    if (name.startsWith(prefix + ".")) {
	      String complement = name.substring(baseLength);
	      String propName = key + "." + complement;
	      if (getProperty(propName) == null && given.getProperty(propName) == null) 
		props.put(propName, props.getProperty(name));
	    }
	}
      }
    }

    return props;
  }

  /*
   * Add a set of Properties to this chain.
   *
   * @param props is the properties hashtable to be added
   * @param name is this properties ordered name in the chain
   */
  public void addProperties(Properties props, String name)
  {
    // look for @template usages.
    expandTemplate(props);

    // A name already in the chain is merged into its existing set, keeping its position, so a
    // repeated name never adds a second element.
    Properties dest = getProperties(name);
    if (dest == null) {
      /* append the properties to the property list */
      _propertyList.addElement(new NamedProperties(props, name));
    } else {
      Enumeration keys = props.keys();
      while (keys.hasMoreElements()) {
        String key = (String)keys.nextElement();
        // Merged keys overwrite earlier values in the same named set.
        dest.put(key, props.getProperty(key));
      }
    }
  }

  /*
   * Add a property to this chain.
   */
  public void addProperty(String key, String value, String name)
  {
    Properties dest = getProperties(name);
    if (dest == null) {
      dest = new Properties();
      _propertyList.addElement(new NamedProperties(dest, name));
    }
    dest.put(key, value);
  }

  /*
   * This sets/creates a current local property at the front of the chain.
   */
  public void setProperty(String key, String value)
  {
    if (_currentProps == null) {
      _currentProps = new Properties();
      // Inserting at 0 places these values ahead of every other source in the chain.
      _propertyList.insertElementAt(new NamedProperties(_currentProps, "Current"), 0);
    }
    _currentProps.put(key, value);
  }

  /*
   * Get a particular Properties set
   */
  public Properties getProperties(String name)
  {
    NamedProperties chainElem;
    for (int i=0; i < _propertyList.size(); i++) {
      chainElem = (NamedProperties)_propertyList.elementAt(i);
      // Matching is by exact, case-sensitive name; only the first element with that name is
      // returned.
      if (chainElem.name.equals(name))
        return chainElem.props;
    }
    return null;
  }

  /*
   * This gets the first value for this property 
   * searching in the order of the chain.
   *
   * @param key is the property key which we are looking up.
   */
  public String getProperty(String key)
  {
    String value;
    Properties props ;

    for (int i=0; i < _propertyList.size(); i++) {
      props = ((NamedProperties) _propertyList.elementAt(i)).props;
      if ((value = props.getProperty(key)) != null)
        return value;
    }
    return null;
  }


  /*
   * This gives the <strong>union</strong> of all
   * property names that begin with "prefix."
   * Sometimes a prefix of "" is used to denote all
   * property names (no wildcard "*" support).
   *
   * @param prefix is the string that property names
   *   are tested for matching
   * @returns the union of all property names from all
   *   property chains that match the given prefix.
   */
  public Enumeration propertyNames(String prefix)
  {
    Properties props;
    Enumeration propEnum;

    String curProp;
    boolean match_all = false;

    // A null or empty prefix returns every name from every set.
    if (prefix == null || prefix.length() == 0) {
      match_all = true;
    }

    // Union of all property matching
    Vector propNames = new Vector();
    for (int i=0; i < _propertyList.size(); i++) {
      props = ((NamedProperties)_propertyList.elementAt(i)).props;
      propEnum = props.propertyNames();
      while (propEnum.hasMoreElements()) {
        curProp = (String)propEnum.nextElement();
        if (match_all) 
          propNames.addElement(curProp);
        else if (curProp.startsWith(prefix))
          propNames.addElement(curProp);
      }
    }
    return propNames.elements();
  }

  /*
   * This is all the property values that are nearest to
   * the current.
   *
   * @param key is the property key which we are looking up
   * @param currentValue is the value reported for 'Current'
   * @returns the chain values ordered representing the property
   *   value in the properties profile in the exact order
   *   of the given chain.
   */
  public String[] getValueChain(String key, String currentValue)
  {
    int i, firstIndex = 0;
    int numProperties = _propertyList.size();

    /* 'Current' always takes the first slot; skip it in the list if present */
    if (_currentProps == null)
      numProperties++;
    else
      firstIndex++;

    String chain[] = new String[numProperties];
    NamedProperties chainElem;

    /* Special handling for 'Current' case */
    int chainIndex = 0;
    chain[chainIndex++] = "Current=" + currentValue;

    for (i=firstIndex; i < _propertyList.size(); i++) {
      chainElem = (NamedProperties)_propertyList.elementAt(i);
      // Sets without the key show NO_VALUE, so the array always has one entry per source.
      chain[chainIndex++] = chainElem.name + "=" + chainElem.props.getProperty(key, NO_VALUE);
    }
    return chain;
  }

  /**
    * This methid is used to get the stored Property List
    */
  public Vector getPropertyList() 
  {
    return _propertyList;
  }

  /*
  * This method gets the index of the given 
  * i/p string in the stored list
  */
  public int getIndexFromPropertyList(Object list[], String name) 
  {
    boolean found = false;
    int index = 0;

    for (index = 0; index < list.length; index++) {
      if (((NamedProperties)list[index]).name.equals(name)) {
        found = true;
        break;
      }
    }
    if (found)
      return index;
    else
      return -1;
  } 
}
