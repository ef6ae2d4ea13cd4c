package com.mivotro.vbroker.compiler.backends.common;

import com.mivotro.vbroker.compiler.ast.ContainedNode;
import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.compiler.ast.EnumNameNode;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;
import com.mivotro.vbroker.compiler.util.BufferWriter;
import com.mivotro.vbroker.compiler.util.ErrorReporter;

import java.util.Vector;

/**
 * The base of the backends: the tree to generate from, where to write, and the order in which
 * definitions can be generated so that each comes after what it uses.
 */
public abstract class GenericBackend {

    public RepositoryNode _repository;
    public ErrorReporter _ER;
    protected BufferWriter _out;
    protected DependencySpec _dependencies;
    /** The name of the output. */
    protected String _fileName;

    protected GenericBackend(RepositoryNode repository, DependencySpec dependencies, String fileName, BufferWriter out) {
        _repository = repository;
        _ER = repository._ER;
        _dependencies = dependencies;
        _fileName = fileName;
        _out = out;
    }

    /**
     * The unit a definition is generated with: the outermost definition holding it below the
     * modules (an enumerator goes with its enum).
     */
    protected static ContainedNode unitOf(Node n) {
        // An enumerator is generated with its enum, so it takes the enum's unit.
        if (n instanceof EnumNameNode)
            n = ((EnumNameNode) n)._definingEnum;
        // Anonymous types such as strings and sequences are not ContainedNode, so they belong to
        // no unit and add no ordering.
        if (!(n instanceof ContainedNode))
            return null;
        ContainedNode c = (ContainedNode) n;
        while (!c._container.isRepository() && c._container.kind() != Node.MODULE)
            c = (ContainedNode) c._container;
        return c;
    }

    /** The units below a container, through its modules, in the order they were defined. */
    protected static void collectUnits(ContainerNode c, Vector units) {
        Vector v = c.contents();
        for (int i = 0; i < v.size(); i++) {
            Node n = (Node) v.elementAt(i);
            if (n.kind() == Node.MODULE)
                collectUnits((ContainerNode) n, units);
            else if (n.kind() != Node.ENUM_NAME)
                units.addElement(n);
        }
    }

    /**
     * The units in an order where each follows those it must follow. Each element is a pair
     * {Boolean forward, ContainedNode unit}: a forward declaration is put before the first unit
     * that uses a unit not yet generated. A cycle of units that must precede each other is broken
     * where it is found.
     */
    protected Vector order(Vector units) {
        Vector result = new Vector();
        Vector done = new Vector();
        Vector forwarded = new Vector();
        Vector busy = new Vector();
        for (int i = 0; i < units.size(); i++)
            visit((ContainedNode) units.elementAt(i), units, result, done, forwarded, busy);
        return result;
    }

    private void visit(ContainedNode u, Vector units, Vector result, Vector done, Vector forwarded, Vector busy) {
        // A unit still on the visit stack is skipped, which is where a cycle of must-precede
        // dependencies is cut.
        if (done.contains(u) || busy.contains(u))
            return;
        busy.addElement(u);
        Vector strong = new Vector();
        Vector weak = new Vector();
        _dependencies.dependencies(u, strong, weak);
        for (int i = 0; i < strong.size(); i++) {
            ContainedNode d = unitOf((Node) strong.elementAt(i));
            // Uses of the unit itself, for example a recursive struct, and units outside the
            // generated set do not order anything.
            if (d != null && d != u && units.contains(d))
                visit(d, units, result, done, forwarded, busy);
        }
        for (int i = 0; i < weak.size(); i++) {
            ContainedNode d = unitOf((Node) weak.elementAt(i));
            // A weak dependency that is not yet written gets a single forward declaration, placed
            // just before this unit.
            if (d != null && d != u && units.contains(d) && !done.contains(d) && !forwarded.contains(d)) {
                forwarded.addElement(d);
                result.addElement(new Object[] { Boolean.TRUE, d });
            }
        }
        busy.removeElement(u);
        // The unit is appended only after everything it must follow, which keeps its strong
        // dependencies earlier in the result.
        done.addElement(u);
        result.addElement(new Object[] { Boolean.FALSE, u });
    }
}
