package com.mivotro.vbroker.compiler.backends.idl;

import com.mivotro.vbroker.compiler.ast.AliasNode;
import com.mivotro.vbroker.compiler.ast.AttributeNode;
import com.mivotro.vbroker.compiler.ast.ConstantNode;
import com.mivotro.vbroker.compiler.ast.ContainedNode;
import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.compiler.ast.EnumNameNode;
import com.mivotro.vbroker.compiler.ast.FieldNode;
import com.mivotro.vbroker.compiler.ast.InterfaceNode;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.NodeFactory;
import com.mivotro.vbroker.compiler.ast.OperationNode;
import com.mivotro.vbroker.compiler.ast.PrimitiveNode;
import com.mivotro.vbroker.compiler.ast.Type;
import com.mivotro.vbroker.compiler.ast.TypeMapper;
import com.mivotro.vbroker.compiler.ast.UnionNode;
import com.mivotro.vbroker.compiler.ast.ValueBoxNode;
import com.mivotro.vbroker.compiler.ast.ValueMemberNode;
import com.mivotro.vbroker.compiler.ast.ValueNode;
import com.mivotro.vbroker.compiler.backends.common.GenericBackend;
import com.mivotro.vbroker.compiler.backends.idl.ast.IDLMapper;
import com.mivotro.vbroker.compiler.backends.idl.ast.IdlNodeFactory;
import com.mivotro.vbroker.compiler.util.BufferWriter;
import com.mivotro.vbroker.compiler.util.ErrorReporter;

import java.util.Vector;

/**
 * Writes the definitions of a tree back as IDL that the front end reads into the same tree:
 * definitions come after what they use (with forward declarations where IDL allows them),
 * modules are reopened as needed, types are named by their absolute scoped names, and every
 * repository id that is not the default one is kept with #pragma ID.
 */
public class IdlBackend extends GenericBackend {

    private final TypeMapper _mapper;
    private final StringBuffer _text = new StringBuffer();
    /** The modules open at this point of the output, outermost first. */
    private final Vector _open = new Vector();
    private final Vector _opened = new Vector();

    public static NodeFactory makeNodeFactory(ErrorReporter er) {
        return new IdlNodeFactory(er);
    }

    public IdlBackend(ContainerNode startNode, BufferWriter out, String fileName, Vector includeFiles) {
        super(((Node) startNode)._repository, new IdlDependencySpec(), fileName, out);
        // Reuses the repository's mapper when it already spells IDL; otherwise builds one from the
        // options.
        _mapper = (_repository._typeMapper instanceof IDLMapper) ? _repository._typeMapper : new IDLMapper(_repository._options);
        if (includeFiles != null)
            for (int i = 0; i < includeFiles.size(); i++)
                _text.append("#include \"").append(includeFiles.elementAt(i)).append("\"\n");
        Vector units = new Vector();
        // For the repository or a module, every unit below it is written. Any other start node is
        // written alone.
        if (startNode.isRepository() || startNode.kind() == Node.MODULE)
            collectUnits(startNode, units);
        else
            units.addElement(startNode);
        Vector order = order(units);
        for (int i = 0; i < order.size(); i++) {
            Object[] item = (Object[]) order.elementAt(i);
            ContainedNode unit = (ContainedNode) item[1];
            // Moves into the unit's scope before writing, so a forward declaration and its
            // definition land in the same module.
            enter(unit._container);
            if (((Boolean) item[0]).booleanValue()) {
                forward(unit, indent(_open.size()));
            } else {
                definition(unit, _open.size());
                pragmas(unit, _open.size());
            }
        }
        // Entering the repository scope closes every module still open before the text is written
        // out.
        enter(_repository);
        _out.open(_fileName);
        _out.write(_text.toString());
        _out.close();
    }

    private static String indent(int level) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < level; i++)
            sb.append("    ");
        return sb.toString();
    }

    /** Closes and opens modules so that the output is in the given container's scope. */
    private void enter(ContainerNode scope) {
        Vector path = new Vector();
        // Builds the path outermost first, for comparison with _open.
        for (ContainerNode c = scope; !c.isRepository(); c = ((ContainedNode) c)._container)
            path.insertElementAt(c, 0);
        int common = 0;
        // Length of the shared prefix. With open [A, B] and path [A, C], common is 1: B is closed
        // and C is opened.
        while (common < path.size() && common < _open.size() && path.elementAt(common) == _open.elementAt(common))
            common++;
        while (_open.size() > common) {
            _open.removeElementAt(_open.size() - 1);
            // The size is reduced first, so the closing brace gets the module's own indentation.
            _text.append(indent(_open.size())).append("};\n");
        }
        while (_open.size() < path.size()) {
            ContainedNode m = (ContainedNode) path.elementAt(_open.size());
            _text.append(indent(_open.size())).append("module ").append(IDLMapper.escape(m._name)).append(" {\n");
            _open.addElement(m);
            if (!_opened.contains(m)) {
                _opened.addElement(m);
                pragma(m, _open.size());
            }
        }
    }

    private String type(Type t) {
        return _mapper.typeName(t, null);
    }

    private String declare(Type t, String name) {
        return _mapper.declare(t, name, null);
    }

    private void forward(ContainedNode n, String in) {
        // Only interfaces and valuetypes have forward declarations; any other kind writes nothing
        // here.
        if (n.kind() == Node.INTERFACE)
            _text.append(in).append(flags((InterfaceNode) n)).append("interface ").append(IDLMapper.escape(n._name)).append(";\n");
        else if (n.kind() == Node.VALUE)
            _text.append(in).append(((ValueNode) n)._abstract ? "abstract " : "").append("valuetype ")
                 .append(IDLMapper.escape(n._name)).append(";\n");
    }

    private static String flags(InterfaceNode n) {
        // Abstract takes precedence, so an interface marked both abstract and local is written as
        // abstract.
        return n._abstract ? "abstract " : n._is_local ? "local " : "";
    }

    /** Writes a definition (with what it contains) at the given nesting level. */
    private void definition(ContainedNode n, int level) {
        String in = indent(level);
        String name = IDLMapper.escape(n._name);
        switch (n.kind()) {
        case Node.INTERFACE: {
            InterfaceNode i = (InterfaceNode) n;
            _text.append(in).append(flags(i)).append("interface ").append(name).append(list(" : ", i._bases)).append(" {\n");
            body(i, level + 1);
            _text.append(in).append("};\n");
            break;
        }
        case Node.VALUE: {
            ValueNode v = (ValueNode) n;
            Vector bases = new Vector(v._abstractBases);
            // The concrete base goes first in the inheritance list, ahead of the abstract bases.
            if (v._concreteBase != null)
                bases.insertElementAt(v._concreteBase, 0);
            Vector supported = new Vector(v._abstractInterfaces);
            // The supported interface goes first, ahead of the abstract interfaces.
            if (v._supportedInterface != null)
                supported.insertElementAt(v._supportedInterface, 0);
            _text.append(in).append(v._abstract ? "abstract " : "").append(v._custom ? "custom " : "").append("valuetype ")
                 .append(name).append(list(v._truncatable ? " : truncatable " : " : ", bases))
                 .append(list(" supports ", supported)).append(" {\n");
            body(v, level + 1);
            // Factories follow the other contents. The three parallel vectors are indexed by the
            // same f.
            for (int f = 0; f < v._initNames.size(); f++) {
                Vector types = (Vector) v._initParamTypes.elementAt(f);
                Vector names = (Vector) v._initParamNames.elementAt(f);
                _text.append(indent(level + 1)).append("factory ").append(IDLMapper.escape((String) v._initNames.elementAt(f))).append('(');
                for (int p = 0; p < types.size(); p++)
                    _text.append(p > 0 ? ", " : "").append("in ").append(declare((Type) types.elementAt(p), (String) names.elementAt(p)));
                _text.append(");\n");
            }
            _text.append(in).append("};\n");
            break;
        }
        case Node.VALUEBOX:
            _text.append(in).append("valuetype ").append(name).append(' ').append(type(((ValueBoxNode) n)._type)).append(";\n");
            break;
        case Node.STRUCT:
        case Node.UNION:
        case Node.ENUM:
        case Node.EXCEPTION:
            // constructed leaves off the ';', so the same text can also be used inline as a
            // member's type.
            _text.append(in).append(constructed((FieldNode) n, level)).append(";\n");
            break;
        case Node.ALIAS:
            // declare binds array bounds to the name, as in typedef long A[3].
            _text.append(in).append("typedef ").append(declare(((AliasNode) n)._type, n._name)).append(";\n");
            break;
        case Node.NATIVE:
            _text.append(in).append("native ").append(name).append(";\n");
            break;
        case Node.CONSTANT:
            _text.append(in).append("const ").append(type(((ConstantNode) n)._type)).append(' ').append(name).append(" = ")
                 .append(literal(((ConstantNode) n)._type, ((ConstantNode) n)._value)).append(";\n");
            break;
        case Node.ATTRIBUTE:
            _text.append(in).append(((AttributeNode) n)._readOnly ? "readonly " : "").append("attribute ")
                 .append(declare(((AttributeNode) n)._type, n._name)).append(";\n");
            break;
        case Node.VALUEMEMBER:
            _text.append(in).append(((ValueMemberNode) n)._public ? "public " : "private ")
                 .append(declare(((ValueMemberNode) n)._type, n._name)).append(";\n");
            break;
        case Node.OPERATION: {
            OperationNode o = (OperationNode) n;
            _text.append(in).append(o._oneWay ? "oneway " : "").append(type(o._result)).append(' ').append(name).append('(');
            for (int p = 0; p < o._paramTypes.size(); p++) {
                byte mode = ((Byte) o._paramModes.elementAt(p)).byteValue();
                _text.append(p > 0 ? ", " : "")
                     .append(mode == OperationNode.PARAM_OUT ? "out " : mode == OperationNode.PARAM_INOUT ? "inout " : "in ")
                     .append(declare((Type) o._paramTypes.elementAt(p), (String) o._paramNames.elementAt(p)));
            }
            // list returns an empty string for no exceptions, so the closing parenthesis is added
            // only when the list is not empty.
            _text.append(')').append(list(" raises (", o._exceptions)).append(o._exceptions.isEmpty() ? "" : ")");
            if (!o._contexts.isEmpty()) {
                _text.append(" context (");
                for (int c = 0; c < o._contexts.size(); c++)
                    _text.append(c > 0 ? ", " : "").append(PrimitiveNode.format(o._contexts.elementAt(c)));
                _text.append(')');
            }
            _text.append(";\n");
            break;
        }
        }
    }

    /** The definitions inside an interface or value, in their order of definition. */
    private void body(ContainerNode c, int level) {
        Vector v = c.contents();
        for (int i = 0; i < v.size(); i++)
            if (((Node) v.elementAt(i)).kind() != Node.ENUM_NAME)
                definition((ContainedNode) v.elementAt(i), level);
    }

    /**
     * A struct, union, enum or exception, without the closing ';'. The types defined inside it
     * are written where a member first uses them.
     */
    private String constructed(FieldNode n, int level) {
        StringBuffer sb = new StringBuffer();
        String in = indent(level + 1);
        // This is a copy, because use removes each inner type once it is written inline, so a
        // later use only names it.
        Vector inner = new Vector(n.contents());
        switch (n.kind()) {
        case Node.ENUM:
            sb.append("enum ").append(IDLMapper.escape(n._name)).append(" { ");
            for (int i = 0; i < n._memberNames.size(); i++)
                sb.append(i > 0 ? ", " : "").append(IDLMapper.escape((String) n._memberNames.elementAt(i)));
            return sb.append(" }").toString();
        case Node.UNION: {
            UnionNode u = (UnionNode) n;
            sb.append("union ").append(IDLMapper.escape(n._name)).append(" switch (")
              .append(use(u._discriminator, null, inner, level + 1)).append(") {\n");
            for (int i = 0; i < u._memberNames.size(); i++) {
                Vector labels = (Vector) u._memberLabels.elementAt(i);
                for (int j = 0; j < labels.size(); j++)
                    sb.append(in).append("case ").append(literal(u._discriminator, labels.elementAt(j))).append(":\n");
                // The default label is written after the member's case labels.
                if (i == u._defaultIndex)
                    sb.append(in).append("default:\n");
                sb.append(in).append("    ")
                  .append(use((Type) u._memberTypes.elementAt(i), (String) u._memberNames.elementAt(i), inner, level + 2))
                  .append(";\n");
            }
            break;
        }
        default:
            sb.append(n.kind() == Node.EXCEPTION ? "exception " : "struct ").append(IDLMapper.escape(n._name)).append(" {\n");
            for (int i = 0; i < n._memberNames.size(); i++)
                sb.append(in).append(use((Type) n._memberTypes.elementAt(i), (String) n._memberNames.elementAt(i), inner, level + 1))
                  .append(";\n");
        }
        // Members sit at level + 1, and the closing brace returns to the definition's own level.
        return sb.append(indent(level)).append('}').toString();
    }

    /** A member's declaration; a type defined inside the enclosing definition is written inline. */
    private String use(Type t, String name, Vector inner, int level) {
        Type base = t;
        // Array layers are removed to find the element type. For example, an inner struct S used
        // as m[2][3] is written as struct S {...} m[2][3].
        while (base.kind() == Node.ARRAY)
            base = ((com.mivotro.vbroker.compiler.ast.ArrayNode) base)._type;
        if (!inner.contains(base))
            return (name == null) ? type(t) : declare(t, name);
        // Removed so that an inner type is defined only once, at its first use.
        inner.removeElement(base);
        StringBuffer dims = new StringBuffer();
        // Dimensions are appended from the outermost array inward, which matches their order in
        // the declaration.
        for (Type a = t; a.kind() == Node.ARRAY; a = ((com.mivotro.vbroker.compiler.ast.ArrayNode) a)._type)
            dims.append('[').append(((com.mivotro.vbroker.compiler.ast.ArrayNode) a)._length).append(']');
        return constructed((FieldNode) base, level) + (name == null ? "" : " " + IDLMapper.escape(name) + dims);
    }

    private String list(String lead, Vector nodes) {
        if (nodes.isEmpty())
            return "";
        StringBuffer sb = new StringBuffer(lead);
        for (int i = 0; i < nodes.size(); i++)
            sb.append(i > 0 ? ", " : "").append(IDLMapper.scoped((ContainedNode) nodes.elementAt(i)));
        return sb.toString();
    }

    /** A constant value or union label of the given type as an IDL literal. */
    private String literal(Type t, Object value) {
        Type tt = t == null ? null : t.trueType();
        // An enumerator is written by its scoped name, whatever the type.
        if (value instanceof EnumNameNode)
            return IDLMapper.scoped((EnumNameNode) value);
        if (tt instanceof PrimitiveNode) {
            int pk = ((PrimitiveNode) tt)._pkind;
            // Unsigned 64-bit values are held in a signed Long; for example, -1 is written as
            // 18446744073709551615.
            if (pk == PrimitiveNode.pk_ulonglong && value instanceof Long)
                return Long.toUnsignedString(((Long) value).longValue());
            if (pk == PrimitiveNode.pk_wchar)
                return "L" + PrimitiveNode.format(value);
        }
        if (tt != null && tt.kind() == Node.WSTRING)
            return "L" + PrimitiveNode.format(value);
        return PrimitiveNode.format(value);
    }

    /** #pragma ID for the definition and everything inside it whose id is not the default one. */
    private void pragmas(ContainedNode n, int level) {
        pragma(n, level);
        if (n instanceof ContainerNode) {
            Vector v = ((ContainerNode) n).contents();
            for (int i = 0; i < v.size(); i++)
                pragmas((ContainedNode) v.elementAt(i), level);
        }
    }

    private void pragma(ContainedNode n, int level) {
        if (n.kind() == Node.ENUM_NAME || n._repId == null || n._repId.length() == 0)
            return;
        // This is the default id. substring(2) drops the leading "::", so ::M::S gives
        // IDL:M/S:1.0.
        String standard = "IDL:" + n._fullName.substring(2).replace("::", "/") + ":1.0";
        // Only ids that differ from the default are written, because reading the IDL back produces
        // the default ones anyway.
        if (!n._repId.equals(standard))
            _text.append(indent(level)).append("#pragma ID ").append(IDLMapper.scoped(n)).append(" \"")
                 .append(n._repId).append("\"\n");
    }
}
