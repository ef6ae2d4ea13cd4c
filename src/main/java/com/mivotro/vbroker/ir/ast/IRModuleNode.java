package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.ModuleNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;

/**
 * The repository node of a module (ModuleDef). Its ir* fields cache what its
 * servant computed or was given.
 */
public class IRModuleNode extends ModuleNode {

    /**
     * Only the description is cached, since a module has no type code of its own.
     */
    public volatile org.omg.CORBA.ContainedPackage.Description irDesc;

    public IRModuleNode(RepositoryNode repository) {
        super(repository);
    }
}
