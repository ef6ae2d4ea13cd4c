package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.frontends.idl.IdlFeOptions;
import com.mivotro.vbroker.compiler.frontends.idl.Parser;
import com.mivotro.vbroker.compiler.preprocessor.IDLpp;
import com.mivotro.vbroker.compiler.preprocessor.IDLppOptions;
import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.compiler.util.SerialBufferReader;
import com.mivotro.vbroker.ir.ast.IRNodeFactory;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.omg.CORBA.Policy;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAPackage.ObjectAlreadyActive;
import org.omg.PortableServer.Servant;

/**
 * The interface repository behind the licence gate. irep's own steps (its node factory,
 * preprocessor, parser and servants), but with the POAs the code allows without a licence:
 * IRRepositoryNode.initializeIR asks for a persistent repository POA and default-servant child
 * POAs, so here every POA is transient with an active object map, and each node the servants
 * hand out is activated in its kind's POA with that kind's servant (MULTIPLE_ID) when its
 * reference is made.
 */
final class IrOnTransientPoas {
    private IrOnTransientPoas() {}

    /** The child POAs of IRRepositoryNode.initializeIR, by definition kind. */
    static final String[] POA_NAMES = { null, null, "at", "co", "ex", "in", "mo", "op", null, "al", "st",
        "un", "en", "pr", "si", "se", "ar", null, "ws", "fi", "va", "vb", "vm", "na", "ai" };

    /** A repository node with the IDL file preprocessed and parsed into it, as irep does. */
    static IRRepositoryNode load(ErrorReporter er, String idlFile, String... flags) {
        IRRepositoryNode rep = (IRRepositoryNode) new IRNodeFactory(er)._repository;
        IDLppOptions pp = new IDLppOptions(er);
        boolean[] state = new boolean[2];
        pp.parse(flags, state);
        rep.updateOptionsDependencies();
        if (idlFile != null) {
            IDLpp.Result r = IDLpp.VisiBrokerPreprocess(pp, idlFile, new SerialBufferReader(er), null);
            if (r._status >= 0)
                Parser.make(rep, idlFile, r._output, new IdlFeOptions(er)).parse();
        }
        return rep;
    }

    /** Serves the repository on the ORB (its POA manager activated) and returns its reference. */
    static org.omg.CORBA.Object serve(org.omg.CORBA.ORB orb, IRRepositoryNode rep, String irName) throws Exception {
        rep._irName = irName;
        rep._ER = new IRER(rep._ER);
        POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        Policy[] policies = {
            root.create_id_uniqueness_policy(IdUniquenessPolicyValue.UNIQUE_ID),
            root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID) };
        POA[] poas = new POA[26];
        POA repository = root.create_POA(irName, root.the_POAManager(), policies);
        policies[0] = root.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID);
        RepositoryImpl repositoryImpl = new RepositoryImpl(rep);
        repository.activate_object_with_id(irName.getBytes(), repositoryImpl);
        poas[17] = repository;
        Servant[] servants = { null, null, new AttributeDefImpl(rep), new ConstantDefImpl(rep),
            new ExceptionDefImpl(rep), new InterfaceDefImpl(rep), new ModuleDefImpl(rep),
            new OperationDefImpl(rep), null, new AliasDefImpl(rep), new StructDefImpl(rep),
            new UnionDefImpl(rep), new EnumDefImpl(rep), new PrimitiveDefImpl(rep), new StringDefImpl(rep),
            new SequenceDefImpl(rep), new ArrayDefImpl(rep), null, new WstringDefImpl(rep),
            new FixedDefImpl(rep), new ValueDefImpl(rep), new ValueBoxDefImpl(rep),
            new ValueMemberDefImpl(rep), new NativeDefImpl(rep), new AbstractInterfaceDefImpl(rep) };
        for (int kind = 0; kind < servants.length; kind++) {
            if (servants[kind] == null)
                continue;
            ((org.omg.CORBA_2_3.ORB) orb).set_delegate(servants[kind]);
            poas[kind] = activating(repository.create_POA(POA_NAMES[kind], root.the_POAManager(), policies),
                servants[kind]);
        }
        rep.POAs = poas;
        rep.activatePOAs();
        return repository.servant_to_reference(repositoryImpl);
    }

    /**
     * The POA as the servants use it: get_servant gives the kind's servant, and a reference is made
     * for an object id once the id is active with that servant.
     */
    private static POA activating(final POA poa, final Servant servant) {
        return (POA) Proxy.newProxyInstance(POA.class.getClassLoader(), new Class[] { POA.class }, (p, m, a) -> {
            if (m.getName().equals("get_servant"))
                return servant;
            if (m.getName().equals("create_reference_with_id")) {
                try {
                    poa.activate_object_with_id((byte[]) a[0], servant);
                } catch (ObjectAlreadyActive e) {
                }
            }
            try {
                return m.invoke(poa, a);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        });
    }
}
