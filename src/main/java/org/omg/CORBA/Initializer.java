package org.omg.CORBA;

/**
 * A valuetype initializer (CORBA 2.4 and later): its parameters and its name.
 */
public final class Initializer implements org.omg.CORBA.portable.IDLEntity
{
    /**
     * Public fields with no checks. The no-argument constructor leaves both null until they are
     * set.
     */
    public org.omg.CORBA.StructMember[] members;
    public String name;

    public Initializer () {
    } // ctor
    public Initializer (org.omg.CORBA.StructMember[] members, String name) {
        this.members = members;
        this.name = name;
    } // ctor
} // class Initializer
