/*
 * Holds the header fields and protocol version of one HTTP message together with its connection
 * context. setHeaderLine parses header lines into a dictionary. The typed getters convert stored
 * text into dates or integers on first use and write the converted object back, so later calls
 * skip the parsing. It implements Message without providing a reader or writer, and both return
 * null.
 */
package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.ProtocolEngine.Message;

import java.util.Dictionary;
import java.util.Enumeration;

public class HttpMessage implements Message
{
  Dictionary         _headers;
  int                _major_version;
  int                _minor_version;
  HttpMessageContext _context;

  HttpMessage(HttpMessageContext context) {
    _context = context;
    _headers = new HttpHeaders();
  }

  /**
   * Copies only the context; the new message starts with empty headers and version 0.0.
   */
  HttpMessage(HttpMessage m) {
    this(m._context);
  }

  HttpMessageContext getMessageContext() {
    return _context;
  }

  //as Message interface
  public OutputStream messageWriter()
  {
    return null; //no supports
  }

  public InputStream messageReader()
  {
    return null; //no supports
  }

  //methods for headers
  Object getField(String headerName) {
    // Lookups trim and lowercase the name, whereas setField and removeField only trim it.
    headerName = headerName.trim().toLowerCase();
    return _headers.get(headerName);
  }

  public String getHeader(String headerName) {
    Object value = getField(headerName);
    if (value != null) return value.toString();
    else               return null;
  }

  void setField(String headerName, Object headerValue) {
    headerName = headerName.trim();
    if (headerValue instanceof String)
      headerValue = ((String)headerValue).trim();
    _headers.put(headerName, headerValue);
  }

  void removeField(String headerName) {
    headerName = headerName.trim();
    _headers.remove(headerName);
  }

  public long getDateHeader(String headerName) {
    Object value = getField(headerName);
    if (value != null) {
      try {
        if (value instanceof HttpDate)
          return ((HttpDate)value).getTime();
        else {
          // A text value is parsed once and cached as an HttpDate; a missing or unparseable value
          // gives -1.
          value = new HttpDate(value.toString());
          setField(headerName, value);
          return ((HttpDate)value).getTime();
        }
      }
      catch(Exception ex) {
        return -1;
      }
    }
    else {
      return -1;
    }
  }

  public Enumeration getHeaderNames() {
    return _headers.keys();
  }

  public int getIntHeader(String headerName) {
    Object value = getField(headerName);
    if (value != null) {
      if (value instanceof Integer)
        return ((Integer)value).intValue();
      else {
        try {
          // Uses the same caching as dates: "42" is stored back as Integer 42, while non-numeric
          // text gives -1 and is left as text.
          value = new Integer(value.toString());
          setField(headerName, value);
          return ((Integer)value).intValue();
        }
        catch(Exception ex) {
          return -1;
        }
      }
    }
    else {
      return -1;
    }
  }

  //other methods
  int getMajorVersion() {
    return _major_version;
  }

  int getMinorVersion() {
    return _minor_version;
  }

  void setMajorVersion(int major_version) {
    _major_version = major_version;
  }

  void setMinorVersion(int minor_version) {
    _minor_version = minor_version;
  }

  void setHeaderLine(String headerLine)
    throws MalformedValueException
  {
    int len = headerLine.length();
    // Splits at the first colon, so "Host: a:80" yields the name "Host" and the value "a:80" once
    // setField trims it. A line that starts with a colon or has none is rejected.
    int sep = headerLine.indexOf(':');
    if (sep < 1 || sep >= len) {
      throw new MalformedValueException(headerLine);
    }

    String header = headerLine.substring(0, sep);
    String value = headerLine.substring(sep + 1);
    setField(header, value);
  }

  void setVersion(String aVersion)
    throws MalformedRequestException
  {
    aVersion = aVersion.trim();
    try {
      // "HTTP/1.1" gives major 1 and minor 1. Text without the HTTP/ prefix leaves the version
      // unchanged, while a prefixed version that has no dot or is non-numeric throws.
      if (aVersion.startsWith("HTTP/")) {
        int major_separator = aVersion.indexOf('.');
        String major = aVersion.substring("HTTP/".length(), major_separator);
        String minor = aVersion.substring(major_separator+1);
        _major_version = Integer.parseInt(major);
        _minor_version = Integer.parseInt(minor);
      }
    }
    catch(Exception ex) {
      throw new MalformedRequestException("invalid version");
    }
  }

  String getVersion() {
    StringBuffer version = new StringBuffer("HTTP/");
    version.append(getMajorVersion())
           .append('.')
           .append(getMinorVersion());
    return version.toString();
  }

  /**
   * Renders each header as a name, colon and value line ended by CRLF, in the dictionary's
   * enumeration order.
   */
  public String toString() {
    StringBuffer allheadlines = new StringBuffer();
    Enumeration honames = getHeaderNames();
    while (honames.hasMoreElements()) {
      String name = (String)honames.nextElement();
      allheadlines.append(name).append(": ")
                  .append(getHeader(name)).append("\r\n");
    }
    return allheadlines.toString();
  }
}
