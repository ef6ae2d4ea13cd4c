package com.mivotro.vbroker.HIOP.servlets;

/**
 * Finds the bytes of a file the ORB servlet serves, in a directory or in a jar file.
 */
abstract class FileLoader
{
    /**
     * The content of the file at path, or null when this loader does not have it.
     */
    public abstract byte[] getFileBytes(String path);
}
