package com.mivotro.vbroker.compiler.tools;

import com.mivotro.vbroker.compiler.ast.NodeFactory;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;
import com.mivotro.vbroker.compiler.backends.common.GenericBackend;
import com.mivotro.vbroker.compiler.frontends.idl.IdlFeOptions;
import com.mivotro.vbroker.compiler.frontends.idl.Parser;
import com.mivotro.vbroker.compiler.preprocessor.IDLpp;
import com.mivotro.vbroker.compiler.preprocessor.IDLppOptions;
import com.mivotro.vbroker.compiler.util.BufferReader;
import com.mivotro.vbroker.compiler.util.BufferWriter;
import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.compiler.util.Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * The base of the compiler's tools and their start:
 *
 *   tool TOOL [-target CLASS] ARGS...
 *
 * constructs the tool class TOOL (a class name; irep, ir2idl and idl2ir name the repository's
 * tools) with the target class (a backend), an error reporter, no reader or writer (the tool
 * takes its defaults) and the remaining arguments; the tool does its work while constructed. The
 * program then exits with the tool's exit code, or 50 when errors were reported without one
 * (20 when the command line names no tool).
 */
public class tool {

    protected ErrorReporter _ER;
    protected String _toolName;
    /**
     * A 0 left here while errors were reported becomes 50 in main.
     */
    public int _exitCode = 0;
    protected int _frontEndResult = 0;
    protected GenericBackend _backend;

    public tool(ErrorReporter er) {
        _ER = er;
        // Kept so parse can put the label back after preprocessing.
        _toolName = er.getToolName();
    }

    /** The text of a source file, or null when it cannot be read. */
    protected String readFrom(String fileName, BufferReader reader) {
        // Set before reading, so read errors name the file.
        _ER.setFile(fileName);
        return reader.read(fileName);
    }

    /**
     * Preprocesses the IDL file (unless -no_preprocess) and parses it into the repository; a null
     * file parses as empty text. With -E the preprocessed text is printed instead. Sets
     * _frontEndResult; false when the tool stops here, with _exitCode 30 for preprocessing, 40
     * for parsing, or the result of -E.
     */
    protected boolean parse(RepositoryNode repository, String idlFileName, IDLppOptions idlppOptions,
                            IdlFeOptions frontendOptions, BufferReader reader) {
        if (idlFileName != null)
            idlFileName = Utils.canonicalize(idlFileName);

        // Without preprocessing the file is read as it is; without a file nothing is preprocessed.
        if (frontendOptions._preprocess && (idlFileName != null)) {
            IDLpp.Result idlppResult = IDLpp.VisiBrokerPreprocess(idlppOptions, idlFileName, reader, null);
            if (frontendOptions._preprocessOnly) {
                _ER.report(); // give errors on stderr before output on stdout.
                System.out.print(idlppResult._output);
                // Any non-negative status, warnings included, gives 0.
                _exitCode = (idlppResult._status >= 0) ? 0 : 30;
                return false;
            }
            // Parse messages carry this tool's name whatever preprocessing set.
            _ER.setToolName(_toolName);
            if (idlppResult._status < 0) {
                _frontEndResult = idlppResult._status;
                _exitCode = 30;
                return false;
            }
            Parser.make(repository, idlFileName, idlppResult._output, frontendOptions).parse();
        } else {
            // With no input file the parser is given empty text, so the repository starts with no
            // definitions.
            String idlText = (idlFileName == null) ? "" : readFrom(idlFileName, reader);

            // A null result means the file could not be read.
            if (idlText == null) {
                _exitCode = 40;
                return false;
            }
            Parser.make(repository, (idlFileName == null) ? "" : idlFileName, idlText, frontendOptions).parse();
        }
        // The summary counts every file so far, so it is negative once any error has been
        // reported, even in an earlier step.
        _frontEndResult = _ER.getSummary();
        if (_frontEndResult < 0)
            _exitCode = 40;
        return _frontEndResult >= 0;
    }

    /** The node factory of a backend, from its static makeNodeFactory(ErrorReporter). */
    protected NodeFactory getNodeFactory(Class backend) {
        try {
            // The method is static, so the receiver is null.
            return (NodeFactory) backend.getMethod("makeNodeFactory", new Class[] { ErrorReporter.class })
                .invoke(null, new Object[] { _ER });
        } catch (InvocationTargetException e) {
            _ER.internalError(e.getTargetException());
        } catch (ReflectiveOperationException e) {
            _ER.internalError(e);
        }
        // Reached only after the failure is reported, so callers never get null. From idl2XXX this
        // reaches main as an internal error with exit 50.
        throw new IllegalStateException("no node factory for " + backend.getName());
    }

    /**
     * Constructs an object of the class with the first public constructor that takes the
     * arguments; null (reported) when there is none or it fails.
     */
    protected Object construct(Class c, String name, Object[] args, ErrorReporter er) {
        // Reflection returns constructors in no set order, so when several fit, the choice is not
        // fixed.
        Constructor[] constructors = c.getConstructors();
        for (int i = 0; i < constructors.length; i++) {
            Class[] types = constructors[i].getParameterTypes();
            if (types.length != args.length)
                continue;
            boolean fits = true;
            for (int j = 0; j < types.length && fits; j++)
                fits = (args[j] == null) ? !types[j].isPrimitive() : types[j].isInstance(args[j]);
            if (!fits)
                continue;
            try {
                return constructors[i].newInstance(args);
            } catch (InvocationTargetException e) {
                er.internalError(e.getTargetException());
                return null;
            } catch (ReflectiveOperationException e) {
                er.internalError(e);
                return null;
            }
        }
        er.error("Comp.Tools.cannotConstruct", name);
        return null;
    }

    public static void main(String[] args) {
        ErrorReporter er = new ErrorReporter("com.mivotro.vbroker.compiler.Messages");
        if (args.length == 0) {
            er.print("Comp.Tools.toolUsage", null);
            // Exits without returning.
            System.exit(20);
        }
        String toolName = args[0];
        String target = null;
        int first = 1;
        // The short names map to classes with a default target; any other name is taken as a class
        // name.
        if (toolName.equals("irep")) {
            toolName = "com.mivotro.vbroker.ir.irep";
        } else if (toolName.equals("ir2idl")) {
            toolName = "com.mivotro.vbroker.ir.ir2XXX";
            target = "com.mivotro.vbroker.compiler.backends.idl.IdlBackend";
        } else if (toolName.equals("idl2ir")) {
            toolName = "com.mivotro.vbroker.compiler.tools.idl2XXX";
            target = "com.mivotro.vbroker.ir.IRbeLoader";
        }
        // -target counts only right after the tool name and needs a value after it; it overrides
        // the default target.
        if (args.length > 2 && args[1].equals("-target")) {
            target = args[2];
            first = 3;
        }
        String[] rest = new String[args.length - first];
        System.arraycopy(args, first, rest, 0, rest.length);
        // The label is the part after the last '.', e.g. "a.b.Tool" gives "Tool" and "irep" stays
        // "irep".
        er.setToolName(args[0].substring(args[0].lastIndexOf('.') + 1));
        int exitCode;
        try {
            Class targetClass = (target == null) ? null : Class.forName(target);
            // Every tool needs this public five-argument constructor.
            Constructor c = Class.forName(toolName).getConstructor(new Class[] {
                Class.class, ErrorReporter.class, BufferReader.class, BufferWriter.class, String[].class });
            tool t = (tool) c.newInstance(new Object[] { targetClass, er, null, null, rest });
            exitCode = t._exitCode;
        } catch (InvocationTargetException e) {
            er.internalError(e.getTargetException());
            // The internal error was counted, so the exit code becomes 50 below.
            exitCode = 0;
        } catch (ReflectiveOperationException e) {
            // A missing target class also lands here.
            er.error("Comp.Tools.noSuchTool", args[0]);
            exitCode = 20;
        }
        // Pending messages must be written before System.exit ends the program.
        er.report();
        if (exitCode == 0 && er._numErrors > 0)
            exitCode = 50;
        System.exit(exitCode);
    }
}
