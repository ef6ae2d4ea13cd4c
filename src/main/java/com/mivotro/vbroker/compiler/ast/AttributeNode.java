package com.mivotro.vbroker.compiler.ast;

import java.util.Hashtable;

/**
 * An IDL attribute; _readOnly false means it can also be set.
 */
public class AttributeNode extends ContainedNode {

    public Type _type;
    public boolean _readOnly = false;

    public AttributeNode(RepositoryNode repository) {
        super(repository, ATTRIBUTE);
    }

    protected void retarget(RepositoryNode into, Hashtable replaced) {
        _type = into.adopt(_type, replaced);
    }
}
