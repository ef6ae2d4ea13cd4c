/*
 * Static predicates used by ClientRequestInfoImpl to match the TAG_NM_REF tag and to classify
 * delegate reference-type codes 0, 1 and 2.
 */
package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.IOP.TAG_NM_REF;

public abstract class ClientRequestInfoImplUtil {
  protected static boolean isTagNmRef(int tag){
    return ( tag == TAG_NM_REF.value);
  }
  protected static boolean isNonNmRef(byte ref){
    return (ref == 0);
  }
  protected static boolean isProxyRef(int value){
    return (value == 1);
  }
  protected static boolean isPollerRef(int value){
    return ( value == 2);
  }
}
