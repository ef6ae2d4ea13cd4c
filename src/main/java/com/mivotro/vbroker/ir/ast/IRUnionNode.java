package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.UnionNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;

/**
 * The repository node of a union (UnionDef). Its ir* fields cache what its
 * servant computed or was given.
 */
public class IRUnionNode extends UnionNode {

    public volatile org.omg.CORBA.TypeCode irTypeCode;
    public volatile org.omg.CORBA.ContainedPackage.Description irDesc;
    /**
     * irDiscType is the type of the discriminator. Like the other fields, it is null until cached
     * and volatile so other threads see it.
     */
    public volatile org.omg.CORBA.IDLType irDiscType;
    public volatile org.omg.CORBA.UnionMember[] irMembers;
    public volatile boolean irTypeCodeIniting;

    public IRUnionNode(RepositoryNode repository) {
        super(repository);
    }
}
