package org.omg.DsLogAdmin;

/**
 * IDL enum mapping for whether a log forwards the events it receives. Only the two shared
 * constants exist, because the constructor is protected and from_int hands back the same
 * instances.
 */
public final class ForwardingState implements org.omg.CORBA.portable.IDLEntity
{
  private int __value;

  /**
   * The ints follow declaration order; from_int depends on them staying 0 and 1.
   */
  public static final int _on = 0;
  public static final ForwardingState on = new ForwardingState(_on);
  public static final int _off = 1;
  public static final ForwardingState off = new ForwardingState(_off);

  public int value ()
  {
    return __value;
  }

  public static ForwardingState from_int (int value)
  {
    // Only 0 and 1 map to constants; any other value raises BAD_PARAM.
    switch (value) {
	 case _on:
	   return on;
	 case _off:
	   return off;
	 default:
	   throw new org.omg.CORBA.BAD_PARAM();
    }
  }

  protected ForwardingState (int i)
  {
    __value = i;
  }
}
