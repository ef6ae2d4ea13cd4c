/*
 * User exception carrying an array of property names. Its constructors pass this exception's
 * repository id to the superclass, appending a reason after a space when one is given. toString
 * renders the names as a quoted, comma-separated list inside braces. equals compares the arrays
 * element by element using null-aware string equality.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.UserException;

public final class InvalidProperties extends UserException
{
  public String names[] = null;

  public InvalidProperties ()
  {
    super(com.mivotro.vbroker.PortableServerExt.InvalidPropertiesHelper.id());
  } // ctor

  public InvalidProperties (String[] _names)
  {
    super(com.mivotro.vbroker.PortableServerExt.InvalidPropertiesHelper.id());
    names = _names;
  } // ctor


  public InvalidProperties (String $reason, String[] _names)
  {
    super(com.mivotro.vbroker.PortableServerExt.InvalidPropertiesHelper.id() + " " + $reason);
    names = _names;
  } // ctor

    public String toString() {
    StringBuffer buffer = new StringBuffer("exception com.mivotro.vbroker.PortableServerExt.InvalidProperties {");
    buffer.append("\n");
    buffer.append("java.lang.String[] names=");
    buffer.append("{");
    // A null array prints as {null}. Null elements print as null without quotes, so names {"a",
    // null} gives {"a",null}.
    if (names == null)
        buffer.append(names);
    else
        for (int i = 0; i < names.length; i++) {
            buffer.append((names[i] != null)  ? ( '\"' + names[i] + '\"') : null);
            if (i < names.length - 1)
                buffer.append(",");
        }
    buffer.append("}");
    buffer.append("\n");
    buffer.append("}");
    return buffer.toString();
    }
    
  public boolean equals (Object other) {
    if (this == other) {
        return true;
    } else if (other == null) {
        return false;
    } else if (other instanceof InvalidProperties) {
        com.mivotro.vbroker.PortableServerExt.InvalidProperties that = (com.mivotro.vbroker.PortableServerExt.InvalidProperties)other;
        boolean _names_equal = true;
        // Different lengths settle the result at once. Otherwise the loop stops at the first
        // mismatch, because _names_equal is part of its condition.
        if (this.names.length != that.names.length) {
            _names_equal = false;
        } else {
            for (int i = 0; _names_equal && i < this.names.length; i++) {
                _names_equal = ((this.names[i] == that.names[i]) ||
                                ((this.names[i] != null) && (that.names[i] != null) && 
                                 (this.names[i].equals(that.names[i]))));
            }
        }
        return (_names_equal);
    } else {
        return false;
    }
  }

} // class InvalidProperties
