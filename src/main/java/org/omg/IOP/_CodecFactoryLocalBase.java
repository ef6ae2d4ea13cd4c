/*
 * Local-object base for CodecFactory whose _ids() returns a copy of its one repository id, leaving
 * _type_ids unchanged.
 */
package org.omg.IOP;

abstract public class _CodecFactoryLocalBase extends org.omg.CORBA.LocalObject implements org.omg.IOP.CodecFactory
{


    private String[] _type_ids = {
        "IDL:omg.org/IOP_STD/CodecFactory:1.0"};

    public String[] _ids ()
    {
        return (String[])_type_ids.clone();
    }
}
