package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * An access controller as a user names it in vbroker.gatekeeper.security.accessControllers: the
 * first of its rules that matches the request decides; a request no rule matches is refused.
 */
public class RuleController implements OperationAccessController {
    public static final List<OperationACLEntry> rules = new ArrayList<>();

    /** A rule granting (or denying) operation op to the client host (null: any). */
    public static OperationACLEntry rule(boolean grant, String op, String clientHost) {
        OperationACLEntry e = new OperationACLEntry();
        e.isNegative = !grant;
        e.op = op;
        if (clientHost != null) {
            e.client = new NetInfo();
            e.client.host = clientHost;
        }
        return e;
    }

    public boolean isOperationAccessible(TcpConnectionInfo client, TcpConnectionInfo gatekeeper,
                                         org.omg.CORBA.Object target, String operation,
                                         ServiceContext[] contexts) {
        for (OperationACLEntry e : rules)
            if (e.matchOperation(operation) && e.matchClient(client) && e.matchServer(gatekeeper)
                && e.matchObject(target) && e.matchContext(contexts))
                return !e.isNegative;
        return false;
    }
}
