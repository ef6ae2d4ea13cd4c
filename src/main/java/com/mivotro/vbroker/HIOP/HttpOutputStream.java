/*
 * Buffers a response body in memory until it is committed; at that point the response's header
 * text is written to the underlying stream ahead of the buffered bytes. flush commits if needed
 * and then drains the buffer. close also sets the content length from the byte count when none was
 * set and nothing is committed, and closes the underlying stream unless keep-alive is still on.
 */
package com.mivotro.vbroker.HIOP;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletOutputStream;

class HttpOutputStream extends ServletOutputStream
{
  HttpResponse _response;
  OutputStream        _output;
  ByteArrayOutputStream _buffer;
  int                 _count;
  boolean             _committed;
  boolean             _closed;

  int                 _length = -1;

  HttpOutputStream(HttpResponse response, OutputStream output) {
    this._response = response;
    this._buffer = new ByteArrayOutputStream();
    this._output = output;
  }

  public void write(byte b[], int offset, int len)
    throws IOException
  {
    assert_this(len);

    try {
    	//buffer before committed by default
      _buffer.write(b, offset, len);
      _count += len;
    }
    catch (OutOfMemoryError ex) {
      //commit and then send directly
      _buffer.reset();
      // If the buffer cannot grow, the response is committed and the data is sent in pieces of at
      // most 1024 bytes through the emptied buffer. For 2500 bytes that is 1024, 1024 and 452.
      if (!isCommitted()) {
        this.commite();
      }

      int count = 0;
      int off = offset;
      int MAXSENDSIZE = 1024;
      while (count < len) {
        int last = len - count;
        if (last < MAXSENDSIZE) {
          MAXSENDSIZE = last;
        }

        _buffer.write(b, off, MAXSENDSIZE);
        _buffer.writeTo(_output);
        _buffer.reset();

        _output.flush();

        _count += MAXSENDSIZE;
        count  += MAXSENDSIZE;
        off    += MAXSENDSIZE;
      }
    }
  }

  public void write(int byt)
    throws IOException
  {
    assert_this(1);

    try {
    	//buffer before committed by default
      _buffer.write(byt);
      _count++;
    }
    catch (OutOfMemoryError ex) {
      //commit and then send directly
      this.flush();
      _buffer.write(byt);
      _count++;
    }
  }

  public void print(String s) throws IOException {
    byte arr[] = s.getBytes();
    write(arr, 0, arr.length);
  }

  public void flush()
    throws IOException
  {
    if (!isCommitted()) {
      this.commite();
    }

    _buffer.writeTo(_output);
    _buffer.reset();
  }

  public void close() throws IOException {
    // With no explicit length and nothing committed yet, the whole body is still in the buffer, so
    // its count is the exact content length; keep-alive is turned off in this case.
    if (!isCommitted() && this._length < 0) { //if content-length unset before even not committed
      _response.keepAlive(false);
      _response.setContentLength(_count);
    }
    this.flush();
    _output.flush();
    if (!_response.keepAlive()) {
      _output.close();
    }
  }

  void commite() throws IOException {
    if (_response.getHeader("Content-Type") == null) { //commite the Content-Type if needed
      // The content type is guessed from the bytes buffered so far and defaults to text/html.
      String content_type = java.net.URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(_buffer.toByteArray()));
      if (content_type == null) {
        content_type = "text/html";
      }
      _response.setHeader("Content-Type", content_type);
    }

    _output.write(_response.toString().getBytes());

    _committed = true;
  }

  public boolean isReady() {
    return true;
  }

  public void setWriteListener(javax.servlet.WriteListener listener) {
    throw new IllegalStateException("async not supported");
  }

  boolean isCommitted() {
    return _committed;
  }

  void setContentLength(int i) {
    _length = i;
  }

  /**
   * Discards the buffered body only before commit; once the headers are sent it does nothing.
   */
  void reset() {
    if (!this._committed) {
      _buffer.reset();
      this._count = 0;
    }
  }

  /** assert this is open and it's bytes to write !> _length!*/
  void assert_this(int len) throws IOException {
    if (_closed) {
      throw new IOException("ServletOutputStream is closed");
    }
    // A limit applies only when the length is positive. With a length of 10 and 8 bytes counted,
    // writing 3 more throws.
    if (_length > 0 && _count + len > _length) {
      throw new IOException("Can't write more than the content length");
    }
  }
}
