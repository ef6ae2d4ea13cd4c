/*
 * Exposes a value member definition as a CORBA servant by finding the target node again on every
 * call. Each operation looks up the node for the current object id in the repository, casts it to
 * IRValueMemberNode and passes it to a static delegate. Generic repository behaviour goes to
 * IRObjectDelegate and naming and placement go to ContainedDelegate. Type, access and description
 * go to ValueMemberDefDelegate, which does the locking and caching for them. The servant itself
 * keeps only the repository reference.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.ir.ast.IRValueMemberNode;

import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.Container;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMemberDefPOA;

public class ValueMemberDefImpl extends ValueMemberDefPOA {
    /**
     * Maps object ids to nodes; volatile so that request threads see the reference written in the
     * constructor.
     */
    private volatile IRRepositoryNode _repository;

    public ValueMemberDefImpl (IRRepositoryNode repository) {
       _repository = repository;
    }

    public DefinitionKind def_kind() {
        // Each call repeats the lookup by _object_id(), which the POA makes available only while a
        // request is being dispatched. A node of another kind fails the cast with
        // ClassCastException.
        return IRObjectDelegate.def_kind((IRValueMemberNode)_repository.getNode(_object_id()));
    }

    public void destroy() {
        IRObjectDelegate.destroy((IRValueMemberNode)_repository.getNode(_object_id()));
    }

    public String id() {
        return ContainedDelegate.id((IRValueMemberNode)_repository.getNode(_object_id()));
    }

    public void id(String value) {
        ContainedDelegate.id((IRValueMemberNode)_repository.getNode(_object_id()), value);
    }

    public String name() {
        return ContainedDelegate.name((IRValueMemberNode)_repository.getNode(_object_id()));
    }

    public void name(String value) {
        ContainedDelegate.name((IRValueMemberNode)_repository.getNode(_object_id()), value);
    }

    public String version() {
        return ContainedDelegate.version((IRValueMemberNode)_repository.getNode(_object_id()));
    }

    public void version(String value) {
        ContainedDelegate.version((IRValueMemberNode)_repository.getNode(_object_id()), value);
    }

    public Container defined_in() {
        return ContainedDelegate.defined_in((IRValueMemberNode)_repository.getNode(_object_id()));
    }

    public String absolute_name() {
        return ContainedDelegate.absolute_name((IRValueMemberNode)_repository.getNode(_object_id()));
    }

    public org.omg.CORBA.Repository containing_repository() {
        return ContainedDelegate.containing_repository((IRValueMemberNode)_repository.getNode(_object_id()));
    }

    public Description describe() {
        return ValueMemberDefDelegate.describe((IRValueMemberNode)_repository.getNode(_object_id()));
    }

    public void move(Container new_container, String new_name, String new_version) {
        // The new container arrives as an object reference and is turned into its repository node
        // before ContainedDelegate.move receives it.
        ContainedDelegate.move((IRValueMemberNode)_repository.getNode(_object_id()), (ContainerNode)IRUtil.refToNode(_repository, new_container), new_name, new_version);
    }

    public TypeCode type() {
        return ValueMemberDefDelegate.type((IRValueMemberNode)_repository.getNode(_object_id()));
    }

    public IDLType type_def() {
        return ValueMemberDefDelegate.type_def((IRValueMemberNode)_repository.getNode(_object_id()));
    }

    public void type_def(IDLType value) {
        // Setting type_def or access clears the member's cached description in
        // ValueMemberDefDelegate, so a following describe() reflects the change.
        ValueMemberDefDelegate.type_def((IRValueMemberNode)_repository.getNode(_object_id()), value);
    }

    public short access() {
        return ValueMemberDefDelegate.access((IRValueMemberNode)_repository.getNode(_object_id()));
    }

    public void access(short value) {
        ValueMemberDefDelegate.access((IRValueMemberNode)_repository.getNode(_object_id()), value);
    }
}
