package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.ConstantNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;

/**
 * The repository node of a constant (ConstantDef). Its ir* fields cache what its
 * servant computed or was given.
 */
public class IRConstantNode extends ConstantNode {

    /**
     * Volatile makes each cached value visible to other threads; null means it has not been
     * cached.
     */
    public volatile org.omg.CORBA.ContainedPackage.Description irDesc;
    public volatile org.omg.CORBA.IDLType irType;
    public volatile org.omg.CORBA.Any irValue;

    public IRConstantNode(RepositoryNode repository) {
        super(repository);
    }
}
