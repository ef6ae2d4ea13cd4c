/*
 * Base valuetype with no state of its own: _read and _write move no data, toString prints an empty
 * body, and its type code from ImplementationDefHelper has no base type and no members.
 * ActivationImplDef extends it.
 */
package com.mivotro.vbroker.extension;

import org.omg.CORBA.portable.StreamableValue;

public abstract class ImplementationDef implements StreamableValue
{
	public String toString()
	{
		StringBuffer result = new StringBuffer(
            "valuetype com.mivotro.vbroker.extension.ImplementationDef {");
		result.append("}");
		return result.toString();
	}

    public org.omg.CORBA.TypeCode _type() {
        return ImplementationDefHelper.type();
    }

    public void _read(org.omg.CORBA.portable.InputStream istream) {
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
    }

    private static String[] _truncatable_ids = {
        "IDL:mivotro.com/extension/ImplementationDef:1.0"

    };
    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }

}
