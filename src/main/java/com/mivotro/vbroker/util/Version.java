package com.mivotro.vbroker.util;

/**
 * Reports the version of this product and of the environment it runs in. It reports only; it
 * does not decide whether anything may run.
 */
public class Version {

    /**
     * The product release, from the project's build (pom.xml).
     */
    public static final String VERSION = "1.0";

    private Version() {
    }

    /**
     * The product version line. A build stamp, when there is one, follows the version in
     * parentheses.
     */
    public static String getVersion(String stamp) {
        StringBuffer sb = new StringBuffer("ORB for Java, version ");
        sb.append(VERSION);
        // An empty stamp is treated like null, so the line never ends in an empty "()".
        if (stamp != null && stamp.length() > 0)
            sb.append(" (").append(stamp).append(")");
        return sb.toString();
    }

    /**
     * A system property that is not set prints as the word null.
     */
    public static String java() {
        return "Java: " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")";
    }

    public static String platform() {
        return "Platform: " + System.getProperty("os.name") + " " + System.getProperty("os.version") +
            " (" + System.getProperty("os.arch") + ")";
    }

    /**
     * Prints the version and environment to stderr, for the caller that is about to refuse to run.
     */
    public static void showErrorMessage() {
        // This first line goes out before the version and environment lines; the caller decides
        // whether to run.
        System.err.println("No valid license was found for this product or component.");
        // Passing null gives the bare version line, with no build stamp.
        System.err.println(getVersion(null));
        System.err.println(java());
        System.err.println(platform());
    }
}
