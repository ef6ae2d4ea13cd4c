package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.ValueBoxNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;

/**
 * The repository node of a value box (ValueBoxDef). Its ir* fields cache what its
 * servant computed or was given.
 */
public class IRValueBoxNode extends ValueBoxNode {

    /**
     * Null until set. Volatile makes a value stored by one thread visible to others without
     * locking, but two threads may each compute it before either stores it.
     */
    public volatile org.omg.CORBA.TypeCode irTypeCode;
    public volatile org.omg.CORBA.ContainedPackage.Description irDesc;
    public volatile org.omg.CORBA.IDLType irOriginalType;

    public IRValueBoxNode(RepositoryNode repository) {
        super(repository);
    }
}
