package com.mivotro.vbroker.ir;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.ds.agent.LocationAgent;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.poa.POAImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/** irep and ir2idl started as bin/run starts them: com.mivotro.vbroker.compiler.tools.tool. */
public class IrToolsTest {
    /**
     * Each test gets a fresh folder, so IDL files with the same name in different tests never
     * meet.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    String idl(String name, String text) throws Exception {
        File f = dir.newFile(name);
        // The returned path is the one the tools print in their messages, so expected messages are
        // built from it rather than spelled out.
        Files.write(f.toPath(), text.getBytes());
        return f.getPath();
    }

    /** The tool's output (stdout and stderr) and, on its last line, its exit code. */
    static String tool(String... args) throws Exception {
        return tool(Collections.<String>emptyList(), args);
    }

    static String tool(List<String> jvmOptions, String... args) throws Exception {
        // The tool runs in its own JVM, as bin/run starts it, so its real exit code and output can
        // be checked.
        Process p = OrbTestSupport.jvm(jvmOptions, "com.mivotro.vbroker.compiler.tools.tool", args);
        try {
            // All output is read before waitFor, so a child that writes more than the pipe holds
            // cannot block with nothing draining it.
            String out = new String(p.getInputStream().readAllBytes());
            // The exit code follows the output with no separator, so "exit 0" alone means the tool
            // printed nothing.
            return out + "exit " + p.waitFor();
        } finally {
            // Kills the child if reading or waiting fails, so no JVM outlives the test.
            p.destroy();
        }
    }

    @Test
    public void idlSyntaxErrorStopsIrepWithItsMessage() throws Exception {
        String file = idl("syntax.idl", "module M {\n  struct S { long a; }\n};\n");
        assertEquals("irep: " + file + ":3: error: syntax error at '}': ; expected\nexit 40", tool("irep", "IR", file));
    }

    /** Each stage of irep has its exit code: 20 arguments, 30 preprocessing, 40 parsing. */
    @Test
    public void eachStageOfIrepHasItsExitCode() throws Exception {
        final List<String> messages = new ArrayList<>();
        ErrorReporter er = new ErrorReporter("com.mivotro.vbroker.compiler.Messages") {
            protected void process(String msg, int kind, String key, int severity, long verbose, Object[] args) {
                // Only non-PRINT messages are kept, and the list is compared whole and in order.
                // The seven runs below give six messages, because the run with two IDL files adds
                // none.
                if (kind != PRINT)
                    messages.add(msg);
            }
        };
        er.setToolName("irep");
        // irep does all its work in its constructor, so _exitCode is read straight after it.
        assertEquals(20, new irep(null, er, null, null, new String[] { "-bogus", "IR" })._exitCode);
        assertEquals(20, new irep(null, er, null, null, new String[] { "IR", "a.idl", "b.idl" })._exitCode);
        assertEquals(20, new irep(null, er, null, null, new String[] { "-I" })._exitCode);
        String include = idl("include.idl", "#include \"missing.idl\"\nmodule M {};\n");
        assertEquals(30, new irep(null, er, null, null, new String[] { "IR", include })._exitCode);
        String cond = idl("cond.idl", "#ifdef X\nmodule M {};\n");
        assertEquals(30, new irep(null, er, null, null, new String[] { "IR", cond })._exitCode);
        String undefined = idl("undefined.idl", "module M {\n  struct S { Missing a; };\n};\n");
        assertEquals(40, new irep(null, er, null, null, new String[] { "IR", undefined })._exitCode);
        String directive = idl("directive.idl", "#define X 1\nmodule M {};\n");
        // With -no_preprocess a directive reaches the parser, so the failure is 40, not 30.
        assertEquals(40, new irep(null, er, null, null, new String[] { "-no_preprocess", "IR", directive })._exitCode);
        assertEquals(Arrays.asList(
            "irep: error: unknown flag -bogus",
            "irep: error: flag -I needs a value",
            "irep: " + include + ":1: error: cannot find included file missing.idl",
            "irep: " + cond + ":3: error: #if without #endif",
            "irep: " + undefined + ":2: error: Missing is not defined",
            "irep: " + directive + ":1: error: unexpected directive #define X 1 (the input is not preprocessed)"), messages);
    }

    @Test
    public void irepStopsAtTheLicenceGate() throws Exception {
        // Valid IDL gets past parsing to the ORB, which the licence check refuses with exit 50.
        String out = tool("irep", "IR", idl("ok.idl", "module M { interface I { void f(); }; };\n"));
        assertTrue(out, out.contains("irep: ") && out.contains("error: internal error: org.omg.CORBA.INITIALIZE")
            && out.contains("NO_PERMISSION: There is no valid license to run this product or component."));
        assertTrue(out, out.endsWith("\nexit 50"));
    }

    @Test
    public void ir2idlPrintsTheRunningRepository() throws Exception {
        ORB server = OrbTestSupport.orb();
        try {
            ErrorReporter er = new ErrorReporter("com.mivotro.vbroker.compiler.Messages");
            String bank = new File(getClass().getResource("bank.idl").toURI()).getPath();
            IRRepositoryNode rep = IrOnTransientPoas.load(er, bank);
            Repository r = RepositoryHelper.narrow(IrOnTransientPoas.serve(server, rep, "Printed"));
            // The child reaches the repository served in this JVM only through its stringified
            // IOR.
            String out = tool("ir2idl", "-irep", server.object_to_string(r));
            // ir2idl must print exactly the text the repository's own translator gives.
            assertEquals(r.get_admin_interface().get_idl_translator().get_as_idl() + "exit 0", out);
            assertTrue(out.contains("    valuetype Money {\n        public long cents;\n        private string currency;\n"));
        } finally {
            server.shutdown(false);
        }
    }

    /** idl2ir merges IDL files into a repository bound by name through the stand-in location agent. */
    @Test
    public void idl2irMergesFilesIntoTheNamedRepository() throws Exception {
        LocationAgent agent = OrbTestSupport.locationAgent();
        String port = "" + agent.address().portNumber();
        // The server registers with the location agent so that idl2ir can find the repository by
        // name alone.
        ORB server = OrbTestSupport.orb("vbroker.agent.enableLocator", "true", "vbroker.agent.addr", "127.0.0.1",
            "vbroker.agent.port", port);
        ORB client = OrbTestSupport.orb();
        try {
            ErrorReporter er = new ErrorReporter("com.mivotro.vbroker.compiler.Messages");
            IRRepositoryNode rep = IrOnTransientPoas.load(er, idl("old.idl", "module Old { const long K = 1; };\n"));
            String ior = server.object_to_string(IrOnTransientPoas.serve(server, rep, "Named"));
            // Registering the POA's activation record is what lets the agent resolve "Named". The
            // child gets the same agent settings as -D options.
            POA poa = POAHelper.narrow(server.resolve_initial_references("RootPOA")).find_POA("Named", false);
            ((com.mivotro.vbroker.orb.ORB) server).adapterManager()
                .registerActivation(((POAImpl) poa).get_activation_record("Named".getBytes()), true);

            String out = tool(Arrays.asList("-Dvbroker.agent.enableLocator=true", "-Dvbroker.agent.addr=127.0.0.1",
                "-Dvbroker.agent.port=" + port), "idl2ir", "-irep", "Named", "-replace",
                idl("a.idl", "module A { interface I { oneway void f(); }; };\n"), idl("b.idl", "module B { struct S { long x; }; };\n"));
            // On success idl2ir prints nothing.
            assertEquals("exit 0", out);
            Repository r = RepositoryHelper.narrow(client.string_to_object(ior));
            assertNotNull(r.lookup_id("IDL:A/I:1.0"));
            assertNotNull(r.lookup_id("IDL:B/S:1.0"));
            // -replace drops what was there before, so Old::K is gone while both new files are in.
            assertNull(r.lookup_id("IDL:Old/K:1.0"));
        } finally {
            client.shutdown(false);
            server.shutdown(false);
            // The agent goes last, after the ORBs that registered with it.
            agent.shutdown();
        }
    }
}
