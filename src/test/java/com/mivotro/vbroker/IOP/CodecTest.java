package com.mivotro.vbroker.IOP;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.VM_NONE;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.IOP.Codec;
import org.omg.IOP.CodecFactory;
import org.omg.IOP.CodecFactoryHelper;
import org.omg.IOP.CodecFactoryPackage.UnknownEncoding;
import org.omg.IOP.CodecPackage.TypeMismatch;
import org.omg.IOP.ENCODING_CDR_ENCAPS;
import org.omg.IOP.Encoding;

/** The CodecFactory of resolve_initial_references and its CDR encapsulation codecs. */
public class CodecTest {
    /**
     * The value factory, _truncatable_ids and _type all use this id; they must agree for a Note to
     * be read back.
     */
    static final String NOTE_ID = "IDL:test/Note:1.0";
    static ORB orb;
    static CodecFactory factory;
    static TypeCode pair;

    /** valuetype Note { public string text; public Note next; }; */
    public static class Note implements org.omg.CORBA.portable.StreamableValue {
        public String text;
        public Note next;

        public String[] _truncatable_ids() {
            return new String[] {NOTE_ID};
        }

        public void _read(InputStream in) {
            text = in.read_string();
            // A self-reference is written as an indirection, so reading it returns the Note
            // already being built (assertSame below).
            next = (Note) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(NOTE_ID);
        }

        public void _write(OutputStream out) {
            out.write_string(text);
            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(next, NOTE_ID);
        }

        public TypeCode _type() {
            // Reads the static orb, so start() must have run first.
            return orb.create_value_tc(NOTE_ID, "Note", VM_NONE.value, null, new ValueMember[0]);
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        orb = OrbTestSupport.orb();
        ((org.omg.CORBA_2_3.ORB) orb).register_value_factory(NOTE_ID,
            in -> in.read_value(new Note()));
        factory = CodecFactoryHelper.narrow(orb.resolve_initial_references("CodecFactory"));
        // struct Pair { long n; wstring w; };
        pair = orb.create_struct_tc("IDL:test/Pair:1.0", "Pair", new StructMember[] {
            new StructMember("n", orb.get_primitive_tc(TCKind.tk_long), null),
            new StructMember("w", orb.create_wstring_tc(0), null)});
    }

    @AfterClass
    public static void stop() {
        orb.shutdown(true);
    }

    static Codec codec(int minor) throws Exception {
        // Only major 1 with minor 0 to 2 is accepted; any other version or format raises
        // UnknownEncoding.
        return factory.create_codec(new Encoding(ENCODING_CDR_ENCAPS.value, (byte) 1, (byte) minor));
    }

    @Test
    public void encodeAndDecodeAnAnyAndAValue() throws Exception {
        assertTrue(factory instanceof CodecFactoryImpl);
        Any value = orb.create_any();
        // The members are written in struct order (long, then wstring) and read back with the pair
        // TypeCode; the order must match.
        OutputStream out = value.create_output_stream();
        out.write_long(42);
        out.write_wstring("w\u00e9\u4e16");
        value.read_value(out.create_input_stream(), pair);

        Note ring = new Note();
        ring.text = "ring";
        // A one-element cycle, so encoding must handle a value that refers to itself.
        ring.next = ring;
        Any note = orb.create_any();
        note.insert_Value(ring, ring._type());

        for (int minor = 0; minor <= 2; minor++) {
            Codec codec = codec(minor);
            // encode carries the TypeCode inside the data; decode_value (324) has to be given it.
            Any decoded = codec.decode(codec.encode(value));
            assertTrue("1." + minor, decoded.type().equal(pair));
            InputStream in = decoded.create_input_stream();
            assertEquals(42, in.read_long());
            assertEquals("w\u00e9\u4e16", in.read_wstring());

            decoded = codec.decode_value(codec.encode_value(value), pair);
            assertTrue("1." + minor, decoded.equal(value));

            Note back = (Note) codec.decode(codec.encode(note)).extract_Value();
            assertEquals("ring", back.text);
            assertSame(back, back.next);
            back = (Note) codec.decode_value(codec.encode_value(note), ring._type()).extract_Value();
            assertSame(back, back.next);
        }
    }

    @Test
    public void encodingRules() throws Exception {
        for (Encoding unknown : new Encoding[] {new Encoding((short) 1, (byte) 1, (byte) 2),
                new Encoding(ENCODING_CDR_ENCAPS.value, (byte) 2, (byte) 0),
                new Encoding(ENCODING_CDR_ENCAPS.value, (byte) 1, (byte) 3)}) {
            try {
                factory.create_codec(unknown);
                fail("codec for " + unknown.format + " " + unknown.major_version + "." + unknown.minor_version);
            } catch (UnknownEncoding expected) {
            }
        }
        Codec codec = codec(2);
        Any n = orb.create_any();
        n.insert_long(0x01020304);
        // an encapsulation starts with its byte order: big-endian as written, little-endian read
        byte[] big = codec.encode_value(n);
        // Byte 0 is the byte-order flag (0, big-endian), then three pad bytes align the long to 4,
        // then 01 02 03 04.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 1, 2, 3, 4}, big);
        // Flag 1 means little-endian, so the same long is read from 04 03 02 01.
        byte[] little = {1, 0, 0, 0, 4, 3, 2, 1};
        assertEquals(0x01020304, codec.decode_value(little, n.type()).extract_long());
        try {
            codec.decode_value(big, null);
            fail("decode_value without a TypeCode");
        } catch (TypeMismatch expected) {
        }
        // GIOP 1.2 counts a wstring in octets of UTF-16, 1.0 and 1.1 in characters with a final 0
        Any w = orb.create_any();
        w.insert_wstring("ab");
        // For 1.2, "ab" has length 4 (2 characters of 2 octets each) and no terminator.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, 0, 4, 0, 'a', 0, 'b'}, codec.encode_value(w));
        // For 1.1, the length is 3 (2 characters plus the final 0), and the terminator takes 2
        // octets.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, 0, 3, 0, 'a', 0, 'b', 0, 0}, codec(1).encode_value(w));
    }
}
