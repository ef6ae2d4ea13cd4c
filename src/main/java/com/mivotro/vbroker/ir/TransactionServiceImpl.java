/*
 * Provides repository-wide transactions backed by a snapshot file. prepare marks the repository
 * node as in a transaction and issues the next id. commit writes the repository, rendered as IDL,
 * to the snapshot file. rollback clears the repository and reparses that file. The transaction
 * flag, id counter and file all live on the IRRepositoryNode, so every instance bound to the same
 * node shares them. Both commit and rollback end the transaction even when they fail, and report
 * the error through the node's _ER.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransaction;
import com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActive;
import com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionID;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TransactionServiceImpl
	extends TransactionServicePOA
{
	public TransactionServiceImpl(IRRepositoryNode rep)
	{
		this(rep, new IdlTranslatorImpl(rep));
	}

	protected TransactionServiceImpl(IRRepositoryNode rep, IdlTranslatorImpl tr)
	{
		super();
		_rep = rep;
		_translator = tr;
		// The snapshot file is created once per repository node, and later instances for the same
		// node reuse it.
		if(_rep.irepFile == null)
			_rep.irepFile = createIrepFile();
	}                                      

	private final String readFile(File iRepFile) throws IOException
	{
		StringBuffer content = new StringBuffer();
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(iRepFile));
		byte[] workbuff = new byte[65535];	
		// The bytes are decoded with the platform default charset; the loop stops when read
		// returns -1 at end of file.
		for(int length; (length = in.read(workbuff)) > 0; )
			content.append(new String(workbuff, 0, length));			
		in.close();
		return content.toString();
	}	// end of readFile

	private void writeFile(File iRepFile, String iDL) throws IOException
	{
		BufferedOutputStream out = new BufferedOutputStream(new java.io.FileOutputStream(iRepFile));
		out.write(iDL.getBytes());
		out.close();		        
	}	// end of writeFile	

	public synchronized final long prepare() throws TransactionIsActive
	{
		if(_rep.inTransaction)
			throw new TransactionIsActive();
		_rep.inTransaction = true;
		// The counter advances before it is returned: if idCounter is 4, this returns 5, and
		// commit(5) or rollback(5) must follow.
		return ++_rep.idCounter;
	}	// end of prepare	

	public synchronized void commit(long id) throws WrongTransactionID, NoActiveTransaction
	{
		if(!_rep.inTransaction)
			throw new NoActiveTransaction();
		// Only the id from the latest prepare matches, because prepare both sets the flag and
		// advances the counter.
		if(id != _rep.idCounter)
			throw new WrongTransactionID();
		try {
			String iDL = _translator.get_as_idl();
			writeFile( _rep.irepFile, iDL );
			_rep.inTransaction = false;
		}	// end of try		
		catch (Throwable ex) {
		    _rep.inTransaction = false;
		    _rep._ER.internalError(ex);
		}
		
	}	// end of commit	

	public synchronized void rollback(long id) throws WrongTransactionID, NoActiveTransaction
	{
		if(!_rep.inTransaction)
			throw new NoActiveTransaction();
		if(id != _rep.idCounter)
			throw new WrongTransactionID();
		try {
			// The repository is emptied first; a zero-length snapshot file, as created at startup,
			// leaves it empty.
			_rep.clear();
			if(_rep.irepFile.length() == 0) {
				_rep.inTransaction = false;
				return;
			}	// end of if ()

			String iDL = readFile(_rep.irepFile);
			// A negative parse result means failure, so the repository is cleared again to discard
			// any partly loaded definitions.
			if(_translator.parse(_rep, _rep.irepFile.getPath(), iDL) < 0)
				_rep.clear();
			_rep.inTransaction = false;		        
		}	// end of try		
		catch (Throwable ex) {
			_rep.clear();
			_rep.inTransaction = false;		        
		    _rep._ER.internalError(ex);
		}
		
	}	// end of rollback	

	/**
	 * Unlike the other operations this one is not synchronized, so it reads the flag and counter
	 * without taking the instance lock.
	 */
	public final long getXID() throws NoActiveTransaction
	{
		if(!_rep.inTransaction)
			throw new NoActiveTransaction();
		return _rep.idCounter;
	}	// end of getXID

	private File createIrepFile()
	{
		File irepFile = null;
		try {
			// The name comes from the repository name or falls back to "irep"; for example, the
			// name main gives main.rollback in the user's home directory.
			String irName = _rep._irName != null && _rep._irName.length() > 0 ? _rep._irName : "irep";
			irepFile = new File(System.getProperty("user.home"), irName + ".rollback");
			if(!irepFile.exists())
				createNewFile(irepFile);
		}	// end of try		
		catch (Throwable ex) {
		    _rep._ER.internalError(ex);
		}
		return irepFile;
	}	// end of createIrepFile	

	void createNewFile(File irepFile) throws IOException
	{
		// Opening and closing an output stream leaves a zero-length file, which rollback treats as
		// an empty snapshot.
		new FileOutputStream(irepFile).close();
	}	// end of createNewFile	

	volatile IRRepositoryNode _rep;
	volatile IdlTranslatorImpl _translator;

}	// end of TransactionServiceImpl
