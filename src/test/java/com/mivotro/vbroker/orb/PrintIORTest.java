package com.mivotro.vbroker.orb;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORHelper;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.INV_OBJREF;
import org.omg.PortableServer.POAHelper;

/** PrintIOR and the rules of IOR strings it rests on. */
public class PrintIORTest {
    static org.omg.CORBA.ORB orb;
    static org.omg.CORBA.Object ref;
    static String ior;

    @BeforeClass
    public static void start() throws Exception {
        orb = OrbTestSupport.orb();
        ref = POAHelper.narrow(orb.resolve_initial_references("RootPOA")).create_reference("IDL:Print/Me:1.0");
        ior = orb.object_to_string(ref);
    }

    @AfterClass
    public static void stop() {
        orb.destroy();
    }

    @Test
    public void printsAnIorGivenAsStringFileAndStdin() throws Exception {
        File file = File.createTempFile("ior", ".txt");
        try {
            Files.write(file.toPath(), (ior + "\n").getBytes());
            // PrintIOR runs in its own JVM with four arguments: an IOR string, a file, "-" for
            // stdin, and a malformed IOR.
            Process p = OrbTestSupport.jvm(Collections.<String>emptyList(), PrintIOR.class.getName(),
                ior, file.getPath(), "-", "IOR:bad");
            p.getOutputStream().write((ior + "\n").getBytes());
            // Closing stdin ends the input for the "-" argument.
            p.getOutputStream().close();
            assertTrue(p.waitFor(30, TimeUnit.SECONDS));
            String out = new String(p.getInputStream().readAllBytes());
            String print = "Repository ID: IDL:Print/Me:1.0\nIIOP Profile:\n    version: 1.2\n    host: 127.0.0.1\n"
                + "    port: " + OrbTestSupport.iiopPort(ref) + "\n    Object Key: TransientId[poaName=/,";
            // The limit -1 keeps trailing empty pieces, so the piece count minus one is the number
            // of matches: one print each for the string, the file and stdin.
            assertEquals(out, 3, out.split(java.util.regex.Pattern.quote(print), -1).length - 1);
            assertTrue(out, out.contains("Code Sets Component: native char ISO 8859_1"));
            assertTrue(out, out.contains("printIOR: unable to convert object URL to reference: org.omg.CORBA.INV_OBJREF: "
                + "java.lang.ArrayIndexOutOfBoundsException"));
        } finally {
            file.delete();
        }
    }

    @Test
    public void iorStringsParseInEitherByteOrderAndMalformedOnesGiveInvObjref() {
        com.mivotro.vbroker.orb.ORB vb = (com.mivotro.vbroker.orb.ORB) orb;
        String print = vb.string_to_ior(ior).prettyPrint();
        assertEquals(print, vb.string_to_ior(orb.object_to_string(orb.string_to_object(ior))).prettyPrint());
        // Upper-case hex digits and a trailing CRLF must parse to the same IOR.
        assertEquals(print, vb.string_to_ior("IOR:" + ior.substring(4).toUpperCase() + "\r\n").prettyPrint());

        IOR parsed = vb.string_to_ior(ior).toIOR();
        OutputStream little = (OutputStream) orb.create_output_stream();
        // The first octet of the encapsulation is the byte-order flag, so true marks everything
        // after it as little-endian.
        little.byteOrder(true);
        little.write_boolean(true);
        IORHelper.write(little, parsed);
        StringBuilder hex = new StringBuilder("IOR:");
        for (byte b : little.toByteArray())
            hex.append(String.format("%02x", b));
        // The re-encoded string differs from the original, so the match below comes from parsing
        // rather than from equal text.
        assertNotEquals(ior, hex.toString());
        assertEquals(print, vb.string_to_ior(hex.toString()).prettyPrint());

        // Each pair holds an input and the start of the INV_OBJREF message it must raise; the
        // 60-character prefix cuts the IOR off partway.
        String[][] bad = {
            {"IOR:", "IOR:"},
            {"IOR:bad", "java.lang.ArrayIndexOutOfBoundsException"},
            {"IOR:zz", "org.omg.CORBA.MARSHAL: Invalid IOR character: 122"},
            {ior.substring(0, 60), "org.omg.CORBA.MARSHAL"},
            {"nonsense", "nonsense"}};
        for (String[] c : bad) {
            try {
                orb.string_to_object(c[0]);
                fail(c[0]);
            } catch (INV_OBJREF e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith(c[1]));
            }
        }
    }
}
