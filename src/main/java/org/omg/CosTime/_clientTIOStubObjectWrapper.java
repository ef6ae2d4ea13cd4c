/*
 * Client-side TIO wrapper that ends a wrapper chain by forwarding each operation to the stub's
 * _vis_ method, which makes the actual call.
 */
package org.omg.CosTime;

/*
*   This class is used for stub side     CORBA ObjectWrapper
*/

public class _clientTIOStubObjectWrapper extends org.omg.CosTime.TIOObjectWrapper {

   private org.omg.CosTime._TIOStub _stub = null;

   /**
    * Must be called before any operation, since each method dereferences _stub, which starts as
    * null.
    */
   public void _set_stub(_TIOStub stub){  _stub = stub;  }

   public org.omg.TimeBase.IntervalT time_interval() {           return _stub._vis_time_interval();}

   public org.omg.CosTime.OverlapType spans(org.omg.CosTime.UTO u,
                                            org.omg.CosTime.TIOHolder overlap_interval) {           return _stub._vis_spans(u,overlap_interval);}

   public org.omg.CosTime.OverlapType overlaps(org.omg.CosTime.TIO t,
                                               org.omg.CosTime.TIOHolder overlap_interval) {
                                return _stub._vis_overlaps(t,overlap_interval);}

  public org.omg.CosTime.UTO time() {                  return _stub._vis_time();}

}//class
