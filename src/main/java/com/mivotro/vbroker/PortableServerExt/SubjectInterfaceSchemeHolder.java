/*
 * Streamable holder for a SubjectInterfaceScheme, usable for out and inout parameters. _read,
 * _write and _type delegate to SubjectInterfaceSchemeHelper, and writing while value is still null
 * throws BAD_PARAM.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class SubjectInterfaceSchemeHolder
    implements org.omg.CORBA.portable.Streamable
{
    public SubjectInterfaceScheme value;

    public SubjectInterfaceSchemeHolder() {
    }

    public SubjectInterfaceSchemeHolder(SubjectInterfaceScheme initialValue) {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = SubjectInterfaceSchemeHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        SubjectInterfaceSchemeHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return SubjectInterfaceSchemeHelper.type();
    }
}
