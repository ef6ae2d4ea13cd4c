package com.mivotro.vbroker.util;

/**
 * Prints the driver options that every program of this product accepts, between a program's own
 * "Usage:" line and its own options. The driver is the Java VM that runs the program (bin/run
 * passes it the options in JAVA_OPTS).
 */
public class DriverUsage {

    private DriverUsage() {
    }

    /**
     * The program name only goes into the text; everything is printed to standard output.
     */
    public static void printUsage(String program) {
        // The blank line separates this text from the caller's "Usage:" line.
        System.out.println("");
        System.out.println("where <driver options> are options of the Java VM that runs " + program + ", such as:");
        System.out.println("    -D<property>=<value>     Sets an ORB or service property, for example");
        System.out.println("                             -Dvbroker.agent.enableLocator=false");
        System.out.println("    -classpath <path>        Sets the class path");
    }
}
