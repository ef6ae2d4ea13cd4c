/*
 * Abstract HIOP valuetype base that carries a port, a path and a reserved int, with field-wise
 * toString and equals and the streamable value hooks. _read and _write handle the three fields in
 * the same order: port as long, path as string, reserved as ulong. Any change must be made to
 * both.
 */
package com.mivotro.vbroker.HIOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.StreamableValue;

public abstract class ComponentValue
    implements  StreamableValue,
        com.mivotro.vbroker.IOP.ComponentValue
{
    public int port;
    public String path;
    public int reserved;

    public String toString() {
        StringBuffer buf = new StringBuffer("valuetype com.mivotro.vbroker.HIOP.ComponentValue {");
        buf.append("\n");
        buf.append("int port=");
        buf.append(port);
        buf.append(",\n");
        buf.append("java.lang.String path=");
        // A non-null path prints in double quotes, and a null one as the word null.
        buf.append(path!=null?new StringBuffer().append('"').append(path).append('"').toString():null);
        buf.append(",\n");
        buf.append("int reserved=");
        buf.append(reserved);
        buf.append("\n");
        buf.append("}");
        return buf.toString();
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if(obj instanceof ComponentValue) {
            ComponentValue that = (ComponentValue)obj;
            boolean result = true;
            result = port == that.port;
            if (result) {
                // Paths are equal when both are null or both are equal strings. Each later field
                // is checked only while the earlier ones match.
                result = (path == that.path ||
                          (path != null &&
                           that.path != null &&
                           path.equals(that.path)));
                if (result) {
                    result = reserved == that.reserved;
                }
            }
            return result;
        } else {
            return false;
        }
    }

    public TypeCode _type() {
        return ComponentValueHelper.type();
    }

    public void _read(InputStream in) {
        port = in.read_long();
        path = in.read_string();
        reserved = in.read_ulong();
    }

    public void _write(OutputStream out) {
        out.write_long(port);
        out.write_string(path);
        out.write_ulong(reserved);
    }

    /**
     * The single repository id offered for truncation of this valuetype.
     */
    private static String[] _truncatable_ids = {
        "IDL:mivotro.com/HIOP/ComponentValue:1.0",
    };

    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }
}
