package com.mivotro.vbroker.compiler.ast;

import java.util.Hashtable;

/**
 * A typedef.
 */
public class AliasNode extends ContainedNode implements Type {

    /** The original type. */
    public Type _type;

    public AliasNode(RepositoryNode repository) {
        super(repository, ALIAS);
    }

    public Type trueType() {
        // Follows typedef chains to the first non-alias type; an alias with no type yet is its own
        // true type.
        return _type == null ? this : _type.trueType();
    }

    protected void retarget(RepositoryNode into, Hashtable replaced) {
        _type = into.adopt(_type, replaced);
    }
}
