/*
 * Maps an IDL enum to a Java class with three shared instances, one per ordinal 0, 1 and 2.
 * from_int turns a wire ordinal back into the matching constant and rejects any other number with
 * BAD_PARAM. Callers can therefore compare states by value() or with equals.
 */
package com.mivotro.vbroker.Activation;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

public final class State implements IDLEntity {

  private int __value;

  public static final int _ACTIVE = 0;

  public static final int _INACTIVE = 1;

  public static final int _WAITING_FOR_ACTIVATION = 2;

  public static final State ACTIVE = new State(_ACTIVE);

  public static final State INACTIVE = new State(_INACTIVE);

  public static final State WAITING_FOR_ACTIVATION = new State(_WAITING_FOR_ACTIVATION);

  /**
   * Instances normally come from the three constants; from_int always returns one of them, never a
   * new object.
   */
  protected State(int value) {
    __value = value;
  }

  public int value() {return __value;}

  public static State from_int(int value) {
    switch (value) {
      case _ACTIVE                  : return ACTIVE;
      case _INACTIVE                : return INACTIVE;
      case _WAITING_FOR_ACTIVATION  : return WAITING_FOR_ACTIVATION;
      default                               :
        // Any ordinal outside 0..2, such as 3 or -1, is rejected instead of producing a new State.
        throw new BAD_PARAM();
    }
  }

  public String toString() {
    // Returns the IDL member name; the default branch is reached only for an ordinal outside 0..2.
    switch (__value) {
      case _ACTIVE                  : return "ACTIVE";
      case _INACTIVE                : return "INACTIVE";
      case _WAITING_FOR_ACTIVATION  : return "WAITING_FOR_ACTIVATION";
      default                               :
        throw new BAD_PARAM();
    }
  }

/**
 * Compares ordinals, so two distinct State objects with the same ordinal are equal.
 */
public boolean equals(Object other)
    {
        if (this == other)
            return true;

        if (other == null)
            return false;

        if (other instanceof State)
            return ((this.__value) == ((State)other).__value);

        return false;
    }

}
