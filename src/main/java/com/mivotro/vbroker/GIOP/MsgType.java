/*
 * Enum-style class for the eight GIOP message types, from 0 Request to 7 Fragment: each int
 * constant has one shared instance, from_int maps a header value to it, and toString gives its
 * name. Message and MessageFactory use the same int values when building headers and choosing
 * message subclasses.
 */
package com.mivotro.vbroker.GIOP;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

public final class MsgType implements IDLEntity {
   private int __value;

   public static final int _Request = 0;
   public static final MsgType Request = new MsgType(_Request);
   public static final int _Reply = 1;
   public static final MsgType Reply = new MsgType(_Reply);
   public static final int _CancelRequest = 2;
   public static final MsgType CancelRequest = new MsgType(_CancelRequest);
   public static final int _LocateRequest = 3;
   public static final MsgType LocateRequest = new MsgType(_LocateRequest);
   public static final int _LocateReply = 4;
   public static final MsgType LocateReply = new MsgType(_LocateReply);
   public static final int _CloseConnection = 5;
   public static final MsgType CloseConnection = new MsgType(_CloseConnection);
   public static final int _MessageError = 6;
   public static final MsgType MessageError = new MsgType(_MessageError);
   public static final int _Fragment = 7;
   public static final MsgType Fragment = new MsgType(_Fragment);

   protected MsgType(int value) {
      __value = value;
   }

   public int value()
   {
      return __value;
   }

   /**
    * Returns the shared instance, so from_int(7) == Fragment holds; any value outside 0 to 7
    * raises BAD_PARAM, which Message.type passes on for an unknown stored type.
    */
   public static MsgType from_int(int value)
   {
      switch (value) {
         case _Request: return Request;
         case _Reply: return Reply;
         case _CancelRequest: return CancelRequest;
         case _LocateRequest: return LocateRequest;
         case _LocateReply: return LocateReply;
         case _CloseConnection: return CloseConnection;
         case _MessageError: return MessageError;
         case _Fragment: return Fragment;
         default: throw new BAD_PARAM();
      }
   }

   /**
    * Names match the constant names; an instance with an unknown value raises BAD_PARAM rather
    * than returning text.
    */
   public String toString()
   {
      switch (__value) {
         case _Request: return "Request";
         case _Reply: return "Reply";
         case _CancelRequest: return "CancelRequest";
         case _LocateRequest: return "LocateRequest";
         case _LocateReply: return "LocateReply";
         case _CloseConnection: return "CloseConnection";
         case _MessageError: return "MessageError";
         case _Fragment: return "Fragment";
         default: throw new BAD_PARAM();
      }
   }

    /**
     * Compares the int value only, so a subclass instance with value 1 equals Reply.
     */
    public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (!(obj instanceof MsgType))
         return false;
      MsgType rhs = (MsgType)obj;
      return __value == rhs.__value;
   }

}
