package com.mivotro.vbroker;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

/**
 * What the tests share: ORBs on loopback, and programs started in a second JVM the way bin/run
 * starts them.
 */
public final class OrbTestSupport {
    private OrbTestSupport() {}

    /** An ORB on 127.0.0.1 with the given settings, as pairs of key and value. */
    public static org.omg.CORBA.ORB orb(String... settings) {
        Properties props = new Properties();
        // Every ORB of the tests is bound to loopback, so its references carry 127.0.0.1.
        props.setProperty("vbroker.orb.localhost", "127.0.0.1");
        // Settings go in pairs; an odd trailing key is ignored, e.g. orb("a", "1", "b") sets only
        // a.
        for (int i = 0; i + 1 < settings.length; i += 2)
            props.setProperty(settings[i], settings[i + 1]);
        return org.omg.CORBA.ORB.init(new String[0], props);
    }

    /** The port of the first (IIOP) profile of a reference of this ORB. */
    public static int iiopPort(org.omg.CORBA.Object ref) {
        // Assumes profile 0 is an IIOP profile body; any other profile type makes the cast fail.
        return ((com.mivotro.vbroker.IIOP.ProfileBodyValue)
                ((com.mivotro.vbroker.CORBA.Object) ref)._ior_value().profiles[0]).port;
    }

    /**
     * Starts a main class in a new JVM with this JVM's classpath and ORB properties; jvmOptions are
     * -D settings put before the class name.
     */
    public static Process jvm(List<String> jvmOptions, String mainClass, String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        // Passes on the standard ORB class properties, so the child JVM uses the same ORB
        // implementation as this one.
        for (String key : System.getProperties().stringPropertyNames())
            if (key.startsWith("org.omg.CORBA.") || key.startsWith("javax.rmi.CORBA."))
                cmd.add("-D" + key + "=" + System.getProperty(key));
        cmd.add("-Dvbroker.orb.localhost=127.0.0.1");
        // Opens these packages of java.base to class path code, for reflective access in the
        // child.
        for (String pkg : new String[] {"java.lang", "java.util", "java.io"})
            cmd.add("--add-opens=java.base/" + pkg + "=ALL-UNNAMED");
        // Placed before -cp and the class name, so these are taken as JVM options, not program
        // arguments.
        cmd.addAll(jvmOptions);
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(mainClass);
        for (String a : args) cmd.add(a);
        // Stderr is merged into stdout, so the line helpers see both streams in one order.
        return new ProcessBuilder(cmd).redirectErrorStream(true).start();
    }

    /**
     * The stand-in location agent (stubs/) started on ephemeral ports of this machine, reporting
     * itself as 127.0.0.1 (it sets vbroker.agent.localhost, which the ORBs of this JVM then bind
     * their agent client to). ORBs reach it with vbroker.agent.enableLocator=true,
     * vbroker.agent.addr=127.0.0.1 and vbroker.agent.port=address().portNumber(); shut it down
     * when done. It reports the given agents that answer as its peers.
     */
    public static com.mivotro.vbroker.ds.agent.LocationAgent locationAgent(
            com.mivotro.vbroker.ds.agent.LocationAgent... peers) throws Exception {
        System.setProperty("vbroker.agent.localhost", "127.0.0.1");
        java.util.Vector addrs = new java.util.Vector();
        for (com.mivotro.vbroker.ds.agent.LocationAgent peer : peers) addrs.addElement(peer.address());
        com.mivotro.vbroker.ds.agent.LocationAgent agent =
                new com.mivotro.vbroker.ds.agent.LocationAgent(0, addrs, 30, false);
        agent.start();
        return agent;
    }

    /**
     * One reader per process: a new reader would lose lines already buffered in the old one, and a
     * further call must go on where the last stopped. Weak keys let finished processes be dropped.
     */
    private static final Map<Process, BufferedReader> outputs = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Reads a process's output up to the first line that starts with prefix, and returns that line;
     * a further call goes on from there.
     */
    public static String lineStartingWith(Process p, String prefix) throws Exception {
        BufferedReader in = outputs.computeIfAbsent(p, k -> new BufferedReader(new InputStreamReader(k.getInputStream())));
        StringBuilder seen = new StringBuilder();
        // If the output ends first (the process exited), the AssertionError lists every line read
        // on the way.
        for (String line; (line = in.readLine()) != null; ) {
            if (line.startsWith(prefix)) return line;
            seen.append(line).append('\n');
        }
        throw new AssertionError("no line starting with " + prefix + " in:\n" + seen);
    }

    /** Like lineStartingWith, for the first line that contains text anywhere. */
    public static String lineContaining(Process p, String text) throws Exception {
        // Uses the same map as lineStartingWith, so the two helpers can be used in turn on one
        // process.
        BufferedReader in = outputs.computeIfAbsent(p, k -> new BufferedReader(new InputStreamReader(k.getInputStream())));
        StringBuilder seen = new StringBuilder();
        for (String line; (line = in.readLine()) != null; ) {
            if (line.contains(text)) return line;
            seen.append(line).append('\n');
        }
        throw new AssertionError("no line containing " + text + " in:\n" + seen);
    }
}
