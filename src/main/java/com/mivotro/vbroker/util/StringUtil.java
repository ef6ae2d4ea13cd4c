package com.mivotro.vbroker.util;

import java.util.HashSet;

/**
 * Name mangling for generated Java class names.
 */
public class StringUtil {

    /**
     * Java keywords and literals; an IDL name equal to one of them is prefixed with '_' in Java.
     */
    private static final HashSet _javaKeywords = new HashSet();

    static {
        // The literals true, false and null are not keywords, but they cannot be Java identifiers
        // either, so they are escaped too.
        String[] words = {
            "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class",
            "const", "continue", "default", "do", "double", "else", "enum", "extends", "final",
            "finally", "float", "for", "goto", "if", "implements", "import", "instanceof", "int",
            "interface", "long", "native", "new", "package", "private", "protected", "public",
            "return", "short", "static", "strictfp", "super", "switch", "synchronized", "this",
            "throw", "throws", "transient", "try", "void", "volatile", "while",
            "true", "false", "null"
        };
        for (int i = 0; i < words.length; i++)
            _javaKeywords.add(words[i]);
    }

    private StringUtil() {
    }

    /**
     * Returns name with '_' in front when it is a Java keyword, otherwise name itself. For
     * example "class" gives "_class" and "Foo" gives "Foo".
     */
    public static String mangle(String name) {
        // The match is case sensitive, so "Class" stays as it is. A null name comes back as null.
        return _javaKeywords.contains(name) ? "_" + name : name;
    }
}
