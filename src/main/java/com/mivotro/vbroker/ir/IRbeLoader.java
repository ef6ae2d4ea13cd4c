/*
 * Renders an AST subtree as IDL text and loads it into a remote interface repository, all within
 * the constructor. It runs IdlBackend into a string buffer while IDL options are installed on the
 * repository, and then restores the previous options. It binds to the repository named by _irep
 * and asks the admin interface's IDL translator to merge the text under _policy, or under
 * _nextPolicy once _useNextPolicy is set. Each failure is reported as a fatal error.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.NodeFactory;
import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.backends.idl.IdlBackend;
import com.mivotro.vbroker.compiler.backends.idl.IdlDependencySpec;
import com.mivotro.vbroker.compiler.backends.idl.ast.IdlBeOptions;
import com.mivotro.vbroker.compiler.util.BufferWriter;
import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.compiler.util.StringBufferWriter;
import com.mivotro.vbroker.ir.ast.IRbeLoaderNodeFactory;
import com.mivotro.vbroker.ir.ast.IRbeLoaderOptions;

import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.SystemException;

public class IRbeLoader
                extends com.mivotro.vbroker.compiler.backends.common.GenericBackend {
    /**
     * The loader's options, read back from the repository after IdlBackend has finished and the
     * previous options are restored.
     */
    IRbeLoaderOptions _options;

    public static NodeFactory makeNodeFactory (ErrorReporter er) {
        return new IRbeLoaderNodeFactory(er);
    }

    // Generates IDL for the start node and merges it into the interface repository
    public IRbeLoader(ContainerNode startNode, BufferWriter out, String packageMapFile, Vector includeFiles) {
        super(((Node)startNode)._repository, new IdlDependencySpec(), packageMapFile, out);
        StringBufferWriter targetDefinitions = new StringBufferWriter(_ER);
        // IdlBackend reads its options from the repository, so IDL options are swapped in for its
        // run. They must be put back before the cast below.
        CommonOptions saved = _repository._options;
        _repository._options = new IdlBeOptions(_ER);
        new IdlBackend(startNode,
                       targetDefinitions,
                       packageMapFile,
                       includeFiles);
        _repository._options = saved;
        String value = targetDefinitions.toString();
        _options = (IRbeLoaderOptions)_repository._options;
        if (_ER._verbose) {
            System.err.println(_ER.getToolName() +
                ": loading file " + packageMapFile + " with policy " +
                (_options._useNextPolicy ?
                    "_nextPolicy" :
                    "_policy"));
        }
        // Uses an ORB started with no arguments, cast to the vendor ORB class so that bind is
        // available.
        ORB orb = (ORB)org.omg.CORBA.ORB.init(new String [] {}, null);
        try {
            // Binds to the standard repository id under the name given by _irep, then narrows the
            // result to the extended Repository.
            Repository targetRepository =
                RepositoryHelper.narrow( orb.bind(org.omg.CORBA.RepositoryHelper.id(),
                                               _options._irep,
                                               null,
                                               null) );
            targetRepository.
                get_admin_interface().
                    get_idl_translator().
                        merge(value,
                              _options._useNextPolicy ?
                                  _options._nextPolicy :
                                  _options._policy);
            // Set only after the merge returns, so merges that follow, using these same options,
            // use _nextPolicy.
            _options._useNextPolicy = true;
        } catch (BAD_PARAM e) {
            // BAD_PARAM from the call chain, such as from the narrow, is reported as a repository
            // of the wrong kind.
            _ER.fatal("Comp.Tools.IR.notVisiBrokerIR");
        } catch (NO_IMPLEMENT | OBJECT_NOT_EXIST e) {
            _ER.fatal("Comp.Tools.IR.noImplementExc");
        } catch (SystemException e) {
            // Any other system exception gets the same message as NO_IMPLEMENT.
            _ER.fatal("Comp.Tools.IR.noImplementExc");
        }
    }
}
