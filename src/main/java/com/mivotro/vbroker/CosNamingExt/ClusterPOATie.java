/*
 * Turns a ClusterOperations object into a servant by extending ClusterPOA and forwarding each
 * cluster operation, with its arguments and declared exceptions, to a delegate kept in one field.
 * The delegate can be replaced later through _delegate(ops), and since each call reads the field
 * when it runs, the new delegate serves the next request. A POA given to the two-argument
 * constructor replaces the one the superclass would report.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.PortableServer.POA;

public class ClusterPOATie extends ClusterPOA
{

	/**
	 * Forwarding target; if it is null, each forwarded call throws NullPointerException.
	 */
	private ClusterOperations _delegate;
	/**
	 * Null after the one-argument constructor, which makes _default_POA return the superclass's
	 * POA.
	 */
	private POA _poa;

	public ClusterPOATie(ClusterOperations delegate)
	{
		this._delegate = delegate;
	}

	public ClusterPOATie(ClusterOperations delegate, POA poa)
	{
		this._delegate = delegate;
		this._poa = poa;
	}

	public ClusterOperations _delegate()
	{
		return this._delegate;
	}

	public void _delegate(ClusterOperations delegate)
	{
		this._delegate = delegate;
	}

	public POA _default_POA()
	{
		if ( _poa != null )
			return _poa;
		else
			return super._default_POA();
	}

	public org.omg.CORBA.Object select()
		throws Empty
	{
		return this._delegate.select();
	}

	public void bind( NameComponent nc, org.omg.CORBA.Object obj )
		throws CannotProceed, InvalidName, AlreadyBound
	{
		this._delegate.bind( nc, obj );
	}
                                           
	public void rebind( NameComponent nc, org.omg.CORBA.Object obj )
       		throws  CannotProceed, InvalidName
	{
		this._delegate.rebind( nc, obj );       
	}
                                              
	public org.omg.CORBA.Object resolve( NameComponent nc )
	        throws  NotFound, CannotProceed, InvalidName
	{
		return this._delegate.resolve( nc );
	}
                                           
	public void unbind( NameComponent nc )
        	throws  NotFound, CannotProceed, InvalidName
	{
		this._delegate.unbind( nc );
	}
                                        
	/**
	 * Passes NotEmpty from the delegate straight to the caller.
	 */
	public void destroy()
        	throws  NotEmpty
	{
		this._delegate.destroy();
	}

	/**
	 * Hands both holders to the delegate unchanged; whatever the delegate stores in them is what
	 * the caller sees.
	 */
	public void list( int how_many, BindingListHolder bl, BindingIteratorHolder bh )
	{
		this._delegate.list( how_many, bl, bh );
	}

	/**
	 * Forwards the name component and returns nothing, with no exception declared.
	 */
	public void markSuspect( NameComponent nc )
	{
		this._delegate.markSuspect( nc );
	}                  

}
