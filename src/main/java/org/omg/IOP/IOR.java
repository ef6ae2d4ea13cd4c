/*
 * Holds an IOR as a type id string plus an array of tagged profiles, with field-by-field toString
 * and equals. Both methods keep a map keyed by the current thread so that a call which re-enters
 * on the same thread stops instead of recursing without end. A re-entered toString prints "...". A
 * re-entered equals answers by identity. Each map is created lazily under a lock on the instance.
 */
package org.omg.IOP;

import java.util.Hashtable;

public final class IOR
  implements org.omg.CORBA.portable.IDLEntity
{
  public String type_id;
  public org.omg.IOP.TaggedProfile[] profiles;

  public IOR () {
    // profiles stays null here, and toString and equals both accept a null array.
    type_id = "";
  }

  public IOR(String type_id, org.omg.IOP.TaggedProfile[] profiles)
  {
    this.type_id = type_id;
    this.profiles = profiles;
  }

  private transient Hashtable _printMap = null;

  public String toString()
  {
    StringBuffer sb = new StringBuffer("struct org.omg.IOP.IOR {");
    Thread current_thread = Thread.currentThread();
    boolean savedMap = false;

    if (_printMap == null) {
      synchronized(this) {
        if (_printMap == null) {
          savedMap = true;
          _printMap = new Hashtable();
        }
      }
    }

    // When this call has just created the map, no thread can have an entry yet, so the lookup is
    // skipped.
    if (savedMap || _printMap.get(current_thread) == null) {
      _printMap.put(current_thread, this);

      sb.append("\n");
      sb.append("java.lang.String type_id=");
      sb.append(type_id != null ? ('"' + type_id + '"') : null);
      sb.append(",\n");
      sb.append("org.omg.IOP.TaggedProfile[] profiles=");
      sb.append("{");
      if (profiles == null) {
        sb.append(profiles);
      } else {
        for (int _i = 0; _i < profiles.length; _i++) {
          sb.append(profiles[_i]);
          if (_i < profiles.length -1)
            sb.append(",");
        }
      }
      sb.append("}");
      sb.append("\n");
      // Removing the entry lets later, non-nested calls on this thread print the full contents
      // again.
      _printMap.remove(current_thread);
    } else {
      sb.append("...");
    }
    sb.append("}");
    return sb.toString();
  }

  private transient Hashtable _cmpMap = null;

  public boolean equals(Object _obj)
  {
    if (this == _obj)
      return true;
    if (_obj == null)
      return false;

    Thread current_thread = Thread.currentThread();
    boolean savedMap = false;

    if (_cmpMap == null) {
      synchronized(this) {
        if (_cmpMap == null) {
          savedMap = true;
          _cmpMap = new Hashtable();
        }
      }
    }

    if (!savedMap) {
      Object saved_state = _cmpMap.get(current_thread);
      // A non-null entry means this thread is already comparing this object, so the nested call is
      // answered by reference identity to break the cycle.
      if (saved_state != null)
        return _obj == saved_state;
    }

    boolean _result;
    if (!(_obj instanceof IOR))
      return false;
    _cmpMap.put(current_thread, _obj);
    IOR _sobj = (IOR)_obj;
    _result = ((type_id==_sobj.type_id) || (type_id != null && _sobj.type_id != null && type_id.equals(_sobj.type_id)));

    // Arrays match when they are the same reference, which includes both being null, or when both
    // have the same length; the elements are checked next.
    if (_result)
      _result = (profiles == _sobj.profiles) || (profiles != null && _sobj.profiles != null && profiles.length == _sobj.profiles.length);
    if (_result && profiles != null)
      for (int _i = 0; _result && _i < profiles.length; _i++) {
        // A pair of null elements counts as equal, while a single null element makes the IORs
        // unequal.
        _result = ((profiles[_i]==_sobj.profiles[_i]) || (profiles[_i] != null && _sobj.profiles[_i] != null && profiles[_i].equals(_sobj.profiles[_i])));
      }
    _cmpMap.remove(current_thread);
    return _result;
  }
}
