/*
 * Acts as the POA servant for an exception definition, which is both a contained item and a
 * container for nested types. Each operation fetches the IRExceptionNode for the current object id
 * from the repository node and forwards it. Identity and placement go to ContainedDelegate, and
 * kind and destroy go to IRObjectDelegate. Members, type code and description go to
 * ExceptionDefDelegate, and lookups plus struct, union and enum creation go to ContainerDelegate.
 * Every other create_ operation throws BAD_PARAM with status COMPLETED_NO without touching the
 * node, so only structs, unions and enums can be defined inside an exception.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.ir.ast.IRExceptionNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

import org.omg.CORBA.AbstractInterfaceDef;
import org.omg.CORBA.AliasDef;
import org.omg.CORBA.Any;
import org.omg.CORBA.ConstantDef;
import org.omg.CORBA.Contained;
import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.Container;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.EnumDef;
import org.omg.CORBA.ExceptionDef;
import org.omg.CORBA.ExceptionDefPOA;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.LocalInterfaceDef;
import org.omg.CORBA.ModuleDef;
import org.omg.CORBA.NativeDef;
import org.omg.CORBA.StructDef;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionDef;
import org.omg.CORBA.ValueBoxDef;
import org.omg.CORBA.ValueDef;

public class ExceptionDefImpl extends ExceptionDefPOA {

    /**
     * Marked volatile so the reference set in the constructor is visible to whichever thread
     * dispatches a request.
     */
    private volatile IRRepositoryNode _repository;

    public ExceptionDefImpl(IRRepositoryNode repository) {
        _repository = repository;
    }

    // Inherited methods
    @Override
    public DefinitionKind def_kind(
    ) {
        // The node is looked up afresh by the current object id on every call; the servant caches
        // no node.
        return
        IRObjectDelegate.def_kind((IRExceptionNode) _repository.getNode(_object_id
        ()));
    }

    @Override
    public void destroy() {
        // Unlike the enum servant, this does no member cleanup of its own and hands the node
        // straight to IRObjectDelegate.
        IRObjectDelegate.destroy((IRExceptionNode) _repository.getNode(_object_id
        ()));
    }

    // Attribute accessors

    @Override
    public String id(
    ) {
        // Identity attributes are read from the node by ContainedDelegate.
        return ContainedDelegate.id((IRExceptionNode) _repository.getNode(
        _object_id()));
    }

    @Override
    public void id(String arg) {
        // The new id is passed with the node to ContainedDelegate.
        ContainedDelegate.id((IRExceptionNode) _repository.getNode(_object_id
        ()), arg);
    }

    @Override
    public String name(
    ) {
        return ContainedDelegate.name((IRExceptionNode) _repository.getNode(
        _object_id()));
    }

    @Override
    public void name(String arg) {
        // Renaming goes through ContainedDelegate with the node for this object id.
        ContainedDelegate.name((IRExceptionNode) _repository.getNode(_object_id
        ()), arg);
    }

    @Override
    public String version(
    ) {
        return ContainedDelegate.version((IRExceptionNode) _repository.getNode(
        _object_id()));
    }

    @Override
    public void version(String arg) {
        // The version string is passed with the node to ContainedDelegate.
        ContainedDelegate.version((IRExceptionNode) _repository.getNode(
        _object_id()), arg);
    }

    @Override
    public Container defined_in(
    ) {
        // ContainedDelegate returns the enclosing container as a repository reference.
        return ContainedDelegate.defined_in((IRExceptionNode) _repository.
        getNode(_object_id()));
    }

    @Override
    public String absolute_name(
    ) {
        // The scoped name is derived by ContainedDelegate from the node's place in the container
        // tree.
        return
        ContainedDelegate.absolute_name((IRExceptionNode) _repository.getNode(
        _object_id()));
    }

    @Override
    public org.omg.CORBA.Repository containing_repository(
    ) {
        return
        ContainedDelegate.containing_repository((IRExceptionNode) _repository.
        getNode(_object_id()));
    }

    @Override
    public Description describe(
    ) {
        // The description is cached on the node, so repeated calls return the same object until
        // members are set again.
        return
        ExceptionDefDelegate.describe((IRExceptionNode) _repository.getNode(_object_id()));
    }

    @Override
    public void move(Container _container, String _name, String _version) {
        // The target container arrives as an object reference and is resolved to its node in this
        // repository before ContainedDelegate moves the exception.
        ContainedDelegate.move(
        (IRExceptionNode) _repository.getNode(_object_id()),
        (ContainerNode) IRUtil.refToNode(_repository,
                                         _container), _name, _version);
    }

    // Inherited accessors

    @Override
    public TypeCode type(
    ) {
        // The type code is built from members() on first use and cached; the recursive case is
        // handled in the delegate.
        return
        ExceptionDefDelegate.type((IRExceptionNode) _repository.getNode(_object_id()));
    }

    @Override
    public Contained lookup(
        String search_name) {
        // Lookups treat the exception node as a container, so they search the definitions created
        // inside it.
        return
        ContainerDelegate.lookup((IRExceptionNode) _repository.getNode(_object_id()),
                                 search_name);
    }

    @Override
    public Contained[] contents(
        DefinitionKind limit_type,
        boolean exclude_inherited) {
        // limit_type and exclude_inherited are passed through unchanged; filtering happens in
        // ContainerDelegate.
        return
        ContainerDelegate.contents((IRExceptionNode) _repository.getNode(_object_id()),
                                   limit_type, exclude_inherited);
    }

    @Override
    public Contained[] lookup_name(
        String search_name,
        int levels_to_search,
        DefinitionKind limit_type,
        boolean exclude_inherited) {
        // The search depth and kind filter are passed through; this servant adds no limits of its
        // own.
        return
        ContainerDelegate.lookup_name((IRExceptionNode) _repository.getNode(_object_id()),
                                      search_name, levels_to_search, limit_type,
                                      exclude_inherited);
    }

    @Override
    public org.omg.CORBA.ContainerPackage.Description[] describe_contents(
        DefinitionKind limit_type,
        boolean exclude_inherited,
        int max_returned_objects) {
        // max_returned_objects goes to the delegate unchanged, which decides how many descriptions
        // come back.
        return
        ContainerDelegate.describe_contents((IRExceptionNode) _repository.getNode(_object_id()),
                                            limit_type, exclude_inherited,
                                            max_returned_objects);
    }

    @Override
    public ModuleDef create_module(
        String id,
        String name,
        String version) {
        // A module cannot be created inside an exception; COMPLETED_NO tells the client nothing
        // was changed.
        throw new org.omg.CORBA.BAD_PARAM(0x4f4d0004,
                                          org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    @Override
    public ConstantDef create_constant(
        String id,
        String name,
        String version,
        IDLType type,
        Any value) {
        // Constants are refused the same way, before any node is looked up.
        throw new org.omg.CORBA.BAD_PARAM(0x4f4d0004,
                                          org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    @Override
    public StructDef create_struct(
        String id,
        String name,
        String version,
        org.omg.CORBA.StructMember[] members) {
        // Struct creation is one of the three kinds accepted here, with the exception node as the
        // new struct's container.
        return
        ContainerDelegate.create_struct((IRExceptionNode) _repository.getNode(_object_id()),
                                        id, name, version, members);
    }

    @Override
    public UnionDef create_union(
        String id,
        String name,
        String version,
        IDLType discriminator_type,
        org.omg.CORBA.UnionMember[] members) {
        // Unions are accepted too, and the discriminator type and members go to ContainerDelegate
        // unchanged.
        return
        ContainerDelegate.create_union((IRExceptionNode) _repository.getNode(_object_id()),
                                       id, name, version, discriminator_type,
                                       members);
    }

    @Override
    public EnumDef create_enum(
        String id,
        String name,
        String version,
        String[] members) {
        // Enums are accepted, and their member names end up defined in this exception's scope
        // through the enum delegate.
        return
        ContainerDelegate.create_enum((IRExceptionNode) _repository.getNode(_object_id()),
                                      id, name, version, members);
    }

    @Override
    public AliasDef create_alias(
        String id,
        String name,
        String version,
        IDLType original_type) {
        // Aliases are refused with the same BAD_PARAM as modules.
        throw new org.omg.CORBA.BAD_PARAM(0x4f4d0004,
                                          org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    @Override
    public InterfaceDef create_interface(
        String id,
        String name,
        String version,
        InterfaceDef[] base_interfaces) {
        // None of the three interface kinds, this one and the two that follow, can be created
        // inside an exception.
        throw new org.omg.CORBA.BAD_PARAM(0x4f4d0004,
                                          org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    @Override
    public AbstractInterfaceDef create_abstract_interface(
        String id,
        String name,
        String version,
        AbstractInterfaceDef[] base_interfaces) {
        throw new org.omg.CORBA.BAD_PARAM(0x4f4d0004,
                                          org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    @Override
    public LocalInterfaceDef create_local_interface(
        String id,
        String name,
        String version,
        InterfaceDef[] base_interfaces) {
        throw new org.omg.CORBA.BAD_PARAM(0x4f4d0004,
                                          org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    @Override
    public ExceptionDef create_exception(
        String id,
        String name,
        String version,
        StructMember[] members) {
        // An exception cannot contain another exception definition through this call.
        throw new org.omg.CORBA.BAD_PARAM(0x4f4d0004,
                                          org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    @Override
    public ValueDef create_value(
        String id,
        String name,
        String version,
        boolean is_custom,
        boolean is_abstract,
        ValueDef base_value,
        boolean is_truncatable,
        ValueDef[] derived_from,
        InterfaceDef[] supported_from,
        org.omg.CORBA.Initializer[] initializers) {
        // Value types are refused whatever their flags or bases.
        throw new org.omg.CORBA.BAD_PARAM(0x4f4d0004,
                                          org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    @Override
    public ValueBoxDef create_value_box(
        String id,
        String name,
        String version,
        IDLType original_type_def) {
        // Value boxes are refused like the other value types.
        throw new org.omg.CORBA.BAD_PARAM(0x4f4d0004,
                                          org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    @Override
    public NativeDef create_native(
        String id,
        String name,
        String version) {
        // Native types are refused, which completes the list of rejected kinds.
        throw new org.omg.CORBA.BAD_PARAM(0x4f4d0004,
                                          org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    // Attribute accessors specific to ExceptionDef

    @Override
    public StructMember[] members(
    ) {
        // Returns the node's cached StructMember array, built from its fields on first use.
        return ExceptionDefDelegate.members(
        (IRExceptionNode) _repository.getNode(_object_id()));
    }

    @Override
    public void members(StructMember[] arg) {
        // Replacing members rewrites the fields and clears the cached type code and description.
        ExceptionDefDelegate.members((IRExceptionNode) _repository.getNode(
        _object_id()), arg);
    }

}
