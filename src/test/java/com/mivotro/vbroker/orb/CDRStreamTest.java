package com.mivotro.vbroker.orb;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/** CDR marshalling of each primitive, of strings, sequences and Anys, in both byte orders. */
public class CDRStreamTest {
    static org.omg.CORBA.ORB orb;
    static final boolean[] ORDERS = {false, true}; // big-endian, little-endian

    @BeforeClass
    public static void start() {
        orb = OrbTestSupport.orb();
    }

    @AfterClass
    public static void stop() {
        orb.destroy();
    }

    static CDROutputStream out(boolean little) {
        CDROutputStream out = (CDROutputStream) orb.create_output_stream();
        out.byteOrder(little);
        return out;
    }

    /** Reads the bytes afresh, apart from the writer's buffers. */
    static CDRInputStream in(byte[] bytes, boolean little) {
        CDRInputStream in = (CDRInputStream) ((ORB) orb).create_input_stream(bytes);
        in.byteOrder(little);
        return in;
    }

    /** The value's bytes at offset, given most significant first, as this byte order lays them. */
    static void assertBytes(byte[] b, int offset, boolean little, int... bigEndian) {
        for (int i = 0; i < bigEndian.length; i++)
            assertEquals("byte " + (offset + i), (byte) bigEndian[little ? bigEndian.length - 1 - i : i], b[offset + i]);
    }

    @Test
    public void eachPrimitiveIsAlignedAndOrdered() {
        for (boolean little : ORDERS) {
            CDROutputStream out = out(little);
            out.write_boolean(true);
            out.write_octet((byte) 0x81);
            out.write_char('A');
            out.write_short((short) -2);
            out.write_ushort((short) 0xfedc);
            out.write_long(0x01020304);
            out.write_ulong(0xfffffffe);
            out.write_longlong(0x0102030405060708L);
            out.write_float(1.5f);
            out.write_double(-2.25);
            out.write_ulonglong(-1L);
            out.write_wchar('\u20ac');
            byte[] b = out.toByteArray();
            assertBytes(b, 0, false, 1, 0x81, 'A');
            assertBytes(b, 4, little, 0xff, 0xfe);
            assertBytes(b, 6, little, 0xfe, 0xdc);
            assertBytes(b, 8, little, 1, 2, 3, 4);
            assertBytes(b, 12, little, 0xff, 0xff, 0xff, 0xfe);
            assertBytes(b, 16, little, 1, 2, 3, 4, 5, 6, 7, 8);
            assertBytes(b, 24, little, 0x3f, 0xc0, 0, 0);
            assertBytes(b, 32, little, 0xc0, 0x02, 0, 0, 0, 0, 0, 0);
            assertBytes(b, 40, little, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff);
            for (CDRInputStream in : new CDRInputStream[] {(CDRInputStream) out.create_input_stream(), in(b, little)}) {
                assertTrue(in.read_boolean());
                assertEquals((byte) 0x81, in.read_octet());
                assertEquals('A', in.read_char());
                assertEquals(-2, in.read_short());
                assertEquals((short) 0xfedc, in.read_ushort());
                assertEquals(0x01020304, in.read_long());
                assertEquals(0xfffffffe, in.read_ulong());
                assertEquals(0x0102030405060708L, in.read_longlong());
                assertEquals(1.5f, in.read_float(), 0f);
                assertEquals(-2.25, in.read_double(), 0.0);
                assertEquals(-1L, in.read_ulonglong());
                assertEquals('\u20ac', in.read_wchar());
            }
        }
    }

    @Test
    public void stringsAndSequencesLongerThanAChunk() {
        int[] longs = new int[3000];
        double[] doubles = new double[777];
        short[] shorts = new short[1501];
        long[] longlongs = new long[601];
        boolean[] booleans = new boolean[4099];
        byte[] octets = new byte[5001];
        char[] chars = new char[4097];
        for (int i = 0; i < longs.length; i++) longs[i] = i * 0x01010101;
        for (int i = 0; i < doubles.length; i++) doubles[i] = i / 3.0;
        for (int i = 0; i < shorts.length; i++) shorts[i] = (short) (i * 0x0101);
        for (int i = 0; i < longlongs.length; i++) longlongs[i] = i * 0x0101010101010101L;
        for (int i = 0; i < booleans.length; i++) booleans[i] = i % 3 == 0;
        for (int i = 0; i < octets.length; i++) octets[i] = (byte) i;
        for (int i = 0; i < chars.length; i++) chars[i] = (char) ('a' + i % 26);
        String wide = "\u20ac\u00e9\u4e2d x";
        for (boolean little : ORDERS) {
            CDROutputStream out = out(little);
            out.write_octet((byte) 7);
            out.write_string("h\u00e9llo");
            out.write_wstring(wide);
            out.write_long_array(longs, 0, longs.length);
            out.write_octet((byte) 7);
            out.write_double_array(doubles, 0, doubles.length);
            out.write_short_array(shorts, 0, shorts.length);
            out.write_longlong_array(longlongs, 0, longlongs.length);
            out.write_boolean_array(booleans, 0, booleans.length);
            out.write_octet_array(octets, 0, octets.length);
            out.write_char_array(chars, 0, chars.length);
            out.write_string(new String(chars));
            byte[] b = out.toByteArray();
            assertBytes(b, 4, little, 0, 0, 0, 6);
            assertBytes(b, 8, false, 'h', 0xe9, 'l', 'l', 'o', 0);
            for (CDRInputStream in : new CDRInputStream[] {(CDRInputStream) out.create_input_stream(), in(b, little)}) {
                assertEquals(7, in.read_octet());
                assertEquals("h\u00e9llo", in.read_string());
                assertEquals(wide, in.read_wstring());
                int[] l = new int[longs.length];
                in.read_long_array(l, 0, l.length);
                assertArrayEquals(longs, l);
                assertEquals(7, in.read_octet());
                double[] d = new double[doubles.length];
                in.read_double_array(d, 0, d.length);
                assertArrayEquals(doubles, d, 0.0);
                short[] s = new short[shorts.length];
                in.read_short_array(s, 0, s.length);
                assertArrayEquals(shorts, s);
                long[] ll = new long[longlongs.length];
                in.read_longlong_array(ll, 0, ll.length);
                assertArrayEquals(longlongs, ll);
                boolean[] bo = new boolean[booleans.length];
                in.read_boolean_array(bo, 0, bo.length);
                assertArrayEquals(booleans, bo);
                byte[] o = new byte[octets.length];
                in.read_octet_array(o, 0, o.length);
                assertArrayEquals(octets, o);
                char[] c = new char[chars.length];
                in.read_char_array(c, 0, c.length);
                assertArrayEquals(chars, c);
                assertEquals(new String(chars), in.read_string());
            }
        }
    }

    @Test
    public void anysKeepTheirValuesAcrossByteOrders() {
        TypeCode seqTc = orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_long));
        for (boolean made : ORDERS) {
            Any l = orb.create_any();
            l.insert_long(-123456);
            Any s = orb.create_any();
            s.insert_string("any string");
            Any d = orb.create_any();
            d.insert_double(6.02e23);
            Any inner = orb.create_any();
            inner.insert_ulonglong(0x8000000000000001L);
            Any nested = orb.create_any();
            nested.insert_any(inner);
            CDROutputStream content = out(made); // a sequence<long> Any whose value was marshalled in this order
            content.write_ulong(3);
            content.write_long_array(new int[] {1, -2, 0x01020304}, 0, 3);
            Any seq = orb.create_any();
            seq.read_value(content.create_input_stream(), seqTc);
            Any[] anys = {l, s, d, nested, seq};
            for (boolean little : ORDERS) {
                CDROutputStream out = out(little);
                for (Any a : anys)
                    out.write_any(a);
                CDRInputStream in = in(out.toByteArray(), little);
                Any[] read = new Any[anys.length];
                for (int i = 0; i < anys.length; i++) {
                    read[i] = in.read_any();
                    assertTrue("any " + i, read[i].equal(anys[i]));
                    assertTrue("any " + i, read[i].type().equal(anys[i].type()));
                }
                assertEquals(-123456, read[0].extract_long());
                assertEquals("any string", read[1].extract_string());
                assertEquals(6.02e23, read[2].extract_double(), 0.0);
                assertEquals(0x8000000000000001L, read[3].extract_any().extract_ulonglong());
                org.omg.CORBA.portable.InputStream values = read[4].create_input_stream();
                assertEquals(3, values.read_ulong());
                int[] v = new int[3];
                values.read_long_array(v, 0, 3);
                assertArrayEquals(new int[] {1, -2, 0x01020304}, v);
            }
        }
    }

    @Test
    public void arraysReadAtAnOffsetAndReadsStopAtTheEnd() throws Exception {
        Any a = orb.create_any();
        a.insert_long(5);
        Any b = orb.create_any();
        b.insert_string("b");
        CDROutputStream out = out(false);
        out.write_wchar_array(new char[] {'\u20ac', 'x'}, 0, 2);
        out.write_any_array(new Any[] {a, b}, 0, 2);
        out.write_octet_array(new byte[] {1, 2, 3}, 0, 3);
        CDRInputStream in = in(out.toByteArray(), false);
        char[] c = new char[3];
        in.read_wchar_array(c, 1, 2);
        assertArrayEquals(new char[] {0, '\u20ac', 'x'}, c);
        org.omg.CORBA.AnySeqHolder anys = new org.omg.CORBA.AnySeqHolder(new Any[3]);
        in.read_any_array(anys, 1, 2);
        assertEquals(5, anys.value[1].extract_long());
        assertEquals("b", anys.value[2].extract_string());
        byte[] rest = new byte[10];
        assertEquals(3, in.read(rest, 0, rest.length));
        assertArrayEquals(new byte[] {1, 2, 3}, java.util.Arrays.copyOf(rest, 3));
    }

    @Test
    public void wstringWithASurrogatePairAsUtf16() {
        String s = "a\ud83d\ude00b";
        for (boolean little : ORDERS) {
            CDROutputStream out = out(little);
            out.setStreamConfig(new StreamConfigImpl(0, 0x00010109, Capabilities.createDefaultCapabilities(), false, false, true, false));
            out.write_wstring(s);
            CDRInputStream in = in(out.toByteArray(), little);
            in.setStreamConfig(new StreamConfigImpl(0, 0x00010109, Capabilities.createDefaultCapabilities(), false, false, true, false));
            assertEquals(s, in.read_wstring());
        }
    }
}
