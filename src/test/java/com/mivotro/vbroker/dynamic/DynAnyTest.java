package com.mivotro.vbroker.dynamic;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Any;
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
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyFactory;
import org.omg.DynamicAny.DynAnyFactoryHelper;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;
import org.omg.DynamicAny.DynArray;
import org.omg.DynamicAny.DynEnum;
import org.omg.DynamicAny.DynSequence;
import org.omg.DynamicAny.DynStruct;
import org.omg.DynamicAny.DynUnion;
import org.omg.DynamicAny.NameValuePair;
import org.omg.PortableServer.DynamicImplementation;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/** DynAnys from the DynAnyFactory that resolve_initial_references gives. */
public class DynAnyTest {
    static ORB orb, server;
    static DynAnyFactory factory;
    /**
     * TypeCodes built once in start() and shared by every test; none of the tests change them.
     */
    static TypeCode point, union, color, longs, bounded, shape;
    static org.omg.CORBA.Object echo;

    static TypeCode tc(TCKind kind) {
        return orb.get_primitive_tc(kind);
    }

    static Any label(short value) {
        Any a = orb.create_any();
        a.insert_short(value);
        return a;
    }

    @BeforeClass
    public static void start() throws Exception {
        orb = OrbTestSupport.orb();
        factory = DynAnyFactoryHelper.narrow(orb.resolve_initial_references("DynAnyFactory"));
        // struct Point { long x; string label; };
        point = orb.create_struct_tc("IDL:test/Point:1.0", "Point", new StructMember[] {
            new StructMember("x", tc(TCKind.tk_long), null), new StructMember("label", orb.create_string_tc(0), null)});
        // union U switch (short) { case 1: long n; case 2: case 3: string s; };
        union = orb.create_union_tc("IDL:test/U:1.0", "U", tc(TCKind.tk_short), new UnionMember[] {
            new UnionMember("n", label((short) 1), tc(TCKind.tk_long), null),
            new UnionMember("s", label((short) 2), orb.create_string_tc(0), null),
            new UnionMember("s", label((short) 3), orb.create_string_tc(0), null)});
        color = orb.create_enum_tc("IDL:test/Color:1.0", "Color", new String[] {"red", "green", "blue"});
        longs = orb.create_sequence_tc(0, tc(TCKind.tk_long));
        bounded = orb.create_sequence_tc(2, tc(TCKind.tk_long));
        // union Shape switch (short) { case 1: long side; case 2: case 3: string label; default: double radius; };
        Any defaultLabel = orb.create_any();
        // A member whose label is the octet 0 is the union's default case, so radius stands for
        // every discriminator other than 1, 2 and 3.
        defaultLabel.insert_octet((byte) 0);
        shape = orb.create_union_tc("IDL:test/Shape:1.0", "Shape", tc(TCKind.tk_short), new UnionMember[] {
            new UnionMember("side", label((short) 1), tc(TCKind.tk_long), null),
            new UnionMember("label", label((short) 2), orb.create_string_tc(0), null),
            new UnionMember("label", label((short) 3), orb.create_string_tc(0), null),
            new UnionMember("radius", defaultLabel, tc(TCKind.tk_double), null)});
        // any echo(in any value), served by another ORB
        server = OrbTestSupport.orb();
        POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
        root.the_POAManager().activate();
        // The server ORB stringifies the reference and this ORB reads it back, so echo calls
        // marshal the any between two ORBs.
        echo = orb.string_to_object(server.object_to_string(root.servant_to_reference(new DynamicImplementation() {
            public String[] _all_interfaces(POA poa, byte[] id) {
                return new String[] {"IDL:test/Echo:1.0"};
            }

            public void invoke(ServerRequest r) {
                NVList args = server.create_list(1);
                Any value = server.create_any();
                // The argument must be typed tk_any before arguments() reads it; the same Any is
                // then the result, so echo returns its argument.
                value.type(server.get_primitive_tc(TCKind.tk_any));
                args.add_value("value", value, ARG_IN.value);
                r.arguments(args);
                r.set_result(value);
            }
        })));
    }

    @AfterClass
    public static void stop() {
        orb.shutdown(true);
        server.shutdown(true);
    }

    static Any echoed(Any value) {
        Request r = echo._request("echo");
        r.add_in_arg().insert_any(value);
        r.set_return_type(tc(TCKind.tk_any));
        r.invoke();
        return r.return_value().extract_any();
    }

    @Test
    public void buildAndReadValues() throws Exception {
        // The factory from resolve_initial_references must be this package's implementation.
        assertTrue(factory instanceof DynAnyFactoryImpl);

        DynStruct s = (DynStruct) factory.create_dyn_any_from_type_code(point);
        s.insert_long(5);
        // Inserts go to the current component, so the cursor has to move from x to label before
        // the string goes in.
        s.next();
        s.insert_string("five");
        // A struct's encoding is its members in declaration order: x, then label.
        InputStream in = s.to_any().create_input_stream();
        assertEquals(5, in.read_long());
        assertEquals("five", in.read_string());
        NameValuePair[] members = ((DynStruct) factory.create_dyn_any(s.to_any())).get_members();
        assertEquals("x", members[0].id);
        assertEquals(5, members[0].value.extract_long());
        assertEquals("five", members[1].value.extract_string());

        DynSequence q = (DynSequence) factory.create_dyn_any_from_type_code(longs);
        q.set_length(3);
        for (int i = 0; i < 3; i++) {
            // seek picks which element the next insert writes, so the elements hold 0, 10 and 20.
            q.seek(i);
            q.insert_long(i * 10);
        }
        DynSequence q2 = (DynSequence) factory.create_dyn_any(q.to_any());
        assertEquals(3, q2.get_length());
        assertEquals(20, q2.get_elements()[2].extract_long());

        DynEnum e = (DynEnum) factory.create_dyn_any_from_type_code(color);
        e.set_as_string("blue");
        // An enum is encoded as its ulong ordinal; blue is index 2.
        assertEquals(2, e.to_any().create_input_stream().read_ulong());
        e.set_as_ulong(1);
        assertEquals("green", e.get_as_string());

        DynUnion u = (DynUnion) factory.create_dyn_any_from_type_code(union);
        // Label 3 is the second label of member s, so s becomes active.
        u.set_discriminator(factory.create_dyn_any(label((short) 3)));
        assertEquals("s", u.member_name());
        u.member().insert_string("three");
        in = u.to_any().create_input_stream();
        // A union's encoding is its discriminator, then the active member.
        assertEquals(3, in.read_short());
        assertEquals("three", in.read_string());
        DynUnion u2 = (DynUnion) factory.create_dyn_any(u.to_any());
        assertEquals(3, u2.get_discriminator().get_short());
        assertEquals("three", u2.member().get_string());

        DynArray a = (DynArray) factory.create_dyn_any_from_type_code(orb.create_array_tc(2, point));
        // Both array elements are copies of the struct value built above.
        a.set_elements(new Any[] {s.to_any(), s.to_any()});
        assertEquals(2, a.component_count());
        assertEquals("five", ((DynStruct) a.get_elements_as_dyn_any()[1]).get_members()[1].value.extract_string());
    }

    @Test
    public void unionMembersFollowTheDiscriminator() throws Exception {
        DynUnion u = (DynUnion) factory.create_dyn_any_from_type_code(union);
        u.set_discriminator(factory.create_dyn_any(label((short) 1)));
        assertEquals("n", u.member_name());
        assertEquals(TCKind.tk_long, u.member_kind());
        u.member().insert_long(7);
        // another label of the same member keeps its value; a label of another member replaces it
        u.set_discriminator(factory.create_dyn_any(label((short) 1)));
        assertEquals(7, u.member().get_long());
        u.set_discriminator(factory.create_dyn_any(label((short) 2)));
        assertEquals(TCKind.tk_string, u.member_kind());
        // no default case: a value no label names leaves no active member
        u.set_discriminator(factory.create_dyn_any(label((short) 9)));
        assertTrue(u.has_no_active_member());
        try {
            u.member();
            fail("a member without an active one");
        } catch (InvalidValue expected) {
        }
        try {
            u.set_to_default_member();
            fail("default member of a union without a default case");
        } catch (TypeMismatch expected) {
        }
        try {
            // The discriminator's type must match the union's discriminator type, short.
            u.set_discriminator(factory.create_dyn_any_from_type_code(tc(TCKind.tk_long)));
            fail("a long discriminator for a short one");
        } catch (TypeMismatch expected) {
        }
    }

    @Test
    public void defaultCaseFirstAndNoActiveMember() throws Exception {
        // union F switch (short) { default: double d; case 1: long n; };
        Any defaultLabel = orb.create_any();
        // Here the default case comes first in the member list.
        defaultLabel.insert_octet((byte) 0);
        DynUnion f = (DynUnion) factory.create_dyn_any_from_type_code(orb.create_union_tc("IDL:test/F:1.0", "F",
            tc(TCKind.tk_short), new UnionMember[] {new UnionMember("d", defaultLabel, tc(TCKind.tk_double), null),
                new UnionMember("n", label((short) 1), tc(TCKind.tk_long), null)}));
        f.set_to_default_member();
        assertEquals("d", f.member_name());
        // The default member needs a discriminator that no label names; 1 is the only label here.
        assertTrue(f.get_discriminator().get_short() != 1);

        // a union without a default case drops its active member
        DynUnion u = (DynUnion) factory.create_dyn_any_from_type_code(union);
        u.set_discriminator(factory.create_dyn_any(label((short) 1)));
        u.set_to_no_active_member();
        assertTrue(u.has_no_active_member());
    }

    @Test
    public void equalOnAliasesAndEmptySequences() throws Exception {
        // An alias of long; equal compares the aliased values.
        TypeCode alias = orb.create_alias_tc("IDL:test/L:1.0", "L", tc(TCKind.tk_long));
        DynAny a = factory.create_dyn_any_from_type_code(alias);
        DynAny b = factory.create_dyn_any_from_type_code(alias);
        a.insert_long(4);
        b.insert_long(4);
        assertTrue(a.equal(b));

        DynSequence q = (DynSequence) factory.create_dyn_any_from_type_code(longs);
        q.set_length(0);
        // A sequence of length 0 has no current component.
        assertNull(q.current_component());
        // A sequence made from a TypeCode starts at length 0, so it equals the emptied one.
        assertTrue(q.equal(factory.create_dyn_any_from_type_code(longs)));
    }

    @Test
    public void dynAnyIntoAnAny() throws Exception {
        DynAny held = factory.create_dyn_any_from_type_code(tc(TCKind.tk_long));
        held.insert_long(8);
        DynAny any = factory.create_dyn_any_from_type_code(tc(TCKind.tk_any));
        // The tk_any DynAny takes held's value as its contents.
        any.insert_dyn_any(held);
        assertEquals(8, any.get_any().extract_long());
        assertEquals(8, any.get_dyn_any().get_long());
    }

    @Test
    public void defaultCaseCrossesACall() throws Exception {
        OutputStream out = orb.create_output_stream();
        // 77 names no case, so the default member radius (a double) follows the discriminator in
        // the stream.
        out.write_short((short) 77);
        out.write_double(0.25);
        Any sent = orb.create_any();
        // read_value builds the Any from raw CDR under the Shape TypeCode.
        sent.read_value(out.create_input_stream(), shape);
        DynUnion u = (DynUnion) factory.create_dyn_any(echoed(sent));
        assertEquals(77, u.get_discriminator().get_short());
        assertEquals(TCKind.tk_double, u.member_kind());
        // A default-case value comes back from the remote call equal to what was sent.
        assertTrue(echoed(u.to_any()).equal(sent));

        // from another case's member to the default case's
        u.set_discriminator(factory.create_dyn_any(label((short) 1)));
        u.set_to_default_member();
        assertEquals("radius", u.member_name());
        u.member().insert_double(6.5);
        InputStream in = echoed(u.to_any()).create_input_stream();
        short discriminator = in.read_short();
        // The chosen discriminator is not fixed; it only has to fall outside the labels 1 to 3.
        assertTrue(discriminator < 1 || discriminator > 3);
        assertEquals(6.5, in.read_double(), 0);
    }

    @Test
    public void valueRules() throws Exception {
        DynStruct s = (DynStruct) factory.create_dyn_any_from_type_code(point);
        try {
            s.insert_string("not a long");
            fail("a string into the long member");
        } catch (TypeMismatch expected) {
        }
        try {
            // An enum Any into a struct is a type mismatch.
            s.from_any(factory.create_dyn_any_from_type_code(color).to_any());
            fail("an enum into a struct");
        } catch (TypeMismatch expected) {
        }
        // Point has members 0 and 1 only; a failed seek leaves no current component.
        assertFalse(s.seek(2));
        assertNull(s.current_component());

        DynSequence q = (DynSequence) factory.create_dyn_any_from_type_code(bounded);
        try {
            // bounded allows at most 2 elements.
            q.set_length(3);
            fail("three elements in a sequence<long,2>");
        } catch (InvalidValue expected) {
        }
        DynEnum e = (DynEnum) factory.create_dyn_any_from_type_code(color);
        try {
            e.set_as_string("purple");
            fail("an enumerator the enum lacks");
        } catch (InvalidValue expected) {
        }
        try {
            // Color's ordinals run from 0 to 2.
            e.set_as_ulong(3);
            fail("an ordinal past the last enumerator");
        } catch (InvalidValue expected) {
        }

        // equal compares whole values, wherever each cursor stands; copy is independent
        DynUnion u = (DynUnion) factory.create_dyn_any_from_type_code(union);
        u.set_discriminator(factory.create_dyn_any(label((short) 2)));
        u.member().insert_string("x");
        DynAny same = factory.create_dyn_any(u.to_any());
        assertTrue(u.equal(same));
        assertTrue(same.equal(u));
        // The copy is independent: changing u afterwards leaves the copy holding "x".
        DynAny copy = u.copy();
        u.member().insert_string("y");
        assertFalse(u.equal(copy));
        assertEquals("x", ((DynUnion) copy).member().get_string());

        // struct Node { string name; sequence<Node> kids; }
        TypeCode node = orb.create_struct_tc("IDL:test/Node:1.0", "Node", new StructMember[] {
            new StructMember("name", orb.create_string_tc(0), null),
            new StructMember("kids", orb.create_sequence_tc(0, orb.create_recursive_tc("IDL:test/Node:1.0")), null)});
        // Node "root" with one kid "kid", which has no kids: name, kid count, name, kid count.
        OutputStream out = orb.create_output_stream();
        out.write_string("root");
        out.write_ulong(1);
        out.write_string("kid");
        out.write_ulong(0);
        Any tree = orb.create_any();
        tree.read_value(out.create_input_stream(), node);
        DynStruct root = (DynStruct) factory.create_dyn_any(tree);
        // Member 1 is kids.
        root.seek(1);
        DynSequence kids = (DynSequence) root.current_component();
        assertEquals(1, kids.get_length());
        assertEquals("kid", ((DynStruct) kids.get_elements_as_dyn_any()[0]).get_members()[0].value.extract_string());
        // The recursive value is rebuilt equal to the original.
        assertTrue(root.to_any().equal(tree));
    }
}
