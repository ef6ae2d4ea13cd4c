/*
 * Models the six locate status codes as an enum-style class: each int constant from 0 to 5 has one
 * shared instance, from_int maps a wire int back to that instance, and toString gives its name.
 * Values outside 0 to 5 raise BAD_PARAM in both from_int and toString.
 */
package com.mivotro.vbroker.GIOP;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

public final class LocateStatusType implements IDLEntity {
   private int __value;

   public static final int _UNKNOWN_OBJECT = 0;
   public static final LocateStatusType UNKNOWN_OBJECT = new LocateStatusType(_UNKNOWN_OBJECT);
   public static final int _OBJECT_HERE = 1;
   public static final LocateStatusType OBJECT_HERE = new LocateStatusType(_OBJECT_HERE);
   public static final int _OBJECT_FORWARD = 2;
   public static final LocateStatusType OBJECT_FORWARD = new LocateStatusType(_OBJECT_FORWARD);
   public static final int _OBJECT_FORWARD_PERM = 3;
   public static final LocateStatusType OBJECT_FORWARD_PERM = new LocateStatusType(_OBJECT_FORWARD_PERM);
   public static final int _LOC_SYSTEM_EXCEPTION = 4;
   public static final LocateStatusType LOC_SYSTEM_EXCEPTION = new LocateStatusType(_LOC_SYSTEM_EXCEPTION);
   public static final int _LOC_NEEDS_ADDRESSING_MODE = 5;
   public static final LocateStatusType LOC_NEEDS_ADDRESSING_MODE = new LocateStatusType(_LOC_NEEDS_ADDRESSING_MODE);

   /**
    * Protected so subclasses can be made; otherwise the only instances are the six static
    * constants.
    */
   protected LocateStatusType(int value) {
      __value = value;
   }

   public int value()
   {
      return __value;
   }

   /**
    * Returns the shared constant, so from_int(2) is the same object as OBJECT_FORWARD and can be
    * compared with ==; 6 or -1 raise BAD_PARAM.
    */
   public static LocateStatusType from_int(int value)
   {
      switch (value) {
         case _UNKNOWN_OBJECT: return UNKNOWN_OBJECT;
         case _OBJECT_HERE: return OBJECT_HERE;
         case _OBJECT_FORWARD: return OBJECT_FORWARD;
         case _OBJECT_FORWARD_PERM: return OBJECT_FORWARD_PERM;
         case _LOC_SYSTEM_EXCEPTION: return LOC_SYSTEM_EXCEPTION;
         case _LOC_NEEDS_ADDRESSING_MODE: return LOC_NEEDS_ADDRESSING_MODE;
         default: throw new BAD_PARAM();
      }
   }

   public String toString()
   {
      switch (__value) {
         case _UNKNOWN_OBJECT: return "UNKNOWN_OBJECT";
         case _OBJECT_HERE: return "OBJECT_HERE";
         case _OBJECT_FORWARD: return "OBJECT_FORWARD";
         case _OBJECT_FORWARD_PERM: return "OBJECT_FORWARD_PERM";
         case _LOC_SYSTEM_EXCEPTION: return "LOC_SYSTEM_EXCEPTION";
         case _LOC_NEEDS_ADDRESSING_MODE: return "LOC_NEEDS_ADDRESSING_MODE";
         default: throw new BAD_PARAM();
      }
   }

    /**
     * Equality rests on the int value alone, so an instance of a subclass with value 3 equals
     * OBJECT_FORWARD_PERM.
     */
    public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (!(obj instanceof LocateStatusType))
         return false;
      LocateStatusType rhs = (LocateStatusType)obj;
      return __value == rhs.__value;
   }

}
