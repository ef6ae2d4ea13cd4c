package com.mivotro.vbroker.util;

/**
 * Character classes of ISO Latin-1 for IDL names. A character at or past the end of a table is
 * outside ISO Latin-1 and is escaped by the name manglers.
 */
public class LexicalTables {

    /** IDL alphabetic: A-Z, a-z, the underscore and the ISO Latin-1 letters. */
    public static final byte ALPHA = 1;
    /** IDL digit: 0-9. */
    public static final byte DIGIT = 2;
    /** White space: space, tab, newline, vertical tab, form feed and carriage return. */
    public static final byte SPACE = 3;
    /** Any other character (punctuation, controls); also the class callers assume past the table. */
    public static final byte OTHER = 4;

    /**
     * The class of each character 0x00-0xFF.
     */
    public static final byte[] IDLCharClass = new byte[256];

    static {
        // Every slot starts as OTHER, so only the classes set below need listing, and any byte not
        // named here stays OTHER.
        java.util.Arrays.fill(IDLCharClass, OTHER);
        for (int c = 'A'; c <= 'Z'; c++)
            IDLCharClass[c] = ALPHA;
        for (int c = 'a'; c <= 'z'; c++)
            IDLCharClass[c] = ALPHA;
        // The underscore counts as alphabetic, so a name may start with it just as with a letter.
        IDLCharClass['_'] = ALPHA;
        for (int c = '0'; c <= '9'; c++)
            IDLCharClass[c] = DIGIT;
        // ISO Latin-1 letters, without the multiplication (0xD7) and division (0xF7) signs.
        for (int c = 0xC0; c <= 0xFF; c++)
            if (c != 0xD7 && c != 0xF7)
                IDLCharClass[c] = ALPHA;
        IDLCharClass[' '] = SPACE;
        IDLCharClass['\t'] = SPACE;
        IDLCharClass['\n'] = SPACE;
        // Java has no escape for the vertical tab, so its code is used.
        IDLCharClass[0x0B] = SPACE;
        IDLCharClass['\f'] = SPACE;
        IDLCharClass['\r'] = SPACE;
    }

    private LexicalTables() {
    }
}
