/*
 * Holds a named set of string-keyed property values linked to an optional parent context, and
 * answers lookups by walking from this context up through its parents. Values live in a Hashtable
 * keyed by name; a name ending in the star character acts as a prefix pattern for lookup and
 * deletion, while stored names may not contain it at all. The stream constructor and write are a
 * pair: write gathers the values matching each requested name and sends a count followed by
 * name/value string pairs, and the stream constructor reads that layout back, with both sides
 * doubling or halving the count when capability 8 is enabled on the stream.
 */
package com.mivotro.vbroker.orb;

import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ContextImpl extends Context {

    /**
     * Root context: the name keeps its field default and the parent stays null, so get_values
     * stops climbing here.
     */
    ContextImpl(org.omg.CORBA.ORB orb) {
        _orb = orb;
    }

    /**
     * Used by create_child; the child links to its parent, but the parent keeps no list of its
     * children.
     */
    ContextImpl(org.omg.CORBA.ORB orb, Context parent, String name) {
        _orb = orb;
        _parent = parent;
        _name = name;
    }

    // Internal use for stream marshaling
    ContextImpl(org.omg.CORBA.ORB orb, InputStream in) {
        _orb = orb;

        // Read the number of values
        int nValues = in.read_long();
        // The cast requires this ORB's CDRInputStream; any other InputStream type fails here with
        // ClassCastException.
        _inputStreamConfig = ((CDRInputStream) in).streamConfig();

        // With capability 8 the peer sends the count doubled
        if (_inputStreamConfig.getCapabilities().isEnabled(8)) {
            // For example, a count of 6 read with capability 8 enabled yields 3 name/value pairs,
            // which matches write sending 2 * count.
            nValues /= 2;
        }

        // Read the values
        for (int i = 0; i < nValues; i++) {
            String name = in.read_string();
            String value = in.read_string();
            // Each value arrives as a plain string and is wrapped in a new string Any, so values
            // read back always pass write's string-only check.
            Any any = _orb.create_any();
            any.insert_string(value);
            // Going through set_one_value applies the null and star checks to incoming names; a
            // repeated name replaces the earlier value.
            set_one_value(name, any);
        }
    }

    public String context_name() {
        return _name;
    }

    public Context parent() {
        return _parent;
    }

    public Context create_child(String child_ctx_name) {
        if (child_ctx_name == null)
            throw new BAD_PARAM();
        // The new context is not stored in this one; only its parent link points back here.
        return new ContextImpl(_orb, this, child_ctx_name);
    }

    public void set_one_value(String propname, Any propvalue) {
        if (propname == null)
            throw new BAD_PARAM();
        // Star is reserved as the trailing wildcard in lookups and deletions, so it may not appear
        // anywhere in a stored name.
        if (propname.indexOf(STAR) != -1)
            throw new BAD_PARAM("Property names may not contain the character: " + STAR);
        // Hashtable put replaces any existing value with the same name, and a null Any makes it
        // throw NullPointerException.
        _values.put(propname, propvalue);
    }

    public void set_values(NVList values) {
        if (values == null)
            throw new BAD_PARAM();
        try {
            // Items are applied in list order, so a later item with a repeated name overwrites an
            // earlier one; a Bounds from item within count is not expected and is rethrown as
            // INTERNAL.
            int nItems = values.count();

            for (int i = 0; i < nItems; i++) {
                NamedValue item = values.item(i);
                set_one_value(item.name(), item.value());
            }
        } catch (Bounds ex) {
            throw new INTERNAL(ex.toString());
        }
    }

    public void delete_values(String propname) {
        // A lone star is rejected, so everything cannot be deleted at once; a pattern that matches
        // nothing succeeds silently, while an exact name that is absent raises BAD_PARAM.
        if ((propname == null) || (propname.equals(STAR)))
            throw new BAD_PARAM();
        if (propname.endsWith(STAR)) // Remove all matching values
        {
            // For example, "app.*" becomes the prefix "app.", which matches "app.user" but not
            // "apps"; only this context's own values are removed, never a parent's.
            String searchName = propname.substring(0, propname.length() - 1);
            Enumeration keys = _values.keys();
            while (keys.hasMoreElements()) {
                String name = (String) keys.nextElement();
                if (name.startsWith(searchName)) {
                    _values.remove(name);
                }
            }
        } else // Remove a named value
        {
            if (!_values.containsKey(propname))
                throw new BAD_PARAM();
            _values.remove(propname);
        }
    }

    public NVList get_values(String start_scope, int op_flags, String propname) {
        if ((propname == null) || (propname.equals("")))
            throw new BAD_PARAM();
        NVList nvlist = _orb.create_list(0);
        // The search starts here when no scope is named or the scope equals this context's name;
        // otherwise this level is skipped and the request is passed up unchanged.
        boolean searchMe = (start_scope == null) || start_scope.equals(_name);
        if (searchMe) {
            // Clearing start_scope makes every parent search its own values too, and prevents the
            // not-found error at the root.
            start_scope = null; // The start_scope has been reached

            if (propname.endsWith(STAR)) {
                String searchName = propname.substring(0, propname.length() - 1);
                Enumeration keys = _values.keys();
                while (keys.hasMoreElements()) {
                    String name = (String) keys.nextElement();
                    if (name.startsWith(searchName)) {
                        Any any = (Any) _values.get(name);
                        nvlist.add_value(name, any, 0);
                    }
                }
            } else {
                Any any = (Any) _values.get(propname);
                if (any != null) {
                    nvlist.add_value(propname, any, 0);
                }
            }
            // 15 is CTX_RESTRICT_SCOPE
            if (op_flags == 15) {
                return nvlist; // Ignore all but current scope
            }
        }
        // Reaching the root with start_scope still set means no context on the chain had that
        // name.
        if (_parent == null) {
            if (start_scope != null) {
                throw new BAD_PARAM("The start_scope \"" + start_scope + "\" was not found");
            }
            return nvlist;
        }
        // Parent results are appended after this context's own, so a name set at several levels
        // appears once per level, nearest first.
        NVList vals = _parent.get_values(start_scope, op_flags, propname);
        // Add all values
        try {
            for (int i = 0; i < vals.count(); i++) {
                NamedValue nv = vals.item(i);
                nvlist.add_value(nv.name(), nv.value(), 0);
            }
        } catch (Bounds ex) {
            throw new INTERNAL(ex.toString());
        }
        return nvlist;
    }

    public void write(OutputStream out, ContextList propnames) {
        try {
            NVList nvlist = _orb.create_list(0);
            for (int i = 0; i < propnames.count(); i++) {
                // Each requested name, possibly a star pattern, is looked up through the whole
                // parent chain with no scope limit; overlapping patterns all add their matches, so
                // one value can be sent more than once.
                NVList vals = get_values(null, 0, propnames.item(i));
                for (int j = 0; j < vals.count(); j++) {
                    NamedValue nv = vals.item(j);
                    nvlist.add_value(nv.name(), nv.value(), 0);
                }
            }
            // The count written must agree with the stream constructor: with capability 8 enabled,
            // 3 values are announced as 6.
            _outputStreamConfig = ((CDROutputStream) out).streamConfig();
            if (!_outputStreamConfig.getCapabilities().isEnabled(8)) {
                // Write the number of items
                out.write_long(nvlist.count());
            } else {
                // Write the number of items
                out.write_long(2 * nvlist.count());
            }

            for (int i = 0; i < nvlist.count(); i++) {
                NamedValue nv = nvlist.item(i);
                out.write_string(nv.name());
                Any any = nv.value();
                // A non-string value aborts the write partway, after the count and any earlier
                // pairs are already on the stream.
                if (any.type().kind() != TCKind.tk_string) {
                    throw new BAD_PARAM("Can only pass string values in contexts: " + any.type());
                }
                out.write_string(any.extract_string());
            }
        } catch (Bounds ex) {
            throw new INTERNAL(ex.toString());
        }
    }

    public String toString() {
        String s = "org.omg.CORBA.Context" + "[name=" + _name + ",values=[";
        for (Enumeration keys = _values.keys(); keys.hasMoreElements(); ) {
            String name = (String) keys.nextElement();
            s = s + "(\"" + name + "\"=" + _values.get(name) + ")";
        }
        // Appending the parent's own toString nests every ancestor, up to the root, into the
        // output.
        s = s + "]" + ",parent=" + _parent + "]";
        return s;
    }

    private static final String STAR = "*"; // Indicates that all matches are OK

    private org.omg.CORBA.ORB _orb;
    /**
     * Root contexts keep this default; children take their name from create_child.
     */
    private String _name = "";
    private org.omg.CORBA.Context _parent;
    /**
     * Maps property name to Any; every lookup and change of this context goes through it, relying
     * only on Hashtable's per-call locking.
     */
    private Hashtable _values = new Hashtable();

    /**
     * Set only by the stream constructor and consulted only for the capability check.
     */
    private StreamConfig _inputStreamConfig;

    /**
     * Overwritten on each write call with the target stream's configuration.
     */
    private StreamConfig _outputStreamConfig;
}
