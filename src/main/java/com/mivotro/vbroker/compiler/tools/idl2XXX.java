package com.mivotro.vbroker.compiler.tools;

import com.mivotro.vbroker.compiler.ast.RepositoryNode;
import com.mivotro.vbroker.compiler.backends.common.GenericBackend;
import com.mivotro.vbroker.compiler.frontends.idl.IdlFeOptions;
import com.mivotro.vbroker.compiler.preprocessor.IDLppOptions;
import com.mivotro.vbroker.compiler.util.BufferReader;
import com.mivotro.vbroker.compiler.util.BufferWriter;
import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.compiler.util.Options;
import com.mivotro.vbroker.compiler.util.SerialBufferReader;
import com.mivotro.vbroker.compiler.util.SerialBufferWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Preprocesses and parses the IDL files named on the command line into the repository of the
 * backend's node factory, as irep does, and hands the tree to the backend. Exit codes: 10 for a
 * missing backend, 20 for arguments, 30 for preprocessing, 40 for parsing.
 */
public class idl2XXX extends tool {

    /**
     * All the work happens in the constructor, and _exitCode holds the result.
     */
    public idl2XXX(Class backend, ErrorReporter errorReporter, BufferReader reader, BufferWriter writer,
                   String[] commandLineArgs) {
        super(errorReporter);
        if (backend == null) {
            _ER.error("Comp.Tools.undefinedTargetBackend");
            _exitCode = 10;
            return;
        }
        RepositoryNode r = getNodeFactory(backend)._repository;
        IDLppOptions idlppOptions = new IDLppOptions(_ER);
        IdlFeOptions frontendOptions = new IdlFeOptions(_ER);
        boolean[] flags = new boolean[2]; // [0] is _helpRequested, [1] is _error
        // Preprocessor options parse first, then the frontend's, then the repository's. Each sees
        // what the previous one left, with used arguments nulled, and the non-null rest are file
        // names.
        String[] files = r._options.parse(frontendOptions.parse(idlppOptions.parse(commandLineArgs, flags), flags), flags);
        idlppOptions.checkForUnusedFlags(files, flags);
        r.updateOptionsDependencies();
        // Help alone does not stop the run. IDLppOptions sets both flags on an error, so usage is
        // printed before exit 20.
        if (flags[0])
            idlppOptions.printUsage(new Options[] { frontendOptions, r._options }, null);
        if (flags[1]) {
            _exitCode = 20;
            return;
        }
        BufferReader defaultReader = (reader == null) ? new SerialBufferReader(_ER) : reader;
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < files.length; i++) {
            if (files[i] == null)
                continue;
            // -E prints each file and goes on; any other stop ends the run.
            if (!parse(r, files[i], idlppOptions, frontendOptions, defaultReader) && _exitCode != 0)
                return;
            names.add(files[i]);
        }
        // -E ends the run here, before any backend is built.
        if (frontendOptions._preprocessOnly)
            return;
        _ER.setFile(null);
        _ER._currentLineNumber = 0;
        // Matches a public constructor taking (RepositoryNode, BufferWriter, String, Vector). The
        // names are joined with spaces, e.g. "a.idl b.idl". _backend stays null when no
        // constructor fits.
        _backend = (GenericBackend) construct(backend, backend.getName(), new Object[] { r,
            (writer == null) ? new SerialBufferWriter(_ER) : writer, String.join(" ", names), new Vector() }, _ER);
    }
}
