package com.mivotro.vbroker.ProtocolEngine;

/**
 * A named value handed to the client engines while they bid.
 */
public final class NameValuePair implements org.omg.CORBA.portable.IDLEntity {

    public String name;
    public org.omg.CORBA.Any value;

    /**
     * Leaves both name and value null.
     */
    public NameValuePair() {
    }

    public NameValuePair(String name, org.omg.CORBA.Any value) {
        this.name = name;
        this.value = value;
    }
}
