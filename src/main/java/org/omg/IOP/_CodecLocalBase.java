/*
 * Local-object base for Codec; _ids() returns a copy of its single repository id, so callers
 * cannot change _type_ids.
 */
package org.omg.IOP;

abstract public class _CodecLocalBase extends org.omg.CORBA.LocalObject implements org.omg.IOP.Codec
{


    private String[] _type_ids = {
        "IDL:omg.org/IOP_STD/Codec:1.0"};

    public String[] _ids ()
    {
        return (String[])_type_ids.clone();
    }
}
