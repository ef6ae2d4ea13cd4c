/*
 * Streamable wrapper around one InvalidProperties value, so Any insertion and out parameters can
 * use InvalidPropertiesHelper for marshaling and the TypeCode.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class InvalidPropertiesHolder implements org.omg.CORBA.portable.Streamable
{
    public InvalidProperties value;

    public InvalidPropertiesHolder()
    {
    }

    public InvalidPropertiesHolder(InvalidProperties initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        // Replaces value with a freshly decoded object rather than filling in the existing one.
        value = InvalidPropertiesHelper.read(istream);
    } // _read

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        InvalidPropertiesHelper.write(ostream, value);
    } // _write

    public org.omg.CORBA.TypeCode _type()
    {
        return InvalidPropertiesHelper.type();
    } // _type
}
