package com.mivotro.vbroker.naming;

/**
 * Raised by a Lexer on a character that starts no token.
 */
class ScannerException extends Exception {

    ScannerException() {
        super();
    }
}
