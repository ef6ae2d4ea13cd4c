/*
 * Implements the attribute reads and writes of an interface-repository operation definition on top
 * of an IROperationNode from the IDL compiler tree. Most getters take the node's read lock and
 * lazily build a CORBA-facing value from the node's compiler fields, such as the result type,
 * parameters, exceptions, contexts or full description. Each value is cached in an ir* field
 * inside a double-checked synchronized(node) block. Every setter writes the compiler fields and
 * the matching cache together and clears irDesc so describe() reassembles it. Most methods hold
 * any failure until the lock is released in finally, and only then rethrow it.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.IDLTypeHelper;
import com.mivotro.vbroker.compiler.ast.ExceptionNode;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.OperationNode;
import com.mivotro.vbroker.ir.ast.IROperationNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.util.RWMutex;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.ExceptionDef;
import org.omg.CORBA.ExceptionDefHelper;
import org.omg.CORBA.ExceptionDescription;
import org.omg.CORBA.ExceptionDescriptionHelper;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.OperationDescription;
import org.omg.CORBA.OperationDescriptionHelper;
import org.omg.CORBA.OperationMode;
import org.omg.CORBA.ParameterMode;

/**
 * Static-only helper with a private constructor; every method takes the IROperationNode it acts
 * on.
 */
final class OperationDefDelegate
{
    //##################################################################

    static
    final
    ParameterMode[] bytesToParameterModes = new ParameterMode[]{ParameterMode.PARAM_IN,
							       ParameterMode.PARAM_OUT,
							       ParameterMode.PARAM_INOUT};

    /**
     * Two lookup tables convert parameter modes. bytesToParameterModes is indexed by the byte
     * stored in the node's _paramModes, and parameterModesToBytes by ParameterMode.value(), which
     * is 0 for PARAM_IN, 1 for PARAM_OUT and 2 for PARAM_INOUT. For example, PARAM_OUT reads
     * parameterModesToBytes[1], which is OperationNode.PARAM_OUT, so both tables must keep the
     * order IN, OUT, INOUT.
     */
    static
    final
    Byte[] parameterModesToBytes = new Byte[]{OperationNode.PARAM_IN,
					      OperationNode.PARAM_OUT,
					      OperationNode.PARAM_INOUT};

    //##################################################################

    private
    OperationDefDelegate()
    {
    }

    //##################################################################

    static
    org.omg.CORBA.TypeCode
    result(IROperationNode node)
    {
	// rte holds a failure until after the finally block, so the throw at the end never leaves the
	// read lock held.
	RuntimeException rte = null;
	org.omg.CORBA.TypeCode tc = null;
	RWMutex mutex = IRUtil.getMutex(node);

	mutex.readLock();

	try
	{
	    // The TypeCode is taken from the IDLType returned by result_def, which takes the read lock
	    // again while this one is held.
	    tc = result_def(node).type();
	}

	catch (RuntimeException e)
	{
	    rte = e;
	}

	catch (Throwable e)
	{
	    // Checked exceptions and errors are replaced by the shared
	    // RepositoryDelegate._internalError, so callers only ever see runtime exceptions.
	    rte = RepositoryDelegate._internalError;
	}

	finally
	{
	    mutex.unlock();
	}

	if (rte != null) throw rte;

	return tc;
    }

    //##################################################################

    static
    IDLType
    result_def(IROperationNode node)
    {
	RuntimeException rte = null;
	IDLType type = null;
	RWMutex mutex = IRUtil.getMutex(node);

	mutex.readLock();

	try
	{
	    // The unsynchronized read returns an already cached value cheaply; the second read inside
	    // the monitor stops two threads from both converting the node.
	    if ((type = node.irResultType) == null)
	    {
		synchronized(node)
		{
		    if ((type = node.irResultType) == null)
		    {
			// _result is the compiler's result-type node; nodeToRef gives its object reference,
			// and narrow fails with a runtime exception if that reference is not an IDLType.
			node.irResultType = type = IDLTypeHelper.narrow(IRUtil.nodeToRef((Node)node._result));
		    }
		}
	    }
	}

	catch (RuntimeException e)
	{
	    rte = e;
	}

	catch (Throwable e)
	{
	    rte = RepositoryDelegate._internalError;
	}

	finally
	{
	    mutex.unlock();
	}

	if (rte != null) throw rte;

	return type;
    }

    //##################################################################

    static
    void
    result_def(IROperationNode node, IDLType irResultType)
    {
	RuntimeException rte = null;
	IRRepositoryNode repository = (IRRepositoryNode)node._repository;
	RWMutex mutex = IRUtil.getMutex(node);

	mutex.readLock();

	try
	{
	    // The monitor keeps this multi-field write atomic against the other getters and setters,
	    // which all change these fields inside synchronized(node).
	    synchronized(node)
	    {
		// A reference whose node is not a compiler Type fails this cast with ClassCastException
		// before any field is assigned, so all three fields keep their old values.
		node._result = (com.mivotro.vbroker.compiler.ast.Type)IRUtil.refToNode(repository, irResultType);
		node.irResultType = irResultType;
		// Clearing irDesc makes the next describe() rebuild it with the new result type.
		node.irDesc = null;
	    }
	}

	catch (RuntimeException e)
	{
	    rte = e;
	}

	catch (Throwable e)
	{
	    rte = RepositoryDelegate._internalError;
	}

	finally
	{
	    mutex.unlock();
	}

	if (rte != null) throw rte;
    }

    //##################################################################

    static
    void
    mode(IROperationNode node, org.omg.CORBA.OperationMode irMode)
    {
	RWMutex mutex = IRUtil.getMutex(node);

	mutex.readLock();

	try
	{
	    synchronized(node)
	    {
		// These checks run when the new mode is OP_ONEWAY; _oneWay then follows the mode set.
		if (irMode.value() == org.omg.CORBA.OperationMode.OP_ONEWAY.value())
		{
		    // Any parameter whose mode value is not 0 (not PARAM_IN) makes a oneway node reject
		    // the change. The parameters and exceptions are built from the node when not yet read.
		    org.omg.CORBA.ParameterDescription[] irParams = params(node);
		    if (irParams.length > 0)
		    {
			for (int i=0; i<irParams.length; i++)
			{
			    if (irParams[i].mode.value() != 0)
			    {
				// Example: with parameters IN then OUT, the second entry has value 1 and throws
				// here, before _oneWay or irMode change; the finally block still releases the
				// lock.
				throw new BAD_PARAM(1330446367, CompletionStatus.COMPLETED_NO);
			    }
			}
		    }

		    if (exceptions(node).length > 0)
		    {
			throw new BAD_PARAM(1330446367, CompletionStatus.COMPLETED_NO);
		    }
		}

		node._oneWay = irMode.value() == org.omg.CORBA.OperationMode.OP_ONEWAY.value();

		// Clearing irDesc makes describe() report the new mode.
		node.irMode = irMode;
		node.irDesc = null;
	    }
	}

	finally
	{
	    mutex.unlock();
	}
    }

    //##################################################################

    static
    OperationMode
    mode(IROperationNode node)
    {
	OperationMode irMode = null;
	RWMutex mutex = IRUtil.getMutex(node);

	mutex.readLock();

        // If no mode has been set or read yet, it is derived from the compiler flag: _oneWay true
        // gives OP_ONEWAY, and false gives OP_NORMAL.
        if ((irMode = node.irMode) == null)
        {
            synchronized(node)
            {
                if ((irMode = node.irMode) == null)
                {
                    node.irMode = irMode = (node._oneWay) ? OperationMode.OP_ONEWAY :
                                                            OperationMode.OP_NORMAL;
                }
            }
        }

	mutex.unlock();

	return irMode;
    }

    //##################################################################

    static
    org.omg.CORBA.ParameterDescription[]
    params(IROperationNode node)
    {
	RuntimeException rte = null;
	org.omg.CORBA.ParameterDescription[] irParams = null;
	RWMutex mutex = IRUtil.getMutex(node);

	mutex.readLock();

	try
	{
	    if ((irParams = node.irParams) == null)
	    {
		synchronized(node)
		{
		    if ((irParams = node.irParams) == null)
		    {
			// The length comes from _paramTypes, and the same index reads _paramModes and
			// _paramNames, so the three vectors must stay parallel and equally long. An empty list
			// yields a zero-length array, which is cached like any other.
			irParams = new org.omg.CORBA.ParameterDescription[node._paramTypes.size()];

			for (int i=0; i<irParams.length; i++)
			{
			    irParams[i] = new org.omg.CORBA.ParameterDescription();
			    // The stored byte is used directly as the index, so a byte of 2 gives PARAM_INOUT.
			    // Any value outside 0 to 2 throws ArrayIndexOutOfBoundsException, which is
			    // rethrown after unlock.
			    irParams[i].mode = bytesToParameterModes[((Byte)node._paramModes.elementAt(i)).byteValue()];
			    irParams[i].name = (String)node._paramNames.elementAt(i);
			    irParams[i].type_def = IDLTypeHelper.narrow(IRUtil.nodeToRef((Node)node._paramTypes.elementAt(i)));
			    irParams[i].type = irParams[i].type_def.type();
			}
			// The array is published only after every entry is filled, so a failure partway leaves
			// irParams null and the next call tries again.
			node.irParams = irParams;
		    }
		}
	    }
	}

	catch (RuntimeException e)
	{
	    rte = e;
	}

	catch (Throwable e)
	{
	    rte = RepositoryDelegate._internalError;
	}

	finally
	{
	    mutex.unlock();
	}

	if (rte != null) throw rte;

	return irParams;
    }

    //##################################################################

    static
    void
    params(IROperationNode node, org.omg.CORBA.ParameterDescription[] irParams)
    {
	RuntimeException rte = null;
	IRRepositoryNode repository = (IRRepositoryNode)node._repository;
	RWMutex mutex = IRUtil.getMutex(node);

	mutex.readLock();

	try
	{
	    synchronized(node)
	    {
		node._paramModes = new Vector(irParams.length);
		node._paramTypes = new Vector(irParams.length);
		node._paramNames = new Vector(irParams.length);

		for (int i=0; i<irParams.length; i++)
		{
		    // mode.value() picks the matching OperationNode byte. A type_def that does not map to
		    // a compiler Type fails the cast; the vectors then keep only the entries added so far,
		    // while irParams and irDesc keep their old values.
		    node.addParam(parameterModesToBytes[irParams[i].mode.value()],
				  (com.mivotro.vbroker.compiler.ast.Type)IRUtil.refToNode(repository, irParams[i].type_def),
				  irParams[i].name);
		}

		node._paramModes.trimToSize();
		node._paramTypes.trimToSize();
		node._paramNames.trimToSize();

		// The caller's array itself becomes the cache, so later params() calls return that same
		// array object.
		node.irParams = irParams;
		node.irDesc = null;
	    }
	}

	catch (RuntimeException e)
	{
	    rte = e;
	}

	catch (Throwable e)
	{
	    rte = RepositoryDelegate._internalError;
	}

	finally
	{
	    mutex.unlock();
	}

	if (rte != null) throw rte;
    }

    //##################################################################

    static
    ExceptionDef[]
    exceptions(IROperationNode node)
    {
	RuntimeException rte = null;
	org.omg.CORBA.ExceptionDef[] irExceptions = null;
	RWMutex mutex = IRUtil.getMutex(node);

	mutex.readLock();

	try
	{
	    if ((irExceptions = node.irExceptions) == null)
	    {
		synchronized(node)
		{
		    if ((irExceptions = node.irExceptions) == null)
		    {
			irExceptions = new org.omg.CORBA.ExceptionDef[node._exceptions.size()];

			for (int i=0; i<irExceptions.length; i++)
			{
			    // Each tree node is turned into its object reference and narrowed to ExceptionDef;
			    // the array is cached only after the loop completes.
			    irExceptions[i] = ExceptionDefHelper.narrow(IRUtil.nodeToRef((Node)node._exceptions.elementAt(i)));
			}

			node.irExceptions = irExceptions;
		    }
		}
	    }
	}

	catch (RuntimeException e)
	{
	    rte = e;
	}

	catch (Throwable e)
	{
	    rte = RepositoryDelegate._internalError;
	}

	finally
	{
	    mutex.unlock();
	}

	if (rte != null) throw rte;

	return irExceptions;
    }

    //##################################################################

    static
    void
    exceptions(IROperationNode node, ExceptionDef[] irExceptions)
    {
	RuntimeException rte = null;
	RWMutex mutex = IRUtil.getMutex(node);
	IRRepositoryNode repository = (IRRepositoryNode)node._repository;

	mutex.readLock();

	try
	{
	    synchronized(node)
	    {
		node._exceptions = new Vector(irExceptions.length);

		for (int i=0; i<irExceptions.length; i++)
		{
		    // A reference whose node is not an ExceptionNode fails the cast and is rethrown after
		    // unlock.
		    node.addRaise((ExceptionNode)IRUtil.refToNode(repository, irExceptions[i]));
		}

		node._exceptions.trimToSize();

		node.irExceptions = irExceptions;
		// irExcepts is derived from the exception list, so it is dropped here, and
		// exceptions_descs rebuilds it on next use.
		node.irExcepts    = null;
		node.irDesc = null;
	    }
	}

	catch (RuntimeException e)
	{
	    rte = e;
	}

	catch (Throwable e)
	{
	    rte = RepositoryDelegate._internalError;
	}

	finally
	{
	    mutex.unlock();
	}

	if (rte != null) throw rte;
    }

    //##################################################################

    static
    ExceptionDescription[]
    exceptions_descs(IROperationNode node)
    {
	RuntimeException rte = null;
	ExceptionDescription[] irExcepts = null;
	RWMutex mutex = IRUtil.getMutex(node);

	mutex.readLock();

	try
	{
	    if ((irExcepts = node.irExcepts) == null)
	    {
		synchronized(node)
		{
		    if ((irExcepts = node.irExcepts) == null)
		    {
			// The ExceptionDef array is built and cached first if needed; this call re-enters the
			// monitor and takes the read lock again.
			ExceptionDef[] irExceptions = exceptions(node);
			
			irExcepts = new ExceptionDescription[irExceptions.length];

			for (int i=0; i<irExcepts.length; i++)
			{
			    // Every ExceptionDef is described remotely or locally and unpacked from its Any; the
			    // array is cached only once every entry is filled.
			    irExcepts[i] = ExceptionDescriptionHelper.extract(irExceptions[i].describe().value);
			}

			node.irExcepts = irExcepts;
		    }
		}
	    }
	}

	catch (RuntimeException e)
	{
	    rte = e;
	}

	catch (Throwable e)
	{
	    rte = RepositoryDelegate._internalError;
	}

	finally
	{
	    mutex.unlock();
	}

	if (rte != null) throw rte;

	return irExcepts;
    }

    //##################################################################

    static
    String[]
    contexts(IROperationNode node)
    {
	RuntimeException rte = null;
	String[] irContexts = null;
	RWMutex mutex = IRUtil.getMutex(node);

	mutex.readLock();

	try
	{
	    if ((irContexts = node.irContexts) == null)
	    {
		synchronized(node)
		{
		    if ((irContexts = node.irContexts) == null)
		    {
			// An empty context vector yields an empty array, which is still cached.
			irContexts = new String[node._contexts.size()];
			node._contexts.copyInto(irContexts);

			node.irContexts = irContexts;
		    }
		}
	    }
	}

	catch (RuntimeException e)
	{
	    rte = e;
	}

	catch (Throwable e)
	{
	    rte = RepositoryDelegate._internalError;
	}

	finally
	{
	    mutex.unlock();
	}

	if (rte != null) throw rte;

	return irContexts;
    }

    //##################################################################

    static
    void
    contexts(IROperationNode node, String[] irContexts)
    {
	RuntimeException rte = null;
	RWMutex mutex = IRUtil.getMutex(node);

	mutex.readLock();

	try
	{
	    synchronized(node)
	    {
		node._contexts = new Vector(irContexts.length);

		for (int i=0; i<irContexts.length; i++)
		{
		    node.addContext(irContexts[i]);
		}

		node._contexts.trimToSize();

		node.irContexts = irContexts;
		node.irDesc = null;
	    }
	}

	catch (RuntimeException e)
	{
	    rte = e;
	}

	catch (Throwable e)
	{
	    rte = RepositoryDelegate._internalError;
	}

	finally
	{
	    mutex.unlock();
	}

	if (rte != null) throw rte;
    }

    //##################################################################

    static
    Description
    describe(IROperationNode node)
    {
	RuntimeException rte = null;
	Description description = null;
	RWMutex mutex = IRUtil.getMutex(node);

	mutex.readLock();

	try
	{
	    if ((description = node.irDesc) == null)
	    {
		synchronized(node)
		{
		    if ((description = node.irDesc) == null)
		    {
			// The full description is cached in irDesc and assembled through the other getters,
			// each of which re-enters both the lock and the monitor. The setters here clear
			// irDesc, so the next call rebuilds it.
			Any any = IRUtil._orb(node).create_any();

			// Each getter called here fills its own cache as a side effect, and those caches stay
			// valid after this call. The container id is taken from the enclosing container node.
			OperationDescriptionHelper.insert(any,
							  new OperationDescription(node._name,
										   node._repId,
										   IRUtil.getContainerId(node._container),
										   node._version,
										   result(node),
										   mode(node),
										   contexts(node),
										   params(node),
										   exceptions_descs(node)));

			// Storing the Description in irDesc lets later calls return the same object until one
			// of the setters clears it.
			node.irDesc = description = new Description(IRObjectDelegate.def_kind(node),
								    any);
		    }
		}
	    }
	}

	catch (RuntimeException e)
	{
	    rte = e;
	}

	catch (Throwable e)
	{
	    rte = RepositoryDelegate._internalError;
	}

	finally
	{
	    mutex.unlock();
	}

	if (rte != null) throw rte;

	return description;
    }

    //##################################################################
}
