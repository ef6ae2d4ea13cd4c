/*
 * Buffers request bytes in memory and, on flush, posts them as one HTTP request to the URL. It
 * then reads the reply body and feeds it into the pipe read by a HiopInputStream. The reply length
 * comes from a chunked transfer, the Content-Length, or reading until the stream ends. Each flush
 * resets the buffer, whether it succeeds or fails. Any failure is rethrown as an IOException
 * naming the URL.
 */
package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.orb.ORB;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

public class HiopOutputStream extends ByteArrayOutputStream 
{
    boolean _allowUserInteraction;
    ORB _orb;
    URL _url;
    OutputStream _pipe;
    Properties _properties;
    
    URL getURL()
    {
	return _url;
    }
    
    HiopOutputStream(ORB orb, URL url, OutputStream pipe, 
		     boolean allowUserInteraction, Properties properties)
    {
	super();
	_orb = orb;
	_url = url; 
	_pipe = pipe;
	_allowUserInteraction = allowUserInteraction;
	_properties = properties;
    }
    
    public void flush() throws IOException
    {
	try {	
	    java.net.URLConnection connection = _url.openConnection();
	    connection.setAllowUserInteraction(_allowUserInteraction);
	    connection.setUseCaches(false);
      
	    // Caller properties are set first, so the fixed headers below replace any of the same
	    // name.
	    if (_properties != null) 
	    {
		for (Enumeration e=_properties.keys(); e.hasMoreElements(); ) 
		{
		    String key = (String) e.nextElement();
		    String value = _properties.getProperty(key);
		    connection.setRequestProperty(key, value);
		}
	    }
	    connection.setRequestProperty("Content-Type", "application/x-hiop");
	    connection.setRequestProperty("VisiBroker", "HIOP/1.0");
	    // count is the number of request bytes buffered since the last reset.
	    connection.setRequestProperty("Content-Length", String.valueOf(count));
	    connection.setDoOutput(true);
	    
	    java.io.OutputStream output = connection.getOutputStream();
	    output.write(buf, 0, count);
	    output.flush();
	    output.close();
	    
	    /* Read response */
	    java.io.InputStream input = connection.getInputStream();
	    
	    int len = connection.getContentLength();
	    String transferEncoding = connection.getHeaderField("Transfer-Encoding");
	    int charsRead;
	    byte[] b = new byte[0];
	    
	    // The chunked path is taken only when no content length is known.
	    if(transferEncoding != null && len <= -1) 
	    {
		if(transferEncoding.equalsIgnoreCase("chunked")) 
		{
		    byte[] temp = new byte[4096];
		    do 
		    {
			byte[] chunkBytes;
			// Reads up to 4096 bytes at a time and pipes each non-empty read until end of stream.
			charsRead = input.read(temp, 0, 4096);
			if(charsRead > 0) 
			{
			    chunkBytes = new byte[charsRead];
			    System.arraycopy(temp, 0, chunkBytes, 0, charsRead);
			    pipe(chunkBytes);
			}
		    } while(charsRead != -1);
		}
	        else
		    throw new IOException("Unknown Transfer-Encoding :"
					  + transferEncoding);
	    }
	    else 
	    {
		if (len < 0) 
		{
		    // Without a length, the reply ends when the connection closes; read to end of stream.
		    ByteArrayOutputStream all = new ByteArrayOutputStream();
		    byte[] temp = new byte[4096];
		    while ((charsRead = input.read(temp, 0, 4096)) != -1)
			all.write(temp, 0, charsRead);
		    pipe(all.toByteArray());
		    // Marks the body as fully consumed so the length checks below do nothing.
		    len = 0;
		}
		if (len < 0) 
		{
		    throw new IOException("Unknown content length");
		}
		if (len > 0) 
		{
		    b = new byte[len];
		    // Keeps reading until all len bytes arrive; end of stream before that fails the flush.
		    for(charsRead = 0; charsRead < len;) 
		    {
			int lastRead = input.read(b, charsRead, len - charsRead);
			if(lastRead == -1 && charsRead < len)
			{
			    throw new IOException("Peer disconnected " + "HttpURLConnection");
			}
			charsRead += lastRead;
		    }
		    pipe(b);
		}
	    }
	    input.close();
	}
        catch (Exception ex) 
        {
	    if (_orb.debug) 
	    {
	        ex.printStackTrace();
	    }
	    throw new IOException(ex.toString() + ": " + _url);
	} 
        finally 
        {
	    // Clears the buffered request so the next flush sends only bytes written after this one.
	    reset();
	}
    }
    
    /**
     * Pipes the reply one byte at a time: HiopInputStream grows its buffer only in receive(int),
     * and an array write would block this thread, which is also the reader, on a full pipe.
     */
    private void pipe(byte[] b) throws IOException
    {
	for (int i = 0; i < b.length; i++)
	    _pipe.write(b[i]);
    }

    public String toString()
    {
	return "HiopOutputStream[" + _url + "]";
    }
}
