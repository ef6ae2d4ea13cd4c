/*
 * Models a named integer constant that belongs to a value set, a Class that identifies its family
 * and defaults to the instance's runtime class. Equality and hashing rest on the value plus the
 * value set, while ordering and toString use the text. The static list method finds all members by
 * reflectively calling a public static no-argument elements method on the value-set class, and
 * every query method scans that array in order and returns the first match.
 */
package com.mivotro.j2se.util;

import java.io.Serializable;

public class Enum implements Comparable, Serializable, IEnum {

    public static final String LIST_METHOD_NAME = "elements";

    protected int m_value;          // Enum value
    protected String m_text;        // Enum text

    // ValueSet uniquely identifies the subclass and
    // decouples the Enum concept from the Class usage.
    protected Class m_set;


    public Enum (Class valueSet, int value, String text) {
        m_value = value;
        m_text = text;
        m_set = valueSet;
    }

    /**
     * Leaves m_set null, so getValueSet later falls back to the runtime class.
     */
    public Enum (int value, String text) {
        m_value = value;
        m_text = text;
    }

    /**
     * Fills m_set lazily on first call, so later calls return the same class.
     */
    public Class getValueSet () {
        if (m_set == null)
            m_set = getClass ();
        return m_set;
    }

    public boolean equals (Object obj) {
        if (obj == null)
            return false;
        // Runtime classes must match exactly, so an instance of a subclass never equals an
        // instance of its parent class, even with the same value and value set.
        if ( ! getClass ().equals (obj.getClass ()))
            return false;
        return getValue () == ((Enum) obj).getValue () &&
               getValueSet ().equals (((Enum) obj).getValueSet ());
    }

    /**
     * Uses the same two fields as equals, so equal enums hash alike; value 5 in a set whose class
     * hashes to 8 gives 5 ^ 8 = 13.
     */
    public int hashCode() {
        return getValue() ^ getValueSet ().hashCode ();
    }

    public String toString () {
        return getText ();
    }

    /**
     * Orders by text, not by value, so text "B" with value 1 sorts after text "A" with value 2.
     */
    public int compareTo (Object obj) {
        return this.toString ().compareTo (obj.toString ());
    }

    public IEnum[] list () {
        return list (getValueSet ());
    }

    public int getValue () {
        return m_value;
    }

    public String getText () {
        return m_text;
    }


    // Calls the static "elements" method of the value set class.
    public static IEnum[] list (Class valueset) {
        // Any reflection failure, such as a missing elements method, yields an empty array, so the
        // query methods then return -1 or null.
        try {
            return (IEnum[]) valueset.getMethod (LIST_METHOD_NAME, (Class[]) null).invoke (null, (Object[]) null);
        } catch (Exception e) {
        }
        return new Enum [0];
    }

    public int queryIndex () {
        // Matches with equals, so the result is this enum's position within elements, or -1 when
        // it is absent.
        Enum[] list = (Enum[]) list ();
        for (int i = 0; i < list.length; i++)
            if (this.equals (list [i]))
                return i;
        return -1;
    }


    static public int queryIndexByValue (Class valueset, int value) {
        Enum[] list = (Enum[]) list (valueset);
        for (int i = 0; i < list.length; i++)
            if (list[i].getValue () == value)
                return i;
        return -1;
    }

    static public Enum queryByValue (Class valueset, int value) {
        Enum[] list = (Enum[]) list (valueset);
        for (int i = 0; i < list.length; i++)
            if (list[i].getValue () == value)
                return list [i];
        return null;
    }

    static public int queryIndexByText (Class valueset, String text) {
        Enum[] list = (Enum[]) list (valueset);
        for (int i = 0; i < list.length; i++)
            if (list[i].getText ().equals (text))
                return i;
        return -1;
    }

    static public int queryIndexByTextIgnoreCase (Class valueset, String text) {
        Enum[] list = (Enum[]) list (valueset);
        for (int i = 0; i < list.length; i++)
            if (list[i].getText ().equalsIgnoreCase (text))
                return i;
        return -1;
    }


    static public Enum queryByText (Class valueset, String text) {
        Enum[] list = (Enum[]) list (valueset);
        for (int i = 0; i < list.length; i++)
            if (list [i].getText ().equals (text))
                return list[i];
        return null;
    }
    static public Enum queryByTextIgnoreCase (Class valueset, String text) {
        Enum[] list = (Enum[]) list (valueset);
        for (int i = 0; i < list.length; i++)
            if (list [i].getText ().equalsIgnoreCase (text))
                return list[i];
        return null;
    }

    /**
     * An index outside the array's bounds throws ArrayIndexOutOfBoundsException rather than
     * returning null.
     */
    static public Enum queryByIndex (Class valueset, int index) {
        Enum[] list = (Enum[]) list (valueset);
        return list [index];
    }
}    // class Enum
