/*
 * Presents either a byte array or an existing input stream as a servlet input stream, forwarding
 * every read, skip, mark and close call to the wrapped stream.
 */
package com.mivotro.vbroker.HIOP;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletInputStream;

class HttpInputStream extends ServletInputStream
{
  InputStream _input;
  
  HttpInputStream(byte buf[]) {
    _input = new ByteArrayInputStream(buf);
  }

  HttpInputStream(InputStream input) {
    _input = input;
  }
  
  //methods for delegation
  public int available() throws IOException        {return _input.available();}
  public void close()    throws IOException        {_input.close();}
  public void mark(int readlimit)                  {_input.mark(readlimit);}
  public void reset()    throws IOException        {_input.reset();}
  public boolean markSupported()                   {return _input.markSupported();}
  public int read()      throws IOException        {return _input.read();}
  public int read(byte[] b, int off, int len)
    throws IOException                             {return _input.read(b,off,len);}
  public long skip(long n)
    throws IOException                             {return _input.skip(n);}
  /**
   * Finished means no bytes are available without blocking; an IOException from available() is
   * also treated as finished.
   */
  public boolean isFinished() {try {return _input.available() == 0;} catch (IOException e) {return true;}}
  /**
   * Only blocking reads are supported: the stream always reports ready and refuses a read
   * listener.
   */
  public boolean isReady()                         {return true;}
  public void setReadListener(javax.servlet.ReadListener l) {throw new IllegalStateException("async not supported");}
}
