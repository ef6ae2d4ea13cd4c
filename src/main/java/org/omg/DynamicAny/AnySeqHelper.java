package org.omg.DynamicAny;

import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * An <code>Any</code> sequence helper.
 */
public final class AnySeqHelper {

    private static TypeCode _type;
    private static boolean _initializing = false;

    /**
     * An empty sequence.
     */
    public static final Any[] EMPTY_LIST = new Any[0];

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
     * Read an <code>Any</code> sequence from a stream into an new sequence.
     * This helper returns the empty list if the sequence length is zero.
     *
     * @param stream the stream to read the sequence from.
     * @return the new sequence.
     */
    public static Any[] read(InputStream stream) {
    	// A negative length is rejected before any allocation, since it can only come from a
    	// corrupt or misread stream.
    	int length = stream.read_long();
    	if (length < 0) {
    	    throw new MARSHAL("Invalid sequence length: " + length);
    	}
    	if (length != 0) {
    	    org.omg.CORBA.AnySeqHolder holder = new org.omg.CORBA.AnySeqHolder();
    	    // The first allocation is capped at READ_CHUNK, so a large claimed length costs memory
    	    // only as elements actually arrive.
    	    holder.value = new Any[Math.min(length, READ_CHUNK)];
    	    int offset = 0;
    	    while (offset < length) {
    	        // Growth happens only once the filled part reaches the current capacity, so every
    	        // pass fills whatever capacity is left.
    	        if (offset == holder.value.length) {
    	            // The capacity doubles from the current offset and is clamped to length. For
    	            // example, length 3000 grows 1024, then 2048, then 3000.
    	            Any[] larger = new Any[(int) Math.min((long) length, 2L * offset)];
    	            System.arraycopy(holder.value, 0, larger, 0, offset);
    	            holder.value = larger;
    	        }
    	        // Each pass reads exactly the unfilled tail of the current array, so offset lands
    	        // on length with no overshoot.
    	        int count = holder.value.length - offset;
    	        ((CDRInputStream)stream).read_any_array(holder, offset, count);
    	        offset += count;
    	    }
    	    // The array's length always equals the sequence length here, because the last growth
    	    // step is clamped to length.
    	    return holder.value;
    	} else {
    	    // Every empty sequence returns the same shared instance, so callers must not rely on
    	    // getting a distinct array.
    	    return EMPTY_LIST;
    	}
    }

    /**
     * Write an <code>Any</code> sequence to a stream.
     *
     * @param stream the stream to write the sequence to.
     * @param value the sequence to write.
     * @exception BAD_PARAM if the sequence is <code>null</code>.
     */
    public static void write(OutputStream stream, Any[] value) {
        // Null is rejected because there is no length to write for it.
        if (value == null) {
            throw new BAD_PARAM("Null parameter");
        }
        // The length prefix goes first, matching the read_long that read expects before any
        // elements.
        stream.write_long(value.length);
        ((CDROutputStream)stream).write_any_array(value, 0, value.length);
    }

    /**
     * Insert an <code>Any</code> sequence into an <code>Any</code>.
     *
     * @param any the <code>Any</code> to set the sequence in.
     * @param value the sequence to set.
     */
    public static void insert(Any any, Any[] value) {
        // The type code is set before the streamable is inserted, so the Any carries the alias
        // type for this sequence.
        any.type(type());
        any.insert_Streamable(new AnySeqHolder(value));
    }

    /**
     * Extract an <code>Any</code> sequence from an <code>Any</code>.
     *
     * @param any the <code>Any</code> to extract the sequence from.
     * @return the extracted sequence.
     */
    public static Any[] extract(Any any) {
        // The contents are re-read from the Any's own stream, so each call yields a new array.
        // Empty contents give EMPTY_LIST.
        return read(any.create_input_stream());
    }

    /**
     * Return the type code for the <code>Any</code> sequence.
     *
     * @return the type code.
     */
    public static TypeCode type() {
		// Double-checked lazy initialisation: the type code is built at most once under the lock,
		// but _type is not volatile.
		if (_type == null) {
 		    Class class$this =
			(typeCodeClass == null
				? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
				: typeCodeClass);
			// The lock is on the TypeCode class object, which is shared by every helper here, so
			// their type() calls serialise with one another.
			synchronized (class$this) {
				if (_type == null) {
				    // The alias wraps an unbounded sequence (bound 0) of tk_any.
				    TypeCode element = _orb().create_sequence_tc(0, _orb().get_primitive_tc(TCKind.tk_any));
				    _type = _orb().create_alias_tc(id(), "AnySeq", element);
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
        return "IDL:omg.org/DynamicAny/AnySeq:1.0";
    }

    /**
     * Used by the helpers to load the classes type codes.
     * @param name  java class name.
     */
    static Class classForName(String name) {
		try {
	    	return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class is turned into an Error, so callers need not handle a checked
            // exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }



 }
