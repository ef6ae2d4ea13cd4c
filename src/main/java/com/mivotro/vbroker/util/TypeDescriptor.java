/*
 * Builds and caches a descriptor for each Java class that records how the class maps onto
 * RMI-IIOP/CORBA. A descriptor holds the class's kind (primitive, array, String, remote or CORBA
 * interface, EJB view, IDL entity or serializable value), its repository id, its IDL names, its
 * serial fields, its custom marshalling hooks and a CORBA TypeCode. Callers get descriptors
 * through the static get, which keys its cache by Class. The constructor does the introspection
 * that needs no recursion into members: kind flags, signature, names, repository id, primitive
 * TypeCodes and serialization hooks. For kinds not finished there, process adds bases, fields,
 * operations and attributes, orders the fields and builds the final TypeCode. A descriptor is
 * stored in a table before process runs, so recursive lookups of a class that is still being built
 * return the same object.
 */
package com.mivotro.vbroker.util;

import com.mivotro.vbroker.compiler.util.ErrorReporter;

import java.io.ObjectStreamClass;
import java.io.ObjectStreamField;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.util.Enumeration;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.PRIVATE_MEMBER;
import org.omg.CORBA.PUBLIC_MEMBER;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.VM_ABSTRACT;
import org.omg.CORBA.VM_CUSTOM;
import org.omg.CORBA.VM_NONE;
import org.omg.CORBA.ValueMember;

/**
 * TypeDescriptor describes a class.
 *
 */
public final class TypeDescriptor
{
    // Internal fields.
    public  Class                   _clazz;
    /**
     * _runtime true means the descriptor serves marshalling: Java names are used as keys and
     * problems are thrown. False means compile-time mapping: IDL names are used as keys, constants
     * and operations are collected, and problems go to _ER.
     */
    public  boolean                 _runtime;
    /**
     * Set only for serializable plain classes; the serial fields, the serialVersionUID and the
     * structural hash are all read from it.
     */
    public  ObjectStreamClass       _oclazz;
    public  String                  _signature;

    // Java class features.
    public  boolean                 _allRemoteMethods = false;
    /**
     * True for externalizable classes, and for serializable ones with a qualifying private
     * writeObject. doTypeCode uses it to choose VM_CUSTOM, and doFieldIntrospection uses it to
     * excuse unmatched instance fields.
     */
    public  boolean                 _custom;
    public  boolean                 _abstract;
    public  boolean                 _corbaInterface = false;
    public  boolean                 _corbaLocal = false;
    /**
     * Set only for a CORBA interface Foo that implements a FooOperations interface;
     * doMethodsAndAttributes takes its methods from there.
     */
    public  Class                   _corbaOperationsInterface = null;
    public  boolean                 _ejbObject = false;
    public  boolean                 _ejbLocalObject = false;
    public  boolean                 _remoteObject = false;
    /**
     * Marks a concrete class that is Remote or a RemoteObject but not Serializable; it keeps its
     * own class name through _pseudoName.
     */
    public  boolean                 _multiRemote = false;
    public  boolean                 _corbaIdlEntity;
    public  boolean                 _corbaValue = false;
    /**
     * For IDL value types, the class in the superclass chain that directly implements one of the
     * value marker interfaces; the helper of that class supplies the TypeCode.
     */
    public  Class                   _corbaValueType = null;
    public  String                  _stubClassName;
    public  boolean                 _exception = false;
    /**
     * Set for RemoteException, CORBA system exception and RuntimeException subtypes.
     */
    public  boolean                 _ignoreException = false;
    public  String                  _exName;
    public  boolean                 _hasSerialPF = false;
    public  boolean                 _serial = false;
    public  boolean                 _external = false;
    /**
     * Nearest class at or above this one that is not Serializable; for a non-serializable class
     * this is the class itself.
     */
    public  Class                   _initClass = null;
    public  boolean                 _interface = false;
    /**
     * Value members built by doTypeCode, one per entry of _fields and in the same order.
     */
    public  ValueMember[]           _mems;
    public  boolean                 _array = false;
    /**
     * Array depth, e.g. 2 for int[][]; 0 for non-arrays.
     */
    public  int                     _dimensions = 0;
    public  Class                   _componentType = null;
    public  Class                   _deepestComponentType = null;
    /**
     * Descriptor of the direct component type; doTypeCode sets it for arrays only.
     */
    public  TypeDescriptor          _componentDesc = null;
    /**
     * Set for String, arrays, IDL entities whose helper TypeCode was found, and concrete
     * serializable classes.
     */
    public  boolean                 _rmiValue = false;
    public  boolean                 _string = false;

    // Java class parts.
    public  String                  _repId;
    /**
     * Set by doHash. It is 1 for externalizable classes, a digest-derived value for serializable
     * ones and 0 for everything else.
     */
    public  long                    _structuralHash = 0;
    /**
     * The structural hash as 16 upper-case hex digits; set only for serializable classes.
     */
    public  String                  _hashHexStr;
    public  String                  _fullName;
    public  String                  _name;
    public  String[]                _namesArray;
    public  String                  _idlName;
    public  String                  _fullIdlName;
    /**
     * Class name kept for multi-remote classes; doNames uses it as _fullName.
     */
    public  String                  _pseudoName;
    /**
     * Name of the enclosing class for a nested class, e.g. Outer for Outer$Inner.
     */
    public  String                  _definedInName;

    /**
     * Every operation and attribute name registered here, each mapped to itself. hasNameConflict
     * reads it on this descriptor and on the bases of subtypes.
     */
    public  UnGuardedHashtable      _names = new UnGuardedHashtable();
    public  UnGuardedHashtable      _operations = new UnGuardedHashtable();
    public  UnGuardedHashtable      _attributes = new UnGuardedHashtable();
    /**
     * Maps a field name to its FieldDescriptor while fields are collected. After cleanup it maps
     * the name to the Integer index of that field in _fields.
     */
    public  UnGuardedHashtable      _fieldList = new UnGuardedHashtable();
    public  FieldDescriptor[]       _fields = null;
    /**
     * Compile-time only: maps an IDL name to the FieldDescriptor of a public static final
     * primitive or String constant, with its value.
     */
    public  UnGuardedHashtable      _constants = new UnGuardedHashtable();
    /**
     * Descriptor of the serializable superclass, or null. A non-serializable superclass goes into
     * _bases instead.
     */
    public  TypeDescriptor          _basevalue;
    /**
     * Base descriptors: a non-serializable superclass first, then the mapped interfaces.
     */
    public  TypeDescriptor[]        _bases = null;
    /**
     * Set on bases of EJB local interfaces; it makes every method of such a base map to an
     * operation.
     */
    public  boolean                 _isSuperOfMappedEJBLocalIDL = false;

    // CORBA information.
    public  TypeCode                _typeCode;

    // Custom marshaling mechanism.
    public  Method                  _readObject = null;
    public  Method                  _writeObject = null;
    /**
     * _defaultReader means writeObject exists without readObject; _defaultWriter means the
     * reverse.
     */
    public  boolean                 _defaultReader = false;
    public  boolean                 _defaultWriter = false;
    public  Method                  _readResolve = null;
    /**
     * The static flags mark hooks taken from the util class for Class and the class-descriptor
     * class, which doCustomIntrospection must not replace.
     */
    public  boolean                 _staticReadResolve = false;
    public  Method                  _writeReplace = null;
    public  boolean                 _staticWriteReplace = false;

    // Helpers for serial fields
    public  int                     _numPrimFields = 0;
    public  int                     _numObjFields = 0;
    public  int                     _primFieldsDataSize = 0;
    /**
     * Set when any non-static final field is declared.
     */
    public  boolean                 _hasNonStaticFinal = false;
    public  ObjectStreamField[]     _objectStreamFields = null;
    public  char[]                  _primFieldTC = null;

    /**
     * Set for interfaces that are neither remote nor CORBA; with it, their accessor methods may
     * map to attributes.
     */
    public boolean intf_noextend = false;

    /**
     * Pairs of a primitive class and its JVM descriptor letter, read two entries at a time by
     * getDescriptor; void maps to the empty string.
     */
    static final Object[]  primitiveMap = { byte.class, "B", char.class, "C", double.class, "D",
        float.class, "F", int.class, "I", long.class, "J", short.class, "S",
                                            boolean.class, "Z", Void.TYPE, "" };

    // Lazily resolved class objects.
    static Class serializableClass;
    static Class remoteExceptionClass;
    static Class runtimeExceptionClass;
    static Class errorClass;
    static Class typeDescriptorClass;

    /**
     * Parameter list (Serializable) of the util class's writeReplaceClass and readResolveClass
     * methods.
     */
    private static final Class[] _classMethodsArgs = { serializableClass == null ? (serializableClass = classForName("java.io.Serializable")) : serializableClass };
    private static Method _readResolveClass;
    private static Method _writeReplaceClass;
    /**
     * Util class that holds the hooks for Class; it stays null if it cannot be loaded.
     */
    private static Class _utilClass = null;
    private static final Class[] NO_PARAMS = new Class[0];
    private static final Object[] NO_ARGS = new Object[0];
    /**
     * Read from the vbroker.rmi.allowSerialRemote system property.
     */
    private static boolean _allowSerialRemote = true;
    /**
     * When false, get locks the main table for every lookup instead of using the two-table scheme.
     */
    private static boolean _deserializeTDGet = true;

    // Internal flag.
    private boolean       _processed = false;

    static {
        // We need to make sure this is loaded before we get to run time.
        JavaClassTable.init();

        // The property reads share this try with the class load, so when UtilImpl is absent both
        // flags keep their default of true.
        try {
            _utilClass = Class.forName("com.mivotro.vbroker.rmi.CORBA.UtilImpl");

            _allowSerialRemote = Boolean.valueOf(System.getProperty("vbroker.rmi.allowSerialRemote", "true")).booleanValue();
            _deserializeTDGet = Boolean.valueOf(System.getProperty("vbroker.rmi.deserializeTDGet", "true")).booleanValue();
        }
        catch (ClassNotFoundException cnfe) {
        } // ignore
    }

    /**
     * Orders ObjectStreamFields by name, for the structural hash and for field introspection.
     */
    private static final QuickSort _osfSorter = new QuickSort(new Comparator() {
            public int compare(Object ox, Object oy) {
                ObjectStreamField x = (ObjectStreamField)ox;
                ObjectStreamField y = (ObjectStreamField)oy;
                return (x.getName().compareTo(y.getName()));
            }
        });

    /**
     * Orders reflective Fields by name for the structural hash.
     */
    private static final QuickSort _fieldsSorter = new QuickSort(new Comparator() {
            public int compare(Object ox, Object oy) {
                Field x = (Field)ox;
                Field y = (Field)oy;
                return (x.getName().compareTo(y.getName()));
            }
        });

    /**
     * Main cache from Class to descriptor, read by get without locking.
     */
    private static UnGuardedHashtable     _descriptorTable = new UnGuardedHashtable();
    /**
     * Receives new descriptors under the lock of getSynch; it is promoted to main table after
     * AUX_LIMIT hits.
     */
    private static UnGuardedHashtable     _auxTable = new UnGuardedHashtable();
    /**
     * Counts hits in _auxTable since the last promotion.
     */
    private static int                    _auxCount = 0;

    /**
     * Returned by get for a null class; with no class it only gets the null TypeCode. Static
     * initialisers run in text order, so JavaClassTable.init and the tables above are ready when
     * this is built.
     */
    private static final TypeDescriptor _nullDescriptor = new TypeDescriptor(null,
                                                                             false);

    /**
     * Orders FieldDescriptors with primitives first and each group by name; cleanup uses it to fix
     * the member order.
     */
    private static final QuickSort _sorter = new QuickSort(new Comparator() {
            public int compare(Object ox, Object oy) {
                FieldDescriptor x = (FieldDescriptor)ox;
                FieldDescriptor y = (FieldDescriptor)oy;
                boolean xIsPrim = x._class.isPrimitive();
                boolean yIsPrim = y._class.isPrimitive();

                if ((xIsPrim && yIsPrim) || (!xIsPrim && !yIsPrim))
                    return (x._name.compareTo(y._name));
                if (xIsPrim) return -1;
                return 1;
            }
        });

    /**
     * Compile-time error sink, set through setErrorReporter.
     */
    private static ErrorReporter _ER;

    // Number of aux table hits before the aux table becomes the main table.
    private static final int AUX_LIMIT = 15;

    /**
     * Weak references to the class loaders seen by getSynch; locateDesc searches them.
     */
    private static UnGuardedVector _allClassLoaders = new UnGuardedVector();

    // Non synchronized constructor code calls.
    public TypeDescriptor(Class clazz, boolean runtime) {
        _clazz = clazz;
        _runtime = runtime;

        // The order of these calls is required. doNames needs the kind flags and the possibly
        // replaced _clazz, doRepId needs _fullName, and doPrimitives needs _repId and _idlName for
        // interface and recursive TypeCodes. A null class skips all four.
        if (_clazz != null) {
            doClassIntrospection();
            doSignature();
            doNames();
            doRepId();
        }

        // doPrimitives sets _processed and clears it only for kinds that still need process.
        // Primitives, String, Object, Serializable, Externalizable and the other fixed types are
        // complete after this line.
        doPrimitives();
        if (_processed) return;

        // Hooks are found here, before process, so doFieldIntrospection can already rely on
        // _custom when it checks for unmatched persistent fields.
        doCustomIntrospection();
    }

    // synchronized code calls.
    private final void process() {
        // Called by get or getSynch after the descriptor is stored. Bases must exist before
        // filterOverrides and hasNameConflict read them. Fields must be in _fieldList before
        // operations can displace names that collide. cleanup turns _fieldList into the sorted
        // _fields, which doTypeCode then reads along with the base TypeCodes.
        if (_processed) return;

        doBasesIntrospection();
        doFieldIntrospection();
        doMethodsAndAttributes();
        cleanup();

        doTypeCode();
    }

    /**
     * String has a fixed boxed wide-string id. CORBA interfaces that are not remote get an IDL: id
     * ending in :1.0, and all other types get an RMI: id. A serializable class a.B with hash 0x1F
     * and serialVersionUID 0x2A gives RMI:a.B:000000000000001F:000000000000002A; a
     * non-serializable class gives RMI:a.B:0000000000000000.
     */
    private final void doRepId() {
        if (_fullName.equals("java.lang.String")) {
            _repId = "IDL:omg.org/CORBA/WStringValue:1.0";
            return;
        }

        StringBuffer sb;

        if (_corbaInterface && !_remoteObject) {
            sb = new StringBuffer("IDL:");
            sb.append(toUnicodeStyleString(_fullName));
            sb.append(":1.0");
        }
        else {
            sb = new StringBuffer("RMI:");
            sb.append(toUnicodeStyleString(_fullName));

            // _serial is set only by the plain-class branch of doClassIntrospection. Arrays,
            // interfaces, IDL entities and multi-remote classes therefore take the zero-hash
            // branch.
            if (_serial) {
                // doHash fills _structuralHash. It recursively gets the superclass descriptor,
                // whose own hash is computed in that descriptor's constructor.
                doHash();

                sb.append(":");

                String hashStr = Long.toHexString(_structuralHash).toUpperCase();
                StringBuffer hs = new StringBuffer();
                // Long.toHexString drops leading zeros, so the hash is left-padded to the 16 hex
                // digits of a 64-bit value. A negative value already has 16 digits and gets no
                // padding.
                int len = 16 - hashStr.length();

                for (int i = 0; i < len; i ++) hs.append("0");

                hs.append(hashStr);

                _hashHexStr = hs.toString();

                sb.append(_hashHexStr);

                // The serialVersionUID part is appended only if the lookup returns. Because the
                // colon is added after the call, any exception leaves the id ending right after
                // the hash.
                try {
                    long lsuid = getSerialVersionUID();

                    sb.append(":");

                    String hexStr = Long.toHexString(lsuid).toUpperCase();
                    len = 16 - hexStr.length();

                    for (int i = 0; i < len; i ++) sb.append("0");

                    sb.append(hexStr);
                }
                catch (Exception e) {
                    // ignore, it does not exist
                }
            }
            else
                sb.append(":0000000000000000");
        }

        _repId = sb.toString();
    }

    // Compute the structural hash as the spec says.
    private final void doHash() {
        // Externalizable classes get the constant 1. Serializable classes get eight bytes of a
        // SHA-1 digest taken over the superclass hash, a writeObject marker, and the sorted
        // name/descriptor pairs of their serial fields. All other types keep 0.
        _structuralHash = 0;

        if (_external) {
            // Assign the constant representing the externalizable interface
            _structuralHash = 1;
        }
        else if (_serial && _clazz != null) {
            try {
                UnGuardedByteArrayOutputStream bos = new UnGuardedByteArrayOutputStream();
                UnGuardedDataOutputStream dos = new UnGuardedDataOutputStream(bos);

                // For a root class the superclass is null; get then returns the shared null
                // descriptor, whose hash is 0, and the chain ends.
                dos.writeLong(get(_clazz.getSuperclass(), _runtime)._structuralHash);

                Method wom = null;

                // Any declared writeObject with the expected parameter types counts here, whatever
                // its modifiers; doCustomIntrospection applies its modifier checks separately.
                try {
                    wom = _clazz.getDeclaredMethod("writeObject", JavaClassTable.writeObjectArgs);
                }
                catch (NoSuchMethodException e) {
                    // ignore
                }

                // If our Serializable class defines a writeObject method,
                // write the value 2 to the byte array stream, else write the value 1
                dos.writeInt( (wom == null) ? 1 : 2);

                Field spf = null;

                // A serialPersistentFields declaration is used only when it is private, static and
                // final and _oclazz exists. Otherwise spf is reset to null and the declared fields
                // are hashed instead.
                try {
                    spf = _clazz.getDeclaredField("serialPersistentFields");

                    int mod = spf.getModifiers();

                    if (Modifier.isPrivate(mod) &&
                        Modifier.isStatic(mod)  &&
                        Modifier.isFinal(mod)   &&
                        _oclazz != null)
                    {
                        // Hash the serial persistent fields as given by _oclazz
                        _hasSerialPF = true;

                        // Sorting by name makes the hashed order independent of declaration order.
                        ObjectStreamField[] osf = _oclazz.getFields();

                        // sort osf according to names
                        _osfSorter.quicksort(osf, 0, osf.length - 1);

                        // Each field adds its name and its JVM type descriptor, both written with
                        // writeUTF; an int field count adds "count" then "I".
                        for (int i = 0; i < osf.length; i++) {
                            dos.writeUTF(osf[i].getName());
                            dos.writeUTF(getDescriptor(osf[i].getType()));
                        }
                    }
                    else
                        spf = null;
                }
                catch (NoSuchFieldException e) {
                    // ignore, it does not exist
                }

                if (spf == null) {
                    // Used when no usable serialPersistentFields exists: the non-static,
                    // non-transient declared fields, already sorted by name.
                    Field[] fields = getFields();

                    for (int i = 0; i < fields.length; i++) {
                        dos.writeUTF(fields[i].getName());
                        dos.writeUTF(getDescriptor(fields[i].getType()));
                    }
                }

                dos.close();

                MessageDigest md = MessageDigest.getInstance("SHA");

                byte[] hash = md.digest(bos.toByteArray());

                // The first eight digest bytes are packed little-endian, so byte i fills bits 8i
                // to 8i+7; bytes 0x12 and 0x34 at positions 0 and 1 give 0x3412. The mask with 255
                // keeps negative bytes from sign-extending.
                for (int i = 0; i < Math.min(8, hash.length); i++) {
                    _structuralHash += (long) (hash[i] & 255) << (i * 8);
                }
            }
            catch (RuntimeException e) {
                // Runtime exceptions pass through unchanged. Checked failures, such as an unknown
                // digest algorithm or a stream error, are wrapped with the class name.
                throw e;
            }
            catch (Throwable e) {
                throw new RuntimeException("Error during calculating structural hash code for class:" +
                                           _clazz + "[" + e + "]");
            }
        }
    }

    /**
     * Gives the non-transient, non-static declared fields sorted by name with _fieldsSorter; only
     * doHash calls it. An empty list hands the sorter the bounds 0 and -1.
     */
    private final Field[] getFields() {
        Field[] allFields = _clazz.getDeclaredFields();
        UnGuardedVector vec = new UnGuardedVector(allFields.length);

        // Keep the non-transient, non-static fields
        for (int i = 0; i < allFields.length; i++) {
            Field f = allFields[i];

            int mod = f.getModifiers();
            if (!Modifier.isTransient(mod) &&
                !Modifier.isStatic(mod)) {
                vec.addElement(f);
            }
        }

        Field[] fields = new Field[vec.size()];
        vec.copyInto(fields);

        // sort the fields by name
        _fieldsSorter.quicksort(fields, 0, fields.length - 1);

        return fields;
    }

    // Type descriptor string of the given class
    private final String getDescriptor(Class clazz) {
        if (clazz.isPrimitive()) {
            for (int i=0; i<TypeDescriptor.primitiveMap.length; i+=2) {
                if ((Class)TypeDescriptor.primitiveMap[i] == clazz)
                    return (String)TypeDescriptor.primitiveMap[i+1];
            }
            // this shouldn't happen
            throw new RuntimeException("Unknown primitive type " + clazz);
        }
        else
        if (clazz.isArray()) {
            return "[" + getDescriptor(clazz.getComponentType());
        }
        else {
            return "L" + clazz.getName().replace('.', '/') + ";";
        }
    }

    /**
     * Callers reach this only for serializable classes, where _oclazz is set together with
     * _serial.
     */
    private final long getSerialVersionUID() throws NoSuchFieldException, SecurityException
    {
        return _oclazz.getSerialVersionUID();
    }

    /**
     * For example Ljava/util/Date; for Date, or [J for long[].
     */
    private final void doSignature() {
        _signature = getDescriptor(_clazz);
    }

    /**
     * Chooses a TypeCode for the fixed types and marks them processed. Branches that leave
     * _processed false still run doCustomIntrospection and process: Remote subtypes, CORBA Object
     * subtypes, Class, the class-descriptor class and every other reference type.
     */
    private final void doPrimitives() {
        _processed = true;

        if (_clazz == null)
            _typeCode = JavaClassTable._nullTc;
        else if (!_clazz.isPrimitive())
        {
                 if (_clazz == JavaClassTable._object)
                _typeCode = JavaClassTable._objectTc;
            else if (_clazz == JavaClassTable._serializable)
                _typeCode = JavaClassTable._serializableTc;
            else if (_clazz == JavaClassTable._externalizable)
                _typeCode = JavaClassTable._externalizableTc;
            else if (_clazz == JavaClassTable._stringClass) {
                _string = true;
                _typeCode = JavaClassTable._stringTc;
                _rmiValue = true;
            }
            else if (_clazz == JavaClassTable._any)
                _typeCode = JavaClassTable._anyTc;
            else if (_clazz == JavaClassTable._typecodeClass)
                _typeCode = JavaClassTable._typeCodeTc;
            else if (_clazz == JavaClassTable._rmiRemote) {
                // java.rmi.Remote itself uses the generic remote TypeCode and a fixed stub class.
                _typeCode = JavaClassTable._remoteTc;
                _remoteObject = true;
                _stubClassName = "com.mivotro.vbroker.rmi.CORBA.ObjectImpl";
            }
            else if (JavaClassTable._rmiRemote.isAssignableFrom(_clazz)) {
                // This uses the _repId and _idlName set earlier in the constructor. The stub name
                // comes from RepIdFunctions with true as the second argument, while CORBA object
                // subtypes below pass false.
                _typeCode = JavaClassTable.orb.create_interface_tc(_repId, _idlName);
                _stubClassName = RepIdFunctions.stubFromClassName(_fullName, true);
                _remoteObject = true;
                _processed = false;
            }
            else if (_clazz == JavaClassTable._corbaObject) {
                // Only happens in corba stub.
                _typeCode = JavaClassTable._corbaObjectTc;
                _stubClassName = "com.mivotro.vbroker.orb.ObjectImpl";
                _corbaInterface = true;
            }
            else if (JavaClassTable._corbaObject.isAssignableFrom(_clazz)) {
                _corbaInterface = true;
                _processed = false;

                // The generic CORBA Object TypeCode is used in both cases.
                if( _runtime )
                    _typeCode = JavaClassTable._corbaObjectTc;
                else
                    _typeCode = JavaClassTable._corbaObjectTc;


                _stubClassName = RepIdFunctions.stubFromClassName(_fullName, false);
            }
            else if (_clazz == JavaClassTable._classClass) {
                // For java.lang.Class the replacement hook is a static method of the util class.
                // It is flagged static so doCustomIntrospection does not overwrite it with a
                // declared writeReplace lookup.
                _staticWriteReplace = true;
                _writeReplace = getWriteReplaceClassMethod();

                _typeCode = JavaClassTable.orb.create_recursive_tc(_repId);
                _processed = false;
            }
            else if (_clazz == JavaClassTable._classDesc) {
                // Same scheme for the class-descriptor class, with the util class's
                // readResolveClass hook.
                _staticReadResolve = true;
                _readResolve = getReadResolveClassMethod();

                _typeCode = JavaClassTable.orb.create_recursive_tc(_repId);
                _processed = false;
            }
            else {
                // Other reference types get a recursive TypeCode keyed by the repository id.
                // doTypeCode later replaces it in the branches that assign a TypeCode.
                _typeCode = JavaClassTable.orb.create_recursive_tc(_repId);
                _processed = false;
            }
        }
        else {
            // _clazz is primitive
                 if (_clazz == int.class) {
                // Java int maps to IDL long and Java long to IDL long long (idl name long_long).
                // byte maps to octet, and char uses the wide char TypeCode with idl name char.
                _typeCode = JavaClassTable._longTc;
                 _idlName = "long";
            }
            else if (_clazz == short.class) {
                _typeCode = JavaClassTable._shortTc;
                 _idlName = "short";
            }
            else if (_clazz == long.class) {
                _typeCode = JavaClassTable._longlongTc;
                 _idlName = "long_long";
            }
            else if (_clazz == float.class) {
                _typeCode = JavaClassTable._floatTc;
                 _idlName = "float";
            }
            else if (_clazz == double.class) {
                _typeCode = JavaClassTable._doubleTc;
                 _idlName = "double";
            }
            else if (_clazz == boolean.class) {
                _typeCode = JavaClassTable._booleanTc;
                 _idlName = "boolean";
            }
            else if (_clazz == byte.class) {
                _typeCode = JavaClassTable._octetTc;
                 _idlName = "octet";
            }
            else if (_clazz == char.class) {
                _typeCode = JavaClassTable._wcharTc;
                 _idlName = "char";
            }
            else if (_clazz == void.class) {
                // void uses the null TypeCode with idl name "null".
                _typeCode = JavaClassTable._nullTc;
                 _idlName = "null";
            }
        }
    }

    /**
     * Scans public instance methods, inherited ones included, and returns the first method that
     * rules out remote mapping; in that case _allRemoteMethods becomes false. If no method fails,
     * it returns null and sets the flag true. For non-interfaces it returns null at once and
     * leaves the flag as it was.
     */
    private final Method doRemoteMethodsCheck() {
        if (!_interface)
            return null;

        Method[] methods = _clazz.getMethods();

        for (int i = 0; i < methods.length; i++) {
            int mods = methods[i].getModifiers();
            if (Modifier.isStatic(mods))
                continue;
            if (!Modifier.isPublic(mods))
                continue;

            // For EJB objects, a method whose return type or any parameter type is an EJB local
            // home or local object disqualifies the interface. The checks are skipped while those
            // classes are absent from JavaClassTable.
            if (_ejbObject) {
                // check if the method returns any EJB local home or EJB local object
                // if so, we are dealing with EJB local
                Class retVal = methods[i].getReturnType();
                if (((JavaClassTable._ejbLocalHome != null) && JavaClassTable._ejbLocalHome.isAssignableFrom(retVal)) ||
                    ((JavaClassTable._ejbLocalObject != null) && JavaClassTable._ejbLocalObject.isAssignableFrom(retVal)))
                {
                    _allRemoteMethods = false;
                    return methods[i];
                }

                // also check if any of the argument types are EJB local
                // indicating that the interface defines EJB local
                Class[] args = methods[i].getParameterTypes();
                for (int j=0; j<args.length; j++) {
                    if (((JavaClassTable._ejbLocalHome != null) && JavaClassTable._ejbLocalHome.isAssignableFrom(args[j])) ||
                        ((JavaClassTable._ejbLocalObject != null) && JavaClassTable._ejbLocalObject.isAssignableFrom(args[j])))
                    {
                        _allRemoteMethods = false;
                        return methods[i];
                    }
                }
            }

            // A method passes if it declares at least one of: RemoteException or a subclass,
            // IOException, Exception or Throwable. So void f() throws IOException passes, and void
            // g() without a throws clause fails.
            Class[] e = methods[i].getExceptionTypes();
            boolean h = false;

            for (int j = 0; j < e.length; j++) {

                if (!(JavaClassTable._rmiRemoteException.isAssignableFrom(e[j]) ||
                      e[j] == JavaClassTable._IOException   ||
                      e[j] == JavaClassTable._Exception      ||
                      e[j] == JavaClassTable._Throwable)) {
                    continue;
                }

                h = true;
                break;
            }

            if (!h) {
                _allRemoteMethods = false;
                return methods[i];
            }
        }

        _allRemoteMethods = true;
        return null;
    }

    /**
     * Sets the kind flags, and may also replace _clazz with an interface the class implements.
     * Object, Serializable, Externalizable and String return at once; doPrimitives and doRepId
     * handle them.
     */
    private final void doClassIntrospection() {
        if (_clazz == JavaClassTable._object ||
            _clazz == JavaClassTable._serializable ||
            _clazz == JavaClassTable._externalizable ||
            _clazz == JavaClassTable._stringClass)
            return;

        // Arrays record their depth and innermost element type and set no other flags. For
        // int[][], _componentType is int[], _dimensions is 2 and _deepestComponentType is int.
        if (_clazz.isArray()) {
            _array = true;
            _dimensions = 1;
            Class clazz = _clazz.getComponentType();
            _componentType = clazz;

            while (clazz.isArray()) {
                _dimensions++;
                clazz = clazz.getComponentType();
            }

            _deepestComponentType = clazz;
            return;
        }

        if (_clazz.isInterface()) {
            _interface = true;
        }
        else if (JavaClassTable._corbaObject.isAssignableFrom(_clazz)) {
            // A concrete class implementing the CORBA Object interface is described through its
            // interfaces. Each implemented interface that extends an EJB object or home, Remote or
            // CORBA Object replaces _clazz, so the last one in getInterfaces order wins.
            if (JavaClassTable._corbaLocalObject.isAssignableFrom(_clazz))
                _corbaLocal = true;

            Class[] i = _clazz.getInterfaces();

            for (int j = 0; j < i.length; j++) {
                if (!((JavaClassTable._ejbObject != null &&
                       JavaClassTable._ejbObject.isAssignableFrom(i[j])) ||
                      (JavaClassTable._ejbHome != null &&
                       JavaClassTable._ejbHome.isAssignableFrom(i[j])) ||
                      JavaClassTable._rmiRemote.isAssignableFrom(i[j]) ||
                      JavaClassTable._corbaObject.isAssignableFrom(i[j]))) {
                    continue;
                }

                _clazz = i[j];
                _interface = true;
            }
        }
                // check for RMI remote
        else if (!JavaClassTable._serializable.isAssignableFrom(_clazz) &&
                 (JavaClassTable._rmiRemote.isAssignableFrom(_clazz) ||
                  JavaClassTable._rmiRemoteObject.isAssignableFrom(_clazz))) {
            // A class that is remote but not Serializable is
            // handled as a multiple interface remote.
            Class[] i = _clazz.getInterfaces();

            // This branch covers classes that are Remote or RemoteObject subtypes but not
            // Serializable. backup holds the original class, which is not an interface on this
            // branch, so each match swaps _clazz and then restores it. After the loop _interface
            // is false and the class is marked multi-remote under its own name.
            Class backup = null;

            for (int j = 0; j < i.length; j++) {
                if (((JavaClassTable._ejbObject != null &&
                      JavaClassTable._ejbObject.isAssignableFrom(i[j])) ||
                     (JavaClassTable._ejbHome != null &&
                      JavaClassTable._ejbHome.isAssignableFrom(i[j])) ||
                     (JavaClassTable._rmiRemote.isAssignableFrom(i[j])))) {
                    if (!_interface && backup == null) {
                        backup = _clazz;
                        _clazz = i[j];
                        _interface = true;

                        if (!backup.isInterface()) {
                            // The original remote class was not an interface; therefore, it must be a
                            // multi-interface remote. Reset the _interface field.
                            _interface = false;
                            _clazz = backup;
                        }
                    }
                    else if (backup != null) {
                        // Go back to the original remote class.
                        _clazz = backup;
                        _interface = false;
                    }
                }
                else {
                    i[j] = null;
                }
            }

            // If not an interface, mark as multi-remote.
            if (!_interface) {
                _pseudoName = _clazz.getName();
                _remoteObject = true;
                _multiRemote = true;
            }
        }

        // EJB local views need both EJB local classes to be present. They become CORBA interfaces
        // and, unlike remote EJB interfaces, skip the remote-methods check.
        if (_interface && (JavaClassTable._ejbLocalObject != null) && (JavaClassTable._ejbLocalHome != null) &&
            (JavaClassTable._ejbLocalObject.isAssignableFrom(_clazz) ||
             JavaClassTable._ejbLocalHome.isAssignableFrom(_clazz))) {
            _ejbLocalObject = true;
            _ejbObject = true;
            _corbaInterface = true;
            _remoteObject = true;
        }
        else if (_interface && (JavaClassTable._ejbObject != null) && (JavaClassTable._ejbHome != null) &&
                 (JavaClassTable._ejbObject.isAssignableFrom(_clazz) ||
                  JavaClassTable._ejbHome.isAssignableFrom(_clazz))) {
            _ejbObject = true;
            _remoteObject = true;
            _corbaInterface = true;

            // m is the first method that failed the check. At compile time it is reported through
            // _ER; at runtime the interface simply stops being a CORBA interface.
            Method m = doRemoteMethodsCheck();

            if (!_allRemoteMethods) {
                if( !_runtime )
                    _ER.error( "Comp.FE.JAVA.notAllRemoteMethods", new Object[] { _clazz.getName(), m } );
                else
                    _corbaInterface = false;
            }

            // An EJB interface with a failing method keeps _remoteObject but loses _ejbObject.
            _ejbObject &= _allRemoteMethods;
        }
        else if (_interface && JavaClassTable._rmiRemote.isAssignableFrom(_clazz)) {
            _remoteObject = true;
            _corbaInterface = true;

            Method m = doRemoteMethodsCheck();

            if (!_allRemoteMethods) {
                if( !_runtime )
                    _ER.error( "Comp.FE.JAVA.notAllRemoteMethods", new Object[] { _clazz.getName(), m } );
                else
                    _corbaInterface = false;
            }

            // For plain Remote interfaces a failing method clears _remoteObject as well. doRepId
            // and doTypeCode branch on these flags.
            _remoteObject &= _allRemoteMethods;
        }
        else if (_interface && JavaClassTable._corbaObject.isAssignableFrom(_clazz)) {
            _corbaInterface = true;
            // CORBA interfaces count all their methods as remote; extending the local interface
            // marks them local.
            _allRemoteMethods = true;

            if (JavaClassTable._corbaLocalInterface != null &&
                JavaClassTable._corbaLocalInterface.isAssignableFrom(_clazz))
                _corbaLocal = true;
        }
        else if (JavaClassTable._idlEntity.isAssignableFrom(_clazz)) {
            // IDL entities are marked here. Throwables become exceptions. For value types the
            // superclass chain is walked up to the first class that directly implements
            // JavaClassTable._streamableValue, _customValue or _corbaValue. _corbaValueType ends
            // on that class, or on null when the chain runs out.
            _corbaIdlEntity = true;

            if (JavaClassTable._Throwable.isAssignableFrom(_clazz))
                _exception = true;
            else if (JavaClassTable._corbaValue.isAssignableFrom(_clazz)) {
                _corbaValue = true;

                Class[] i;
                Class v = null;

                _corbaValueType = _clazz;
                for (;;) {
                    i = _corbaValueType.getInterfaces();
                    for (int j = 0; j < i.length; j++) {
                        if (i[j] == JavaClassTable._streamableValue ||
                                i[j] == JavaClassTable._customValue ||
                                i[j] == JavaClassTable._corbaValue) {
                            v = _corbaValueType;
                            break;
                        }
                    }

                    if (v != null)
                        break;

                    // only 1 super class per value type
                    if ((_corbaValueType = _corbaValueType.getSuperclass()) == null)
                        break;
                }
            }
        }
        else if (_remoteObject) {
            // _remoteObject can only be true at this point from the multi-remote branch above,
            // since the other branches that set it require an interface.
            _corbaInterface = true;
        }
        else if (!_interface) {

            // Plain classes: only Serializable ones get _serial and an ObjectStreamClass, and
            // Externalizable ones also get _external.
            if (JavaClassTable._serializable.isAssignableFrom(_clazz)) {
                _serial = true;

                _oclazz = ObjectStreamClass.lookup(_clazz);

                if (JavaClassTable._externalizable.isAssignableFrom(_clazz))
                    _external = true;
            }

            if (Modifier.isAbstract(_clazz.getModifiers()))
                _abstract = true;
            else
                _abstract = false;

            Class sc = _clazz.getSuperclass();

            // A superclass that is Object, Serializable or Externalizable ends the value chain. A
            // non-serializable superclass moves to _bases, so it maps as an inherited interface
            // and not as a base value; doBasesIntrospection later keeps it at the front.
            if (sc == null || sc == JavaClassTable._object ||
                sc == JavaClassTable._serializable ||
                sc == JavaClassTable._externalizable) {
                _basevalue = null;
            }
            else {
                // This recursive get on the superclass ends because the superclass chain ends at
                // Object.
                _basevalue = get(sc, _runtime);

                if (!_basevalue._serial) {
                    // if the superclass is not Serializable, consider
                    // it as an additional interface for this class
                    // mark it as a base interface
                    _bases = new TypeDescriptor[1];
                    _bases[0] = _basevalue;
                    _basevalue = null;
                }
            }

            // Walks up while classes are Serializable. A serializable class whose ancestors are
            // all serializable up to Object gets Object here.
            _initClass = _clazz;
            while (JavaClassTable._serializable.isAssignableFrom(_initClass))
                _initClass = _initClass.getSuperclass();

            if (JavaClassTable._Throwable.isAssignableFrom(_clazz))
                _exception = true;
            if (JavaClassTable._rmiRemoteException.isAssignableFrom(_clazz) ||
                JavaClassTable._systemException.isAssignableFrom(_clazz) ||
                JavaClassTable._runtimeException.isAssignableFrom(_clazz)) {
                // remote, system and runtime exceptions are ignored
                _ignoreException = true;
            }
        }
        else {
            // A plain interface that is neither remote nor CORBA.  Mark it.
            intf_noextend = true;

            // For a plain interface this only records _allRemoteMethods. doTypeCode uses that flag
            // to choose between an abstract interface TypeCode and an abstract value TypeCode.
            doRemoteMethodsCheck();
        }
    }

    /**
     * Builds _bases from the directly implemented interfaces, skips marker and root interfaces,
     * and keeps any non-serializable superclass recorded earlier at the front. IDL entities return
     * early and keep whatever _bases already holds.
     */
    private final void doBasesIntrospection() {
        if (_corbaIdlEntity) return;

        Class[] i = _clazz.getInterfaces();
        UnGuardedVector bases = new UnGuardedVector();

        for (int j = 0; j < i.length; j++) {
            if (i[j] == JavaClassTable._rmiRemote ||
                i[j] == JavaClassTable._object ||
                i[j] == JavaClassTable._corbaObject ||
                i[j] == JavaClassTable._corbaLocalObject ||
                i[j] == JavaClassTable._corbaLocalInterface ||
                i[j] == JavaClassTable._idlEntity           ||
                i[j] == JavaClassTable._externalizable      ||
                i[j] == JavaClassTable._serializable) {
                continue;
            }

            // Skip the VisiBroker CORBA Object interface if it is available.
            try {
                // Class.forName resolves through this class's loader on each pass; a
                // ClassNotFoundException only means there is no such interface to skip.
                if (i[j] == Class.forName( "com.mivotro.vbroker.CORBA.Object" ) )
                    continue;
            }
            catch( ClassNotFoundException e ) {
                // Ignore
            }

            // Remember the matching Operations interface of a CORBA interface
            // instead of treating it as a base.
            if ( _corbaInterface && !_remoteObject &&
                 i[j].getName().equals(_fullName + "Operations") ) {
                // For a CORBA interface Foo, an implemented FooOperations interface is kept as the
                // source of methods for doMethodsAndAttributes, not added as a base.
                _corbaOperationsInterface = i[j];
                continue;
            }

            // Bases are fetched with the same runtime flag, and a base already being built further
            // up the call chain comes back as the stored descriptor. For an EJB local view, each
            // base is re-marked and its operations rebuilt through setToSuperOfEJBLocal.
            TypeDescriptor td = get(i[j], _runtime);

            // Re-introspect the super-types for the EJB local mapping
            if (_ejbLocalObject)
                td.setToSuperOfEJBLocal();

            bases.addElement(td);
        }

        // Bases set earlier, i.e. a non-serializable superclass, are inserted at index 0, ahead of
        // the interfaces.
        if (_bases != null)
            for (int j = 0; j < _bases.length; j++)
                bases.insertElementAt(_bases[j], 0);

        // For descriptors that get here, _bases is non-null afterwards, though possibly empty.
        _bases = new TypeDescriptor[bases.size()];
        bases.copyInto(_bases);
    }

    /**
     * Gives a base of an EJB local interface the EJB local flags, recurses into the base's own
     * bases, and reruns doMethodsAndAttributes. In that rerun _isSuperOfMappedEJBLocalIDL sends
     * every surviving method to the operations.
     */
    private final void setToSuperOfEJBLocal() {
        _ejbLocalObject = true;
        _ejbObject = true;
        _remoteObject = true;
        _corbaInterface = true;

        _isSuperOfMappedEJBLocalIDL = true;

        // Handle recursively all the bases interfaces
        if (_bases != null)
            for (int j = 0; j < _bases.length; j++)
                _bases[j].setToSuperOfEJBLocal();

        _processed = false;

        doMethodsAndAttributes();
    }

    /**
     * Adds the byte size of one primitive serial field to _primFieldsDataSize and returns it: 1
     * for byte and boolean, 2 for char and short, 4 for int and float, 8 for long and double.
     * Fields int, long and boolean add 13 in total. Any other typecode throws.
     */
    private final int updatePrimFieldsDataSize(ObjectStreamField osf) {
        switch (osf.getTypeCode()) {
            case 'B':
                _primFieldsDataSize += 1;
                return 1;
            case 'C':
                _primFieldsDataSize += 2;
                return 2;
            case 'D':
                _primFieldsDataSize += 8;
                return 8;
            case 'F':
                _primFieldsDataSize += 4;
                return 4;
            case 'I':
                _primFieldsDataSize += 4;
                return 4;
            case 'J':
                _primFieldsDataSize += 8;
                return 8;
            case 'S':
                _primFieldsDataSize += 2;
                return 2;
            case 'Z':
                _primFieldsDataSize += 1;
                return 1;
            default:
                throw new RuntimeException("Invalid field typecode for serial field " + osf.getName());
        }
    }

    /**
     * Fills _fieldList and, at compile time, _constants. For serializable, non-externalizable
     * classes, the serial fields from ObjectStreamClass define the list, and declared fields are
     * then matched against them. For other classes each declared instance field is added.
     */
    private final void doFieldIntrospection() {
        boolean fieldsFromClass = true;

        if (_serial && !_external && JavaVM.isJava2() && _oclazz != null) {
            // Use the serial persistent fields, sorted by name, as the field list;
            // the declared fields are matched against them below
            ObjectStreamField[] osf = _oclazz.getFields();

            // sort osf according to names
            _osfSorter.quicksort(osf, 0, osf.length - 1);
            // _objectStreamFields keeps the name-sorted array.
            _objectStreamFields = osf;

            for (int i = 0; i < osf.length; i++) {
                if (osf[i].isPrimitive()) {
                    // maintain the number of primitive fields declared
                    _numPrimFields++;

                    // update the number of bytes used for primitive field data
                    updatePrimFieldsDataSize(osf[i]);
                }

                // Entries are keyed by the Java name at runtime and by the IDL name at compile
                // time.
                FieldDescriptor fd = new FieldDescriptor(osf[i].getName(), osf[i].getType(), _clazz, _runtime);
                String mname = _runtime ? fd._name : fd._idlName;

                _fieldList.put(mname, fd);
            }

            // Serial fields int a, String b and long c give _numPrimFields 2, _numObjFields 1 and
            // _primFieldsDataSize 12.
            _numObjFields = osf.length - _numPrimFields;
            fieldsFromClass = false;
        }

        // Second pass over the declared fields: transient fields are skipped, and static fields
        // either become compile-time constants or are skipped.
        Field[] fields = _clazz.getDeclaredFields();

        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];

            int mod = f.getModifiers();
            if (Modifier.isTransient(mod))
                continue;
            if (Modifier.isStatic(mod)) {
                // Java constants
                if (!_runtime) {
                    Class cl = f.getType();

                    // Only public static final primitives and Strings whose value can be read
                    // become constants. A null value, or an exception while reading, drops the
                    // field.
                    if (Modifier.isFinal(mod) && Modifier.isPublic(mod) &&
                       (cl.isPrimitive() || cl == JavaClassTable._stringClass)) {
                        Object value = null;

                        try {
                            value = f.get(null);
                        }
                        catch (Exception e) {
                            // ignore, no constant value
                        }
                        finally {
                            if (value != null) {
                                // keys: idl names for constants
                                FieldDescriptor fd = new FieldDescriptor(f.getName(), cl, _clazz, _runtime);
                                _constants.put(fd._idlName, fd);
                                fd._value = value;
                            }
                        }
                    }
                }

                continue;
            }

            // check for final instance fields
            if (!_hasNonStaticFinal && Modifier.isFinal(mod))
                _hasNonStaticFinal = true;

            if (_interface)
                continue;

            // This key must match the one the first pass used: the Java name at runtime, the
            // mangled name at compile time.
            String mname = _runtime ? f.getName() : mangle(f.getName());
            FieldDescriptor fd = (FieldDescriptor)_fieldList.get(mname);

            // When fields come from the class itself, a missing entry is simply created.
            if (fd == null && fieldsFromClass) {
                fd = new FieldDescriptor(f.getName(), f.getType(), _clazz, _runtime);
                _fieldList.put(mname, fd);
            }

            // When serial fields define the list, an instance field with no matching serial field
            // is an error unless _custom is set. At runtime it is thrown; at compile time it is
            // reported through _ER.
            if (fd == null && !fieldsFromClass && !_custom) {
                if (_runtime)
                    throw new RuntimeException("Missing persistent field " + mname + " in class " + _fullName);
                _ER.error("Comp.FE.JAVA.missingPersistentField", new Object[] { mname, _fullName });
            }

            // Matched fields get their reflective Field, made accessible when JavaVM.isJava2() is
            // true. They also get a public flag, which doTypeCode turns into member access.
            if (fd != null) {
                fd._field = f;

                if (JavaVM.isJava2())
                    fd._field.setAccessible(true);

                fd._public = Modifier.isPublic(mod);
            }
        }

        // take care of similar field names, that only differ in case
        mangleFieldsCase();
    }

    /**
     * Freezes the field list. Constants are case-mangled, and fields are copied into _fields and
     * sorted with primitives first, each group by name. For fields String a, int b and long a2 the
     * order is a2, b, a. The name of each field is then remapped to the Integer of its index, so
     * a2 maps to 0; from here on _fieldList values are no longer FieldDescriptors.
     */
    private final void cleanup() {
        mangleConstantsCase();

        _fields = new FieldDescriptor[_fieldList.size()];

        int i = 0;

        for (Enumeration e = _fieldList.elements(); e.hasMoreElements(); i++)
            _fields[i] = (FieldDescriptor)e.nextElement();

        // sort the fields at this point according to types/names
        _sorter.quicksort(_fields, 0, _fields.length - 1);

        // map the field names to their ordinals in _fields
        for (i = 0; i < _fields.length; i++) {
            String mname = _runtime ? _fields[i]._name : _fields[i]._idlName;
            _fieldList.put(mname, new Integer(i));
        }

    }

    /**
     * Maps methods to IDL operations and attributes. It runs for bases of EJB local views, and at
     * compile time for interfaces that are EJB local or whose methods all passed the remote check;
     * otherwise the tables stay empty. Accessor-shaped methods become attributes when every
     * declared exception is a RemoteException, RuntimeException or Error subtype and the interface
     * is plain or remote; everything else becomes an operation.
     */
    private final void doMethodsAndAttributes() {
        if (_isSuperOfMappedEJBLocalIDL || (!_runtime && _interface && (_ejbLocalObject || _allRemoteMethods))) {
            Class clazz = _clazz;

            // For a CORBA interface the methods come from its Operations interface when
            // doBasesIntrospection found one.
            if (_corbaInterface && !_remoteObject) {
                if (_corbaOperationsInterface != null)
                    clazz = _corbaOperationsInterface;
                else
                    clazz = _clazz;
            }

            // Only declared methods are taken. filterOverrides then nulls those that a base class
            // also exposes, so such methods are mapped only in the base.
            Method[] methods = clazz.getDeclaredMethods();

            // take out the ones that are overridden
            filterOverrides(methods);

            // setThese holds setters not yet paired with a getter; whatever is left at the end
            // becomes operations.
            UnGuardedVector setThese = new UnGuardedVector();

            UnGuardedVector operations = new UnGuardedVector();

            for (int i = 0; i < methods.length; i++) {
                Method m = methods[i];

                if (m == null)
                    continue;

                int mod = m.getModifiers();

                // Eliminate static, private and and protected methods.
                if (Modifier.isStatic(mod) || Modifier.isPrivate(mod) ||
                    Modifier.isProtected(mod)) {
                    continue;
                }

                String name = m.getName();

                Class[] params = m.getParameterTypes();
                Class result = m.getReturnType();
                Class[] x = m.getExceptionTypes();
                boolean h = false;
                boolean ok = true;

                // ok stays true only if each declared exception is a RemoteException,
                // RuntimeException or Error subtype; a method with no throws clause keeps it true.
                // The exception classes are resolved lazily into static fields on first use.
                for (int k = 0; k < x.length; k++) {
                    Class exceptionType = x[k];

                    h |= exceptionType == (remoteExceptionClass == null ? ( remoteExceptionClass = classForName("java.rmi.RemoteException") ) : remoteExceptionClass);

                    ok &= (( remoteExceptionClass == null ? ( remoteExceptionClass = classForName("java.rmi.RemoteException") ) : remoteExceptionClass).isAssignableFrom(exceptionType) ||
                        (runtimeExceptionClass == null ? ( runtimeExceptionClass = classForName("java.lang.RuntimeException") ) : runtimeExceptionClass).isAssignableFrom(exceptionType) ||
                        (errorClass == null ? ( errorClass = classForName("java.lang.Error") ) : errorClass).isAssignableFrom(exceptionType) );
                }

                // Only methods throwing nothing but remote or unchecked exceptions
                // may map to attributes
                if (_isSuperOfMappedEJBLocalIDL || !(ok && (intf_noextend || _remoteObject))) {
                    operations.addElement(m);
                    continue;
                }

                // A getFoo() that returns a value maps to attribute foo. A name already used here
                // or in a direct base gets the suffix __, e.g. foo__.
                if (params.length == 0 && result != void.class
                    && name.length() > 3 && name.startsWith("get")) {

                    if ( !_isSuperOfMappedEJBLocalIDL ) {
                        // might be an attribute
                        String atrname = mangle(attributeName(name.substring(3)));

                        if (hasNameConflict(atrname))
                            atrname += "__";

                        AttributeDescriptor ad = (AttributeDescriptor)_attributes.get(atrname);

                        if (ad == null) {
                            ad = new AttributeDescriptor(atrname);
                            _attributes.put(ad._name, ad);
                        }

                        // if a "isFoo" boolean attribute has been seen before
                        // then this "getFoo" one will be ignored
                        if (ad._booleanGet == null) {
                            // okay we have a getter for this attribute now
                            // clean up the matching previous setter if any
                            // and start seeking a matching setter for this new getter

                            if (ad._set != null) {
                                // A setter paired earlier whose parameter type differs from this
                                // getter's return type goes back to setThese. findMutator then
                                // picks a setter whose type matches, or none.
                                if (ad._set.getParameterTypes()[0] != result) {
                                    setThese.addElement(ad._set);
                                }
                            }

                            ad._set = findMutator(setThese, m, atrname);
                            if (ad._set != null)
                                setThese.removeElement(ad._set);

                            ad._get = m;
                        }
                        else {
                            // If isFoo was already seen, getFoo becomes an ordinary operation.
                            operations.addElement(m);
                        }
                    }
                }
                else if (params.length == 0 && result == boolean.class
                         && name.length() > 2 && name.startsWith("is")) {
                    // An isFoo() returning boolean maps to attribute foo and takes precedence over
                    // getFoo. An earlier getFoo moves to operations, and a paired setter of
                    // another type returns to setThese. Unlike the get and set cases, this name is
                    // not passed through mangle.
                    if ( !_isSuperOfMappedEJBLocalIDL ) {
                        // might be a boolean attribute
                        String atrname = attributeName(name.substring(2));

                        if (hasNameConflict(atrname))
                            atrname += "__";

                        AttributeDescriptor ad = (AttributeDescriptor)_attributes.get(atrname);

                        if (ad == null) {
                            ad = new AttributeDescriptor(atrname);
                            _attributes.put(ad._name, ad);
                        }
                        else if (ad._set != null) {
                            // We have the same attribute name as a get
                            // of non-boolean type, favor isFoo over getFoo()
                            if (ad._set.getParameterTypes()[0] != result) {
                                setThese.addElement(ad._set);
                                ad._set = null;
                            }
                        }

                        // A setter already paired with the same type stays paired.
                        if (ad._set == null) {
                            ad._set = findMutator(setThese, m, atrname);
                            if (ad._set != null)
                                setThese.removeElement(ad._set);
                        }

                        ad._booleanGet = m;

                        // If we found another get with the same
                        // attribute name and it's not boolean,
                        // take it out of the attributes list and put
                        // in the operations table

                        if (ad._get != null)
                            operations.addElement(ad._get);

                        ad._get = m;
                    }
                }
                else if (params.length == 1 && result == void.class
                         && name.length() > 3 && name.startsWith("set")) {
                    // A setFoo(x) pairs at once with an existing getter whose return type is the
                    // type of x. Otherwise it waits in setThese for a later getter.
                    if ( !_isSuperOfMappedEJBLocalIDL ) {
                        // might be an attribute
                        String atrname = mangle(attributeName(name.substring(3)));

                        if (hasNameConflict(atrname))
                            atrname += "__";

                        AttributeDescriptor ad = (AttributeDescriptor)
                            _attributes.get(atrname);

                        if (ad != null && ad._get != null
                            && ad._get.getReturnType() == params[0]) {
                            // Set and get attribute types are the same.
                            ad._set = m;
                        }
                        else if (ad != null && ad._booleanGet != null && ad._booleanGet.getReturnType() == params[0]) {
                            ad._set = m;
                        }
                        else {
                            // Attribute type need not be the same because
                            // there is no getFoo() or isFoo() method yet.
                            setThese.addElement(m);
                        }
                    }
                }
                else {
                    // Methods that are not accessor-shaped, such as getFoo(int) or a setFoo that
                    // returns a value, become operations.
                    operations.addElement(m);
                }
            }

            // take care of similar attribute names, that only differ in case
            mangleAttributesCase();

            /* When put away, any setFoo() methods need to be written
             * exactly once unless there exists a getFoo() method to
             * go along with it, in which case the setFoo() method
             * will automatically be associated with that attribute.
             */

            // any set that is left in this vector will go to operations list
            Enumeration e = setThese.elements();

            // Setters never claimed by a getter are mapped as operations.
            while (e.hasMoreElements())
                operations.addElement(e.nextElement());

            // process the operations now
            Method[] names = new Method[operations.size()];
            operations.copyInto(names);

            // name the operations and keep a record of the names, mangle and add
            MethodDescriptor[] ops = new MethodDescriptor[names.length];
            // Operation names are mangled first, then mangleMethodsCase resolves names that differ
            // only in case, so the collision checks below see the final base names.
            for (int i = 0; i < names.length; i++) {
                String n = mangle(names[i].getName());
                ops[i] = new MethodDescriptor(n, _runtime);
            }

            // take care of similar method names, that only differ in case
            mangleMethodsCase(ops);

            // An operation whose name equals a field, attribute or constant displaces that item:
            // the item is mangled and reinserted, with a fatal _ER error if it was already
            // mangled. Overloads are mangled too. With three methods foo, the second finds the
            // first in _operations and both are mangled; the third finds foo in _names through
            // hasNameConflict and is mangled as well.
            for (int i = 0; i < names.length; i++) {
                MethodDescriptor md;
                String n = ops[i]._name;
                boolean mf = hasNameConflict(n);

                FieldDescriptor conflictingField = (FieldDescriptor)_fieldList.remove(n);
                if (conflictingField != null) {
                    // report a field that has already been mangled because of a previous conflict
                    if (conflictingField._mangled && _ER != null)
                        _ER.fatal("Comp.FE.Java.fieldCollidesWithOperation", new Object[] { conflictingField._name, n });

                    // mangle it and put it back in _fieldList
                    conflictingField.mangle();
                    _fieldList.put(conflictingField._name, conflictingField);
                }

                AttributeDescriptor conflictingAttr = (AttributeDescriptor)_attributes.remove(n);
                if (conflictingAttr != null) {
                    // report an attr that has already been mangled because of a previous conflict
                    if (conflictingAttr._mangled && _ER != null)
                        _ER.fatal("Comp.FE.Java.attributeCollidesWithOperation", new Object[] { conflictingAttr._name, n });

                    // mangle it and put it back in _attributes
                    conflictingAttr.mangle();
                    _attributes.put(conflictingAttr._name, conflictingAttr);
                }

                FieldDescriptor conflictingConst = (FieldDescriptor)_constants.remove(n);
                if (conflictingConst != null) {
                    // report a constant that has already been mangled because of a previous conflict
                    if (conflictingConst._mangled && _ER != null)
                        _ER.fatal("Comp.FE.Java.constantCollidesWithOperation", new Object[] { conflictingConst._name, n });

                    // mangle it and put it back in _constants
                    conflictingConst.mangle();
                    _constants.put(conflictingConst._name, conflictingConst);
                }

                MethodDescriptor conflict =
                    (MethodDescriptor)_operations.remove(n);

                if (conflict != null) {
                    if (conflict._mangled && _ER != null)
                        _ER.fatal("Comp.FE.Java.operationCollidesWithOperation", new Object[] { conflict._name, n });

                    conflict.mangle();
                    _operations.put(conflict._name, conflict);
                    // _names keeps the unmangled name, so later overloads of it are also caught as
                    // conflicts.
                    _names.put(n, n);
                    _names.put(conflict._name, conflict._name);
                    mf = true;
                }

                md = ops[i];
                md._method = names[i];

                if (mf)
                    md.mangle();

                // add the method name to names
                _names.put(md._name, md._name);
                _operations.put(md._name, md);
            }

            // record the attribute names
            e = _attributes.elements();

            // Attribute names enter _names last, so later hasNameConflict calls, including those
            // from subtypes that use this descriptor as a base, see them.
            while (e.hasMoreElements()) {
                AttributeDescriptor ad = (AttributeDescriptor)e.nextElement();

                _names.put(ad._name, ad._name);
            }
        }
    }

    // similar field names, that only differ in case
    private final void mangleFieldsCase() {
        // Renames fields whose names are equal when case is ignored. t maps each lower-cased name
        // to the first field seen, or to Boolean.TRUE once that field has been renamed. The first
        // field and every later clash get mangleCase on both their Java and IDL names and are
        // re-keyed by the new Java name; value and Value become value_ and Value_0.
        if (_fieldList.size() <= 1)
            // nothing to do here
            return;

        UnGuardedHashtable t = new UnGuardedHashtable(_fieldList.size());
        Enumeration e = _fieldList.elements();

        while (e.hasMoreElements()) {
            FieldDescriptor fd = (FieldDescriptor)e.nextElement();
            String fname = fd._name.toLowerCase();

            Object x = t.get(fname);

            if (x == null) {
                t.put(fname, fd);
                continue;
            }

            // conflict occured
            if (x instanceof FieldDescriptor) {
                // first conflict for table object
                FieldDescriptor dejaVu = (FieldDescriptor)x;

                _fieldList.remove(dejaVu._name);

                dejaVu._name = mangleCase(dejaVu._name);
                dejaVu._idlName = mangleCase(dejaVu._idlName);

                _fieldList.put(dejaVu._name, dejaVu);
                t.put(fname, Boolean.TRUE);
            }

            // on to the current conflict
            _fieldList.remove(fd._name);

            fd._name = mangleCase(fd._name);
            fd._idlName = mangleCase(fd._idlName);

            _fieldList.put(fd._name, fd);
        }
    }

    // similar attribute names, that only differ in case
    private final void mangleAttributesCase() {
        // Same scheme as mangleFieldsCase, applied to attribute names; attributes url and uRL
        // become url_ and uRL_1_2.
        if (_attributes.size() <= 1)
            // nothing to do here
            return;

        UnGuardedHashtable t = new UnGuardedHashtable(_attributes.size());
        Enumeration e = _attributes.elements();

        while (e.hasMoreElements()) {
            AttributeDescriptor ad = (AttributeDescriptor)e.nextElement();
            String aname = ad._name.toLowerCase();

            Object x = t.get(aname);

            if (x == null) {
                t.put(aname, ad);
                continue;
            }

            // conflict occured
            if (x instanceof AttributeDescriptor) {
                // first conflict for table object
                AttributeDescriptor dejaVu = (AttributeDescriptor)x;

                _attributes.remove(dejaVu._name);
                dejaVu._name = mangleCase(dejaVu._name);
                _attributes.put(dejaVu._name, dejaVu);
                t.put(aname, Boolean.TRUE);
            }

            // on to the current conflict
            _attributes.remove(ad._name);

            ad._name = mangleCase(ad._name);
            _attributes.put(ad._name, ad);
        }
    }

    // similar method names, that only differ in case
    private final void mangleMethodsCase(MethodDescriptor[] ops) {
        // Works on the ops array before any name is registered. Equal names (overloads) are
        // grouped in a vector and left alone. Names that differ only in case are all renamed with
        // mangleCase, every member of an existing group included; doIt and doit become doIt_2 and
        // doit_.
        if (ops.length <= 1)
            // nothing to do here
            return;

        UnGuardedHashtable t = new UnGuardedHashtable(ops.length);

        for (int i = 0; i < ops.length; i++) {
            MethodDescriptor md = ops[i];
            String mname = md._name.toLowerCase();

            Object x = t.get(mname);

            if (x == null) {
                t.put(mname, md);
                continue;
            }

            // conflict occured
            if (x instanceof MethodDescriptor) {
                // first conflict for the table object
                MethodDescriptor dejaVu = (MethodDescriptor)x;

                // if the MethodDescriptors have the same name,
                // keep them together in the table without mangling
                if (md._name.equals(dejaVu._name)) {
                    // An entry of t is a MethodDescriptor, a vector of same-named descriptors, or
                    // Boolean.TRUE once that lower-cased name has been renamed.
                    UnGuardedVector v = new UnGuardedVector(5);
                    v.addElement(dejaVu);
                    v.addElement(md);
                    t.put(mname, v);
                    continue;
                }

                // let them both mangled because they were different IDL operations
                dejaVu._name = mangleCase(dejaVu._name);
                dejaVu._methodName = mangleCase(dejaVu._methodName);

                t.put(mname, Boolean.TRUE);
            }
            else if (!(x instanceof Boolean)) {
                // it is a vector
                UnGuardedVector v = (UnGuardedVector)x;

                // if the md has the same name as the ones in v
                // it is OK to push it inside
                MethodDescriptor dejaVu = (MethodDescriptor)v.firstElement();

                if (md._name.equals(dejaVu._name)) {
                    // same name, no mangling...
                    v.addElement(md);
                    continue;
                }

                // we have a different name, mangle them all
                for (int k = v.size() - 1; k >= 0; k--) {
                    dejaVu = (MethodDescriptor)v.elementAt(k);
                    dejaVu._name = mangleCase(dejaVu._name);
                    dejaVu._methodName = mangleCase(dejaVu._methodName);
                }

                t.put(mname, Boolean.TRUE);
            }

            // mangle the current conflict
            md._name = mangleCase(md._name);
            md._methodName = mangleCase(md._methodName);
        }
    }

    // similar constant names, that only differ in case
    private final void mangleConstantsCase() {
        // Same scheme as mangleFieldsCase, applied to constants and their IDL names.
        if (_constants.size() <= 1)
            // nothing to do here
            return;

        UnGuardedHashtable t = new UnGuardedHashtable(_constants.size());
        Enumeration e = _constants.elements();

        while (e.hasMoreElements()) {
            FieldDescriptor cd = (FieldDescriptor)e.nextElement();
            String cname = cd._name.toLowerCase();

            Object x = t.get(cname);

            if (x == null) {
                t.put(cname, cd);
                continue;
            }

            // conflict occured
            if (x instanceof FieldDescriptor) {
                // first conflict for table object
                FieldDescriptor dejaVu = (FieldDescriptor)x;

                _constants.remove(dejaVu._name);

                dejaVu._name = mangleCase(dejaVu._name);
                dejaVu._idlName = mangleCase(dejaVu._idlName);

                _constants.put(dejaVu._name, dejaVu);
                t.put(cname, Boolean.TRUE);
            }

            // on to the current conflict
            _constants.remove(cd._name);

            cd._name = mangleCase(cd._name);
            cd._idlName = mangleCase(cd._idlName);

            _constants.put(cd._name, cd);
        }
    }

    // Remove overrides.
    private final void filterOverrides(Method[] methods) {
        // Nulls each method that any base class exposes as a public method with the same name and
        // parameter types; doMethodsAndAttributes skips the null entries. Without bases nothing is
        // filtered.
        if (_bases == null)
            return;

        for (int i = 0; i < methods.length; i++) {
            int j = 0;

            while (j < _bases.length) {
                try {
                    _bases[j]._clazz.getMethod(methods[i].getName(), methods[i].getParameterTypes());
                    methods[i] = null;  // Hide from list.
                    break;
                }
                catch (NoSuchMethodException e) {
                    j++;
                }
            }
        }
    }

    /**
     * Checks the _names of this descriptor and of its direct bases only.
     */
    private final boolean hasNameConflict(String prename) {
        if (_names.get(prename) != null)
            return true;

        if (_bases != null)
            for (int i = 0; i < _bases.length; i++)
                if (_bases[i]._names.get(prename) != null)
                    return true;

        return false;
    }

    /**
     * Searches setThese for a setter whose attribute name, derived as for getters including the __
     * suffix on conflicts, equals accessorName, and whose parameter type equals the accessor's
     * return type. Returns the first match, or null.
     */
    private final Method findMutator(UnGuardedVector setThese, Method accessor, String accessorName) {
        Enumeration e = setThese.elements();
        boolean hasConflict;

        while (e.hasMoreElements()) {
            Method mutator = (Method)e.nextElement();

            String mutatorName = mutator.getName();
            mutatorName = mutatorName.substring(3);
            mutatorName = mangle(attributeName(mutatorName));

            hasConflict = hasNameConflict(mutatorName);

            if (hasConflict)
                mutatorName = mutatorName + "__";

            if (mutatorName.equals(accessorName) &&
                mutator.getParameterTypes()[0] == accessor.getReturnType()) {
                return mutator;
            }
        }

        return null;
    }

    /**
     * Lower-cases the first letter unless the first two letters are both upper case: Foo gives
     * foo, X gives x, and URL stays URL. Null and empty strings come back unchanged.
     */
    private static final String attributeName(String n) {
        if (n == null || n.length() == 0)
            return n;

        if (n.length() > 1 && Character.isUpperCase(n.charAt(1)) &&
            Character.isUpperCase(n.charAt(0)) )
            return n;

        // Turn first letter lowercase.
        char[] a = n.toCharArray();
        a[0] = Character.toLowerCase(a[0]);

        return new String(a);
    }

    /**
     * Multi-remote classes take _pseudoName as _fullName. All others take the name of _clazz,
     * which doClassIntrospection may already have replaced with an interface.
     */
    private final void doNames() {
        if (_remoteObject && !_interface)
            _fullName = _pseudoName;
        else
            _fullName = _clazz.getName();

        // Arrays are named after their depth and the IDL name of their innermost element, so
        // int[][] becomes seq2_long. _name and _namesArray stay null for arrays.
        if (_array) {
            TypeDescriptor d = get(_deepestComponentType, _runtime);

            _idlName = "seq" + _dimensions + "_" + d._idlName;
        }
        else {

            // Chop off class or package.
            String name = _name = _fullName.substring(_fullName.lastIndexOf(".") + 1);
            _namesArray = StringFunctions.toStringArray(_fullName, ".");

            // IDL entities keep their Java simple name as the IDL name, without mangling.
            if (_corbaIdlEntity) {
                _idlName = name;
                _fullIdlName = "::" + StringFunctions.ArrayToString(_namesArray, "::");
            }
            else {
                // If this class is an inner class of another, map '$' to '__'.
                if (name.indexOf('$') > 0 && _clazz.getDeclaringClass() != null) {
                    int t = name.indexOf('$');
                    _definedInName = name.substring(0, t);
                    name = name.substring(0, t) + "__" + name.substring(t + 1);
                }

                _idlName = mangle(name);
            }

            // _exName strips a trailing Exception or Error and appends Ex: FooException gives
            // FooEx, BarError gives BarEx, and Baz gives BazEx.
            if (_exception) {
                int n = name.length();

                if (name.endsWith("Exception"))
                    n -= 9;
                else if (name.endsWith("Error"))
                    n -= 5;

                _exName = name.substring(0, n) + "Ex";
            }
        }
    }

    /**
     * Finds the serialization hooks. Externalizable classes are custom outright. For serializable
     * classes, readObject and writeObject count only when private, non-static, non-abstract and
     * returning void, and a writeObject makes the class custom.
     */
    private final void doCustomIntrospection() {
        if (_external) {
            _custom = true;
        }
        else if (_serial) {
            try {
                _readObject = _clazz.getDeclaredMethod("readObject", JavaClassTable.readObjectArgs);

                int mod = _readObject.getModifiers();
                if (!Modifier.isPrivate(mod) || Modifier.isStatic(mod) ||
                    Modifier.isAbstract(mod)) {
                    throw new NoSuchMethodException();
                }

                if (_readObject.getReturnType() != void.class)
                    throw new NoSuchMethodException();
            }
            catch (NoSuchMethodException e) {
                _readObject = null;
            }

            try {
                _writeObject = _clazz.getDeclaredMethod("writeObject", JavaClassTable.writeObjectArgs);

                int mod = _writeObject.getModifiers();
                if (!Modifier.isPrivate(mod) || Modifier.isStatic(mod) ||
                    Modifier.isAbstract(mod)) {
                    throw new NoSuchMethodException();
                }

                if (_writeObject.getReturnType() != void.class)
                    throw new NoSuchMethodException();
            }
            catch (NoSuchMethodException e) {
                _writeObject = null;
            }

            if (_writeObject != null)
                _custom = true;
            if (_writeObject != null && _readObject == null)
                _defaultReader = true;
            else if (_readObject != null && _writeObject == null)
                _defaultWriter = true;

            if (JavaVM.isJava2()) {
                if (_writeObject != null)
                    _writeObject.setAccessible(true);

                if (_readObject != null)
                    _readObject.setAccessible(true);
            }
        }

        // readResolve and writeReplace are looked up unless doPrimitives already installed a util
        // method. Any non-static, non-abstract declared method counts. Otherwise the method of the
        // base value is inherited, and that one may itself come from further up.
        if (!_staticReadResolve) {

            try {
                _readResolve = _clazz.getDeclaredMethod("readResolve", JavaClassTable.readResolveArgs);

                int mod = _readResolve.getModifiers();

                if (Modifier.isStatic(mod) || Modifier.isAbstract(mod))
                    throw new NoSuchMethodException();

                if (JavaVM.isJava2())
                    _readResolve.setAccessible(true);
            }
            catch (NoSuchMethodException e) {
                _readResolve = null;
            }

            if (_readResolve == null && _basevalue != null && _basevalue._readResolve != null)
                _readResolve = _basevalue._readResolve;
        }

        if (!_staticWriteReplace) {

            try {
                _writeReplace = _clazz.getDeclaredMethod("writeReplace", JavaClassTable.writeReplaceArgs);

                int mod = _writeReplace.getModifiers();

                if (Modifier.isStatic(mod) || Modifier.isAbstract(mod))
                    throw new NoSuchMethodException();

                if (JavaVM.isJava2())
                    _writeReplace.setAccessible(true);
            }
            catch (NoSuchMethodException e) {
                _writeReplace = null;
            }

            if (_writeReplace == null && _basevalue != null && _basevalue._writeReplace != null)
                _writeReplace = _basevalue._writeReplace;
        }
    }

    /**
     * Builds the final TypeCode, testing in this order: IDL entities, EJB local views, non-CORBA
     * interfaces, arrays, non-serializable concrete classes, then serializable or abstract
     * classes. CORBA interfaces and multi-remote classes reach the non-serializable branch, assign
     * nothing there, and keep the TypeCode set by doPrimitives.
     */
    private final void doTypeCode() {
        Class helper;

        if (_corbaIdlEntity) {
            try {
                TypeCode tc;

                helper = null;

                // An IDL entity TypeCode is a value box around the TypeCode returned by the static
                // type() method of its helper; for value types the helper of _corbaValueType is
                // used. Failures become MARSHAL exceptions at runtime and _ER errors at compile
                // time.
                if (_corbaValue)
                    helper = RepIdFunctions.getHelperClass(_corbaValueType);
                else
                    helper = RepIdFunctions.getHelperClass(_clazz);

                tc = (TypeCode)helper.getMethod( "type", NO_PARAMS ).invoke(null, NO_ARGS);
                _typeCode = JavaClassTable.orb.create_value_box_tc(_repId, _idlName, tc);
                _rmiValue = true;
            }
            catch (ClassNotFoundException e) {
                if( _runtime ) throw new MARSHAL( "Could not find helper class for " + _clazz.getName() );
                else _ER.error( "Comp.FE.JAVA.noHelper", _clazz.getName() );
            }
            catch (NoSuchMethodException e) {
                if( _runtime ) throw new MARSHAL( "Could not find type method on helper class for " + _clazz.getName() );
                else _ER.error( "Comp.FE.JAVA.noHelperTypeMethod", _clazz.getName() );
            }
            catch (IllegalAccessException e) {
                if( _runtime ) throw new MARSHAL( "Could not access type method on helper class for " + _clazz.getName() );
                else _ER.error( "Comp.FE.JAVA.noHelperTypeAccess", _clazz.getName() );
            }
            catch (InvocationTargetException e) {
                if( _runtime ) throw new MARSHAL( "Could not retrieve typecode for " + _clazz.getName() + "[Reason:" + e.getTargetException().getMessage() + "]" );
                else _ER.error( "Comp.FE.JAVA.helperTypeError", new Object[] { _clazz.getName(), e.getTargetException().getMessage() } );
            }
        }
        else if (_ejbLocalObject) {
            _typeCode = JavaClassTable.orb.create_abstract_interface_tc(_repId, _idlName);
        }
        else if (_interface && !_corbaInterface) {
            // Plain interfaces whose methods all passed the check become abstract interfaces. The
            // others become abstract value types with no members.
            if (_allRemoteMethods)
                _typeCode = JavaClassTable.orb.create_abstract_interface_tc(_repId, _idlName);
            else
                _typeCode = JavaClassTable.orb.create_value_tc(_repId, _idlName, (short) VM_ABSTRACT.value, null, new ValueMember[0]);
        }
        else if (_array) {
            // Arrays box the TypeCode of their component descriptor, so int[][] boxes the box of
            // int[], which boxes IDL long.
            _componentDesc = get(_componentType, _runtime);
            TypeCode tc = _componentDesc._typeCode;

            _typeCode = JavaClassTable.orb.create_value_box_tc(_repId, _idlName, tc);
            _rmiValue = true;
        }
        else if (!_serial && !_abstract) {
            // Non-serializable concrete classes become abstract value TypeCodes with no members,
            // chained to the base value's TypeCode when there is one.
            if (!_interface && !_corbaInterface) {
                TypeCode base = null;

                if (_basevalue != null)
                    base = _basevalue._typeCode;

                _typeCode = JavaClassTable.orb.create_value_tc(_repId, _idlName, (short) VM_ABSTRACT.value, base, new ValueMember[0]);
            }
        }
        else {
            // _serial, _abstract

            TypeCode base = null;

            if (_basevalue != null)
                base = _basevalue._typeCode;

            // Externalizable classes expose no members. Others list _fields in sorted order, with
            // public fields marked public and all others private.
            if (_external) {
                _mems = new ValueMember[0];
            }
            else {
                _mems = new ValueMember[_fields.length];
                for (int i = 0; i < _fields.length; i++) {
                    FieldDescriptor fd = _fields[i];

                    _mems[i] = new ValueMember("", "", "", "", null, null, (short) 0);
                    _mems[i].name = fd._idlName;
                    _mems[i].type = fd._type;

                    if (fd._public)
                        _mems[i].access = PUBLIC_MEMBER.value;
                    else
                        _mems[i].access = PRIVATE_MEMBER.value;
                }
            }

            // Abstract wins over custom, and custom wins over none.
            int m;

            if (_abstract)
                m = VM_ABSTRACT.value;
            else if (_custom)
                m = VM_CUSTOM.value;
            else
                m = VM_NONE.value;

            // The RMI stub implementation maps to the CORBA Object TypeCode.
            if( _clazz.getName().equals( "com.mivotro.vbroker.rmi.CORBA.ObjectImpl" ) )
                _typeCode = JavaClassTable._corbaObjectTc;
            else
                _typeCode = JavaClassTable.orb.create_value_tc(_repId, _idlName, (short) m, base, _mems);

            // Abstract classes are not marked as RMI values.
            if (!_abstract)
                _rmiValue = true;
        }
    }

    /**
     * Dumps the descriptor's state to standard output, including nested dumps of its operations,
     * attributes, fields and constants.
     */
    public void debugPrint() {
        System.out.println("_clazz = " + _clazz.getName());
        System.out.println("_runtime = " + _runtime);
        System.out.println("_oclazz = " + _oclazz);
        System.out.println("_signature = " + _signature);

        System.out.println("_allRemoteMethods = " + _allRemoteMethods);
        System.out.println("_custom = " + _custom);
        System.out.println("_abstract = " + _abstract);
        System.out.println("_corbaInterface = " + _corbaInterface);
        System.out.println("_corbaOperationsInterface = " + _corbaOperationsInterface);
        System.out.println("_ejbObject = " + _ejbObject);
        System.out.println("_remoteObject = " + _remoteObject);
        System.out.println("_corbaIdlEntity = " + _corbaIdlEntity);
        System.out.println("_stubClassName = " + _stubClassName);
        System.out.println("_rmiValue = " + _rmiValue);
        System.out.println("_exception = " + _exception);
        System.out.println("_ignoreException = " + _ignoreException);
        System.out.println("_exName = " + _exName);
        System.out.println("_corbaValue = " + _corbaValue);
        System.out.println("_corbaValueType = " + _corbaValueType);
        System.out.println("_serial = " + _serial);
        System.out.println("_external = " + _external);
        System.out.println("_interface = " + _interface);
        System.out.println("_array = " + _array);
        System.out.println("_dimensions = " + _dimensions);

        if (_array) System.out.println("_componentType = " +
                                       _componentType.getName());

        System.out.println("_string = " + _string);
        System.out.println("_repId = " + _repId);
        System.out.println("_structuralHash = " + _structuralHash);
        System.out.println("_fullName = " + _fullName);
        System.out.println("_pseudoName = " + _pseudoName);
        System.out.println("_idlName = " + _idlName);
        System.out.print("_namesArray = {");

        if (_namesArray != null)
            for (int i = 0; i < _namesArray.length; i++)
                System.out.print( _namesArray[i] + "," );

        System.out.println("}");
        System.out.println("_names = {");

        Enumeration e = _names.elements();

        while (e.hasMoreElements()) {
            System.out.print( (String)e.nextElement() + "," );
        }

        System.out.println("}");
        System.out.println("_operations = {");

        e = _operations.elements();

        while (e.hasMoreElements())
            ((MethodDescriptor)e.nextElement()).debugPrint();

        System.out.println("}");
        System.out.println("_attributes = {");

        e = _attributes.elements();

        while (e.hasMoreElements())
            ((AttributeDescriptor)e.nextElement()).debugPrint();

        System.out.println("}");
        System.out.println("_fieldList = " + _fieldList);
        System.out.println("_fields = {");

        if (_fields != null) {
            for (int i = 0; i < _fields.length; i++)
                _fields[i].debugPrint();
        }

        System.out.println("}");
        System.out.println("_constants = " + _constants);

        if (_constants != null) {
            e = _constants.elements();
            while (e.hasMoreElements())
                ((FieldDescriptor)e.nextElement()).debugPrint();
        }

        if (_basevalue != null)
            System.out.println("_basevalue = " + _basevalue._fullName);
        else
            System.out.println("_basevalue = null" );

        System.out.println("_bases = {");

        if (_bases != null)
            for (int i = 0; i < _bases.length; i++)
                System.out.println("  " + _bases[i]._fullName);

        System.out.println("}");
        System.out.println("_typeCode = " + _typeCode);
        System.out.println("_readObject = " + _readObject);
        System.out.println("_writeObject = " + _writeObject);
        System.out.println("_readResolve = " + _readResolve);
        System.out.println("_staticReadResolve = " + _staticReadResolve);
        System.out.println("_writeReplace = " + _writeReplace);
        System.out.println("_staticWriteReplace = " + _staticWriteReplace);
    }

    /**
     * Appends _i for each upper-case letter at index i, or a single _ when there is none, so names
     * differing only in case get distinct forms. fooBar gives fooBar_3, foobar gives foobar_, and
     * ABc gives ABc_0_1.
     */
    final static String mangleCase( String caseS ) {
        SimpleStringBuffer sb = new SimpleStringBuffer(caseS);
        char[]           c = caseS.toCharArray();
        boolean          nameCase = true;

        for ( int i = 0; i < c.length; i++ )
            if ( Character.isUpperCase( c[ i ] ) ) {

                nameCase = false;
                sb.append('_');
                sb.append(String.valueOf(i));
            }

        if ( nameCase ) sb.append('_');

        return sb.toString();
    }

    /**
     * Keeps characters in IDLCharClass classes 1 and 2. Every other character, and any character
     * beyond the table, is written as U plus hex through toUnicodeStyleString. If the first
     * character is an underscore kept this way, a J is written before it.
     */
    final static String mangle(String name) {
        SimpleStringBuffer results = new SimpleStringBuffer();
        char[]           c = name.toCharArray();
        char             id;
        byte             ct;

        for ( int i = 0; i < c.length; i++ ) {

            id = c[i];
            // ct starts at 4, so a character beyond the table reaches the default branch.
            ct = 4;
            if (id < LexicalTables.IDLCharClass.length) {
                ct = LexicalTables.IDLCharClass[id];
            }

            switch (ct) {

                // IDL alphabetic and numeric character classes
                case 1:
                case 2:

                    if ( i == 0 && c[i] == '_' )
                        results.append( 'J' );
                    results.append( c[ i ] );
                    break;

                default:
                    // Append the unicode string for each
                    // character to provide special handling for
                    // accented characters and surrogates.
                    results.append( toUnicodeStyleString( c[i] ) );

                    break;
            }
        }

        return results.toString();
    }

    /**
     * Formats one char as U followed by its lower-case hex code, padded to four digits; 0xE9 gives
     * U00e9.
     */
    final static SimpleStringBuffer toUnicodeStyleString( char ch ) {
        SimpleStringBuffer buffer = new SimpleStringBuffer(5);
        String hex = Integer.toHexString(ch);

        buffer.append('U');
        buffer.append('0', 4 - hex.length());
        buffer.append(hex);

        return buffer;
    }

    /**
     * Leaves characters inside the IDLCharClass table unchanged and escapes the rest; doRepId runs
     * the full class name through it.
     */
    final static String toUnicodeStyleString( String string ) {
        StringBuffer sb = new StringBuffer();
        char[] c = string.toCharArray();
        for(int i = 0; i < c.length; i++) {
            if(c[i] < LexicalTables.IDLCharClass.length)
                sb.append(c[i]);
            else
                sb.append(toUnicodeStyleString(c[i]));
        }
        return sb.toString();
    }

    /**
     * Compile-time paths call _ER directly, so it must be set before descriptors with runtime
     * false are built.
     */
    public static void setErrorReporter(ErrorReporter er) {
        _ER = er;
    }

    /**
     * Returns the cached descriptor for a class and builds it on first use; null gives the shared
     * null descriptor. The cache is keyed by Class alone, so the runtime flag of the first request
     * fixes the descriptor, and later calls with the other flag get the same object.
     */
    public static final TypeDescriptor get(Class clazz, boolean runtime) {
        if (clazz == null)
            return _nullDescriptor;

        // With vbroker.rmi.deserializeTDGet set to false, every lookup locks the main table, and
        // new descriptors go straight into it.
        if (!_deserializeTDGet) {
            synchronized (_descriptorTable) {
                TypeDescriptor td = (TypeDescriptor)_descriptorTable.get(clazz);

                if (td == null) {
                    td = new TypeDescriptor(clazz, runtime);
                    _descriptorTable.put(clazz, td);
                    // The descriptor is stored before process, so recursive gets of the same class
                    // during process return it instead of building another.
                    td.process();
                }

                return td;
            }
        }

        // descriptor exists already in the main table _descriptorTable, no lock needed
        TypeDescriptor td = (TypeDescriptor)_descriptorTable.get(clazz);

        // In the default mode a hit in the main table returns without locking, and misses fall
        // through to getSynch.
        if (td != null)
            return td;

        // otherwise look it up or create it under lock
        return getSynch(clazz, runtime);
    }

    /**
     * Runs under the class lock and puts new descriptors only into _auxTable, so it replaces the
     * unlocked main table but never writes to it. On the sixteenth aux hit (more than AUX_LIMIT),
     * the aux table becomes main and a clone of it becomes the new aux, so the new aux starts with
     * every entry of the main table.
     */
    private static synchronized TypeDescriptor getSynch(Class clazz, boolean runtime) {
        // descriptor exists already in the aux table, lookup done under lock
        TypeDescriptor td = (TypeDescriptor)_auxTable.get(clazz);

        if (td != null) {

            if (++_auxCount > AUX_LIMIT) {
                // replace the main table with the aux table
                _descriptorTable = _auxTable;

                // start a new aux table as a copy of the new main table
                _auxTable = (UnGuardedHashtable)_descriptorTable.clone();
                _auxCount = 0;
            }

            return td;
        }

        // new descriptor, created and stored in the aux table
        td = new TypeDescriptor(clazz, runtime);
        // Stored before process for the same reason as in get: recursive gets during process find
        // it in _auxTable.
        _auxTable.put(clazz, td);

        // remember the class loader of the class - noop if already in
        storeClassLoader(clazz);

        td.process();

        return td;
    }

    /**
     * Keeps weak references to the distinct class loaders of described classes, for locateDesc. A
     * null (bootstrap) loader is not stored, and references cleared by garbage collection stay in
     * the vector.
     */
    private static void storeClassLoader(Class clazz) {
        ClassLoader clLdr = clazz.getClassLoader();

        // noop if already in
        for (int i = 0; i < _allClassLoaders.size(); i ++) {
            if (clLdr == ((WeakReference)_allClassLoaders.elementAt(i)).get())
                return;
        }

        // store class loaders weak references
        if (clLdr != null)
            _allClassLoaders.addElement(new WeakReference(clLdr));
    }

    // attempts to find a descriptor for a class of the given name whose
    // repository id matches the one given, using the stored class loaders
    public static synchronized TypeDescriptor locateDesc(String jClassL, String eidlId) {
        // Tries each still-live stored loader in insertion order: loads jClassL, gets its runtime
        // descriptor, and returns the first one whose _repId equals eidlId. A loader that cannot
        // load the class, or any other exception, moves on to the next; null means no match.
        for (int i = 0; i < _allClassLoaders.size(); i ++) {
            try {
                ClassLoader clLdr = (ClassLoader)((WeakReference)_allClassLoaders.elementAt(i)).get();
                if (clLdr == null)
                    continue;

                Class lookup = clLdr.loadClass(jClassL);
                if (lookup == null)
                    continue;

                TypeDescriptor l_td = TypeDescriptor.get(lookup, true);
                if (l_td != null && l_td._repId.equals(eidlId))
                    return l_td;
            }
            catch (Exception ace) { }
        }

        // no matching descriptor found
        return null;
    }

    /**
     * Installs the given table as the main lookup table and returns the old one. It takes no lock
     * and leaves _auxTable as it is, so a later promotion in getSynch replaces the installed
     * table.
     */
    public static final UnGuardedHashtable swapTypeTable(UnGuardedHashtable table) {
        UnGuardedHashtable previous = _descriptorTable;

        _descriptorTable = table;

        return previous;
    }

    /**
     * Looks up the static writeReplaceClass(Serializable) method of the util class once, with a
     * double-checked test locked on the TypeDescriptor class. Returns null when the util class did
     * not load or the method is absent; then later calls look again.
     */
    private static final Method getWriteReplaceClassMethod() {
        if (_writeReplaceClass == null) {
            if (_utilClass == null)
                return null;

            Class lck;
            if (typeDescriptorClass == null)
                lck = typeDescriptorClass = classForName("com.mivotro.vbroker.util.TypeDescriptor");
            else
                lck = typeDescriptorClass;

            synchronized ( lck ) {
                if (_writeReplaceClass == null) {
                    try {
                        _writeReplaceClass = _utilClass.getDeclaredMethod("writeReplaceClass", _classMethodsArgs);

                        if (JavaVM.isJava2())
                            _writeReplaceClass.setAccessible(true);
                    }
                    catch (NoSuchMethodException e) {}
                }
            }
        }

        return _writeReplaceClass;
    }

    /**
     * Same lazy, double-checked lookup as getWriteReplaceClassMethod, for the util class's
     * readResolveClass method.
     */
    private static final Method getReadResolveClassMethod() {
        if (_readResolveClass == null) {
            if (_utilClass == null)
                return null;

            Class lck;
            if (typeDescriptorClass == null)
                lck = typeDescriptorClass = classForName("com.mivotro.vbroker.util.TypeDescriptor");
            else
                lck = typeDescriptorClass;

            synchronized ( lck ) {
                if (_readResolveClass == null) {
                    try {
                        _readResolveClass = _utilClass.getDeclaredMethod("readResolveClass", _classMethodsArgs);

                        if (JavaVM.isJava2())
                            _readResolveClass.setAccessible(true);
                    }
                    catch (NoSuchMethodException e) {}
                }
            }
        }

        return _readResolveClass;
    }

    /**
     * Unchecked lookup used by the lazily resolved class fields; a missing class raises
     * NoClassDefFoundError carrying the original message.
     */
    static Class classForName(String clazzName) {
        try {
            return Class.forName(clazzName);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
