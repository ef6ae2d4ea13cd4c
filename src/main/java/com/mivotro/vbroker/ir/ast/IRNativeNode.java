package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.NativeNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;

/**
 * The repository node of a native type (NativeDef). Its ir* fields cache what its
 * servant computed or was given.
 */
public class IRNativeNode extends NativeNode {

    /**
     * Volatile so a value stored by one thread is seen by others; null until set.
     */
    public volatile org.omg.CORBA.TypeCode irTypeCode;
    public volatile org.omg.CORBA.ContainedPackage.Description irDesc;

    public IRNativeNode(RepositoryNode repository) {
        super(repository);
    }
}
