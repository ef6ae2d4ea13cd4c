/*
 * Streamable wrapper for a POA reference. POAHelper's read and write always throw MARSHAL, so only
 * the constructors, value and _type work without an exception.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class POAHolder implements org.omg.CORBA.portable.Streamable
{
    public POA value;

    public POAHolder()
    {
    }

    public POAHolder(POA initval)
    {
        value = initval;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        value = com.mivotro.vbroker.PortableServerExt.POAHelper.read(istream);
    } // read

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        com.mivotro.vbroker.PortableServerExt.POAHelper.write(ostream, value);
    } // write

    /**
     * Works even though streaming does not, since it only needs the TypeCode.
     */
    public org.omg.CORBA.TypeCode _type()
    {
        return com.mivotro.vbroker.PortableServerExt.POAHelper.type();
    } // type
}
