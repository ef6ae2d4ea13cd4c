package com.mivotro.vbroker.util;

/**
 * An unsynchronized StringBuffer for strings built in one thread.
 */
public final class SimpleStringBuffer {

    private char[] _value;
    private int _count = 0;

    public SimpleStringBuffer() {
        this(16);
    }

    public SimpleStringBuffer(int capacity) {
        // A capacity of zero or less falls back to 16.
        _value = new char[capacity > 0 ? capacity : 16];
    }

    public SimpleStringBuffer(String s) {
        // s must not be null here, unlike in append, which writes "null".
        this(s.length() + 16);
        append(s);
    }

    private final void ensureCapacity(int needed) {
        if (needed > _value.length) {
            // The array grows to at least double plus two, so a 16-char buffer needing 17 becomes
            // 34. Only the used part is copied.
            char[] bigger = new char[Math.max(needed, _value.length * 2 + 2)];
            System.arraycopy(_value, 0, bigger, 0, _count);
            _value = bigger;
        }
    }

    public SimpleStringBuffer append(String s) {
        if (s == null)
            s = "null";
        int len = s.length();
        ensureCapacity(_count + len);
        s.getChars(0, len, _value, _count);
        _count += len;
        return this;
    }

    public SimpleStringBuffer append(Object o) {
        return append(String.valueOf(o));
    }

    public SimpleStringBuffer append(char c) {
        ensureCapacity(_count + 1);
        _value[_count++] = c;
        return this;
    }

    /**
     * Appends c count times; a count below 1 appends nothing. For example ('0', 3) appends "000".
     */
    public SimpleStringBuffer append(char c, int count) {
        if (count > 0) {
            ensureCapacity(_count + count);
            for (int i = 0; i < count; i++)
                _value[_count++] = c;
        }
        return this;
    }

    public String toString() {
        return new String(_value, 0, _count);
    }
}
