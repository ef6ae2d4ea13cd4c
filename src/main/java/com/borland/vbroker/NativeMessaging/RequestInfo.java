/*
 * Small data struct that holds a request tag, a cookie and a wait timeout. Its toString and equals
 * guard against re-entry on the same thread by keeping a per-instance map keyed by thread. Byte
 * arrays are compared by content.
 */
package com.borland.vbroker.NativeMessaging;

import java.util.Arrays;
import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

public final class RequestInfo implements IDLEntity
{
    public RequestInfo()
    {
    }

    /**
     * The arrays are stored as given, without copying.
     */
    public RequestInfo(byte[] __request_tag, byte[] __the_cookie, int __wait_timeout)
    {
        request_tag = __request_tag;
        the_cookie = __the_cookie;
        wait_timeout = __wait_timeout;
    }

    public byte[] request_tag;

    public byte[] the_cookie;

    public int wait_timeout;


    private transient Hashtable _printMap = null;
    public String toString() {
        StringBuffer buf = new StringBuffer("struct com.borland.vbroker.NativeMessaging.RequestInfo {");

        Thread cur = Thread.currentThread();
        boolean nested = true;
        if (_printMap == null) {
            synchronized (this) {
                if (_printMap == null) {
                    nested = false;
                    _printMap = new Hashtable();
                }
            }
        }

        // A re-entrant toString on the same thread returns the marker "...}" instead of printing
        // the fields again.
        if (nested && _printMap.get(cur) != null) {
            buf.append("...}");
            return buf.toString();
        }

        _printMap.put(cur, this);

        buf.append("\n");
        buf.append("byte[] request_tag=");
        buf.append("{");
        if (request_tag == null) {
            buf.append(request_tag);
        } else {
            // The bytes print as signed decimals separated by commas, for example {0,-1}. A null
            // array prints as {null}.
            for (int i = 0; i < request_tag.length; i++) {
                buf.append(request_tag[i]);
                if(i < request_tag.length - 1) buf.append(",");
            }
        }
        buf.append("}");
        buf.append(",\n");
        buf.append("byte[] the_cookie=");
        buf.append("{");
        if (the_cookie == null) {
            buf.append(the_cookie);
        } else {
            for (int i = 0; i < the_cookie.length; i++) {
                buf.append(the_cookie[i]);
                if(i < the_cookie.length - 1) buf.append(",");
            }
        }
        buf.append("}");
        buf.append(",\n");
        buf.append("int wait_timeout=");
        buf.append(wait_timeout);
        buf.append("\n");
        // The thread's marker is removed so that a later call on this thread prints in full.
        _printMap.remove(cur);
        buf.append("}");
        return buf.toString();
    }


    private transient Hashtable _cmpMap = null;
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        Thread cur = Thread.currentThread();
        boolean nested = true;
        if (_cmpMap == null) {
            synchronized (this) {
                if (_cmpMap == null) {
                    nested = false;
                    _cmpMap = new Hashtable();
                }
            }
        }

        // On re-entry from the same thread, equals holds only against the object already being
        // compared, which stops cycles.
        if (nested) {
            Object compared = _cmpMap.get(cur);
            if (compared != null) {
                return (obj == compared);
            }
        }

        if (obj instanceof RequestInfo) {
            _cmpMap.put(cur, obj);
            RequestInfo tmp = (RequestInfo) obj;
            boolean result = true;
            compare: {
                // Arrays.equals is true when both arrays are null, or when they have the same
                // length and the same bytes. For example, {1,2} against {1,2} is true, and {1}
                // against null is false.
                result = Arrays.equals(request_tag, tmp.request_tag);
                if (!result) break compare;

                result = Arrays.equals(the_cookie, tmp.the_cookie);
                if (!result) break compare;

                // The timeout is compared last, as a plain int.
                result = wait_timeout == tmp.wait_timeout;
            }

            // The marker is cleared so that later comparisons on this thread run in full.
            _cmpMap.remove(cur);
            return result;
        } else {
            return false;
        }
    }
}
