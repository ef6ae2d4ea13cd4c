package com.mivotro.vbroker.compiler.ast;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A valuetype. Its bases (_bases) are the concrete base, the abstract bases, the supported
 * interface and the abstract interfaces it supports.
 */
public class ValueNode extends InheritableNode implements Type {

    public boolean _abstract = false;
    public boolean _custom = false;
    public boolean _truncatable = false;
    public ValueNode _concreteBase;
    public Vector _abstractBases = new Vector();
    public InterfaceNode _supportedInterface;
    public Vector _abstractInterfaces = new Vector();
    /** Factories (initializers): names, and for each a vector of parameter types and of names. */
    public Vector _initNames = new Vector();
    /**
     * Parallel to _initNames: element i is the vector of parameter types (or names) of factory i,
     * so all three must grow together.
     */
    public Vector _initParamTypes = new Vector();
    public Vector _initParamNames = new Vector();

    public ValueNode(RepositoryNode repository) {
        super(repository, VALUE);
    }

    /**
     * Each setter fills its own field and also calls addBase. Assigning the field directly would
     * leave _bases without the base.
     */
    public void setConcreteBase(ValueNode base) {
        _concreteBase = base;
        addBase(base);
    }

    public void addAbstractBase(ValueNode base) {
        _abstractBases.addElement(base);
        addBase(base);
    }

    public void setSupportedInterface(InterfaceNode iface) {
        _supportedInterface = iface;
        addBase(iface);
    }

    public void addAbstractInterface(InterfaceNode iface) {
        _abstractInterfaces.addElement(iface);
        addBase(iface);
    }

    public Type trueType() {
        return this;
    }

    protected void retarget(RepositoryNode into, Hashtable replaced) {
        super.retarget(into, replaced);
        _concreteBase = (ValueNode) into.adopt(_concreteBase, replaced);
        _supportedInterface = (InterfaceNode) into.adopt(_supportedInterface, replaced);
        into.adoptAll(_abstractBases, replaced);
        into.adoptAll(_abstractInterfaces, replaced);
        // Factory parameter types refer to other nodes as well, so each factory's type vector is
        // rebound. Parameter names need nothing.
        for (int i = 0; i < _initParamTypes.size(); i++)
            into.adoptAll((Vector) _initParamTypes.elementAt(i), replaced);
    }
}
