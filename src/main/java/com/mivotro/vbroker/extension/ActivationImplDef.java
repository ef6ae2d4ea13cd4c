/*
 * Abstract valuetype for an activation implementation definition that extends ImplementationDef
 * and leaves the storage of service_name, id and activator_obj to subclasses such as
 * ActivationImplDefImpl. Its type code comes from ActivationImplDefHelper, which names
 * ImplementationDef's type code as the base type. _read and _write pass straight to the base
 * class.
 */
package com.mivotro.vbroker.extension;

import org.omg.CORBA.portable.StreamableValue;

public abstract class ActivationImplDef extends ImplementationDef
    implements StreamableValue
{
	
	// implement this method in your subclass
	public abstract String service_name();
	public abstract void service_name(String value);
	
	// implement this method in your subclass
	public abstract byte[] id();
	public abstract void id(byte[] value);
	
	// implement this method in your subclass
	public abstract Activator activator_obj();
	public abstract void activator_obj(Activator value);
	
	public String toString()
	{
		StringBuffer result = new StringBuffer("valuetype com.mivotro.vbroker.extension.ActivationImplDef {");
		result.append("}");
		return result.toString();
	}

    public org.omg.CORBA.TypeCode _type() {
        return ActivationImplDefHelper.type();
    }

    public void _read(org.omg.CORBA.portable.InputStream istream) {
        super._read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        super._write(ostream);
    }

    /**
     * Lists only this type's own repository ID, the same string that ActivationImplDefHelper.id
     * returns.
     */
    private static String[] _truncatable_ids = {
        "IDL:mivotro.com/extension/ActivationImplDef:1.0"

    };
    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }



}
