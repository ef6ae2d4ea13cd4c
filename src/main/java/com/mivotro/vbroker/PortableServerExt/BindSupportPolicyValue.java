/*
 * IDL enum emulated as a class with three shared instances keyed by the ints 0, 1 and 2. from_int
 * maps a wire integer back to its constant and toString names it; both reject any other number
 * with BAD_PARAM.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

public final class BindSupportPolicyValue implements IDLEntity
{

  private        int __value;

  public static final int _NONE = 0;
  public static final BindSupportPolicyValue NONE = new BindSupportPolicyValue(_NONE);
  public static final int _BY_INSTANCE = 1;
  public static final BindSupportPolicyValue BY_INSTANCE = new BindSupportPolicyValue(_BY_INSTANCE);
  public static final int _BY_POA = 2;
  public static final BindSupportPolicyValue BY_POA = new BindSupportPolicyValue(_BY_POA);


  public int value ()
  {
    return __value;
  }

  public static BindSupportPolicyValue from_int (int value)
  {
    switch (value) {
      case _NONE:
        return NONE;
      case _BY_INSTANCE:
        return BY_INSTANCE;
      case _BY_POA:
        return BY_POA;
      default:
        throw new BAD_PARAM();
    }
  }

  public String toString ()
  {
    switch (__value) {
      case _NONE:
        return "NONE";
      case _BY_INSTANCE:
        return "BY_INSTANCE";
      case _BY_POA:
        return "BY_POA";
      default:
        throw new BAD_PARAM();
    }
  }

  /**
   * Outside this package and its subclasses, instances come only from from_int, which hands back
   * the shared constants.
   */
  protected BindSupportPolicyValue (int val)
  {
    __value = val;
  }

  /**
   * Compares by number rather than identity, so a subclass instance built with 2 equals BY_POA.
   */
  public boolean equals(Object obj){
    if (this == obj) 
      return true;
    if (obj == null) 
      return false;
    if (obj instanceof BindSupportPolicyValue){
      BindSupportPolicyValue other = (BindSupportPolicyValue) obj;
      return (__value == other.__value);
    }
    else
      return false;
  }

} // enum BindSupportPolicyValue
