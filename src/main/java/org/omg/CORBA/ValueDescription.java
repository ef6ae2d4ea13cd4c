package org.omg.CORBA;

/**
 * Description of a valuetype definition (CORBA 2.4 and later, with is_truncatable).
 */
public final class ValueDescription implements org.omg.CORBA.portable.IDLEntity
{
    public String name;
    public String id;
    public boolean is_abstract;
    public boolean is_custom;
    public String defined_in;
    public String version;
    /**
     * Interfaces and base values are held as plain strings rather than object references.
     */
    public String[] supported_interfaces;
    public String[] abstract_base_values;
    public boolean is_truncatable;
    public String base_value;

    /**
     * Leaves every string and array null and every boolean false.
     */
    public ValueDescription () {
    } // ctor
    /**
     * The arrays are stored as passed, not copied, so later changes made by the caller show
     * through here.
     */
    public ValueDescription (String name, String id, boolean is_abstract, boolean is_custom, String defined_in, String version, String[] supported_interfaces, String[] abstract_base_values, boolean is_truncatable, String base_value) {
        this.name = name;
        this.id = id;
        this.is_abstract = is_abstract;
        this.is_custom = is_custom;
        this.defined_in = defined_in;
        this.version = version;
        this.supported_interfaces = supported_interfaces;
        this.abstract_base_values = abstract_base_values;
        this.is_truncatable = is_truncatable;
        this.base_value = base_value;
    } // ctor
} // class ValueDescription
