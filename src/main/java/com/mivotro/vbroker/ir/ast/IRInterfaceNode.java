package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.InterfaceNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;

/**
 * The repository node of an interface (InterfaceDef, AbstractInterfaceDef, LocalInterfaceDef). Its ir* fields cache what its
 * servant computed or was given.
 */
public class IRInterfaceNode extends InterfaceNode {

    /**
     * Each field is cached separately and is null until set. Volatile lets another thread see a
     * value once it is stored.
     */
    public volatile org.omg.CORBA.TypeCode irTypeCode;
    public volatile org.omg.CORBA.ContainedPackage.Description irDesc;
    public volatile org.omg.CORBA.InterfaceDef[] irBases;
    public volatile String[] irIds;
    public volatile org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription irFullDesc;

    public IRInterfaceNode(RepositoryNode repository) {
        super(repository);
    }
}
