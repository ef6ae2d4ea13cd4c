package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.ExceptionNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;

/**
 * The repository node of an exception (ExceptionDef). Its ir* fields cache what its
 * servant computed or was given.
 */
public class IRExceptionNode extends ExceptionNode {

    /**
     * Volatile makes each cached value visible to other threads; null, or false for the flag,
     * means not set yet.
     */
    public volatile org.omg.CORBA.TypeCode irTypeCode;
    public volatile org.omg.CORBA.ContainedPackage.Description irDesc;
    public volatile org.omg.CORBA.StructMember[] irMembers;
    public volatile boolean irTypeCodeIniting;

    public IRExceptionNode(RepositoryNode repository) {
        super(repository);
    }
}
