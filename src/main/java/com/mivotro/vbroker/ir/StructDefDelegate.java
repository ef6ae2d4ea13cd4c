/*
 * Serves the struct-definition operations of an interface-repository node and caches the member
 * list, TypeCode and description on the node. Each method takes the node's read lock from IRUtil,
 * then uses double-checked locking on the node so a missing cached value is built once. Failures
 * are caught and rethrown only after the lock is released, with any non-runtime Throwable replaced
 * by RepositoryDelegate._internalError. The description is built from the TypeCode and the
 * TypeCode from the members, so setting members clears the two derived values.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRStructNode;
import com.mivotro.vbroker.util.RWMutex;

import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

final class StructDefDelegate
{
	private StructDefDelegate ()
	{
	}
	
	static Description describe( IRStructNode self )
	{
		RWMutex mutex = IRUtil.getMutex( self );
		mutex.readLock();
		RuntimeException ex = null;
		Description result = null;
		try
		{
			if ( ( result = self.irDesc ) == null )
				synchronized ( self )
				{
					if ( ( result = self.irDesc ) == null )
					{
						// Calling type(self) here may also build and cache the node's TypeCode.
						Description desc = ContainedDelegate.describe( self, IRUtil._orb( self ).create_any(), type( self ) );
						self.irDesc = result = desc;
					}
				}
		}
		catch ( RuntimeException e )
		{
			ex = e;
		}
		catch ( Throwable t )
		{
			ex = RepositoryDelegate._internalError;
		}
		finally
		{
			mutex.unlock();
		}
		// An Error or other non-runtime Throwable reaches the caller only as the shared
		// _internalError.
		if ( ex != null )
			throw ex;
		return result;
	}

	static void members( IRStructNode self, StructMember[] members )
	{
		RWMutex mutex = IRUtil.getMutex( self );
		mutex.readLock();
		RuntimeException ex = null;
		try
		{
			synchronized ( self )
			{
				FieldDefDelegate.members( self, members );
				// The TypeCode and description were built from the old members, so they are
				// dropped and rebuilt lazily on the next request.
				self.irMembers = members;
				self.irTypeCode = null;
				self.irDesc = null;
			}
		}
		catch ( RuntimeException e )
		{
			ex = e;
		}
		catch ( Throwable t )
		{
			ex = RepositoryDelegate._internalError;
		}
		finally
		{
			mutex.unlock();
		}
		if ( ex != null )
			throw ex;
	}

	static StructMember[] members( IRStructNode self )
	{
		RWMutex mutex = IRUtil.getMutex( self );
		mutex.readLock();
		RuntimeException ex = null;
		StructMember[] result = null;
		try
		{
			// The unsynchronized read is the fast path; the second read inside the monitor stops
			// two threads from both building the array.
			if ( ( result = self.irMembers ) == null )
				synchronized ( self )
				{
					if ( ( result = self.irMembers ) == null )
						self.irMembers = result = FieldDefDelegate.members( self );
				}
		}
		catch ( RuntimeException e )
		{
			ex = e;
		}
		catch ( Throwable t )
		{
			ex = RepositoryDelegate._internalError;
		}
		finally
		{
			mutex.unlock();
		}
		if ( ex != null )
			throw ex;
		return result;
	}

	static TypeCode type( IRStructNode self )
	{
		RWMutex mutex = IRUtil.getMutex( self );
		mutex.readLock();
		RuntimeException ex = null;
		TypeCode result = null;
		try
		{
			if ( ( result = self.irTypeCode ) == null )
				synchronized ( self )
				{
					if ( ( result = self.irTypeCode ) == null )
					{
						Class cls = null;
						// The TypeCode class is loaded once and used as a shared lock, so TypeCode
						// construction is serialized across all struct nodes handled here.
						if ( ( cls = typeCodeClass ) == null )
							typeCodeClass = cls = classForName( "org.omg.CORBA.TypeCode" );
						synchronized ( cls )
						{
							ORB orb = IRUtil._orb( self );
							if ( ( result = self.irTypeCode ) == null )
							{
								// Monitors are reentrant, so this branch is reached only when the
								// same thread is already building this node's TypeCode; it then
								// gets a recursive TypeCode for the repository id instead of
								// recursing without end.
								if ( self.irTypeCodeIniting )
									result = orb.create_recursive_tc( self._repId );
								else
								{
									self.irTypeCodeIniting = true;
									// The flag is cleared even if create_struct_tc or members throws,
									// so later calls on this node build a full TypeCode again.
									try
									{
										// The member list is built while irTypeCodeIniting is set,
										// so any nested type call for this node gets the recursive
										// TypeCode.
										TypeCode tc = orb.create_struct_tc( self._repId, self._name, members( self ) );
										self.irTypeCode = result = tc;
									}
									finally
									{
										self.irTypeCodeIniting = false;
									}
								}
							}
						}
					}
				}
		}
		catch ( RuntimeException e )
		{
			ex = e;
		}
		catch ( Throwable t )
		{
			ex = RepositoryDelegate._internalError;
		}
		finally
		{
			mutex.unlock();
		}
		if ( ex != null )
			throw ex;
		return result;
	}

	static Class typeCodeClass;

	/**
	 * A missing class becomes NoClassDefFoundError; inside type it is caught by the Throwable
	 * branch and surfaces as _internalError.
	 */
	static Class classForName( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch ( ClassNotFoundException nfe )
		{
			throw new NoClassDefFoundError( nfe.getMessage() );
		}
	}
}
