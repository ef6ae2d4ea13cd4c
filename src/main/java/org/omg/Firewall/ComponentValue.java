package org.omg.Firewall;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.StreamableValue;

/**
 * Valuetype state of the firewall component (TAG_FIREWALL_TRANS): the list of mechanisms a client
 * can use to reach the object through the firewall, in order of preference.
 */
public abstract class ComponentValue
    implements  StreamableValue,
        com.mivotro.vbroker.IOP.ComponentValue
{
    /**
     * May be null in Java. toString prints it as null, and _write hands it to the list helper
     * unchanged.
     */
    public MechanismValue[] mechanisms;

    public String toString() {
        StringBuffer buf = new StringBuffer("valuetype org.omg.Firewall.ComponentValue {");
        buf.append("\n");
        buf.append("org.omg.Firewall.MechanismValue[] mechanisms=");
        buf.append("{");
        // A null array prints as {null} and an empty one as {}, so the two can be told apart in
        // the output.
        if (mechanisms == null) {
            buf.append((Object)mechanisms);
        } else {
            for (int i = 0; i < mechanisms.length; i++) {
                buf.append((Object)mechanisms[i]);
                if (i < mechanisms.length - 1)
                    buf.append(",");
            }
        }
        buf.append("}");
        buf.append("\n");
        buf.append("}");
        return buf.toString();
    }

    public TypeCode _type() {
        return ComponentValueHelper.type();
    }

    public void _read(InputStream in) {
        // _read replaces the whole array rather than filling the existing one.
        mechanisms = MechanismValueListHelper.read(in);
    }

    public void _write(OutputStream out) {
        MechanismValueListHelper.write(out, mechanisms);
    }

    /**
     * Lists only this type's own repository id.
     */
    private static String[] _truncatable_ids = {
        "IDL:org.omg/Firewall/ComponentValue:1.0",
    };

    /**
     * Returns the shared static array, not a copy.
     */
    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }
}
