package com.mivotro.vbroker.compiler.util;

import java.io.File;
import java.io.IOException;

public final class Utils {

    private Utils() {
    }

    /** The canonical form of a file name, or the absolute one when it cannot be had. */
    public static String canonicalize(String fileName) {
        File file = new File(fileName);
        try {
            // Falls back to the absolute path when resolving links or dot parts fails with an
            // IOException.
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }
}
