package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.ir.ast.IRInterfaceNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

import org.omg.CORBA.AbstractInterfaceDef;
import org.omg.CORBA.AbstractInterfaceDefPOA;
import org.omg.CORBA.AliasDef;
import org.omg.CORBA.Any;
import org.omg.CORBA.AttributeDef;
import org.omg.CORBA.AttributeMode;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ConstantDef;
import org.omg.CORBA.Contained;
import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.Container;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.EnumDef;
import org.omg.CORBA.ExceptionDef;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.Initializer;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription;
import org.omg.CORBA.LocalInterfaceDef;
import org.omg.CORBA.ModuleDef;
import org.omg.CORBA.NativeDef;
import org.omg.CORBA.OperationDef;
import org.omg.CORBA.OperationMode;
import org.omg.CORBA.ParameterDescription;
import org.omg.CORBA.StructDef;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionDef;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.ValueBoxDef;
import org.omg.CORBA.ValueDef;

/**
 * This class implements the CORBA defined interface for getting interface
 * information from the Interface Repository.
 *
 */
public class AbstractInterfaceDefImpl extends AbstractInterfaceDefPOA {

    /**
     * Shared repository whose getNode maps this servant's object id to the IR node that all calls
     * work on.
     */
    volatile private IRRepositoryNode _repository;

    /**
     * Constructor.
     */
    public AbstractInterfaceDefImpl(IRRepositoryNode repos) {
        _repository = repos;
    }

    /**
     *@param none.
     *@return The kind of the definition - AbstractInterfaceDef
     */
    public DefinitionKind def_kind() {
        // Every operation looks up the node again by object id, so the servant itself keeps no
        // per-definition state.
        return IRObjectDelegate.def_kind(
            (IRInterfaceNode)_repository.getNode(_object_id()));
    }

    /**
     * Destroys this definition.
     */
    public void destroy() {
        IRObjectDelegate.destroy(
            (IRInterfaceNode)_repository.getNode(_object_id()));
    }

    /**
     *@param none.
     *@return This AbstractInterfaceDef's object id.
     */
    public String id() {
        return ContainedDelegate.id(
            (IRInterfaceNode)_repository.getNode(_object_id()));
    }

    /**
     * Sets new id for this AbstractInterfaceDef object.
     *
     *@param new id.
     *@return nothing.
     */
    public void id(String value) {
        ContainedDelegate.id(
            (IRInterfaceNode)_repository.getNode(_object_id()), value);
    }


    public String name() {
        return ContainedDelegate.name(
            (IRInterfaceNode)_repository.getNode(_object_id()));
    }

    public void name(String value) {
        ContainedDelegate.name(
            (IRInterfaceNode)_repository.getNode(_object_id()), value);
    }


    /**
     *@param none.
     *@return This AbstractInterfaceDef's version.
     */
    public String version() {
        return ContainedDelegate.version(
            (IRInterfaceNode)_repository.getNode(_object_id()));
    }

    /**
     *@param version (The desired version to set)
     *@return nothing
     */
    public void version(String value) {
        ContainedDelegate.version(
            (IRInterfaceNode)_repository.getNode(_object_id()), value);
    }

    /**
     *@param none
     *@return The container where the AbstractInterfaceDef is defined in
     */
    public Container defined_in() {
        return ContainedDelegate.defined_in(
            (IRInterfaceNode)_repository.getNode(_object_id()));
    }

    /**
     *@param none
     *@return The AbstractInterfaceDef's absolute name
     */
    public String absolute_name() {
        return ContainedDelegate.absolute_name(
            (IRInterfaceNode)_repository.getNode(_object_id()));
    }

    public org.omg.CORBA.Repository containing_repository() {
        return ContainedDelegate.containing_repository(
            (IRInterfaceNode)_repository.getNode(_object_id()));
    }

    public Description describe() {
        return InterfaceDefDelegate.describe(
            (IRInterfaceNode)_repository.getNode(_object_id()));
    }

    public void move(
        Container new_container,
        String new_name,
        String new_version)
    {
        // The target container reference is resolved to its repository node before the move is
        // delegated.
        ContainedDelegate.move(
            (IRInterfaceNode)_repository.getNode(_object_id()),
            (ContainerNode)IRUtil.refToNode(_repository, new_container),
            new_name,
            new_version);
    }

    public Contained lookup(String search_name) {

        return ContainerDelegate.lookup(
            (IRInterfaceNode)_repository.getNode(_object_id()), search_name);
    }

    public org.omg.CORBA.Contained[] contents(
        DefinitionKind  limit_type,
        boolean exclude_inherited)
     {

        return ContainerDelegate.contents(
            (IRInterfaceNode)_repository.getNode(_object_id()),
            limit_type,
            exclude_inherited);
    }

    public org.omg.CORBA.Contained[] lookup_name(
        String search_name,
        int levels_to_search,
        DefinitionKind  limit_type,
        boolean exclude_inherited)
    {	     

        return ContainerDelegate.lookup_name(
            (IRInterfaceNode)_repository.getNode(_object_id()),
            search_name,
            levels_to_search,
            limit_type,
            exclude_inherited);
    }

    /**
     * Returns the lightweight description of all the contained
     * objects.
     */
    public org.omg.CORBA.ContainerPackage.Description[]
        describe_contents(
            DefinitionKind  limit_type,
            boolean exclude_inherited,
            int max_returned_objs) 
    {	     

        return ContainerDelegate.describe_contents(
            (IRInterfaceNode)_repository.getNode(_object_id()),
            limit_type,
            exclude_inherited,
            max_returned_objs);
    }

    /****  These methods behave like Container methods when called on 
     ****  AbstractInterfaceDefs.  The following methods are implemented
     ****  below for completion only, since the methods are also
     ****  defined in Container.idl, from which AbstractInterfaceDef
     ****  inherits.
     ****/

    /**
     * Not Supported
     */
    public ModuleDef create_module(
        String id,
        String name,
        String version)
    {
        // Raised before any lookup, so the call never changes the repository.
        throw new BAD_PARAM(
                1330446340, CompletionStatus.COMPLETED_NO);
    }


    /**
     * can be invoked on AbstractInterfaceDefs because
     * AbstractInterfaceDef inherits ContainerDef and this usage satisfies the IDL rules.
     */
    public ConstantDef
        create_constant(
            String id,
            String name,
            String version,
            org.omg.CORBA.IDLType type,
            org.omg.CORBA.Any value)
    {
        // Constants, structs, unions, enums, aliases, exceptions and natives can be nested in an
        // abstract interface; modules, interfaces and value types cannot.
        return ContainerDelegate.create_constant(
            (IRInterfaceNode)_repository.getNode(_object_id()),
            id, 
            name,
            version,
            type,
            value);
    }

    /**
     * can be invoked on AbstractInterfaceDefs because
     * AbstractInterfaceDef inherits ContainerDef and this usage satisfies the IDL rules.
     */
    public StructDef
        create_struct(
            String id,
            String name,
            String version,
            org.omg.CORBA.StructMember[] members)
    {
        return ContainerDelegate.create_struct(
            (IRInterfaceNode)_repository.getNode(_object_id()),
            id, 
            name,
            version,
            members);
    }

    /**
     * can be invoked on AbstractInterfaceDefs because
     * AbstractInterfaceDef inherits ContainerDef and this usage satisfies the IDL rules.
     */
    public UnionDef
        create_union(
            String id,
            String name,
            String version,
            org.omg.CORBA.IDLType discriminator_type,
            org.omg.CORBA.UnionMember[] members)
    {
        return ContainerDelegate.create_union(
            (IRInterfaceNode)_repository.getNode(_object_id()),
            id, 
            name,
            version,
            discriminator_type,
            members);
    }

    /**
     * can be invoked on AbstractInterfaceDefs because
     * AbstractInterfaceDef inherits ContainerDef and this usage satisfies the IDL rules.
     */
    public EnumDef
        create_enum(
            String id,
            String name,
            String version,
            String members[])
    {
        return ContainerDelegate.create_enum(
            (IRInterfaceNode)_repository.getNode(_object_id()),
            id, 
            name,
            version,
            members);
    }

    /**
     * can be invoked on AbstractInterfaceDefs because
     * AbstractInterfaceDef inherits ContainerDef and this usage satisfies the IDL rules.
     */
    public AliasDef
        create_alias(
            String id,
            String name,
            String version,
            org.omg.CORBA.IDLType original_type)
    {
        return ContainerDelegate.create_alias(
            (IRInterfaceNode)_repository.getNode(_object_id()),
            id, 
            name,
            version,
            original_type);
    }

    /**
     * Not Supported
     */
    public InterfaceDef
        create_interface(
            String id,
            String name,
            String version,
            org.omg.CORBA.InterfaceDef[] base_interfaces)
    {
        // Interface definitions cannot be nested inside an abstract interface, so this is rejected
        // without touching the repository.
        throw new BAD_PARAM(
                1330446340, CompletionStatus.COMPLETED_NO);
    }

    /**
     * Not Supported
     */
    public AbstractInterfaceDef
        create_abstract_interface(
            String id,
            String name,
            String version,
            org.omg.CORBA.AbstractInterfaceDef[] base_interfaces)
    {
        throw new BAD_PARAM(
                1330446340, CompletionStatus.COMPLETED_NO);
    }

    /**
     * Not Supported
     */
    public LocalInterfaceDef
        create_local_interface(
            String id,
            String name,
            String version,
            InterfaceDef[] base_interfaces)
    {
        throw new BAD_PARAM(
                1330446340, CompletionStatus.COMPLETED_NO);
    }

    /**
     * can be invoked on AbstractInterfaceDefs because
     * AbstractInterfaceDef inherits ContainerDef and this usage satisfies the IDL rules.
     */
    public ExceptionDef
        create_exception(
            String id,
            String name,
            String version,
            org.omg.CORBA.StructMember[] members)
    {
        return ContainerDelegate.create_exception(
            (IRInterfaceNode)_repository.getNode(_object_id()),
            id, 
            name,
            version,
            members);
    }

    /**
     * Not Supported
     */
    public ValueDef
        create_value(
            String id,
            String name,
            String version,
            boolean is_custom,
            boolean is_abstract,
            ValueDef base_value,
            boolean is_truncatable,
            ValueDef[] abstract_base_values,
            InterfaceDef[] supported_interfaces,
            org.omg.CORBA.Initializer[] initializers)
    {
        // Value types cannot be defined inside an abstract interface.
        throw new BAD_PARAM(1330446340, CompletionStatus.COMPLETED_NO);
    }

    /**
     * Not Supported
     */
    public ValueBoxDef
        create_value_box(
            String id,
            String name,
            String version,
            org.omg.CORBA.IDLType original_type_def)
    {
        throw new BAD_PARAM(1330446340, CompletionStatus.COMPLETED_NO);
    }

    /**
     * can be invoked on AbstractInterfaceDefs because
     * AbstractInterfaceDef inherits ContainerDef and this usage satisfies the IDL rules.
     */
    public NativeDef
        create_native(
            String id,
            String name,
            String version)
    {
        return ContainerDelegate.create_native(
            (IRInterfaceNode)_repository.getNode(_object_id()),
            id, 
            name,
            version);
    }

    /**
     * Returns a TypeCode representing the AbstractInterfaceDef.
     *
     *@param none
     *@return TypeCode for AbstractInterfaceDef.
     */
    public TypeCode type() {

        // The TypeCode, bases and descriptions are produced by the plain InterfaceDef logic; only
        // setting the bases and is_a follow abstract-specific rules.
        return InterfaceDefDelegate.type(
            (IRInterfaceNode)_repository.getNode(_object_id()));
    }

    public org.omg.CORBA.InterfaceDef[] base_interfaces() {

        return InterfaceDefDelegate.base_interfaces(
            (IRInterfaceNode)_repository.getNode(_object_id()));
    }

    public void base_interfaces(org.omg.CORBA.InterfaceDef[] value) {

        // Setting the bases goes through the abstract variant, which checks that every base is
        // abstract as well.
        AbstractInterfaceDefDelegate.base_interfaces(
            (IRInterfaceNode)_repository.getNode(_object_id()), value);
    }

    /**
     * @param interface_id The RepositoryID to test.
     * @return true iff this interface or one of its bases has the
     * given RepositoryID, or the id is that of AbstractBase.
     */
    public boolean is_a(String interface_id) {

        // Unlike a plain interface, this also answers true for the AbstractBase repository id.
        return AbstractInterfaceDefDelegate.is_a(
            (IRInterfaceNode)_repository.getNode(_object_id()), interface_id);
    }

    public org.omg.CORBA.AttributeDef create_attribute(
        String id,
        String name,
        String version,
        org.omg.CORBA.IDLType type,
        org.omg.CORBA.AttributeMode mode)
    {
        return InheritableDefDelegate.create_attribute(
            (IRInterfaceNode)_repository.getNode(_object_id()), 
            id,
            name,
            version,
            type, mode);
    }


    public org.omg.CORBA.OperationDef create_operation(
        String id,
        String name, 
        String version, 
        org.omg.CORBA.IDLType result,
        org.omg.CORBA.OperationMode mode,
        org.omg.CORBA.ParameterDescription[] params,
        org.omg.CORBA.ExceptionDef[] exceptions,
        String[] contexts)
    {
        return InheritableDefDelegate.create_operation(
            (IRInterfaceNode)_repository.getNode(_object_id()), 
            id, name, version, result, mode, params, exceptions, contexts);
    }

    /**
     * Returns an interface description.
     */
    public FullInterfaceDescription describe_interface() {
        return InterfaceDefDelegate.describe_interface(
            (IRInterfaceNode)_repository.getNode(_object_id()));
    }
}
