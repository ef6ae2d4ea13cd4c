package com.mivotro.vbroker.HIOP;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * The response to one request of the built-in HTTP engine. The body is buffered by its
 * HttpOutputStream, which writes the status line and headers (toString) when it commits.
 * HTTP/1.1 connections stay open unless the client asks to close them; HTTP/1.0 ones only when it
 * asks for keep-alive.
 */
class HttpResponse implements HttpServletResponse
{
  HttpRequest        _request;
  HttpHeaders        _headers = new HttpHeaders();
  HttpOutputStream   _stream;
  PrintWriter        _writer;
  int                _status = SC_OK;
  String             _reason;
  boolean            _keepAlive;
  int                _major = 1;
  int                _minor = 0;
  String             _encoding = "ISO-8859-1";
  Locale             _locale = Locale.getDefault();

  HttpResponse(HttpRequest request, OutputStream output) {
    _request = request;
    // A request major version of 0 or less keeps the reply at HTTP/1.0.
    if (request.getMajorVersion() > 0) {
      _major = request.getMajorVersion();
      _minor = request.getMinorVersion();
    }
    String connection = request.getHeader("Connection");
    // Any Connection value other than close or keep-alive counts as neither.
    if (_major > 1 || (_major == 1 && _minor >= 1))
      _keepAlive = connection == null || !connection.equalsIgnoreCase("close");
    else
      _keepAlive = connection != null && connection.equalsIgnoreCase("keep-alive");
    // The stream is created last, as it is given this response.
    _stream = new HttpOutputStream(this, output);
  }

  boolean keepAlive() {
    return _keepAlive;
  }

  void keepAlive(boolean keepAlive) {
    _keepAlive = keepAlive;
  }

  static String reason(int sc) {
    switch (sc) {
    case SC_OK: return "OK";
    case SC_NO_CONTENT: return "No Content";
    case SC_MOVED_PERMANENTLY: return "Moved Permanently";
    case SC_FOUND: return "Found";
    case SC_NOT_MODIFIED: return "Not Modified";
    case SC_BAD_REQUEST: return "Bad Request";
    case SC_UNAUTHORIZED: return "Unauthorized";
    case SC_FORBIDDEN: return "Forbidden";
    case SC_NOT_FOUND: return "Not Found";
    case SC_METHOD_NOT_ALLOWED: return "Method Not Allowed";
    case SC_LENGTH_REQUIRED: return "Length Required";
    case SC_REQUEST_ENTITY_TOO_LARGE: return "Request Entity Too Large";
    case SC_INTERNAL_SERVER_ERROR: return "Internal Server Error";
    case SC_NOT_IMPLEMENTED: return "Not Implemented";
    case SC_SERVICE_UNAVAILABLE: return "Service Unavailable";
    // Unlisted codes get an empty reason unless one is set, leaving "NNN " before the line break.
    default: return "";
    }
  }

  // implements ServletResponse ------------------------------------------------
  public String getCharacterEncoding() {
    return _encoding;
  }

  public void setCharacterEncoding(String encoding) {
    // A null encoding is ignored and the previous one kept.
    if (encoding != null)
      _encoding = encoding;
  }

  public String getContentType() {
    return getHeader("Content-Type");
  }

  public void setContentType(String type) {
    setHeader("Content-Type", type);
  }

  public ServletOutputStream getOutputStream() {
    return _stream;
  }

  public PrintWriter getWriter() throws IOException {
    // The writer is created once with the encoding current at that moment; later
    // setCharacterEncoding calls do not change it.
    if (_writer == null)
      _writer = new PrintWriter(new OutputStreamWriter(_stream, _encoding));
    return _writer;
  }

  public void setContentLength(int len) {
    setHeader("Content-Length", String.valueOf(len));
    // Both the header and the stream are told the length.
    _stream.setContentLength(len);
  }

  public void setContentLengthLong(long len) {
    setContentLength((int)len);
  }

  /**
   * The whole body is buffered until the stream commits, so there is no fixed buffer size.
   */
  public void setBufferSize(int size) {
  }

  public int getBufferSize() {
    return 0;
  }

  public void flushBuffer() throws IOException {
    // The writer is flushed first so characters it still holds reach the stream before the stream
    // flushes.
    if (_writer != null)
      _writer.flush();
    _stream.flush();
  }

  public void resetBuffer() {
    // After commit the status line and headers are already written, so the body can no longer be
    // discarded.
    if (isCommitted())
      throw new IllegalStateException("Response already committed");
    _stream.reset();
  }

  public boolean isCommitted() {
    return _stream.isCommitted();
  }

  /**
   * Headers, status and reason are cleared; keep-alive and encoding are kept.
   */
  public void reset() {
    resetBuffer();
    _headers.clear();
    _status = SC_OK;
    _reason = null;
  }

  public void setLocale(Locale locale) {
    _locale = locale;
  }

  public Locale getLocale() {
    return _locale;
  }

  // implements HttpServletResponse --------------------------------------------
  public void addCookie(Cookie cookie) {
    StringBuffer sb = new StringBuffer(cookie.getName()).append('=').append(cookie.getValue());
    // Max-Age is written only when it is zero or more.
    if (cookie.getMaxAge() >= 0)
      sb.append("; Max-Age=").append(cookie.getMaxAge());
    if (cookie.getPath() != null)
      sb.append("; Path=").append(cookie.getPath());
    if (cookie.getDomain() != null)
      sb.append("; Domain=").append(cookie.getDomain());
    if (cookie.getSecure())
      sb.append("; Secure");
    // A second cookie is joined to the first in one Set-Cookie value, separated by a comma.
    addHeader("Set-Cookie", sb.toString());
  }

  public boolean containsHeader(String name) {
    return _headers.containsKey(name);
  }

  /**
   * There are no sessions, so URLs are never rewritten.
   */
  public String encodeURL(String url) {
    return url;
  }

  public String encodeRedirectURL(String url) {
    return url;
  }

  public String encodeUrl(String url) {
    return url;
  }

  public String encodeRedirectUrl(String url) {
    return url;
  }

  /**
   * Replaces the buffered body with a short HTML page naming the error.
   */
  public void sendError(int sc, String msg) throws IOException {
    resetBuffer();
    _status = sc;
    _reason = msg;
    // The body is encoded with the response encoding, and its length counts bytes, not characters.
    byte[] body = ("<html><head><title>" + sc + " " + msg + "</title></head><body><h1>"
                   + sc + " " + msg + "</h1></body></html>").getBytes(_encoding);
    setContentType("text/html");
    setContentLength(body.length);
    _stream.write(body, 0, body.length);
  }

  public void sendError(int sc) throws IOException {
    sendError(sc, reason(sc));
  }

  public void sendRedirect(String location) throws IOException {
    resetBuffer();
    _status = SC_FOUND;
    _reason = null;
    setHeader("Location", location);
    // The redirect has an empty body with an explicit Content-Length of 0.
    setContentLength(0);
  }

  public void setDateHeader(String name, long date) {
    // The HttpDate object is stored; getHeader returns its RFC 1123 GMT text.
    _headers.put(name, new HttpDate(date));
  }

  public void addDateHeader(String name, long date) {
    addHeader(name, new HttpDate(date).toString());
  }

  public void setHeader(String name, String value) {
    // A null value removes the header; other values are trimmed.
    if (value == null)
      _headers.remove(name);
    else
      _headers.put(name, value.trim());
  }

  /**
   * A header set twice gets both values, separated by a comma.
   */
  public void addHeader(String name, String value) {
    // Adding "a" then "b" to the same header gives "a, b".
    String old = getHeader(name);
    setHeader(name, old == null ? value : old + ", " + value);
  }

  public void setIntHeader(String name, int value) {
    setHeader(name, String.valueOf(value));
  }

  public void addIntHeader(String name, int value) {
    addHeader(name, String.valueOf(value));
  }

  public void setStatus(int sc) {
    _status = sc;
    _reason = null;
  }

  public void setStatus(int sc, String msg) {
    _status = sc;
    _reason = msg;
  }

  public int getStatus() {
    return _status;
  }

  public String getHeader(String name) {
    Object value = _headers.get(name);
    return value == null ? null : value.toString();
  }

  public Collection getHeaders(String name) {
    // Holds at most one element, the joined value.
    Collection values = new ArrayList();
    String value = getHeader(name);
    if (value != null)
      values.add(value);
    return values;
  }

  public Collection getHeaderNames() {
    // Names come back in lower case.
    return new ArrayList(_headers.keySet());
  }

  /**
   * The status line and the header lines, ending with the empty line that precedes the body.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer("HTTP/");
    sb.append(_major).append('.').append(_minor).append(' ')
      .append(_status).append(' ')
      .append(_reason != null ? _reason : reason(_status)).append("\r\n");
    for (Enumeration e = _headers.keys(); e.hasMoreElements(); ) {
      String name = (String)e.nextElement();
      // A stored Connection header is skipped. The line comes from _keepAlive instead: close,
      // keep-alive only for HTTP/1.0, and none for a persistent 1.1 connection.
      if (!name.equals("connection"))
        sb.append(name).append(": ").append(getHeader(name)).append("\r\n");
    }
    if (!_keepAlive)
      sb.append("connection: close\r\n");
    else if (_major == 1 && _minor == 0)
      sb.append("connection: keep-alive\r\n");
    sb.append("\r\n");
    return sb.toString();
  }
}
