package com.mivotro.vbroker.compiler.frontends.idl;

import com.mivotro.vbroker.compiler.ast.AliasNode;
import com.mivotro.vbroker.compiler.ast.AttributeNode;
import com.mivotro.vbroker.compiler.ast.ConstantNode;
import com.mivotro.vbroker.compiler.ast.ContainedNode;
import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.compiler.ast.EnumNameNode;
import com.mivotro.vbroker.compiler.ast.EnumNode;
import com.mivotro.vbroker.compiler.ast.ExceptionNode;
import com.mivotro.vbroker.compiler.ast.FieldNode;
import com.mivotro.vbroker.compiler.ast.InterfaceNode;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.OperationNode;
import com.mivotro.vbroker.compiler.ast.PrimitiveNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;
import com.mivotro.vbroker.compiler.ast.Type;
import com.mivotro.vbroker.compiler.ast.UnionNode;
import com.mivotro.vbroker.compiler.ast.ValueBoxNode;
import com.mivotro.vbroker.compiler.ast.ValueMemberNode;
import com.mivotro.vbroker.compiler.ast.ValueNode;
import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.compiler.util.QName;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * The IDL front end: reads (preprocessed) IDL and defines its contents in a repository node.
 * Repository ids follow #pragma prefix, ID and version; a prefix holds to the end of the scope
 * or file it was set in. Errors are reported to the front end options' error reporter.
 */
public class Parser {

    private final RepositoryNode _rep;
    private final ErrorReporter _ER;
    private final Lexer _lexer;
    private final String _fileName;
    private Lexer.Token _tok;
    /** The number of '{' taken and not yet closed. */
    private int _braceDepth = 0;
    private ContainerNode _scope;
    private String _prefix = "";
    /**
     * A stack of the prefixes in force when each included file was entered.
     */
    private final Vector _filePrefixes = new Vector();
    /** Set while reading a template's bound, where '>>' closes templates rather than shifting. */
    private boolean _inTemplate = false;

    /** Thrown at a syntax error, after reporting it, to resume at the next definition. */
    private static final class SyntaxError extends RuntimeException {
        /**
         * This exception carries no message or stack trace: it only unwinds to definition(), and
         * the error has already been reported.
         */
        SyntaxError() {
            super(null, null, false, false);
        }
    }

    private Parser(RepositoryNode rep, String fileName, String source, IdlFeOptions options) {
        _rep = rep;
        // Without options, errors go to the repository's reporter.
        _ER = (options == null) ? rep._ER : options.ER();
        _fileName = fileName;
        _lexer = new Lexer(source, _ER);
        _scope = rep;
    }

    public static Parser make(RepositoryNode repository, String fileName, String source, IdlFeOptions options) {
        return new Parser(repository, fileName, source, options);
    }

    /**
     * Ignores case, since an identifier differing from a keyword only in case collides with it:
     * isKeyword("Module") is true.
     */
    public static boolean isKeyword(String name) {
        java.util.Iterator i = Lexer.KEYWORDS.iterator();
        while (i.hasNext())
            if (((String) i.next()).equalsIgnoreCase(name))
                return true;
        return false;
    }

    public void parse() {
        // Reports start in the named file; line markers in the source may switch it.
        _ER.setFile(_fileName);
        advance();
        while (_tok.type != Lexer.EOF)
            definition();
    }

    //
    // Tokens
    //

    private void advance() {
        // The depth counts the token being left, so it is current for the next token. A stray '}'
        // never takes it below zero.
        if (_tok != null && _tok.is("{"))
            _braceDepth++;
        else if (_tok != null && _tok.is("}") && _braceDepth > 0)
            _braceDepth--;
        while (true) {
            _tok = _lexer.next();
            // '1' means entering an included file, so the prefix is saved and one set inside the
            // file ends with it. '2' means coming back, so the saved prefix is restored. A '2'
            // with nothing saved leaves the prefix unchanged.
            for (int i = 0; i < _tok.fileFlags.length(); i++) {
                if (_tok.fileFlags.charAt(i) == '1') {
                    _filePrefixes.addElement(_prefix);
                } else if (!_filePrefixes.isEmpty()) {
                    _prefix = (String) _filePrefixes.lastElement();
                    _filePrefixes.removeElementAt(_filePrefixes.size() - 1);
                }
            }
            if (_tok.type != Lexer.PRAGMA)
                return;
            pragma(_tok.text);
        }
    }

    /**
     * Reports the error and returns the exception, so callers write throw syntax(...).
     */
    private SyntaxError syntax(String expected) {
        _ER.error("Comp.FE.syntaxError", new Object[] { _tok.toString(), expected });
        return new SyntaxError();
    }

    private void expect(String s) {
        if (!_tok.is(s))
            throw syntax(s);
        advance();
    }

    /** Takes the token when it is the given keyword or punctuation. */
    private boolean accept(String s) {
        if (!_tok.is(s))
            return false;
        advance();
        return true;
    }

    /** The <digits,scale> of a fixed type. */
    private Type fixedBounds() {
        expect("<");
        // Set over both bounds so that a '>>' is not read as a shift.
        _inTemplate = true;
        int digits = positive();
        expect(",");
        Object scale = expression();
        _inTemplate = false;
        expectGreater();
        // The scale must be an integer from 0 to digits, and digits at most 31. On error the type
        // is still made, with scale 0 when the scale is not an integer, so parsing can go on.
        if (!(scale instanceof Long) || ((Long) scale).longValue() < 0 || ((Long) scale).longValue() > digits || digits > 31)
            _ER.error("Comp.FE.badFixed", digits + "," + scale);
        return _rep.getFixed((short) digits, (short) (scale instanceof Long ? ((Long) scale).longValue() : 0));
    }

    /** The closing '>' of a template type; a '>>' is split. */
    private void expectGreater() {
        // In sequence<string<5>> the lexer gives one '>>'. The token is turned into '>' without
        // advancing, leaving it for the outer template.
        if (_tok.is(">>")) {
            _tok.text = ">";
            return;
        }
        expect(">");
    }

    private String identifier() {
        if (_tok.type != Lexer.IDENT)
            throw syntax("identifier");
        String name = _tok.text;
        advance();
        return name;
    }

    private QName scopedName() {
        StringBuffer sb = new StringBuffer();
        // A leading '::' makes the name absolute, e.g. ::M::T.
        if (accept("::"))
            sb.append("::");
        sb.append(identifier());
        while (accept("::"))
            sb.append("::").append(identifier());
        return QName.make(sb.toString());
    }

    //
    // #pragma
    //

    private void pragma(String text) {
        // At most three words, so the id after the name is kept whole.
        String[] words = text.trim().split("\\s+", 3);
        try {
            if (words[0].equals("prefix") && words.length > 1) {
                // The prefix is the quoted text after the word. It holds until the enclosing scope
                // or included file ends.
                _prefix = unquote(text.trim().substring(6).trim());
            } else if (words[0].equals("ID") && words.length > 2) {
                ContainedNode n = pragmaTarget(words[1]);
                if (n != null) {
                    String oldId = n._repId;
                    n._repId = unquote(words[2]);
                    // An IDL: id carries its version after the last ':', so IDL:M/I:1.2 gives 1.2.
                    // Other id formats leave the version as it was.
                    if (n._repId.startsWith("IDL:") && n._repId.lastIndexOf(':') > 3)
                        n._version = n._repId.substring(n._repId.lastIndexOf(':') + 1);
                    // The repository's index moves from the old id to the new one.
                    _rep.replaceId(oldId, n);
                }
            } else if (words[0].equals("version") && words.length > 2) {
                ContainedNode n = pragmaTarget(words[1]);
                if (n != null) {
                    // A version must be major.minor, e.g. 1.0. A bad one is reported but still
                    // set.
                    if (!words[2].trim().matches("\\d+\\.\\d+"))
                        _ER.error("Comp.FE.badPragma", "#pragma " + text);
                    String oldId = n._repId;
                    n._version = words[2].trim();
                    n._repId = n.recomputeRepIdForVersionChange(n._version);
                    _rep.replaceId(oldId, n);
                }
            }
        } catch (IllegalArgumentException e) {
            _ER.error("Comp.FE.badPragma", "#pragma " + text);
        }
    }

    /** The definition a pragma names (escaped identifiers lose their '_'). */
    private ContainedNode pragmaTarget(String name) {
        Node n = _scope.lookup(QName.make(name.replaceAll("(^|::)_", "$1")), true);
        return (n instanceof ContainedNode) ? (ContainedNode) n : null;
    }

    private static String unquote(String s) {
        s = s.trim();
        if (s.length() < 2 || !s.startsWith("\"") || !s.endsWith("\""))
            throw new IllegalArgumentException(s);
        return s.substring(1, s.length() - 1);
    }

    //
    // Definitions
    //

    /**
     * One definition, in the current scope; after a syntax error the parser goes on after the
     * next ';' at the nesting of the definition's start.
     */
    private void definition() {
        // Recovery works at the depth the definition started at, so braces inside the broken
        // definition are skipped as a whole.
        int start = _braceDepth;
        try {
            definitionOrExport();
        } catch (SyntaxError e) {
            // The error may have come from inside a template bound.
            _inTemplate = false;
            while (_tok.type != Lexer.EOF) {
                // Resume after the ';' that ends the broken definition.
                if (_braceDepth == start && _tok.is(";")) {
                    advance();
                    return;
                }
                // A '}' at this depth closes the enclosing scope, so it is left for scopeBody. At
                // file level there is no scope to close, so a stray '}' is skipped.
                if (_braceDepth == start && _tok.is("}") && !_scope.isRepository())
                    return;
                advance();
            }
        }
    }

    private void definitionOrExport() {
        int kind = _scope.kind();
        // Inside an interface or value, modules, interfaces and values are not allowed, and
        // anything unrecognised is read as an operation.
        boolean body = kind == Node.INTERFACE || kind == Node.VALUE;
        if (_tok.is("module") && !body) {
            module();
        } else if ((_tok.is("interface") || _tok.is("local")) && !body) {
            iface();
        } else if (_tok.is("abstract") && !body) {
            advance();
            if (_tok.is("valuetype"))
                value(true, false);
            else if (_tok.is("interface"))
                ifaceAfterFlags(true, false);
            else
                throw syntax("interface or valuetype");
        } else if (_tok.is("custom") && !body) {
            advance();
            value(false, true);
        } else if (_tok.is("valuetype") && !body) {
            value(false, false);
        } else if (_tok.is("typedef") || _tok.is("struct") || _tok.is("union") || _tok.is("enum") || _tok.is("native")) {
            typeDcl();
        } else if (_tok.is("const")) {
            constDcl();
        } else if (_tok.is("exception")) {
            exceptDcl();
        } else if (body && (_tok.is("readonly") || _tok.is("attribute"))) {
            attribute();
        } else if (kind == Node.VALUE && (_tok.is("public") || _tok.is("private"))) {
            stateMember();
        } else if (kind == Node.VALUE && _tok.is("factory")) {
            factory();
        } else if (body) {
            operation();
        } else {
            throw syntax("definition");
        }
        // Every definition ends with ';', even those with a body.
        expect(";");
    }

    /** A new definition of the given name in the current scope. */
    private Node define(int kind, String name) {
        ContainedNode other = existing(_scope, name);
        // A redefinition or a kind not allowed here is reported, but the definition is still made
        // so parsing goes on.
        if (other != null)
            _ER.error("Comp.FE.redefinition", name);
        if (!_scope.isKindAllowed(kind))
            _ER.error("Comp.FE.notAllowedHere", name);
        // A new definition takes the prefix in force now.
        return _scope.define(kind, name, null, null, _prefix);
    }

    /** The definition whose name collides (IDL names collide ignoring case) in a scope, or null. */
    private static ContainedNode existing(ContainerNode scope, String name) {
        // Names collide ignoring case: Foo and foo cannot both stand in one scope.
        Vector v = scope.contents();
        for (int i = 0; i < v.size(); i++)
            if (((ContainedNode) v.elementAt(i))._name.equalsIgnoreCase(name))
                return (ContainedNode) v.elementAt(i);
        return null;
    }

    /** Parses definitions up to the closing '}' inside the scope of the given container. */
    private void scopeBody(ContainerNode c) {
        ContainerNode outer = _scope;
        String prefix = _prefix;
        _scope = c;
        try {
            expect("{");
            while (!_tok.is("}") && _tok.type != Lexer.EOF)
                definition();
            expect("}");
        } finally {
            _scope = outer;
            _prefix = prefix;
        }
    }

    private void module() {
        expect("module");
        String name = identifier();
        ContainedNode m = existing(_scope, name);
        // Reopening a module adds to the existing one. A different kind or spelling goes to
        // define, which reports the collision.
        if (m == null || m.kind() != Node.MODULE || !m._name.equals(name))
            m = (ContainedNode) define(Node.MODULE, name);
        scopeBody((ContainerNode) m);
    }

    private void iface() {
        boolean local = accept("local");
        ifaceAfterFlags(false, local);
    }

    private void ifaceAfterFlags(boolean isAbstract, boolean local) {
        expect("interface");
        String name = identifier();
        ContainedNode old = existing(_scope, name);
        InterfaceNode n;
        // A forward-declared interface of the same spelling is completed in place.
        if (old instanceof InterfaceNode && old._name.equals(name) && !((InterfaceNode) old)._defined) {
            n = (InterfaceNode) old;
        } else {
            n = (InterfaceNode) define(Node.INTERFACE, name);
        }
        n._abstract = isAbstract;
        n.setLocal(local);
        // A forward declaration sets the flags only; bases and body come with the full definition.
        if (_tok.is(";"))
            return;
        if (accept(":")) {
            do {
                Node b = _scope.lookup(scopedName(), true);
                if (b == null)
                    continue;
                // A base must be an interface that is already fully defined, not only
                // forward-declared. An abstract interface may only derive from abstract ones. A
                // name that is not found is skipped.
                if (!(b instanceof InterfaceNode) || !((InterfaceNode) b)._defined)
                    _ER.error("Comp.FE.badBase", ((ContainedNode) b)._fullName);
                else if (isAbstract && !((InterfaceNode) b)._abstract)
                    _ER.error("Comp.IR.deriveAbstractFromNonAbstract", new Object[] { n._fullName, ((ContainedNode) b)._fullName });
                else
                    n.addBase((InterfaceNode) b);
            } while (accept(","));
        }
        // Marked defined before the body is read, so a later forward declaration of the name is
        // reported as a redefinition.
        n._defined = true;
        n.cache();
        scopeBody(n);
    }

    private void value(boolean isAbstract, boolean custom) {
        expect("valuetype");
        String name = identifier();
        // A name followed by anything other than ';', ':', '{' or supports makes a value box, e.g.
        // valuetype B long. Abstract and custom values are never boxes.
        if (!isAbstract && !custom && !_tok.is(";") && !_tok.is(":") && !_tok.is("{") && !_tok.is("supports")) {
            ValueBoxNode box = (ValueBoxNode) define(Node.VALUEBOX, name);
            box._type = typeSpec(true);
            return;
        }
        ContainedNode old = existing(_scope, name);
        ValueNode v;
        if (old instanceof ValueNode && old._name.equals(name) && !((ValueNode) old)._defined)
            v = (ValueNode) old;
        else
            v = (ValueNode) define(Node.VALUE, name);
        v._abstract = isAbstract;
        v._custom = custom;
        if (_tok.is(";"))
            return;
        if (accept(":")) {
            // truncatable may only come directly after ':'.
            v._truncatable = accept("truncatable");
            boolean first = true;
            do {
                Node b = _scope.lookup(scopedName(), true);
                if (b == null)
                    continue;
                // Only the first base may be concrete; every later base must be abstract. A first
                // base that is abstract is taken as abstract.
                if (!(b instanceof ValueNode) || !((ValueNode) b)._defined)
                    _ER.error("Comp.FE.badBase", b instanceof ContainedNode ? ((ContainedNode) b)._fullName : "?");
                else if (first && !((ValueNode) b)._abstract)
                    v.setConcreteBase((ValueNode) b);
                else if (((ValueNode) b)._abstract)
                    v.addAbstractBase((ValueNode) b);
                else
                    _ER.error("Comp.FE.badBase", ((ValueNode) b)._fullName);
                first = false;
            } while (accept(","));
        }
        // Any number of abstract interfaces may be supported, but at most one concrete one.
        if (accept("supports")) {
            do {
                Node i = _scope.lookup(scopedName(), true);
                if (i == null)
                    continue;
                if (!(i instanceof InterfaceNode) || !((InterfaceNode) i)._defined)
                    _ER.error("Comp.FE.badBase", i instanceof ContainedNode ? ((ContainedNode) i)._fullName : "?");
                else if (((InterfaceNode) i)._abstract)
                    v.addAbstractInterface((InterfaceNode) i);
                else if (v._supportedInterface == null)
                    v.setSupportedInterface((InterfaceNode) i);
                else
                    _ER.error("Comp.FE.badBase", ((InterfaceNode) i)._fullName);
            } while (accept(","));
        }
        v._defined = true;
        v.cache();
        scopeBody(v);
    }

    private void stateMember() {
        boolean isPublic = _tok.is("public");
        advance();
        Type t = typeSpec(true);
        do {
            String name = identifier();
            ValueMemberNode m = (ValueMemberNode) define(Node.VALUEMEMBER, name);
            // Each declarator reads its own dimensions, so in "long a, b[3];" only b is an array.
            m._type = arrayDims(t);
            m._public = isPublic;
        } while (accept(","));
    }

    private void factory() {
        expect("factory");
        // factory is only dispatched inside a value, so the scope is a ValueNode.
        ValueNode v = (ValueNode) _scope;
        String name = identifier();
        Vector types = new Vector();
        Vector names = new Vector();
        expect("(");
        if (!_tok.is(")")) {
            do {
                expect("in");
                types.addElement(typeSpec(false));
                names.addElement(identifier());
            } while (accept(","));
        }
        expect(")");
        // Names in a factory's raises list are checked but not kept.
        if (accept("raises"))
            raises(null);
        // The three vectors stay parallel: index i describes the i-th factory.
        v._initNames.addElement(name);
        v._initParamTypes.addElement(types);
        v._initParamNames.addElement(names);
    }

    private void attribute() {
        boolean readOnly = accept("readonly");
        expect("attribute");
        Type t = typeSpec(false);
        do {
            AttributeNode a = (AttributeNode) define(Node.ATTRIBUTE, identifier());
            a._type = t;
            a._readOnly = readOnly;
        } while (accept(","));
        // Up to two raises clauses, e.g. getraises(...) setraises(...); they are checked but not
        // kept.
        for (int i = 0; i < 2; i++)
            if (accept("raises") || accept("getraises") || accept("setraises"))
                raises(null);
    }

    private void operation() {
        boolean oneway = accept("oneway");
        // void is accepted only here; typeSpec refuses it as a type.
        Type result = accept("void") ? _rep.getPrimitive(PrimitiveNode.pk_void) : typeSpec(false);
        OperationNode op = (OperationNode) define(Node.OPERATION, identifier());
        op._result = result;
        op._oneWay = oneway;
        expect("(");
        if (!_tok.is(")")) {
            do {
                byte mode;
                if (accept("in"))
                    mode = OperationNode.PARAM_IN;
                else if (accept("out"))
                    mode = OperationNode.PARAM_OUT;
                else if (accept("inout"))
                    mode = OperationNode.PARAM_INOUT;
                else
                    throw syntax("in, out or inout");
                Type t = typeSpec(false);
                op.addParam(Byte.valueOf(mode), t, identifier());
            } while (accept(","));
        }
        expect(")");
        if (accept("raises"))
            raises(op);
        if (accept("context")) {
            expect("(");
            do {
                if (_tok.type != Lexer.STRING)
                    throw syntax("string literal");
                op.addContext((String) _tok.value);
                advance();
            } while (accept(","));
            expect(")");
        }
        // A oneway operation must return void, take only in parameters and raise nothing.
        if (oneway && (result.kind() != Node.PRIMITIVE || ((PrimitiveNode) result)._pkind != PrimitiveNode.pk_void
                       || op._paramModes.contains(Byte.valueOf(OperationNode.PARAM_OUT))
                       || op._paramModes.contains(Byte.valueOf(OperationNode.PARAM_INOUT)) || !op._exceptions.isEmpty()))
            _ER.error("Comp.FE.badOneway", op._fullName);
    }

    private void raises(OperationNode op) {
        expect("(");
        do {
            Node e = _scope.lookup(scopedName(), true);
            // A name that is not an exception is reported. Exceptions are added only when there is
            // an operation to add them to.
            if (e != null && !(e instanceof ExceptionNode))
                _ER.error("Comp.FE.notAnException", ((ContainedNode) e)._fullName);
            else if (e != null && op != null)
                op.addRaise((ExceptionNode) e);
        } while (accept(","));
        expect(")");
    }

    private void exceptDcl() {
        expect("exception");
        ExceptionNode e = (ExceptionNode) define(Node.EXCEPTION, identifier());
        members(e, true);
    }

    /** struct or exception members: { type declarators; ... } in the scope of the definition. */
    private void members(FieldNode f, boolean mayBeEmpty) {
        ContainerNode outer = _scope;
        String prefix = _prefix;
        // Members are read in the struct's own scope, so constructed types defined inside them
        // belong to it.
        _scope = (ContainerNode) f;
        try {
            expect("{");
            while (!_tok.is("}") && _tok.type != Lexer.EOF) {
                Type t = typeSpec(true);
                do {
                    String name = identifier();
                    f.addMember(arrayDims(t), name);
                } while (accept(","));
                expect(";");
            }
            // An exception may be empty; a struct must have at least one member.
            if (f._memberNames.isEmpty() && !mayBeEmpty)
                _ER.error("Comp.FE.noMembers", ((ContainedNode) f)._fullName);
            expect("}");
        } finally {
            _scope = outer;
            _prefix = prefix;
        }
    }

    private void typeDcl() {
        if (accept("typedef")) {
            Type t = typeSpec(true);
            do {
                AliasNode a = (AliasNode) define(Node.ALIAS, identifier());
                a._type = arrayDims(t);
            } while (accept(","));
        } else if (accept("native")) {
            define(Node.NATIVE, identifier());
        } else {
            constructed();
        }
    }

    /** struct, union or enum (also as the type of a member, typedef or discriminator). */
    private Type constructed() {
        if (accept("struct")) {
            String name = identifier();
            ContainedNode old = existing(_scope, name);
            // An earlier struct of the same spelling with no members is a forward declaration and
            // is completed here.
            boolean forwarded = old != null && old.kind() == Node.STRUCT && old._name.equals(name)
                                && ((FieldNode) old)._memberNames.isEmpty();
            // "struct S;" only declares: it returns the earlier declaration or makes a new, empty
            // struct.
            if (_tok.is(";"))
                return forwarded ? (Type) old : (Type) define(Node.STRUCT, name);
            FieldNode s = forwarded ? (FieldNode) old : (FieldNode) define(Node.STRUCT, name);
            members(s, false);
            return (Type) s;
        }
        if (accept("union")) {
            String name = identifier();
            ContainedNode old = existing(_scope, name);
            // The same forward-declaration rule as for structs, with branches in place of members.
            boolean forwarded = old != null && old.kind() == Node.UNION && old._name.equals(name)
                                && ((FieldNode) old)._memberNames.isEmpty();
            if (_tok.is(";"))
                return forwarded ? (Type) old : (Type) define(Node.UNION, name);
            UnionNode u = forwarded ? (UnionNode) old : (UnionNode) define(Node.UNION, name);
            unionBody(u);
            return u;
        }
        expect("enum");
        EnumNode e = (EnumNode) define(Node.ENUM, identifier());
        expect("{");
        do {
            String name = identifier();
            // Enumerators are recorded in order as ulong members of the enum.
            e.addMember(_rep.getPrimitive(PrimitiveNode.pk_ulong), name);
            // Enumerators are checked against the enclosing scope, since that is where they live.
            if (existing(_scope, name) != null)
                _ER.error("Comp.FE.redefinition", name);
            // Each enumerator is also a name in the enclosing scope, pointing back to its enum, so
            // labels and constants can use it directly.
            EnumNameNode en = (EnumNameNode) _scope.define(Node.ENUM_NAME, name, "", "", "");
            en._definingEnum = e;
        } while (accept(","));
        expect("}");
        return e;
    }

    private void unionBody(UnionNode u) {
        ContainerNode outer = _scope;
        String prefix = _prefix;
        _scope = u;
        try {
            expect("switch");
            expect("(");
            Type d;
            // Only an enum may be defined inline as the discriminator.
            if (_tok.is("enum")) {
                d = constructed();
            } else {
                d = typeSpec(false);
            }
            // Aliases are followed to the real type before checking.
            Type dt = d.trueType();
            boolean ok = dt instanceof EnumNode;
            if (dt instanceof PrimitiveNode) {
                int pk = ((PrimitiveNode) dt)._pkind;
                // Allowed discriminators are enums, char, wchar, boolean and kinds that fits()
                // accepts 0 for, octet excluded.
                ok = pk == PrimitiveNode.pk_char || pk == PrimitiveNode.pk_wchar || pk == PrimitiveNode.pk_boolean
                     || PrimitiveNode.fits(pk, 0) && pk != PrimitiveNode.pk_octet;
            }
            // A bad discriminator is reported but the union is still read; its labels are then not
            // checked against the type.
            if (!ok)
                _ER.error("Comp.FE.badDiscriminator", u._fullName);
            u._discriminator = d;
            expect(")");
            expect("{");
            do {
                Vector labels = new Vector();
                boolean isDefault = false;
                do {
                    if (accept("default")) {
                        // Only one default per union, whether it came in an earlier branch or is
                        // repeated in this one.
                        if (u._defaultIndex >= 0 || isDefault)
                            _ER.error("Comp.FE.duplicateDefault", u._fullName);
                        isDefault = true;
                    } else {
                        expect("case");
                        // A label that cannot be coerced comes back null; it is already reported
                        // and is not added.
                        Object label = coerce(expression(), d);
                        if (label != null) {
                            // A label is checked against earlier branches and against this
                            // branch's own labels.
                            if (u.labelExists(label) || labels.contains(label))
                                _ER.error("Comp.AST.duplicateLabel", PrimitiveNode.format(label));
                            else if (ok)
                                u.verifyLabelTypeMatch(label);
                            labels.addElement(label);
                        }
                    }
                    expect(":");
                } while (_tok.is("case") || _tok.is("default"));
                Type t = typeSpec(true);
                String name = identifier();
                u.addMember(arrayDims(t), name);
                // _memberLabels stays parallel to the members: one vector per branch, empty for a
                // branch with only default.
                u._memberLabels.addElement(labels);
                // The default branch is the one just added.
                if (isDefault)
                    u._defaultIndex = u._memberNames.size() - 1;
                expect(";");
            } while (!_tok.is("}") && _tok.type != Lexer.EOF);
            expect("}");
        } finally {
            _scope = outer;
            _prefix = prefix;
        }
    }

    private void constDcl() {
        expect("const");
        // A fixed constant may leave out <digits,scale>: they then come from its value.
        Type t = accept("fixed") ? (_tok.is("<") ? fixedBounds() : null) : typeSpec(false);
        String name = identifier();
        expect("=");
        Object v = expression();
        if (t == null) {
            // Without bounds the value decides: 3.14d gives fixed<3,2> and 12 gives fixed<2,0>. A
            // negative scale from a stripped quotient is clamped to 0. A value of another kind
            // gives fixed<1,0>, and coerce then reports the mismatch.
            BigDecimal d = (v instanceof BigDecimal || v instanceof Long) ? decimal(v) : BigDecimal.ZERO;
            t = _rep.getFixed((short) d.precision(), (short) Math.max(0, d.scale()));
        }
        // The value is stored already converted to the type, e.g. 1 becomes a Float for a float
        // constant; it stays null if coerce fails.
        Object value = coerce(v, t);
        // Defined after the expression is read, so the expression cannot name the constant itself.
        ConstantNode c = (ConstantNode) define(Node.CONSTANT, name);
        c._type = t;
        c._value = value;
    }

    //
    // Types
    //

    /** A type; constructed types (struct, union, enum) only where they may be defined. */
    private Type typeSpec(boolean allowConstructed) {
        // Constructed types are allowed in typedefs, members, branches, boxes and state members,
        // but not as parameter, attribute or element types.
        if (allowConstructed && (_tok.is("struct") || _tok.is("union") || _tok.is("enum")))
            return constructed();
        if (_tok.type == Lexer.KEYWORD) {
            String k = _tok.text;
            // unsigned must be followed by short, long or long long.
            if (k.equals("unsigned")) {
                advance();
                if (accept("short"))
                    return _rep.getPrimitive(PrimitiveNode.pk_ushort);
                expect("long");
                return _rep.getPrimitive(accept("long") ? PrimitiveNode.pk_ulonglong : PrimitiveNode.pk_ulong);
            }
            if (k.equals("long")) {
                advance();
                if (accept("long"))
                    return _rep.getPrimitive(PrimitiveNode.pk_longlong);
                if (accept("double"))
                    return _rep.getPrimitive(PrimitiveNode.pk_longdouble);
                return _rep.getPrimitive(PrimitiveNode.pk_long);
            }
            if (k.equals("string") || k.equals("wstring")) {
                advance();
                int bound = 0;
                if (accept("<")) {
                    _inTemplate = true;
                    bound = positive();
                    _inTemplate = false;
                    expectGreater();
                }
                return k.equals("string") ? _rep.getString(bound) : _rep.getWString(bound);
            }
            if (k.equals("sequence")) {
                advance();
                expect("<");
                Type element = typeSpec(false);
                int bound = 0;
                if (accept(",")) {
                    _inTemplate = true;
                    bound = positive();
                    _inTemplate = false;
                }
                expectGreater();
                return _rep.getSequence(element, bound, false);
            }
            if (k.equals("fixed")) {
                advance();
                return fixedBounds();
            }
            // The remaining basic types go by keyword; string, wstring and void are handled
            // elsewhere.
            for (int pk = 0; pk < PrimitiveNode.NAMES.length; pk++) {
                if (PrimitiveNode.NAMES[pk].equals(k) && pk != PrimitiveNode.pk_string && pk != PrimitiveNode.pk_wstring
                    && pk != PrimitiveNode.pk_void) {
                    advance();
                    return _rep.getPrimitive(pk);
                }
            }
            throw syntax("type");
        }
        QName q = scopedName();
        Node n = _scope.lookup(q, false);
        if (n == null) {
            String s = q.toString();
            // TypeCode and Principal are built in, used only when no definition of that name is
            // found.
            if (s.equals("TypeCode") || s.equals("CORBA::TypeCode") || s.equals("::CORBA::TypeCode"))
                return _rep.getPrimitive(PrimitiveNode.pk_TypeCode);
            if (s.equals("Principal") || s.equals("CORBA::Principal") || s.equals("::CORBA::Principal"))
                return _rep.getPrimitive(PrimitiveNode.pk_Principal);
            // After an error the type becomes long so parsing can go on.
            _ER.error("Comp.FE.undefinedName", s);
            return _rep.getPrimitive(PrimitiveNode.pk_long);
        }
        if (!(n instanceof Type)) {
            _ER.error("Comp.FE.notAType", q.toString());
            return _rep.getPrimitive(PrimitiveNode.pk_long);
        }
        return (Type) n;
    }

    /** Array dimensions after a declarator's name. */
    private Type arrayDims(Type t) {
        Vector dims = new Vector();
        while (accept("[")) {
            dims.addElement(Integer.valueOf(positive()));
            expect("]");
        }
        // Built innermost first: x[2][3] becomes an array of 2 arrays of 3.
        for (int i = dims.size() - 1; i >= 0; i--)
            t = _rep.getArray(t, ((Integer) dims.elementAt(i)).intValue());
        return t;
    }

    private int positive() {
        Object v = expression();
        // A bound must be an integer from 1 to Integer.MAX_VALUE. Otherwise it is reported and 1
        // is used so the type can still be built.
        if (!(v instanceof Long) || ((Long) v).longValue() <= 0 || ((Long) v).longValue() > Integer.MAX_VALUE) {
            _ER.error("Comp.FE.badBound", String.valueOf(v));
            return 1;
        }
        return ((Long) v).intValue();
    }

    //
    // Constant expressions: values are Long, Double, BigDecimal, Character, Boolean, String or
    // EnumNameNode.
    //

    private Object expression() {
        return binary(0);
    }

    /**
     * Precedence runs from lowest to highest. Each level associates left, so 1 - 2 - 3 is -4.
     */
    private static final String[][] LEVELS = { { "|" }, { "^" }, { "&" }, { "<<", ">>" }, { "+", "-" }, { "*", "/", "%" } };

    private Object binary(int level) {
        if (level == LEVELS.length)
            return unary();
        Object v = binary(level + 1);
        while (true) {
            String op = null;
            // Inside a template bound a '>>' ends the bound instead of shifting.
            for (int i = 0; i < LEVELS[level].length; i++)
                if (_tok.is(LEVELS[level][i]) && !(_inTemplate && _tok.is(">>")))
                    op = LEVELS[level][i];
            if (op == null)
                return v;
            advance();
            v = apply(op, v, binary(level + 1));
        }
    }

    private Object apply(String op, Object a, Object b) {
        // A null operand was already reported, so the error is not repeated.
        if (a == null || b == null)
            return null;
        if (a instanceof Long && b instanceof Long) {
            long x = ((Long) a).longValue(), y = ((Long) b).longValue();
            if ((op.equals("/") || op.equals("%")) && y == 0) {
                _ER.error("Comp.FE.divisionByZero");
                return null;
            }
            switch (op) {
            case "|":  return Long.valueOf(x | y);
            case "^":  return Long.valueOf(x ^ y);
            case "&":  return Long.valueOf(x & y);
            // long arithmetic wraps on overflow, and shifts use only the low six bits of y, as in
            // Java.
            case "<<": return Long.valueOf(x << y);
            case ">>": return Long.valueOf(x >> y);
            case "+":  return Long.valueOf(x + y);
            case "-":  return Long.valueOf(x - y);
            case "*":  return Long.valueOf(x * y);
            case "/":  return Long.valueOf(x / y);
            default:   return Long.valueOf(x % y);
            }
        }
        boolean arithmetic = "+-*/".indexOf(op) >= 0;
        // Fixed mixed with integers gives fixed. Fixed mixed with floating point, or used with
        // bitwise operators or %, is reported.
        if (arithmetic && (a instanceof BigDecimal || b instanceof BigDecimal) && !(a instanceof Double) && !(b instanceof Double)
            && (a instanceof Long || a instanceof BigDecimal) && (b instanceof Long || b instanceof BigDecimal)) {
            BigDecimal x = decimal(a), y = decimal(b);
            switch (op) {
            case "+": return x.add(y);
            case "-": return x.subtract(y);
            case "*": return x.multiply(y);
            default:
                if (y.signum() == 0) {
                    _ER.error("Comp.FE.divisionByZero");
                    return null;
                }
                // Division keeps 31 fractional digits, rounded half-even, then drops trailing
                // zeros: 1d / 3 gives 0. followed by 31 threes.
                return x.divide(y, 31, java.math.RoundingMode.HALF_EVEN).stripTrailingZeros();
            }
        }
        // Integers mixed with floating point become double; % on doubles is reported.
        if (arithmetic && (a instanceof Double || a instanceof Long) && (b instanceof Double || b instanceof Long)) {
            double x = ((Number) a).doubleValue(), y = ((Number) b).doubleValue();
            switch (op) {
            case "+": return Double.valueOf(x + y);
            case "-": return Double.valueOf(x - y);
            case "*": return Double.valueOf(x * y);
            // Division by zero here gives infinity or NaN, as Java doubles do.
            default:  return Double.valueOf(x / y);
            }
        }
        _ER.error("Comp.FE.badOperands", op);
        return null;
    }

    private static BigDecimal decimal(Object v) {
        return v instanceof BigDecimal ? (BigDecimal) v : BigDecimal.valueOf(((Long) v).longValue());
    }

    private Object unary() {
        if (accept("-")) {
            Object v = unary();
            if (v instanceof Long)
                return Long.valueOf(-((Long) v).longValue());
            if (v instanceof Double)
                return Double.valueOf(-((Double) v).doubleValue());
            if (v instanceof BigDecimal)
                return ((BigDecimal) v).negate();
            if (v != null)
                _ER.error("Comp.FE.badOperands", "-");
            return null;
        }
        if (accept("+"))
            return unary();
        if (accept("~")) {
            Object v = unary();
            if (v instanceof Long)
                return Long.valueOf(~((Long) v).longValue());
            if (v != null)
                _ER.error("Comp.FE.badOperands", "~");
            return null;
        }
        if (accept("(")) {
            // Inside parentheses '>>' shifts again, even in a bound: string<(16 >> 1)>.
            boolean outer = _inTemplate;
            _inTemplate = false;
            Object v = expression();
            _inTemplate = outer;
            expect(")");
            return v;
        }
        switch (_tok.type) {
        case Lexer.INTEGER:
        case Lexer.FLOAT:
        case Lexer.FIXED:
        case Lexer.CHAR:
        case Lexer.WCHAR: {
            Object v = _tok.value;
            advance();
            return v;
        }
        case Lexer.STRING:
        case Lexer.WSTRING: {
            // Adjacent literals of the same kind are joined, so "ab" "cd" is "abcd"; a wide and a
            // narrow literal are not joined.
            StringBuffer sb = new StringBuffer();
            int type = _tok.type;
            while (_tok.type == type) {
                sb.append((String) _tok.value);
                advance();
            }
            return sb.toString();
        }
        }
        if (accept("TRUE"))
            return Boolean.TRUE;
        if (accept("FALSE"))
            return Boolean.FALSE;
        if (_tok.type != Lexer.IDENT && !_tok.is("::"))
            throw syntax("constant expression");
        QName q = scopedName();
        Node n = _scope.lookup(q, true);
        // A constant's name stands for its already-converted value; an enumerator stands for
        // itself.
        if (n instanceof ConstantNode)
            return ((ConstantNode) n)._value;
        if (n instanceof EnumNameNode)
            return n;
        if (n != null)
            _ER.error("Comp.FE.notAConstant", q.toString());
        return null;
    }

    /** A value as a value of the type, or null (reported) when it is not one. */
    private Object coerce(Object v, Type type) {
        if (v == null)
            return null;
        Type t = type.trueType();
        Object r = null;
        // An enumerator matches only its own enum.
        if (t instanceof EnumNode) {
            if (v instanceof EnumNameNode && ((EnumNameNode) v)._definingEnum == t)
                r = v;
        } else if (t instanceof PrimitiveNode) {
            int pk = ((PrimitiveNode) t)._pkind;
            switch (pk) {
            case PrimitiveNode.pk_float:
                // Integers are accepted for float and double and converted.
                if (v instanceof Double || v instanceof Long)
                    r = Float.valueOf(((Number) v).floatValue());
                break;
            case PrimitiveNode.pk_double:
            case PrimitiveNode.pk_longdouble:
                if (v instanceof Double || v instanceof Long)
                    r = Double.valueOf(((Number) v).doubleValue());
                break;
            case PrimitiveNode.pk_char:
            case PrimitiveNode.pk_wchar:
                if (v instanceof Character)
                    r = v;
                break;
            case PrimitiveNode.pk_boolean:
                if (v instanceof Boolean)
                    r = v;
                break;
            default:
                // Integer kinds take only integers within range. An out-of-range value is reported
                // here and null returned, without the mismatch report too.
                if (v instanceof Long) {
                    if (!PrimitiveNode.fits(pk, ((Long) v).longValue())) {
                        _ER.error("Comp.FE.constOutOfRange", new Object[] { v, PrimitiveNode.NAMES[pk] });
                        return null;
                    }
                    r = v;
                }
            }
        } else if (t.kind() == Node.STRING || t.kind() == Node.WSTRING) {
            if (v instanceof String) {
                int bound = t.kind() == Node.STRING ? ((com.mivotro.vbroker.compiler.ast.StringNode) t)._bound
                                                    : ((com.mivotro.vbroker.compiler.ast.WStringNode) t)._bound;
                // A string longer than its bound is reported but kept.
                if (bound > 0 && ((String) v).length() > bound)
                    _ER.error("Comp.FE.constOutOfRange", new Object[] { PrimitiveNode.format(v), "string<" + bound + ">" });
                r = v;
            }
        } else if (t.kind() == Node.FIXED) {
            if (v instanceof BigDecimal || v instanceof Long)
                r = decimal(v);
        }
        // Any value matched by none of the above, e.g. a string for a long, is reported as a
        // mismatch.
        if (r == null)
            _ER.error("Comp.FE.constTypeMismatch", PrimitiveNode.format(v));
        return r;
    }
}
