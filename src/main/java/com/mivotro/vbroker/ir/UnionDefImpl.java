/*
 * Serves the CORBA UnionDef interface of the interface repository. Each operation takes
 * _object_id() of the request being served, looks up the union's node in the repository tree and
 * casts it to IRUnionNode. It then forwards to a shared static delegate: IRObjectDelegate,
 * ContainedDelegate, ContainerDelegate or UnionDefDelegate. The servant keeps no per-union state.
 * Creating structs, unions and enums inside the union is forwarded, while every other create_
 * operation is refused with BAD_PARAM without touching the node.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.ir.ast.IRUnionNode;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.UnionDefPOA;

/**
 * The CORBA::UnionDef implementation.
 *
 * @see com.mivotro.vbroker.ir.ast.IRRepositoryNode
 * @see com.mivotro.vbroker.ir.ast.IRUnionNode
 */

public class UnionDefImpl extends UnionDefPOA {

    /**
     * Data fields.
     */
    private volatile IRRepositoryNode _repository;

    /**
     * Constructor.
     */
    public UnionDefImpl(IRRepositoryNode repository) {
        // The repository is the only reference kept; each call resolves its node through it afresh
        // rather than holding on to a node.
        this._repository = repository;
    }

//--------------------- IRObject --------------------------------

    public DefinitionKind def_kind() {
        // _object_id() names the object of the request currently being served; an id whose node is
        // not a union fails the cast with ClassCastException.
        return IRObjectDelegate.def_kind((IRUnionNode)
                this._repository.getNode(_object_id()));
    }

    public void destroy() {
        // Destruction is handled by the generic IRObject delegate; nothing union-specific happens
        // here.
        IRObjectDelegate.destroy((IRUnionNode)
                this._repository.getNode(_object_id()));
    }

//--------------------- Contained -------------------------------

    public String id() {
        return ContainedDelegate.id((IRUnionNode)
                this._repository.getNode(_object_id()));
    }

    public void id(java.lang.String id) {
        // The id, name and version accessors are handled by ContainedDelegate as for any contained
        // definition.
        ContainedDelegate.id((IRUnionNode)
                this._repository.getNode(_object_id()), id);
    }

    public java.lang.String name() {
        return ContainedDelegate.name((IRUnionNode)
                this._repository.getNode(_object_id()));
    }

    public void name(java.lang.String name) {
        ContainedDelegate.name((IRUnionNode)
                this._repository.getNode(_object_id()), name);
    }

    public java.lang.String version() {
        return ContainedDelegate.version((IRUnionNode)
                this._repository.getNode(_object_id()));
    }

    public void version(java.lang.String version) {
        ContainedDelegate.version((IRUnionNode)
                this._repository.getNode(_object_id()), version);
    }

    public org.omg.CORBA.Container defined_in() {
        return ContainedDelegate.defined_in((IRUnionNode)
                this._repository.getNode(_object_id()));
    }

    public java.lang.String absolute_name() {
        return ContainedDelegate.absolute_name((IRUnionNode)
                this._repository.getNode(_object_id()));
    }

    public org.omg.CORBA.Repository containing_repository() {
        return ContainedDelegate.containing_repository((IRUnionNode)
                this._repository.getNode(_object_id()));
    }

    public org.omg.CORBA.ContainedPackage.Description describe() {
        // Description and TypeCode come from the union delegate, which caches both on the node,
        // instead of ContainedDelegate's generic versions.
        return UnionDefDelegate.describe((IRUnionNode)
                this._repository.getNode(_object_id()));
    }

    public void move(org.omg.CORBA.Container container,
                     java.lang.String name,
                     java.lang.String version) {
        // The target container is resolved from its object reference to a tree node of the same
        // repository and must be a ContainerNode, or the cast fails.
        ContainedDelegate.move((IRUnionNode)
                this._repository.getNode(_object_id()),
                (ContainerNode) IRUtil
                        .refToNode(this._repository, container),
                name, version);
    }

//---------------------- TypedefDef -----------------------------

    public org.omg.CORBA.TypeCode type() {
        // Built lazily and cached on the node; a call made while the union's own TypeCode is under
        // construction gets a recursive TypeCode instead.
        return UnionDefDelegate.type((IRUnionNode)
                this._repository.getNode(_object_id()));
    }

//-------------------------- Container --------------------------

    public org.omg.CORBA.Contained lookup(java.lang.String search_name) {
        // Lookup and listing treat the union as a container of nested definitions, using the
        // generic container delegate.
        return ContainerDelegate.lookup((IRUnionNode)
                this._repository.getNode(_object_id()), search_name);
    }

    public org.omg.CORBA.Contained[] contents(
            org.omg.CORBA.DefinitionKind limit_type,
            boolean exclude_inherited) {
        return ContainerDelegate.contents((IRUnionNode)
                this._repository.getNode(_object_id()),
                limit_type, exclude_inherited);
    }

    public org.omg.CORBA.Contained[] lookup_name(
            java.lang.String search_name,
            int levels_to_search,
            org.omg.CORBA.DefinitionKind limit_type,
            boolean exclude_inherited) {
        return ContainerDelegate.lookup_name((IRUnionNode)
                        this._repository.getNode(_object_id()),
                search_name,
                levels_to_search,
                limit_type,
                exclude_inherited);
    }

    public org.omg.CORBA.ContainerPackage.Description[] describe_contents(
            org.omg.CORBA.DefinitionKind limit_type,
            boolean exclude_inherited,
            int max_returned_objs) {
        return ContainerDelegate.describe_contents((IRUnionNode)
                        this._repository.getNode(_object_id()),
                limit_type,
                exclude_inherited,
                max_returned_objs);
    }

    public org.omg.CORBA.ModuleDef create_module(
            java.lang.String id,
            java.lang.String name,
            java.lang.String version) {
        // Refused up front with COMPLETED_NO, so the caller knows nothing was created or changed;
        // every refused create_ operation except create_interface uses this same minor code.
        throw new BAD_PARAM(1330446340,
                CompletionStatus.COMPLETED_NO);
    }

    public org.omg.CORBA.ConstantDef create_constant(
            java.lang.String id,
            java.lang.String name,
            java.lang.String version,
            org.omg.CORBA.IDLType type,
            org.omg.CORBA.Any value) {
        throw new BAD_PARAM(1330446340,
                CompletionStatus.COMPLETED_NO);
    }

    public org.omg.CORBA.StructDef create_struct(
            java.lang.String id,
            java.lang.String name,
            java.lang.String version,
            org.omg.CORBA.StructMember[] members) {
        // One of three kinds of definition this union will create inside itself, alongside unions
        // and enums.
        return ContainerDelegate.create_struct((IRUnionNode)
                        this._repository.getNode(_object_id()),
                id, name, version, members);
    }

    public org.omg.CORBA.UnionDef create_union(
            java.lang.String id,
            java.lang.String name,
            java.lang.String version,
            org.omg.CORBA.IDLType discriminator_type,
            org.omg.CORBA.UnionMember[] members) {
        // A nested union is created through the same container delegate, with its own
        // discriminator type and members.
        return ContainerDelegate.create_union((IRUnionNode)
                        this._repository.getNode(_object_id()),
                id, name, version, discriminator_type, members);
    }

    public org.omg.CORBA.EnumDef create_enum(
            java.lang.String id,
            java.lang.String name,
            java.lang.String version,
            java.lang.String[] members) {
        return ContainerDelegate.create_enum((IRUnionNode)
                        this._repository.getNode(_object_id()),
                id, name, version, members);
    }

    public org.omg.CORBA.AliasDef create_alias(
            java.lang.String id,
            java.lang.String name,
            java.lang.String version,
            org.omg.CORBA.IDLType original_type) {
        throw new BAD_PARAM(1330446340,
                CompletionStatus.COMPLETED_NO);
    }

    public org.omg.CORBA.InterfaceDef create_interface(
            java.lang.String id,
            java.lang.String name,
            java.lang.String version,
            org.omg.CORBA.InterfaceDef[] base_interfaces) {
        // Unlike the other refused create_ operations, this one reports minor code 4.
        throw new BAD_PARAM(4, CompletionStatus.COMPLETED_NO);
    }

    public org.omg.CORBA.AbstractInterfaceDef create_abstract_interface(
            java.lang.String id,
            java.lang.String name,
            java.lang.String version,
            org.omg.CORBA.AbstractInterfaceDef[] base_interfaces) {
        throw new BAD_PARAM(1330446340,
                CompletionStatus.COMPLETED_NO);
    }

    public org.omg.CORBA.LocalInterfaceDef create_local_interface(
            java.lang.String id,
            java.lang.String name,
            java.lang.String version,
            org.omg.CORBA.InterfaceDef[] base_interfaces) {
        throw new BAD_PARAM(1330446340,
                CompletionStatus.COMPLETED_NO);
    }

    public org.omg.CORBA.ExceptionDef create_exception(
            java.lang.String id,
            java.lang.String name,
            java.lang.String version,
            org.omg.CORBA.StructMember[] members) {
        throw new BAD_PARAM(1330446340,
                CompletionStatus.COMPLETED_NO);
    }

    public org.omg.CORBA.ValueDef create_value(java.lang.String id,
                                               java.lang.String name,
                                               java.lang.String version,
                                               boolean is_custom,
                                               boolean is_abstract,
                                               org.omg.CORBA.ValueDef base_value,
                                               boolean is_truncatable,
                                               org.omg.CORBA.ValueDef[] abstract_base_values,
                                               org.omg.CORBA.InterfaceDef[] supported_interfaces,
                                               org.omg.CORBA.Initializer[] initializers) {
        throw new BAD_PARAM(1330446340,
                CompletionStatus.COMPLETED_NO);
    }

    public org.omg.CORBA.ValueBoxDef create_value_box(java.lang.String id,
                                                      java.lang.String name,
                                                      java.lang.String version,
                                                      org.omg.CORBA.IDLType original_type_def) {
        throw new BAD_PARAM(1330446340,
                CompletionStatus.COMPLETED_NO);
    }

    public org.omg.CORBA.NativeDef create_native(java.lang.String id,
                                                 java.lang.String name,
                                                 java.lang.String version) {
        throw new BAD_PARAM(1330446340,
                CompletionStatus.COMPLETED_NO);
    }

//------------------------- UnionDef ----------------------------

    public org.omg.CORBA.TypeCode discriminator_type() {
        // Derived from the discriminator's IDLType on each call; only that IDLType is cached.
        return UnionDefDelegate.discriminator_type((IRUnionNode)
                this._repository.getNode(_object_id()));
    }

    public org.omg.CORBA.IDLType discriminator_type_def() {
        return UnionDefDelegate.discriminator_type_def((IRUnionNode)
                this._repository.getNode(_object_id()));
    }

    public void discriminator_type_def(org.omg.CORBA.IDLType type) {
        // Changing the discriminator drops the node's cached TypeCode and description, so the next
        // type() or describe() reflects it.
        UnionDefDelegate.discriminator_type_def((IRUnionNode)
                this._repository.getNode(_object_id()), type);
    }

    public org.omg.CORBA.UnionMember[] members() {
        // Built once per node and cached until replaced through the setter below.
        return UnionDefDelegate.members((IRUnionNode)
                this._repository.getNode(_object_id()));
    }

    public void members(org.omg.CORBA.UnionMember[] members) {
        // Replacing the members also drops the cached TypeCode and description, so both are
        // rebuilt on next use.
        UnionDefDelegate.members((IRUnionNode)
                this._repository.getNode(_object_id()), members);
    }

}
