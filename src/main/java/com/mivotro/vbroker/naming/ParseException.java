package com.mivotro.vbroker.naming;

/**
 * Raised by a Parser when the tokens do not follow its grammar.
 */
class ParseException extends Exception {

    /**
     * Carries no message; callers only learn that parsing failed.
     */
    ParseException() {
        super();
    }
}
