package com.mivotro.vbroker.util;

import java.util.List;
import java.util.StringTokenizer;

/**
 * String helpers shared by the ORB and its services.
 */
public class StringFunctions {

    private StringFunctions() {
    }

    /**
     * Splits s at any of the delimiter characters, trimming each part and skipping empty ones. A
     * null s gives null. For example ("a, b,,c", ",") gives {"a", "b", "c"}.
     */
    public static String[] toStringArray(String s, String delimiters) {
        if (s == null)
            return null;
        List parts = new java.util.ArrayList();
        split(parts, s, delimiters);
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    /**
     * Adds the trimmed, non-empty parts of s to list, in order; a null s adds nothing.
     */
    public static void split(List list, String s, String delimiters) {
        if (s == null)
            return;
        // Each delimiter character splits on its own, and the tokenizer never yields an empty
        // token. The check below drops parts that held only blanks.
        StringTokenizer st = new StringTokenizer(s, delimiters);
        while (st.hasMoreTokens()) {
            String part = st.nextToken().trim();
            if (part.length() > 0)
                list.add(part);
        }
    }

    /**
     * Joins the elements with the separator between them; null gives "". For example
     * ({"a", "b"}, "::") gives "a::b".
     */
    public static String ArrayToString(String[] array, String separator) {
        if (array == null)
            return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            if (i > 0)
                sb.append(separator);
            // A null element appears as "null".
            sb.append(array[i]);
        }
        return sb.toString();
    }

    /**
     * True when both arrays are null, or have the same strings in the same order.
     */
    public static boolean isEqual(String[] a, String[] b) {
        if (a == b)
            return true;
        if (a == null || b == null || a.length != b.length)
            return false;
        for (int i = 0; i < a.length; i++) {
            // A null element equals only a null element at the same place.
            if (a[i] == null ? b[i] != null : !a[i].equals(b[i]))
                return false;
        }
        return true;
    }

    public static boolean isHex(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    /**
     * The value of a hex digit; for example 'b' gives 11. Call it only where isHex(c) holds.
     */
    public static int toInt(char c) {
        // Gives -1 for a character that is not a base-16 digit.
        return Character.digit(c, 16);
    }

    /**
     * Replaces every occurrence of from in s by to. For example ("a$b$c", "$", "__") gives
     * "a__b__c".
     */
    public static String replaceString(String s, String from, String to) {
        // An empty from would match at every index, so s comes back unchanged.
        if (s == null || from == null || from.length() == 0)
            return s;
        int found = s.indexOf(from);
        if (found < 0)
            return s;
        StringBuffer sb = new StringBuffer(s.length() + 16);
        int cursor = 0;
        while (found >= 0) {
            sb.append(s.substring(cursor, found)).append(to);
            // The search goes on after the replaced match, so text in to is never replaced and
            // overlapping matches count once: ("aaa", "aa", "b") gives "ba".
            cursor = found + from.length();
            found = s.indexOf(from, cursor);
        }
        return sb.append(s.substring(cursor)).toString();
    }

    /**
     * Keeps the printable ISO Latin-1 characters (0x20-0x7E and 0xA0-0xFF) and writes every other
     * one as '\' and three octal digits (a character past 0xFF as '\', 'u' and four hex digits), so
     * a binary object id becomes a name that can be registered and printed. With escapeBackslash
     * a '\' itself becomes two, which keeps the result unambiguous. For example the character 1
     * is written as the four characters \001.
     */
    public static String ISOLatin1StringToPrintable(String s, boolean escapeBackslash) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Without escapeBackslash a '\' lies in the printable range and is kept as one
            // character.
            if (c == '\\' && escapeBackslash)
                sb.append("\\\\");
            else if ((c >= 0x20 && c <= 0x7E) || (c >= 0xA0 && c <= 0xFF))
                sb.append(c);
            else if (c > 0xFF) {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++)
                    sb.append('0');
                sb.append(hex);
            }
            else {
                int v = c;
                sb.append('\\');
                // Three octal digits cover 0 to 0xFF; for example 0x7F gives \177.
                sb.append((char) ('0' + ((v >> 6) & 7)));
                sb.append((char) ('0' + ((v >> 3) & 7)));
                sb.append((char) ('0' + (v & 7)));
            }
        }
        return sb.toString();
    }
}
