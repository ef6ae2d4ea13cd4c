package com.mivotro.vbroker.ds;

/**
 * A string as a resource: names, repository ids and host names in the agent's tables.
 */
public class DSString extends DSResource {
    private String _string;

    public DSString() {
    }

    public DSString(String s) {
        _string = s;
    }

    public String string() {
        return _string;
    }

    public void read(IStream in) {
        _string = in.read_String();
    }

    public void write(OStream out) {
        out.write_String(_string);
    }

    public boolean equals(Object o) {
        if (!(o instanceof DSString)) {
            return false;
        }
        String s = ((DSString) o)._string;
        // Two null strings count as equal, and hashCode gives 0 for null to match, so empty
        // instances can be used as keys.
        return _string == null ? s == null : _string.equals(s);
    }

    public int hashCode() {
        return _string == null ? 0 : _string.hashCode();
    }

    public String toString() {
        return _string;
    }
}
