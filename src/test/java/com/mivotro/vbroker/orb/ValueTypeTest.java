package com.mivotro.vbroker.orb;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import java.io.Serializable;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.VM_NONE;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.StreamableValue;
import org.omg.CORBA.portable.ValueFactory;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Value types passed by value in a call: one found through register_value_factory, one through
 * the class named after its repository id plus DefaultFactory.
 */
public class ValueTypeTest {
    /**
     * No factory is ever registered for POINT, so the ORB must find it through the class named
     * from the id plus DefaultFactory, which is ValuePointDefaultFactory in this package.
     */
    static final String PAIR = "IDL:com/mivotro/vbroker/orb/ValuePair:1.0";
    static final String POINT = "IDL:com/mivotro/vbroker/orb/ValuePoint:1.0";
    static ORB server, client;
    static org.omg.CORBA.Object echo;

    static TypeCode type(ORB orb, String id) {
        // The name is the text after the last '/', so for PAIR it is "ValuePair:1.0".
        return orb.create_value_tc(id, id.substring(id.lastIndexOf('/') + 1), VM_NONE.value, null, new ValueMember[0]);
    }

    static class PairFactory implements ValueFactory {
        /**
         * This counts unmarshalled values so the tests can tell which factory made them.
         */
        int made;

        public Serializable read_value(org.omg.CORBA_2_3.portable.InputStream in) {
            made++;
            // The stream fills the new ValuePair through its _read.
            return in.read_value(new ValuePair());
        }
    }

    /**
     * Each ORB gets its own factory so the test can show that both sides used the one registered
     * with them.
     */
    static PairFactory serverPairs = new PairFactory(), clientPairs = new PairFactory();

    /** any echo(in any value): the value crosses, is changed and comes back. */
    static class Echo extends org.omg.PortableServer.DynamicImplementation {
        public String[] _all_interfaces(POA poa, byte[] id) {
            return new String[] {"IDL:test/Echo:1.0"};
        }

        public void invoke(ServerRequest r) {
            // The argument must be declared as an any before r.arguments unmarshals it, and the
            // value can only be extracted after that call.
            NVList args = server.create_list(1);
            Any value = server.create_any();
            value.type(server.get_primitive_tc(TCKind.tk_any));
            args.add_value("value", value, ARG_IN.value);
            r.arguments(args);
            Any inner = value.extract_any();
            Serializable v = inner.extract_Value();
            // Bumping x shows the value really crossed and came back: the client sends 4 and
            // expects 5. second is the same object as first, so it changes too.
            if (v instanceof ValuePair)
                ((ValuePair) v).first.x++;
            Any result = server.create_any();
            result.insert_any(inner);
            r.set_result(result);
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        server = OrbTestSupport.orb();
        ((org.omg.CORBA_2_3.ORB) server).register_value_factory(PAIR, serverPairs);
        POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
        root.the_POAManager().activate();
        String ior = server.object_to_string(root.servant_to_reference(new Echo()));
        client = OrbTestSupport.orb();
        ((org.omg.CORBA_2_3.ORB) client).register_value_factory(PAIR, clientPairs);
        echo = client.string_to_object(ior);
    }

    @AfterClass
    public static void stop() {
        client.shutdown(true);
        server.shutdown(true);
    }

    static Serializable echoed(Serializable value, String id) {
        Any v = client.create_any();
        v.insert_Value(value, type(client, id));
        Request r = echo._request("echo");
        r.add_in_arg().insert_any(v);
        r.set_return_type(client.get_primitive_tc(TCKind.tk_any));
        r.invoke();
        return r.return_value().extract_any().extract_Value();
    }

    static ValuePoint point(int x) {
        ValuePoint p = new ValuePointImpl();
        p.x = x;
        p.label = "p" + x;
        return p;
    }

    @Test
    public void valuesCrossACallByValue() throws Exception {
        ValuePair pair = new ValuePair();
        pair.first = point(4);
        // second aliases first and self points back to the pair, so the test checks that sharing
        // and the cycle survive both unmarshals.
        pair.second = pair.first;
        pair.self = pair;
        int before = ValuePointDefaultFactory.made, serverBefore = serverPairs.made, clientBefore = clientPairs.made;
        ValuePair back = (ValuePair) echoed(pair, PAIR);
        assertEquals(5, back.first.x);
        assertEquals("p4", back.first.label);
        assertTrue(back.first instanceof ValuePointImpl);
        assertSame(back.first, back.second);
        assertSame(back, back.self);
        assertTrue("the registered factories made the pairs", serverPairs.made > serverBefore && clientPairs.made > clientBefore);
        // At least two points are made, one on the server and one on the client; the aliased
        // second must not make a new one. The counter is static and shared between tests, hence
        // >=.
        assertTrue("the default factory made the points", ValuePointDefaultFactory.made >= before + 2);
    }

    @Test
    public void factoryLookupRules() throws Exception {
        org.omg.CORBA_2_3.ORB orb = (org.omg.CORBA_2_3.ORB) client;
        String unknown = "IDL:com/mivotro/vbroker/orb/NoSuchValue:1.0";
        assertSame(clientPairs, orb.lookup_value_factory(PAIR));
        assertTrue(orb.lookup_value_factory(POINT) instanceof ValuePointDefaultFactory);
        try {
            orb.lookup_value_factory(unknown);
            fail("a factory for " + unknown);
        } catch (BAD_PARAM expected) {
        }
        try {
            orb.unregister_value_factory(unknown);
            fail("unregistered a factory never registered");
        } catch (BAD_PARAM expected) {
        }
        PairFactory other = new PairFactory();
        // register returns the factory it replaces, and the second call puts clientPairs back for
        // later use.
        assertSame(clientPairs, orb.register_value_factory(PAIR, other));
        assertSame(other, orb.register_value_factory(PAIR, clientPairs));

        // a value whose receiver has no factory is refused by the server's unmarshalling
        ((org.omg.CORBA_2_3.ORB) server).unregister_value_factory(PAIR);
        try {
            echoed(new ValuePair(), PAIR);
            fail("the server made a value without a factory");
        } catch (MARSHAL expected) {
        } finally {
            ((org.omg.CORBA_2_3.ORB) server).register_value_factory(PAIR, serverPairs);
        }
        // A null value crosses the call and comes back as null.
        assertNull(echoed(null, PAIR));
    }
}

/** valuetype ValuePoint { public long x; public string label; }; */
abstract class ValuePoint implements StreamableValue {
    public int x;
    public String label;

    public String[] _truncatable_ids() {
        return new String[] {ValueTypeTest.POINT};
    }

    public void _read(InputStream in) {
        // Fields are read in the same order _write writes them.
        x = in.read_long();
        label = in.read_string();
    }

    public void _write(OutputStream out) {
        out.write_long(x);
        out.write_string(label);
    }

    public TypeCode _type() {
        return ValueTypeTest.type(ORB.init(), ValueTypeTest.POINT);
    }
}

class ValuePointImpl extends ValuePoint {
}

/** Found by the ORB from the repository id, as the IDL compiler names it. */
class ValuePointDefaultFactory implements ValueFactory {
    static int made;

    public Serializable read_value(org.omg.CORBA_2_3.portable.InputStream in) {
        made++;
        return in.read_value(new ValuePointImpl());
    }
}

/** valuetype ValuePair { public ValuePoint first, second; public ValuePair self; }; */
class ValuePair implements StreamableValue {
    public ValuePoint first, second;
    public ValuePair self;

    public String[] _truncatable_ids() {
        return new String[] {ValueTypeTest.PAIR};
    }

    public void _read(InputStream in) {
        org.omg.CORBA_2_3.portable.InputStream in2 = (org.omg.CORBA_2_3.portable.InputStream) in;
        // This read order must mirror _write: first, second, self.
        first = (ValuePoint) in2.read_value(ValueTypeTest.POINT);
        second = (ValuePoint) in2.read_value(ValueTypeTest.POINT);
        self = (ValuePair) in2.read_value(ValueTypeTest.PAIR);
    }

    public void _write(OutputStream out) {
        org.omg.CORBA_2_3.portable.OutputStream out2 = (org.omg.CORBA_2_3.portable.OutputStream) out;
        out2.write_value(first, ValueTypeTest.POINT);
        out2.write_value(second, ValueTypeTest.POINT);
        out2.write_value(self, ValueTypeTest.PAIR);
    }

    public TypeCode _type() {
        return ValueTypeTest.type(ORB.init(), ValueTypeTest.PAIR);
    }
}
