package org.omg.CORBA.InterfaceDefPackage;

/**
 * Full description of an interface definition (CORBA 2.4 and later, where abstract interfaces
 * have a definition kind of their own and no is_abstract flag).
 */
public final class FullInterfaceDescription implements org.omg.CORBA.portable.IDLEntity
{
    /**
     * Field order matches the TypeCode members and the order the helper marshals them.
     */
    public String name;
    public String id;
    public String defined_in;
    public String version;
    public org.omg.CORBA.OperationDescription[] operations;
    public org.omg.CORBA.AttributeDescription[] attributes;
    /**
     * Base interfaces are held as repository id strings, not object references.
     */
    public String[] base_interfaces;
    public org.omg.CORBA.TypeCode type;

    /**
     * Every field stays null until it is set. read fills all eight.
     */
    public FullInterfaceDescription () {
    } // ctor
    public FullInterfaceDescription (String name, String id, String defined_in, String version, org.omg.CORBA.OperationDescription[] operations, org.omg.CORBA.AttributeDescription[] attributes, String[] base_interfaces, org.omg.CORBA.TypeCode type) {
        this.name = name;
        this.id = id;
        this.defined_in = defined_in;
        this.version = version;
        this.operations = operations;
        this.attributes = attributes;
        this.base_interfaces = base_interfaces;
        this.type = type;
    } // ctor
} // class FullInterfaceDescription
