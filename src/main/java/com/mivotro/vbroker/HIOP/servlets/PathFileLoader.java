/*
 * Serves file bytes from a directory by appending the request path to the directory path and
 * reading the whole file. It returns null when the path has a ".." segment or the file cannot be
 * opened.
 */
package com.mivotro.vbroker.HIOP.servlets;

import java.io.File;
import java.io.FileInputStream;

class PathFileLoader extends FileLoader
{
    String _path;

    PathFileLoader(String path )
    {
         if( path.endsWith(File.separator) )        
             _path = path + File.separator;
         else
             _path = path;
    }

    public byte[] getFileBytes(String path)
    {
        // Splits on both slash and backslash, so "a\..\b" is rejected as well as "a/../b".
        for( String seg : path.split("[/\\\\]") )
        {
            if( seg.equals("..") )
                return null;
        }

        path = _path + path;

        try
        {
            File file = new File(path);

            FileInputStream fis = new FileInputStream(path);
            byte[] bytes = new byte[(int)file.length()];
            fis.read(bytes);
            fis.close();

            return bytes;
        }
        catch( Exception e )
        { return null; }
    }
}
