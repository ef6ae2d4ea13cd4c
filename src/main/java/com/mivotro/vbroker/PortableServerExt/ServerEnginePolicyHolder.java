/*
 * Streamable box for a ServerEnginePolicy reference; _read and _write go to
 * ServerEnginePolicyHelper and throw MARSHAL, so only value and _type can be used without an
 * exception.
 */
package com.mivotro.vbroker.PortableServerExt;

final public class ServerEnginePolicyHolder implements org.omg.CORBA.portable.Streamable{
    public ServerEnginePolicy value;

    public ServerEnginePolicyHolder() {
    }

    public ServerEnginePolicyHolder(ServerEnginePolicy initialValue) {
        value = initialValue;
    }

  
    public void _read(org.omg.CORBA.portable.InputStream input) {
        value = ServerEnginePolicyHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output) {
        ServerEnginePolicyHelper.write(output,value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return ServerEnginePolicyHelper.type();
    }
}
