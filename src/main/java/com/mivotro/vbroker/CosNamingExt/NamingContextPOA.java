/*
 * Server-side skeleton for the CosNaming NamingContext interface. The ORB passes each incoming
 * request to _invoke by operation name, which looks up a numeric index and hands it to the static
 * _invoke. That static method reads the arguments from the request stream and calls the matching
 * NamingContextOperations method on the target. It then writes either a normal reply with any
 * result, or an exception reply holding the declared user exception. Subclasses supply the
 * operations; the static tables are shared by every instance and are only read after class
 * initialisation.
 */
package com.mivotro.vbroker.CosNamingExt;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CosNaming.BindingIteratorHelper;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHelper;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NameHelper;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextOperations;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.AlreadyBoundHelper;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.CannotProceedHelper;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.InvalidNameHelper;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotEmptyHelper;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class NamingContextPOA 
	extends Servant
	implements InvokeHandler, NamingContextOperations
{
	/**
	 * Returns the object reference that _this_object gives for this servant, narrowed to a
	 * NamingContext.
	 */
	public NamingContext _this() 
	{
		return NamingContextHelper.narrow(super._this_object());
	}

	/**
	 * Same narrowing, but the reference comes from _this_object with the given ORB.
	 */
	public NamingContext _this(ORB orb_) 
	{
		return NamingContextHelper.narrow(super._this_object(orb_));
	}

	/**
	 * Returns the same single repository id whatever POA and object id are passed, so every object
	 * served by this class reports only the NamingContext interface.
	 */
	public String[] _all_interfaces(POA poa, byte[] objectID) 
	{
		return (String[])__ids;
	}

	/**
	 * Repository id list returned by _all_interfaces, shared by all instances.
	 */
	private static String[] __ids = new String[] {
		"IDL:omg.org/CosNaming/NamingContext:1.0"};

	/**
	 * Maps each IDL operation name to {group, index}: the group picks the dispatcher in _invoke
	 * and the index picks the case in the static _invoke. Adding an operation therefore needs an
	 * entry here and a matching case there.
	 */
	private static Dictionary _methods = new Hashtable();

	static {
		_methods.put("bind", new int[]{0, 0});
		_methods.put("rebind", new int[]{0, 1});
		_methods.put("bind_context", new int[]{0, 2});
		_methods.put("rebind_context", new int[]{0, 3});
		_methods.put("resolve", new int[]{0, 4});
		_methods.put("unbind", new int[]{0, 5});
		_methods.put("new_context", new int[]{0, 6});
		_methods.put("bind_new_context", new int[]{0, 7});
		_methods.put("destroy", new int[]{0, 8});
		_methods.put("list", new int[]{0, 9});
	}

	/**
	 * Dispatches by operation name; an unknown name, or a group other than 0, ends in a
	 * BAD_OPERATION system exception.
	 */
	public OutputStream _invoke(
		String method,
		InputStream _input,
		ResponseHandler handler) 
	{
		int[] methodInfo = (int[])_methods.get(method);

		if (methodInfo == null) {
			throw new BAD_OPERATION();
		}

		// Group 0 is the only group in the table; it routes to the static dispatcher with this
		// servant as the target.
		switch (methodInfo[0]) {
			case 0 :
				return _invoke(this, methodInfo[1], _input, handler);
			default :
				throw new BAD_OPERATION();
		}
	}

	/**
	 * Static so it can serve any NamingContextOperations target, not only this servant. Each case
	 * reads arguments in IDL parameter order, since the stream is positional and any other order
	 * would misread the request. User exceptions declared for the operation become exception
	 * replies, while anything else propagates to the caller of _invoke.
	 */
	public static OutputStream _invoke(
		NamingContextOperations targetOps,
		int methodIndex,
		InputStream _input,
		ResponseHandler handler) 
	{
		OutputStream out = null;
		Object object = null;

		switch (methodIndex) {
			case 0 : // bind
						{
					try {
						// Name first, then the object reference, matching the order in which the
						// client marshalled them.
						NameComponent n[] = NameHelper.read(_input);
						org.omg.CORBA.Object obj = _input.read_Object();
						targetOps.bind(n, obj);
						// The reply is created only after the target returns, so a thrown user
						// exception never leaves a half-written normal reply behind.
						out = handler.createReply();
					}
					catch (final NotFound ex) {
						out = handler.createExceptionReply();
						// The helper writes rest_of_name as a sequence, so a null field is
						// replaced with an empty array before marshalling; the CannotProceed
						// handlers below do the same.
						if (ex.rest_of_name == null)
							ex.rest_of_name = new NameComponent[0];
						NotFoundHelper.write(out, ex);
					}
					catch (final CannotProceed ex) {
						out = handler.createExceptionReply();
						if (ex.rest_of_name == null)
							ex.rest_of_name = new NameComponent[0];
						CannotProceedHelper.write(out, ex);
					}
					catch (final InvalidName ex) {
						out = handler.createExceptionReply();
						InvalidNameHelper.write(out, ex);
					}
					catch (final AlreadyBound ex) {
						out = handler.createExceptionReply();
						AlreadyBoundHelper.write(out, ex);
					}
					return out; }
			// Unlike bind, AlreadyBound is not among the exceptions turned into replies here.
			case 1 : // rebind
						{
					try {
						NameComponent n[] = NameHelper.read(_input);
						org.omg.CORBA.Object obj = _input.read_Object();	
						targetOps.rebind(n, obj);
						out = handler.createReply();
					}
					catch (final NotFound ex) {
						out = handler.createExceptionReply();
						if (ex.rest_of_name == null)
							ex.rest_of_name = new NameComponent[0];
						NotFoundHelper.write(out, ex);
					}
					catch (final CannotProceed ex) {
						out = handler.createExceptionReply();
						if (ex.rest_of_name == null)
							ex.rest_of_name = new NameComponent[0];
						CannotProceedHelper.write(out, ex);
					}
					catch (final InvalidName ex) {
						out = handler.createExceptionReply();
						InvalidNameHelper.write(out, ex);
					}
					return out; }
			// Like bind, but the second argument is read as a NamingContext reference through its
			// helper.
			case 2 : // bind_context
						{
					try {
						NameComponent n[] = NameHelper.read(_input);
						NamingContext nc = NamingContextHelper.read(_input);
						targetOps.bind_context(n, nc);
						out = handler.createReply();
					}
					catch (final NotFound ex) {
						out = handler.createExceptionReply();
						if (ex.rest_of_name == null)
							ex.rest_of_name = new NameComponent[0];
						NotFoundHelper.write(out, ex);
					}
					catch (final CannotProceed ex) {
						out = handler.createExceptionReply();
						if (ex.rest_of_name == null)
							ex.rest_of_name = new NameComponent[0];
						CannotProceedHelper.write(out, ex);
					}
					catch (final InvalidName ex) {
						out = handler.createExceptionReply();
						InvalidNameHelper.write(out, ex);
					}
					catch (final AlreadyBound ex) {
						out = handler.createExceptionReply();
						AlreadyBoundHelper.write(out, ex);
					}
					return out; }
			case 3 : // rebind_context
						{
					try {
						NameComponent n[] = NameHelper.read(_input);
						NamingContext nc = NamingContextHelper.read(_input);
						targetOps.rebind_context(n, nc);
						out = handler.createReply();
					}
					catch (final NotFound ex) {
						out = handler.createExceptionReply();
						if (ex.rest_of_name == null)
							ex.rest_of_name = new NameComponent[0];
						NotFoundHelper.write(out, ex);
					}
					catch (final CannotProceed ex) {
						out = handler.createExceptionReply();
						if (ex.rest_of_name == null)
							ex.rest_of_name = new NameComponent[0];
						CannotProceedHelper.write(out, ex);
					}
					catch (final InvalidName ex) {
						out = handler.createExceptionReply();
						InvalidNameHelper.write(out, ex);
					}
					return out; }
			case 4 : // resolve
						{
					try {
						NameComponent n[] = NameHelper.read(_input);
						// The resolved reference is the only value in the reply body and is
						// written after the reply is created.
						org.omg.CORBA.Object obj = targetOps.resolve(n);
						out = handler.createReply();
						out.write_Object(obj);
					}
					catch (final NotFound ex) {
						out = handler.createExceptionReply();
						if (ex.rest_of_name == null)
							ex.rest_of_name = new NameComponent[0];
						NotFoundHelper.write(out, ex);
					}
					catch (final CannotProceed ex) {
						out = handler.createExceptionReply();
						if (ex.rest_of_name == null)
							ex.rest_of_name = new NameComponent[0];
						CannotProceedHelper.write(out, ex);
					}
					catch (final InvalidName ex) {
						out = handler.createExceptionReply();
						InvalidNameHelper.write(out, ex);
					}
					return out; }
			case 5 : // unbind
						{
					try {
						NameComponent n[] = NameHelper.read(_input);
						targetOps.unbind(n);
						out = handler.createReply();
					}
					catch (final NotFound ex) {
						out = handler.createExceptionReply();
						if (ex.rest_of_name == null)
							ex.rest_of_name = new NameComponent[0];
						NotFoundHelper.write(out, ex);
					}
					catch (final CannotProceed ex) {
						out = handler.createExceptionReply();
						if (ex.rest_of_name == null)
							ex.rest_of_name = new NameComponent[0];
						CannotProceedHelper.write(out, ex);
					}
					catch (final InvalidName ex) {
						out = handler.createExceptionReply();
						InvalidNameHelper.write(out, ex);
					}
					return out; }
			// new_context takes no arguments and declares no user exceptions, so nothing is read
			// from the input and nothing is caught.
			case 6 : // new_context
						{
					NamingContext nc = targetOps.new_context();
					out = handler.createReply();
					NamingContextHelper.write(out, nc);
					return out; }
			case 7 : // bind_new_context
						{
					try {
						NameComponent n[] = NameHelper.read(_input);
						// The context the target created and bound under n is written back as the
						// reply value.
						NamingContext nc = targetOps.bind_new_context(n);
						out = handler.createReply();
						NamingContextHelper.write(out, nc);
					}
					catch (final NotFound ex) {
						out = handler.createExceptionReply();
						if (ex.rest_of_name == null)
							ex.rest_of_name = new NameComponent[0];
						NotFoundHelper.write(out, ex);
					}
					catch (final AlreadyBound ex) {
						out = handler.createExceptionReply();
						AlreadyBoundHelper.write(out, ex);
					}
					catch (final CannotProceed ex) {
						out = handler.createExceptionReply();
						if (ex.rest_of_name == null)
							ex.rest_of_name = new NameComponent[0];
						CannotProceedHelper.write(out, ex);
					}
					catch (final InvalidName ex) {
						out = handler.createExceptionReply();
						InvalidNameHelper.write(out, ex);
					}
					return out; }
			// destroy reads no arguments; NotEmpty is the only user exception turned into a reply.
			case 8 : // destroy
						{
					try {
						targetOps.destroy();
						out = handler.createReply();
					}
					catch (final NotEmpty ex) {
						out = handler.createExceptionReply();
						NotEmptyHelper.write(out, ex);
					}
					return out; }
			case 9 : // list
						{
					// how_many is an IDL unsigned long read into a Java int, so a value above
					// Integer.MAX_VALUE arrives negative.
					int how_many = _input.read_ulong();
					// The holders receive the two out parameters; after the call the list is
					// written before the iterator, the order in which the client reads them back.
					BindingListHolder bl = new BindingListHolder();
					BindingIteratorHolder bi = new BindingIteratorHolder();
					targetOps.list(how_many, bl, bi);
					out = handler.createReply();
					BindingListHelper.write(out, bl.value);
					BindingIteratorHelper.write(out, bi.value);
					return out; }
			// An index with no case, for example one added to _methods without a case here, fails
			// with BAD_OPERATION.
			default :
				throw new BAD_OPERATION();
		}
	}

}
