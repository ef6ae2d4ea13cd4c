package com.mivotro.vbroker.gatekeeper.security;

/**
 * A token read by the access rule parser; ParseException reports from where the input went wrong.
 */
public class Token {

  /**
   * The kind of the token; 0 is the end of the input.
   */
  public int kind;

  /**
   * Line and column where the token starts.
   */
  public int beginLine, beginColumn;

  /**
   * The text of the token.
   */
  public String image;

  /**
   * The token that follows.
   */
  public Token next;
}
