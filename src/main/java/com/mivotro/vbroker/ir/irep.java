package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.compiler.frontends.idl.IdlFeOptions;
import com.mivotro.vbroker.compiler.preprocessor.IDLppOptions;
import com.mivotro.vbroker.compiler.tools.tool;
import com.mivotro.vbroker.compiler.util.BufferReader;
import com.mivotro.vbroker.compiler.util.BufferWriter;
import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.compiler.util.Options;
import com.mivotro.vbroker.compiler.util.SerialBufferReader;
import com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransaction;
import com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActive;
import com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionID;
import com.mivotro.vbroker.ir.ast.IRNodeFactory;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.ir.ast.IrepOptions;

import java.util.Properties;

import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.SystemException;
import org.omg.PortableServer.POAPackage.AdapterAlreadyExists;
import org.omg.PortableServer.POAPackage.InvalidPolicy;
import org.omg.PortableServer.POAPackage.ObjectAlreadyActive;
import org.omg.PortableServer.POAPackage.ServantAlreadyActive;
import org.omg.PortableServer.POAPackage.WrongPolicy;

public class irep extends tool {

    private static final boolean _trace						= false;




    /**
     * Loads an optional IDL file into an Interface Repository under the given name, then serves
     * it; exit codes are 20 for arguments, 30 for preprocessing, 40 for parsing and 50 for later
     * errors.
     */
    public irep
	    ( Class			target
	    , ErrorReporter	errorReporter
	    , BufferReader	reader
	    , BufferWriter	writer
	    , String[]		commandLineArgs
	    )
    {
	super(errorReporter);

	
	BufferReader	defaultReader	= (reader == null)    ? new SerialBufferReader(errorReporter)    : reader;

	try {

	    //
	    // Construct the NodeFactory, which, by construction, instantiates 
	     // a RepositoryNode.
	     //
	    IRNodeFactory irNodeFactory = new IRNodeFactory(_ER);
	    IRRepositoryNode	repository = (IRRepositoryNode) irNodeFactory._repository;

	    //
	    // Pass the command line args to the different option parsers, and let
	    // each update its info. 
	    // The flags array is passed around to communicate back which error situations
	    // are relevant.
	    //
	    IrepOptions irepOptions = (IrepOptions) repository._options;
	    IDLppOptions idlppOptions = new IDLppOptions(_ER);
	    IdlFeOptions	frontendOptions		= new IdlFeOptions(_ER);

	    boolean[]	flags		= new boolean[2];	// [0] is _helpRequested, [1] is _error

	    // The preprocessor, front end and irep parsers run in this order, each taking what the one
	    // before left over.
	    String[]	commandLineArgs2	= idlppOptions.parse			(commandLineArgs							, flags);
	    String[]	commandLineArgs3	= frontendOptions.parse			(commandLineArgs2							, flags);
	    String[]	commandLineArgs4	= irepOptions.parse				(commandLineArgs3							, flags);

	    			    		  	   idlppOptions.checkForUnusedFlags	(commandLineArgs4							, flags);	

	    repository.updateOptionsDependencies();	// and therefore, any options are up-to-date at this point.

	    //
	    // After all the options parsing, the remaining command line arguments are the IR name
	    // and, optionally, the idl input file.
	    //
	    int		    numArgs			= 0;
	    String		    idlFileName		= null;
	    // Without a name argument the IR is set up under the empty name.
	    String		    irepName		= "";	// Default value. No need to do something if name not given.
	    		    
	    for (int i=0; i<commandLineArgs4.length; i++) {

		// Parsers mark consumed arguments as null, so only positional arguments are counted here.
		if (commandLineArgs4[i] != null) {

		    switch (numArgs) {

		    case 0:

			irepName		= commandLineArgs4[i];
			numArgs++;

			break;

		    case 1:

			idlFileName	= commandLineArgs4[i];
			// The count goes up here so that a third positional argument falls into the default
			// branch and marks a usage error.
			numArgs++;	// for if it goes to the `default' case

			break;

		    default:

			flags[1]	= true;
			flags[0]	= true;

			break;
		    }
	    }
	}

	//
	// Possibly print out usage statement, or exit; do not continue processing
	// in the event of _helpRequested; ignore _verbose and _quiet.
	//
	if (flags[0]) {

	    idlppOptions.printUsage	(new Options[] {frontendOptions}, new String[] {"Comp.Tools.irepUsage"});
	}

	if (flags[1]) {

	    _exitCode = 20;

	    return;
	}

	if (!parse(repository, idlFileName, idlppOptions, frontendOptions, defaultReader)) {

	    return;
	}

	_ER.report();
	
	if (_frontEndResult >= 0) {

	    _ER._currentLineNumber	= 0;
	    
	    //
	    // Server manager properties of the Interface Repository ORB.
	    //
	    Properties properties = new java.util.Properties();

	    properties.put("VjLicFlag", "LICVBLICSEC");
	    properties.put("vbroker.orb.enableServerManager", "true");
	    properties.put("vbroker.serverManager.enableSetProperty", "false");
	    properties.put("vbroker.serverManager.name", "InterfaceRepository");

	    ORB orb = (ORB) ORB.init(new String[0], properties);

	    IRER irf = new IRER (_ER);

	    irf.setToolName		("irep");
	    irf.setFile			("IR internal");

	    irf._verbose		= repository._ER._verbose;

	    // From here on the repository reports through an IRER labelled "irep" and "IR internal".
	    repository._ER = irf;

	    //
	    // Initialize the IR under the given name.
	    //
	    repository.initializeIR(orb, irepName);

	    //
	    // Prepare a transaction; commit it if an input file was given,
	    // otherwise roll it back.
	    //
	    TransactionServiceImpl txImpl	= new TransactionServiceImpl(repository);
	    long 		   myXID;
	    
	    // Without an input file the prepared transaction is rolled back; with one it is committed.
	    if (idlFileName == null) {

		    myXID	= txImpl.prepare();

		    txImpl.rollback(myXID);
	    }
	    else {
		    myXID	= txImpl.prepare();

		    txImpl.commit(myXID);
	    }

	    //
	    // Activate the POAs and serve requests.
	    //
	    repository.activatePOAs();

	    // Blocks while the IR serves requests; the error count is only checked once run returns.
	    orb.run();

	    if (_ER._numErrors > 0) {

		_exitCode = 50;

		return;
	    }
        }
    }
    catch (	InvalidName 
	| WrongPolicy 
	| ServantAlreadyActive  
	| ObjectAlreadyActive 
	| AdapterAlreadyExists 
	| InvalidPolicy 
	| TransactionIsActive  
	| NoActiveTransaction  
	| WrongTransactionID  
	| SystemException 	other		) {

	    // Any ORB, POA or transaction failure during setup is reported as an internal error.
	    _ER.internalError (                               other	);
    }
  }
}
