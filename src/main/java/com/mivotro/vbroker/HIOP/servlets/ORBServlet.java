package com.mivotro.vbroker.HIOP.servlets;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ORBServlet extends HttpServlet 
{
    /**
     * Keys are absolute paths, or "." and "..", so the same location is added only once.
     */
    Hashtable _loaders;
    ServletConfig _config;
    boolean _GET, _PUT, _POST;
    Properties _mimes;
    static final boolean _debug = false;

    /**
    * Servlet initialization
    * Loaders are initialized in the following order:
    * Java Class path directories/jar files,
    * root directory identified with "root" parameter 
    * class root directory identified with "class_root" parameter
    * document root directory identified with "doc_root" parameter
    */
    public void init(ServletConfig conf) 
    {
        _loaders = new Hashtable();
    
        _config = conf;

        // GET and PUT default to on, POST to off. An absent or empty value keeps the default; any
        // value other than "true" (any case) turns the method off.
        _GET = getBoolean("GET", true);
        _PUT = getBoolean("PUT", true);
        _POST = getBoolean("POST", false);

        StringTokenizer st = new StringTokenizer
            (System.getProperty("java.class.path"), File.pathSeparator);

        while( st.hasMoreTokens() )
            addLoader(st.nextToken());

        String root = getInitParameter("root");
        addLoader( root );

        root = getInitParameter("class_root");
        addLoader( root );

        root = getInitParameter("doc_root");
        addLoader( root );

        _mimes = new Properties();
        String val;
        for( Enumeration e=getInitParameterNames(); e.hasMoreElements(); )
        {
            // substring(4) keeps the dot, so "mime.html" becomes ".html", which matches what
            // getContentType cuts from the path. "mime.*" becomes the ".*" fallback.
            if (( val = 
                (String)e.nextElement()).startsWith("mime.") )
                    _mimes.put(val.substring(4), getInitParameter(val));
        }
    }

    private boolean getBoolean(String prop, boolean def)
    {
        String val = getInitParameter(prop);

        if( val != null && !val.equals("") )
            return (new Boolean(val)).booleanValue();

        return def;
    }

    public ServletConfig getServletConfig()
    { return _config; }

    /**
    * Adds a file loader for the given path.
    * Passed path should represent:
    * - a directory
    * - a Jar file   
    * Paths that do not exist are ignored.
    */
    public void addLoader(String path) 
    {
        if( path == null || path.equals("") )
            return;

        File file = new File(path);

        if( !file.exists() )
            return;

        String key;

        // "." and ".." are kept as given. Every other path is keyed by its absolute form.
        if(path.equals(".") || path.equals("..") )
            key = path;
        else
            key = file.getAbsolutePath();

        if( _loaders.get(key) == null )
        {
            try
            {
               // A directory gets a PathFileLoader. Anything else is opened as a zip or jar; one
               // that fails to open is logged and skipped.
               if ( file.isDirectory() )
                   _loaders.put(key, new PathFileLoader(key));
               else // Assume it's file
                   _loaders.put(key, new ZipFileLoader(key));
            }
            catch( Exception e )
            { _config.getServletContext().log(e, "ORBServlet"); }
        }
    }

    /**
    * Servlet method executed for each HTTP POST request. 
    */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
                throws ServletException, IOException 
    {
        if( !_POST )
        {
            response.sendError(HttpServletResponse.SC_FORBIDDEN);
            return;
        }

        System.out.print(request);

        String val = "<html></html>";
        byte[] bytes = val.getBytes();

        response.setContentLength(bytes.length);
        response.getOutputStream().write(bytes);
        response.setContentType("text/html");

        System.out.print(response);

        System.out.println("------");
    }

    /**
    * Servlet method executed for each HTTP GET request. The servlet asks
    * the file loaders in turn to load requested file. If file
    * is not found it sends 404 (FILE_NOT_FOUND) back to the client.
    */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
                throws ServletException, IOException 
    {
        if( !_GET )
        {
            response.sendError(HttpServletResponse.SC_FORBIDDEN);
            return;
        }

        String path = request.getServletPath();

        try
        {
            securityCheck(path);

            byte[] bytes = null;

            // The first loader that returns bytes wins and the rest are not asked. The Hashtable
            // yields loaders in hash order, not in the order they were added.
            for( Enumeration e = _loaders.elements(); 
                 e.hasMoreElements() && bytes == null; )
            {
                bytes = ((FileLoader)e.nextElement()).getFileBytes(path);
            }

            if ( bytes != null )
            {
                // This can be null when the extension has no entry and no ".*" entry is defined.
                response.setContentType(getContentType(path, bytes));
                response.setContentLength(bytes.length);
                response.getOutputStream().write(bytes);
            }
            else
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
        }
        catch( SecurityException se )
        {
            response.sendError(HttpServletResponse.SC_FORBIDDEN);
        }
    }

    /**
    * Gets the mime types resolver for servlet requests
    * Servlet response is filled with the proper Content Type
    * If the mime for file cannot be found, default mime is sent.
    * To define default mime use .* extension.
    */
    String getContentType(String path, byte[] bytes) 
    {
        // The extension runs from the last dot in the whole path. For example, "/a.b/c" gives
        // ".b/c", which normally falls back to ".*".
        int index = path.lastIndexOf('.');
        String mime = null;

        if( index != -1 )
            mime = _mimes.getProperty(path.substring(index));

        if( mime == null )
            mime = _mimes.getProperty(".*");

        return mime;
    }

    /**
    * Servlet method executed for each HTTP PUT request.
    * If request is URLNaming request, it will be written in the
    * file system as specified by servlet engine mount directive
    * and CORBA object resource name
    */
    public void doPut (HttpServletRequest req, HttpServletResponse resp)
                    throws ServletException, IOException 
    {
        if( !_PUT )
        {
            resp.sendError(HttpServletResponse.SC_FORBIDDEN);
            return;
        }

        // -1 means the client sent no Content-Length. It is required because the body is read into
        // a buffer of exactly that size.
        int size = req.getContentLength();
        if( size < 0 )
        {
            resp.sendError(HttpServletResponse.SC_LENGTH_REQUIRED);
            return;
        }

        String vsgn = req.getHeader("VSGN");
        // Only URLNaming registration may write files. Any other PUT gets 403.
        if( vsgn != null && vsgn.equals("URLNaming/register/1.0") )
        {
            // Requests that carry any of these entity headers are refused with 501 rather than
            // written.
            if( req.getHeader("Content-Base")     != null ||
                req.getHeader("Content-Encoding") != null ||
                req.getHeader("Content-Language") != null ||
                req.getHeader("Content-Location") != null ||
                req.getHeader("Content-MD5")      != null ||
                req.getHeader("Content-Range")    != null ) 
            { 
                resp.sendError(HttpServletResponse.SC_NOT_IMPLEMENTED);
                return;
            }

            // The servlet path is mapped onto the container's file system to get the target file.
            String path= req.getRealPath(req.getServletPath());    
            try
            {

                 securityCheck(path);

                 InputStream is = req.getInputStream();  //Get the input stream.
                    
                 byte[] bytes = new byte[size];
                 int off = 0, n;
                 // A read may return fewer bytes than asked. The loop stops when the buffer is
                 // full or the stream ends.
                 while( off < bytes.length &&
                        (n = is.read(bytes, off, bytes.length - off)) > 0 )
                     off += n;

                 OutputStream os = new FileOutputStream(path);
                 os.write(bytes);
                 os.close();
            }
            catch( IOException ioe )
            {
                resp.sendError(HttpServletResponse.SC_FORBIDDEN);
            }
            catch( OutOfMemoryError oome )
            {
                // A Content-Length too large for the heap is reported as 413.
                resp.sendError(HttpServletResponse.SC_REQUEST_ENTITY_TOO_LARGE);
            }
            catch( SecurityException se )
            {
                resp.sendError(HttpServletResponse.SC_FORBIDDEN);
            }
        }
        else
        {
            resp.sendError(HttpServletResponse.SC_FORBIDDEN, 
                "Only URLNaming request is accepted");
        }
    }

    /**
    * Primitive security check: rejects paths containing "..".
    */
    void securityCheck(String path) throws SecurityException 
    {
        // Any "..", even inside a name such as "a..b", is rejected. Callers answer 403.
        if( path.indexOf("..") != -1 )
            throw (SecurityException)
                new SecurityException("trying to go to parent directory");
    }
}
