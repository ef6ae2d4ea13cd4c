package com.mivotro.vbroker.compiler.ast;

import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.compiler.util.QName;

import java.util.Vector;

/**
 * A node that holds named definitions: the repository, modules, interfaces, values, structs,
 * unions, exceptions.
 */
public interface ContainerNode {

    /**
     * One of the Node kind constants; Scopes.isKindAllowed takes it as the container kind.
     */
    int kind();

    /**
     * The repository's error reporter, shared by every node of the tree.
     */
    ErrorReporter ER();

    /**
     * True only for the root; relative lookups walk outward through the containers and stop here.
     */
    boolean isRepository();

    /** The contained nodes in the order they were defined. */
    Vector contents();

    /**
     * The contained nodes of the given kind (Node.ALL for all, Node.TYPEDEF for the typedef kinds)
     * and name (null for any) in this container and, when levels is -1 or above 1, in the
     * containers below it. Inherited definitions are included unless excludeInherited is set.
     * Enum names are only found when asked for by their kind.
     */
    Vector find(String name, int levels, int kind, boolean excludeInherited);

    /**
     * Resolves a scoped name with IDL's scoping rules from this container; null (reported when
     * report is set) when it names nothing.
     */
    Node lookup(QName name, boolean report);

    /**
     * Makes a new contained node of the given kind in this container. A null id is made from the
     * prefix, the scoped name and the version (null for 1.0).
     */
    Node define(int kind, String name, String id, String version, String prefix);

    /**
     * Whether a node of the given kind may be defined directly in this container.
     */
    boolean isKindAllowed(int kind);
}
