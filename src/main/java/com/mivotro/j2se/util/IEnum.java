package com.mivotro.j2se.util;

/**
 * The Java programming language does not support a C-style enumerated
 * type. This interface allows mapping the names of the enums
 * to integer constants. Enumerated types can be defined by any class that
 * implements this interface.
 */
public interface IEnum
{
    /**
     * Lists all of the instances of this interface rooted at a certain class.
     */
    public IEnum[] list();

    /**
     * Returns the integer value associated with this enum instance.
     */
    public int getValue();

    /**
     * Returns the text associated with this enum instance
     */
    public String getText();
}
