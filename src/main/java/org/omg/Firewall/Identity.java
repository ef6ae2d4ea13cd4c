/*
 * Holds one tagged identity, a short tag plus raw bytes, and gives it a text form and value
 * comparison. toString and equals each keep a per-instance table keyed by the current thread, so a
 * call already running on this thread for this instance is detected. On such re-entry toString
 * prints an ellipsis and equals compares by reference. Both tables are created lazily under a lock
 * on the instance and are transient, so they are not serialised.
 */
package org.omg.Firewall;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

public final class Identity
  implements IDLEntity
{
  public short tag;
  public byte[] data;

  public Identity()
  {
  }

  public Identity(short  tag, byte[] data)
  {
    this.tag = tag;
    this.data = data;
  }

  private transient Hashtable _printMap = null;

  public String toString() {
    StringBuffer sb = new StringBuffer("struct org.omg.Firewall.Identity {");
    Thread current = Thread.currentThread();

    boolean created = false;
    if (_printMap == null) {
      synchronized (this) {
        if (_printMap == null) {
          created = true;
          _printMap = new Hashtable();
        }
      }
    }
    // The thread that has just created the table cannot be inside an earlier call, so only calls
    // that found the table already present check for re-entry.
    if ((!created) && (_printMap.get(current) != null)) {
      sb.append("...}");
      return sb.toString();
    }
    _printMap.put(current, this);

    sb.append("\n");

    sb.append("short tag=");
    sb.append(tag);
    sb.append(",\n");

    sb.append("byte[] data=");
    sb.append("{");
    // A null array prints as {null}, because the array is appended as an object.
    if (data == null) {
      sb.append(data);
    } else {
      for (int i = 0; i < data.length; i++) {
        sb.append(data[i]);
        if (i < data.length - 1) {
          sb.append(",");
        }
      }
    }
    sb.append("}");
    sb.append("\n");

    _printMap.remove(current);

    sb.append("}");
    return sb.toString();
  }

  private transient Hashtable _cmpMap = null;

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    Thread current = Thread.currentThread();

    boolean created = false;
    if (_cmpMap == null) {
      synchronized (this) {
        if (_cmpMap == null) {
          created = true;
          _cmpMap = new Hashtable();
        }
      }
    }
    if (!created) {
      Object other = _cmpMap.get(current);
      if (other != null)
      {
        // On re-entry the result is whether obj is the very object the outer call is comparing,
        // which ends the recursion.
        return obj == other;
      }
    }

    if ((obj instanceof Identity)) {
      _cmpMap.put(current, obj);

      Identity that = (Identity)obj;

      int i = 1;

      // Tags are compared first, then lengths, then bytes in order, stopping at the first
      // mismatch; {1,2,3} against {1,9,3} stops after index 1 and returns false.
      i = tag == that.tag ? 1 : 0;

      if (i != 0) {
        i = data.length == that.data.length ? 1 : 0;
        if (i != 0) {
          int j = 0;
          while ((i != 0) && (j < data.length))
          {
            i = data[j] == that.data[j] ? 1 : 0;
            j++;
          }
        }
      }

      _cmpMap.remove(current);

      return i != 0;
    }
    return false;
  }
}
