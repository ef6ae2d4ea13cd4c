/*
 * Matches an ACL entry against an operation name and a server connection, where a null or "*"
 * operation and a null server match anything; toString renders the entry as a grant or deny rule.
 */
package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.orb.TcpConnectionInfo;

public class OperationACLEntry extends ObjectACLEntry {
    String op;
    String repId;

    boolean matchOperation(String operation) {
        if (op != null) {
            if (op.equals("*"))
                return true;

            // Otherwise the name must match exactly and case-sensitively, so a null operation
            // argument fails.
            return op.equals(operation);
        }

       return true;
    }

    boolean matchServer(TcpConnectionInfo server) {
        if (this.server != null)
            return this.server.equals(server);

        return true;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer(isNegative ? "deny" : "grant");
        sb.append(" [");
        sb.append("operation=" + "\"" + op + "\"");
        attrToString(sb);
        sb.append("]");
        return sb.toString();
    }
}
