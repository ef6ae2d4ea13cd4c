package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.orb.ORB;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public class HiopInputStream extends PipedInputStream
{
  ORB _orb;

  HiopInputStream(ORB orb, PipedOutputStream aPipedOutputStream)
    throws IOException
  {
    super(aPipedOutputStream);
    _orb = orb;
  }

  /**
   * Overrides the piped receive so a full buffer grows instead of blocking the writer until a
   * reader drains it.
   */
  protected synchronized void receive(int b) throws IOException {
    // in == out with in >= 0 means the ring buffer is full. Readers are woken before it is
    // doubled.
    if (in == out) {
      notifyAll();
      expand();
    }
    if (in < 0) {
      in = 0;
      out = 0; 
    }
    buffer[in++] = (byte)(b & 0xFF);
    if (in >= buffer.length) {
      in = 0;
    }
  }

  /**
   * Unrolls the ring so unread bytes start at index 0. Example: 1024 bytes become 2048, in = 1024,
   * out = 0.
   */
  private void expand() {
    if (in != out)
      return; 
    int len1 = buffer.length;
    byte abyte0[] = new byte[len1 + len1];
    System.arraycopy(buffer, out, abyte0, 0, len1 - out);
    System.arraycopy(buffer, 0, abyte0, len1 - out, in);
    buffer = abyte0;
    in = len1;
    out = 0;
  }

  public String toString()                                                                
  {                                                                                       
    return "HiopInputStream["+ super.toString() +"]";                  
  }                                                                                       
}
