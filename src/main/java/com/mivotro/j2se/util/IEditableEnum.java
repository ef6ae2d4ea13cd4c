package com.mivotro.j2se.util;

/**
 * Provides framework for a fully editabled enumeration. This allows the
 * developer to define a list of enumerated items via code during compile
 * time, but also allows the list of objects to be expanded at run-time.
 * <p>
 * Developer should define an array of classes that implement this interface
 * in order to simulate the Java enumerated types. Within this array
 * can be an enumeration class that allows dynamicl appending of new
 * instances.
 */
public interface IEditableEnum
{
	/**
     * Lists all of the instances of this interface rooted at a certain class.
     */
    public IEditableEnum[] list();

    /**
     * Returns the integer value associated with this enum instance.
     */
    public int getValue();

    /**
     * Returns the text name associated with this enum instance
     */
    public String getText();
	
	/**
	 * Allows dynamically inserting enumerated instances during run-time
	 * @return the new or existing enumerated instance
	 */
	public IEditableEnum add(String text);
}
