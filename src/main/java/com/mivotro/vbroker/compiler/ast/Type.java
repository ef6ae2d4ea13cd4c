package com.mivotro.vbroker.compiler.ast;

/**
 * A node that can be used as the type of a member, parameter, constant or alias.
 */
public interface Type {

    /**
     * The node kind, which backends compare with Node constants such as ARRAY or WSTRING.
     */
    int kind();

    /** The type with aliases resolved. */
    Type trueType();
}
