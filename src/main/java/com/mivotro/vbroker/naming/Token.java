package com.mivotro.vbroker.naming;

/**
 * A token handed from a Lexer to a Parser: its text and its type (see AddressTokenTypes).
 */
class Token {
    /**
     * Immutable: both fields are set only by the constructor.
     */
    private String _text;
    private int    _type;

    Token(String text, int type) {
        _text = text;
        _type = type;
    }

    int getType() {
        return _type;
    }

    String getText() {
        return _text;
    }
}
