package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.StructNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;

/**
 * The repository node of a struct (StructDef). Its ir* fields cache what its
 * servant computed or was given.
 */
public class IRStructNode extends StructNode {

    /**
     * Volatile makes each cached value visible across threads; null, or false for the flag, means
     * not set.
     */
    public volatile org.omg.CORBA.TypeCode irTypeCode;
    public volatile org.omg.CORBA.ContainedPackage.Description irDesc;
    public volatile org.omg.CORBA.StructMember[] irMembers;
    public volatile boolean irTypeCodeIniting;

    public IRStructNode(RepositoryNode repository) {
        super(repository);
    }
}
