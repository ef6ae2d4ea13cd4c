/*
 * Holds one InvalidPublishDesc so it can go into an Any or serve as an out parameter; all three
 * Streamable calls forward to InvalidPublishDescHelper.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class InvalidPublishDescHolder implements org.omg.CORBA.portable.Streamable
{
    public InvalidPublishDesc value;

    public InvalidPublishDescHolder()
    {
    }

    public InvalidPublishDescHolder(InvalidPublishDesc initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        value = InvalidPublishDescHelper.read(istream);
    } // _read

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        // The helper reads value.error, so a null value throws NullPointerException once the id is
        // on the stream.
        InvalidPublishDescHelper.write(ostream, value);
    } // _write

    public org.omg.CORBA.TypeCode _type()
    {
        return InvalidPublishDescHelper.type();
    } // _type
}
