package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.AttributeNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;

/**
 * The repository node of an attribute (AttributeDef). Its ir* fields cache what its
 * servant computed or was given.
 */
public class IRAttributeNode extends AttributeNode {

    /**
     * The fields are cached separately, so one may be set while the others are still null.
     */
    public volatile org.omg.CORBA.ContainedPackage.Description irDesc;
    public volatile org.omg.CORBA.AttributeMode irMode;
    public volatile org.omg.CORBA.IDLType irType;

    public IRAttributeNode(RepositoryNode repository) {
        super(repository);
    }
}
