package org.omg.Firewall;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Struct of a short tag and a raw byte payload.
 */
public final class Identity
  implements IDLEntity
{
  public short tag;
  public byte[] data;

  public Identity()
  {
  }

  public Identity(short  paramShort, byte[] paramArrayOfByte)
  {
    tag = paramShort;
    data = paramArrayOfByte;
  }

  /**
   * Map from thread to this object; it marks a toString already under way on that thread so a
   * cycle prints "...}" and does not recurse.
   */
  private transient Hashtable _printMap = null;

  public String toString() {
    StringBuffer localStringBuffer = new StringBuffer("struct org.omg.Firewall.Identity {");
    Thread localThread = Thread.currentThread();

    boolean bool = false;
    // Only the thread that creates the map knows it cannot be mid-print; every other thread must
    // check its entry.
    if (_printMap == null) {
      synchronized (this) {
        if (_printMap == null) {
          bool = true;
          _printMap = new Hashtable();
        }
      }
    }
    if ((!bool) && (_printMap.get(localThread) != null)) {
      localStringBuffer.append("...}");
      return localStringBuffer.toString();
    }
    _printMap.put(localThread, this);

    localStringBuffer.append("\n");

    localStringBuffer.append("short tag=");
    localStringBuffer.append(tag);
    localStringBuffer.append(",\n");

    localStringBuffer.append("byte[] data=");
    localStringBuffer.append("{");
    // A null payload prints as "null" inside the braces and is not treated as an error.
    if (data == null) {
      localStringBuffer.append(data);
    } else {
      for (int i = 0; i < data.length; i++) {
        localStringBuffer.append(data[i]);
        if (i < data.length - 1) {
          localStringBuffer.append(",");
        }
      }
    }
    localStringBuffer.append("}");
    localStringBuffer.append("\n");

    _printMap.remove(localThread);

    localStringBuffer.append("}");
    return localStringBuffer.toString();
  }

  /**
   * Map from thread to the object being compared, which stops recursion when a comparison cycles
   * back to this object.
   */
  private transient Hashtable _cmpMap = null;

  public boolean equals(Object paramObject) {
    if (this == paramObject) {
      return true;
    }
    if (paramObject == null) {
      return false;
    }
    Thread localThread = Thread.currentThread();

    boolean bool = false;
    if (_cmpMap == null) {
      synchronized (this) {
        if (_cmpMap == null) {
          bool = true;
          _cmpMap = new Hashtable();
        }
      }
    }
    if (!bool) {
      Object localObject = _cmpMap.get(localThread);
      // Re-entry on the same thread counts as equal only when it meets the same object again.
      if (localObject != null)
      {
        return paramObject == localObject;
      }
    }

    if ((paramObject instanceof Identity)) {
      _cmpMap.put(localThread, paramObject);

      Identity localIdentity = (Identity)paramObject;

      int i = 1;

      i = tag == localIdentity.tag ? 1 : 0;

      if (i != 0) {
        // Both payloads must be non-null here; a null data array on either side throws
        // NullPointerException.
        i = data.length == localIdentity.data.length ? 1 : 0;
        if (i != 0) {
          int j = 0;
          while ((i != 0) && (j < data.length))
          {
            i = data[j] == localIdentity.data[j] ? 1 : 0;
            j++;
          }
        }
      }

      _cmpMap.remove(localThread);

      return i != 0;
    }
    return false;
  }
}
