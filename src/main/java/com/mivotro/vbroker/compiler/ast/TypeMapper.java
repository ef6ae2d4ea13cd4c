package com.mivotro.vbroker.compiler.ast;

/**
 * Spells the types of the tree in a backend's target language.
 */
public interface TypeMapper {

    /** The name of the type as used from the given scope. */
    String typeName(Type type, ContainerNode scope);

    /** A declaration of the name with the type (where arrays bind to the name). */
    String declare(Type type, String name, ContainerNode scope);
}
