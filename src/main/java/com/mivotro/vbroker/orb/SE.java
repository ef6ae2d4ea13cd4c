package com.mivotro.vbroker.orb;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals system exceptions as GIOP does: repository id, minor code, completion status. The
 * standard system exceptions are known by repository id and Java class name.
 */
public class SE {
    /**
     * Each name yields both the class org.omg.CORBA.<name> and the id
     * IDL:omg.org/CORBA/<name>:1.0.
     */
    private static final String[] NAMES = {
        "UNKNOWN", "BAD_PARAM", "NO_MEMORY", "IMP_LIMIT", "COMM_FAILURE", "INV_OBJREF",
        "NO_PERMISSION", "INTERNAL", "MARSHAL", "INITIALIZE", "NO_IMPLEMENT", "BAD_TYPECODE",
        "BAD_OPERATION", "NO_RESOURCES", "NO_RESPONSE", "PERSIST_STORE", "BAD_INV_ORDER",
        "TRANSIENT", "FREE_MEM", "INV_IDENT", "INV_FLAG", "INTF_REPOS", "BAD_CONTEXT",
        "OBJ_ADAPTER", "DATA_CONVERSION", "OBJECT_NOT_EXIST", "TRANSACTION_REQUIRED",
        "TRANSACTION_ROLLEDBACK", "INVALID_TRANSACTION", "INV_POLICY", "CODESET_INCOMPATIBLE",
        "REBIND", "TIMEOUT", "TRANSACTION_UNAVAILABLE", "TRANSACTION_MODE", "BAD_QOS",
        "INVALID_ACTIVITY", "ACTIVITY_COMPLETED", "ACTIVITY_REQUIRED"
    };

    /**
     * Repository id to Java class name, and back.
     */
    protected static final Hashtable _idToJavaName = new Hashtable();
    protected static final Hashtable _javaNameToId = new Hashtable();

    private static final Class[] CTOR_PARAMS = { String.class, int.class, CompletionStatus.class };

    static {
        for (int i = 0; i < NAMES.length; i++) {
            String javaName = "org.omg.CORBA." + NAMES[i];
            // For example, TRANSIENT maps to org.omg.CORBA.TRANSIENT and
            // IDL:omg.org/CORBA/TRANSIENT:1.0.
            String id = "IDL:omg.org/CORBA/" + NAMES[i] + ":1.0";
            _idToJavaName.put(id, javaName);
            _javaNameToId.put(javaName, id);
        }
    }

    protected SE() {
    }

    /**
     * The repository id of the nearest standard exception class; null when there is none.
     */
    public static String id(SystemException ex) {
        // Walks up the superclasses, so a subclass of a standard exception is marshalled under the
        // standard id.
        for (Class c = ex.getClass(); c != null; c = c.getSuperclass()) {
            String id = (String) _javaNameToId.get(c.getName());
            if (id != null)
                return id;
        }
        return null;
    }

    public static void write(OutputStream out, SystemException ex) {
        String id = id(ex);
        // An exception with no standard ancestor goes out as UNKNOWN but keeps its own minor code
        // and completion status.
        out.write_string(id != null ? id : id(new UNKNOWN()));
        // The minor code is written as an unsigned long. Values at or above 2^31 travel as
        // negative Java ints.
        out.write_ulong(ex.minor);
        out.write_ulong(ex.completed.value());
    }

    /**
     * An id of no system exception known here gives UNKNOWN with the same minor code and
     * completion status.
     */
    public static SystemException read(InputStream in) {
        String id = in.read_string();
        int minor = in.read_ulong();
        // A completion status outside 0..2 makes from_int throw rather than fall back to UNKNOWN.
        CompletionStatus completed = CompletionStatus.from_int(in.read_ulong());
        String javaName = (String) _idToJavaName.get(id);
        if (javaName != null) {
            try {
                // Each standard exception class has a (String, int, CompletionStatus) constructor,
                // and this call relies on it.
                Constructor ctor = Class.forName(javaName).getConstructor(CTOR_PARAMS);
                // The message is empty, so the received id is not kept in the result.
                return (SystemException) ctor.newInstance(new Object[] { "", Integer.valueOf(minor), completed });
            } catch (Exception ex) {
            }
        }
        // The received id becomes the message, so the caller can still see which exception was
        // sent.
        return new UNKNOWN(id, minor, completed);
    }
}
