/*
 * Carries one InvalidSubscribeDesc through Anys and out parameters; the helper does the marshaling
 * and supplies the TypeCode.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class InvalidSubscribeDescHolder implements org.omg.CORBA.portable.Streamable
{
    public InvalidSubscribeDesc value;

    public InvalidSubscribeDescHolder()
    {
    }

    public InvalidSubscribeDescHolder(InvalidSubscribeDesc initial)
    {
        // Keeps the caller's object itself, so later changes to it show through the holder.
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        value = InvalidSubscribeDescHelper.read(istream);
    } // _read

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        InvalidSubscribeDescHelper.write(ostream, value);
    } // _write

    public org.omg.CORBA.TypeCode _type()
    {
        return InvalidSubscribeDescHelper.type();
    } // _type
}
