package org.omg.DynamicAny;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * A <code>DynAny</code> sequence helper.
 */
public final class DynAnySeqHelper {

    private static TypeCode _type;
    private static boolean _initializing = false;

    /**
     * An empty sequence.
     */
    public static final DynAny[] EMPTY_LIST = new DynAny[0];

    /**
     * The number of elements allocated at a time while reading a sequence.
     */
    private static final int READ_CHUNK = 1024;

    /**
     * Return the Orb for this class.
     * @return the Orb.
     */
    private static ORB _orb() {
        return ORB.init();
    }

    static Class typeCodeClass = null;

    /**
     * Read a DynAny sequence from a stream into an new sequence.
     * This helper returns the empty list if the sequence length is zero.
     *
     * @param stream the stream to read the sequence from.
     * @return the new sequence.
     */
    public static DynAny[] read(InputStream stream) {
    	int length = stream.read_long();
    	// A negative count is rejected as MARSHAL before anything is allocated.
    	if (length < 0) {
    	    throw new MARSHAL("Invalid sequence length: " + length);
    	}
    	if (length != 0) {
    	    // The first allocation is capped at READ_CHUNK, so a huge declared length does not
    	    // allocate up front.
    	    DynAny[] value = new DynAny[Math.min(length, READ_CHUNK)];
    	    for (int i = 0; i < length; i++) {
    	        if (i == value.length) {
    	            // Doubling from i, clamped to length. For example, length 1500 gives 1024,
    	            // then 1500.
    	            DynAny[] larger = new DynAny[(int) Math.min((long) length, 2L * i)];
    	            System.arraycopy(value, 0, larger, 0, i);
    	            value = larger;
    	        }
        		// Each element is read as an object reference through an unchecked narrow, and may
        		// be null.
        		value[i] = DynAnyHelper.read(stream);
    	    }
    	    return value;
    	} else {
    	    // The shared empty array is returned, so callers must not expect a fresh instance.
    	    return EMPTY_LIST;
    	}
    }

    /**
     * Write a DynAny sequence to a stream.
     *
     * @param stream the stream to write the sequence to.
     * @param value the sequence to write.
     * @exception BAD_PARAM if the sequence is <code>null</code>.
     */
    public static void write(OutputStream stream, DynAny[] value) {
        // A null array is rejected because it has no length to write.
        if (value == null) {
            throw new BAD_PARAM("Null parameter");
        }
        // The length prefix comes before the elements, matching read.
        stream.write_long(value.length);
        for (int i = 0; i < value.length; i++) {
            // Null elements pass through DynAnyHelper.write as nil references.
            DynAnyHelper.write(stream, value[i]);
        }
    }

    /**
     * Insert a DynAny sequence into an <code>Any</code>.
     *
     * @param any the <code>Any</code> to set the sequence in.
     * @param value the sequence to set.
     */
    public static void insert(Any any, DynAny[] value) {
        any.type(type());
        any.insert_Streamable(new DynAnySeqHolder(value));
    }

    /**
     * Extract a DynAny sequence from an <code>Any</code>.
     *
     * @param any the <code>Any</code> to extract the sequence from.
     * @return the extracted sequence.
     */
    public static DynAny[] extract(Any any) {
        // Each call decodes a new array from the Any's stream.
        return read(any.create_input_stream());
    }

    /**
     * Return the type code for the DynAny sequence.
     *
     * @return the type code.
     */
    public static TypeCode type() {
		if (_type == null) {
 		    Class class$this =
			(typeCodeClass == null
				? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
				: typeCodeClass);
			synchronized (class$this) {
				if (_type == null) {
				    // Calling DynAnyHelper.type() here may block on the same TypeCode class lock,
				    // but Java monitors are reentrant, so there is no deadlock.
				    TypeCode element = _orb().create_sequence_tc(0, DynAnyHelper.type());
				    _type = _orb().create_alias_tc(id(), "DynAnySeq", element);
				}
			}
 		}
 		return _type;
    }

    /**
     * Return the repository id for this helper.
     *
     * @return the repository id.
     */
    public static String id() {
        return "IDL:omg.org/DynamicAny/DynAnySeq:1.0";
    }

    /**
     * Used by the helpers to load the classes type codes.
     * @param name  java class name.
     */
    static Class classForName(String name) {
		try {
	    	return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }



 }
