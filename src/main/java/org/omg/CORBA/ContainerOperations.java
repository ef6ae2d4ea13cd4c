/*
 * Declares the operations of an interface repository container: finding contained definitions by
 * scoped name or by searching nested levels, listing and describing contents filtered by
 * definition kind, and creating each kind of new definition inside this container. Every create_
 * method takes a repository id, a name and a version, plus the parts that kind of definition
 * needs.
 */
package org.omg.CORBA;

import org.omg.CORBA.ContainerPackage.Description;

/**
 * Operations of an interface repository container (CORBA 2.4 and later): lookup and creation of
 * the definitions it contains, including abstract and local interfaces.
 */
public interface ContainerOperations extends IRObjectOperations
{
  Contained lookup(String search_name);

  /**
   * limit_type restricts results to one definition kind, and exclude_inherited drops definitions
   * inherited from base interfaces.
   */
  Contained[] contents(DefinitionKind limit_type, boolean exclude_inherited);

  Contained[] lookup_name(String search_name, int levels_to_search, DefinitionKind limit_type, boolean exclude_inherited);

  /**
   * Returns descriptions instead of object references, capped by max_returned_objs.
   */
  Description[] describe_contents(DefinitionKind limit_type, boolean exclude_inherited, int max_returned_objs);

  ModuleDef create_module(String id, String name, String version);

  ConstantDef create_constant(String id, String name, String version, IDLType type, Any value);

  StructDef create_struct(String id, String name, String version, StructMember[] members);

  NativeDef create_native(String id, String name, String version);

  UnionDef create_union(String id, String name, String version, IDLType discriminator_type, UnionMember[] members);

  EnumDef create_enum(String id, String name, String version, String[] members);

  AliasDef create_alias(String id, String name, String version, IDLType original_type);

  ExceptionDef create_exception(String id, String name, String version, StructMember[] members);

  InterfaceDef create_interface(String id, String name, String version, InterfaceDef[] base_interfaces);

  ValueDef create_value(String id, String name, String version, boolean is_custom, boolean is_abstract, ValueDef base_value, boolean is_truncatable, ValueDef[] abstract_base_values, InterfaceDef[] supported_interfaces, Initializer[] initializers);

  ValueBoxDef create_value_box(String id, String name, String version, IDLType original_type_def);

  AbstractInterfaceDef create_abstract_interface(String id, String name, String version, AbstractInterfaceDef[] base_interfaces);

  LocalInterfaceDef create_local_interface(String id, String name, String version, InterfaceDef[] base_interfaces);
}
