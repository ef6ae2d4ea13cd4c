package com.mivotro.vbroker.orb;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import java.math.BigDecimal;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/** Anys made by create_any and filled by each insert, sent to a server and back over IIOP. */
public class AnyTest {
    static ORB server, client;
    static org.omg.CORBA.Object echo;

    /** any echo(in any value) */
    static class Echo extends org.omg.PortableServer.DynamicImplementation {
        public String[] _all_interfaces(POA poa, byte[] id) {
            return new String[] {"IDL:test/Echo:1.0"};
        }

        public void invoke(ServerRequest r) {
            NVList args = server.create_list(1);
            Any value = server.create_any();
            value.type(server.get_primitive_tc(TCKind.tk_any));
            args.add_value("value", value, ARG_IN.value);
            r.arguments(args);
            r.set_result(value);
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        server = OrbTestSupport.orb();
        POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
        root.the_POAManager().activate();
        String ior = server.object_to_string(root.servant_to_reference(new Echo()));
        client = OrbTestSupport.orb();
        echo = client.string_to_object(ior);
    }

    @AfterClass
    public static void stop() {
        client.shutdown(true);
        server.shutdown(true);
    }

    /** The Any as the server sends it back. */
    static Any echoed(Any value) {
        Request r = echo._request("echo");
        r.add_in_arg().insert_any(value);
        r.set_return_type(client.get_primitive_tc(TCKind.tk_any));
        r.invoke();
        Any back = r.return_value().extract_any();
        assertTrue(value.type() + " comes back with its type", back.type().equal(value.type()));
        assertTrue(value.type() + " comes back equal", back.equal(value));
        return back;
    }

    static Any any() {
        return client.create_any();
    }

    static TypeCode tc(TCKind kind) {
        return client.get_primitive_tc(kind);
    }

    /** A constructed value from its marshalled form. */
    static Any value(TypeCode type, OutputStream out) {
        Any a = any();
        a.read_value(out.create_input_stream(), type);
        return a;
    }

    @Test
    public void everyInsertCrossesACall() throws Exception {
        Any a = any();
        a.insert_boolean(true);
        assertTrue(echoed(a).extract_boolean());
        a.insert_char('c');
        assertEquals('c', echoed(a).extract_char());
        a.insert_wchar('\u263a');
        assertEquals('\u263a', echoed(a).extract_wchar());
        a.insert_octet((byte) 0xfe);
        assertEquals((byte) 0xfe, echoed(a).extract_octet());
        a.insert_short((short) -3);
        assertEquals(-3, echoed(a).extract_short());
        a.insert_ushort((short) 65000);
        assertEquals((short) 65000, echoed(a).extract_ushort());
        a.insert_long(-5);
        assertEquals(-5, echoed(a).extract_long());
        a.insert_ulong(0xfffffffe);
        assertEquals(0xfffffffe, echoed(a).extract_ulong());
        a.insert_longlong(1L << 40);
        assertEquals(1L << 40, echoed(a).extract_longlong());
        a.insert_ulonglong(-2L);
        assertEquals(-2L, echoed(a).extract_ulonglong());
        a.insert_float(1.5f);
        assertEquals(1.5f, echoed(a).extract_float(), 0f);
        a.insert_double(-2.25e100);
        assertEquals(-2.25e100, echoed(a).extract_double(), 0d);
        a.insert_string("plain");
        assertEquals("plain", echoed(a).extract_string());
        a.insert_wstring("w\u00e9\u4e16");
        assertEquals("w\u00e9\u4e16", echoed(a).extract_wstring());
        a.insert_fixed(new BigDecimal("-123.45"), client.create_fixed_tc((short) 7, (short) 2));
        assertEquals(new BigDecimal("-123.45"), echoed(a).extract_fixed());
        a.insert_fixed(new BigDecimal("9.5"));
        assertEquals(new BigDecimal("9.5"), echoed(a).extract_fixed());
        Any inner = any();
        inner.insert_string("inner");
        a.insert_any(inner);
        assertEquals("inner", echoed(a).extract_any().extract_string());
        TypeCode seq = client.create_sequence_tc(0, tc(TCKind.tk_double));
        a.insert_TypeCode(seq);
        assertTrue(seq.equal(echoed(a).extract_TypeCode()));
        a.insert_Object(echo);
        assertTrue(echoed(a).extract_Object()._is_equivalent(echo));

        TypeCode color = client.create_enum_tc("IDL:test/Color:1.0", "Color", new String[] {"red", "green", "blue"});
        OutputStream out = any().create_output_stream();
        out.write_ulong(2);
        assertEquals(2, echoed(value(color, out)).create_input_stream().read_ulong());
    }

    @Test
    public void constructedValuesCrossACall() throws Exception {
        // struct Point { long x; string label; };
        TypeCode point = client.create_struct_tc("IDL:test/Point:1.0", "Point", new StructMember[] {
            new StructMember("x", tc(TCKind.tk_long), null), new StructMember("label", client.create_string_tc(0), null)});
        OutputStream out = any().create_output_stream();
        out.write_long(3);
        out.write_string("p");
        InputStream in = echoed(value(point, out)).create_input_stream();
        assertEquals(3, in.read_long());
        assertEquals("p", in.read_string());

        // union U switch (short) { case 1: long n; case 2: string s; default: double d; };
        Any one = any();
        one.insert_short((short) 1);
        Any two = any();
        two.insert_short((short) 2);
        Any none = any();
        none.insert_octet((byte) 0);
        TypeCode union = client.create_union_tc("IDL:test/U:1.0", "U", tc(TCKind.tk_short), new UnionMember[] {
            new UnionMember("n", one, tc(TCKind.tk_long), null), new UnionMember("s", two, client.create_string_tc(0), null),
            new UnionMember("d", none, tc(TCKind.tk_double), null)});
        out = any().create_output_stream();
        out.write_short((short) 2);
        out.write_string("second");
        in = echoed(value(union, out)).create_input_stream();
        assertEquals(2, in.read_short());
        assertEquals("second", in.read_string());
        out = any().create_output_stream();
        out.write_short((short) 9);
        out.write_double(0.5);
        in = echoed(value(union, out)).create_input_stream();
        assertEquals(9, in.read_short());
        assertEquals(0.5, in.read_double(), 0d);

        // typedef long Triple[3]; sequence<Triple> behind an alias
        TypeCode triple = client.create_alias_tc("IDL:test/Triple:1.0", "Triple", client.create_array_tc(3, tc(TCKind.tk_long)));
        TypeCode triples = client.create_sequence_tc(0, triple);
        out = any().create_output_stream();
        out.write_ulong(2);
        out.write_long_array(new int[] {1, 2, 3, 4, 5, 6}, 0, 6);
        in = echoed(value(triples, out)).create_input_stream();
        assertEquals(2, in.read_ulong());
        int[] read = new int[6];
        in.read_long_array(read, 0, 6);
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6}, read);

        // struct Node { string name; sequence<Node> kids; }: a tree two levels deep
        TypeCode node = client.create_struct_tc("IDL:test/Node:1.0", "Node", new StructMember[] {
            new StructMember("name", client.create_string_tc(0), null),
            new StructMember("kids", client.create_sequence_tc(0, client.create_recursive_tc("IDL:test/Node:1.0")), null)});
        out = any().create_output_stream();
        out.write_string("root");
        out.write_ulong(2);
        out.write_string("a");
        out.write_ulong(0);
        out.write_string("b");
        out.write_ulong(1);
        out.write_string("b1");
        out.write_ulong(0);
        in = echoed(value(node, out)).create_input_stream();
        String[] names = new String[4];
        names[0] = in.read_string();
        assertEquals(2, in.read_ulong());
        names[1] = in.read_string();
        assertEquals(0, in.read_ulong());
        names[2] = in.read_string();
        assertEquals(1, in.read_ulong());
        names[3] = in.read_string();
        assertEquals(0, in.read_ulong());
        assertArrayEquals(new String[] {"root", "a", "b", "b1"}, names);
    }

    @Test
    public void extractionRules() {
        Any a = any();
        a.insert_long(1);
        try {
            a.extract_ulong();
            fail("a long taken out as an unsigned long");
        } catch (BAD_OPERATION expected) {
        }
        try {
            a.extract_fixed();
            fail("a long taken out as a fixed");
        } catch (BAD_OPERATION expected) {
        }
        // an alias holds the value of the aliased type
        TypeCode meters = client.create_alias_tc("IDL:test/Meters:1.0", "Meters", tc(TCKind.tk_long));
        OutputStream out = any().create_output_stream();
        out.write_long(12);
        Any alias = value(meters, out);
        assertEquals(12, alias.extract_long());
        assertFalse(alias.equal(a));
        Any twelve = any();
        twelve.insert_long(12);
        assertFalse("same value, other type", alias.equal(twelve));
        // type() drops the value
        a.type(tc(TCKind.tk_long));
        try {
            a.extract_long();
            fail("a value read from an Any given only a type");
        } catch (BAD_OPERATION expected) {
        }
        // fixed digits: a value with more digits than its type holds is refused; fewer are padded
        Any fixed = any();
        try {
            fixed.insert_fixed(new BigDecimal("1234.5"), client.create_fixed_tc((short) 4, (short) 1));
            fail("five digits in a fixed<4,1>");
        } catch (org.omg.CORBA.BAD_PARAM expected) {
        }
        fixed.insert_fixed(new BigDecimal("0.07"), client.create_fixed_tc((short) 6, (short) 3));
        assertEquals(new BigDecimal("0.070"), fixed.extract_fixed());
    }
}
