package org.omg.CORBA;

import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription;

/**
 * Operations of an interface definition (CORBA 2.4 and later, where abstract interfaces have a
 * definition of their own).
 */
public interface InterfaceDefOperations extends ContainerOperations, ContainedOperations, IDLTypeOperations
{
  /**
   * Getter and setter pair for the attribute. The skeleton maps them to _get_base_interfaces and
   * _set_base_interfaces.
   */
  InterfaceDef[] base_interfaces();

  void base_interfaces(InterfaceDef[] value);

  boolean is_a(String interface_id);

  FullInterfaceDescription describe_interface();

  AttributeDef create_attribute(String id, String name, String version, IDLType type, AttributeMode mode);

  /**
   * The parameter order is the order the skeleton reads the arguments off the wire.
   */
  OperationDef create_operation(String id, String name, String version, IDLType result, OperationMode mode, ParameterDescription[] params, ExceptionDef[] exceptions, String[] contexts);
}
