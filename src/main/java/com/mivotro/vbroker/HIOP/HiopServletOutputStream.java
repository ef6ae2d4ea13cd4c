/*
 * Wraps a servlet response's output stream and counts the bytes written. On each flush it declares
 * that count as the response content length before passing the flush on, and close flushes first.
 */
package com.mivotro.vbroker.HIOP;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

class HiopServletOutputStream extends OutputStream
{
  HttpServletResponse _response;
  OutputStream        _output;
  int                 _count;

  HiopServletOutputStream(HttpServletResponse response) throws IOException {
    _response = response;
    _output = _response.getOutputStream();
  }

  public void write(byte b[], int offset, int len)
    throws IOException
  {
    _output.write(b, offset, len);
    _count += len;
  }

  public void write(int byt)
    throws IOException
  {
    _output.write(byt);
    _count++;
  }

  public void flush()
    throws IOException
  {
    // The count resets after each flush, so a later flush reports only the bytes written since the
    // previous one.
    _response.setContentLength(_count);
    _output.flush();
    _count = 0;
  }

  public void close() throws IOException {
    flush();
    _output.close();
  }
}
