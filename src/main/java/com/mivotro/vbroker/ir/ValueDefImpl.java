/*
 * Servant for the CORBA ValueDef interface, mapping each operation to the IRValueNode found under
 * the invoked object's id in the repository and passing it to a delegate. IRObjectDelegate and
 * ContainedDelegate handle identity and placement, ContainerDelegate handles lookup, listing and
 * most child creation, and InheritableDefDelegate adds attributes and operations. ValueDefDelegate
 * covers value-specific state such as base values, flags, initializers and descriptions. Six
 * create operations, for modules, three kinds of interface, values and value boxes, are refused
 * with BAD_PARAM before any node is looked up. No state is kept here beyond the repository.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.ir.ast.IRValueNode;

import org.omg.CORBA.AbstractInterfaceDef;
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
import org.omg.CORBA.ValueDefPOA;
import org.omg.CORBA.ValueDefPackage.FullValueDescription;
import org.omg.CORBA.ValueMemberDef;

public class ValueDefImpl extends ValueDefPOA {
    /**
     * Every call resolves its node through this repository using the object id of the invoked
     * object, so nothing node-specific is held in the servant.
     */
    private volatile IRRepositoryNode _repository;

    public ValueDefImpl(IRRepositoryNode repository) {
        _repository = repository;
    }

    public DefinitionKind def_kind() {
        // Each method casts the looked-up node to IRValueNode; an id bound to another node kind
        // ends in ClassCastException before any delegate runs.
        return IRObjectDelegate.def_kind((IRValueNode) _repository.getNode(_object_id()));
    }

    public void destroy() {
        // Destruction is done entirely by IRObjectDelegate; this servant adds no checks of its
        // own.
        IRObjectDelegate.destroy((IRValueNode) _repository.getNode(_object_id()));
    }

    public String id() {
        return ContainedDelegate.id((IRValueNode) _repository.getNode(_object_id()));
    }

    public void id(String repositoryId) {
        // The id, name and version setters pass the new value unchanged to ContainedDelegate.
        ContainedDelegate.id((IRValueNode) _repository.getNode(_object_id()), repositoryId);
    }

    public String name() {
        return ContainedDelegate.name((IRValueNode) _repository.getNode(_object_id()));
    }

    public void name(String name) {
        ContainedDelegate.name((IRValueNode) _repository.getNode(_object_id()), name);
    }

    public String version() {
        return ContainedDelegate.version((IRValueNode) _repository.getNode(_object_id()));
    }

    public void version(String version) {
        ContainedDelegate.version((IRValueNode) _repository.getNode(_object_id()), version);
    }

    public Container defined_in() {
        return ContainedDelegate.defined_in((IRValueNode) _repository.getNode(_object_id()));
    }

    public String absolute_name() {
        return ContainedDelegate.absolute_name((IRValueNode) _repository.getNode(_object_id()));
    }

    public org.omg.CORBA.Repository containing_repository() {
        return ContainedDelegate.containing_repository((IRValueNode) _repository.getNode(_object_id()));
    }

    public Description describe() {
        // Unlike the other Contained operations, describe() is routed to ValueDefDelegate; the
        // fuller FullValueDescription comes from describe_value() instead.
        return ValueDefDelegate.describe((IRValueNode) _repository.getNode(_object_id()));
    }

    public void move(Container new_container, String new_name, String new_version) {
        // The target container arrives as an object reference and is mapped back to a node of this
        // repository before ContainedDelegate moves the value.
        ContainedDelegate.move((IRValueNode) _repository.getNode(_object_id()),
                               (ContainerNode) IRUtil.refToNode(_repository, new_container),
                               new_name,
                               new_version);
    }

    public Contained lookup(String search_name) {
        // Lookups and listings treat this value node as a container; exclude_inherited is passed
        // through, so ContainerDelegate decides whether members of base values are included.
        return ContainerDelegate.lookup((IRValueNode) _repository.getNode(_object_id()), search_name);
    }

    public Contained[] contents(DefinitionKind limit_type, boolean exclude_inherited) {
        return ContainerDelegate.contents((IRValueNode) _repository.getNode(_object_id()), limit_type, exclude_inherited);
    }

    public Contained[] lookup_name(String search_name, int levels_to_search, DefinitionKind limit_type, boolean exclude_inherited) {
        // levels_to_search and limit_type are forwarded exactly as given.
        return ContainerDelegate.lookup_name((IRValueNode) _repository.getNode(_object_id()),
                                             search_name,
                                             levels_to_search,
                                             limit_type,
                                             exclude_inherited);
    }

    public org.omg.CORBA.ContainerPackage.Description[] describe_contents(DefinitionKind limit_type, boolean exclude_inherited, int max_returned_objs) {
        // max_returned_objs is forwarded unchanged to ContainerDelegate along with the filter
        // arguments.
        return ContainerDelegate.describe_contents((IRValueNode) _repository.getNode(_object_id()),
                                                   limit_type,
                                                   exclude_inherited,
                                                   max_returned_objs);
    }

    public ModuleDef create_module(String repositoryId, String name, String version) {
        // Modules cannot be created inside a value: the request fails with BAD_PARAM minor code 4,
        // and COMPLETED_NO tells the caller that nothing was done.
        throw new BAD_PARAM(4, CompletionStatus.COMPLETED_NO);
    }

    public ConstantDef create_constant(String repositoryId, String name, String version, IDLType type, Any value) {
        // Constants, structs, unions, enums, aliases, exceptions and natives are all created
        // through ContainerDelegate, with this value node as the container that receives the new
        // definition.
        return ContainerDelegate.create_constant((IRValueNode) _repository.getNode(_object_id()),
                                                 repositoryId,
                                                 name,
                                                 version,
                                                 type,
                                                 value);
    }

    public StructDef create_struct(String repositoryId, String name, String version, StructMember[] members) {
        return ContainerDelegate.create_struct((IRValueNode) _repository.getNode(_object_id()),
                                               repositoryId,
                                               name,
                                               version,
                                               members);
    }

    public UnionDef create_union(String repositoryId, String name, String version, IDLType discriminator_type, UnionMember[] members) {
        return ContainerDelegate.create_union((IRValueNode) _repository.getNode(_object_id()),
                                              repositoryId,
                                              name,
                                              version,
                                              discriminator_type,
                                              members);
    }

    public EnumDef create_enum(String repositoryId, String name, String version, String[] members) {
        return ContainerDelegate.create_enum((IRValueNode) _repository.getNode(_object_id()),
                                             repositoryId,
                                             name,
                                             version,
                                             members);
    }

    public AliasDef create_alias(String repositoryId, String name, String version, IDLType original_type) {
        return ContainerDelegate.create_alias((IRValueNode) _repository.getNode(_object_id()),
                                              repositoryId,
                                              name,
                                              version,
                                              original_type);
    }

    public InterfaceDef create_interface(String repositoryId, String name, String version, InterfaceDef[] base_interfaces) {
        // Plain, abstract and local interfaces are refused with the same BAD_PARAM as modules,
        // without reading any argument.
        throw new BAD_PARAM(4, CompletionStatus.COMPLETED_NO);
    }

    public AbstractInterfaceDef create_abstract_interface(String repositoryId, String name, String version, AbstractInterfaceDef[] base_interfaces) {
        throw new BAD_PARAM(4, CompletionStatus.COMPLETED_NO);
    }

    public LocalInterfaceDef create_local_interface(String repositoryId, String name, String version, InterfaceDef[] base_interfaces) {
        throw new BAD_PARAM(4, CompletionStatus.COMPLETED_NO);
    }

    public ExceptionDef create_exception(String repositoryId, String name, String version, StructMember[] members) {
        return ContainerDelegate.create_exception((IRValueNode) _repository.getNode(_object_id()),
                                                  repositoryId,
                                                  name,
                                                  version,
                                                  members);
    }

    public ValueDef create_value(String repositoryId, String name, String version, boolean is_custom, boolean is_abstract, ValueDef base_value, boolean is_truncatable, ValueDef[] abstract_base_valuess, InterfaceDef[] supported_interfaces, Initializer[] initializers) {
        // Nested value types and value boxes are refused too; their arguments, including base
        // values and initializers, are never examined.
        throw new BAD_PARAM(4, CompletionStatus.COMPLETED_NO);
    }

    public ValueBoxDef create_value_box(String repositoryId, String name, String version, IDLType original_type_def) {
        throw new BAD_PARAM(4, CompletionStatus.COMPLETED_NO);
    }

    public NativeDef create_native(String repositoryId, String name, String version) {
        // Natives take only an id, name and version, so no type or member arguments are forwarded.
        return ContainerDelegate.create_native((IRValueNode) _repository.getNode(_object_id()),
                                               repositoryId,
                                               name,
                                               version);
    }

    public ValueMemberDef create_value_member(String repositoryId, String name, String version, IDLType type, short access) {
        // Value members come from ValueDefDelegate rather than ContainerDelegate, and access is
        // passed on as the raw short.
        return ValueDefDelegate.create_value_member((IRValueNode) _repository.getNode(_object_id()),
                                                    repositoryId,
                                                    name,
                                                    version,
                                                    type,
                                                    access);
    }

    public AttributeDef create_attribute(String repositoryId, String name, String version, IDLType type, AttributeMode mode) {
        // Attributes and operations come from InheritableDefDelegate rather than
        // ContainerDelegate; the mode and all other arguments are forwarded unchanged.
        return InheritableDefDelegate.create_attribute((IRValueNode) _repository.getNode(_object_id()),
                                                       repositoryId,
                                                       name,
                                                       version,
                                                       type,
                                                       mode);
    }

    public OperationDef create_operation(String repositoryId,
                                         String name,
                                         String version,
                                         IDLType result,
                                         OperationMode mode,
                                         ParameterDescription[] params,
                                         ExceptionDef[] exceptions,
                                         String[] contexts) {
        // params, exceptions and contexts are handed over as the same arrays the caller passed.
        return InheritableDefDelegate.create_operation((IRValueNode) _repository.getNode(_object_id()),
                                                       repositoryId,
                                                       name,
                                                       version,
                                                       result,
                                                       mode,
                                                       params,
                                                       exceptions,
                                                       contexts);
    }

    public TypeCode type() {
        // The TypeCode comes from ValueDefDelegate; this servant adds no caching of its own.
        return ValueDefDelegate.type((IRValueNode) _repository.getNode(_object_id()));
    }

    public ValueDef base_value() {
        // Base value, abstract bases, supported interfaces, initializers and the three flags each
        // have a getter and setter pair, both routed to ValueDefDelegate on the same node.
        return ValueDefDelegate.base_value((IRValueNode) _repository.getNode(_object_id()));
    }

    public void base_value(ValueDef base_value) {
        // The base_value argument, null included, is forwarded as is; ValueDefDelegate decides
        // what it means.
        ValueDefDelegate.base_value((IRValueNode) _repository.getNode(_object_id()),
                                    base_value);
    }

    public ValueDef[] abstract_base_values() {
        return ValueDefDelegate.abstract_base_values((IRValueNode) _repository.getNode(_object_id()));
    }

    public void abstract_base_values(ValueDef[] abstract_base_values) {
        // The array setters hand over the caller's arrays unchanged, leaving any copying or
        // checking to ValueDefDelegate.
        ValueDefDelegate.abstract_base_values((IRValueNode) _repository.getNode(_object_id()),
                                              abstract_base_values);
    }

    public InterfaceDef[] supported_interfaces() {
        return ValueDefDelegate.supported_interfaces((IRValueNode) _repository.getNode(_object_id()));
    }

    public void supported_interfaces(InterfaceDef[] supported_interfaces) {
        ValueDefDelegate.supported_interfaces((IRValueNode) _repository.getNode(_object_id()),
                                              supported_interfaces);
    }

    public Initializer[] initializers() {
        return ValueDefDelegate.initializers((IRValueNode) _repository.getNode(_object_id()));
    }

    public void initializers(Initializer[] initializers) {
        ValueDefDelegate.initializers((IRValueNode) _repository.getNode(_object_id()),
                                      initializers);
    }

    public boolean is_abstract() {
        return ValueDefDelegate.is_abstract((IRValueNode) _repository.getNode(_object_id()));
    }

    public void is_abstract(boolean is_abstract) {
        // The flag setters pass the boolean straight through to ValueDefDelegate.
        ValueDefDelegate.is_abstract((IRValueNode) _repository.getNode(_object_id()),
                                     is_abstract);
    }

    public boolean is_custom() {
        return ValueDefDelegate.is_custom((IRValueNode) _repository.getNode(_object_id()));
    }

    public void is_custom(boolean is_custom) {
        ValueDefDelegate.is_custom((IRValueNode) _repository.getNode(_object_id()),
                                   is_custom);
    }

    public boolean is_truncatable() {
        return ValueDefDelegate.is_truncatable((IRValueNode) _repository.getNode(_object_id()));
    }

    public void is_truncatable(boolean is_truncatable) {
        ValueDefDelegate.is_truncatable((IRValueNode) _repository.getNode(_object_id()),
                                        is_truncatable);
    }

    public boolean is_a(String a_value_id) {
        // is_a takes a repository id string rather than a ValueDef reference; the test itself is
        // done by ValueDefDelegate.
        return ValueDefDelegate.is_a((IRValueNode) _repository.getNode(_object_id()),
                                     a_value_id);
    }

    public FullValueDescription describe_value() {
        // The full description is assembled by ValueDefDelegate from the node, separately from the
        // Contained description that describe() returns.
        return ValueDefDelegate.describe_value((IRValueNode) _repository.getNode(_object_id()));
    }

}
