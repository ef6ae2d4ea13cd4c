package com.mivotro.vbroker.compiler.util;

import java.util.Vector;

/**
 * A scoped IDL name such as A::B::C; absolute when written with a leading "::".
 */
public final class QName {

    public final boolean _absolute;
    public final String[] _parts;

    private QName(boolean absolute, String[] parts) {
        _absolute = absolute;
        _parts = parts;
    }

    public static QName make(String name) {
        boolean absolute = name.startsWith("::");
        Vector parts = new Vector();
        // Each part is trimmed and empty parts are kept, e.g. "::A:: B" gives absolute true with
        // parts "A" and "B", and "A::::B" gives "A", "", "B".
        int start = absolute ? 2 : 0;
        while (true) {
            int end = name.indexOf("::", start);
            parts.addElement(name.substring(start, end < 0 ? name.length() : end).trim());
            if (end < 0)
                break;
            start = end + 2;
        }
        String[] p = new String[parts.size()];
        parts.copyInto(p);
        return new QName(absolute, p);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer(_absolute ? "::" : "");
        for (int i = 0; i < _parts.length; i++)
            sb.append(i > 0 ? "::" : "").append(_parts[i]);
        return sb.toString();
    }
}
