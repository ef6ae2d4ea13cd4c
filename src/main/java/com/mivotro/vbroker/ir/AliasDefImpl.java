/*
 * Serves AliasDef requests for a POA servant: every operation maps the current object id to its
 * IRAliasNode through the repository and passes it to a static delegate. Naming and placement
 * calls go to ContainedDelegate, kind and destruction go to IRObjectDelegate, and type,
 * description and original-type calls go to AliasDefDelegate, which holds the locking and caches.
 * No per-node state is kept here, so one servant can serve many alias nodes.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.ir.ast.IRAliasNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

import org.omg.CORBA.AliasDefPOA;
import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.Container;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.TypeCode;

/**
 * This class implements the CORBA defined interface for getting alias
 * information from the Interface Repository.
 *
 */
public class AliasDefImpl extends AliasDefPOA {

    /**
     * Used on every call to resolve _object_id() to a node. It is declared volatile, so the
     * constructor's write is visible to threads that handle requests.
     */
    volatile private IRRepositoryNode _repository;

    /**
     * Constructor.
     */
    public AliasDefImpl(IRRepositoryNode repos) {
        _repository = repos;
    }

    public DefinitionKind def_kind() {
        return IRObjectDelegate.def_kind((IRAliasNode)_repository.getNode(_object_id()));
    }

    public void destroy() {
        IRObjectDelegate.destroy((IRAliasNode)_repository.getNode(_object_id()));
    }

    public String id() {
        return ContainedDelegate.id((IRAliasNode)_repository.getNode(_object_id()));
    }

    /**
     * Sets new id for this AliasDef object.
     *
     *@param new id.
     *@return nothing.
     */
    public void id(String id) {
        ContainedDelegate.id((IRAliasNode)_repository.getNode(_object_id()), id);
    }

    public String name() {
        return ContainedDelegate.name((IRAliasNode)_repository.getNode(_object_id()));
    }

    public void name(String name) {
        ContainedDelegate.name((IRAliasNode)_repository.getNode(_object_id()), name);
    }

    public String version() {
        return ContainedDelegate.version((IRAliasNode)_repository.getNode(_object_id()));
    }

    public void version(String version) {
        ContainedDelegate.version((IRAliasNode)_repository.getNode(_object_id()), version);
    }

    public Container defined_in() {
        return ContainedDelegate.defined_in((IRAliasNode)_repository.getNode(_object_id()));
    }

    public String absolute_name() {
        return ContainedDelegate.absolute_name((IRAliasNode)_repository.getNode(_object_id()));
    }

    public org.omg.CORBA.Repository containing_repository() {
        return ContainedDelegate.containing_repository((IRAliasNode)_repository.getNode(_object_id()));
    }

    /**
     * Goes to AliasDefDelegate rather than ContainedDelegate, so the cached alias description is
     * returned, and it is rebuilt after an original-type change.
     */
    public Description describe() {
        return AliasDefDelegate.describe((IRAliasNode)_repository.getNode(_object_id()));
    }

    public void move(
        Container new_container,
        String new_name,
        String new_version)
     {

        // The target container arrives as an object reference and is turned back into a repository
        // node before the move. A node that is not a ContainerNode fails the cast.
        ContainedDelegate.move((IRAliasNode)_repository.getNode(_object_id()),
            (ContainerNode)IRUtil.refToNode(_repository, new_container), new_name, new_version);
    }

    public TypeCode type() {

        return AliasDefDelegate.type((IRAliasNode)_repository.getNode(_object_id()));
    }

    public TypeCode original_type() {

        return AliasDefDelegate.original_type((IRAliasNode)_repository.getNode(_object_id()));
    }

    public IDLType original_type_def() {

        return AliasDefDelegate.original_type_def((IRAliasNode)_repository.getNode(_object_id()));
    }

    public void original_type_def(IDLType value) {

        // Setting the original type clears the cached TypeCode and description, so later type()
        // and describe() calls reflect the new type.
        AliasDefDelegate.original_type_def((IRAliasNode)_repository.getNode(_object_id()), value);
    }  
}
