package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.OperationNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;

/**
 * The repository node of an operation (OperationDef). Its ir* fields cache what its
 * servant computed or was given.
 */
public class IROperationNode extends OperationNode {

    public volatile org.omg.CORBA.ContainedPackage.Description irDesc;
    public volatile org.omg.CORBA.IDLType irResultType;
    public volatile org.omg.CORBA.OperationMode irMode;
    public volatile org.omg.CORBA.ParameterDescription[] irParams;
    /**
     * irExceptions holds ExceptionDef references and irExcepts their descriptions. Each is cached
     * on its own, so either may be null while the other is set.
     */
    public volatile org.omg.CORBA.ExceptionDef[] irExceptions;
    public volatile org.omg.CORBA.ExceptionDescription[] irExcepts;
    public volatile String[] irContexts;

    public IROperationNode(RepositoryNode repository) {
        super(repository);
    }
}
