/*
 * Streamable holder for a PSA. _read and _write delegate to PSAHelper and therefore always throw
 * MARSHAL, while _type returns the local-interface TypeCode.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class PSAHolder implements org.omg.CORBA.portable.Streamable
{
    public PSA value;

    public PSAHolder()
    {
    }

    public PSAHolder(PSA initval)
    {
        // Stores the reference as given, so the holder and the caller share one PSA.
        value = initval;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        value = com.mivotro.vbroker.PortableServerExt.PSAHelper.read(istream);
    } // read

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        com.mivotro.vbroker.PortableServerExt.PSAHelper.write(ostream, value);
    } // write

    public org.omg.CORBA.TypeCode _type()
    {
        return com.mivotro.vbroker.PortableServerExt.PSAHelper.type();
    } // type
}
