package com.borland.vbroker.NativeMessaging;

/**
 * IDL union over a short discriminator: 0 holds req_info, 1 wait_timeout, 2 the_poller, 3
 * replier_name, and any other value is the default branch with no data.
 */
public final class NMContextData implements org.omg.CORBA.portable.IDLEntity {
  private Object _object;
  /**
   * Stays false until a branch setter runs; the getters and the helper's write reject an object
   * that has never had a branch set.
   */
  boolean _initialized = false;

  private short _disc;
  boolean _defaultState = true;

  public short discriminator () {
    return _disc;
  }

  /**
   * Selects the default branch by using -32768, the smallest short, which belongs to no named
   * branch.
   */
  public void  __default () {
    _disc = -32768;
    _object = null;
    _defaultState = true;

  }

  /**
   * The values 0 through 3 belong to named branches and are refused; any other short selects the
   * default branch.
   */
  public void  __default (short discriminator) {
    switch (discriminator) {
      case 0:
      case 1:
      case 2:
      case 3:
        throw new org.omg.CORBA.BAD_OPERATION("__default");
    }
    _disc = discriminator;
    _object = null;
    _defaultState = true;

  }

  /**
   * Each getter throws BAD_OPERATION unless the current discriminator matches its own branch.
   */
  public com.borland.vbroker.NativeMessaging.RequestInfo  req_info () {
    if (!_initialized) {
      throw new org.omg.CORBA.BAD_OPERATION("req_info");
    }
    if (_defaultState || _disc != (short) 0) {
      throw new org.omg.CORBA.BAD_OPERATION("req_info");
    }
    return (com.borland.vbroker.NativeMessaging.RequestInfo)_object;

  }

  public void  req_info ( com.borland.vbroker.NativeMessaging.RequestInfo val ) {
    _disc = (short) 0;
    _object = val;
    _defaultState = false;
    _initialized = true;

  }

  public int  wait_timeout () {
    if (!_initialized) {
      throw new org.omg.CORBA.BAD_OPERATION("wait_timeout");
    }
    if (_defaultState || _disc != (short) 1) {
      throw new org.omg.CORBA.BAD_OPERATION("wait_timeout");
    }
    return ((Integer)_object).intValue();

  }

  public void  wait_timeout (int val) {
    _disc = (short) 1;
    // Boxed, because every branch shares one Object slot.
    _object = new Integer(val);

    _defaultState = false;
    _initialized = true;

  }

  public org.omg.CORBA.Object  the_poller () {
    if (!_initialized) {
      throw new org.omg.CORBA.BAD_OPERATION("the_poller");
    }
    if (_defaultState || _disc != (short) 2) {
      throw new org.omg.CORBA.BAD_OPERATION("the_poller");
    }
    return (org.omg.CORBA.Object)_object;

  }

  public void  the_poller ( org.omg.CORBA.Object val ) {
    _disc = (short) 2;
    _object = val;
    _defaultState = false;
    _initialized = true;

  }

  public String  replier_name () {
    if (!_initialized) {
      throw new org.omg.CORBA.BAD_OPERATION("replier_name");
    }
    if (_defaultState || _disc != (short) 3) {
      throw new org.omg.CORBA.BAD_OPERATION("replier_name");
    }
    return (String)_object;

  }

  public void  replier_name ( String val ) {
    _disc = (short) 3;
    _object = val;
    _defaultState = false;
    _initialized = true;

  }
  private transient java.util.Hashtable _printMap = null;
  /**
   * A per-thread map breaks cycles: if the same thread prints this union again while it is already
   * printing it, the inner call writes "...}" instead of recursing.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer("union com.borland.vbroker.NativeMessaging.NMContextData {");
    Thread current = Thread.currentThread();
    // The first call that creates the map skips the lookup, since the new map is known to be
    // empty.
    boolean firstcall = false;
    if (_printMap == null)
      synchronized (this) {
        if (_printMap == null) {
        firstcall = true;
        _printMap = new java.util.Hashtable();
      }
    }
    if ((firstcall == false) && (_printMap.get((java.lang.Object)current)  != (java.lang.Object)null)) {
      buf.append("...}");
      return buf.toString();
    }
    _printMap.put((java.lang.Object)current,(java.lang.Object)this);
    if(!_defaultState){
    switch (_disc) {
      case (short) 0:
       {
        buf.append("\ncom.borland.vbroker.NativeMessaging.RequestInfo");
        buf.append(" req_info=");
        buf.append(req_info());
        buf.append("\n");
      }
      break;
      case (short) 1:
       {
        buf.append("\nint");
        buf.append(" wait_timeout=");
        buf.append(wait_timeout());
        buf.append("\n");
      }
      break;
      case (short) 2:
       {
        buf.append("\norg.omg.CORBA.Object");
        buf.append(" the_poller=");
        buf.append(the_poller());
        buf.append("\n");
      }
      break;
      case (short) 3:
       {
        buf.append("\njava.lang.String");
        buf.append(" replier_name=");
        buf.append(replier_name() != null ? new StringBuffer().append('"').append(replier_name()).append('"')
                                                                  .toString() : null);
        buf.append("\n");
      }
      break;

    }
    } //if(!_defaultState)
    _printMap.remove((java.lang.Object)current);
    buf.append("}");
    return buf.toString();
  }

  private transient java.util.Hashtable _cmpMap = null;

  /**
   * The per-thread map records the object now being compared, so a cyclic structure yields an
   * identity check instead of endless recursion.
   */
  public boolean equals(java.lang.Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    Thread tid = Thread.currentThread();
    boolean firstcall = false;
    if (_cmpMap == null)
      synchronized (this) {
        if (_cmpMap == null) {
          firstcall = true;
          _cmpMap = new java.util.Hashtable();
        }
      }
    if(!firstcall) {
        java.lang.Object other_same_thread = _cmpMap.get((java.lang.Object)tid);
        if(other_same_thread != null) {
            return (obj == other_same_thread);
        }
    }
    if (!(obj instanceof NMContextData)) return false;
    _cmpMap.put((java.lang.Object)tid,obj);
    NMContextData other = (NMContextData) obj;
    boolean __result = true;
    // Different discriminators are never equal; the map entry is removed on this early exit so
    // later calls start clean.
    __result = (_disc == other._disc);
    if (!__result) { _cmpMap.remove((java.lang.Object)tid); return false; }
    // All branches compare the same way: both references are the same, or both are non-null and
    // equal.
    switch (_disc) {
      case (short) 0:
        __result = (_object == other._object || _object != null && other._object != null && _object.equals(other._object));
      break;
      case (short) 1:
        __result = (_object == other._object || _object != null && other._object != null && _object.equals(other._object));
      break;
      case (short) 2:
        __result = (_object == other._object || _object != null && other._object != null && _object.equals (other._object));
      break;
      case (short) 3:
        __result = (_object == other._object || _object != null && other._object != null && _object.equals(other._object));
      break;
    }
    _cmpMap.remove((java.lang.Object)tid);
    return __result;
  }

}
