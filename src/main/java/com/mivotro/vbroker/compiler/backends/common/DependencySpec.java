package com.mivotro.vbroker.compiler.backends.common;

import com.mivotro.vbroker.compiler.ast.Node;

import java.util.Vector;

/**
 * Tells a backend which definitions a definition uses, and which of them must be complete
 * before it (the others only need to be declared).
 */
public abstract class DependencySpec {

    /**
     * Adds to the vectors the definitions that the node (and what it contains) uses: those that
     * must be defined before it, and those for which a forward declaration is enough.
     */
    public abstract void dependencies(Node node, Vector mustPrecede, Vector mayForward);
}
