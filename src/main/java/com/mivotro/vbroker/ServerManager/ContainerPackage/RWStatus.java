/*
 * Defines five read/write states, each an int code from 0 to 4 paired with one shared instance.
 * from_int maps a code to its shared instance, toString maps an instance back to its label, and
 * equals compares codes. The constructor is protected, so new instances can only come from this
 * package or a subclass.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

final public class RWStatus implements org.omg.CORBA.portable.IDLEntity
{
   /**
    * For the shared instances this code ranges from 0 to 4.
    */
   private int __value;

   public static final int _READWRITE_ALL = 0;
   public static final RWStatus READWRITE_ALL = new RWStatus(_READWRITE_ALL);
   public static final int _READONLY_IN_SESSION = 1;
   public static final RWStatus READONLY_IN_SESSION = new RWStatus(_READONLY_IN_SESSION);
   public static final int _READONLY_ALL = 2;
   public static final RWStatus READONLY_ALL = new RWStatus(_READONLY_ALL);
   public static final int _RESERVED1 = 3;
   public static final RWStatus RESERVED1 = new RWStatus(_RESERVED1);
   public static final int _RESERVED2 = 4;
   public static final RWStatus RESERVED2 = new RWStatus(_RESERVED2);

   public int value() {
      return __value;
   } // value

   /**
    * For example, from_int(2) returns READONLY_ALL, and any other value such as 5 or -1 raises
    * BAD_PARAM.
    */
   public static RWStatus from_int(int value) {
      switch (value) {
         case _READWRITE_ALL: return READWRITE_ALL;
         case _READONLY_IN_SESSION: return READONLY_IN_SESSION;
         case _READONLY_ALL: return READONLY_ALL;
         case _RESERVED1: return RESERVED1;
         case _RESERVED2: return RESERVED2;
      } // endswitch
      throw new org.omg.CORBA.BAD_PARAM();
   }

   public String toString() {
      switch (__value) {
         case _READWRITE_ALL: return "READWRITE_ALL";
         case _READONLY_IN_SESSION: return "READONLY_IN_SESSION";
         case _READONLY_ALL: return "READONLY_ALL";
         case _RESERVED1: return "RESERVED1";
         case _RESERVED2: return "RESERVED2";
      } // endswitch
      // A code outside 0 to 4 can only come through the protected constructor, and it makes
      // toString raise BAD_PARAM.
      throw new org.omg.CORBA.BAD_PARAM();
   } // toString

   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } // end of if ()
      if ( o == null ) {
         return false;
      } // end of if ()
      // Equality depends on the code alone, so any instance holding 1 equals READONLY_IN_SESSION.
      return o instanceof RWStatus ? __value == ((RWStatus) o).__value : false;
   } // equals

   protected RWStatus(int val) {
      __value = val;
   } // ctor

} // class RWStatus
