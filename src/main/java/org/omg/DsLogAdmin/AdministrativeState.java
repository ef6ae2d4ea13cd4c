/*
 * Java mapping of a two-valued IDL enum. Each ordinal has exactly one shared instance, so values
 * can be compared by reference.
 */
package org.omg.DsLogAdmin;

public final class AdministrativeState implements org.omg.CORBA.portable.IDLEntity
{
  private int __value;

  public static final int _locked = 0;
  public static final AdministrativeState locked = new AdministrativeState(_locked);
  public static final int _unlocked = 1;
  public static final AdministrativeState unlocked = new AdministrativeState(_unlocked);

  public int value ()
  {
    return __value;
  }

  /**
   * Maps a wire ordinal back to its shared instance. For example, 1 gives unlocked, and any value
   * other than 0 or 1 raises BAD_PARAM.
   */
  public static AdministrativeState from_int (int value)
  {
    switch (value) {
	 case _locked:
	   return locked;
	 case _unlocked:
	   return unlocked;
	 default:
	   throw new org.omg.CORBA.BAD_PARAM();
    }
  }

  /**
   * Only the two constants above call this constructor.
   */
  protected AdministrativeState (int i)
  {
    __value = i;
  }
}
