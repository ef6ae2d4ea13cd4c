package com.mivotro.vbroker.compiler.backends.idl;

import com.mivotro.vbroker.compiler.ast.AliasNode;
import com.mivotro.vbroker.compiler.ast.ArrayNode;
import com.mivotro.vbroker.compiler.ast.AttributeNode;
import com.mivotro.vbroker.compiler.ast.ConstantNode;
import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.compiler.ast.EnumNameNode;
import com.mivotro.vbroker.compiler.ast.FieldNode;
import com.mivotro.vbroker.compiler.ast.InheritableNode;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.OperationNode;
import com.mivotro.vbroker.compiler.ast.SequenceNode;
import com.mivotro.vbroker.compiler.ast.Type;
import com.mivotro.vbroker.compiler.ast.UnionNode;
import com.mivotro.vbroker.compiler.ast.ValueBoxNode;
import com.mivotro.vbroker.compiler.ast.ValueMemberNode;
import com.mivotro.vbroker.compiler.ast.ValueNode;
import com.mivotro.vbroker.compiler.backends.common.DependencySpec;

import java.util.Vector;

/**
 * IDL's rules of order: bases, and the constructed types, aliases, exceptions and enumerators a
 * definition uses, must be defined before it; an interface or value used as a type only needs a
 * forward declaration.
 */
public class IdlDependencySpec extends DependencySpec {

    /**
     * Appends to the two vectors without clearing them. Strong holds what must be defined before
     * n; weak holds what only needs a forward declaration. The same node may be added more than
     * once.
     */
    public void dependencies(Node n, Vector strong, Vector weak) {
        switch (n.kind()) {
        case Node.INTERFACE:
        case Node.VALUE:
            // Bases must be fully defined before the interface or value that derives from them.
            strong.addAll(((InheritableNode) n)._bases);
            if (n instanceof ValueNode) {
                Vector inits = ((ValueNode) n)._initParamTypes;
                // Each element is the vector of one factory's parameter types.
                for (int i = 0; i < inits.size(); i++)
                    types((Vector) inits.elementAt(i), strong, weak);
            }
            break;
        case Node.UNION:
            type(((UnionNode) n)._discriminator, strong, weak);
            Vector labels = ((UnionNode) n)._memberLabels;
            // An enumerator used as a case label makes its enum a strong dependency.
            for (int i = 0; i < labels.size(); i++)
                for (int j = 0; j < ((Vector) labels.elementAt(i)).size(); j++)
                    if (((Vector) labels.elementAt(i)).elementAt(j) instanceof EnumNameNode)
                        strong.addElement(((EnumNameNode) ((Vector) labels.elementAt(i)).elementAt(j))._definingEnum);
            // After the labels come the branch types, handled as for a struct.
            types(((FieldNode) n)._memberTypes, strong, weak);
            break;
        case Node.STRUCT:
        case Node.EXCEPTION:
            types(((FieldNode) n)._memberTypes, strong, weak);
            break;
        case Node.ALIAS:
            type(((AliasNode) n)._type, strong, weak);
            break;
        case Node.VALUEBOX:
            type(((ValueBoxNode) n)._type, strong, weak);
            break;
        case Node.CONSTANT:
            type(((ConstantNode) n)._type, strong, weak);
            // A constant whose value is an enumerator needs that enumerator's enum defined first.
            if (((ConstantNode) n)._value instanceof EnumNameNode)
                strong.addElement(((EnumNameNode) ((ConstantNode) n)._value)._definingEnum);
            break;
        case Node.ATTRIBUTE:
            type(((AttributeNode) n)._type, strong, weak);
            break;
        case Node.VALUEMEMBER:
            type(((ValueMemberNode) n)._type, strong, weak);
            break;
        case Node.OPERATION:
            type(((OperationNode) n)._result, strong, weak);
            types(((OperationNode) n)._paramTypes, strong, weak);
            // Raised exceptions must be fully defined before the operation.
            strong.addAll(((OperationNode) n)._exceptions);
            break;
        }
        // Definitions nested in an interface, value, struct, union or exception count as needs of
        // the container itself. A module's contents are ordered on their own.
        if (n instanceof ContainerNode && n.kind() != Node.MODULE) {
            Vector v = ((ContainerNode) n).contents();
            for (int i = 0; i < v.size(); i++)
                dependencies((Node) v.elementAt(i), strong, weak);
        }
    }

    private void types(Vector types, Vector strong, Vector weak) {
        for (int i = 0; i < types.size(); i++)
            type((Type) types.elementAt(i), strong, weak);
    }

    /**
     * A null type, e.g. an absent result, adds nothing.
     */
    private void type(Type t, Vector strong, Vector weak) {
        if (t == null)
            return;
        switch (t.kind()) {
        // Interfaces and values are used by reference, so a forward declaration suffices.
        case Node.INTERFACE:
        case Node.VALUE:
            weak.addElement(t);
            break;
        // Sequences and arrays add nothing of their own, only their element type. Primitives,
        // strings and fixed need no definition.
        case Node.SEQUENCE:
            type(((SequenceNode) t)._type, strong, weak);
            break;
        case Node.ARRAY:
            type(((ArrayNode) t)._type, strong, weak);
            break;
        case Node.ALIAS:
        case Node.STRUCT:
        case Node.UNION:
        case Node.ENUM:
        case Node.VALUEBOX:
        case Node.NATIVE:
            strong.addElement(t);
            break;
        }
    }
}
