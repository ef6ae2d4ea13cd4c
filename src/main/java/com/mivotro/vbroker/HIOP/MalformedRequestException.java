package com.mivotro.vbroker.HIOP;

/**
 * An HTTP request whose request line, version, headers or target cannot be parsed.
 */
class MalformedRequestException extends Exception
{
  MalformedRequestException() {
    super();
  }

  /**
   * The reason becomes the detail message that getMessage returns.
   */
  MalformedRequestException(String reason) {
    super(reason);
  }
}
