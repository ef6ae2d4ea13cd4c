/*
 * Declares the operations of a cluster of object references kept under name components. select
 * returns one member or throws Empty, and bind, rebind, resolve, unbind, destroy and list follow
 * the standard naming operations but take a single NameComponent instead of a full name.
 * markSuspect takes a name component and declares no exception.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.NameComponent;

public interface ClusterOperations
{

	/**
	 * Declared to throw Empty, so callers must handle the case where no member can be returned.
	 */
	public org.omg.CORBA.Object select()
		throws Empty;

	/**
	 * Only bind declares AlreadyBound; rebind below does not.
	 */
	public void bind( NameComponent nc, org.omg.CORBA.Object obj )
		throws  org.omg.CosNaming.NamingContextPackage.CannotProceed, 
                        org.omg.CosNaming.NamingContextPackage.InvalidName, 
                        org.omg.CosNaming.NamingContextPackage.AlreadyBound;
                                           
	public void rebind( NameComponent nc, org.omg.CORBA.Object obj )
        	throws  org.omg.CosNaming.NamingContextPackage.CannotProceed,
                        org.omg.CosNaming.NamingContextPackage.InvalidName;
                                              
	public org.omg.CORBA.Object resolve( NameComponent nc )
	        throws  org.omg.CosNaming.NamingContextPackage.NotFound, 
                        org.omg.CosNaming.NamingContextPackage.CannotProceed, 
                        org.omg.CosNaming.NamingContextPackage.InvalidName;
                                           
	public void unbind( NameComponent nc )
        	throws  org.omg.CosNaming.NamingContextPackage.NotFound,
                        org.omg.CosNaming.NamingContextPackage.CannotProceed,
                        org.omg.CosNaming.NamingContextPackage.InvalidName;
                                        
	public void destroy()
        	throws  org.omg.CosNaming.NamingContextPackage.NotEmpty;

	/**
	 * Results come back through the two holder arguments, not as a return value, with how_many
	 * given as a count.
	 */
	public void list( int how_many, BindingListHolder bl, BindingIteratorHolder bh );

	public void markSuspect( NameComponent nc );   
               
}
