package com.mivotro.vbroker.naming;

/**
 * Character source of a hand-written scanner: LA(i) looks i characters ahead without consuming,
 * '\uffff' past the end of the input.
 */
abstract class Lexer {
    private String _input;
    private int    _pos;

    Lexer(String input) {
        _input = (input == null) ? "" : input;
        _pos   = 0;
    }

    /**
     * LA(1) is the next character to be consumed.
     */
    char LA(int i) {
        // LA(1) reads index _pos. For example, with _pos 3, LA(2) reads index 4.
        int at = _pos + i - 1;
        return (at < _input.length()) ? _input.charAt(at) : '\uffff';
    }

    void consume() {
        if (_pos < _input.length())
            _pos++;
    }

    abstract Token nextToken();
}
