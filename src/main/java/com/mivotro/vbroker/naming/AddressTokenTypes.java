package com.mivotro.vbroker.naming;

/**
 * Token types of the address grammar (AddressLexer, AddressParser).
 */
interface AddressTokenTypes {
    /**
     * Codes start at 1 and must stay distinct from one another.
     */
    int INVALID      = 1;   // a character that starts no token
    int EOF          = 2;   // end of input
    int DOT          = 3;   // '.'
    int AT           = 4;   // '@'
    int COLON        = 5;   // ':'
    int COMMA        = 6;   // ','
    int NUMBER       = 7;   // digits only
    int NUMBER_LABEL = 8;   // a label that starts with a digit
    int SPACE        = 9;   // a run of spaces
    int LABEL        = 10;  // a label that starts with a letter
}
