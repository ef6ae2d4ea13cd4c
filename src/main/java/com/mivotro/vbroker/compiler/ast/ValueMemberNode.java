package com.mivotro.vbroker.compiler.ast;

import java.util.Hashtable;

/**
 * A state member of a valuetype.
 */
public class ValueMemberNode extends ContainedNode {

    public Type _type;
    /**
     * False means private; the IDL backend writes either public or private for every member.
     */
    public boolean _public = false;

    public ValueMemberNode(RepositoryNode repository) {
        super(repository, VALUEMEMBER);
    }

    protected void retarget(RepositoryNode into, Hashtable replaced) {
        _type = into.adopt(_type, replaced);
    }
}
