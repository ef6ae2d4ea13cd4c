package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.orb.ORB;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Properties;

public class HiopOutputStream extends ByteArrayOutputStream
{
  boolean    _allowUserInteraction;
  ORB        _orb;
  URL        _url;
  OutputStream _pipe;

  Properties _properties;

  URL getURL() {
    return _url;
  }

  HiopOutputStream(ORB orb,
                   URL url,
                   OutputStream pipe,
                   boolean allowUserInteraction,
                   Properties properties)
  {
    _orb = orb;
    _url = url;
    _pipe = pipe;
    _allowUserInteraction = allowUserInteraction;
    _properties = properties;
  }

  /**
   * Each flush is one HTTP request: the buffered bytes are posted to _url and the whole reply is
   * copied into _pipe.
   */
  public void flush()
    throws IOException
  {
    try {
      URLConnection urlcon = _url.openConnection();
      urlcon.setAllowUserInteraction(_allowUserInteraction);
      urlcon.setUseCaches(false);

      // Caller properties are applied first, so the fixed HIOP headers below overwrite any with
      // the same name.
      if (_properties != null) {
        Enumeration enumr = _properties.keys();
        while (enumr.hasMoreElements()) {
          String key = (String)enumr.nextElement();
          urlcon.setRequestProperty(key, _properties.getProperty(key));
        }
      }


      urlcon.setRequestProperty("Content-Type", "application/x-hiop");
      urlcon.setRequestProperty("VisiBroker", "HIOP/1.0");
      urlcon.setRequestProperty("Content-Length", String.valueOf(count));

      urlcon.setDoOutput(true);
      OutputStream out = urlcon.getOutputStream();
      out.write(buf, 0, count);
      out.flush();
      out.close();

      InputStream in = urlcon.getInputStream();
      byte b[] = null;
      int len = urlcon.getContentLength();
      String encode = urlcon.getHeaderField("Transfer-Encoding");
      // A chunked reply has no usable Content-Length (-1), so it is copied in 4096-byte reads
      // until end of stream.
      if (encode != null && len <= -1) {
        if (encode.equalsIgnoreCase("chunked")) { //only support chunked transfer-encoding type at present
          final int MAXSIZE = 4096;
          b = new byte[MAXSIZE];
          int readlen = 0;
          do {
            readlen = in.read(b, 0, MAXSIZE);
            if (readlen>0) {
              byte bb[] = new byte[readlen];
              System.arraycopy(b, 0, bb, 0, readlen);
              _pipe.write(bb);
            }

          } while (readlen !=-1) ;

        } else {
          throw new IOException("Unknown Transfer-Encoding :"+ encode);
        }

      } else {
        // Without a length header, only the bytes available right now are read.
        if (len < 0)
          len = in.available();
        if (len < 0) {
          throw new IOException("Unknown content length");
        }
        if (len > 0) {
          b = new byte[len];
          int c = 0; int offset = 0;
          // Loops because one read may return fewer bytes than asked. End of stream before len
          // bytes is an error.
          while (offset < len && c != -1) {
            c = in.read(b, offset, len-offset);
            offset += c;
            if (c == -1 && offset < len) {
              throw new IOException("Peer disconnected HttpURLConnection");
            }
          }
          _pipe.write(b);
        }
      }
      in.close();


    }
    catch(Exception ex) {
      if (_orb.debug)
        ex.printStackTrace();
      // Every failure, including runtime ones, reaches the caller as an IOException carrying the
      // URL.
      throw new IOException(ex.toString() + ": " + _url);
    }
    finally { //each HiopOutputStream is sent only once
      // The buffer is cleared even on failure, so a later flush never resends this request.
      reset();
    }
  }

  public String toString()
  {
    return "HiopOutputStream["+ _url +"]";
  }
}
