package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;
import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.backends.common.GenericBackend;
import com.mivotro.vbroker.compiler.frontends.idl.IdlFeOptions;
import com.mivotro.vbroker.compiler.frontends.idl.Parser;
import com.mivotro.vbroker.compiler.tools.tool;
import com.mivotro.vbroker.compiler.util.BufferReader;
import com.mivotro.vbroker.compiler.util.BufferWriter;
import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.compiler.util.Options;
import com.mivotro.vbroker.compiler.util.SerialBufferWriter;

import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.OBJECT_NOT_EXIST;

/**
 * Retrieves the IDL contents of a remote Interface Repository, parses them
 * and hands the resulting tree to the given backend.
 */
public class ir2XXX extends tool {


	/**
	 * Exit codes set here are 10 for a missing backend, 20 for option errors and 50 when
	 * constructing the backend reports errors.
	 */
	public ir2XXX
		(	Class			backend			,
			ErrorReporter		errorReporter		,
			BufferReader		reader			,
			BufferWriter		writer			,
			String[]		commandLineArgs		)
	{
		super(errorReporter);

		//
		// If writer is null, then create a SerialBufferWriter.
		//
		BufferWriter		defaultWriter		= writer == null ? new SerialBufferWriter(_ER) : writer;

		if (backend == null) {

			_ER.error("Comp.Tools.undefinedTargetBackend");

			_exitCode	= 10;

			return;
		}

		//
		// Construct the NodeFactory, which, by construction, instantiates 
		// a RepositoryNode.
		//
		RepositoryNode		r			= getNodeFactory(backend)._repository;

		//
		// Options parsing.
		//
		CommonOptions		commonOptions		= r._options;

		IRfeOptions		irfeOptions		= new IRfeOptions(_ER);
		// Each parser may set these flags; option parsing always runs before any of them is
		// checked.
		boolean[]		flags			= new boolean[2];	// [0] is _helpRequested, [1] is _error

		// Each parser consumes the arguments it knows and passes the rest on; unused flags are
		// checked last so unknown options are reported.
		String[]		commandLineArgs2	= irfeOptions.parse			(commandLineArgs						, flags);
		String[]		commandLineArgs3	= commonOptions.parse			(commandLineArgs2						, flags);		
								   irfeOptions.checkForUnusedFlags	(commandLineArgs3						, flags);

		r.updateOptionsDependencies();

		// A help request alone does not stop the run; only the error flag leads to the early
		// return.
		if (flags[0]) {

			irfeOptions.printUsage (new Options[] {commonOptions}, (String[]) null);
		}

		//
		// Possibly exit, or continue.
		//
		if (flags[1]) {

			_exitCode = 20;

			return;
		}

		String irExported = null;

		//
		// irExported	:= IDL contents of the IR named irfeOptions._irep.
		//
		try {

			if (_ER._verbose) {

				System.err.println("Binding to IR " + irfeOptions._irep);
			}

			// A fresh ORB with no arguments or properties is used only for binding to the IR.
			ORB orb = (ORB) org.omg.CORBA.ORB.init(new String[0], null);

			//
			// The IR is bound through its standard repository id.
			//
			String ERCW_servername	= org.omg.CORBA.RepositoryHelper.id();
			String ERCW_serveraddress	= irfeOptions._irep;

			// A chain of remote calls: bind, narrow, admin interface, IDL translator, and finally
			// the IR contents as IDL text.
			irExported 			= RepositoryHelper.narrow(orb.bind(		ERCW_servername, ERCW_serveraddress, null, null)
											).get_admin_interface().get_idl_translator(				).get_as_idl();
		}
		catch (BAD_PARAM	badParam	) {

			if (_ER._verbose) {

				badParam.printStackTrace();
			}

			// A BAD_PARAM here is reported as the bound object not being a VisiBroker IR.
			_ER.fatal("Comp.Tools.IR.notVisiBrokerIR");
		}
		catch (NO_IMPLEMENT	noImplement	) {

			if (_ER._verbose) {

				noImplement.printStackTrace();
			}

			_ER.fatal("Comp.Tools.IR.noImplementExc");
		}
		catch (OBJECT_NOT_EXIST	notExists	) {

			if (_ER._verbose) {

				notExists.printStackTrace();
			}

			_ER.fatal("Comp.Tools.IR.noImplementExc");
		} 

		// Reached with null when the fatal report returned or the call gave no text.
		if (irExported == null) {

			_ER.internalError("ir2XXX: contents of IR never retrieved");
		}

		//
		// Use the front end parser to read the IR representation of the idl file,
		// and populate the nodes.
		//
		Vector	args			= new Vector();

		{
			//
			// Read IR contents, populate the repository node. 
			//
			IdlFeOptions		idlfeOptions		= new IdlFeOptions(_ER);

			Parser.make(r, "ir2XXX internal", irExported, idlfeOptions).parse();
		}




		//
		// Instantiate the backend. Restore _toolName after parsing.
		//
		_ER.setToolName(_toolName);

		_ER._currentLineNumber	= 0;

		// The backend is built reflectively from the repository node, the writer, a file label and
		// an empty argument list.
		_backend		= (GenericBackend) construct (	backend						,
								backend.getName()			,
								new Object[] {	r							,
										defaultWriter						,
										"IR internal"					,
										args							}	,
								_ER							);

		if (_ER._numErrors > 0) {

			_exitCode = 50;

			return;
		}
	}
}
