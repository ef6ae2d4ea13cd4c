package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.AliasNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;

/**
 * The repository node of an alias (AliasDef). Its ir* fields cache what its
 * servant computed or was given.
 */
public class IRAliasNode extends AliasNode {

    /**
     * Volatile so a value one thread caches is seen by others; each field stays null until set.
     */
    public volatile org.omg.CORBA.TypeCode irTypeCode;
    public volatile org.omg.CORBA.ContainedPackage.Description irDesc;
    public volatile org.omg.CORBA.IDLType irOriginalType;

    public IRAliasNode(RepositoryNode repository) {
        super(repository);
    }
}
