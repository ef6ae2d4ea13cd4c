/*
 * Client-side TimeService wrapper that forwards every operation, with its arguments unchanged, to
 * the matching _vis_ method of the stub set through _set_stub.
 */
package org.omg.CosTime;

/*
*   This class is used for stub side     CORBA ObjectWrapper
*/

public class _clientTimeServiceStubObjectWrapper extends org.omg.CosTime.TimeServiceObjectWrapper {

   private org.omg.CosTime._TimeServiceStub _stub = null;

   /**
    * Has to run before any operation; until then _stub is null and every call would throw
    * NullPointerException.
    */
   public void _set_stub(_TimeServiceStub stub){  _stub = stub;  }

   /**
    * TimeUnavailable raised by the stub passes through unchanged, as the throws clause allows.
    */
   public org.omg.CosTime.UTO universal_time()
               throws org.omg.CosTime.TimeUnavailable {                 return _stub._vis_universal_time();}

   public org.omg.CosTime.UTO secure_universal_time()
               throws org.omg.CosTime.TimeUnavailable {                 return _stub._vis_secure_universal_time();}

   public org.omg.CosTime.UTO new_universal_time(long time_low,
                                                 long time_high,
                                                 short inaccuracy) {
      return _stub._vis_new_universal_time(time_low,time_high,inaccuracy);
   }//end new_universal_time

   public org.omg.CosTime.UTO uto_from_utc(org.omg.TimeBase.UtcT utc) {                 return _stub._vis_uto_from_utc(utc);}

   public org.omg.CosTime.TIO new_interval(long lower, long upper) {                 return _stub._vis_new_interval(lower,upper);}

}//class
