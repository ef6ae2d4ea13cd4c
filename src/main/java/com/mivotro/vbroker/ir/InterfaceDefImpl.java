/*
 * CORBA servant for InterfaceDef: each operation looks up the node for the current request's
 * object id in the repository, casts it to IRInterfaceNode and hands it to a static delegate. The
 * servant keeps no per-object state besides the repository, because the node is chosen by
 * _object_id() on every call. Work is split among IRObjectDelegate, ContainedDelegate,
 * ContainerDelegate, InheritableDefDelegate and InterfaceDefDelegate. Creating modules, nested
 * interfaces of any kind, value types and value boxes inside an interface is refused with
 * BAD_PARAM and COMPLETED_NO. Constants, structs, unions, enums, aliases, exceptions, natives,
 * attributes and operations are created.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.ir.ast.IRInterfaceNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Contained;
import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.Container;
import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription;

public class InterfaceDefImpl 
	extends 	org.omg.CORBA.InterfaceDefPOA 
{
	/**
	 * Repository that maps object ids to nodes; every operation reads it to find its node, and
	 * volatile makes the value set in the constructor visible to request threads.
	 */
	private volatile IRRepositoryNode
	_repository;

	/**
	 * Each later call resolves its object id in repos, so it must be the repository holding the
	 * nodes for the ids this servant is asked about.
	 */
	public InterfaceDefImpl(IRRepositoryNode repos) {
		super();
		_repository = repos;
	}

	/**
	 * The cast assumes the id names an interface node; any other node kind raises
	 * ClassCastException here, before the delegate runs.
	 */
	public org.omg.CORBA.DefinitionKind def_kind() {
		return IRObjectDelegate.def_kind((IRInterfaceNode)_repository.getNode(_object_id()));
	}

	public void destroy() {
		IRObjectDelegate.destroy((IRInterfaceNode)_repository.getNode(_object_id()));
	}

	public String id() {
		return ContainedDelegate.id((IRInterfaceNode)_repository.getNode(_object_id()));
	}

	public void id(java.lang.String value) {
		ContainedDelegate.id((IRInterfaceNode)_repository.getNode(_object_id()),value);
	}

	public String name() {
		return ContainedDelegate.name((IRInterfaceNode)_repository.getNode(_object_id()));
	}

	public void name(java.lang.String value) {
		ContainedDelegate.name((IRInterfaceNode)_repository.getNode(_object_id()),value);
	}

	public String version() {
		return ContainedDelegate.version((IRInterfaceNode)_repository.getNode(_object_id()));
	}

	public void version(java.lang.String value) {
		ContainedDelegate.version((IRInterfaceNode)_repository.getNode(_object_id()),value);
	}

	public Container defined_in() {
		return ContainedDelegate.defined_in((IRInterfaceNode)_repository.getNode(_object_id()));
	}

	public String absolute_name() {
		return ContainedDelegate.absolute_name((IRInterfaceNode)_repository.getNode(_object_id()));
	}

	public org.omg.CORBA.Repository containing_repository() {
		return ContainedDelegate.containing_repository((IRInterfaceNode)_repository.getNode(_object_id()));
	}

	public Description describe() {
		return InterfaceDefDelegate.describe((IRInterfaceNode)_repository.getNode(_object_id()));
	}

	/**
	 * The target container reference is mapped to its node in the same repository and must be a
	 * ContainerNode, or the cast fails before ContainedDelegate is reached.
	 */
	public void move(Container new_container, String new_name, String new_version) {
		ContainedDelegate.move((IRInterfaceNode)_repository.getNode(_object_id()),
			(ContainerNode)IRUtil.refToNode(_repository, new_container), new_name, new_version);
	}

	public Contained lookup(java.lang.String search_name) {
		return ContainerDelegate.lookup((IRInterfaceNode)_repository.getNode(_object_id()),search_name);
	}

	public Contained[] contents(org.omg.CORBA.DefinitionKind limit_type, boolean exclude_inherited) {
		return ContainerDelegate.contents((IRInterfaceNode)_repository.getNode(_object_id()),limit_type,exclude_inherited);
	}

	public Contained[] lookup_name(java.lang.String search_name, int levels_to_search, org.omg.CORBA.DefinitionKind limit_type, boolean exclude_inherited) {
		return ContainerDelegate.lookup_name((IRInterfaceNode)_repository.getNode(_object_id()),search_name,levels_to_search,limit_type,exclude_inherited);
	}

	public org.omg.CORBA.ContainerPackage.Description[] describe_contents(org.omg.CORBA.DefinitionKind limit_type, boolean exclude_inherited, int max_returned_objs) {
		return ContainerDelegate.describe_contents((IRInterfaceNode)_repository.getNode(_object_id()),limit_type,exclude_inherited,max_returned_objs);
	}

	public org.omg.CORBA.ModuleDef create_module(String id, String name, String version) {
		// Modules cannot be defined inside an interface; this throws BAD_PARAM with minor value 4
		// as given, without OMGVMCID, and COMPLETED_NO.
		throw new org.omg.CORBA.BAD_PARAM(4, CompletionStatus.COMPLETED_NO);
	}

	/**
	 * Type definitions such as this constant go to ContainerDelegate with this interface node as
	 * the enclosing container.
	 */
	public org.omg.CORBA.ConstantDef create_constant(String id, String name, String version, org.omg.CORBA.IDLType type, org.omg.CORBA.Any value) {
		return ContainerDelegate.create_constant((IRInterfaceNode)_repository.getNode(_object_id()),id,name,version,type,value);
	}

	public org.omg.CORBA.StructDef create_struct(String id, String name, String version, org.omg.CORBA.StructMember[] members) {
		return ContainerDelegate.create_struct((IRInterfaceNode)_repository.getNode(_object_id()),id,name,version,members);
	}

	public org.omg.CORBA.UnionDef create_union(String id, String name, String version, org.omg.CORBA.IDLType discriminator_type, org.omg.CORBA.UnionMember[] members) {
		return ContainerDelegate.create_union((IRInterfaceNode)_repository.getNode(_object_id()),id,name,version,discriminator_type,members);
	}

	public org.omg.CORBA.EnumDef create_enum(String id, String name, String version, String[] members) {
		return ContainerDelegate.create_enum((IRInterfaceNode)_repository.getNode(_object_id()),id,name,version,members);
	}

	public org.omg.CORBA.AliasDef create_alias(String id, String name, String version, org.omg.CORBA.IDLType original_type) {
		return ContainerDelegate.create_alias((IRInterfaceNode)_repository.getNode(_object_id()),id,name,version,original_type);
	}

	public org.omg.CORBA.InterfaceDef create_interface(String id, String name, String version, org.omg.CORBA.InterfaceDef[] base_interfaces) {
		// Nested interfaces are refused; the minor code is OMGVMCID ORed with 4, and COMPLETED_NO
		// tells the client nothing was created.
		throw new org.omg.CORBA.BAD_PARAM(org.omg.CORBA.OMGVMCID.value | 4, CompletionStatus.COMPLETED_NO);
	}

	public org.omg.CORBA.AbstractInterfaceDef create_abstract_interface(String id, String name, String version, org.omg.CORBA.AbstractInterfaceDef[] base_interfaces) {
		throw new org.omg.CORBA.BAD_PARAM(org.omg.CORBA.OMGVMCID.value | 4, CompletionStatus.COMPLETED_NO);
	}

	public org.omg.CORBA.LocalInterfaceDef create_local_interface(String id, String name, String version, org.omg.CORBA.InterfaceDef[] base_interfaces) {
		throw new org.omg.CORBA.BAD_PARAM(org.omg.CORBA.OMGVMCID.value | 4, CompletionStatus.COMPLETED_NO);
	}

	public org.omg.CORBA.ExceptionDef create_exception(String id, String name, String version, org.omg.CORBA.StructMember[] members) {
		return ContainerDelegate.create_exception((IRInterfaceNode)_repository.getNode(_object_id()),id,name,version,members);
	}

	public org.omg.CORBA.ValueDef create_value(String id, String name, String version, boolean is_custom, boolean is_abstract, org.omg.CORBA.ValueDef base_value, boolean is_truncatable, org.omg.CORBA.ValueDef[] abstract_base_values, org.omg.CORBA.InterfaceDef[] supported_interfaces, org.omg.CORBA.Initializer[] initializers) {
		// Value types and value boxes are refused in the same way as nested interfaces, regardless
		// of the arguments.
		throw new org.omg.CORBA.BAD_PARAM(org.omg.CORBA.OMGVMCID.value | 4, CompletionStatus.COMPLETED_NO);
	}

	public org.omg.CORBA.ValueBoxDef create_value_box(String id, String name, String version, org.omg.CORBA.IDLType original_type_def) {
		throw new org.omg.CORBA.BAD_PARAM(org.omg.CORBA.OMGVMCID.value | 4, CompletionStatus.COMPLETED_NO);
	}

	public org.omg.CORBA.NativeDef create_native(String id, String name, String version) {
		return ContainerDelegate.create_native((IRInterfaceNode)_repository.getNode(_object_id()),id,name,version);
	}

	/**
	 * Type code and base references come from InterfaceDefDelegate, which builds them on first use
	 * and caches them on the node.
	 */
	public org.omg.CORBA.TypeCode type() {
		return InterfaceDefDelegate.type((IRInterfaceNode)_repository.getNode(_object_id()));
	}

	public org.omg.CORBA.InterfaceDef[] base_interfaces() {
		return InterfaceDefDelegate.base_interfaces((IRInterfaceNode)_repository.getNode(_object_id()));
	}

	/**
	 * Setting the bases clears the node's cached ids and descriptions in the delegate, so describe
	 * and describe_interface reflect the new list on their next call.
	 */
	public void base_interfaces(org.omg.CORBA.InterfaceDef[] value) {
		InterfaceDefDelegate.base_interfaces((IRInterfaceNode)_repository.getNode(_object_id()),value);
	}

	public boolean is_a(String interface_id) {
		return InterfaceDefDelegate.is_a((IRInterfaceNode)_repository.getNode(_object_id()),interface_id);
	}

	/**
	 * Attributes and operations are created by InheritableDefDelegate, which also lists them when
	 * describe_interface builds the full description.
	 */
	public org.omg.CORBA.AttributeDef create_attribute(String id, String name, String version, org.omg.CORBA.IDLType type, org.omg.CORBA.AttributeMode mode) {
		return InheritableDefDelegate.create_attribute((IRInterfaceNode)_repository.getNode(_object_id()),id,name,version,type,mode);
	}

	public org.omg.CORBA.OperationDef create_operation(String id, String name, String version, org.omg.CORBA.IDLType result, org.omg.CORBA.OperationMode mode, org.omg.CORBA.ParameterDescription[] params, org.omg.CORBA.ExceptionDef[] exceptions, String[] contexts) {
		return InheritableDefDelegate.create_operation(
			(IRInterfaceNode)_repository.getNode(_object_id()),id,name,version,result,mode,params,exceptions,contexts);
	}

	/**
	 * The full description is cached on the node until base_interfaces is set again.
	 */
	public FullInterfaceDescription describe_interface() {
		return InterfaceDefDelegate.describe_interface((IRInterfaceNode)_repository.getNode(_object_id()));
	}

}
