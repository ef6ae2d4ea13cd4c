/*
 * Adapts InvalidSubjectScheme to the Streamable contract so Anys and out parameters can carry it;
 * each method defers to InvalidSubjectSchemeHelper.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class InvalidSubjectSchemeHolder implements org.omg.CORBA.portable.Streamable
{
    public InvalidSubjectScheme value;

    public InvalidSubjectSchemeHolder()
    {
    }

    public InvalidSubjectSchemeHolder(InvalidSubjectScheme initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        value = InvalidSubjectSchemeHelper.read(istream);
    } // _read

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        InvalidSubjectSchemeHelper.write(ostream, value);
    } // _write

    public org.omg.CORBA.TypeCode _type()
    {
        // Returns the helper's cached TypeCode, which is built on the first request and shared
        // afterwards.
        return InvalidSubjectSchemeHelper.type();
    } // _type
}
