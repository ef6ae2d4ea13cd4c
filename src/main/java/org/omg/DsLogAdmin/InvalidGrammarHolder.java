/*
 * Mutable Streamable box for an InvalidGrammar, so the exception can be carried in an Any. _read
 * swaps in a freshly decoded instance, and _write and _type use InvalidGrammarHelper.
 */
package org.omg.DsLogAdmin;

public final class InvalidGrammarHolder implements
    org.omg.CORBA.portable.Streamable {

  public org.omg.DsLogAdmin.InvalidGrammar value;

  public InvalidGrammarHolder() {
  }

  public InvalidGrammarHolder(org.omg.DsLogAdmin.InvalidGrammar initialValue) {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = org.omg.DsLogAdmin.InvalidGrammarHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    org.omg.DsLogAdmin.InvalidGrammarHelper.write(o, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return org.omg.DsLogAdmin.InvalidGrammarHelper.type();
  }

}
