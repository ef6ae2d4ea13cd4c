/*
 * Streamable holder for a SubjectDeliveryScheme, usable for out and inout parameters. _read,
 * _write and _type delegate to SubjectDeliverySchemeHelper, and writing while value is still null
 * throws BAD_PARAM.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class SubjectDeliverySchemeHolder
    implements org.omg.CORBA.portable.Streamable
{
    public SubjectDeliveryScheme value;

    public SubjectDeliverySchemeHolder() {
    }

    public SubjectDeliverySchemeHolder(SubjectDeliveryScheme initialValue) {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = SubjectDeliverySchemeHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        SubjectDeliverySchemeHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return SubjectDeliverySchemeHelper.type();
    }
}
