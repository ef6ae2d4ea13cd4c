package com.mivotro.vbroker.HIOP;

/**
 * A header line or header value that cannot be parsed.
 */
class MalformedValueException extends Exception
{
  MalformedValueException() {
    super();
  }

  /**
   * The value that failed to parse becomes the detail message.
   */
  MalformedValueException(String value) {
    super(value);
  }
}
