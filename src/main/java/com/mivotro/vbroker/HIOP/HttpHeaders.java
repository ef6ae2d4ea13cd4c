package com.mivotro.vbroker.HIOP;

import java.util.Hashtable;

/**
 * The header fields of a message. Header names are case-insensitive, so names are kept in lower
 * case and every lookup is made in lower case.
 */
class HttpHeaders extends Hashtable
{
  private static Object key(Object name) {
    // Non-String keys pass unchanged. Strings are also trimmed, so " Content-Type " and
    // "content-type" are the same key.
    return (name instanceof String) ? ((String)name).trim().toLowerCase() : name;
  }

  public synchronized Object get(Object name) {
    return super.get(key(name));
  }

  public synchronized Object put(Object name, Object value) {
    return super.put(key(name), value);
  }

  public synchronized Object remove(Object name) {
    return super.remove(key(name));
  }

  public synchronized boolean containsKey(Object name) {
    return super.containsKey(key(name));
  }
}
