package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.TcpConnectionInfo;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <code>ObjectACLEntry</code> is an access rule for CORBA objects.
 *
 */
public class ObjectACLEntry extends ACLEntry {

    NetInfo           client;      // client network address
    NetInfo           server;      // server network address
    Vector            contexts;    // set of IOP service contexts
    Signer            signer;      // digital signer
    ObjInfo           object;      // remote CORBA object

    /**
     * Check digital signature.
     * @param sid - signer id.
     */
    boolean matchSigner(String sid) {

        // no verifier in rule
        if(signer != null) {
            // Signer matching is delegated to Signer.equals with the id string; an absent signer
            // matches any id, including null.
            return signer.equals(sid);
        }

        return true;
    }

    /**
     * Check if specified client address satisfies this ACL.
     * @param info    - connection info.
     */
    boolean matchClient(TcpConnectionInfo info) {

        // no specified client in rule
        if(client != null) {
            // An absent client address in the rule accepts every connection.
            return client.equals(info);
        }

        return true;
    }

    /**
     * Check object interface.
     * @param remote - remote object.
     */
    boolean matchObject(org.omg.CORBA.Object remote) {

        // no specified object interface in rule.
        if(object != null) {
            return object.equals(remote);
        }

        return true;
    }

    /**
     * Check the server of the reference. A rule with a server address
     * never matches; a rule without one always does.
     * @param obj    - reference object.
     */
    boolean matchServer(org.omg.CORBA.Object obj) {

        // no specified server in rule
        if(server != null) {

            // The ORB and IOR are fetched but unused, so any rule with a server address rejects
            // every reference.
            ORB orb  = (ORB)ORB.init();
            ((com.mivotro.vbroker.CORBA.Object)obj)._ior();

            return false;
        }

        return true;
    }

    /**
     * Check if client's contexts satisfied specified ACL rules.
     * @param list   - service context list.
     */
    boolean matchContext(ServiceContext[] list) {

        // no specified context in rule
        if(contexts != null) {

            // A client list shorter than the rule's context set can never contain all of them, so
            // it fails early; a null list fails whenever the rule names contexts.
            if(list != null && list.length >= contexts.size()) {

                for(Enumeration e = contexts.elements();
                    e.hasMoreElements();) {

                    ServiceContext sc = (ServiceContext)e.nextElement();

                    // find equals context
                    boolean found = false;
                    // Every rule context must appear in the client list with equal id and
                    // byte-equal data; extra client contexts are allowed and order does not
                    // matter.
                    for(int i=0; i < list.length; i++) {

                        // A rule context without data matches any data of its id.
                        if(sc.context_id == list[i].context_id
                           && (sc.context_data == null
                               || Arrays.equals(sc.context_data, list[i].context_data))) {
                            found = true;
                            break;
                        }
                    }//for

                    if(!found) {
                        return false;
                    }
                }

                return true;
            }

            // Reached when the list is null or too short.
            return false;
        }

        return true;
    }

    public String toString() {

        StringBuffer sb = new StringBuffer(super.toString());

        sb.append(" [");
        attrToString(sb);
        sb.append("]");

        return sb.toString();
    }

    protected void attrToString(StringBuffer sb) {

        if(signer != null) {
            sb.append("  ");
            sb.append(signer);
        }

        if(client != null) {
            sb.append("  ");
            sb.append(client.toString("client"));
        }

        if(server != null) {
            sb.append("  ");
            sb.append(server.toString("server"));
        }

        if(object != null) {
            sb.append("  ");
            sb.append(object);
        }

        if(contexts != null) {

            for(Enumeration el = contexts.elements();
                el.hasMoreElements();) {

                ServiceContext elem = (ServiceContext)el.nextElement();

                sb.append("  [context id=");
                sb.append(elem.context_id);

                if(elem.context_data != null) {

                    sb.append(", data=");
                    for(int i = 0; i < elem.context_data.length; i++) {

                        String val = Integer.toHexString(
                                     (elem.context_data[i] & 0xff)).
                                      toUpperCase();
                        // Pads single-digit bytes so each byte prints as two hex digits, e.g. 0x0A
                        // becomes "0A" and 0xFF becomes "FF".
                        if(val.length() < 2) {
                            sb.append('0');
                        }
                        sb.append(val);
                    }
                }

                sb.append("]");
            }
        }
    }//attrToString()
}//class
