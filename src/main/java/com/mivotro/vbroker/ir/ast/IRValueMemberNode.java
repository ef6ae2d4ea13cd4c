package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.ValueMemberNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;

/**
 * The repository node of a value member (ValueMemberDef). Its ir* fields cache what its
 * servant computed or was given.
 */
public class IRValueMemberNode extends ValueMemberNode {

    public volatile org.omg.CORBA.ContainedPackage.Description irDesc;
    public volatile org.omg.CORBA.IDLType irType;
    /**
     * Boxed, so null marks an access that has not been cached yet.
     */
    public volatile Short irAccess;

    public IRValueMemberNode(RepositoryNode repository) {
        super(repository);
    }
}
