package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.util.FieldDescriptor;
import com.mivotro.vbroker.util.JavaVM;
import com.mivotro.vbroker.util.TypeDescriptor;

import java.io.ObjectStreamClass;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.WeakHashMap;

/**
 * Reflection based implementation of the FieldAccess singleton.
 * Final fields and uninitialized instances are handled through the
 * private serialization methods of java.io.ObjectInputStream and
 * java.io.ObjectStreamClass.
 */

class Java2FieldAccess implements FieldAccess {

    private Java2FieldAccess() {}

    /**
     * Returns the id for a field, caching it per field.
     * @param field the Field instance representing a field in a class.
     * @return The id for the field; a MARSHAL is thrown if it could not be obtained.
     */
    private long getFieldID(Field field) {
	String fidStr = null;
	// The cache holds each id as a decimal string keyed weakly by the Field, so an entry
	// disappears once its Field is no longer reachable elsewhere.
	synchronized(_fidMap) {
	    fidStr = (String)_fidMap.get(field);
	}
	if(fidStr != null) {
	    return Long.parseLong(fidStr,10);
	}
    	// Stays -1 when the lookup fails; that value is never cached and is reported as an
    	// exception instead of being returned.
    	long fieldID = -1;
	try  {
	    java.io.ObjectStreamClass oc = ObjectStreamClass.lookup
		(field.getDeclaringClass());
	    java.io.ObjectStreamField ofield = oc.getField(field.getName());
	    // Lazily resolves ObjectStreamClass.getFieldIDs once per instance; the second null check
	    // inside the lock keeps concurrent callers from resolving it twice.
	    if(_getFieldIDs == null) {
		synchronized(this) {
		    Method getFieldIDs = null;
		    if(_getFieldIDs == null) {
			getFieldIDs = (objectStreamClassClass == null ?
				       (objectStreamClassClass = 
					classForName("java.io.ObjectStreamClass")): objectStreamClassClass).getDeclaredMethod
			    ("getFieldIDs",
			     new Class[] {
				Class.forName("[Ljava.io.ObjectStreamField;"),
				Class.forName("[J"),
				Class.forName("[J")});
			getFieldIDs.setAccessible(true);
			_getFieldIDs = getFieldIDs;
		    }
		}
	    } 
	    java.io.ObjectStreamField[] osFields = 
		new java.io.ObjectStreamField[] {ofield};
	    // Both arrays start at -1; only the one matching the field's kind (primitive or object) is
	    // filled, which the check below relies on.
	    long[] fids = new long[] {-1};
	    long[] oids = new long[] {-1};
	    Object args[] = new Object[] {osFields, fids, oids};
		   
	    _getFieldIDs.invoke(oc,args);
	    // A primitive field receives its id in fids; otherwise the id comes from oids.
	    if(fids[0] != -1) {
		fieldID = fids[0];
	    } else {
		fieldID = oids[0];
	    }
	    // Caching happens only after a successful invoke.
	    synchronized(_fidMap) {
		_fidMap.put(field, Long.toString(fieldID));
	    }
	} catch (Exception e) {
	    if (UtilImpl._debug) e.printStackTrace();
	}
	if(fieldID == -1) {
	    throw new org.omg.CORBA.MARSHAL("Could not get id of field " + field.getName());
	}
	return fieldID;
    }
    
    // Fills fids (primitive fields) and oids (object fields) for the given stream fields.
    protected void getFieldIDs(java.io.ObjectStreamClass oc, 
			       java.io.ObjectStreamField[] fields,
			       long[] fids,
			       long[] oids) {
	try  {
	    if(_getFieldIDs == null) {
		synchronized(this) {
		    Method getFieldIDs = null;
		    if(_getFieldIDs == null) {
			getFieldIDs = (objectStreamClassClass == null ?
				       (objectStreamClassClass = classForName("java.io.ObjectStreamClass")) : objectStreamClassClass).getDeclaredMethod
			    ("getFieldIDs",
			     new Class[] {
				Class.forName("[Ljava.io.ObjectStreamField;"),
				Class.forName("[J"),
				Class.forName("[J")});
			getFieldIDs.setAccessible(true);
			_getFieldIDs = getFieldIDs;
		    }
		}
	    } 
	    Object args[] = new Object[] {fields, fids, oids};
		   
	    _getFieldIDs.invoke(oc,args);
	} catch (Exception e) {
	    if (UtilImpl._debug) e.printStackTrace();
	}
    }
	    
    /**
     * Keys are Field objects, so cached ids never keep a class alive.
     */
    private static WeakHashMap _fidMap = new WeakHashMap();
    // Looks up ObjectInputStream's private static setPrimitiveFieldValues.
    private void initSetPrimitiveField() {
	try {
	    if(_setPrimitiveField == null) {
		synchronized(this) {
		    Method setPrimitiveField = null;
		    if(_setPrimitiveField == null) {
			setPrimitiveField = (objectInputStreamClass == null ?
					     (objectInputStreamClass = classForName("java.io.ObjectInputStream")) : objectInputStreamClass).getDeclaredMethod
			    ("setPrimitiveFieldValues",
			     new Class[] {(objectClass == null ?
					   (objectClass = classForName("java.lang.Object")) : 
					   objectClass),
				 Class.forName("[J"),
				 Class.forName("[C"),
				 Class.forName("[B")});
			// Only a private static method with this signature is accepted; anything else is
			// treated as not found.
			int mod = setPrimitiveField.getModifiers();
			if(!Modifier.isStatic(mod) ||
			   !Modifier.isPrivate(mod)) 
			    throw new NoSuchMethodException();
			setPrimitiveField.setAccessible(true);
			_setPrimitiveField = setPrimitiveField;
		    }
		}
	    }
	} catch (Exception e) {
	    if (UtilImpl._debug) e.printStackTrace();
	}
    }

    // Looks up ObjectInputStream's private static setObjectFieldValue.
    private void initSetObjectField() {
	// Like initSetPrimitiveField, but for reference fields; on failure _setObjectField stays null.
	try {
	    if(_setObjectField == null) {
		synchronized(this) {
		    Method setObjectField = null;
		    if(_setObjectField == null) {
			setObjectField = (objectInputStreamClass == null ?
					  (objectInputStreamClass = classForName("java.io.ObjectInputStream")) : objectInputStreamClass).getDeclaredMethod
			    ("setObjectFieldValue",
			     new Class[] {(objectClass == null ?
					   (objectClass = classForName("java.lang.Object")) : 
					   objectClass),
				 Long.TYPE,
				 (classClass == null ?
				  (classClass = classForName("java.lang.Class")): classClass),
				 (objectClass == null ?
				  (objectClass = classForName("java.lang.Object")): objectClass)
			     });
			// Only a private static method is accepted, because it is invoked with a null target.
			int mod = setObjectField.getModifiers();
			if(!Modifier.isStatic(mod) ||
			   !Modifier.isPrivate(mod)) 
			    throw new NoSuchMethodException();
			setObjectField.setAccessible(true);
			_setObjectField = setObjectField;
		    }
		}
	    }
	} catch (Exception e) {
	    if (UtilImpl._debug) e.printStackTrace();
	}
    }

    /**
     * Resolves ObjectStreamClass.setPrimFieldValues(Object, byte[]); its modifiers are not
     * checked.
     */
    private void initSetPrimFieldValues() {
    	try {
	    if(_setPrimFieldValues == null) {
		synchronized(this) {
		    Method setPrimFieldValues = null;
		    if(_setPrimFieldValues == null) {
			setPrimFieldValues = (objectStreamClassClass == null ?
					      (objectStreamClassClass = classForName("java.io.ObjectStreamClass")) : objectStreamClassClass).getDeclaredMethod
			    ("setPrimFieldValues",
			     new Class[] {(objectClass == null ?
					   (objectClass = classForName("java.lang.Object")) : 
					   objectClass),
				 Class.forName("[B")});
			setPrimFieldValues.setAccessible(true);
			_setPrimFieldValues = setPrimFieldValues;
		    }
		}
	    }
	} catch (Exception e) {
	    if (UtilImpl._debug) e.printStackTrace();
	}
    }

    /**
     * Resolves ObjectStreamClass.setObjFieldValues(Object, Object[]); its modifiers are not
     * checked.
     */
    private void initSetObjFieldValues() {
    	try {
	    if(_setObjFieldValues == null) {
		synchronized(this) {
		    Method setObjFieldValues = null;
		    if(_setObjFieldValues == null) {
			setObjFieldValues = (objectStreamClassClass == null ?
					     (objectStreamClassClass = classForName("java.io.ObjectStreamClass")) : objectStreamClassClass).getDeclaredMethod
			    ("setObjFieldValues",
			     new Class[] {(objectClass == null ?
					   (objectClass = classForName("java.lang.Object")) : 
					   objectClass),
				 new Object[0].getClass()});
			setObjFieldValues.setAccessible(true);
			_setObjFieldValues = setObjFieldValues;
		    }
		}
	    }
	} catch (Exception e) {
	    if (UtilImpl._debug) e.printStackTrace();
	}
    }

    // Only a package-private method (no modifiers) is accepted.
    private void initGetPrimFieldValues() {
    	try {
	    if(_getPrimFieldValues == null) {
		synchronized(this) {
		    Method getPrimFieldValues = null;
		    if(_getPrimFieldValues == null) {
			getPrimFieldValues = (objectStreamClassClass == null ?
					      (objectStreamClassClass = classForName("java.io.ObjectStreamClass")) : objectStreamClassClass).getDeclaredMethod
			    ("getPrimFieldValues",
			     new Class[] {(objectClass == null ?
					   (objectClass = classForName("java.lang.Object")) : 
					   objectClass),
				 Class.forName("[B")});
			// Zero modifiers means package-private, non-static and non-final, which is what an
			// instance call on td._oclazz requires.
			int mod = getPrimFieldValues.getModifiers();
			if(mod != 0) 
			    throw new NoSuchMethodException();
			getPrimFieldValues.setAccessible(true);
			_getPrimFieldValues = getPrimFieldValues;
		    }
		}
	    }
	} catch (Exception e) {
	    // Failures here are printed even when debugging is off.
	    e.printStackTrace();
	}
    }

    // Only a package-private method (no modifiers) is accepted.
    private void initGetObjFieldValues() {
    	try {
	    if(_getObjFieldValues == null) {
		synchronized(this) {
		    Method getObjFieldValues = null;
		    if(_getObjFieldValues == null) {
			getObjFieldValues = (objectStreamClassClass == null ?
					     (objectStreamClassClass = classForName("java.io.ObjectStreamClass")) : objectStreamClassClass).getDeclaredMethod
			    ("getObjFieldValues",
			     new Class[] {
				 (objectClass == null ? 
				  (objectClass = classForName("java.lang.Object")) : 
				  objectClass),
				 new Object[0].getClass()});
			// Zero modifiers means package-private, non-static and non-final.
			int mod = getObjFieldValues.getModifiers();
			if(mod != 0) 
			    throw new NoSuchMethodException();
			getObjFieldValues.setAccessible(true);
			_getObjFieldValues = getObjFieldValues;
		    }
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
    /**
     * Big-endian: the least significant byte goes into bb[7]. For example, 0x0102 becomes
     * {0,0,0,0,0,0,1,2}.
     */
    protected static byte[] longToByteArray(long lng) {
	byte[] bb = new byte[8];
	// The shift is arithmetic, but only the low eight bits of each step are stored, so negative
	// values encode correctly.
	for(int i = 7; i >= 0; ) {
	    bb[i--] = (byte)lng;
	    lng >>= 8;
	}
	return bb;
    }

    protected static byte[] shortToByteArray(short s) {
	// Big-endian two bytes. For example, (short)0x1234 becomes {0x12,0x34}.
	return new byte[] {(byte)((s & 0xff00) >> 8),(byte)(s)};
    }

    /**
     * Big-endian four bytes. For example, 0x01020304 becomes {1,2,3,4}; the arithmetic shift of
     * the top byte is cut back to eight bits by the cast.
     */
    protected static byte[] intToByteArray(int ii) {
	byte[] bb = new byte[4];
	bb[0] = (byte)((ii & 0xff000000) >> 24);
	bb[1] = (byte)((ii & 0x00ff0000) >> 16);
	bb[2] = (byte)((ii & 0x0000ff00) >> 8);
	bb[3] = (byte)ii;
	return bb;
    }

    /**
     * One byte, 1 for true and 0 for false.
     */
    protected static byte[] booleanToByteArray(boolean b) {
	if(b == true) 
	    return new byte[] {1};
	else
	    return new byte[] {0};
    }	    

    /**
     * The float is stored through its raw IEEE bit pattern, so NaN payloads and the sign of zero
     * are kept.
     */
    protected static byte[] floatToByteArray(float ff) {
	return intToByteArray(Float.floatToIntBits(ff));
    }

    protected static byte[] doubleToByteArray(double dd) {
	return longToByteArray(Double.doubleToLongBits(dd));
    }

    /**
     * Reads eight big-endian bytes starting at off; the check looks at the array length only, not
     * at off.
     */
    static long bytesToLong(byte[] earray, int off) {
	if (earray.length < 8) {
	    throw new RuntimeException("Error converting bytes to long");
	}
	
	long l = 0;
	for(int i = 0; i < 8; i++) {
	    // Masking with 0xFF stops sign extension of each byte from overwriting the higher bits.
	    l |= (((long)earray[off+i] & 0xFF) << (8 * (7-i)));
	}
	return l;
    }

    static short bytesToShort(byte[] earray, int off) {
	if (earray.length < 2) {
	    throw new RuntimeException("Error converting bytes to short");
	}
	short buf = 0;
	// Big-endian. For example, {0x12,0x34} gives 0x1234.
	buf |= ((short)earray[off] & 0xFF) << 8;
	buf |= earray[off+1] & 0xFF;
	return buf;
    }

    static int bytesToInt(byte[] earray, int off) {
	if (earray.length < 4) {
	    throw new RuntimeException("Error converting bytes to long");
	}
	
	int i = 0;
	for(int j = 0; j < 4; j++) {
	    // Big-endian. For example, {1,2,3,4} gives 0x01020304.
	    i |= ((int)earray[off+j] & 0xFF) << (8 * (3-j));
	}
	return i;
    }

    static float bytesToFloat(byte[] earray, int off) {
	return Float.intBitsToFloat(bytesToInt(earray,off));
    }

    static double bytesToDouble(byte[] earray, int off) {
        return Double.longBitsToDouble(bytesToLong(earray,off));
    }
  
    /**
     * Invokes writeObject on an instance of a class.
     * @param ostream the java.io.ObjectOutputStream being written to.
     * @param td the type descriptor for the class
     * @param value the Object instance of the class
     */
    public void doWriteObject(java.io.ObjectOutputStream ostream,
			      TypeDescriptor td,
			      Serializable value) {
	// td._writeObject is assumed non-null. An exception thrown by writeObject itself is reported
	// with its cause; any other failure, including a null method, falls to the second catch.
	try {
	    td._writeObject.invoke(value, new Object[] {ostream});
	} catch (java.lang.reflect.InvocationTargetException e) {
	    throw new org.omg.CORBA.MARSHAL
		("Error in invocation of writeObject for class "+ 
		 td._fullName
		 + " on instance of "
		 + value.getClass().getName()
		 + "[Reason:" + e.getTargetException() + "]");
	} catch (Throwable e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not invoke writeObject for class "+ 
		 td._fullName
		 + " on instance of "
		 + value.getClass().getName()
		 + "[Reason:" + e + "]");
	}
    }

    /**
     * Returns the int field value from an instance of the class.
     * @param ttd the type descriptor for the class.
     * @param tinst the instance of the class.
     * @param fd the field descriptor for the field.
     * @return The value of the int field.
     */
    public int getInteger(TypeDescriptor ttd,
			  Serializable tinst,
			  FieldDescriptor fd) {
	// The ttd parameter is not used by these getters; every failure, including a type mismatch,
	// becomes MARSHAL.
	try {
	    return fd._field.getInt(tinst);
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not get field "+ 
		 fd._name
		 + " on instance of "
		 + tinst.getClass().getName());
	}
    }

    /**
     * Returns the byte field value from an instance of the class.
     * @param ttd the type descriptor for the class.
     * @param tinst the instance of the class.
     * @param fd the field descriptor for the field.
     * @return The value of the byte field.
     */
    public byte getByte(TypeDescriptor ttd,
			Serializable tinst,
			FieldDescriptor fd) {
	try {
	    return fd._field.getByte(tinst);
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not get field " + 
		 fd._name
		 + " on instance of "
		 + tinst.getClass().getName());
	}
    }	

    /**
     * Returns the long field value from an instance of the class.
     * @param ttd the type descriptor for the class.
     * @param tinst the instance of the class.
     * @param fd the field descriptor for the field.
     * @return The value of the long field.
     */
    public long getLong(TypeDescriptor ttd,
			Serializable tinst,
			FieldDescriptor fd) {
	try {
	    return fd._field.getLong(tinst);
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not get field " + 
		 fd._name
		 + " on instance of "
		 + tinst.getClass().getName());

	}
    }

    /**
     * Returns the float field value from an instance of the class.
     * @param ttd the type descriptor for the class.
     * @param tinst the instance of the class.
     * @param fd the field descriptor for the field.
     * @return The value of the float field.
     */
    public float getFloat(TypeDescriptor ttd,
			  Serializable tinst,
			  FieldDescriptor fd) {
	try {
	    return fd._field.getFloat(tinst);
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not get field " + 
		 fd._name
		 + " on instance of "
		 + tinst.getClass().getName());
	}
    }

    /**
     * Returns the double field value from an instance of the class.
     * @param ttd the type descriptor for the class.
     * @param tinst the instance of the class.
     * @param fd the field descriptor for the field.
     * @return The value of the double field.
     */
    public double getDouble(TypeDescriptor ttd,
			    Serializable tinst,
			    FieldDescriptor fd) {
	try {
	    return fd._field.getDouble(tinst);
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not get field " + 
		 fd._name
		 + " on instance of "
		 + tinst.getClass().getName());

	}
    }

    /**
     * Returns the short field value from an instance of the class.
     * @param ttd the type descriptor for the class.
     * @param tinst the instance of the class.
     * @param fd the field descriptor for the field.
     * @return The value of the short field.
     */
    public short getShort(TypeDescriptor ttd,
			  Serializable tinst, FieldDescriptor fd) {
	try {
	    return fd._field.getShort(tinst);
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not get field " + 
		 fd._name
		 + " on instance of "
		 + tinst.getClass().getName());

	}
    }

    /**
     * Returns the char field value from an instance of the class.
     * @param ttd the type descriptor for the class.
     * @param tinst the instance of the class.
     * @param fd the field descriptor for the field.
     * @return The value of the char field.
     */
    public char getChar(TypeDescriptor ttd,
			Serializable tinst,
			FieldDescriptor fd) {
	try {
	    return fd._field.getChar(tinst);
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not get field " + 
		 fd._name
		 + " on instance of "
		 + tinst.getClass().getName());
	}
    }

    /**
     * Returns the boolean field value from an instance of the class.
     * @param ttd the type descriptor for the class.
     * @param tinst the instance of the class.
     * @param fd the field descriptor for the field.
     * @return The value of the boolean field.
     */
    public boolean getBoolean(TypeDescriptor ttd,
			      Serializable tinst,
			      FieldDescriptor fd) {
	try {
	    return fd._field.getBoolean(tinst);
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not get field " + 
		 fd._name
		 + " on instance of "
		 + tinst.getClass().getName());
	}
    }

    /**
     * Returns the Object field value from an instance of the class.
     * @param ttd the type descriptor for the class.
     * @param tinst the instance of the class.
     * @param fd the field descriptor for the field.
     * @return The value of the Object field.
     */
    public Object getObject(TypeDescriptor ttd,
			    Serializable tinst,
			    FieldDescriptor fd) {
	try {
	    return fd._field.get(tinst);
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not get field "+ 
		 fd._name
		 + " on instance of "
		 + tinst.getClass().getName());
	}
    }

    // Allocates through the package-private ObjectStreamClass.newInstance().
    public Serializable doAllocateObject14(TypeDescriptor td) {
	try {
	    if(_allocObject == null) {
		Method allocateNewObject = null;
		synchronized(this) {
		    if(_allocObject == null) {
	    		allocateNewObject = (objectStreamClassClass == null ?
					     (objectStreamClassClass = classForName("java.io.ObjectStreamClass")) : objectStreamClassClass).getDeclaredMethod
			    ("newInstance",
			     new Class[] {});
			// Only a package-private instance method is accepted, since it is invoked on
			// td._oclazz.
			int mod = allocateNewObject.getModifiers();
			if(Modifier.isStatic(mod) ||
			   Modifier.isPrivate(mod) ||
			   Modifier.isPublic(mod) || 
			   Modifier.isProtected(mod) )
			    throw new NoSuchMethodException();
			allocateNewObject.setAccessible(true);
			_allocObject = allocateNewObject;
		    }
		}
	    }
	    return (Serializable)
		_allocObject.invoke(td._oclazz, new Object[] {});
	    
	} catch (Exception e) {
	    if (UtilImpl._debug) e.printStackTrace();
	    throw new org.omg.CORBA.MARSHAL
		("Could not allocate instance of class " +
		 td._fullName);
	}
    }
    /**
     * This one slot is shared by both allocation paths; each VM takes only one path, so the cached
     * Method always matches that path.
     */
    private Method _allocObject = null;
    /**
     * Returns a newly allocated, uninitialized instance of the class.
     * @param td the type descriptor for the class.
     */
    public Serializable doAllocObject(TypeDescriptor td) {
	// Creates the object without running the class's own constructor. td._initClass names the
	// class whose constructor does run.
	try {
	    // On 1.4 the older ObjectInputStream.allocateNewObject path is not used.
	    if (JavaVM.isJava1_4()) {
		return doAllocateObject14(td);
	    }
	    if(_allocObject == null) {
		synchronized(this) {
		    Method allocateNewObject = null;
		    if(_allocObject == null) {
			allocateNewObject = (objectInputStreamClass == null ?
					     (objectInputStreamClass = classForName("java.io.ObjectInputStream")) : objectInputStreamClass).getDeclaredMethod
			    ("allocateNewObject",
			     new Class[] {(classClass == null ?
					   (classClass = classForName("java.lang.Class")) : classClass),
				 (classClass == null ?
				  (classClass = classForName("java.lang.Class")) : classClass)
			     });
			int mod = allocateNewObject.getModifiers();
			if(!Modifier.isStatic(mod) ||
			   !Modifier.isPrivate(mod)) 
			    throw new NoSuchMethodException();
			allocateNewObject.setAccessible(true);
			_allocObject = allocateNewObject;
		    }
		}
	    }
	    // Static method, so the target is null; the arguments are the class to instantiate and the
	    // class whose constructor runs.
	    return (Serializable)
		_allocObject.invoke(null, new Object[] {td._clazz,
							    td._initClass});
	} catch (Exception e) {
	    if (UtilImpl._debug) e.printStackTrace();
	    throw new org.omg.CORBA.MARSHAL
		("Could not allocate instance of class " +
		 td._fullName);
	}
    }
    
    /**
     * Invokes readObject on an instance of the class.
     * @param istream the java.io.ObjectInputStream being read from.
     * @param td the type descriptor for the class.
     * @param value the instance on which to read the value.
     */
    public void doReadObject(java.io.ObjectInputStream istream,
			     TypeDescriptor td,
			     Serializable value) {
	// Mirrors doWriteObject: failures inside readObject and failures to invoke it are reported
	// separately.
	try {
	    td._readObject.invoke(value, new Object[] {istream});
	} catch (java.lang.reflect.InvocationTargetException e) {
	    throw new org.omg.CORBA.MARSHAL
		("Error in invocation of readObject for class "+ 
		 td._fullName
		 + " on instance of "
		 + value.getClass().getName()
		 + "[Reason:" + e.getTargetException() + "]");
	} catch (Throwable e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not invoke readObject for class "+ 
		 td._fullName
		 + " on instance of "
		 + value.getClass().getName()
		 + "[Reason:" + e + "]");
	}
    }

    /**
     * Final fields cannot be set with Field.setInt, so they are written through
     * ObjectInputStream's private setter, using the field id and the type code 'I'.
     */
    public void setInteger(TypeDescriptor td,
			   Serializable inst,
			   FieldDescriptor fd,
			   int value) {
	try {
	    if((Modifier.isFinal(fd._field.getModifiers()))) {
		initSetPrimitiveField();
		// If getFieldID failed, the id passed here is -1.
		_setPrimitiveField.invoke
		    (null, 
     		     new Object[] {inst,
				       new long[] {getFieldID(fd._field)},
				       new char[] {'I'},
				       intToByteArray(value)});
	    } else {
		fd._field.setInt(inst, value);
	    }
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not set field " + 
		 fd._name
		 + " on instance of "
		 + inst.getClass().getName());
	}	
    }
    public void setByte(TypeDescriptor td,
			Serializable inst,
			FieldDescriptor fd,
			byte value) {	
	try {
	    if((Modifier.isFinal(fd._field.getModifiers()))) {
		initSetPrimitiveField();
		_setPrimitiveField.invoke
		    (null, 
		     new Object[] {inst,
				       new long[] {getFieldID(fd._field)},
				       new char[] {'B'},
				       new byte[] {value}});
	    } else {
		fd._field.setByte(inst, value);
	    }
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not set field " + 
		 fd._name
		 + " on instance of "
		 + inst.getClass().getName());
	}	
    }
    	    
    public void setLong(TypeDescriptor td,                   
			Serializable inst,
			FieldDescriptor fd,
			long value){
	try {
	    if((Modifier.isFinal(fd._field.getModifiers()))) {
		initSetPrimitiveField();
		_setPrimitiveField.invoke
		    (null, 
		     new Object[] {inst,
				       new long[] {getFieldID(fd._field)},
				       new char[] {'J'},
				       longToByteArray(value)});
	    } else {
		fd._field.setLong(inst, value);
	    }
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not set field " + 
		 fd._name
		 + " on instance of "
		 + inst.getClass().getName());
	}
    }
    public void setFloat(TypeDescriptor td,                     
			 Serializable inst,
			 FieldDescriptor fd,
			 float value) {	
	try {
	    if((Modifier.isFinal(fd._field.getModifiers()))) {
		initSetPrimitiveField();
		_setPrimitiveField.invoke
		    (null, 
		     new Object[] {inst,
				       new long[] {getFieldID(fd._field)},
				       new char[] {'F'},
				       floatToByteArray(value)});
	    } else {
		fd._field.setFloat(inst, value);
	    }
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not set field " + 
		 fd._name
		 + " on instance of "
		 + inst.getClass().getName());
	}
    }
    public void setDouble(TypeDescriptor td,                      
			  Serializable inst,
			  FieldDescriptor fd,
			  double value) {
	try {
	    if((Modifier.isFinal(fd._field.getModifiers()))) {
		initSetPrimitiveField();
		_setPrimitiveField.invoke
		    (null, 
		     new Object[] {inst,
				       new long[] {getFieldID(fd._field)},
				       new char[] {'D'},
				       doubleToByteArray(value)});
	    } else {
		fd._field.setDouble(inst, value);
	    }
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not set field "+ 
		 fd._name
		 + " on instance of "
		 + inst.getClass().getName());
	}
    }
    public void setShort(TypeDescriptor td,
			 Serializable inst,
			 FieldDescriptor fd,
			 short value) {
	try {
	    if((Modifier.isFinal(fd._field.getModifiers()))) {
		initSetPrimitiveField();
		_setPrimitiveField.invoke
		    (null, 
		     new Object[] {inst,
				       new long[] {getFieldID(fd._field)},
				       new char[] {'S'},
				       shortToByteArray(value)});
	    } else {
		fd._field.setShort(inst, value);
	    }
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not set field "+ 
		 fd._name
		 + " on instance of "
		 + inst.getClass().getName());
	}
    }
    /**
     * A char is passed as its 16-bit value in two big-endian bytes with the type code 'C'; the
     * cast to short keeps all 16 bits.
     */
    public void setChar(TypeDescriptor td,                     
			Serializable inst,
			FieldDescriptor fd,
			char value) {	
	try {
	    if((Modifier.isFinal(fd._field.getModifiers()))) {
		initSetPrimitiveField();
		_setPrimitiveField.invoke
		    (null, 
		     new Object[] {inst,
				       new long[] {getFieldID(fd._field)},
				       new char[] {'C'},
				       shortToByteArray((short)value)});
	    } else {
		fd._field.setChar(inst, value);
	    }
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not set field "+ 
		 fd._name
		 + " on instance of "
		 + inst.getClass().getName());
	}
    }
    /**
     * Booleans are passed as a single byte with the type code 'Z'.
     */
    public void setBoolean(TypeDescriptor td,
			   Serializable inst,
			   FieldDescriptor fd,
			   boolean value) {
	try {
	    if((Modifier.isFinal(fd._field.getModifiers()))) {
		initSetPrimitiveField();
		_setPrimitiveField.invoke
		    (null, 
		     new Object[] {inst,
				       new long[] {getFieldID(fd._field)},
				       new char[] {'Z'},
				       booleanToByteArray(value)});
	    } else {
		fd._field.setBoolean(inst, value);
	    }
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not set field "+ 
		 fd._name
		 + " on instance of "
		 + inst.getClass().getName());
	}
    }
    /**
     * Writes the type code of each primitive field in order; tcodes must have room for one entry
     * per primitive field, and reference fields are skipped.
     */
    protected void getPrimFieldTypeCodes(ObjectStreamField[] oss,
					 char[] tcodes) {
	for(int i=0, j=0; i < oss.length; i++) {
	    if(oss[i].isPrimitive()) {
		tcodes[j++] = oss[i].getTypeCode();
	    }
	}
    }
    /**
     * fids, tcodes and valuebuf are handed over as they are; their matching lengths and order are
     * up to the caller.
     */
    public void setPrimitiveFields(Serializable inst,
				   long[] fids,
				   char[] tcodes,
				   byte[] valuebuf) {
	try {
	    initSetPrimitiveField();
	    _setPrimitiveField.invoke
		(null, 
		 new Object[] {inst,
				   fids,
				   tcodes,
				   valuebuf});
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not set fields on instance of "+ 
		 inst.getClass().getName());
	}
    }    
    public void setObject(TypeDescriptor td,
			  Serializable inst,
			  FieldDescriptor fd,
			  java.lang.Object value) {
	try {
	    // Final reference fields go through setObjectFieldValue, with the field's declared type
	    // passed for the value.
	    if((Modifier.isFinal(fd._field.getModifiers()))) {
		initSetObjectField();
		_setObjectField.invoke
		    (null,
		     new Object[] {inst, 
				       new Long(getFieldID(fd._field)),
				       fd._field.getType(),
				       value
		     });

	    } else {
		
		fd._field.set(inst, value);
	    }
	} catch (Exception e) {
	    // The message records the value's class, or "null", together with the cause.
	    throw new org.omg.CORBA.MARSHAL
		("Could not set field "+ 
		 fd._name
		 + " with value "+ 
		 (value != null ? value.getClass().getName()
		  : "null") +
		 " on instance of "
		 + inst.getClass().getName() + "["+e+"]");
	}
    }

    /**
     * Invoked on td._oclazz; values must follow that class's order of object fields.
     */
    public void setObjFieldValues(TypeDescriptor td,
				  Serializable value,
				  Object[] values) {
	try {
	    initSetObjFieldValues();
	    _setObjFieldValues.invoke
		(td._oclazz,
		 new Object[] {value,
			       values});
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not set Object field values on instance of "
		 + value.getClass().getName() + " ["+e+"]");
	}
    }
    public void setPrimFieldValues(TypeDescriptor td,
				   Serializable inst,
				   byte[] values) {
	try {
	    initSetPrimFieldValues();
	    _setPrimFieldValues.invoke
		(td._oclazz,
		 new Object[] {inst,
			       values});
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not set primitive field values on instance of "
		 + inst.getClass().getName() + "["+e+"]");
	}
    }
    /**
     * Fills values in place from the instance's primitive fields, in the layout that td._oclazz
     * defines.
     */
    public void getPrimFieldValues(TypeDescriptor td,
				   Serializable inst,
				   byte[] values) {
	try {
	    initGetPrimFieldValues();
	    _getPrimFieldValues.invoke
		(td._oclazz,
		 new Object[] {inst,
			       values});
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not get primitive field values on instance of "
		 + inst.getClass().getName() + "["+e+"]");
	}
    }
    public void getObjFieldValues(TypeDescriptor td,
				  Serializable value,
				  Object[] values) {
	try {
	    initGetObjFieldValues();
	    _getObjFieldValues.invoke
		(td._oclazz,
		 new Object[] {value,
			       values});
	} catch (Exception e) {
	    throw new org.omg.CORBA.MARSHAL
		("Could not get Object field values on instance of "
		 + value.getClass().getName() + " ["+e+"]");
	}
    }

    private Method _setPrimitiveField = null;
    private Method _setObjectField = null;
    private Method _getFieldIDs = null;
    private Method _setObjFieldValues = null;
    private Method _setPrimFieldValues = null;
    private Method _getObjFieldValues = null;
    private Method _getPrimFieldValues = null;
    static Class objectStreamClassClass = null;
    static Class objectClass = null;
    static Class objectInputStreamClass = null;
    static Class classClass = null;
    /**
     * Turns a missing class into an Error, so that none of these lookups needs a checked
     * exception.
     */
    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    /**
     * The only instance, since the constructor is private; the cached Method fields belong to it.
     */
    protected final static Java2FieldAccess singleton 
	= new Java2FieldAccess();

}
