/*
 * Serves file bytes from a zip or jar archive that is opened once at construction and kept open.
 * It returns null when no entry matches or reading fails.
 */
package com.mivotro.vbroker.HIOP.servlets;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class ZipFileLoader extends FileLoader
{
    ZipFile _zipFile;
    
    ZipFileLoader( String path ) throws IOException
    { _zipFile = new ZipFile(path); }

    public byte[] getFileBytes(String path)
    {
        try
        {
            // request paths start with '/', entry names never do
            if( path.startsWith("/") )
                path = path.substring(1);
            ZipEntry entry = _zipFile.getEntry(path);
            if( entry == null )
                return null;

            // getSize returns -1 when the archive does not record the size. The array allocation
            // then throws, and the catch returns null.
            long size = entry.getSize();
            byte[] bytes = new byte[(int)size];
            InputStream is = _zipFile.getInputStream(entry);
            int off = 0, n;
            // Reads until the array is full or read returns no more bytes, since a single read may
            // return fewer bytes than asked.
            while( off < bytes.length &&
                   (n = is.read(bytes, off, bytes.length - off)) > 0 )
                off += n;
            is.close();

            return bytes;
        }
        catch(Exception e)
        { return null; }
    }
}
