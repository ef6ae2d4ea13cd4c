package com.mivotro.vbroker.compiler.ast;

import java.util.Vector;

/**
 * An enum: its members are its names (each of type unsigned long); each name is also an
 * EnumNameNode in the enum's container, as IDL puts enumerators in the enclosing scope.
 */
public class EnumNode extends FieldNode implements Type {

    public EnumNode(RepositoryNode repository) {
        super(repository, ENUM);
    }

    /** The enumerator node of the given member name. */
    public EnumNameNode toEnumName(String name) {
        // Enumerators are defined beside the enum, so only the enum's own container is searched;
        // null when this enum has no such name.
        Vector v = _container.contents();
        for (int i = 0; i < v.size(); i++) {
            Node n = (Node) v.elementAt(i);
            if (n._kind == ENUM_NAME && ((EnumNameNode) n)._definingEnum == this && ((EnumNameNode) n)._name.equals(name))
                return (EnumNameNode) n;
        }
        return null;
    }

    public Type trueType() {
        return this;
    }

    /** The enumerators go with the enum. */
    public void remove() {
        // Iterates over a copy so that removals from the contents cannot shift the loop.
        Vector v = new Vector(_container.contents());
        for (int i = 0; i < v.size(); i++) {
            Node n = (Node) v.elementAt(i);
            if (n._kind == ENUM_NAME && ((EnumNameNode) n)._definingEnum == this)
                n.remove();
        }
        // The enum itself goes last, after all its enumerators.
        super.remove();
    }
}
