package com.mivotro.vbroker.compiler.ast;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An operation: result type, parameters (parallel vectors of modes, types and names), raised
 * exceptions and context names.
 */
public class OperationNode extends ContainedNode {

    /**
     * Stored boxed as Byte in _paramModes.
     */
    public static final byte PARAM_IN = 0;
    public static final byte PARAM_OUT = 1;
    public static final byte PARAM_INOUT = 2;

    public Type _result;
    public boolean _oneWay = false;
    public Vector _paramModes = new Vector();
    public Vector _paramTypes = new Vector();
    public Vector _paramNames = new Vector();
    public Vector _exceptions = new Vector();
    public Vector _contexts = new Vector();

    public OperationNode(RepositoryNode repository) {
        super(repository, OPERATION);
    }

    public void addParam(Byte mode, Type type, String name) {
        // A duplicate is reported but still added, so the three parameter vectors keep the same
        // length.
        if (_paramNames.contains(name))
            error("Comp.AST.duplicateParam", new Object[] { name, _fullName });
        _paramModes.addElement(mode);
        _paramTypes.addElement(type);
        _paramNames.addElement(name);
    }

    public void addRaise(ExceptionNode exception) {
        _exceptions.addElement(exception);
    }

    public void addContext(String context) {
        _contexts.addElement(context);
    }

    protected void retarget(RepositoryNode into, Hashtable replaced) {
        // A null result stays null; other types are swapped for their nodes in this repository.
        _result = into.adopt(_result, replaced);
        into.adoptAll(_paramTypes, replaced);
        // Only exceptions that a merge replaced are swapped; the other entries stay as they are.
        for (int i = 0; i < _exceptions.size(); i++)
            if (replaced.get(_exceptions.elementAt(i)) != null)
                _exceptions.setElementAt(replaced.get(_exceptions.elementAt(i)), i);
    }
}
