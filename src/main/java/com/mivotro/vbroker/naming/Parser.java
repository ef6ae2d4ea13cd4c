package com.mivotro.vbroker.naming;

/**
 * Base of a recursive-descent parser with k tokens of lookahead, read from a Lexer into a ring
 * buffer. LA(i) gives the type of the i-th token ahead, for i from 1 to k.
 */
abstract class Parser {
    private Lexer   _lexer;
    private Token[] _ring;
    private int     _first;

    /**
     * Fills all k lookahead slots at once.
     */
    Parser(Lexer lexer, int k) {
        _lexer = lexer;
        _ring  = new Token[k];
        for (int i = 0; i < k; i++)
            _ring[i] = _lexer.nextToken();
        _first = 0;
    }

    int LA(int i) {
        // Example: with k = 2 and _first = 1, LA(2) reads _ring[(1 + 2 - 1) % 2], which is
        // _ring[0].
        return _ring[(_first + i - 1) % _ring.length].getType();
    }

    /**
     * Drops the current token and reads one more into the lookahead.
     */
    void consume() {
        // The freed slot takes the newest token, which becomes the k-th ahead once _first moves
        // on.
        _ring[_first] = _lexer.nextToken();
        _first = (_first + 1) % _ring.length;
    }

    void match(int type) throws ParseException {
        if (LA(1) != type)
            throw new ParseException();
        consume();
    }
}
