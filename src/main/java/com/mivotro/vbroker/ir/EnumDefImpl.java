/*
 * Acts as the POA servant for an enum definition and holds no state but the repository node. Every
 * operation looks up the IREnumNode for the current object id and forwards to a delegate.
 * ContainedDelegate handles identity and placement, IRObjectDelegate handles kind and final
 * destruction, and EnumDefDelegate handles members, type code and description. destroy() is the
 * one method with its own logic: it removes the enumerator names from the enclosing container
 * before destroying the node.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.ContainedNode;
import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.ir.ast.IREnumNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.Container;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.EnumDefPOA;
import org.omg.CORBA.TypeCode;

public class EnumDefImpl extends EnumDefPOA {

    /**
     * Marked volatile so the reference set in the constructor is visible to whichever thread
     * dispatches a request.
     */
    private volatile IRRepositoryNode _repository;

    public EnumDefImpl(IRRepositoryNode repository) {
        _repository = repository;
    }

    // Inherited methods

    public DefinitionKind def_kind(
    ) {
        return
        IRObjectDelegate.def_kind((IREnumNode) _repository.getNode(_object_id
        ()));
    }

    public void destroy() {
        // _object_id() names the object the current request targets, so the node is fetched anew
        // on every call.
        IREnumNode _node = (IREnumNode) _repository.getNode(_object_id());
        // Only cached names are removed: if members() was never read or set, irMembers is null and
        // this step is skipped.
        if (_node.irMembers != null) {
            // The enclosing container is reached by resolving the defined_in reference back to its
            // node in this repository.
            ContainerNode _container = (ContainerNode) IRUtil.refToNode(
            _repository, ContainedDelegate.defined_in(_node));
            for (int i = 0; i < _node.irMembers.length; i++) {
                // For each name, the container's contents are scanned from the start and the first
                // entry with an equal name is removed; with names {RED, GREEN}, at most two
                // entries go.
                for (int j = 0; j < _container.contents().size(); j++) {
                    ContainedNode cd = (
                    ContainedNode) _container.contents().elementAt(j);
                    // Names are compared exactly.
                    if (cd._name.equals(_node.irMembers[i])) {
                        cd.remove();
                        // Stopping at the first match means one name removes one entry, and the
                        // index is not reused after the contents change.
                        break;
                    }
                }
            }
        }
        // The name list is emptied before the shared destroy step runs.
        _node._memberNames.removeAllElements();
        IRObjectDelegate.destroy(_node);
    }

    // Attribute accessors

    public String id(
    ) {
        return ContainedDelegate.id((IREnumNode) _repository.getNode(
        _object_id()));
    }

    public void id(String arg) {
        ContainedDelegate.id((IREnumNode) _repository.getNode(_object_id()),
        arg);
    }

    public String name(
    ) {
        return ContainedDelegate.name((IREnumNode) _repository.getNode(
        _object_id()));
    }

    public void name(String arg) {
        ContainedDelegate.name((IREnumNode) _repository.getNode(_object_id()),
        arg);
    }

    public String version(
    ) {
        return ContainedDelegate.version((IREnumNode) _repository.getNode(
        _object_id()));
    }

    public void version(String arg) {
        ContainedDelegate.version((IREnumNode) _repository.getNode(
        _object_id()), arg);
    }

    public Container defined_in(
    ) {
        return ContainedDelegate.defined_in((IREnumNode) _repository.getNode(
        _object_id()));
    }

    public String absolute_name(
    ) {
        return
        ContainedDelegate.absolute_name((IREnumNode) _repository.getNode(
        _object_id()));
    }

    public org.omg.CORBA.Repository containing_repository(
    ) {
        return
        ContainedDelegate.containing_repository((IREnumNode) _repository.
        getNode(_object_id()));
    }

    public Description describe(
    ) {
        // The description is cached on the node by the delegate, so repeated calls return the same
        // object until members are set again.
        return
        EnumDefDelegate.describe((IREnumNode) _repository.getNode(_object_id()));
    }

    public void move(Container _container, String _name, String _version) {
        // The target container arrives as an object reference and is first turned into its node
        // before the move.
        ContainedDelegate.move(
        (IREnumNode) _repository.getNode(_object_id()),
        (ContainerNode) IRUtil.refToNode(_repository,
                                         _container), _name, _version);
    }

    // Inherited accessors

    public TypeCode type(
    ) {
        // The type code is cached on the node and cleared whenever members are replaced.
        return
        EnumDefDelegate.type((IREnumNode) _repository.getNode(_object_id()));
    }

    // Attribute accessors specific to EnumDef

    public String[] members(
    ) {
        return EnumDefDelegate.members(
        (IREnumNode) _repository.getNode(_object_id()));
    }

    public void members(String[] arg) {
        // Replacing members also defines each new name in the enclosing container and clears the
        // cached type code and description.
        EnumDefDelegate.members((IREnumNode) _repository.getNode(
        _object_id()), arg);
    }

}
