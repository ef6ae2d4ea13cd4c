/*
 * Holds the four public fields of the locator profile valuetype and marshals them in a fixed order
 * through _read and _write. Its toString and equals each keep a map keyed by the current thread.
 * An entry is put before the fields are visited and removed afterwards, so a re-entrant call from
 * the same thread stops instead of recursing. Each map is created lazily with double-checked
 * locking on this.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.IOP.ProfileValue;

import java.util.Hashtable;

import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.StreamableValue;

public abstract class LocatorProfileBodyValue
    implements StreamableValue, ProfileValue
{

    public LocatorProfileBodyValue () {
    }

    public boolean byPOA;
    public String name;
    public String host;
    public byte[] oid;

    private transient Hashtable _printMap = null;


    public String toString() {
        StringBuffer sb = new StringBuffer("valuetype com.mivotro.vbroker.orb.LocatorProfileBodyValue {");

        Thread t = Thread.currentThread();
        boolean first = false;
        // The thread that creates the map skips the lookup, since a fresh map cannot hold its
        // entry yet.
        if (this._printMap == null) {
            synchronized (this) {
                if (this._printMap == null) {
                    first = true;
                    this._printMap = new Hashtable();
                }
            }
        }
        if (!first) {
            // A re-entrant call from the same thread prints "...}" in place of the fields.
            if (this._printMap.get(t) != null) {
                sb.append("...}");
                return sb.toString();
            }
        }
        this._printMap.put(t, this);

        sb.append("\n");
        sb.append("");
        sb.append (this.byPOA);
        sb.append(",\n");
        sb.append("java.lang.String name=");
        sb.append (this.name != null ? "\"" + this.name + '\"' : null);
        sb.append(",\n");
        sb.append("java.lang.String host=");
        sb.append (this.host != null ? "\"" + this.host + '\"' : null);
        sb.append(",\n");
        sb.append("");
        sb.append("{");
        // A null oid prints as null inside the braces; otherwise the bytes appear as signed
        // decimals separated by commas, for example {1,-2}.
        if (this.oid == null) {
            sb.append(this.oid);
        } else {
            for (int _idx = 0; _idx < this.oid.length; _idx++) {
                sb.append(this.oid[_idx]);
                if (_idx < this.oid.length-1) {
                    sb.append(",");
                }
            }
        }
        sb.append("}");
        sb.append("\n");
        this._printMap.remove(t);

        sb.append("}");

        return sb.toString();
    }

    private transient Hashtable _cmpMap = null;

    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }

        Thread t = Thread.currentThread();
        boolean first = false;
        if (this._cmpMap == null) {
            synchronized (this) {
                if (this._cmpMap == null) {
                    first = true;
                    this._cmpMap = new Hashtable();
                }
            }
        }
        if (!first) {
            // During a re-entrant comparison, the result is only whether the argument is the very
            // object already being compared.
            Object prev = this._cmpMap.get(t);
            if (prev != null) {
                return o == prev;
            }
        }

        // The type check comes before the put, so a rejected argument leaves no entry in the map.
        if (!(o instanceof LocatorProfileBodyValue)) {
            return false;
        }
        this._cmpMap.put(t, o);
        LocatorProfileBodyValue sv = (LocatorProfileBodyValue)o;

        boolean _eq;
        _eq = (this.byPOA == sv.byPOA);

        _eq = _eq &&
            (this.name == sv.name || this.name != null && sv.name != null && this.name.equals(sv.name));

        _eq = _eq &&
            (this.host == sv.host || this.host != null && sv.host != null && this.host.equals(sv.host));

        // oid is null for profiles not created by a POA
        _eq = _eq && (this.oid == sv.oid
                      || this.oid != null && sv.oid != null && this.oid.length == sv.oid.length);

        // Both lengths were already found equal, so sv.oid has every index this loop reads. The
        // loop stops at the first byte that differs.
        for (int _i1 = 0; _eq && this.oid != null && _i1 < this.oid.length; _i1++) {
            _eq = _eq && (this.oid[_i1] == sv.oid[_i1]);
        }

        this._cmpMap.remove(t);
        return _eq;

    }

    public TypeCode _type() {
        return LocatorProfileBodyValueHelper.type();
    }


    /**
     * Fields are read in the order _write writes them and the helper's type code lists them:
     * byPOA, name, host, oid.
     */
    public void _read(InputStream is) {
        byPOA = is.read_boolean();
        name = is.read_string();
        host = is.read_string();
        oid = OctetSequenceHelper.read(is);
    }
    public void _write(OutputStream out) {
        out.write_boolean(byPOA);
        out.write_string(name);
        out.write_string(host);
        OctetSequenceHelper.write(out, oid);
    }

    /**
     * Lists only this type's own repository id, the same string the helper's id returns.
     */
    private static String[] _truncatable_ids = {
        "IDL:VCORBA/LocatorProfileBodyValue:1.0"
    };

    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }
} // class
