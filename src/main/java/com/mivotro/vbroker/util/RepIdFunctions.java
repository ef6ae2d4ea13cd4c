/*
 * Maps CORBA repository ids to Java class names and to the names of their generated stub, helper
 * and tie classes, then loads those classes. IDL ids are parsed by fromStdRepId and RMI ids by
 * fromRmiRepId, and the resulting class name feeds nameFromName, which applies fixed overrides,
 * package relocation and suffix rules. Class loading tries an explicit loader first, then a loader
 * registered for the calling thread, then Class.forName. All lookup tables are static, filled in
 * the static initializer and shared by every caller.
 */
package com.mivotro.vbroker.util;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

public class RepIdFunctions{

    public static final String OBJECT_ID        =
        "IDL:omg.org/CORBA/Object:1.0";
    public static final String ABSTRACTBASE_ID  =
        "IDL:omg.org/CORBA/AbstractBase:1.0";
    public static final String LOCALBASE_ID     =
        "IDL:omg.org/CORBA/LocalInterface:1.0";
    public static final String VALUEBASE_ID     =
        "IDL:omg.org/CORBA/ValueBase:1.0";
    private RepIdFunctions(){};

    /**
     * Maps an IDL id prefix, after slashes have become dots, to a Java package prefix;
     * prefixToPackage rewrites with the first key that matches.
     */
    private final static UnGuardedHashtable _prefixToPackageMap =
        new UnGuardedHashtable();
    /**
     * Per-thread loaders keyed by Thread; an entry stays until removeClassLoader is called with
     * that thread.
     */
    private final static Hashtable _classLoaders = new Hashtable();
    /**
     * Keyed by "IDL:" or "RMI:" plus the class name; nameFromName returns the entry whatever kind
     * is requested.
     */
    private final static HashMap _classToStubMap = new HashMap();
    /**
     * Package prefixes whose RMI helpers and ties are named under another package;
     * getSealedPkgDest matches them on whole dot-separated segments.
     */
    private final static HashMap _sealedMap = new HashMap();
    private final static HashMap _specialMappingMap = new HashMap();
    private final static HashMap _specialHelperMapping = new HashMap();

    static{
        _prefixToPackageMap.put("omg.org","org.omg");
        _classToStubMap.put("IDL:org.omg.CORBA.Object", 
                            "com.mivotro.vbroker.orb.ObjectImpl");
        _classToStubMap.put("RMI:org.omg.CORBA.Object", 
                            "com.mivotro.vbroker.rmi.CORBA.ObjectImpl");
        _sealedMap.put("javax.ejb","com.mivotro.ejb");
        _sealedMap.put("java",     "com.borland");
        // The string value box repids map to java.lang.String and
        // have their own helpers.
        _specialMappingMap.put("IDL:omg.org/CORBA/WStringValue:1.0", "java.lang.String");
        _specialHelperMapping.put("IDL:omg.org/CORBA/WStringValue:1.0",
                                  "org.omg.CORBA.WStringValueHelper");
        _specialMappingMap.put("IDL:omg.org/CORBA/StringValue:1.0", "java.lang.String");
        _specialHelperMapping.put("IDL:omg.org/CORBA/StringValue:1.0",
                                  "org.omg.CORBA.StringValueHelper");
    }
    /**
     * Registers a loader for the calling thread only; a null loader is ignored, so it never clears
     * an existing entry.
     */
    public final static void setClassLoader(ClassLoader loader){
        if(loader != null){
            Thread current = Thread.currentThread();
            _classLoaders.put(current, loader);
        }
    }

    public final static void removeClassLoader(Object key){
        if(key != null)
            _classLoaders.remove(key);
    }
    /**
     * A null thread means the caller's own thread; the result is null when no loader was
     * registered.
     */
    public final static ClassLoader getClassLoader(Thread thrd){
        if(thrd == null)
            return (ClassLoader)_classLoaders.get(Thread.currentThread());
        else
            return (ClassLoader)_classLoaders.get(thrd);
    }

    public final static Class loadClass(String name)
        throws ClassNotFoundException{
            return loadClass(name, null);
    }

    /**
     * An explicit cl wins; otherwise the current thread's registered loader; otherwise
     * Class.forName, which uses the loader that defined this class.
     */
    public final static Class loadClass(String name, ClassLoader cl) 
        throws ClassNotFoundException
    {
        if (cl != null)
            return cl.loadClass(name);
        ClassLoader loader = (ClassLoader)_classLoaders.get(Thread.currentThread());
        if(loader == null){
            return Class.forName(name);
        } else{
            return loader.loadClass(name);
        }
    }
    /**
     * For example, omg.org.CORBA.Object becomes org.omg.CORBA.Object; with no matching key the
     * name comes back unchanged.
     */
    private final static String prefixToPackage(String name){
        Enumeration keys = _prefixToPackageMap.keys();
        while(keys.hasMoreElements()){
            String s = (String)keys.nextElement();
            if(name.startsWith(s)){
                name = ((String)_prefixToPackageMap.get(s)) + name.substring(s.length());
                break;
            }
        }
        return name;
    }

    /**
     * Takes the text between the first and last colon, turns slashes into dots and applies the
     * prefix map, so IDL:omg.org/CORBA/Object:1.0 yields org.omg.CORBA.Object. With one colon
     * everything after it is used, and with none the result is null. The special map is checked
     * first so the string value boxes resolve to java.lang.String.
     */
    public final static String fromStdRepId(String repId){
        if(_specialMappingMap.containsKey(repId)){
            return (String)_specialMappingMap.get(repId);
        }
        int firstColon = repId.indexOf(':');
        int lastColon = repId.lastIndexOf(':');
        if(firstColon > lastColon){
            return null;
        }
        if(firstColon == -1) return null;
        String scopedName;
        if((lastColon == -1) || (firstColon == lastColon))
            scopedName = repId.substring(firstColon + 1);
        else
            scopedName = repId.substring(firstColon + 1 , lastColon);
        return prefixToPackage(scopedName.replace('/','.'));
    }

	public static  String unescapeRepId(String s) {
        int slen = s.length();
        int i = -1;

        if ( (i = s.indexOf('\\')) == -1) {
            return s;
        }
        String head = s.substring(0, i);
        StringBuffer repId = new StringBuffer(slen);
        for (int j = i; j < slen; j++) {
            char c = s.charAt(j);
            if (c == '\\') {  // escaped
                char next = s.charAt(++j);
                if (next == 'u' || next == 'U') {
                    long val = 0L;
                    // at most four hex digits follow the 'u'
                    int end = j + 5;
                    ++j;
                    // Accumulates base-16 digits: for a\U0041b the loop reads 0, 0, 4 and 1 to get
                    // 0x41 and appends 'A'. It stops early at the first non-hex character.
                    for (;    j < end && StringFunctions.isHex(next = s.charAt(j));  ++j) {
                        val = (val << 4) + StringFunctions.toInt(next);
                    }
                    repId.append((char) val);
                    // Steps back so the outer loop's increment lands on the first character not
                    // consumed as a digit.
                    j--;
                } else {
                    repId.append(c);
                    repId.append(next);
                }
            } else
                repId.append(c);
        }
        return head + repId.toString();
    }

	 /**
	  * Returns the unescaped class name between RMI: and the next colon, so RMI:a.B:00FF:1 gives
	  * a.B; without that colon substring throws.
	  */
	 public final static String fromRmiRepId(String s){
		 return unescapeRepId
			 (s.substring
			 (4, s.indexOf(":", 4)));
	 }

    public final static String fromRepId(String repId){
        if(repId.startsWith("IDL:")){
            return fromStdRepId(repId);
        } else if(repId.startsWith("RMI:")){
            return fromRmiRepId(repId);
        }

        return null;
    }

    /**
     * Tries the full package and then ever shorter dot-separated prefixes: javax.ejb.foo checks
     * javax.ejb.foo, then javax.ejb, and yields com.mivotro.ejb. with a trailing dot. Because
     * matching is per segment, javax does not match java. Null or blank input gives null.
     */
    private static String getSealedPkgDest(String cls) {
      if(cls == null || cls.trim().equals("")) return null;
      do {
        String dest = (String)_sealedMap.get(cls);
        if(dest != null) return (dest + ".");
        int lastDot = cls.lastIndexOf('.');

        if(lastDot != -1)
          cls = cls.substring(0,lastDot);
        else
          cls = null;

      } while(cls != null);
      return null;
    }

    /**
     * Replaces $ with __ and passes a package-qualified simple name through StringUtil.mangle. For
     * IDL a.Foo the kinds give a._FooStub, a.FooHelper or a.FooPOATie; for RMI they give
     * a._Foo_Stub, a.FooHelper or a._Foo_Tie.
     */
    private final static String nameFromName(String className, boolean isRmi, short kind){
       Object result = _classToStubMap.get((isRmi ? "RMI:" : "IDL:") + className);
       if(result != null)
         return (String)result;
        String classNameWithUnderscores = StringFunctions.replaceString(className, "$", "__");
        int lastDot = classNameWithUnderscores.lastIndexOf('.');
        String rawClassName = classNameWithUnderscores;
        String packageName = null;
        if(lastDot != -1){
            packageName = classNameWithUnderscores.substring(0,lastDot);
            rawClassName = classNameWithUnderscores.substring(lastDot + 1);
			// If the class name is a java keyword then mangle it, otherwise
			// it is returned as it is.
			   rawClassName = StringUtil.mangle(rawClassName);
        }
		String pkg = null;
		if(packageName != null){
          // RMI classes in a sealed package are relocated: stubs go under org.omg.stub. and
          // helpers and ties under the sealed destination, so the RMI tie for javax.ejb.Foo is
          // com.mivotro.ejb.javax.ejb._Foo_Tie.
          if(isRmi) {
            String dest = getSealedPkgDest(packageName);
            if(dest != null) {
              switch(kind){
                case STUB:
                  pkg = "org.omg.stub." + packageName + ".";
                 break;
                case HELPER:
			    case TIE:
                  pkg = dest + packageName + ".";
              }
            } else pkg = packageName + ".";
          } else
            pkg = packageName + ".";
		} else pkg = "";
        switch(kind){
            case STUB:
                return pkg + "_" + rawClassName + (isRmi ? "_Stub" : "Stub");
            case HELPER:
                return pkg + rawClassName + "Helper";
            case TIE:
                return pkg + (isRmi ? ("_" + rawClassName + "_Tie") : (rawClassName + "POATie"));
            default:
                return null;
        }
    }

    /**
     * Kind codes for nameFromName; any other value makes it return null.
     */
    private final static short STUB = (short)0;
    private final static short HELPER = (short)1;
    private final static short TIE = (short) 2;

    public final static String stubFromClassName(String className, boolean isRmi){
		return nameFromName(className, isRmi, STUB);
    }
	
    public final static String stubFromRepId(String repId){
        boolean isRmi = (repId.startsWith("RMI:"));
        String className;
        if(isRmi){
            className = fromRmiRepId(repId);
        }else{
            className = fromStdRepId(repId);
        }
        if(className != null){
            return stubFromClassName(className,isRmi);
        }
        return null;
    }
	public final static String helperFromClassName(String className, boolean isRmi){
		
    		return nameFromName(className,isRmi,HELPER);
	}

    /**
     * The string value box ids have fixed helpers and skip parsing; any other id is resolved the
     * same way as in stubFromRepId.
     */
    public final static String helperFromRepId(String repId){
        String result = (String)_specialHelperMapping.get(repId);
        if(result != null) return result;
        boolean isRmi = (repId.startsWith("RMI:"));
        String className;
        if(isRmi){
            className = fromRmiRepId(repId);
        }else{
            className = fromStdRepId(repId);
        }
        if(className != null){
            return helperFromClassName(className,isRmi);

        }
        return null;
    }
	
	public final static String tieFromClassName(String className, boolean isRmi)
	{
		return nameFromName(className,isRmi,TIE);
	}

	
    public final static String tieFromRepId(String repId)
	{
        boolean isRmi = (repId.startsWith("RMI:"));
        String className=null;
        if(isRmi){
            className = fromRmiRepId(repId);
        }else{
            className = fromStdRepId(repId);
        }
        if(className != null){
            return tieFromClassName(className,isRmi);

        }
        return null;
    }

    /**
     * Returns null when the id cannot be parsed; a parsed name that no loader finds throws
     * ClassNotFoundException.
     */
    public final static Class classFromRepId(String repId)
        throws ClassNotFoundException
    {
        String className = fromRepId(repId);
        if(className == null){
            return null;
        }
        return loadClass(className);
    }

    public final static Class classFromRepId(String repId, ClassLoader cl)
        throws ClassNotFoundException
    {
        String className = fromRepId(repId);
        if(className == null){
            return null;
        }
        return loadClass(className, cl);
    }

    public final static Class getHelperClass(String repId)
        throws ClassNotFoundException
    {
        String className = helperFromRepId(repId);
        if(className == null){
            return null;
        }
        return loadClass(className);
    }
	        public final static Class getHelperClass(String repId, ClassLoader cl)
	            throws ClassNotFoundException
	        {
	            String className = helperFromRepId(repId);
	            if(className == null){
	                return null;
	            }
	            return loadClass(className, cl);
	        }

			/**
			 * Always names the helper by IDL rules and loads it through the class's own loader; a
			 * null loader, as for bootstrap classes, falls back to the thread's loader or
			 * Class.forName.
			 */
			public final static Class getHelperClass(Class cl)
            throws ClassNotFoundException
			{
				 String className = helperFromClassName(cl.getName(), false);
				 return loadClass(className, cl.getClassLoader());
									   
		    }



     /**
      * Skips the four-character prefix and compares the segment after the class name with hash,
      * ignoring case: RMI:a.B:00FF:1 compares 00FF. With no further colon, the rest of the id is
      * compared.
      */
     public final static boolean verifyStructHash( String repId, String hash ) {
         int n  = repId.indexOf(":", 4);
        int m = repId.indexOf(":",n+1);
         String hexStr;
         if(m > 0)
           hexStr = repId.substring(n+1, m);
         else
       hexStr = repId.substring(n + 1);
        return hexStr.equalsIgnoreCase(hash);
	}
}
