/*
 * Splits an HTTP authorization value at its first space into a scheme and the remaining
 * credentials text. It rejects a value with no space or with a leading space, and toString joins
 * the two parts back together.
 */
package com.mivotro.vbroker.HIOP;

class HttpAuthorization extends HttpValue
{
  String _scheme;
  String _encrypted;
  String _user;
  String _password;

  HttpAuthorization(String auth)
    throws MalformedValueException
  {
    int len = auth.length();
    int sep = auth.indexOf(" ");
    if (sep < 1 || sep >= len) {
      throw new MalformedValueException();
    }

    _scheme = auth.substring(0, sep).trim();
    _encrypted = auth.substring(sep + 1);
  }

  String getScheme() {
    return _scheme;
  }

  String getUser() {
    return _user;
  }

  public String toString() {
    return _scheme +" "+ _encrypted;
  }
}
