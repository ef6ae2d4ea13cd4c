/*
 * User exception with no fields. Its message is the repository id plus any extra text, and
 * toString prints an empty brace body.
 */
package com.mivotro.vbroker.CosNamingExt;

public final class Empty extends org.omg.CORBA.UserException {
	public Empty() {
		super(EmptyHelper.id());
	}
	public Empty(java.lang.String _s) {
		super(EmptyHelper.id() + " " + _s);
	}
        public java.lang.String toString() {
            StringBuffer result = new StringBuffer("exception com.mivotro.vbroker.CosNamingExt.Empty {");
            result.append("}");
            return result.toString();
        }
}
