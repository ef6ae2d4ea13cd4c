/*
 * Resolves and publishes CORBA object references through URLs. locate downloads the resource at a
 * URL and turns its text into an object reference through the ORB. force_register_url sends a
 * reference's stringified form to an HTTP URL with a PUT. register_url calls locate first and
 * publishes only when that lookup fails with CommFailure or ReqFailure. Both network paths copy
 * every property under "vbroker.URLNaming.property." onto the connection as a request header, and
 * Java I/O errors are mapped to InvalidURL, ReqFailure or CommFailure.
 */
package com.mivotro.vbroker.URLNaming;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.omg.CORBA.INV_OBJREF;

public class ResolverImpl
	extends	com.mivotro.vbroker.orb.PseudoObject
	implements Resolver
{
  /**
   * Supplies the property manager, converts between references and strings, and prints debug
   * output.
   */
  ORB _orb;
  PropertyManager _pm;
  boolean _debug;
  boolean _allowUserInteraction;
  static final String prefix = "vbroker.URLNaming.";
  /**
   * The prefix is stripped from each matching property to form a header name, e.g.
   * "vbroker.URLNaming.property.User-Agent" becomes the header "User-Agent".
   */
  static final String property_prefix = prefix + "property.";
  static final int property_prefix_length = property_prefix.length();

  ResolverImpl (ORB orb)
  {
    _orb = orb;
    _pm = _orb.getPropertyManager();
    // Both flags are registered under the shared "vbroker.URLNaming." prefix and are read on every
    // request rather than cached per connection.
    _pm.registerObserver (this,prefix+"debug");
    _pm.registerObserver (this,prefix+"allowUserInteraction");
  }

  public boolean getAllowUserInteraction() {return _allowUserInteraction;}
  public void setAllowUserInteraction(boolean b) {_allowUserInteraction = b;}

  public void setDebug(boolean b) {_debug = b;}
  public boolean getDebug() {return _debug;}

  public org.omg.CORBA.Object locate (String url)
    throws InvalidURL, CommFailure, ReqFailure
  {
    try {
      URL u = new URL (url);
      URLConnection c = u.openConnection();
      c.setAllowUserInteraction(_allowUserInteraction);
      // set configured request properties if any
      java.util.Enumeration e = _pm.propertyNames(property_prefix);
      while (e.hasMoreElements()) {
        String name = (String) e.nextElement();
        String value = _pm.getString(name);
        c.setRequestProperty 
          (name.substring(property_prefix_length),value);
      }	      
      InputStream is = c.getInputStream();
      // getContentLength reports -1 when the response declares no length, which sends control into
      // the buffering branch below.
      int length = c.getContentLength();
      // With no declared length, the stream is read to its end and its full size is used as the
      // length.
      if (length < 0) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] tmp = new byte[8192];
        for (int r; (r = is.read(tmp)) != -1; )
          all.write(tmp, 0, r);
        is.close();
        is = new ByteArrayInputStream(all.toByteArray());
        length = all.size();
      }
      if (length < 0)
        throw new IOException ("Unknown content length");
      else if (length == 0)
        throw new ReqFailure(url + " is empty");
      else {
        // The buffer is capped at 8192 bytes; for length 20000 the reads ask for 8192, 8192, then
        // min(8192, 20000-16384) = 3616 bytes.
        int chunk = Math.min(length, 8192);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(chunk);
        byte[] buf = new byte[chunk];
        int i,n;
        for (i=0;i<length;i+=n) {
          // A read may return fewer bytes than requested, so i advances by n until exactly length
          // bytes are copied; a -1 before that ends the lookup with an IOException.
          n = is.read(buf,0,Math.min(buf.length,length-i));
          if (n == -1)
            throw new IOException ("Peer disconnected URLConnection");
          bytes.write(buf,0,n);
        }
        is.close();
        // Bytes are decoded with the platform default charset before being parsed as a stringified
        // reference.
        String ior = new String(bytes.toByteArray(),0,length);
        if (_debug)
          _orb.println("URLNaming located IOR: "+ior);
        return _orb.string_to_object(ior);
      }
    }
    catch (java.net.MalformedURLException neq) 
    {
      // MalformedURLException, UnknownServiceException and FileNotFoundException are all
      // IOException subclasses, so their handlers must come before the final one, which maps any
      // other I/O error to CommFailure.
      throw new InvalidURL(url);
    } 
    catch (java.net.UnknownServiceException use) 
    {
      throw new InvalidURL(use.toString());
    } 
    catch (java.io.FileNotFoundException fnf)
    {
      throw new ReqFailure(fnf.toString());
    }
    catch (INV_OBJREF obj)
    {
        throw new ReqFailure(obj.toString());
    }
    catch (java.io.IOException io)
    {
      throw new CommFailure(io.toString());
    }
  }

  public void force_register_url(String url, org.omg.CORBA.Object benchmark)
    throws InvalidURL, CommFailure, ReqFailure
  {
    // register benchmark with url
    String ior = _orb.object_to_string(benchmark);
    try {
      URL u = new URL (url);
      // A non-HTTP URL such as file: makes this cast throw ClassCastException, which is reported
      // as InvalidURL.
      HttpURLConnection c = (HttpURLConnection) u.openConnection();
      c.setAllowUserInteraction(_allowUserInteraction);
      // set configured request properties if any
      java.util.Enumeration e = _pm.propertyNames(property_prefix);
      while (e.hasMoreElements()) {
        String name = (String) e.nextElement();
        String value = _pm.getString(name);
        c.setRequestProperty 
          (name.substring(property_prefix_length),value);
      }	      
      // Output must be enabled before getOutputStream is called; a rejected method name raises
      // ProtocolException, mapped to InvalidURL.
      c.setDoOutput(true);
      c.setRequestMethod("PUT");
      c.setRequestProperty("content-type","text/plain");
      //register this as a registration
      c.setRequestProperty("VSGN","URLNaming/register/1.0");
      // The declared length counts String characters, while the body is written as default-charset
      // bytes from getBytes.
      c.setRequestProperty("content-length",String.valueOf(ior.length()));
      c.getOutputStream().write(ior.getBytes());
      // Reading the response code completes the exchange; any status other than 200 is a
      // ReqFailure.
      if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
        throw new ReqFailure
          ("Unable to register: "+c.getResponseMessage());
      if (_debug)
        _orb.println("URLNaming registered "+benchmark+" at "+url);
    }
    catch (java.net.MalformedURLException neq) 
    {
      throw new InvalidURL(url);
    } 
    catch (java.net.UnknownServiceException use) 
    {
      throw new InvalidURL(use.toString());
    } 
    catch (ClassCastException cce) 
    {
      throw new InvalidURL("Only HTTP URL is allowed: "+cce.toString());
    }
    catch (java.net.ProtocolException pe)
    {
      throw new InvalidURL(pe.toString());
    }
    catch (java.io.FileNotFoundException fnf)
    {
      throw new ReqFailure
        ("Registration is rejected: "+fnf.toString());
    }
    catch (java.io.IOException io)
    {
      throw new CommFailure(io.toString());
    }
  }

  // Register only if not already registered i.e. if there is no server behind this url.
  public void register_url(String url, org.omg.CORBA.Object benchmark)
    throws InvalidURL, CommFailure, ReqFailure, AlreadyExists
  {
    // check if this url is already registered
    org.omg.CORBA.Object obj = null;
    // A successful lookup means something is already published, so AlreadyExists is thrown;
    // InvalidURL from locate is not caught and propagates to the caller.
    try	{obj = locate(url);}
    catch (CommFailure cf) {}// nothing registered yet
    catch (ReqFailure rf) {}// nothing registered yet
    if (obj != null)
      throw new AlreadyExists(obj.toString());

    force_register_url(url, benchmark);
  }
  
}
