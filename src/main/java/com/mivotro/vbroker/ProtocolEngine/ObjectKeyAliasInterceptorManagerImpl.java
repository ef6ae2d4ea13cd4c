/*
 * Resolves object keys to stringified object references. getAlias checks this instance's own
 * ByteMap first, then asks each interceptor registered through the static add method, in
 * registration order. The interceptor chain is static and shared by every manager instance, while
 * aliases are kept per instance.
 */
package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.InterceptorExt.ObjectKeyAliasInterceptorManager;
import com.mivotro.vbroker.util.ByteMap;

import java.util.ArrayList;

public class ObjectKeyAliasInterceptorManagerImpl implements ObjectKeyAliasInterceptorManager {

  private ByteMap _aliases = new ByteMap();
  private static ArrayList _chain = new ArrayList();

  public void addAlias(byte[] key, String iorString) {
    _aliases.put(key, iorString);
  }

  public void removeAlias(byte[] key) {
    _aliases.remove(key);
  }

  public String getAlias(byte[] key) {
    String iorString;

    if ((iorString = (String)_aliases.get(key)) != null) {
      return iorString;
    }
    if (_chain.size() > 0) {
      for (int i = 0; i < _chain.size(); i++) {
        if ((iorString =
             ((ObjectKeyAliasInterceptor)_chain.get(i)).getAlias(key)) != null) {
          // Caching the first non-null answer means later lookups for the same key skip the chain.
          addAlias(key, iorString);
          return iorString;
        }
      }
    }
    return null;
  }

  public static void add(ObjectKeyAliasInterceptor interceptor) {
    _chain.add(interceptor);
  }

  public static void remove(ObjectKeyAliasInterceptor interceptor) {
    _chain.remove(interceptor);
  }

  public interface ObjectKeyAliasInterceptor {
    public String getAlias(byte[] key);
  }
}
