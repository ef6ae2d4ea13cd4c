package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.ValueNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;

/**
 * The repository node of a valuetype (ValueDef). Its ir* fields cache what its
 * servant computed or was given.
 */
public class IRValueNode extends ValueNode {

    public volatile org.omg.CORBA.TypeCode irTypeCode;
    public volatile org.omg.CORBA.ContainedPackage.Description irDesc;
    /**
     * Volatile gives visibility only, not atomicity: check-then-set on this flag is not atomic
     * across threads.
     */
    public volatile boolean irTypeCodeIniting;
    public volatile org.omg.CORBA.ValueDef irBase;
    public volatile org.omg.CORBA.ValueDef[] irAbstractBases;
    public volatile org.omg.CORBA.InterfaceDef[] irSupportedInterfaces;
    public volatile org.omg.CORBA.Initializer[] irInitializers;
    /**
     * These flags are boxed, so null means not yet cached. The primitive irTypeCodeIniting
     * defaults to false instead.
     */
    public volatile Boolean irAbstract;
    public volatile Boolean irCustom;
    public volatile Boolean irTrancatable;
    public volatile String[] irIds;
    public volatile String[] irInterfaceIds;
    public volatile org.omg.CORBA.ValueMember[] irMembers;
    public volatile org.omg.CORBA.ValueDefPackage.FullValueDescription irFullDesc;

    public IRValueNode(RepositoryNode repository) {
        super(repository);
    }
}
