/*
 * Versions are packed with the major number in the high byte and the minor number in the low byte,
 * so 0x102 is 1.2. The interception point codes run from -1 to 11, and ClientRequestInfoImpl
 * compares its opcode against them to decide which attributes are available at each point.
 */
package com.mivotro.vbroker.PortableInterceptor;

/**
 * Protocol versions and interception point codes used by the
 * portable interceptor implementation.
 */

public interface Constants
{

   public static final short VERSION_1_0 = 0X100;
   public static final short VERSION_1_1 = 0X101;
   public static final short VERSION_1_2 = 0X102;

   public static final boolean ENDIAN = false;      //big endian

   public static final short  UNKNOWN = -1;

   public static final short  SEND_REQUEST = 0;
   public static final short  SEND_POLL    = 1;
   public static final short  RECEIVE_REPLY = 2;
   public static final short  RECEIVE_EXCEPTION = 3;
   public static final short  RECEIVE_OTHER = 4;
   public static final short  RECEIVE_REQUEST_SERVICE_CONTEXTS = 5;
   public static final short  RECEIVE_REQUEST =  6;
   public static final short  SEND_REPLY =  7;
   public static final short  SEND_EXCEPTION = 8;
   public static final short  SEND_OTHER = 9;
   public static final short ESTABLISH_COMPONENTS = 10;
   public static final short COMPONENTS_ESTABLISHED   = 11;
}
