package com.mivotro.vbroker.compiler.preprocessor;

import com.mivotro.vbroker.compiler.util.BufferReader;
import com.mivotro.vbroker.compiler.util.ErrorReporter;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The IDL preprocessor: #include, #define (with or without parameters), #undef, #ifdef,
 * #ifndef, #if, #elif, #else, #endif, #error; #pragma lines are passed on to the parser.
 * Comments are removed and macros expanded. The output keeps the line numbers of each file:
 * directives and skipped lines become empty lines, and an included file is framed by line
 * markers, # 1 "file" 1 on entering it and # N "file" 2 on coming back.
 */
public class IDLpp {

    public static class Result {
        public String _output;
        /** 0, or negative when there were errors. */
        public int _status;
    }

    /** A macro: its parameters (null for an object-like macro) and its text. */
    private static class Macro {
        Vector params;
        String body;

        Macro(Vector params, String body) {
            this.params = params;
            this.body = body;
        }
    }

    private final IDLppOptions _options;
    private final ErrorReporter _ER;
    private final BufferReader _reader;
    private final Vector _included;
    private final Hashtable _macros = new Hashtable();
    private final StringBuffer _out = new StringBuffer();
    private int _depth = 0;
    private String _file;
    private int _line;

    private IDLpp(IDLppOptions options, BufferReader reader, Vector included) {
        _options = options;
        _ER = options.ER();
        _reader = reader;
        _included = included;
        // Command-line defines become object-like macros.
        java.util.Enumeration e = options._defines.keys();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            _macros.put(name, new Macro(null, (String) options._defines.get(name)));
        }
    }

    /**
     * Preprocesses a file; the names of the files it includes are added to the given vector (when
     * not null).
     */
    public static Result VisiBrokerPreprocess(IDLppOptions options, String fileName, BufferReader reader, Vector included) {
        IDLpp pp = new IDLpp(options, reader, included);
        // Only errors reported during this run affect the status.
        int errors = pp._ER._numErrors;
        pp.file(fileName, "");
        Result r = new Result();
        r._output = pp._out.toString();
        r._status = (pp._ER._numErrors > errors) ? -1 : 0;
        return r;
    }

    private void file(String fileName, String flag) {
        String text = _reader.read(fileName);
        if (text == null)
            return;
        String outerFile = _file;
        int outerLine = _line;
        _file = fileName;
        _ER.setFile(fileName);
        // The flag is empty for the main file and " 1" for an included one.
        _out.append("# 1 \"").append(fileName).append('"').append(flag).append('\n');
        // The -1 limit keeps trailing empty lines, so a\n gives two lines.
        String[] lines = stripComments(text).split("\r?\n", -1);
        // each entry: {active, a branch was taken, #else seen}
        Vector conds = new Vector();
        for (int i = 0; i < lines.length; i++) {
            _line = i + 1;
            _ER._currentLineNumber = _line;
            String line = lines[i];
            int joined = 0;
            while (line.endsWith("\\") && i + 1 < lines.length) {
                line = line.substring(0, line.length() - 1) + lines[++i];
                joined++;
            }
            boolean active = conds.isEmpty() || ((boolean[]) conds.lastElement())[0];
            String t = line.trim();
            if (t.startsWith("#")) {
                directive(t.substring(1).trim(), conds, active, i + 2);
            } else {
                _out.append(active ? expand(line, new Vector()) : "").append('\n');
            }
            // Each joined continuation line still gets its own empty output line, so later lines
            // keep their numbers.
            for (; joined > 0; joined--)
                _out.append('\n');
        }
        // Each file has its own stack, so conditionals cannot span an #include.
        if (!conds.isEmpty())
            _ER.error("Comp.PP.unterminatedConditional");
        // Restores the including file's position for later error reports.
        _file = outerFile;
        _line = outerLine;
        _ER.setFile(outerFile);
        _ER._currentLineNumber = outerLine;
    }

    private void directive(String d, Vector conds, boolean active, int nextLine) {
        int end = 0;
        while (end < d.length() && Character.isLetter(d.charAt(end)))
            end++;
        String word = d.substring(0, end);
        String rest = d.substring(end).trim();
        // Conditional directives are handled before the !active test, so nesting is tracked even
        // inside skipped regions.
        boolean[] top = conds.isEmpty() ? null : (boolean[]) conds.lastElement();
        if (word.equals("ifdef") || word.equals("ifndef") || word.equals("if")) {
            boolean cond = false;
            if (active)
                cond = word.equals("if") ? evaluate(rest) != 0 : ((_macros.get(identifier(rest)) != null) == word.equals("ifdef"));
            // Inside a skipped region the condition is not evaluated. The entry stays inactive and
            // untaken, and the parent's state keeps its #elif and #else off.
            conds.addElement(new boolean[] { active && cond, cond, false });
        } else if (word.equals("elif") || word.equals("else")) {
            if (top == null || top[2]) {
                _ER.error("Comp.PP.misplacedDirective", "#" + word);
            } else {
                // A branch can only turn on when the enclosing conditional is active.
                boolean outer = conds.size() < 2 || ((boolean[]) conds.elementAt(conds.size() - 2))[0];
                // The #elif expression is evaluated only while no earlier branch has been taken.
                boolean cond = outer && !top[1] && (word.equals("else") || evaluate(rest) != 0);
                top[0] = cond;
                top[1] |= cond;
                // Once #else is seen, any later #elif or #else is reported as misplaced.
                top[2] = word.equals("else");
            }
        } else if (word.equals("endif")) {
            if (top == null)
                _ER.error("Comp.PP.misplacedDirective", "#endif");
            else
                conds.removeElementAt(conds.size() - 1);
        } else if (!active) {
            // skipped
        } else if (word.equals("include")) {
            include(expand(rest, new Vector()).trim(), nextLine);
            // Returns without a newline because include writes its own closing marker line, or an
            // empty line on error.
            return;
        } else if (word.equals("define")) {
            define(rest);
        } else if (word.equals("undef")) {
            _macros.remove(identifier(rest));
        } else if (word.equals("pragma")) {
            _out.append("#pragma ").append(rest).append('\n');
            return;
        } else if (word.equals("error")) {
            _ER.error("Comp.PP.error", rest);
        } else if (!(word.length() == 0 || word.equals("line") || word.equals("ident") || Character.isDigit(d.length() > 0 ? d.charAt(0) : 'x'))) {
            _ER.error("Comp.PP.unknownDirective", "#" + word);
        }
        _out.append('\n');
    }

    private String identifier(String s) {
        int end = 0;
        while (end < s.length() && (Character.isLetterOrDigit(s.charAt(end)) || s.charAt(end) == '_'))
            end++;
        if (end == 0)
            _ER.error("Comp.PP.missingName");
        return s.substring(0, end);
    }

    private void define(String rest) {
        String name = identifier(rest);
        if (name.length() == 0)
            return;
        Vector params = null;
        // Only a ( right after the name makes a function-like macro. #define F (x) is object-like
        // with body (x).
        String body = rest.substring(name.length());
        if (body.startsWith("(")) {
            int close = body.indexOf(')');
            if (close < 0) {
                _ER.error("Comp.PP.badMacro", name);
                return;
            }
            params = new Vector();
            // Empty pieces are dropped, so F() has no parameters.
            String[] p = body.substring(1, close).split(",");
            for (int i = 0; i < p.length; i++)
                if (p[i].trim().length() > 0)
                    params.addElement(p[i].trim());
            body = body.substring(close + 1);
        }
        // Redefinition silently replaces the earlier macro.
        _macros.put(name, new Macro(params, body.trim()));
    }

    private void include(String arg, int nextLine) {
        String name = null;
        boolean local = false;
        if (arg.length() > 1 && arg.charAt(0) == '"' && arg.indexOf('"', 1) > 0) {
            name = arg.substring(1, arg.indexOf('"', 1));
            local = true;
        } else if (arg.length() > 1 && arg.charAt(0) == '<' && arg.indexOf('>') > 0) {
            name = arg.substring(1, arg.indexOf('>'));
        }
        if (name == null) {
            _ER.error("Comp.PP.badInclude", arg);
            _out.append('\n');
            return;
        }
        File found = null;
        File candidate = new File(name);
        if (candidate.isAbsolute()) {
            found = candidate.isFile() ? candidate : null;
        } else {
            Vector dirs = new Vector();
            // The quoted form searches the including file's directory first, then the include
            // paths in order. The first match wins.
            if (local)
                dirs.addElement(new File(_file).getAbsoluteFile().getParent());
            dirs.addAll(_options._includePaths);
            for (int i = 0; i < dirs.size() && found == null; i++) {
                candidate = new File((String) dirs.elementAt(i), name);
                if (candidate.isFile())
                    found = candidate;
            }
        }
        if (found == null) {
            _ER.error("Comp.PP.includeNotFound", name);
            _out.append('\n');
            return;
        }
        // The depth limit stops recursive includes. The limit is checked after the search, so a
        // missing file is reported as not found.
        if (_depth >= 64) {
            _ER.error("Comp.PP.includeTooDeep", name);
            _out.append('\n');
            return;
        }
        String path = found.getPath();
        if (_included != null && !_included.contains(path))
            _included.addElement(path);
        _depth++;
        file(path, " 1");
        _depth--;
        // file() has restored _file, so the marker names the including file and resumes at the
        // line after the #include.
        _out.append("# ").append(nextLine).append(" \"").append(_file).append("\" 2\n");
    }

    /** Replaces comments by blanks, keeping the line breaks; strings and characters stay. */
    private static String stripComments(String text) {
        StringBuffer sb = new StringBuffer(text.length());
        int n = text.length();
        for (int i = 0; i < n; i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\'') {
                int j = i + 1;
                // The scan stops at a newline, so an unclosed quote does not swallow the rest of
                // the file. A backslash skips the next character.
                while (j < n && text.charAt(j) != c && text.charAt(j) != '\n')
                    j += (text.charAt(j) == '\\') ? 2 : 1;
                // A backslash as the last character would step past the end.
                j = Math.min(j, n - 1);
                sb.append(text, i, j + 1);
                i = j;
            } else if (c == '/' && i + 1 < n && text.charAt(i + 1) == '/') {
                while (i < n && text.charAt(i) != '\n')
                    i++;
                if (i < n)
                    sb.append('\n');
            } else if (c == '/' && i + 1 < n && text.charAt(i + 1) == '*') {
                sb.append(' ');
                i += 2;
                while (i < n && !(text.charAt(i) == '*' && i + 1 < n && text.charAt(i + 1) == '/')) {
                    if (text.charAt(i) == '\n')
                        sb.append('\n');
                    i++;
                }
                i++;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Expands the macros of a line; the macros in 'disabled' are being expanded already. */
    private String expand(String line, Vector disabled) {
        StringBuffer sb = new StringBuffer();
        int n = line.length();
        for (int i = 0; i < n; ) {
            char c = line.charAt(i);
            // Quoted text is copied unexpanded.
            if (c == '"' || c == '\'') {
                int j = i + 1;
                while (j < n && line.charAt(j) != c)
                    j += (line.charAt(j) == '\\') ? 2 : 1;
                j = Math.min(j + 1, n);
                sb.append(line, i, j);
                i = j;
            } else if (Character.isLetter(c) || c == '_') {
                int j = i;
                while (j < n && (Character.isLetterOrDigit(line.charAt(j)) || line.charAt(j) == '_'))
                    j++;
                String word = line.substring(i, j);
                Macro m = (Macro) _macros.get(word);
                // A macro already being expanded is copied as it stands, which stops endless
                // recursion. With #define A A, the text A stays A.
                if (m == null || disabled.contains(word)) {
                    sb.append(word);
                    i = j;
                    continue;
                }
                String body = m.body;
                if (m.params != null) {
                    int k = j;
                    while (k < n && Character.isWhitespace(line.charAt(k)))
                        k++;
                    // A function-like macro name without ( is left as a plain word.
                    if (k >= n || line.charAt(k) != '(') {
                        sb.append(word);
                        i = j;
                        continue;
                    }
                    Vector args = new Vector();
                    int depth = 0, start = k + 1;
                    for (k = k + 1; k < n; k++) {
                        char a = line.charAt(k);
                        if (a == '(')
                            depth++;
                        else if (a == ')' && depth-- == 0)
                            break;
                        else if (a == ',' && depth == 0) {
                            args.addElement(line.substring(start, k).trim());
                            start = k + 1;
                        }
                    }
                    // With no closing parenthesis on this line, the rest of the line is copied
                    // unexpanded.
                    if (k >= n) {
                        _ER.error("Comp.PP.badMacroCall", word);
                        return sb.append(line.substring(i)).toString();
                    }
                    // F() gives no arguments, while F(,) gives two empty ones.
                    if (start < k || !args.isEmpty())
                        args.addElement(line.substring(start, k).trim());
                    if (args.size() != m.params.size()) {
                        _ER.error("Comp.PP.badMacroCall", word);
                        // Pads with nulls or truncates. Null arguments substitute as empty text.
                        args.setSize(m.params.size());
                    }
                    for (int q = 0; q < args.size(); q++)
                        if (args.elementAt(q) != null && m.body.indexOf("##") < 0)
                            args.setElementAt(expand((String) args.elementAt(q), disabled), q);
                    body = substitute(m, args);
                    j = k + 1;
                }
                // Each nested expansion gets its own copy, so a macro is disabled only inside its
                // own expansion and not in the text that follows it.
                Vector inner = new Vector(disabled);
                inner.addElement(word);
                sb.append(expand(body, inner));
                i = j;
            } else if (Character.isDigit(c)) {
                int j = i;
                while (j < n && (Character.isLetterOrDigit(line.charAt(j)) || line.charAt(j) == '.'))
                    j++;
                sb.append(line, i, j);
                i = j;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    /** A function-like macro's text with the arguments in place of the parameters (## joins). */
    private static String substitute(Macro m, Vector args) {
        StringBuffer sb = new StringBuffer();
        String body = m.body;
        int n = body.length();
        for (int i = 0; i < n; ) {
            char c = body.charAt(i);
            if (Character.isLetter(c) || c == '_') {
                int j = i;
                while (j < n && (Character.isLetterOrDigit(body.charAt(j)) || body.charAt(j) == '_'))
                    j++;
                String word = body.substring(i, j);
                int p = m.params.indexOf(word);
                sb.append(p < 0 ? word : (args.elementAt(p) == null ? "" : (String) args.elementAt(p)));
                i = j;
            } else {
                sb.append(c);
                i++;
            }
        }
        // Pasting removes ## and the blanks around it: a ## b with a=x, b=1 gives x1.
        return sb.toString().replaceAll("\\s*##\\s*", "");
    }

    //
    // #if expressions
    //

    private String _expr;
    private int _pos;

    private long evaluate(String expr) {
        StringBuffer sb = new StringBuffer();
        // defined X is replaced by 1 or 0 before expansion, so the macro name itself is never
        // expanded.
        java.util.regex.Matcher m = java.util.regex.Pattern
            .compile("defined\\s*\\(\\s*(\\w+)\\s*\\)|defined\\s+(\\w+)").matcher(expr);
        while (m.find()) {
            String name = m.group(1) != null ? m.group(1) : m.group(2);
            m.appendReplacement(sb, _macros.get(name) != null ? "1" : "0");
        }
        m.appendTail(sb);
        // After expansion, any identifier left over counts as 0. With FOO undefined, FOO > 1
        // becomes 0 > 1. The 0x in 0x1F has no word boundary before it, so hex literals keep their
        // value.
        _expr = expand(sb.toString(), new Vector()).replaceAll("\\b[A-Za-z_]\\w*\\b", "0");
        _pos = 0;
        try {
            long v = conditional();
            skip();
            if (_pos < _expr.length())
                throw new IllegalArgumentException();
            return v;
        } catch (RuntimeException e) {
            _ER.error("Comp.PP.badExpression", expr);
            return 0;
        }
    }

    private void skip() {
        while (_pos < _expr.length() && Character.isWhitespace(_expr.charAt(_pos)))
            _pos++;
    }

    private boolean take(String op) {
        skip();
        if (_expr.startsWith(op, _pos)) {
            // not the first character of a longer operator
            String next = _pos + op.length() < _expr.length() ? _expr.substring(_pos + op.length(), _pos + op.length() + 1) : "";
            if ((op.equals("<") || op.equals(">")) && (next.equals("=") || next.equals(op)))
                return false;
            if ((op.equals("&") || op.equals("|")) && next.equals(op))
                return false;
            if ((op.equals("!") || op.equals("=")) && next.equals("="))
                return false;
            _pos += op.length();
            return true;
        }
        return false;
    }

    private long conditional() {
        long c = binary(0);
        // Both branches are parsed and evaluated, so an error in the branch not chosen still fails
        // the whole expression. The operator groups to the right.
        if (take("?")) {
            long a = conditional();
            if (!take(":"))
                throw new IllegalArgumentException();
            long b = conditional();
            return c != 0 ? a : b;
        }
        return c;
    }

    /**
     * Precedence from lowest to highest. Within a level, longer operators are listed first.
     */
    private static final String[][] LEVELS = { { "||" }, { "&&" }, { "|" }, { "^" }, { "&" }, { "==", "!=" },
        { "<=", ">=", "<", ">" }, { "<<", ">>" }, { "+", "-" }, { "*", "/", "%" } };

    private long binary(int level) {
        if (level == LEVELS.length)
            return unary();
        long v = binary(level + 1);
        while (true) {
            String op = null;
            for (int i = 0; i < LEVELS[level].length && op == null; i++)
                if (take(LEVELS[level][i]))
                    op = LEVELS[level][i];
            if (op == null)
                return v;
            // Both operands are always evaluated, including for || and &&, so 0 && 1/0 is still an
            // error.
            long r = binary(level + 1);
            switch (op) {
            case "||": v = (v != 0 || r != 0) ? 1 : 0; break;
            case "&&": v = (v != 0 && r != 0) ? 1 : 0; break;
            case "|":  v |= r; break;
            case "^":  v ^= r; break;
            case "&":  v &= r; break;
            case "==": v = (v == r) ? 1 : 0; break;
            case "!=": v = (v != r) ? 1 : 0; break;
            case "<=": v = (v <= r) ? 1 : 0; break;
            case ">=": v = (v >= r) ? 1 : 0; break;
            case "<":  v = (v < r) ? 1 : 0; break;
            case ">":  v = (v > r) ? 1 : 0; break;
            case "<<": v <<= r; break;
            case ">>": v >>= r; break;
            case "+":  v += r; break;
            case "-":  v -= r; break;
            case "*":  v *= r; break;
            case "/":  v /= r; break;
            default:   v %= r; break;
            }
        }
    }

    private long unary() {
        if (take("!"))
            return unary() == 0 ? 1 : 0;
        if (take("~"))
            return ~unary();
        if (take("-"))
            return -unary();
        if (take("+"))
            return unary();
        if (take("(")) {
            long v = conditional();
            if (!take(")"))
                throw new IllegalArgumentException();
            return v;
        }
        skip();
        int start = _pos;
        if (_pos < _expr.length() && _expr.charAt(_pos) == '\'') {
            int close = _expr.indexOf('\'', _pos + 1);
            String ch = _expr.substring(_pos + 1, close);
            _pos = close + 1;
            // \n gives 10. Any other escape gives the character after the backslash.
            return ch.startsWith("\\") ? (ch.length() > 1 && ch.charAt(1) == 'n' ? '\n' : ch.charAt(1)) : ch.charAt(0);
        }
        while (_pos < _expr.length() && Character.isLetterOrDigit(_expr.charAt(_pos)))
            _pos++;
        // Integer suffixes u, U, l and L are dropped.
        String num = _expr.substring(start, _pos).replaceAll("[uUlL]+$", "");
        if (num.startsWith("0x") || num.startsWith("0X"))
            return Long.parseLong(num.substring(2), 16);
        // A leading 0 means octal, so 017 gives 15. A leading 0x means hex, so 0x1F gives 31.
        if (num.length() > 1 && num.startsWith("0"))
            return Long.parseLong(num.substring(1), 8);
        return Long.parseLong(num);
    }
}
