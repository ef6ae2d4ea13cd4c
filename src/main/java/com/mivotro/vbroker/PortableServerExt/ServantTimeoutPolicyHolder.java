/*
 * Streamable box for a ServantTimeoutPolicy reference; _read and _write delegate to
 * ServantTimeoutPolicyHelper, which throws MARSHAL, so only the value field and _type work without
 * an exception.
 */
package com.mivotro.vbroker.PortableServerExt;

final public class ServantTimeoutPolicyHolder implements org.omg.CORBA.portable.Streamable{
    public ServantTimeoutPolicy value;

    public ServantTimeoutPolicyHolder() {
    }

    public ServantTimeoutPolicyHolder(ServantTimeoutPolicy initialValue) {
        value = initialValue;
    }

  
    public void _read(org.omg.CORBA.portable.InputStream input) {
        value = ServantTimeoutPolicyHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output) {
        ServantTimeoutPolicyHelper.write(output,value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return ServantTimeoutPolicyHelper.type();
    }
}
