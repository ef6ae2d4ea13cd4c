/*
 * Plain struct that describes how to create a server: a repository ID, an object name, id bytes, a
 * path, a shared or unshared Policy, and argument and environment string arrays.
 * CreationImplDefHelper marshals the public fields one by one in that order. Both toString and
 * equals keep a lazily built Hashtable on each object, keyed by the current thread, so a call that
 * re-enters the same object on the same thread is caught instead of recursing. Each call adds its
 * table entry before the work and removes it on every exit path that follows.
 */
package com.mivotro.vbroker.extension;

import java.util.Hashtable;

public final class CreationImplDef
    implements org.omg.CORBA.portable.IDLEntity
{
	/**
	 * The string fields start as empty strings, while id, activation_policy, args and env start as
	 * null.
	 */
	public String repository_id = "";
	public String object_name = "";
	public byte[] id;
	public String path_name = "";
	public Policy activation_policy;
	public String[] args;
	public String[] env;

    public CreationImplDef() {
    } // ctor

    public CreationImplDef(
		String repository_id, String object_name, byte[] id, String path_name, Policy activation_policy, String[] args, String[] env) {
        this.repository_id = repository_id;
        this.object_name = object_name;
        this.id = id;
        this.path_name = path_name;
        this.activation_policy = activation_policy;
        this.args = args;
        this.env = env;
    } // ctor
	/**
	 * Maps a thread to this object while that thread is inside toString. It is transient, so it is
	 * never serialized with the struct.
	 */
	private transient Hashtable _printMap = null;

    public String toString() {

        StringBuffer _buffer = new StringBuffer("struct com.mivotro.vbroker.extension.CreationImplDef {");

        Thread currentThread = Thread.currentThread();
        boolean firstCalled = false;

        // The table is created lazily under this object's monitor. The thread that creates it
        // skips the lookup, because a brand-new table holds no entry.
        if (_printMap == null) {
            synchronized (this) {
                if (_printMap == null) {
                    firstCalled = true;
                    _printMap = new Hashtable();
                }
            }
        }

        if (!firstCalled) {
            Object objRef = ((Hashtable)_printMap).get(currentThread);
            // This thread is already printing this object, so the nested call returns a truncated
            // "...}" body instead of recursing.
            if (objRef != null) {
                _buffer.append("...}");
                return _buffer.toString();
            }
        }
        ((Hashtable)_printMap).put(currentThread, this);
        _buffer.append("\n");

    _buffer.append("java.lang.String repository_id=");
    // Strings are printed in quotes and a null prints as the bare word null, so object_name "abc"
    // gives object_name="abc".
    _buffer.append(repository_id != null ? '\"' + repository_id + '\"' : null);
    _buffer.append(",\n");

    _buffer.append("java.lang.String object_name=");
    _buffer.append(object_name != null ? '\"' + object_name + '\"' : null);
    _buffer.append(",\n");

    _buffer.append("byte[] id=");
          	_buffer.append ("{");
    	// Arrays print as comma-separated elements inside braces: id {1,2} gives {1,2}, an empty
    	// array gives {} and a null array gives {null}.
    	if (id == null) {
    		_buffer.append(id);
    	} else {
    		for (int _count = 0; _count < id.length; _count++) {
    			_buffer.append(id[_count]);
    			if (_count < id.length - 1) {
    				_buffer.append (",");
    			}
    		}
    	}
    		_buffer.append ("}");
    _buffer.append(",\n");

    _buffer.append("java.lang.String path_name=");
    _buffer.append(path_name != null ? '\"' + path_name + '\"' : null);
    _buffer.append(",\n");

    _buffer.append("com.mivotro.vbroker.extension.Policy activation_policy=");
        _buffer.append(activation_policy);
    _buffer.append(",\n");

    _buffer.append("java.lang.String[] args=");
          	_buffer.append ("{");
    	if (args == null) {
    		_buffer.append(args);
    	} else {
    		for (int _count = 0; _count < args.length; _count++) {
    _buffer.append(args[_count] != null ? '\"' + args[_count] + '\"' : null);
    			if (_count < args.length - 1) {
    				_buffer.append (",");
    			}
    		}
    	}
    		_buffer.append ("}");
    _buffer.append(",\n");

    _buffer.append("java.lang.String[] env=");
          	_buffer.append ("{");
    	if (env == null) {
    		_buffer.append(env);
    	} else {
    		for (int _count = 0; _count < env.length; _count++) {
    _buffer.append(env[_count] != null ? '\"' + env[_count] + '\"' : null);
    			if (_count < env.length - 1) {
    				_buffer.append (",");
    			}
    		}
    	}
    		_buffer.append ("}");

        _buffer.append("\n");
        ((Hashtable)_printMap).remove(currentThread);

        _buffer.append("}");

        return _buffer.toString();
    } // toString
    /**
     * The same per-thread re-entry table as _printMap, used here for equals.
     */
    private transient Hashtable _cmpMap = null;

    public boolean equals(Object obj) {

        if (this == obj)
            return true;

        if (obj == null)
            return false;

        Thread currentThread = Thread.currentThread();
        boolean firstCalled = false;
        if (_cmpMap == null) {
            synchronized (this) {
                if (_cmpMap == null) {
                    firstCalled = true;
                    _cmpMap = new Hashtable();
                }
            }
        }
        if (!firstCalled) {
            Object objRef = ((Hashtable)_cmpMap).get(currentThread);
            // A nested comparison on this thread is true only against the very object that the
            // outer call recorded.
            if (objRef != null)
                return (obj == objRef);
        }
        // An argument that is not a CreationImplDef returns before any entry is recorded, so
        // nothing needs removing here.
        if (!(obj instanceof CreationImplDef))
            return false;
        ((Hashtable)_cmpMap).put(currentThread, obj);

        // Fields are compared in declaration order, and the first mismatch removes this thread's
        // entry and returns false. If the entry were left behind, a later equals on this thread
        // would take the re-entry path above.
        CreationImplDef _anObj = (CreationImplDef) obj;
        boolean cmpResult = true;

    // Two strings match when both are null or when both are non-null and equal.
    cmpResult = ((repository_id == _anObj.repository_id) ||
         (repository_id != null &&
          _anObj.repository_id != null &&
          repository_id.equals(_anObj.repository_id)));

    if (cmpResult) {
    cmpResult = ((object_name == _anObj.object_name) ||
         (object_name != null &&
          _anObj.object_name != null &&
          object_name.equals(_anObj.object_name)));

    } else {
        ((Hashtable)_cmpMap).remove(currentThread);
        return false;
    }

    if (cmpResult) {
    // A null id, args or env array matches only a null array on the other side.
    cmpResult = (id == _anObj.id) || (id != null && _anObj.id != null && id.length == _anObj.id.length);
    // The loop runs only when the lengths matched. For example, {1,2} against {1,3} passes index
    // 0, fails at index 1 and stops with false.
    for (int _count = 0, _len = (id != null) ? id.length : 0; cmpResult && _count < _len; _count++) {
        cmpResult = (id[_count] == _anObj.id[_count]);
    }
    } else {
        ((Hashtable)_cmpMap).remove(currentThread);
        return false;
    }

    if (cmpResult) {
    cmpResult = ((path_name == _anObj.path_name) ||
         (path_name != null &&
          _anObj.path_name != null &&
          path_name.equals(_anObj.path_name)));

    } else {
        ((Hashtable)_cmpMap).remove(currentThread);
        return false;
    }

    if (cmpResult) {
        // Policy.equals compares the integer values, so two distinct Policy instances with the
        // same value match.
        cmpResult = ((activation_policy == _anObj.activation_policy) ||
        (activation_policy != null &&
         _anObj.activation_policy != null &&
         activation_policy.equals(_anObj.activation_policy)));
    } else {
        ((Hashtable)_cmpMap).remove(currentThread);
        return false;
    }

    if (cmpResult) {
    cmpResult = (args == _anObj.args) || (args != null && _anObj.args != null && args.length == _anObj.args.length);
    for (int _count = 0, _len = (args != null) ? args.length : 0; cmpResult && _count < _len; _count++) {
    // Elements are compared the same way as the string fields, so a null matches only a null at
    // the same position.
    cmpResult = ((args[_count] == _anObj.args[_count]) ||
        (args[_count] != null &&
         _anObj.args[_count] != null &&
         args[_count].equals(_anObj.args[_count])));

      }
    } else {
        ((Hashtable)_cmpMap).remove(currentThread);
        return false;
    }

    if (cmpResult) {
    cmpResult = (env == _anObj.env) || (env != null && _anObj.env != null && env.length == _anObj.env.length);
    for (int _count = 0, _len = (env != null) ? env.length : 0; cmpResult && _count < _len; _count++) {
    cmpResult = ((env[_count] == _anObj.env[_count]) ||
        (env[_count] != null &&
         _anObj.env[_count] != null &&
         env[_count].equals(_anObj.env[_count])));

      }
    } else {
        ((Hashtable)_cmpMap).remove(currentThread);
        return false;
    }

        ((Hashtable)_cmpMap).remove(currentThread);
        return cmpResult;
    } // equals
} // class CreationImplDef
