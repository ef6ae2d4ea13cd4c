/*
 * Declares a user exception that carries a why reason and the unresolved rest_of_name components.
 * Its message is the repository id, optionally followed by a space and a reason text. toString
 * prints both fields in a brace-delimited block, and equals compares them field by field, element
 * by element for the name array.
 */
package com.mivotro.vbroker.CosNamingExt;

public final class ClusterNotFound	extends	org.omg.CORBA.UserException {

    public com.mivotro.vbroker.CosNamingExt.ClusterNotFoundReason        why;
    public org.omg.CosNaming.NameComponent[]                    rest_of_name;

    public ClusterNotFound() {
        // The repository id from ClusterNotFoundHelper becomes the exception message.
        super(com.mivotro.vbroker.CosNamingExt.ClusterNotFoundHelper.id());      }

    public ClusterNotFound(com.mivotro.vbroker.CosNamingExt.ClusterNotFoundReason why, org.omg.CosNaming.NameComponent[] rest_of_name) {
        this();
        this.why = why;
        this.rest_of_name = rest_of_name;
    }

    public ClusterNotFound(String _reason, com.mivotro.vbroker.CosNamingExt.ClusterNotFoundReason why, org.omg.CosNaming.NameComponent[] rest_of_name) {
        // A reason is appended after a space, so reason "x" gives the message id + " x".
        super(com.mivotro.vbroker.CosNamingExt.ClusterNotFoundHelper.id()+ ' ' +_reason);
        this.why = why;
        this.rest_of_name = rest_of_name;
    }

    public String toString() {

        StringBuffer buf = new StringBuffer("exception com.mivotro.vbroker.CosNamingExt.ClusterNotFound {");
        buf.append("\n");

        buf.append("com.mivotro.vbroker.CosNamingExt.ClusterNotFoundReason why=");
        buf.append(why);
        buf.append(",\n");
        buf.append("org.omg.CosNaming.NameComponent[] rest_of_name=");
        {	      buf.append("{");
        // A null array prints as "null" inside the braces, giving "{null}".
        if (rest_of_name == null) {
            buf.append(rest_of_name);
        } else {
            for (int _i0 = 0; _i0 < rest_of_name.length; _i0++) {
                buf.append(rest_of_name[_i0]);
                // A comma goes between elements but not after the last, so two elements print as
                // "{a,b}".
                if (_i0 < rest_of_name.length -1) buf.append(",");
            }
        }
        buf.append("}");

        }

        buf.append("\n");
        buf.append("}");
        return buf.toString();

    }

    public boolean equals(Object _tMp) {
        if(this == _tMp) return true;
        if(_tMp	== null) return false;
        if(_tMp instanceof com.mivotro.vbroker.CosNamingExt.ClusterNotFound) {
            com.mivotro.vbroker.CosNamingExt.ClusterNotFound tMp = (com.mivotro.vbroker.CosNamingExt.ClusterNotFound)_tMp;
            boolean _result = true;
            // why matches when both are the same reference or when equals holds with neither null.
            _result = ((why == tMp.why) || (why != null && tMp.why != null && why.equals(tMp.why)));
            // The arrays match when they are the same reference, or both non-null with equal
            // length; the loop then compares elements pairwise.
            if (_result) _result = (rest_of_name == tMp.rest_of_name) || (rest_of_name != null && tMp.rest_of_name != null && rest_of_name.length == tMp.rest_of_name.length);
            for (int _i0 = 0; _result && rest_of_name != null && _i0 < rest_of_name.length; ++_i0)
                _result = ((rest_of_name[_i0] == tMp.rest_of_name[_i0]) || (rest_of_name[_i0] != null && tMp.rest_of_name[_i0] != null && rest_of_name[_i0].equals(tMp.rest_of_name[_i0])));
            return _result;
        }
        return false;
    }

}
