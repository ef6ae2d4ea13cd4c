/*
 * Answers the two attributes of an interface-repository primitive type definition. Both are
 * derived from the node's _pkind under its read lock and cached in the node on first use, using
 * double-checked synchronized blocks.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRPrimitiveNode;
import com.mivotro.vbroker.util.RWMutex;

import org.omg.CORBA.PrimitiveKind;

final class PrimitiveDefDelegate
{
   private PrimitiveDefDelegate(){}

    /**
     * Describes the type of the node
     */
    static
    org.omg.CORBA.TypeCode
    type(IRPrimitiveNode node)
    {
	RuntimeException rte = null;
	org.omg.CORBA.TypeCode tc = null;
	RWMutex mutex = IRUtil.getMutex(node);

	mutex.readLock();

	try
	{
	    if ((tc = node.irTypeCode) == null)
	    {
		synchronized(node)
		{
		    if ((tc = node.irTypeCode) == null)
		    {
			// _pkind indexes PrimitiveDefImpl._typeCodeKinds to pick the TCKind for the ORB's
			// primitive TypeCode; an out-of-range index is rethrown after unlock.
			node.irTypeCode = tc = IRUtil._orb(node).get_primitive_tc(PrimitiveDefImpl._typeCodeKinds[node._pkind]);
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

	return tc;
    }

    static
    PrimitiveKind
    kind(IRPrimitiveNode node)
    {
	RuntimeException rte = null;
	PrimitiveKind kind = null;
	RWMutex mutex = IRUtil.getMutex(node);

	mutex.readLock();

	try
	{
	    if ((kind = node.irKind) == null)
	    {
		synchronized(node)
		{
		    if ((kind = node.irKind) == null)
		    {
			// The kind is the PrimitiveKind whose value equals _pkind, so this method and type()
			// read the same number.
			node.irKind = kind = PrimitiveKind.from_int(node._pkind);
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

	return kind;
    }

}
