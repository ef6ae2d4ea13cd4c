/*
 * Holds a tagged union whose short discriminator picks one of four members: 0 a RequestInfo, 1 an
 * int wait timeout, 2 an object reference, 3 a replier name. Every setter stores its value in one
 * shared field and sets the label, and every getter throws BAD_OPERATION unless its own label is
 * current. toString and equals use per-thread maps so that a value leading back to this object is
 * not walked again.
 */
package com.borland.vbroker.NativeMessaging;

import java.util.Hashtable;

/**
 * NativeMessaging context data
 */
public final class NMContextData implements org.omg.CORBA.portable.IDLEntity
{
  private Object _object;
  /**
   * Stays false until a member setter runs; __default never sets it, so getters still throw after
   * only a default call.
   */
  boolean _initialized = false;
  private short _disc;
  /**
   * True when no member is selected, either from construction or after a __default call.
   */
  boolean _defaultState = true;

  public short discriminator()
  {
    return _disc;
  }

  public void __default()
  {
    // The smallest short value lies outside labels 0 to 3, so it marks the default branch.
    _disc = -32768;
    _object = null;
    _defaultState = true;
  }

  public void __default(short discriminator)
  {
    // Labels 0 to 3 belong to named members and cannot be a default discriminator; any other short
    // is accepted and carries no value.
    switch(discriminator)
    {
      case 0: 
      case 1: 
      case 2: 
      case 3: 
          throw new org.omg.CORBA.BAD_OPERATION("__default");
      default: 
        _disc = discriminator;
            _object = null;
            _defaultState = true;
    }
  }

  public RequestInfo req_info()
  {
    if (!_initialized) 
    {
      throw new org.omg.CORBA.BAD_OPERATION("req_info");
    }
    else if (_defaultState || _disc != 0)
    {
      throw new org.omg.CORBA.BAD_OPERATION("req_info");
    }
    else
    {
      return (RequestInfo)_object;
    }
  }

  public void req_info(RequestInfo value)
  {
    _disc = 0;
    _object = value;
    _defaultState = false;
    _initialized = true;
  }

  public int wait_timeout()
  {
    if (!_initialized) 
    {
      throw new org.omg.CORBA.BAD_OPERATION("wait_timeout");
    }
    else if (_defaultState || _disc != 1)
    {
      throw new org.omg.CORBA.BAD_OPERATION("wait_timeout");
    }
    else
    {
      return ((Integer)_object).intValue();
    }
  }

  public void wait_timeout(int value)
  {
    _disc = 1;
    _object = new Integer(value);
    _defaultState = false;
    _initialized = true;
  }

  public org.omg.CORBA.Object the_poller()
  {
    if (!_initialized) 
    {
      throw new org.omg.CORBA.BAD_OPERATION("the_poller");
    }
    else if (_defaultState || _disc != 2)
    {
      throw new org.omg.CORBA.BAD_OPERATION("the_poller");
    }
    else
    {
      return (org.omg.CORBA.Object)_object;
    }
  }

  public void the_poller(org.omg.CORBA.Object value)
  {
    _disc = 2;
    _object = value;
    _defaultState = false;
    _initialized = true;
  }

  public String replier_name()
  {
    if (!_initialized) 
    {
      throw new org.omg.CORBA.BAD_OPERATION("replier_name");
    }
    else if (_defaultState || _disc != 3)
    {
      throw new org.omg.CORBA.BAD_OPERATION("replier_name");
    }
    else
    {
      return (String)_object;
    }
  }

  public void replier_name(String value)
  {
    _disc = 3;
    _object = value;
    _defaultState = false;
    _initialized = true;
  }

	/**
	 * Maps each thread now printing this object to it, so a nested toString on the same thread
	 * finds the entry and stops.
	 */
	private transient Hashtable _printMap = null;
	public String toString()
	{
		StringBuffer sb = new StringBuffer("union com.borland.vbroker.NativeMessaging.NMContextData {");
		Thread currThread = Thread.currentThread();
		boolean langLock = false;

		if (_printMap == null)
		{
			synchronized(this)
			{
				if (_printMap == null)
				{
					langLock = true;
					_printMap = new Hashtable();
				}
			}
		}

		// langLock is true only on the call that created the map, which cannot yet hold an entry,
		// so the lookup is skipped.
		if (langLock || _printMap.get(currThread) == null)
		{
			_printMap.put(currThread,this);
			if (_defaultState)
				;
			else
			{
				switch (_disc)
				{
				case 0:
					sb.append("\ncom.borland.vbroker.NativeMessaging.RequestInfo req_info=");
					sb.append(req_info());
					sb.append("\n");
					break;
				case 1:
					sb.append("\nint wait_timeout=");
					sb.append(wait_timeout());
					sb.append("\n");
					break;
				case 2:
					sb.append("\norg.omg.CORBA.Object the_poller=");
					sb.append(the_poller());
					sb.append("\n");
					break;
				case 3:
					sb.append("\njava.lang.String replier_name=");
					sb.append(replier_name()!=null?'"'+replier_name()+'"':null);
					sb.append("\n");
					break;
				}
			}
			_printMap.remove(currThread);
		}
		else
		{
			// A reentrant call on the same thread cuts the output short instead of recursing
			// without end.
			sb.append("...}");
			return sb.toString();
		}
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Maps each thread that is inside equals on this object to the object it is being compared
	 * with.
	 */
	private transient Hashtable _cmpMap = null;
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
			
		if (o == null)
			return false;

		Thread currThread = Thread.currentThread();
		boolean langLock = false;
		if (_cmpMap == null)
		{
			synchronized(this)
			{
				if (_cmpMap == null)
				{
					langLock = true;
					_cmpMap = new Hashtable();
				}
			}
		}
		if (!langLock)
		{
			Object c = _cmpMap.get(currThread);
			if (c != null)
			{
				// A nested comparison on this thread succeeds only when it targets the object
				// already being compared, which ends cyclic comparison.
				return o == c;
			}
		}
		
		if (!(o instanceof NMContextData))
			return false;
		
		_cmpMap.put(currThread,o);
		NMContextData that = (NMContextData)o;

		boolean comparison = true;

		// Two unions are equal only with the same discriminator and, for the member labels 0 to 3,
		// equal or both-null values; a default-branch discriminator carries no value to compare.
		comparison = (_disc == that._disc);
		if (comparison && _disc >= 0 && _disc <= 3)
		{
			comparison = (_object == that._object || 
				(_object != null && that._object != null && 
				_object.equals(that._object)));
		}
		_cmpMap.remove(currThread);
		return comparison;
	}
  
}
