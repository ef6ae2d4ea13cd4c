package com.mivotro.vbroker.compiler.preprocessor;

import static org.junit.Assert.*;

import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.compiler.util.SerialBufferReader;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IDLppTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    final List<String> messages = new ArrayList<>();
    final ErrorReporter er = new ErrorReporter("com.mivotro.vbroker.compiler.Messages") {
        protected void process(String msg, int kind, String key, int severity, long verbose, Object[] args) {
            // Only the text after the last path separator is kept, so expected messages read
            // "bad.idl:1: ..." wherever the temporary folder lies.
            messages.add(msg.substring(msg.lastIndexOf(File.separatorChar) + 1));
        }
    };

    String file(File in, String name, String... lines) throws Exception {
        File f = new File(in, name);
        // Lines are joined with "\n" and one more is appended, so the last line also ends with a
        // newline.
        Files.write(f.toPath(), (String.join("\n", lines) + "\n").getBytes());
        return f.getPath();
    }

    IDLpp.Result preprocess(String file, Vector included, String... flags) {
        IDLppOptions options = new IDLppOptions(er);
        options.parse(flags, new boolean[2]);
        return IDLpp.VisiBrokerPreprocess(options, file, new SerialBufferReader(er), included);
    }

    @Test
    public void directivesDefineSelectIncludeAndPassPragmasOn() throws Exception {
        File lib = dir.newFolder("lib");
        String local = file(dir.getRoot(), "local.idl", "const long L = TWICE(N);");
        String other = file(lib, "other.idl", "#ifndef OTHER", "#define OTHER", "typedef long O;", "#endif");
        String main = file(dir.getRoot(), "main.idl",
            "#define N 3 /* three */",
            "#define TWICE(x) ((x) * 2)",
            "#include \"local.idl\"",
            "#include <other.idl>",
            "#include <other.idl>",
            "#if N > 2 && defined(TWICE)",
            "#ifdef NONE",
            "const long A = 1;",
            "#elif N == 3",
            "const long A = 2; // comment",
            "#else",
            "const long A = 3;",
            "#endif",
            "#endif",
            "#undef N",
            "#ifndef N",
            "const string S = \"N // kept\";",
            "#endif",
            "#pragma prefix \"p.com\"",
            "const long B = FROM_FLAG;");
        Vector included = new Vector();
        IDLpp.Result r = preprocess(main, included, "-I", lib.getPath(), "-DFROM_FLAG=7");
        assertEquals(Arrays.asList(), messages);
        assertEquals(0, r._status);
        // Each included file is listed once, in order of first inclusion, although other.idl is
        // included twice.
        assertEquals(Arrays.asList(local, new File(lib, "other.idl").getPath()), included);
        // Every file starts with a "# 1" marker: entering an include adds flag 1, and returning
        // adds flag 2 with main's next line (4, 5, 6). Directive lines and comments become empty
        // lines so later line numbers still match. The second other.idl yields only blanks because
        // OTHER is defined by then. Text inside a string literal is left alone.
        assertEquals(String.join("\n",
            "# 1 \"" + main + "\"", "", "",
            "# 1 \"" + local + "\" 1", "const long L = ((3) * 2);", "", "# 4 \"" + main + "\" 2",
            "# 1 \"" + other + "\" 1", "", "", "typedef long O;", "", "", "# 5 \"" + main + "\" 2",
            "# 1 \"" + other + "\" 1", "", "", "", "", "", "# 6 \"" + main + "\" 2",
            "", "", "", "", "const long A = 2; ", "", "", "", "", "", "",
            "const string S = \"N // kept\";", "", "#pragma prefix \"p.com\"", "const long B = 7;", "", ""), r._output);
    }

    @Test
    public void directiveErrorsAreReportedAtTheirLines() throws Exception {
        String main = file(dir.getRoot(), "bad.idl",
            "#include \"missing.idl\"",
            "#include missing.idl",
            "#define F(a, b) a + b",
            "const long X = F(1);",
            "#else",
            "#frobnicate",
            "#error stop here",
            "#if 1",
            "#endif",
            "#ifdef X");
        IDLpp.Result r = preprocess(main, null);
        assertEquals(-1, r._status);
        assertEquals(Arrays.asList(
            "bad.idl:1: error: cannot find included file missing.idl",
            "bad.idl:2: error: bad #include: missing.idl",
            "bad.idl:4: error: bad use of macro F",
            "bad.idl:5: error: #else without #if",
            "bad.idl:6: error: unknown directive #frobnicate",
            "bad.idl:7: error: #error stop here",
            "bad.idl:11: error: #if without #endif"), messages);
    }

    @Test
    public void macroArgumentsAreExpandedBeforeSubstitution() throws Exception {
        String main = file(dir.getRoot(), "nest.idl",
            "#define MAX(a, b) ((a) > (b) ? (a) : (b))",
            "#define CAT(a, b) a ## b",
            "#define X 1",
            "const long M = MAX(1, MAX(2, 3));",
            "typedef long CAT(X, Y);");
        IDLpp.Result r = preprocess(main, null);
        assertEquals(Arrays.asList(), messages);
        // The inner MAX is expanded before substitution, so its expansion appears twice in the
        // result.
        assertTrue(r._output, r._output.contains("const long M = ((1) > (((2) > (3) ? (2) : (3))) ? (1) : (((2) > (3) ? (2) : (3))));"));
        // Operands of ## are pasted unexpanded: X is not replaced by 1 here.
        assertTrue(r._output, r._output.contains("typedef long XY;"));
    }
}
