package com.mivotro.vbroker.util;

import java.lang.reflect.Method;

/**
 * Describes an IDL attribute found on a Java interface: its name and the accessor methods,
 * getFoo() or isFoo() for reading and setFoo(x) for writing (no setter: readonly).
 */
public class AttributeDescriptor
{
    public String _name;
    public Method _get = null;
    /**
     * The isFoo() reader, kept apart from the getFoo() one; either may be null.
     */
    public Method _booleanGet = null;
    public Method _set = null;
    /**
     * Set only by mangle(), after a clash with an operation name.
     */
    boolean _mangled = false;

    AttributeDescriptor( String name )
    {
        _name = name;
    }

    /**
     * Renames an attribute whose name clashes with an operation by appending "__".
     */
    final void mangle()
    {
        // Each call appends again: "count" becomes "count__", and a second call makes it
        // "count____".
        _name = _name + "__";
        _mangled = true;
    }

    final void debugPrint()
    {
        // Writes to standard output.
        System.out.println( "  {"               );
        System.out.println( "    _name = " + _name               );
        System.out.println( "    _get = " + _get               );
        System.out.println( "    _booleanGet = " + _booleanGet               );
        System.out.println( "    _set = " + _set               );
        System.out.println( "  }"               );
    }
}
