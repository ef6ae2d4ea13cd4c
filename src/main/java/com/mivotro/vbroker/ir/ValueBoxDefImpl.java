/*
 * Servant for the CORBA ValueBoxDef interface: each operation looks up its IRValueBoxNode in the
 * repository by the invoked object's id and hands it to a delegate. IRObject and Contained
 * operations go to IRObjectDelegate and ContainedDelegate, while describe, type and the boxed type
 * accessors go to ValueBoxDefDelegate. The servant keeps no state beyond the repository, so the
 * node is looked up again on each call.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.ir.ast.IRValueBoxNode;

import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.Container;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueBoxDefPOA;

public class ValueBoxDefImpl extends ValueBoxDefPOA {
    /**
     * The node is chosen by the object id of the object being invoked, not by a field, so this
     * reference is the only state the servant holds.
     */
    private volatile IRRepositoryNode _repository;

    public ValueBoxDefImpl(IRRepositoryNode repository) {
        _repository = repository;
    }

    public DefinitionKind def_kind() {
        // The cast assumes the id maps to a value box node; an id bound to any other node kind
        // raises ClassCastException before the delegate runs.
        return IRObjectDelegate.def_kind((IRValueBoxNode) _repository.getNode(_object_id()));
    }

    public void destroy() {
        IRObjectDelegate.destroy((IRValueBoxNode) _repository.getNode(_object_id()));
    }

    public String id() {
        return ContainedDelegate.id((IRValueBoxNode) _repository.getNode(_object_id()));
    }

    public void id(String repositoryId) {
        ContainedDelegate.id((IRValueBoxNode) _repository.getNode(_object_id()), repositoryId);
    }

    public String name() {
        return ContainedDelegate.name((IRValueBoxNode) _repository.getNode(_object_id()));
    }

    public void name(String name) {
        ContainedDelegate.name((IRValueBoxNode) _repository.getNode(_object_id()), name);
    }

    public String version() {
        return ContainedDelegate.version((IRValueBoxNode) _repository.getNode(_object_id()));
    }

    public void version(String version) {
        ContainedDelegate.version((IRValueBoxNode) _repository.getNode(_object_id()), version);
    }

    public Container defined_in() {
        return ContainedDelegate.defined_in((IRValueBoxNode) _repository.getNode(_object_id()));
    }

    public String absolute_name() {
        return ContainedDelegate.absolute_name((IRValueBoxNode) _repository.getNode(_object_id()));
    }

    public org.omg.CORBA.Repository containing_repository() {
        return ContainedDelegate.containing_repository((IRValueBoxNode) _repository.getNode(_object_id()));
    }

    public Description describe() {
        // describe() goes to ValueBoxDefDelegate rather than ContainedDelegate, which lets it
        // supply this box's TypeCode.
        return ValueBoxDefDelegate.describe((IRValueBoxNode) _repository.getNode(_object_id()));
    }

    public void move(Container new_container, String new_name, String new_version) {
        // The target container arrives as an object reference and is mapped back to a node of this
        // repository before ContainedDelegate moves the box.
        ContainedDelegate.move((IRValueBoxNode) _repository.getNode(_object_id()),
                               (ContainerNode) IRUtil.refToNode(_repository, new_container),
                               new_name,
                               new_version);
    }

    public TypeCode type() {
        // The TypeCode is cached on the node after the first request and rebuilt only after the
        // boxed type is replaced.
        return ValueBoxDefDelegate.type((IRValueBoxNode) _repository.getNode(_object_id()));
    }

    public TypeCode original_type() {
        return ValueBoxDefDelegate.original_type((IRValueBoxNode) _repository.getNode(_object_id()));
    }

    public IDLType original_type_def() {
        return ValueBoxDefDelegate.original_type_def((IRValueBoxNode) _repository.getNode(_object_id()));
    }

    public void original_type_def(IDLType orig) {
        // Replacing the boxed type also drops the TypeCode and description cached on the node.
        ValueBoxDefDelegate.original_type_def((IRValueBoxNode) _repository.getNode(_object_id()),
                                              orig);
    }

}
