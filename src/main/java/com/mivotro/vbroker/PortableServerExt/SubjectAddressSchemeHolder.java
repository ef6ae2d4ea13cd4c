/*
 * Streamable holder for a SubjectAddressScheme, usable for out and inout parameters. _read, _write
 * and _type all delegate to SubjectAddressSchemeHelper, and value stays null until it is assigned
 * or read.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class SubjectAddressSchemeHolder
    implements org.omg.CORBA.portable.Streamable
{
    public SubjectAddressScheme value;

    public SubjectAddressSchemeHolder() {
    }

    public SubjectAddressSchemeHolder(SubjectAddressScheme initialValue) {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = SubjectAddressSchemeHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        SubjectAddressSchemeHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return SubjectAddressSchemeHelper.type();
    }
}
