/*
 * Holds a naming-context delegate's object id and its owning UDFFactory, and answers each
 * NamingContextDelegate operation directly. The bind, rebind, unbind, flush, destroy and list
 * methods leave all state unchanged. Each resolve variant returns null without looking at its
 * arguments or filling the output arrays. Only getOID reads stored state.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.ClusterNotFound;

import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;

class UDFNamingContext extends NamingContextDelegate {

    /**
     * The factory that built this context; create_context passes itself in here.
     */
    private UDFFactory _factory;

    /**
     * Set once in the constructor and returned unchanged by getOID; no method in this class
     * changes it after construction.
     */
    private String _oid;

    /**
     * The first argument is stored as the object id despite its name. When built through
     * UDFFactory.create_context, it is the string from getIndexForContext.
     */
    UDFNamingContext(String poa, UDFFactory f) {
        _oid = poa;
        _factory = f;
    }

    /**
     * Implementation of Bind
     */
    synchronized public void bind(NameComponent n, org.omg.CORBA.Object obj) throws NotFound, CannotProceed, InvalidName, AlreadyBound {

    }

    /**
     * Implementation of rebind for the naming context.
     */
    synchronized public void rebind(NameComponent n, org.omg.CORBA.Object obj) throws NotFound, CannotProceed, InvalidName {

    }

    /**
     * Implementation of bind_context
     */
    synchronized public void bind_context(NameComponent n, NamingContext nc, int code) throws NotFound, CannotProceed, InvalidName, AlreadyBound {

    }

    /**
     * Implemenation of rebind_context
     */
    synchronized public void rebind_context(NameComponent n, NamingContext nc, int code) throws NotFound, CannotProceed, InvalidName {
   
    }

    /**
     * Implementation of flush
     */
    synchronized public void flush() {
    }

    /**
     * Implementation of resolve
     */
    public org.omg.CORBA.Object resolve(final NameComponent n, int[] rtOut, int []indexOut) throws NotFound, CannotProceed, InvalidName {
	return null;
    }

    // special form of resolve that takes a cluster index sent as a param
    public org.omg.CORBA.Object resolveWithIndex(int currentIndex, final NameComponent n, int[] rtOut, int []indexOut) throws NotFound, CannotProceed, InvalidName {
	// The cluster index is passed in by the caller rather than derived here, but it is not read,
	// and the result matches resolve.
	return null;
    }

    /**
     * Implementation of resolveCluster
     */
    synchronized public org.omg.CORBA.Object resolveCluster(final NameComponent n) throws ClusterNotFound, CannotProceed, InvalidName {
	return null;
    }

    /**
     * Implementation of Unbind
     */
    synchronized public void unbind(NameComponent n) throws NotFound, CannotProceed, InvalidName {

    }

    /**
     * Implementation of destroy
     */
    synchronized public void destroy() throws NotEmpty {
    }

    /**
     * Implementation of list
     */
    synchronized public void list(int how_many, BindingListHolder bl, BindingListHolder bi) {
    }

    /**
     * Returns the id exactly as given to the constructor, so it is null whenever the factory
     * supplied null.
     */
    public String getOID() {
	return _oid;
    }

}
