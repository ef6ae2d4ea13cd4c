package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.EnumNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;

/**
 * The repository node of an enum (EnumDef). Its ir* fields cache what its
 * servant computed or was given.
 */
public class IREnumNode extends EnumNode {

    public volatile org.omg.CORBA.TypeCode irTypeCode;
    public volatile org.omg.CORBA.ContainedPackage.Description irDesc;
    /**
     * Null means the member names are not cached yet; volatile shares them across threads.
     */
    public volatile String[] irMembers;

    public IREnumNode(RepositoryNode repository) {
        super(repository);
    }
}
