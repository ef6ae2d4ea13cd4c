package com.mivotro.vbroker.compiler.ast;

import com.mivotro.vbroker.compiler.util.QName;

import java.util.Vector;

/**
 * The container operations shared by the repository and the contained containers.
 */
final class Scopes {

    private Scopes() {
    }

    static Vector find(ContainerNode c, String name, int levels, int kind, boolean excludeInherited) {
        Vector result = new Vector();
        find(c, name, levels, kind, excludeInherited, result);
        return result;
    }

    private static void find(ContainerNode c, String name, int levels, int kind, boolean excludeInherited,
                             Vector result) {
        // Copied so that appending the inherited contents leaves the container's own vector
        // unchanged.
        Vector all = new Vector(c.contents());
        // Inherited definitions follow the container's own, with the nearest base first.
        if (!excludeInherited && c instanceof InheritableNode) {
            Vector ancestors = ((InheritableNode) c).ancestors();
            for (int i = 0; i < ancestors.size(); i++)
                all.addAll(((ContainerNode) ancestors.elementAt(i)).contents());
        }
        for (int i = 0; i < all.size(); i++) {
            ContainedNode n = (ContainedNode) all.elementAt(i);
            // The contains check keeps a node that is reachable by two paths to a single entry.
            if ((name == null || name.equals(n._name)) && matches(n._kind, kind) && !result.contains(n))
                result.addElement(n);
            // Only the container's own sub-containers are searched, never inherited ones. levels 1
            // searches this container alone, 2 goes one level further, and -1 has no limit.
            if (n instanceof ContainerNode && (levels == -1 || levels > 1) && c.contents().contains(n))
                find((ContainerNode) n, name, levels == -1 ? -1 : levels - 1, kind, excludeInherited, result);
        }
    }

    private static boolean matches(int nodeKind, int kind) {
        // Enumerators match only an explicit ENUM_NAME request, never ALL or TYPEDEF.
        if (nodeKind == Node.ENUM_NAME)
            return kind == Node.ENUM_NAME;
        if (kind == Node.ALL || kind == nodeKind)
            return true;
        // TYPEDEF covers every kind that names a type: alias, struct, union, enum, value box and
        // native.
        return kind == Node.TYPEDEF && (nodeKind == Node.ALIAS || nodeKind == Node.STRUCT || nodeKind == Node.UNION
                                        || nodeKind == Node.ENUM || nodeKind == Node.VALUEBOX
                                        || nodeKind == Node.NATIVE);
    }

    /** The definition of that name directly in the container or inherited by it. */
    static ContainedNode lookupIn(ContainerNode c, String name) {
        // Own definitions shadow inherited ones; among the bases, the first in ancestors order
        // wins.
        Vector v = c.contents();
        for (int i = 0; i < v.size(); i++)
            if (name.equals(((ContainedNode) v.elementAt(i))._name))
                return (ContainedNode) v.elementAt(i);
        if (c instanceof InheritableNode) {
            Vector ancestors = ((InheritableNode) c).ancestors();
            for (int j = 0; j < ancestors.size(); j++) {
                v = ((ContainerNode) ancestors.elementAt(j)).contents();
                for (int i = 0; i < v.size(); i++)
                    if (name.equals(((ContainedNode) v.elementAt(i))._name))
                        return (ContainedNode) v.elementAt(i);
            }
        }
        return null;
    }

    static Node lookup(ContainerNode start, QName q, boolean report) {
        Node n = null;
        // An absolute name starts at the repository. A relative one tries each enclosing container
        // outward until its first part is found.
        if (q._absolute) {
            n = lookupIn(((Node) start)._repository, q._parts[0]);
        } else {
            for (ContainerNode s = start; s != null && n == null;
                 s = s.isRepository() ? null : ((ContainedNode) s)._container)
                n = lookupIn(s, q._parts[0]);
        }
        // The remaining parts are searched only inside the node found so far; a non-container in
        // the middle leaves the name unresolved.
        for (int i = 1; n != null && i < q._parts.length; i++)
            n = (n instanceof ContainerNode) ? lookupIn((ContainerNode) n, q._parts[i]) : null;
        if (n == null && report)
            start.ER().error("Comp.FE.undefinedName", q.toString());
        return n;
    }

    static Node define(ContainerNode c, int kind, String name, String id, String version, String prefix) {
        RepositoryNode r = ((Node) c)._repository;
        ContainedNode n = (ContainedNode) r._factory.make(kind);
        n._name = name;
        n._container = c;
        // A null version is stored as "1.0".
        n._version = (version == null) ? "1.0" : version;
        // Names are computed before the default id, which is made from the scoped name.
        n.recomputeNames();
        n._repId = (id == null) ? n.defaultRepId(prefix) : id;
        // Neither same-named entries nor isKindAllowed are checked here.
        c.contents().addElement(n);
        // A duplicate id leaves the index on the first node registered with it.
        r.registerId(n);
        return n;
    }

    static boolean isKindAllowed(int container, int kind) {
        switch (kind) {
        // Types and enumerators may be defined in any container.
        case Node.STRUCT:
        case Node.UNION:
        case Node.ENUM:
        case Node.ENUM_NAME:
            return true;
        case Node.CONSTANT:
        case Node.EXCEPTION:
        case Node.ALIAS:
        case Node.NATIVE:
            // Allowed anywhere except inside a struct, union or exception.
            return container != Node.STRUCT && container != Node.UNION && container != Node.EXCEPTION;
        case Node.ATTRIBUTE:
        case Node.OPERATION:
            // Attributes and operations belong only to interfaces and values.
            return container == Node.INTERFACE || container == Node.VALUE;
        case Node.VALUEMEMBER:
            return container == Node.VALUE;
        case Node.MODULE:
        case Node.INTERFACE:
        case Node.VALUE:
        case Node.VALUEBOX:
            // These kinds are allowed only at the top level or in a module.
            return container == Node.REPOSITORY || container == Node.MODULE;
        default:
            return false;
        }
    }
}
