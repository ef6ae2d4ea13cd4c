package com.mivotro.vbroker.util;

import java.lang.reflect.Field;

import org.omg.CORBA.TypeCode;

/**
 * Describes one data member (or, at compile time, one constant) of a class: its Java and IDL
 * names, its type with that type's descriptor and TypeCode, and the reflected field once
 * TypeDescriptor has matched it.
 */
public class FieldDescriptor
{
    public String _name;
    public String _idlName;
    public Class _class;
    /**
     * Descriptor and TypeCode of the member's type. For a type whose descriptor is still being
     * built (a class that refers to itself), this is its recursive TypeCode placeholder.
     */
    public TypeDescriptor _desc;
    public TypeCode _type;
    /**
     * Null until TypeDescriptor matches the reflected field.
     */
    public Field _field = null;
    public boolean _public = false;
    /**
     * The value of a constant; null for a data member.
     */
    public Object _value = null;
    /**
     * Set only by mangle(), after a clash with an operation name.
     */
    boolean _mangled = false;

    FieldDescriptor(String name, Class type, Class declaringClass, boolean isRuntime)
    {
        _name = name;
        // The IDL name is derived once here; later changes to _name do not update it, except
        // through mangle().
        _idlName = TypeDescriptor.mangle(name);
        _class = type;
        // The type's descriptor is looked up while this member is being built, which is why a
        // self-referring class gives a recursive placeholder.
        _desc = TypeDescriptor.get(type, isRuntime);
        _type = _desc._typeCode;
    }

    /**
     * Renames a member whose name clashes with an operation by appending "__", as is done for
     * attributes.
     */
    final void mangle()
    {
        // Both names take the suffix so that they stay in step: "size" becomes "size__" in Java
        // and in IDL.
        _name = _name + "__";
        _idlName = _idlName + "__";
        _mangled = true;
    }

    final void debugPrint()
    {
        System.out.println( "  {"               );
        System.out.println( "    _name = " + _name               );
        System.out.println( "    _idlName = " + _idlName               );
        System.out.println( "    _class = " + _class               );
        System.out.println( "    _field = " + _field               );
        System.out.println( "    _public = " + _public               );
        System.out.println( "    _value = " + _value               );
        System.out.println( "  }"               );
    }
}
