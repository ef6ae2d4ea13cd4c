package com.mivotro.vbroker.compiler.frontends.idl;

import com.mivotro.vbroker.compiler.util.ErrorReporter;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Splits preprocessed IDL into tokens. Line markers (# N "file" [1|2]) keep the file and line of
 * each token; #pragma lines become PRAGMA tokens.
 */
final class Lexer {

    static final int EOF = 0;
    static final int IDENT = 1;
    static final int KEYWORD = 2;
    static final int PUNCT = 3;
    static final int INTEGER = 4;
    static final int FLOAT = 5;
    static final int FIXED = 6;
    static final int CHAR = 7;
    static final int WCHAR = 8;
    static final int STRING = 9;
    static final int WSTRING = 10;
    static final int PRAGMA = 11;

    static final class Token {
        int type;
        String text;
        Object value;
        /** The file changes passed before this token: '1' entering an included file, '2' coming back. */
        String fileFlags = "";

        boolean is(String s) {
            return (type == KEYWORD || type == PUNCT) && text.equals(s);
        }

        public String toString() {
            return type == EOF ? "end of file" : text;
        }
    }

    private final String _src;
    private final ErrorReporter _ER;
    private int _pos = 0;
    private int _line = 1;
    private boolean _lineStart = true;
    /** The file changes seen since the last token. */
    private String _pendingFileFlags = "";

    Lexer(String source, ErrorReporter er) {
        _src = source == null ? "" : source;
        _ER = er;
    }

    private char peek(int k) {
        return _pos + k < _src.length() ? _src.charAt(_pos + k) : '\0';
    }

    Token next() {
        while (true) {
            while (_pos < _src.length()) {
                char c = _src.charAt(_pos);
                if (c == '\n') {
                    _line++;
                    _lineStart = true;
                    _pos++;
                } else if (Character.isWhitespace(c)) {
                    _pos++;
                } else if (c == '/' && peek(1) == '/') {
                    while (_pos < _src.length() && _src.charAt(_pos) != '\n')
                        _pos++;
                } else if (c == '/' && peek(1) == '*') {
                    int end = _src.indexOf("*/", _pos + 2);
                    end = end < 0 ? _src.length() : end + 2;
                    for (int i = _pos; i < end; i++)
                        if (_src.charAt(i) == '\n')
                            _line++;
                    _pos = end;
                } else {
                    break;
                }
            }
            Token t = new Token();
            _ER._currentLineNumber = _line;
            t.fileFlags = _pendingFileFlags;
            _pendingFileFlags = "";
            if (_pos >= _src.length()) {
                t.type = EOF;
                t.text = "";
                return t;
            }
            char c = _src.charAt(_pos);
            if (c == '#' && _lineStart) {
                int end = _src.indexOf('\n', _pos);
                end = end < 0 ? _src.length() : end;
                String directive = _src.substring(_pos + 1, end).trim();
                _pos = end;
                if (directive.startsWith("pragma")) {
                    t.type = PRAGMA;
                    t.text = directive.substring(6).trim();
                    return t;
                }
                _pendingFileFlags = t.fileFlags;
                lineMarker(directive);
                continue;
            }
            _lineStart = false;
            if (Character.isLetter(c) || c == '_') {
                if ((c == 'L') && (peek(1) == '\'' || peek(1) == '"')) {
                    _pos++;
                    quoted(t, peek(0), true);
                    return t;
                }
                int start = _pos;
                while (_pos < _src.length() && (Character.isLetterOrDigit(_src.charAt(_pos)) || _src.charAt(_pos) == '_'))
                    _pos++;
                String word = _src.substring(start, _pos);
                if (word.startsWith("_") && word.length() > 1) {
                    t.type = IDENT;
                    t.text = word.substring(1);
                } else {
                    t.type = KEYWORDS.contains(word) ? KEYWORD : IDENT;
                    t.text = word;
                    if (t.type == IDENT && Parser.isKeyword(word))
                        _ER.warning("Comp.FE.keywordCollision", new Object[] { word });
                }
                return t;
            }
            if (Character.isDigit(c) || (c == '.' && Character.isDigit(peek(1)))) {
                number(t);
                return t;
            }
            if (c == '\'' || c == '"') {
                quoted(t, c, false);
                return t;
            }
            t.type = PUNCT;
            String[] ops = { "::", "<<", ">>" };
            for (int i = 0; i < ops.length; i++)
                if (_src.startsWith(ops[i], _pos)) {
                    t.text = ops[i];
                    _pos += 2;
                    return t;
                }
            if ("{}()[]<>;:,=+-*/%~|^&".indexOf(c) < 0)
                _ER.error("Comp.FE.badCharacter", String.valueOf(c));
            t.text = String.valueOf(c);
            _pos++;
            return t;
        }
    }

    /** # N "file" [flags]: the next line is line N of that file. */
    private void lineMarker(String directive) {
        String d = directive.startsWith("line") ? directive.substring(4).trim() : directive;
        int i = 0;
        while (i < d.length() && Character.isDigit(d.charAt(i)))
            i++;
        if (i == 0) {
            _ER.error("Comp.FE.unexpectedDirective", "#" + directive);
            return;
        }
        _line = Integer.parseInt(d.substring(0, i)) - 1;
        String rest = d.substring(i).trim();
        if (rest.startsWith("\"") && rest.indexOf('"', 1) > 0) {
            _ER.setFile(rest.substring(1, rest.indexOf('"', 1)));
            String flags = rest.substring(rest.indexOf('"', 1) + 1).trim();
            if (flags.startsWith("1") || flags.startsWith("2"))
                _pendingFileFlags += flags.charAt(0);
        }
    }

    private void number(Token t) {
        int start = _pos;
        if (peek(0) == '0' && (peek(1) == 'x' || peek(1) == 'X')) {
            _pos += 2;
            while (Character.digit(peek(0), 16) >= 0)
                _pos++;
            t.type = INTEGER;
            t.text = _src.substring(start, _pos);
            t.value = Long.valueOf(new BigInteger(t.text.substring(2), 16).longValue());
            return;
        }
        while (Character.isDigit(peek(0)))
            _pos++;
        boolean real = false;
        if (peek(0) == '.') {
            real = true;
            _pos++;
            while (Character.isDigit(peek(0)))
                _pos++;
        }
        if (peek(0) == 'd' || peek(0) == 'D') {
            t.type = FIXED;
            t.text = _src.substring(start, _pos);
            t.value = new BigDecimal(t.text.startsWith(".") ? "0" + t.text : t.text);
            _pos++;
            return;
        }
        if (peek(0) == 'e' || peek(0) == 'E') {
            real = true;
            _pos++;
            if (peek(0) == '+' || peek(0) == '-')
                _pos++;
            while (Character.isDigit(peek(0)))
                _pos++;
        }
        t.text = _src.substring(start, _pos);
        if (real) {
            t.type = FLOAT;
            t.value = Double.valueOf(t.text);
        } else {
            t.type = INTEGER;
            boolean octal = t.text.length() > 1 && t.text.startsWith("0");
            t.value = Long.valueOf(new BigInteger(octal ? t.text.substring(1) : t.text, octal ? 8 : 10).longValue());
        }
    }

    private void quoted(Token t, char quote, boolean wide) {
        StringBuffer sb = new StringBuffer();
        _pos++;
        while (_pos < _src.length() && _src.charAt(_pos) != quote && _src.charAt(_pos) != '\n') {
            char c = _src.charAt(_pos++);
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            char e = peek(0);
            _pos++;
            switch (e) {
            case 'n': sb.append('\n'); break;
            case 't': sb.append('\t'); break;
            case 'v': sb.append('\u000b'); break;
            case 'b': sb.append('\b'); break;
            case 'r': sb.append('\r'); break;
            case 'f': sb.append('\f'); break;
            case 'a': sb.append('\u0007'); break;
            case 'x':
            case 'u': {
                int max = e == 'x' ? 2 : 4, v = 0, n = 0;
                while (n < max && Character.digit(peek(0), 16) >= 0) {
                    v = v * 16 + Character.digit(peek(0), 16);
                    _pos++;
                    n++;
                }
                sb.append((char) v);
                break;
            }
            default:
                if (e >= '0' && e <= '7') {
                    int v = e - '0', n = 1;
                    while (n < 3 && peek(0) >= '0' && peek(0) <= '7') {
                        v = v * 8 + (peek(0) - '0');
                        _pos++;
                        n++;
                    }
                    sb.append((char) v);
                } else {
                    sb.append(e);
                }
            }
        }
        if (_pos >= _src.length() || _src.charAt(_pos) != quote)
            _ER.error("Comp.FE.unterminatedLiteral");
        else
            _pos++;
        t.text = sb.toString();
        if (quote == '\'') {
            t.type = wide ? WCHAR : CHAR;
            if (sb.length() != 1)
                _ER.error("Comp.FE.badCharLiteral", sb.toString());
            t.value = Character.valueOf(sb.length() > 0 ? sb.charAt(0) : '\0');
        } else {
            t.type = wide ? WSTRING : STRING;
            t.value = sb.toString();
        }
    }

    static final java.util.HashSet KEYWORDS = new java.util.HashSet(java.util.Arrays.asList(new String[] {
        "abstract", "any", "attribute", "boolean", "case", "char", "component", "const", "consumes", "context",
        "custom", "default", "double", "emits", "enum", "eventtype", "exception", "factory", "FALSE", "finder",
        "fixed", "float", "getraises", "home", "import", "in", "inout", "interface", "local", "long", "module",
        "multiple", "native", "Object", "octet", "oneway", "out", "primarykey", "private", "provides", "public",
        "publishes", "raises", "readonly", "sequence", "setraises", "short", "string", "struct", "supports",
        "switch", "TRUE", "truncatable", "typedef", "typeid", "typeprefix", "union", "unsigned", "uses",
        "ValueBase", "valuetype", "void", "wchar", "wstring" }));
}
