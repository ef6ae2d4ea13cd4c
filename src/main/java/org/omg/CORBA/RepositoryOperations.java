package org.omg.CORBA;

/**
 * Operations of the interface repository itself: lookup by repository id and creation of the
 * anonymous types (strings, sequences, arrays, fixed).
 */
public interface RepositoryOperations extends ContainerOperations
{
  Contained lookup_id(String search_id);

  TypeCode get_canonical_typecode(TypeCode tc);

  PrimitiveDef get_primitive(PrimitiveKind kind);

  /**
   * Bounds arrive as IDL unsigned longs in a Java int, so values above Integer.MAX_VALUE reach
   * these methods negative.
   */
  StringDef create_string(int bound);

  WstringDef create_wstring(int bound);

  SequenceDef create_sequence(int bound, IDLType element_type);

  ArrayDef create_array(int length, IDLType element_type);

  FixedDef create_fixed(short digits, short scale);
}
