/*
 * Reports a parse error, either with a plain message or with enough token data to build a detailed
 * one. The three-argument constructor stores a current token, the expected token-kind sequences
 * and the table of token images. From these, getMessage assembles a text naming the offending
 * tokens, their line and column, and each expected alternative. add_escapes keeps that text
 * printable, and the other constructors leave the message as given.
 */
package com.mivotro.vbroker.gatekeeper.security;

public class ParseException extends Exception {

  /**
   * Selects which form getMessage produces; only the token-data constructor sets it true.
   */
  protected boolean specialConstructor;

  public Token currentToken;

  /**
   * Each row lists token kinds used as indexes into tokenImage.
   */
  public int[][] expectedTokenSequences;

  public String[] tokenImage;

  public ParseException(Token currentTokenVal,
              int[][]expectedTokenSequencesVal,
              String[] tokenImageVal
  ) {
    // An empty message is passed up because getMessage builds the real text on demand.
    super("");
    specialConstructor = true;
    currentToken = currentTokenVal;
    expectedTokenSequences = expectedTokenSequencesVal;
    tokenImage = tokenImageVal;
  }

  public ParseException() {
    specialConstructor = false;
  }

  public ParseException(String message) {
    super(message);
    specialConstructor = false;
  }

  public String getMessage() {
    if (!specialConstructor) {
      return super.getMessage();
    }
    String expected = "";
    int maxSize = 0;
    // Each expected row becomes one line of space-separated images, and maxSize tracks the longest
    // row so that as many actual tokens are echoed; for example rows {3} and {5, 7} give maxSize
    // 2.
    for (int i = 0; i < expectedTokenSequences.length; i++) {
      if (maxSize < expectedTokenSequences[i].length) {
        maxSize = expectedTokenSequences[i].length;
      }
      for (int j = 0; j < expectedTokenSequences[i].length; j++) {
        expected += tokenImage[expectedTokenSequences[i][j]] + " ";
      }
      // A row whose last kind is not 0 gets "..." appended.
      if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
        expected += "...";
      }
      expected += eol + "    ";
    }
    String retval = "Encountered \"";
    // The echoed tokens start at the one following currentToken.
    Token tok = currentToken.next;
    for (int i = 0; i < maxSize; i++) {
      if (i != 0) retval += " ";
      // Kind 0 ends the echo early and prints tokenImage[0] instead of a token image.
      if (tok.kind == 0) {
        retval += tokenImage[0];
        break;
      }
      retval += add_escapes(tok.image);
      tok = tok.next;
    }
    // The position reported is that of the first token after currentToken.
    retval += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn;
    retval += "." + eol;
    // The singular or plural wording depends only on the number of expected rows.
    if (expectedTokenSequences.length == 1) {
      retval += "Was expecting:" + eol + "    ";
    } else {
      retval += "Was expecting one of:" + eol + "    ";
    }
    retval += expected;
    return retval;
  }

  /**
   * The end of line string for this machine.
   */
  protected String eol = System.getProperty("line.separator", "\n");

  /**
   * Used to convert raw characters to their escaped version
   * when these raw version cannot be used as part of an ASCII
   * string literal.
   */
  protected String add_escapes(String str) {
      StringBuffer retval = new StringBuffer();
      char ch;
      for (int i = 0; i < str.length(); i++) {
        switch (str.charAt(i))
        {
           case 0 :
              continue;
           case '\b':
              retval.append("\\b");
              continue;
           case '\t':
              retval.append("\\t");
              continue;
           case '\n':
              retval.append("\\n");
              continue;
           case '\f':
              retval.append("\\f");
              continue;
           case '\r':
              retval.append("\\r");
              continue;
           case '\"':
              retval.append("\\\"");
              continue;
           case '\'':
              retval.append("\\\'");
              continue;
           case '\\':
              retval.append("\\\\");
              continue;
           default:
              if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
                 // Prefixing four zeros and keeping the last four digits gives a fixed width; for
                 // example char 0xe9 yields "0000e9", then "00e9".
                 String s = "0000" + Integer.toString(ch, 16);
                 retval.append("\\u" + s.substring(s.length() - 4, s.length()));
              } else {
                 retval.append(ch);
              }
              continue;
        }
      }
      return retval.toString();
   }

}
