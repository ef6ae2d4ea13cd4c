/*
 * Serves an interface repository over the IDL compiler's node tree. initializeIR builds one
 * persistent POA holding the single repository servant, and beneath it a set of transient child
 * POAs, each handing every request to one default servant. Every servant is built around this
 * node, and getNode turns an object key back into the node registered under it in _objectTable.
 * The repository's stringified reference is written to the IOR file named in the options, or
 * printed. Calls must come in order: construct, then initializeIR, then activatePOAs, which reads
 * POAs[17] and would throw NullPointerException before that slot is set.
 */
package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.NodeFactory;
import com.mivotro.vbroker.compiler.ast.ObjectKey;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;
import com.mivotro.vbroker.compiler.ast.TypeMapper;
import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.ir.AbstractInterfaceDefImpl;
import com.mivotro.vbroker.ir.AliasDefImpl;
import com.mivotro.vbroker.ir.ArrayDefImpl;
import com.mivotro.vbroker.ir.AttributeDefImpl;
import com.mivotro.vbroker.ir.ConstantDefImpl;
import com.mivotro.vbroker.ir.EnumDefImpl;
import com.mivotro.vbroker.ir.ExceptionDefImpl;
import com.mivotro.vbroker.ir.FixedDefImpl;
import com.mivotro.vbroker.ir.InterfaceDefImpl;
import com.mivotro.vbroker.ir.ModuleDefImpl;
import com.mivotro.vbroker.ir.NativeDefImpl;
import com.mivotro.vbroker.ir.OperationDefImpl;
import com.mivotro.vbroker.ir.PrimitiveDefImpl;
import com.mivotro.vbroker.ir.RepositoryImpl;
import com.mivotro.vbroker.ir.SequenceDefImpl;
import com.mivotro.vbroker.ir.StringDefImpl;
import com.mivotro.vbroker.ir.StructDefImpl;
import com.mivotro.vbroker.ir.UnionDefImpl;
import com.mivotro.vbroker.ir.ValueBoxDefImpl;
import com.mivotro.vbroker.ir.ValueDefImpl;
import com.mivotro.vbroker.ir.ValueMemberDefImpl;
import com.mivotro.vbroker.ir.WstringDefImpl;
import com.mivotro.vbroker.util.RWMutex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import org.omg.PortableServer.POAPackage.AdapterAlreadyExists;
import org.omg.PortableServer.POAPackage.InvalidPolicy;
import org.omg.PortableServer.POAPackage.ObjectAlreadyActive;
import org.omg.PortableServer.POAPackage.ServantAlreadyActive;
import org.omg.PortableServer.POAPackage.ServantNotActive;
import org.omg.PortableServer.POAPackage.WrongPolicy;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.PortableServer.ServantRetentionPolicyValue;

/**
 * _objectTable and _options, read below, are inherited from RepositoryNode.
 */
public class IRRepositoryNode extends RepositoryNode {

    /**
     * Set in initializeIR from the vbroker.ir.debug ORB property, defaulting to false; false until
     * then.
     */
    public boolean _debug = false;
    /**
     * Set by initializeIR; it names the repository POA and, converted by getBytes with the
     * platform default charset, is also the repository object's id.
     */
    public volatile String _irName;

    /**
     * Allocated with 26 slots by initializeIR; only slots 2–7 and 9–24 receive POAs, so slots 0,
     * 1, 8 and 25 stay null.
     */
    public volatile POA POAs[];

    public volatile long idCounter = 0;

    public volatile boolean inTransaction = false;

    public volatile File irepFile = null;

    public volatile RWMutex rwMutex = new RWMutex();

    public IRRepositoryNode(NodeFactory f, ErrorReporter er, TypeMapper tm, CommonOptions options) {
        super(f, er, tm, options);

        // assign object keys to this node
        assignObjectKeys();
    }

    /**
     * Requires the ORB to be the vendor ORB subclass and _options to be an IrepOptions, since the
     * casts below otherwise throw ClassCastException. A checked POA exception from create_POA or
     * activation propagates and leaves POAs only partly filled.
     */
    public void initializeIR(ORB orb, String irName) throws InvalidName,
            AdapterAlreadyExists,
            InvalidPolicy,
            ObjectAlreadyActive,
            ServantAlreadyActive,
            WrongPolicy {


        _debug = ((com.mivotro.vbroker.orb.ORB) orb).getPropertyManager().getBoolean("vbroker.ir.debug", false);

        _irName = irName;

        // Every POA created here is given the root POA's manager, so activating that one manager
        // starts all of them.
        POA rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));

        POAs = new POA[26];
        for (int i = 0; i < 26; i++) {
            POAs[i] = null;
        }

        // Repository POA policies: a unique, user-chosen id kept in the active object map, and a
        // persistent lifespan so the published reference stays valid when a POA of the same name
        // is recreated on restart.
        Policy[] policys = new Policy[6];
        policys[0] = rootPOA.create_id_uniqueness_policy(IdUniquenessPolicyValue.UNIQUE_ID);
        policys[1] = rootPOA.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID);
        policys[2] = rootPOA.create_request_processing_policy(RequestProcessingPolicyValue.USE_ACTIVE_OBJECT_MAP_ONLY);
        policys[3] = rootPOA.create_servant_retention_policy(ServantRetentionPolicyValue.RETAIN);
        policys[4] = rootPOA.create_lifespan_policy(LifespanPolicyValue.PERSISTENT);

        // One Any serves both bind-support policies; the second insert below overwrites this
        // value.
        Any a = orb.create_any();

        BindSupportPolicyValueHelper.insert(a, BindSupportPolicyValue.BY_INSTANCE);

        // bind support policy type
        try {
            policys[5] = ((com.mivotro.vbroker.orb.ORB) orb).create_policy(1447645953, a);
        } catch (PolicyError pe) {
        }

        // index 17 holds the repository POA
        POAs[17] = rootPOA.create_POA(this._irName, rootPOA.the_POAManager(), policys);
        // This is the only servant activated with an explicit id; it is created before any child
        // POA exists.
        RepositoryImpl _repository = new RepositoryImpl(this);
        // Using the name's bytes as the id means the same repository name always yields the same
        // object id and, with the persistent lifespan, the same reference.
        POAs[17].activate_object_with_id(this._irName.getBytes(), _repository);
        try {
            org.omg.CORBA.Object theRepository =
                    POAs[17].servant_to_reference(_repository);
            // The stringified IOR is what clients use to reach the repository.
            String temp = orb.object_to_string(theRepository);
            // With -ior_file the IOR goes to that file; if writing throws IOException, or no file
            // was given, it is printed to standard output instead. If ServantNotActive is raised,
            // nothing is printed.
            if (((IrepOptions) _options)._iorFile != null) {
                File iorFile = new File(((IrepOptions) _options)._iorFile);
                try {
                    FileWriter fw = new FileWriter(iorFile);
                    fw.write(temp);
                    System.out.println("IOR is written in " + iorFile.getAbsolutePath());
                    fw.close();
                } catch (IOException ioe) {
                    System.out.println("Unable to write ior to file " + iorFile.getAbsolutePath());
                    System.out.println(temp);
                }
            } else
                System.out.println(temp);
        } catch (ServantNotActive sna) {
        }

        // The child POA policies overwrite the same array: many ids may share one servant, nothing
        // is retained, and every request goes to the POA's default servant, so one servant answers
        // for every object id in that POA. The transient lifespan ties those references to this
        // POA instance.
        policys[0] = rootPOA.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID);
        policys[1] = rootPOA.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID);
        policys[2] = rootPOA.create_request_processing_policy(RequestProcessingPolicyValue.USE_DEFAULT_SERVANT);
        policys[3] = rootPOA.create_servant_retention_policy(ServantRetentionPolicyValue.NON_RETAIN);
        policys[4] = rootPOA.create_lifespan_policy(LifespanPolicyValue.TRANSIENT);

        BindSupportPolicyValueHelper.insert(a, BindSupportPolicyValue.NONE);

        try {
            policys[5] = ((com.mivotro.vbroker.orb.ORB) orb).create_policy(1447645953, a);
        } catch (PolicyError pe) {
        }

        // Each child POA is created under the repository POA with a two-letter name and then given
        // one default servant built around this node.
        POAs[2] = POAs[17].create_POA("at",
                rootPOA.the_POAManager(),
                policys);
        AttributeDefImpl attributeDef = new AttributeDefImpl(this);
        POAs[2].set_servant(attributeDef);

        POAs[3] = POAs[17].create_POA("co",
                rootPOA.the_POAManager(),
                policys);
        ConstantDefImpl constantDef = new ConstantDefImpl(this);
        POAs[3].set_servant(constantDef);

        POAs[4] = POAs[17].create_POA("ex",
                rootPOA.the_POAManager(),
                policys);
        ExceptionDefImpl exceptionDef = new ExceptionDefImpl(this);
        POAs[4].set_servant(exceptionDef);

        POAs[5] = POAs[17].create_POA("in",
                rootPOA.the_POAManager(),
                policys);
        InterfaceDefImpl interfaceDef = new InterfaceDefImpl(this);
        POAs[5].set_servant(interfaceDef);

        POAs[6] = POAs[17].create_POA("mo",
                rootPOA.the_POAManager(),
                policys);
        ModuleDefImpl moduleDef = new ModuleDefImpl(this);
        POAs[6].set_servant(moduleDef);

        POAs[7] = POAs[17].create_POA("op",
                rootPOA.the_POAManager(),
                policys);
        OperationDefImpl operationDef = new OperationDefImpl(this);
        POAs[7].set_servant(operationDef);

        POAs[9] = POAs[17].create_POA("al",
                rootPOA.the_POAManager(),
                policys);
        AliasDefImpl aliasDef = new AliasDefImpl(this);
        POAs[9].set_servant(aliasDef);

        POAs[10] = POAs[17].create_POA("st",
                rootPOA.the_POAManager(),
                policys);
        StructDefImpl structDef = new StructDefImpl(this);
        POAs[10].set_servant(structDef);

        POAs[11] = POAs[17].create_POA("un",
                rootPOA.the_POAManager(),
                policys);
        UnionDefImpl unionDef = new UnionDefImpl(this);
        POAs[11].set_servant(unionDef);

        POAs[12] = POAs[17].create_POA("en",
                rootPOA.the_POAManager(),
                policys);
        EnumDefImpl enumDef = new EnumDefImpl(this);
        POAs[12].set_servant(enumDef);

        POAs[13] = POAs[17].create_POA("pr",
                rootPOA.the_POAManager(),
                policys);
        PrimitiveDefImpl primitiveDef = new PrimitiveDefImpl(this);
        POAs[13].set_servant(primitiveDef);

        POAs[14] = POAs[17].create_POA("si",
                rootPOA.the_POAManager(),
                policys);
        StringDefImpl stringDef = new StringDefImpl(this);
        POAs[14].set_servant(stringDef);

        POAs[15] = POAs[17].create_POA("se",
                rootPOA.the_POAManager(),
                policys);
        SequenceDefImpl sequenceDef = new SequenceDefImpl(this);
        POAs[15].set_servant(sequenceDef);

        POAs[16] = POAs[17].create_POA("ar",
                rootPOA.the_POAManager(),
                policys);
        ArrayDefImpl arrayDef = new ArrayDefImpl(this);
        POAs[16].set_servant(arrayDef);

        POAs[18] = POAs[17].create_POA("ws",
                rootPOA.the_POAManager(),
                policys);
        WstringDefImpl wstringDef = new WstringDefImpl(this);
        POAs[18].set_servant(wstringDef);

        POAs[19] = POAs[17].create_POA("fi",
                rootPOA.the_POAManager(),
                policys);
        FixedDefImpl fixedDef = new FixedDefImpl(this);
        POAs[19].set_servant(fixedDef);


        POAs[20] = POAs[17].create_POA("va",
                rootPOA.the_POAManager(),
                policys);
        ValueDefImpl valueDef = new ValueDefImpl(this);
        POAs[20].set_servant(valueDef);

        POAs[21] = POAs[17].create_POA("vb",
                rootPOA.the_POAManager(),
                policys);

        ValueBoxDefImpl valueBoxDef = new ValueBoxDefImpl(this);
        POAs[21].set_servant(valueBoxDef);

        POAs[22] = POAs[17].create_POA("vm",
                rootPOA.the_POAManager(),
                policys);

        ValueMemberDefImpl valueMemberDef = new ValueMemberDefImpl(this);
        POAs[22].set_servant(valueMemberDef);

        POAs[23] = POAs[17].create_POA("na",
                rootPOA.the_POAManager(),
                policys);
        NativeDefImpl nativeDef = new NativeDefImpl(this);
        POAs[23].set_servant(nativeDef);

        POAs[24] = POAs[17].create_POA("ai",
                rootPOA.the_POAManager(),
                policys);
        AbstractInterfaceDefImpl abstractInterfaceDef = new AbstractInterfaceDefImpl(this);
        POAs[24].set_servant(abstractInterfaceDef);
    }

    // looks up the node registered under the given object key
    public Node getNode(byte[] key) {
        // The lookup uses an ObjectKey built from the bytes, not the array itself.
        ObjectKey o = new ObjectKey(key);
        Node n = (Node) _objectTable.get(o);
        // An unknown key raises CORBA INTERNAL, so this method never returns null.
        if (n == null) {
            throw new INTERNAL("Could not locate node for key " + o);
        }
        return n;
    }


    /**
     * Must follow initializeIR. Activating the manager of POAs[17], which is the root POA's
     * manager, lets every POA created there begin dispatching. AdapterInactive, raised if that
     * manager was already deactivated, is ignored.
     */
    public void activatePOAs() {
        try {
            POAs[17].the_POAManager().activate();
        } catch (AdapterInactive ai) {

        }
    }

}
