package com.mivotro.vbroker.orb;

/**
 * Prints the ORB's version string (the -version option of the tools).
 */
public class PrintVersion {
    public static void main(String[] args) {
        // Writes only the version string and a line separator to standard output.
        System.out.println(ORB.getVersion());
    }
}
