/*
 * Plain data struct that describes one request: target object, repository id, reply recipient,
 * cookie bytes, polling group, request tag and a list of name-value properties. All fields are
 * public and mutable. toString and equals each keep a per-instance map keyed by the current
 * thread, which stops endless recursion when a field leads back to this object during printing or
 * comparing.
 */
package com.borland.vbroker.NativeMessaging;

import java.util.Hashtable;

import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.portable.IDLEntity;

public final class RequestDesc implements IDLEntity
{
    //
    // IDL:borland.com/NativeMessaging/RequestDesc:1.0
    //
    public RequestDesc()
    {
        // The two strings start empty rather than null. The references and arrays stay null until
        // they are set.
        repository_id = "";
        polling_group = "";
    }

    /**
     * The given arrays and references are stored as they are, without copying, so later changes
     * made by the caller show through.
     */
    public RequestDesc(org.omg.CORBA.Object __target, String __repository_id, ReplyRecipient __reply_recipient, byte[] __the_cookie, String __polling_group, byte[] __request_tag, NameValuePair[] __properties)
    {
        target = __target;
        repository_id = __repository_id;
        reply_recipient = __reply_recipient;
        the_cookie = __the_cookie;
        polling_group = __polling_group;
        request_tag = __request_tag;
        properties = __properties;
    }

    public org.omg.CORBA.Object target;

    public String repository_id;

    public ReplyRecipient reply_recipient;

    public byte[] the_cookie;

    public String polling_group;

    public byte[] request_tag;

    public NameValuePair[] properties;


    /**
     * While toString runs, this maps the running thread to this instance. It is transient, so Java
     * serialization skips it.
     */
    private transient Hashtable _printMap = null;
    public String toString() {
        StringBuffer buf = new StringBuffer("struct com.borland.vbroker.NativeMessaging.RequestDesc {");

        Thread cur = Thread.currentThread();
        boolean nested = true;
        // The map is created lazily under a double-checked lock. The call that creates it marks
        // itself as not nested and skips the re-entry check.
        if (_printMap == null) {
            synchronized (this) {
                if (_printMap == null) {
                    nested = false;
                    _printMap = new Hashtable();
                }
            }
        }

        // A second toString on the same thread, reached while the first is still building, returns
        // the short marker "...}" instead of recursing forever. This happens, for example, through
        // a field whose own toString prints this object back.
        if (nested && _printMap.get(cur) != null) {
            buf.append("...}");
            return buf.toString();
        }

        _printMap.put(cur, this);

        buf.append("\n");
        buf.append("org.omg.CORBA.Object target=");
        buf.append(target);
        buf.append(",\n");
        buf.append("java.lang.String repository_id=");
        // A null string prints as the bare word null, and a non-null string is wrapped in quotes,
        // so the two cases can be told apart.
        buf.append((repository_id == null) ? null : ("\"" + repository_id + "\""));
        buf.append(",\n");
        buf.append("com.borland.vbroker.NativeMessaging.ReplyRecipient reply_recipient=");
        buf.append(reply_recipient);
        buf.append(",\n");
        buf.append("byte[] the_cookie=");
        buf.append("{");
        // A null array prints as {null}. Otherwise the bytes print as signed decimals joined by
        // commas, for example {1,-2,3}.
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
        buf.append("java.lang.String polling_group=");
        buf.append((polling_group == null) ? null : ("\"" + polling_group + "\""));
        buf.append(",\n");
        buf.append("byte[] request_tag=");
        buf.append("{");
        if (request_tag == null) {
            buf.append(request_tag);
        } else {
            for (int i = 0; i < request_tag.length; i++) {
                buf.append(request_tag[i]);
                if(i < request_tag.length - 1) buf.append(",");
            }
        }
        buf.append("}");
        buf.append(",\n");
        buf.append("org.omg.CORBA.NameValuePair[] properties=");
        buf.append("{");
        if (properties == null) {
            buf.append(properties);
        } else {
            for (int i = 0; i < properties.length; i++) {
                buf.append(properties[i]);
                if(i < properties.length - 1) buf.append(",");
            }
        }
        buf.append("}");
        buf.append("\n");
        // The thread's marker is removed before returning, so a later, separate call on this
        // thread prints in full.
        _printMap.remove(cur);
        buf.append("}");
        return buf.toString();
    }


    /**
     * For each thread, this holds the object that this instance is currently being compared
     * against, so cycles in equals can be broken.
     */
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

        // On re-entry from the same thread, the result is true only if the inner comparison is
        // against the very object already being compared, which ends the cycle.
        if (nested) {
            Object compared = _cmpMap.get(cur);
            if (compared != null) {
                return (obj == compared);
            }
        }

        if (obj instanceof RequestDesc) {
            _cmpMap.put(cur, obj);
            RequestDesc tmp = (RequestDesc) obj;
            boolean result = true;
            compare: {
                // The object references, strings and recipient are compared with equals. Two nulls
                // count as equal, and one null against a non-null counts as unequal.
                result = (target == tmp.target) || (target != null && tmp.target != null && target.equals(tmp.target));
                if (!result) break compare;

                result = (repository_id == tmp.repository_id) || (repository_id != null && tmp.repository_id != null && repository_id.equals(tmp.repository_id));
                if (!result) break compare;

                result = (reply_recipient == tmp.reply_recipient) || (reply_recipient != null && tmp.reply_recipient != null && reply_recipient.equals(tmp.reply_recipient));
                if (!result) break compare;

                // A byte array first needs the same length as the other, or both must be the same
                // array or null. Then the loop checks each byte. For example, {1,2} against {1,3}
                // fails at index 1.
                result = (the_cookie == tmp.the_cookie) || (the_cookie != null && tmp.the_cookie != null && the_cookie.length == tmp.the_cookie.length);
                for (int i = 0; result && the_cookie != null && i < the_cookie.length; i++) {
                    result = the_cookie[i] == tmp.the_cookie[i];
                }
                if (!result) break compare;

                result = (polling_group == tmp.polling_group) || (polling_group != null && tmp.polling_group != null && polling_group.equals(tmp.polling_group));
                if (!result) break compare;

                result = (request_tag == tmp.request_tag) || (request_tag != null && tmp.request_tag != null && request_tag.length == tmp.request_tag.length);
                for (int i = 0; result && request_tag != null && i < request_tag.length; i++) {
                    result = request_tag[i] == tmp.request_tag[i];
                }
                if (!result) break compare;

                result = (properties == tmp.properties) || (properties != null && tmp.properties != null && properties.length == tmp.properties.length);
                for (int i = 0; result && properties != null && i < properties.length; i++) {
                    // Properties are compared element by element, where each pair must be the same
                    // reference, or both non-null and equal by NameValuePair.equals.
                    result = properties[i] == tmp.properties[i] ||
                        (properties[i] != null && tmp.properties[i] != null && properties[i].equals(tmp.properties[i]));
                }
            }

            // The marker is cleared so that later comparisons on this thread run in full.
            _cmpMap.remove(cur);
            return result;
        } else {
            return false;
        }
    }
}
