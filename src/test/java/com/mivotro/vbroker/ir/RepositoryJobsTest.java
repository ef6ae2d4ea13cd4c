/*
 * Starts one server ORB and one client ORB for the whole class, with user.home pointed at a fresh
 * temporary directory. Each test loads an interface repository, from bank.idl or empty, serves it
 * on the server ORB and narrows a stringified reference to it on the client, so every call goes
 * through the ORB. The tests read definitions back, merge and print IDL, run transactions against
 * the rollback file in that directory, and check the BAD_PARAM minor codes of rejected creates and
 * setters. Two tests work on in-process nodes: one on the repository mutex, one on building value
 * type codes from two threads.
 */
package com.mivotro.vbroker.ir;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.compiler.util.QName;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.ir.ast.IRValueNode;
import com.mivotro.vbroker.util.RWMutex;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.*;
import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * The interface repository's jobs, through org.omg.CORBA.Repository references from another ORB:
 * the repository is irep's own classes on transient POAs (IrOnTransientPoas), behind the gate.
 */
public class RepositoryJobsTest {
    /**
     * Temporary directory made once for the class. The commit test reads Admin.rollback from it,
     * and the value type test writes values.idl into it.
     */
    static File home;
    /**
     * Both ORBs live for the whole class and are shut down in stop(). The server ORB hosts every
     * repository, and the client ORB holds the references the tests call through.
     */
    static ORB server, client;

    @BeforeClass
    public static void start() throws Exception {
        home = Files.createTempDirectory("irhome").toFile();
        System.setProperty("user.home", home.getPath()); // where the rollback files go
        server = OrbTestSupport.orb();
        client = OrbTestSupport.orb();
    }

    @AfterClass
    public static void stop() {
        // Client first, then server, and neither waits for pending requests to complete.
        client.shutdown(false);
        server.shutdown(false);
    }

    /** A repository named irName served by the server ORB, with bank.idl loaded, seen from the client. */
    static com.mivotro.vbroker.ir.Repository repository(String irName, boolean bank) throws Exception {
        ErrorReporter er = new ErrorReporter("com.mivotro.vbroker.compiler.Messages");
        // With bank false the loader gets a null file, so the repository starts with no
        // definitions; the tests that create everything themselves rely on this.
        String file = bank ? new File(RepositoryJobsTest.class.getResource("bank.idl").toURI()).getPath() : null;
        IRRepositoryNode rep = IrOnTransientPoas.load(er, file);
        // Any IDL error found while loading fails here, before a reference is handed out.
        assertEquals(0, er._numErrors);
        // The reference is stringified on the server ORB and turned back into an object on the
        // client ORB, so the narrowed stub below calls the repository through the ORB rather than
        // the local objects.
        String ior = server.object_to_string(IrOnTransientPoas.serve(server, rep, irName));
        return com.mivotro.vbroker.ir.RepositoryHelper.narrow(client.string_to_object(ior));
    }

    /**
     * Returns the names of the given definitions in array order; tests compare these with expected
     * arrays, so order matters.
     */
    static String[] names(Contained[] cs) {
        String[] n = new String[cs.length];
        for (int i = 0; i < cs.length; i++)
            n[i] = cs[i].name();
        return n;
    }

    /**
     * Uses the mutex of a freshly loaded empty repository. This thread and a helper both hold read
     * locks, then this thread asks for the write lock while still reading. writeLock must wait out
     * the helper's 300 ms sleep, since reading only turns false after it. While the write is held,
     * a late reader must not get in within 300 ms. Two unlocks follow because this thread holds
     * both the read lock and the write lock.
     */
    @Test
    public void firstReaderWritesOnlyAloneAndNoReaderJoinsItsWrite() throws Exception {
        RWMutex m = IRUtil.getMutex(IrOnTransientPoas.load(new ErrorReporter("com.mivotro.vbroker.compiler.Messages"), null));
        AtomicBoolean reading = new AtomicBoolean();
        // Released once the helper holds its read lock, so the writeLock below is requested while
        // two readers are in.
        CountDownLatch in = new CountDownLatch(1);
        m.readLock(); // this thread is the first reader
        new Thread(() -> {
            m.readLock();
            reading.set(true);
            in.countDown();
            try { Thread.sleep(300); } catch (InterruptedException e) {}
            reading.set(false);
            m.unlock();
        }).start();
        assertTrue(in.await(5, TimeUnit.SECONDS));
        m.writeLock();
        assertFalse("writing while another thread reads", reading.get());
        Thread late = new Thread(() -> { m.readLock(); reading.set(true); m.unlock(); });
        late.start();
        // Waits at most 300 ms; the late reader is expected to still be blocked when this returns.
        late.join(300);
        assertFalse("a reader got in during the write", reading.get());
        m.unlock();
        m.unlock();
        // After both unlocks the late reader gets in and sets reading, which is checked once it
        // has finished.
        late.join(5000);
        assertTrue(reading.get());
    }

    /**
     * Reads bank.idl back through the standard interfaces. Indexes into operations, attributes and
     * members assume the order the repository returns them in.
     */
    @Test
    public void loadedIdlAnswersLookupsAndDescriptions() throws Exception {
        Repository r = repository("Loaded", true);
        assertArrayEquals(new String[] { "Bank", "Shop" }, names(r.contents(DefinitionKind.dk_all, false)));
        InterfaceDef account = InterfaceDefHelper.narrow(r.lookup("Bank::Account"));
        assertEquals("IDL:acme.com/Bank/Account:1.0", account.id());
        assertEquals("::Bank::Account", account.absolute_name());
        FullInterfaceDescription d = account.describe_interface();
        assertEquals(3, d.operations.length);
        OperationDescription withdraw = d.operations[1];
        assertEquals("withdraw", withdraw.name);
        assertEquals("IDL:acme.com/Bank/Entry:1.0", withdraw.result.id());
        // The second parameter of withdraw is an out parameter typed by a typedef, so its type
        // code is tk_alias rather than the aliased type.
        assertEquals(ParameterMode._PARAM_OUT, withdraw.parameters[1].mode.value());
        assertEquals(TCKind.tk_alias, withdraw.parameters[1].type.kind());
        assertEquals("IDL:acme.com/Bank/Overdrawn:1.0", withdraw.exceptions[0].id);
        assertEquals(OperationMode._OP_ONEWAY, d.operations[2].mode.value());
        assertEquals(AttributeMode._ATTR_READONLY, d.attributes[0].mode.value());
        assertEquals(AttributeMode._ATTR_NORMAL, d.attributes[1].mode.value());

        Contained till = r.lookup_id("IDL:acme.com/Shop/Till:1.0");
        org.omg.CORBA.ContainedPackage.Description td = till.describe();
        assertEquals(DefinitionKind._dk_Interface, td.kind.value());
        // Till's description names Account as its single base, by repository id.
        assertArrayEquals(new String[] { account.id() }, InterfaceDescriptionHelper.extract(td.value).base_interfaces);
        InterfaceDef tillDef = InterfaceDefHelper.narrow(till);
        // With inherited operations included Till has 4 operations; with them excluded only open
        // is left. So 3 come from Account, matching the 3 in Account's description above.
        assertEquals(4, tillDef.contents(DefinitionKind.dk_Operation, false).length);
        assertArrayEquals(new String[] { "open" }, names(tillDef.contents(DefinitionKind.dk_Operation, true)));
        OperationDef open = OperationDefHelper.narrow(tillDef.lookup("open"));
        assertEquals(ParameterMode._PARAM_INOUT, open.params()[0].mode.value());
        assertArrayEquals(new String[] { "user" }, open.contexts());

        assertEquals(42, ConstantDefHelper.narrow(r.lookup("Bank::MAX")).value().extract_long());
        assertArrayEquals(new String[] { "CHECKING", "SAVINGS" }, EnumDefHelper.narrow(r.lookup("Bank::Kind")).members());
        UnionMember[] um = UnionDefHelper.narrow(r.lookup("Bank::Val")).members();
        // The label is read from its Any as an unsigned long, and the second member's label is 1.
        assertEquals(1, um[1].label.create_input_stream().read_ulong());
        assertEquals(8, um[1].type.length());
        assertEquals(TCKind.tk_double, StructDefHelper.narrow(r.lookup("Bank::Entry")).members()[1].type.kind());
        assertEquals(TCKind.tk_sequence, AliasDefHelper.narrow(r.lookup("Bank::LongSeq")).original_type_def().type().kind());
        org.omg.CORBA.ValueDefPackage.FullValueDescription money = ValueDefHelper.narrow(r.lookup("Bank::Money")).describe_value();
        assertEquals("currency", money.members[1].name);
        // currency, the value type's second member, is private.
        assertEquals(PRIVATE_MEMBER.value, money.members[1].access);
        assertEquals("make", money.initializers[0].name);
        // An id that names nothing gives null, not an exception.
        assertNull(r.lookup_id("IDL:acme.com/Bank/Nothing:1.0"));
    }

    /**
     * Runs admin jobs on one repository in sequence: printing, the three merge modes, a
     * transaction with its rollback file, then replace and clear. Each step depends on the state
     * left by the steps before it.
     */
    @Test
    public void adminMergesPrintsClearsAndKeepsTransactions() throws Exception {
        com.mivotro.vbroker.ir.Repository r = repository("Admin", true);
        IRAdmin admin = r.get_admin_interface();
        IdlTranslator tr = admin.get_idl_translator();
        // Printed IDL uses fully scoped names for the types and exceptions in operation
        // signatures.
        assertTrue(tr.get_as_idl().contains("::Bank::Entry withdraw(in double amount, out ::Bank::LongSeq log) raises (::Bank::Overdrawn);"));

        // Two SHALLOW merges of the same module leave ONLY but not S, so a shallow merge replaces
        // the module's earlier contents rather than adding to them.
        tr.merge("module Extra { struct S { long a; }; };", IdlTranslator.SHALLOW);
        tr.merge("module Extra { const short ONLY = 3; };", IdlTranslator.SHALLOW);
        assertNull(r.lookup("Extra::S"));
        assertNotNull(r.lookup("Extra::ONLY"));
        // A DEEP merge into the loaded Bank adds ADDED and keeps Account.
        tr.merge("module Bank { const short ADDED = 3; };", IdlTranslator.DEEP);
        assertNotNull(r.lookup("Bank::ADDED"));
        assertNotNull(r.lookup("Bank::Account"));
        tr.merge("module Bank { struct Broken { Nowhere n; }; };", IdlTranslator.DEEP); // a parse error merges nothing
        assertNull(r.lookup("Bank::Broken"));

        TransactionService tx = admin.get_transaction_service();
        // prepare hands out a transaction id. Committing it writes the printed IDL to
        // Admin.rollback in the temporary home, which the next lines compare with get_as_idl.
        long id = tx.prepare();
        tx.commit(id);
        String saved = new String(Files.readAllBytes(new File(home, "Admin.rollback").toPath()));
        assertEquals(tr.get_as_idl(), saved);
        id = tx.prepare();
        // Only one transaction may be active, so a second prepare while id is open throws
        // TransactionIsActive.
        try {
            tx.prepare();
            fail("a second transaction");
        } catch (com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActive e) {
        }
        // A change made during the open transaction, for the rollback to undo.
        r.create_module("IDL:Gone:1.0", "Gone", "1.0");
        assertEquals(id, tx.getXID());
        try {
            // Rolling back any id but the active one throws WrongTransactionID. The transaction
            // stays open, as the real rollback below succeeds.
            tx.rollback(id + 1);
            fail("a wrong transaction id");
        } catch (com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionID e) {
        }
        // Rollback returns to the committed state: Gone, created after the commit, disappears,
        // while ADDED, merged before it, remains.
        tx.rollback(id);
        assertNull(r.lookup("Gone"));
        assertNotNull(r.lookup("Bank::ADDED"));

        // REPLACE drops everything else, leaving Only as the single top-level definition, and
        // clear then leaves none.
        tr.merge("module Only {};", IdlTranslator.REPLACE);
        assertArrayEquals(new String[] { "Only" }, names(r.contents(DefinitionKind.dk_all, false)));
        admin.clear();
        assertEquals(0, r.contents(DefinitionKind.dk_all, false).length);
    }

    /**
     * Fills an empty repository through create calls, reads it back through descriptions and
     * printed IDL, then checks the creates that are refused.
     */
    @Test
    public void definitionsCreatedThroughTheInterfacesReadBack() throws Exception {
        com.mivotro.vbroker.ir.Repository r = repository("Made", false);
        // Member types are passed as tk_void, with the real type in the type_def field. The last
        // check below shows that a real type code in that field is refused.
        TypeCode tcVoid = client.get_primitive_tc(TCKind.tk_void);
        PrimitiveDef lng = r.get_primitive(PrimitiveKind.pk_long);
        ModuleDef m = r.create_module("IDL:M:1.0", "M", "1.0");
        InterfaceDef i = m.create_interface("IDL:M/I:1.0", "I", "1.0", new InterfaceDef[0]);
        StructDef s = m.create_struct("IDL:M/S:1.0", "S", "1.0", new StructMember[] { new StructMember("a", tcVoid, lng) });
        ExceptionDef e = m.create_exception("IDL:M/E:1.0", "E", "1.0", new StructMember[0]);
        EnumDef en = m.create_enum("IDL:M/C:1.0", "C", "1.0", new String[] { "X", "Y" });
        Any v = client.create_any();
        v.insert_long(7);
        m.create_constant("IDL:M/K:1.0", "K", "1.0", lng, v);
        // An unbounded sequence of long (bound 0), named through an alias.
        m.create_alias("IDL:M/L:1.0", "L", "1.0", r.create_sequence(0, lng));
        i.create_operation("IDL:M/I/f:1.0", "f", "1.0", s, OperationMode.OP_NORMAL,
            new ParameterDescription[] { new ParameterDescription("x", en.type(), en, ParameterMode.PARAM_IN) },
            new ExceptionDef[] { e }, new String[0]);
        i.create_attribute("IDL:M/I/a:1.0", "a", "1.0", r.create_string(5), AttributeMode.ATTR_READONLY);
        // J only inherits I, so the operation found in J's description below is f from I.
        m.create_interface("IDL:M/J:1.0", "J", "1.0", new InterfaceDef[] { i });

        // operations[0] of J is the inherited f. Its result, parameter and exception come back as
        // the ids of the struct, enum and exception passed in.
        OperationDescription f = InterfaceDefHelper.narrow(r.lookup_id("IDL:M/J:1.0")).describe_interface().operations[0];
        assertEquals("IDL:M/S:1.0", f.result.id());
        assertEquals("IDL:M/C:1.0", f.parameters[0].type.id());
        assertEquals("IDL:M/E:1.0", f.exceptions[0].id);
        assertEquals(7, ConstantDefHelper.narrow(m.lookup("K")).value().extract_long());
        String idl = r.get_admin_interface().get_idl_translator().get_as_idl();
        assertTrue(idl, idl.contains("::M::S f(in ::M::C x) raises (::M::E);"));
        assertTrue(idl, idl.contains("readonly attribute string<5> a;"));
        assertTrue(idl, idl.contains("typedef sequence<long> L;"));
        assertTrue(idl, idl.contains("interface J : ::M::I"));

        // the checks every create makes, each with its exception and minor code (IRERMap)
        assertBadParam(1330446339, () -> m.create_module("IDL:M/I2:1.0", "I", "1.0"));
        // The id of the existing interface I, reused under a new name, is refused with a different
        // minor code from the name clash just above.
        assertBadParam(1330446338, () -> r.create_module("IDL:M/I:1.0", "Other", "1.0"));
        // A module may not be created inside a struct.
        assertBadParam(1330446340, () -> s.create_module("IDL:M/S/X:1.0", "X", "1.0"));
        // Matches the struct S above, except that the member's type field holds a real type code
        // instead of tk_void. It is refused with minor 0.
        assertBadParam(0, () -> m.create_struct("IDL:M/T:1.0", "T", "1.0",
            new StructMember[] { new StructMember("a", client.get_primitive_tc(TCKind.tk_long), lng) }));
    }

    /**
     * Oneway mode must survive a commit and a rollback, since the rollback reloads the committed
     * file. One minor code covers both a oneway that raises and turning an operation with an out
     * parameter oneway.
     */
    @Test
    public void onewayOperationsKeepTheirModeThroughCommitAndRollback() throws Exception {
        com.mivotro.vbroker.ir.Repository r = repository("Oneway", false);
        InterfaceDef i = r.create_interface("IDL:W:1.0", "W", "1.0", new InterfaceDef[0]);
        PrimitiveDef v = r.get_primitive(PrimitiveKind.pk_void), lng = r.get_primitive(PrimitiveKind.pk_long);
        ExceptionDef e = r.create_exception("IDL:E:1.0", "E", "1.0", new StructMember[0]);
        i.create_operation("IDL:W/wave:1.0", "wave", "1.0", v, OperationMode.OP_ONEWAY,
            new ParameterDescription[0], new ExceptionDef[0], new String[0]);
        i.create_operation("IDL:W/get:1.0", "get", "1.0", v, OperationMode.OP_NORMAL,
            new ParameterDescription[] { new ParameterDescription("x", lng.type(), lng, ParameterMode.PARAM_OUT) },
            new ExceptionDef[0], new String[0]);
        // A oneway operation that raises an exception is refused.
        assertBadParam(1330446367, () -> i.create_operation("IDL:W/bad:1.0", "bad", "1.0", v,
            OperationMode.OP_ONEWAY, new ParameterDescription[0], new ExceptionDef[] { e }, new String[0]));

        TransactionService tx = r.get_admin_interface().get_transaction_service();
        // The commit writes the file that the rollback right after it reloads, so the definitions
        // read below come from that reload.
        tx.commit(tx.prepare());
        tx.rollback(tx.prepare()); // reloads the file the commit wrote
        OperationDef wave = OperationDefHelper.narrow(r.lookup_id("IDL:W/wave:1.0"));
        assertEquals(OperationMode._OP_ONEWAY, wave.mode().value());
        // get has an out parameter, so setting it oneway is refused with the same minor code as
        // the create above.
        assertBadParam(1330446367, () -> OperationDefHelper.narrow(r.lookup_id("IDL:W/get:1.0")).mode(OperationMode.OP_ONEWAY));
        IdlTranslator tr = r.get_admin_interface().get_idl_translator();
        assertTrue(tr.get_as_idl(), tr.get_as_idl().contains("\n    oneway void wave();\n"));
        // After this setter the printed IDL drops the oneway keyword.
        wave.mode(OperationMode.OP_NORMAL);
        assertTrue(tr.get_as_idl(), tr.get_as_idl().contains("\n    void wave();\n"));
    }

    @Test
    public void settersRefreshCachedTypesAndDescriptions() throws Exception {
        com.mivotro.vbroker.ir.Repository r = repository("Setters", false);
        TypeCode tcVoid = client.get_primitive_tc(TCKind.tk_void);
        PrimitiveDef lng = r.get_primitive(PrimitiveKind.pk_long), shrt = r.get_primitive(PrimitiveKind.pk_short);
        AliasDef a = r.create_alias("IDL:A:1.0", "A", "1.0", lng);
        StringDef str = r.create_string(5);
        StructDef st = r.create_struct("IDL:S:1.0", "S", "1.0", new StructMember[] { new StructMember("a", tcVoid, lng) });
        EnumDef en = r.create_enum("IDL:E:1.0", "E", "1.0", new String[] { "X" });
        OperationDef op = r.create_interface("IDL:I:1.0", "I", "1.0", new InterfaceDef[0]).create_operation("IDL:I/f:1.0",
            "f", "1.0", lng, OperationMode.OP_NORMAL, new ParameterDescription[0], new ExceptionDef[0], new String[0]);
        // These reads come before the setters, so whatever they derive already exists when the
        // definitions change. The assertions below show that each derived type or description
        // reflects the new values.
        a.describe();
        str.type();
        st.type();
        en.describe();
        op.describe();

        a.original_type_def(shrt);
        str.bound(7);
        st.members(new StructMember[] { new StructMember("b", tcVoid, shrt) });
        en.members(new String[] { "X", "Y" });
        op.result_def(shrt);
        // The alias now stands for short, so the content type of its alias type code is tk_short.
        assertEquals(TCKind.tk_short, TypeDescriptionHelper.extract(a.describe().value).type.content_type().kind());
        assertEquals(7, str.type().length());
        assertEquals("b", st.type().member_name(0));
        // The enum has two members after the setter, where it had one before.
        assertEquals(2, TypeDescriptionHelper.extract(en.describe().value).type.member_count());
        assertEquals(TCKind.tk_short, OperationDescriptionHelper.extract(op.describe().value).result.kind());
    }

    /**
     * A union loaded with a default branch gets new members labelled 1, 2 and 3, none of which is
     * a default label. Printing must then show no default.
     */
    @Test
    public void unionMembersSetLaterDropAnOldDefault() throws Exception {
        com.mivotro.vbroker.ir.Repository r = repository("Labels", false);
        r.get_admin_interface().get_idl_translator().merge(
            "union U switch (long) { case 1: long a; default: short b; };", IdlTranslator.SHALLOW);
        UnionDef u = UnionDefHelper.narrow(r.lookup("U"));
        TypeCode tcVoid = client.get_primitive_tc(TCKind.tk_void);
        PrimitiveDef lng = r.get_primitive(PrimitiveKind.pk_long), shrt = r.get_primitive(PrimitiveKind.pk_short);
        Any one = client.create_any(), two = client.create_any(), three = client.create_any();
        one.insert_long(1);
        two.insert_long(2);
        three.insert_long(3);
        // Two members share the name a with labels 1 and 2, as two case labels of one branch.
        u.members(new UnionMember[] { new UnionMember("a", one, tcVoid, lng), new UnionMember("a", two, tcVoid, lng),
            new UnionMember("b", three, tcVoid, shrt) });
        String idl = r.get_admin_interface().get_idl_translator().get_as_idl();
        assertTrue(idl, idl.contains("case 2:\n") && idl.contains("case 3:\n") && !idl.contains("default:"));
    }

    /**
     * Destroying an enum must remove only its own names: the interface p, whose name differs from
     * the enumerator P only in case, is still found afterwards.
     */
    @Test
    public void destroyedEnumTakesItsOwnNamesAndIdsStayUnique() throws Exception {
        com.mivotro.vbroker.ir.Repository r = repository("Names", false);
        r.create_interface("IDL:p:1.0", "p", "1.0", new InterfaceDef[0]);
        ModuleDef m = r.create_module("IDL:N:1.0", "N", "1.0");
        m.create_enum("IDL:N/E:1.0", "E", "1.0", new String[] { "P" }).destroy();
        assertNotNull(r.lookup("p"));

        m.create_module("IDL:N/T:1.0", "T", "1.0");
        ModuleDef t2 = m.create_module("IDL:N/T2:1.0", "T2", "1.0");
        // Setting T2's id to T's id without its version is refused with minor 2, and T is still
        // found under its own id.
        assertBadParam(2, () -> t2.id("IDL:N/T"));
        assertEquals("T", r.lookup_id("IDL:N/T:1.0").name());
    }

    /**
     * Builds type codes straight from the loaded nodes, not through the ORB. It checks that asking
     * for a base value's type code and a derived value's at the same time, on two threads,
     * finishes.
     */
    @Test
    public void derivedAndBaseValueTypeCodesBuiltAtOnce() throws Exception {
        File idl = new File(home, "values.idl");
        Files.write(idl.toPath(), "valuetype W { public long w; }; valuetype B { public long a; }; valuetype D : B { public long b; };".getBytes());
        ErrorReporter er = new ErrorReporter("com.mivotro.vbroker.compiler.Messages");
        IRRepositoryNode rep = IrOnTransientPoas.load(er, idl.getPath());
        IrOnTransientPoas.serve(server, rep, "Values");
        IRValueNode w = (IRValueNode) rep.lookup(QName.make("W"), false), b = (IRValueNode) rep.lookup(QName.make("B"), false),
            d = (IRValueNode) rep.lookup(QName.make("D"), false);
        // W, unrelated to B and D, is built first on this thread alone, before the two threads
        // race.
        ValueDefDelegate.type(w);
        TypeCode[] derived = new TypeCode[1];
        // Asks only for B's type code, and is started from inside the other thread's synchronized
        // block.
        Thread base = new Thread(() -> ValueDefDelegate.type(b));
        Thread other = new Thread(() -> {
            // the base's type code is asked for while this thread holds the class lock, as the
            // derived value's does, and then the derived value's
            synchronized (TypeCode.class) {
                base.start();
                // Spins until base is blocked, so base is waiting on a lock while this thread,
                // holding TypeCode.class, builds D's type code, which carries B's as its base.
                while (base.getState() != Thread.State.BLOCKED)
                    Thread.yield();
                derived[0] = ValueDefDelegate.type(d);
            }
        });
        // Daemon threads, so if they stay stuck they cannot keep the JVM from exiting.
        base.setDaemon(true);
        other.setDaemon(true);
        other.start();
        other.join(10000);
        base.join(10000);
        // A thread still alive after its 10 s join is taken as a deadlock.
        assertFalse("deadlock", other.isAlive() || base.isAlive());
        assertEquals("IDL:B:1.0", derived[0].concrete_base_type().id());
    }

    /**
     * Runs create and passes only on BAD_PARAM with exactly the given minor code. No exception
     * fails the test, and for a wrong minor the failure message is the exception's text.
     */
    static void assertBadParam(int minor, Runnable create) {
        try {
            create.run();
            fail("no BAD_PARAM");
        } catch (BAD_PARAM e) {
            assertEquals(e.toString(), minor, e.minor);
        }
    }

    /**
     * A third ORB is given the repository's IOR through vbroker.ir.ior. An object it serves with a
     * DSI servant naming Account as its only interface answers _get_interface_def with Account's
     * definition, and the client builds an operation list for withdraw from it.
     */
    @Test
    public void clientOperationListAndInterfaceDefComeFromTheRepository() throws Exception {
        String ior = server.object_to_string(repository("Typed", true));
        ORB objects = OrbTestSupport.orb("vbroker.ir.ior", ior);
        try {
            POA root = POAHelper.narrow(objects.resolve_initial_references("RootPOA"));
            org.omg.PortableServer.Servant account = new org.omg.PortableServer.DynamicImplementation() {
                public void invoke(ServerRequest request) {
                }

                public String[] _all_interfaces(POA poa, byte[] oid) {
                    return new String[] { "IDL:acme.com/Bank/Account:1.0" };
                }
            };
            org.omg.CORBA.Object ref = client.string_to_object(objects.object_to_string(root.servant_to_reference(account)));
            // The reference exists before the POA manager is activated; activation is needed
            // before the client's calls can be served.
            root.the_POAManager().activate();

            InterfaceDef def = InterfaceDefHelper.narrow(ref._get_interface_def());
            assertEquals("IDL:acme.com/Bank/Account:1.0", def.id());
            // withdraw has two parameters: amount is an in double, and the second is out, typed by
            // the LongSeq typedef.
            NVList list = client.create_operation_list(OperationDefHelper.narrow(def.lookup("withdraw")));
            assertEquals(2, list.count());
            assertEquals("amount", list.item(0).name());
            assertEquals(ARG_IN.value, list.item(0).flags());
            assertEquals(TCKind.tk_double, list.item(0).value().type().kind());
            assertEquals(ARG_OUT.value, list.item(1).flags());
            assertEquals("IDL:acme.com/Bank/LongSeq:1.0", list.item(1).value().type().id());
        } finally {
            // The extra ORB is shut down whatever the outcome; the class-wide ORBs are left for
            // stop().
            objects.shutdown(false);
        }
    }
}
