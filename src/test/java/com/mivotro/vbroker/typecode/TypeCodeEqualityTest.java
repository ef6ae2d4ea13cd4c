package com.mivotro.vbroker.typecode;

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
import org.omg.CORBA.UnionMember;

/** TypeCode equal (everything alike) against equivalent (aliases, names and empty ids set aside). */
public class TypeCodeEqualityTest {
    static ORB orb;

    @BeforeClass
    public static void start() {
        orb = OrbTestSupport.orb();
    }

    @AfterClass
    public static void stop() {
        orb.destroy();
    }

    static TypeCode tc(TCKind kind) {
        return orb.get_primitive_tc(kind);
    }

    /**
     * Members are the named long and "b", an unbounded string (bound 0).
     */
    static TypeCode struct(String id, String name, String member) {
        return orb.create_struct_tc(id, name, new StructMember[] {
            new StructMember(member, tc(TCKind.tk_long), null),
            new StructMember("b", orb.create_string_tc(0), null)});
    }

    /**
     * Both relations are checked both ways, as each must be symmetric.
     */
    static void assertRelation(String what, boolean equal, boolean equivalent, TypeCode a, TypeCode b) {
        assertEquals(what + " equal", equal, a.equal(b));
        assertEquals(what + " equal, reversed", equal, b.equal(a));
        assertEquals(what + " equivalent", equivalent, a.equivalent(b));
        assertEquals(what + " equivalent, reversed", equivalent, b.equivalent(a));
    }

    @Test
    public void equalAndEquivalent() {
        TypeCode s = struct("IDL:S:1.0", "S", "a");
        assertRelation("same struct made twice", true, true, s, struct("IDL:S:1.0", "S", "a"));
        // equals and hashCode must agree with equal.
        assertEquals(s, struct("IDL:S:1.0", "S", "a"));
        assertEquals(s.hashCode(), struct("IDL:S:1.0", "S", "a").hashCode());
        assertRelation("other member name", false, true, s, struct("IDL:S:1.0", "S", "x"));
        assertRelation("other type name", false, true, s, struct("IDL:S:1.0", "T", "a"));
        assertRelation("other id", false, false, s, struct("IDL:T:1.0", "S", "a"));
        // An empty id is not compared, so the structs stay equivalent.
        assertRelation("an empty id", false, true, s, struct("", "S", "a"));
        // The compact form drops names, so it is only equivalent.
        assertRelation("compact form", false, true, s, s.get_compact_typecode());
        assertRelation("other member type", false, false, s, orb.create_struct_tc("IDL:S:1.0", "S", new StructMember[] {
            new StructMember("a", tc(TCKind.tk_ulong), null), new StructMember("b", orb.create_string_tc(0), null)}));

        TypeCode alias = orb.create_alias_tc("IDL:L:1.0", "L", tc(TCKind.tk_long));
        // equivalent looks through the alias.
        assertRelation("alias of long", false, true, alias, tc(TCKind.tk_long));
        assertRelation("long and unsigned long", false, false, tc(TCKind.tk_long), tc(TCKind.tk_ulong));
        // Bound 5 differs from bound 0, which is unbounded.
        assertRelation("bounded and unbounded string", false, false, orb.create_string_tc(5), orb.create_string_tc(0));
        assertRelation("sequence of an alias", false, true, orb.create_sequence_tc(3, alias),
            orb.create_sequence_tc(3, tc(TCKind.tk_long)));
        assertRelation("sequence bounds", false, false, orb.create_sequence_tc(3, tc(TCKind.tk_long)),
            orb.create_sequence_tc(4, tc(TCKind.tk_long)));
        // Member names are set aside, so only the count of two matters.
        assertRelation("enum member order", false, true, orb.create_enum_tc("IDL:E:1.0", "E", new String[] {"A", "B"}),
            orb.create_enum_tc("IDL:E:1.0", "E", new String[] {"B", "A"}));
        // Two members against three differ even with empty ids.
        assertRelation("enum member count", false, false, orb.create_enum_tc("", "E", new String[] {"A", "B"}),
            orb.create_enum_tc("", "E", new String[] {"A", "B", "C"}));
        assertRelation("objref", false, true, orb.create_interface_tc("IDL:I:1.0", "I"),
            orb.create_interface_tc("IDL:I:1.0", "J"));
    }

    @Test
    public void unionLabelsAndRecursiveTypesSurviveMarshalling() throws Exception {
        Any one = orb.create_any();
        one.insert_long(1);
        Any two = orb.create_any();
        two.insert_long(2);
        Any other = orb.create_any();
        other.insert_long(3);
        TypeCode u = orb.create_union_tc("IDL:U:1.0", "U", tc(TCKind.tk_long), new UnionMember[] {
            new UnionMember("a", one, tc(TCKind.tk_long), null), new UnionMember("b", two, tc(TCKind.tk_string), null)});
        TypeCode v = orb.create_union_tc("IDL:U:1.0", "U", tc(TCKind.tk_long), new UnionMember[] {
            new UnionMember("a", one, tc(TCKind.tk_long), null), new UnionMember("b", other, tc(TCKind.tk_string), null)});
        // Unions differing only in the label 2 against 3 are neither.
        assertRelation("union labels", false, false, u, v);

        // struct Node { long value; sequence<Node> kids; };
        TypeCode node = orb.create_struct_tc("IDL:Node:1.0", "Node", new StructMember[] {
            new StructMember("value", tc(TCKind.tk_long), null),
            new StructMember("kids", orb.create_sequence_tc(0, orb.create_recursive_tc("IDL:Node:1.0")), null)});
        // Each type is written twice to one stream; both reads must equal the original, including
        // any repeated encoding.
        for (TypeCode t : new TypeCode[] {u, node}) {
            org.omg.CORBA.portable.OutputStream out = orb.create_output_stream();
            out.write_TypeCode(t);
            out.write_TypeCode(t);
            org.omg.CORBA.portable.InputStream in = out.create_input_stream();
            for (int i = 0; i < 2; i++) {
                TypeCode read = in.read_TypeCode();
                assertRelation(t.name() + " read back", true, true, t, read);
            }
        }
        // The recursive placeholder resolves to the enclosing struct kind.
        TypeCode kids = node.member_type(1);
        assertEquals(TCKind.tk_sequence, kids.kind());
        assertEquals("IDL:Node:1.0", kids.content_type().id());
        assertEquals(TCKind.tk_struct, kids.content_type().kind());
    }

    @Test
    public void unionWithADefaultCaseSurvivesMarshalling() throws Exception {
        // union D switch (long long) { case 1: long a; default: string b; };
        Any one = orb.create_any();
        one.insert_longlong(1);
        Any defaultLabel = orb.create_any();
        // An octet 0 label marks the default member.
        defaultLabel.insert_octet((byte) 0);
        TypeCode d = orb.create_union_tc("IDL:D:1.0", "D", tc(TCKind.tk_longlong), new UnionMember[] {
            new UnionMember("a", one, tc(TCKind.tk_long), null), new UnionMember("b", defaultLabel, orb.create_string_tc(0), null)});
        org.omg.CORBA.portable.OutputStream out = orb.create_output_stream();
        out.write_TypeCode(d);
        // The trailing long checks that reading the TypeCode consumed exactly its bytes.
        out.write_long(42);
        org.omg.CORBA.portable.InputStream in = out.create_input_stream();
        assertRelation("union with a default case read back", true, true, d, in.read_TypeCode());
        assertEquals(42, in.read_long());
    }
}
