package com.mivotro.vbroker.compiler.frontends.idl;

import static org.junit.Assert.*;

import com.mivotro.vbroker.compiler.ast.ConstantNode;
import com.mivotro.vbroker.compiler.ast.ContainedNode;
import com.mivotro.vbroker.compiler.ast.FixedNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;
import com.mivotro.vbroker.compiler.backends.idl.IdlBackend;
import com.mivotro.vbroker.compiler.preprocessor.IDLpp;
import com.mivotro.vbroker.compiler.preprocessor.IDLppOptions;
import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.compiler.util.SerialBufferReader;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The front end's rules: repository ids, scopes, union labels, constant expressions. */
public class ParserTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    final List<String> messages = new ArrayList<>();
    final ErrorReporter er = new ErrorReporter("com.mivotro.vbroker.compiler.Messages") {
        protected void process(String msg, int kind, String key, int severity, long verbose, Object[] args) {
            // Keeps only the part after the last path separator. "/tmp/x/t.idl:4: error: ..."
            // becomes "t.idl:4: error: ...", whatever the temporary folder is.
            messages.add(msg.substring(msg.lastIndexOf(File.separatorChar) + 1));
        }
    };

    String file(String name, String... lines) throws Exception {
        File f = new File(dir.getRoot(), name);
        Files.write(f.toPath(), (String.join("\n", lines) + "\n").getBytes());
        return f.getPath();
    }

    /** The file preprocessed and parsed as irep does. */
    RepositoryNode parse(String... lines) throws Exception {
        // Always t.idl. Line numbers in messages are 1-based positions in lines.
        String f = file("t.idl", lines);
        RepositoryNode rep = IdlBackend.makeNodeFactory(er)._repository;
        IDLpp.Result r = IDLpp.VisiBrokerPreprocess(new IDLppOptions(er), f, new SerialBufferReader(er), null);
        Parser.make(rep, f, r._output, new IdlFeOptions(er)).parse();
        return rep;
    }

    static String name(RepositoryNode rep, String id) {
        ContainedNode n = rep.lookupId(id);
        // Returns null for an unknown id, so the assertion fails instead of throwing.
        return n == null ? null : n._fullName;
    }

    static Object value(RepositoryNode rep, String id) {
        return ((ConstantNode) rep.lookupId(id))._value;
    }

    @Test
    public void repositoryIdsFollowPrefixVersionAndIdPragmas() throws Exception {
        // The included file's own prefix applies to Inc only. Outer, declared after the include,
        // gets "p.com" again.
        String inc = file("inc.idl", "#pragma prefix \"inner\"", "struct Inc { long a; };");
        RepositoryNode rep = parse(
            "#pragma prefix \"p.com\"",
            "module A {",
            "  interface I { void f(); };",
            "#pragma version I 2.3",
            "  module B {",
            "#pragma prefix \"q\"",
            "    struct S { long x; };",
            "  };",
            "  struct T { long y; };",
            "#pragma ID T \"LOCAL:tee\"",
            "};",
            "#include \"" + inc + "\"",
            "struct Outer { Inc i; };");
        assertEquals(Arrays.asList(), messages);
        assertEquals("::A", name(rep, "IDL:p.com/A:1.0"));
        assertEquals("::A::I", name(rep, "IDL:p.com/A/I:2.3"));
        assertEquals("::A::I::f", name(rep, "IDL:p.com/A/I/f:1.0"));
        // Prefix "q" replaces "p.com" but keeps the scope path A/B.
        assertEquals("::A::B::S", name(rep, "IDL:q/A/B/S:1.0"));
        assertEquals("::A::T", name(rep, "LOCAL:tee"));
        assertEquals("::Inc", name(rep, "IDL:inner/Inc:1.0"));
        assertEquals("::Outer", name(rep, "IDL:p.com/Outer:1.0"));
    }

    @Test
    public void namesResolveThroughEnclosingAndInheritedScopes() throws Exception {
        RepositoryNode rep = parse(
            "module M { typedef long T; interface B { typedef T U; const U K = 3; }; };",
            "module N { typedef ::M::T V; typedef M::B W; interface D : M::B { U f(); const U K2 = K * 2; }; };",
            "module M { typedef T T2; };",
            "struct S { Missing m; };",
            "module N { typedef long V; };",
            "interface X : X {};",
            "module P { const long C = 1; typedef C Q; };",
            "interface Y { void g(in T t); };");
        // K is inherited from B as 3, so K2 = 3 * 2 = 6.
        assertEquals(6L, value(rep, "IDL:N/D/K2:1.0"));
        // The reopened module M still sees T from its first opening.
        assertEquals("::M::T2", name(rep, "IDL:M/T2:1.0"));
        assertEquals(Arrays.asList(
            "t.idl:4: error: Missing is not defined",
            "t.idl:5: error: V is already defined in this scope",
            "t.idl:6: error: ::X cannot be inherited or supported here",
            "t.idl:7: error: C is not a type",
            "t.idl:8: error: T is not defined"), messages);
    }

    @Test
    public void unionLabelsAreCheckedAgainstTheDiscriminator() throws Exception {
        RepositoryNode rep = parse(
            "enum E { R, G, B };",
            "union U1 switch (E) { case R: case G: long a; default: string s; };",
            "union U2 switch (E) { case R: long a;",
            "  case R: short b; };",
            "union U3 switch (long) { case 1: long a;",
            "  case 'c': short b; };",
            "union U4 switch (short) { case 1: long a;",
            "  case 70000: short b; };",
            "union U5 switch (char) { case 'a': long a; default: short b;",
            "  default: long c; };",
            "union U6 switch (float) { case 1: long a; };",
            "union U7 switch (boolean) { case TRUE: long a; case FALSE: short b; };");
        // U7 is entered even though earlier unions had errors.
        assertEquals("::U7", name(rep, "IDL:U7:1.0"));
        assertEquals(Arrays.asList(
            "t.idl:4: error: duplicate union label R",
            "t.idl:6: error: value 'c' does not match the type",
            "t.idl:8: error: value 70000 is out of the range of short",
            "t.idl:10: error: more than one default label in union ::U5",
            "t.idl:11: error: bad discriminator type in union ::U6"), messages);
    }

    @Test
    public void constantExpressionsAreEvaluatedAndChecked() throws Exception {
        RepositoryNode rep = parse(
            "module M {",
            "  const long A = 1 + 2 * 3 - (4 - 1);",
            "  const long B = (A << 2 | 1) ^ 0x10 & ~0;",
            "  const long C = -7 / 2 + 7 % 3;",
            "  const unsigned long long U = 0xFFFFFFFFFFFFFFFF;",
            "  const double D = A * 1.5e1;",
            "  const fixed F = 12.50d * 2;",
            "  const fixed<5,2> G = 1.5d;",
            "  const char CH = 'x';",
            "  const string<3> S = \"abc\";",
            "  enum Color { red, green };",
            "  const Color K = green;",
            "  const short SH = 70000;",
            "  const long Z = 1 / (A - 4);",
            "  const long M2 = 1.5;",
            "  const string<2> S2 = \"abc\";",
            "};");
        // A = 1 + 6 - 3 = 4.
        assertEquals(4L, value(rep, "IDL:M/A:1.0"));
        // Shift binds tighter than &, & tighter than ^, and ^ tighter than |. (4 << 2 | 1) = 17,
        // 0x10 & ~0 = 16, and 17 ^ 16 = 1.
        assertEquals(1L, value(rep, "IDL:M/B:1.0"));
        // Division truncates toward zero: -7 / 2 = -3, 7 % 3 = 1, -3 + 1 = -2.
        assertEquals(-2L, value(rep, "IDL:M/C:1.0"));
        // All 64 bits set are held in a long, which reads as -1.
        assertEquals(-1L, value(rep, "IDL:M/U:1.0"));
        assertEquals(60.0, value(rep, "IDL:M/D:1.0"));
        // 12.50d * 2 = 25.00, which has 4 digits with scale 2.
        assertEquals(new BigDecimal("25.00"), value(rep, "IDL:M/F:1.0"));
        FixedNode f = (FixedNode) ((ConstantNode) rep.lookupId("IDL:M/F:1.0"))._type;
        assertEquals(4, f._digits);
        assertEquals(2, f._scale);
        // The value keeps scale 1 rather than the declared scale 2.
        assertEquals(new BigDecimal("1.5"), value(rep, "IDL:M/G:1.0"));
        assertEquals('x', value(rep, "IDL:M/CH:1.0"));
        assertEquals("green", value(rep, "IDL:M/K:1.0").toString());
        assertEquals(Arrays.asList(
            "t.idl:13: error: value 70000 is out of the range of short",
            "t.idl:14: error: division by zero",
            "t.idl:15: error: value 1.5 does not match the type",
            "t.idl:16: error: value \"abc\" is out of the range of string<2>"), messages);
    }

    @Test
    public void nestedTemplatesCloseWithADoubledBracket() throws Exception {
        // ">>" closes two templates. Inside parentheses it is a shift: 8 >> 1 = 4.
        RepositoryNode rep = parse(
            "typedef sequence<sequence<long, 5>> S;",
            "typedef sequence<sequence<string<4>>, (8 >> 1)> T;",
            "struct U { sequence<fixed<5, 2>> f; };");
        assertEquals(Arrays.asList(), messages);
        assertEquals("::S", name(rep, "IDL:S:1.0"));
        assertEquals("::T", name(rep, "IDL:T:1.0"));
        assertEquals("::U", name(rep, "IDL:U:1.0"));
    }
}
