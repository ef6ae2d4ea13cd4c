/*
 * Client-side UTO wrapper whose methods each delegate to the _UTOStub _vis_ method of the same
 * name, so a call that reaches it makes the actual remote or local invocation.
 */
package org.omg.CosTime;

/*
*   This class is used for stub side     CORBA ObjectWrapper
*/

public class _clientUTOStubObjectWrapper extends org.omg.CosTime.UTOObjectWrapper {

   private org.omg.CosTime._UTOStub _stub = null;

   /**
    * Each method dereferences _stub, so this must be set before the wrapper is used.
    */
   public void _set_stub(_UTOStub stub){  _stub = stub;  }

   public long time() {                  return _stub._vis_time();}

   public long inaccuracy() {                  return _stub._vis_inaccuracy();}

   public short tdf() {                  return _stub._vis_tdf();}

   public org.omg.TimeBase.UtcT utc_time() {       return _stub._vis_utc_time();}

   public org.omg.CosTime.UTO absolute_time() {       return _stub._vis_absolute_time();}

   /**
    * Both arguments are passed on in the same order.
    */
   public org.omg.CosTime.TimeComparison compare_time(org.omg.CosTime.ComparisonType comparison_type,
                                      org.omg.CosTime.UTO u) {       return _stub._vis_compare_time(comparison_type,u);}

   public org.omg.CosTime.TIO time_to_interval(org.omg.CosTime.UTO u) {       return _stub._vis_time_to_interval(u);}

   public org.omg.CosTime.TIO interval() {       return _stub._vis_interval();}

}//class
