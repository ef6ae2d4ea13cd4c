/*
 * CORBA servant for a struct definition in the interface repository. Each operation finds the
 * IRStructNode for the current object id through the repository node and forwards to a shared
 * delegate. ContainedDelegate, ContainerDelegate and IRObjectDelegate handle the general
 * operations; StructDefDelegate handles describe, type and both members forms and caches derived
 * values on the node. The node is looked up again on every call, so the servant keeps no state
 * apart from the repository reference. Only struct, union and enum definitions can be created
 * inside a struct; every other create_ operation throws BAD_PARAM with COMPLETED_NO and changes
 * nothing.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.ir.ast.IRStructNode;

import org.omg.CORBA.AbstractInterfaceDef;
import org.omg.CORBA.AliasDef;
import org.omg.CORBA.Any;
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
import org.omg.CORBA.StructDef;
import org.omg.CORBA.StructDefPOA;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionDef;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.ValueBoxDef;
import org.omg.CORBA.ValueDef;

public class StructDefImpl
	extends StructDefPOA
{
	public StructDefImpl( IRRepositoryNode node )
	{
		// The repository node is the only lookup table used to map object ids back to definition
		// nodes.
		_repository = node;
	}

	/**
	 * _object_id() names the object the current request targets, and the node found for it is cast
	 * to IRStructNode; a node of another kind fails with ClassCastException.
	 */
	public org.omg.CORBA.DefinitionKind def_kind()
		{ return IRObjectDelegate.def_kind((IRStructNode)_repository.getNode(_object_id())); }

	public void destroy()
		{ IRObjectDelegate.destroy((IRStructNode)_repository.getNode(_object_id())); }

	public String id()
		{ return ContainedDelegate.id((IRStructNode)_repository.getNode(_object_id())); }

	public void id( String id )
		{ ContainedDelegate.id((IRStructNode)_repository.getNode(_object_id()), id); }

	public String name()
		{ return ContainedDelegate.name((IRStructNode)_repository.getNode(_object_id())); }

	public void name( String name )
		{ ContainedDelegate.name((IRStructNode)_repository.getNode(_object_id()), name); }

	public String version()
		{ return ContainedDelegate.version((IRStructNode)_repository.getNode(_object_id())); }

	public void version( String version )
		{ ContainedDelegate.version((IRStructNode)_repository.getNode(_object_id()), version); }

	public Container defined_in()
		{ return ContainedDelegate.defined_in((IRStructNode)_repository.getNode(_object_id())); }

	public String absolute_name()
		{ return ContainedDelegate.absolute_name((IRStructNode)_repository.getNode(_object_id())); }

	public org.omg.CORBA.Repository containing_repository()
		{ return ContainedDelegate.containing_repository((IRStructNode)_repository.getNode(_object_id())); }

	/**
	 * Returns the description cached on the node, building it on first use from the struct's
	 * TypeCode.
	 */
	public Description describe()
		{ return StructDefDelegate.describe((IRStructNode)_repository.getNode(_object_id())); }

	public void move( Container new_container, String new_name, String new_id )
		{
            // The target container reference is mapped back to its node with IRUtil.refToNode. A
            // node that is not a ContainerNode fails the cast before ContainedDelegate runs.
            ContainedDelegate.move(
				(IRStructNode)_repository.getNode(_object_id()),
				(ContainerNode)IRUtil.refToNode( _repository, new_container ),
				new_name,
				new_id);
		}

	/**
	 * This is the same cached TypeCode that describe embeds; it is rebuilt after
	 * members(StructMember[]) clears it.
	 */
	public TypeCode type()
		{ return StructDefDelegate.type((IRStructNode)_repository.getNode(_object_id())); }

	public Contained lookup( String search_name )
		{ return ContainerDelegate.lookup((IRStructNode)_repository.getNode(_object_id()), search_name); }

	public Contained[] contents( org.omg.CORBA.DefinitionKind limit_type, boolean exclude_inherited )
		{ return ContainerDelegate.contents((IRStructNode)_repository.getNode(_object_id()), limit_type, exclude_inherited); }

	public Contained[] lookup_name(String search_name, int levels_to_search, org.omg.CORBA.DefinitionKind limit_type, boolean exclude_inherited)
		{ return ContainerDelegate.lookup_name((IRStructNode)_repository.getNode(_object_id()), search_name, levels_to_search, limit_type, exclude_inherited); }

	public org.omg.CORBA.ContainerPackage.Description[] describe_contents( org.omg.CORBA.DefinitionKind limit_type, boolean exclude_inherited, int max_returned_objs )
		{ return ContainerDelegate.describe_contents((IRStructNode)_repository.getNode(_object_id()), limit_type, exclude_inherited, max_returned_objs); }

	/**
	 * A module cannot be defined inside a struct, so the request is refused before the repository
	 * is touched.
	 */
	public ModuleDef create_module( String id, String name, String version )
		{ throw new BAD_PARAM(1330446340, CompletionStatus.COMPLETED_NO); }

	public ConstantDef create_constant( String id, String name, String version, IDLType type, Any value )
		{ throw new BAD_PARAM(1330446340, CompletionStatus.COMPLETED_NO); }

	/**
	 * Nested structs are allowed, and this struct's node becomes the new definition's container.
	 */
	public StructDef create_struct( String id, String name, String version, StructMember[] members )
		{ return ContainerDelegate.create_struct((IRStructNode)_repository.getNode(_object_id()), id, name, version, members); }

	/**
	 * Nested unions are allowed, in the same way as nested structs.
	 */
	public UnionDef create_union( String id, String name, String version, IDLType discriminator_type, UnionMember[] members )
		{ return  ContainerDelegate.create_union((IRStructNode)_repository.getNode(_object_id()), id, name, version, discriminator_type, members); }

	public EnumDef create_enum( String id, String name, String version, String[] members )
		{ return ContainerDelegate.create_enum((IRStructNode)_repository.getNode(_object_id()), id, name, version, members); }

	public AliasDef create_alias( String id, String name, String version, IDLType original_type )
		{ throw new BAD_PARAM(1330446340, CompletionStatus.COMPLETED_NO); }

	/**
	 * This operation uses minor code 4, unlike the other refused create_ operations.
	 */
	public InterfaceDef create_interface( String id, String name, String version, InterfaceDef[] base_interfaces )
		{ throw new BAD_PARAM(4, CompletionStatus.COMPLETED_NO); }

	public org.omg.CORBA.AbstractInterfaceDef create_abstract_interface( String id, String name, String version,
								org.omg.CORBA.AbstractInterfaceDef [] base_interfaces )
		{ throw new BAD_PARAM(1330446340, CompletionStatus.COMPLETED_NO); }

	public org.omg.CORBA.LocalInterfaceDef create_local_interface( String id, String name, String version,
								org.omg.CORBA.InterfaceDef[] base_interfaces )
		{ throw new BAD_PARAM(1330446340, CompletionStatus.COMPLETED_NO); }

	/**
	 * Exceptions, interfaces, values, aliases, constants and natives cannot be nested in a struct,
	 * so each of these creators throws.
	 */
	public ExceptionDef create_exception( String id, String name, String version, StructMember[] members )
		{ throw new BAD_PARAM(1330446340, CompletionStatus.COMPLETED_NO); }

	public ValueDef create_value( String id, String name, String version,
							boolean is_custom, boolean is_abstract, ValueDef base_value,
							boolean is_truncatable, ValueDef[] abstract_base_values,
							InterfaceDef[] supported_interfaces, Initializer[] initializers )
		{ throw new BAD_PARAM(1330446340, CompletionStatus.COMPLETED_NO); }

	public ValueBoxDef create_value_box( String id, String name, String version, IDLType original_type_def )
		{ throw new BAD_PARAM(1330446340, CompletionStatus.COMPLETED_NO); }

	public NativeDef create_native( String id, String name, String version )
		{ throw new BAD_PARAM(1330446340, CompletionStatus.COMPLETED_NO); }

	/**
	 * Returns the cached member array, building it from the node's field definitions on first use.
	 */
	public StructMember[] members()
		{ return StructDefDelegate.members((IRStructNode)_repository.getNode(_object_id())); }

	/**
	 * Replacing the members also clears the node's cached TypeCode and description, so type and
	 * describe reflect the new list.
	 */
	public void members( StructMember[] members )
		{ StructDefDelegate.members((IRStructNode)_repository.getNode(_object_id()), members); }

	/**
	 * Volatile, so the value set in the constructor is visible to every thread that dispatches
	 * requests.
	 */
	private volatile IRRepositoryNode _repository;
}
