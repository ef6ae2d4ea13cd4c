package com.mivotro.vbroker.orb;

/**
 * The (deprecated) CORBA Principal: an opaque octet sequence.
 */
public class PrincipalImpl extends org.omg.CORBA.Principal {
    private byte[] _name;

    public PrincipalImpl(byte[] name) {
        // The octets are kept as given, not copied, and name() returns the same array.
        _name = name;
    }

    public void name(byte[] value) {
        _name = value;
    }

    public byte[] name() {
        return _name;
    }
}
