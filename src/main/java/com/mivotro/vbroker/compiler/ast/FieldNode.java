package com.mivotro.vbroker.compiler.ast;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A definition with named, typed members: struct, union, exception, enum.
 */
public abstract class FieldNode extends ContainedContainerNode {

    /**
     * Parallel to _memberTypes: index i of both vectors describes the same member.
     */
    public Vector _memberNames = new Vector();
    public Vector _memberTypes = new Vector();

    protected FieldNode(RepositoryNode repository, int kind) {
        super(repository, kind);
    }

    public void addMember(Type type, String name) {
        // A duplicate is reported but still added, so both vectors keep the same length.
        if (_memberNames.contains(name))
            error("Comp.AST.duplicateMember", new Object[] { name, _fullName });
        _memberNames.addElement(name);
        _memberTypes.addElement(type);
    }

    protected void retarget(RepositoryNode into, Hashtable replaced) {
        // Member types are swapped in place for their nodes in the target repository.
        into.adoptAll(_memberTypes, replaced);
    }
}
