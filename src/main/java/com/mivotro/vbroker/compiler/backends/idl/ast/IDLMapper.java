package com.mivotro.vbroker.compiler.backends.idl.ast;

import com.mivotro.vbroker.compiler.ast.ArrayNode;
import com.mivotro.vbroker.compiler.ast.ContainedNode;
import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.compiler.ast.FixedNode;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.PrimitiveNode;
import com.mivotro.vbroker.compiler.ast.SequenceNode;
import com.mivotro.vbroker.compiler.ast.StringNode;
import com.mivotro.vbroker.compiler.ast.Type;
import com.mivotro.vbroker.compiler.ast.TypeMapper;
import com.mivotro.vbroker.compiler.ast.WStringNode;
import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.frontends.idl.Parser;

/**
 * Spells types in IDL. Named types are written with their absolute scoped names, so they mean the
 * same wherever they are written.
 */
public class IDLMapper implements TypeMapper {

    protected CommonOptions _options;

    public IDLMapper(CommonOptions options) {
        _options = options;
    }

    /** An identifier as written in IDL: one that is a keyword or starts with '_' gets a '_'. */
    public static String escape(String name) {
        // Parser.isKeyword ignores case, so escape("interface") is "_interface", escape("Module")
        // is "_Module" and escape("_x") is "__x".
        return (name.startsWith("_") || Parser.isKeyword(name)) ? "_" + name : name;
    }

    /** The absolute scoped name of a definition, e.g. ::M::I. */
    public static String scoped(ContainedNode n) {
        String outer = n._container.isRepository() ? "" : scoped((ContainedNode) n._container);
        return outer + "::" + escape(n._name);
    }

    public String typeName(Type type, ContainerNode scope) {
        switch (type.kind()) {
        case Node.PRIMITIVE:
            return PrimitiveNode.NAMES[((PrimitiveNode) type)._pkind];
        case Node.STRING:
            return ((StringNode) type)._bound > 0 ? "string<" + ((StringNode) type)._bound + ">" : "string";
        case Node.WSTRING:
            return ((WStringNode) type)._bound > 0 ? "wstring<" + ((WStringNode) type)._bound + ">" : "wstring";
        case Node.FIXED:
            return "fixed<" + ((FixedNode) type)._digits + ", " + ((FixedNode) type)._scale + ">";
        case Node.SEQUENCE: {
            String element = typeName(((SequenceNode) type)._type, scope);
            int bound = ((SequenceNode) type)._bound;
            // A space keeps the two closing '>' apart, e.g. "sequence<sequence<long> >" or
            // "sequence<sequence<long>, 5 >".
            return "sequence<" + element + (bound > 0 ? ", " + bound : "") + (element.endsWith(">") ? " >" : ">");
        }
        case Node.ARRAY:
            // Only the element type is written here; declare puts the dimensions after the name.
            return typeName(((ArrayNode) type)._type, scope);
        default:
            return scoped((ContainedNode) type);
        }
    }

    public String declare(Type type, String name, ContainerNode scope) {
        StringBuffer dims = new StringBuffer();
        // The outermost array comes first, so the dimensions come out in written order: long
        // x[2][3] is an array of 2 arrays of 3.
        while (type.kind() == Node.ARRAY) {
            dims.append('[').append(((ArrayNode) type)._length).append(']');
            type = ((ArrayNode) type)._type;
        }
        return typeName(type, scope) + " " + escape(name) + dims;
    }
}
