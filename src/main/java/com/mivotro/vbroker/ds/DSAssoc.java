package com.mivotro.vbroker.ds;

/**
 * A key and its value, as a DSDictionary holds them.
 */
public class DSAssoc extends DSResource {
    private DSResource _key;
    private DSResource _value;

    public DSAssoc() {
    }

    public DSAssoc(DSResource key, DSResource value) {
        _key = key;
        _value = value;
    }

    public DSResource key() {
        return _key;
    }

    public DSResource value() {
        return _value;
    }

    /**
     * Lets DSDictionary replace a value in place, keeping the pair at its position.
     */
    public void value(DSResource value) {
        _value = value;
    }

    /**
     * Key then value, as write puts them.
     */
    public void read(IStream in) {
        _key = in.read_Resource();
        _value = in.read_Resource();
    }

    public void write(OStream out) {
        out.write_Resource(_key);
        out.write_Resource(_value);
    }

    public String toString() {
        return _key + "=" + _value;
    }
}
