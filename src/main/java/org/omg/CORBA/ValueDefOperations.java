package org.omg.CORBA;

import org.omg.CORBA.ValueDefPackage.FullValueDescription;

/**
 * Operations of a valuetype definition (CORBA 2.4 and later, with is_truncatable).
 */
public interface ValueDefOperations extends ContainerOperations, ContainedOperations, IDLTypeOperations
{
  /**
   * Each attribute is a pair of methods. The no-argument method backs the _get_ request and the
   * one-argument method of the same name backs the _set_ request.
   */
  InterfaceDef[] supported_interfaces();

  void supported_interfaces(InterfaceDef[] value);

  Initializer[] initializers();

  void initializers(Initializer[] value);

  ValueDef base_value();

  void base_value(ValueDef value);

  ValueDef[] abstract_base_values();

  void abstract_base_values(ValueDef[] value);

  boolean is_abstract();

  void is_abstract(boolean value);

  boolean is_custom();

  void is_custom(boolean value);

  boolean is_truncatable();

  void is_truncatable(boolean value);

  /**
   * Takes a repository id string. This is the IDL operation dispatched by the name is_a, distinct
   * from the ORB's own _is_a request.
   */
  boolean is_a(String id);

  FullValueDescription describe_value();

  ValueMemberDef create_value_member(String id, String name, String version, IDLType type, short access);

  AttributeDef create_attribute(String id, String name, String version, IDLType type, AttributeMode mode);

  OperationDef create_operation(String id, String name, String version, IDLType result, OperationMode mode, ParameterDescription[] params, ExceptionDef[] exceptions, String[] contexts);
}
