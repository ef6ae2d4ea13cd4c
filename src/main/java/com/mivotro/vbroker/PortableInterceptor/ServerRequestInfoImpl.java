/*
 * Exposes one incoming server request to portable interceptors. Many attributes first check the
 * numeric opcode inherited from RequestInfoImpl and throw BAD_INV_ORDER with COMPLETED_NO when the
 * value is not available at that point; they then delegate to the superclass or derive the value
 * here. Target-related attributes (object and adapter ids, adapter name, interfaces, is_a, server
 * policy) go through getAR, which refreshes the shared ar field from the ServerThreadInfo.
 * server_id, orb_id, sending_exception and get_server_policy read the _orb field, so it has to
 * hold an ORB before they are called.
 */
package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.poa.ActivationRecord;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.ServiceContextList;

import java.util.StringTokenizer;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INV_POLICY;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.UserException;
import org.omg.Dynamic.Parameter;
import org.omg.IOP.ServiceContext;
import org.omg.PortableInterceptor.ForwardRequestHelper;
import org.omg.PortableInterceptor.InvalidSlot;
import org.omg.PortableInterceptor.PolicyFactory;
import org.omg.PortableInterceptor.ServerRequestInfo;
import org.omg.PortableServer.ForwardRequest;

public class ServerRequestInfoImpl extends RequestInfoImpl implements
		ServerRequestInfo {

	/**
	 * Exception that sending_exception() wraps into an Any; while it is null that method returns
	 * null.
	 */
	protected Exception sending_exception = null;

	/**
	 * Once non-null, sending_exception() returns this Any as is and builds nothing new.
	 */
	protected Any sending_exception_any = null;

	/**
	 * Holds the last object id copied from an activation record; object_id() returns it unchanged
	 * when no record is available, so it stays null until a record has been seen.
	 */
	protected byte[] object_id = null;

	protected byte[] adapter_id = null;

	protected String target_most_derived_interface = null;

	/**
	 * Set only by the request-message constructor; response_expected and sync_scope read it.
	 */
	protected RequestMessage request = null;

	/**
	 * Replaced on every getAR call, and left as it was when the thread info throws OBJ_ADAPTER.
	 */
	protected ActivationRecord ar = null;

	public ServerThreadInfo info = null;

	// A handle to the ORB object 
	protected org.omg.CORBA.ORB _orb;
	
    // POA of the target, looked up lazily from the activation record
    protected POAImpl _poa = null;

	/**
	 * Used when only the operation name is known; request stays null.
	 */
	public ServerRequestInfoImpl(String operation, ServerThreadInfo info) {
		super();
		this.info = info;
		this.operation = operation;
	}

	public ServerRequestInfoImpl(RequestMessage request, ServerThreadInfo info) {
		super();
		this.info = info;
		this.request = request;
		this.operation = this.request.operation();
	}

	// ServerRequestInfo attributes

	public int request_id() {
		// The id is assigned lazily from PIRequestIdGen while the field still holds -1, so
		// repeated calls return the same number.
		if (this.request_id == -1)
			this.request_id = PIRequestIdGen.get_rid();

		return this.request_id;
	}

	public String operation() {
		return this.operation;
	}

	public Parameter[] arguments() {
		if (this.opcode != 6
				&& this.opcode != 7)
			throw new BAD_INV_ORDER("Attribute Invalid",
					1330446350, CompletionStatus.COMPLETED_NO);
		return super.arguments();
	}

	public TypeCode[] exceptions() {
		// Excludes only opcode 5, whereas arguments and operation_context allow only 6 and 7.
		if (this.opcode == 5)
			throw new BAD_INV_ORDER("Attribute Invalid",
					1330446350, CompletionStatus.COMPLETED_NO);
		return super.exceptions();
	}

	public String[] contexts() {
		if (this.opcode == 5)
			throw new BAD_INV_ORDER("Attribute Invalid",
					1330446350, CompletionStatus.COMPLETED_NO);
		return super.contexts();
	}

	public String[] operation_context() {
		if (this.opcode != 6
				&& this.opcode != 7)
			throw new BAD_INV_ORDER("Attribute Invalid",
					1330446350, CompletionStatus.COMPLETED_NO);
		return super.operation_context();
	}

	public Any result() {
		// The result is readable only at opcode 7.
		if (this.opcode != 7)
			throw new BAD_INV_ORDER("Attribute Invalid",
					1330446350, CompletionStatus.COMPLETED_NO);
		return super.result();
	}

	public boolean response_expected() {
		return this.request.responseExpected();
	}

	public short sync_scope() {
		// Recomputed on each call: for a GIOP request message the response flags become the scope,
		// and any other RequestMessage type fails the cast and falls back to 3.
		try {
			sync_scope = (short) ((com.mivotro.vbroker.GIOP.RequestMessage)request)
					.responseFlags();
		} catch (ClassCastException e) {
			sync_scope = 3;
		}
		return sync_scope;
	}

	public short reply_status() {
		if (this.opcode == 5
				|| this.opcode == 6)
			throw new BAD_INV_ORDER("Attribute Invalid",
					1330446350, CompletionStatus.COMPLETED_NO);

		return this.reply_status;
	}

	public org.omg.CORBA.Object forward_reference() {
		// Allowed when either reply_status is 3 or the opcode is 9; BAD_INV_ORDER is thrown only
		// when both tests fail.
		if ((this.reply_status != 3)
				&& (this.opcode != 9))
			throw new BAD_INV_ORDER("Attribute Invalid",
					1330446350, CompletionStatus.COMPLETED_NO);
		return super.forward_reference();
	}
	public ServiceContext get_request_service_context(int id) {
		return super.get_request_service_context(id);
	}
	public ServiceContext get_reply_service_context(int id) {
		if (this.opcode == 5
				|| this.opcode == 6)
			throw new BAD_INV_ORDER("Attribute Invalid",
					1330446350, CompletionStatus.COMPLETED_NO);

		return super.get_reply_service_context(id);
	}

	public Any sending_exception() {
		// Readable only at opcode 8.
		if (this.opcode != 8)
			throw new BAD_INV_ORDER("Attribute Invalid",
					1330446350, CompletionStatus.COMPLETED_NO);

		if (sending_exception_any != null)
			return sending_exception_any;

		Any any = _orb.create_any();
		UNKNOWN un = null;

		// The UNKNOWN, carrying the original message, is the fallback for exceptions that cannot
		// be inserted as themselves.
		if (sending_exception != null) {

			un = new UNKNOWN(sending_exception.getMessage(),
					1330446337, CompletionStatus.COMPLETED_MAYBE);

			// A servant-side PortableServer ForwardRequest is converted to the interceptor
			// ForwardRequest with the same forward reference before insertion.
			if (sending_exception instanceof ForwardRequest) {
				org.omg.PortableInterceptor.ForwardRequest prf = new org.omg.PortableInterceptor.ForwardRequest(
						((ForwardRequest) sending_exception).forward_reference);
				ForwardRequestHelper.insert(any, prf);
			} else if (sending_exception instanceof UserException) {
				try {
					// UserExceptionHelper locates the generated helper by reflection and throws
					// BAD_PARAM when it cannot, in which case UNKNOWN goes in instead.
					UserExceptionHelper.insert(any,
							(UserException) sending_exception);
				} catch (BAD_PARAM ex) {
					SystemExceptionHelper.insert(any, un);
				}
			} else {

				// Anything that is not a user exception is cast to SystemException; a plain Java
				// exception fails the cast and is reported as UNKNOWN.
				try {
					SystemExceptionHelper.insert(any,
							(SystemException) sending_exception);
				} catch (ClassCastException ex) {
					SystemExceptionHelper.insert(any, un);
				}
			}
			return any;
		}

		return null;
	}

	public byte[] object_id() {
		if (this.opcode == 5)
			throw new BAD_INV_ORDER("Attribute Invalid",
					1330446350, CompletionStatus.COMPLETED_NO);

		// If no record is available, the previously stored object_id is returned, initially null.
		getAR();
		if (ar != null) {
			object_id = ar.object_id;
		}

		return object_id;
	}

	public byte[] adapter_id() {
		if (this.opcode == 5)
			throw new BAD_INV_ORDER("Attribute Invalid",
					1330446350, CompletionStatus.COMPLETED_NO);

		getAR();
		if (ar != null) {
			// The adapter id is the POA's short name encoded in the platform default charset;
			// without an activation record, NO_RESOURCES is thrown.
			adapter_id = ar.poa.the_name().getBytes();
		} else
			throw new NO_RESOURCES("Attribute Invalid",
					1330446337, CompletionStatus.COMPLETED_NO);

		return adapter_id;
	}

	public String server_id() {
		if (this.opcode == 5)
			throw new BAD_INV_ORDER("Attribute Invalid",
					1330446350, CompletionStatus.COMPLETED_NO);

		// The value comes from the property manager registered with the ORB: an unknown initial
		// reference yields null, and an unset property yields the empty string.
		Object obj = null;
        try {
            obj = _orb.resolve_initial_references("VBPropertyManager");
        } catch (org.omg.CORBA.ORBPackage.InvalidName ex) {
            return null;
        }

        PropertyManager pm = (PropertyManager)obj;
        String pn = "ORBServerId";
        return pm.getString(pn, "");
	}

	public String orb_id() {
		if (this.opcode == 5)
			throw new BAD_INV_ORDER("Attribute Invalid",
					1330446350, CompletionStatus.COMPLETED_NO);

		Object obj = null;
        try {
            obj = _orb.resolve_initial_references("VBPropertyManager");
        } catch (org.omg.CORBA.ORBPackage.InvalidName ex) {
            return null;
        }

        PropertyManager pm = (PropertyManager)obj;
        String pn = "ORBid";
        return pm.getString(pn, "");
	}

	public String[] adapter_name() {
		if (this.opcode == 5)
			throw new BAD_INV_ORDER("Attribute Invalid",
					1330446350, CompletionStatus.COMPLETED_NO);

		getAR();
		if (ar != null) {
			String full_name = ar.poa.the_full_name();
			StringTokenizer stok;
			String[] adapter_name;
			int i;

			// The root name "/" maps to one empty component; otherwise, for example, "/a/b" splits
			// into {"a","b"}, because StringTokenizer drops empty segments.
			if (full_name.equals("/")) {
				adapter_name = new String[1];
				adapter_name[0] = "";
			} else {
				stok = new StringTokenizer(full_name, "/", false);
				adapter_name = new String[stok.countTokens()];
				i = 0;

				while (stok.hasMoreTokens()) {
					adapter_name[i++] = stok.nextToken();
				}
			}

			return adapter_name;
		}

		throw new NO_RESOURCES("Attribute Invalid",
				1330446337, CompletionStatus.COMPLETED_NO);
	}

	public String target_most_derived_interface() {
		if (this.opcode != 6)
			throw new BAD_INV_ORDER("Attribute Invalid",
					1330446350, CompletionStatus.COMPLETED_NO);

		getAR();
		if (ar != null) {
			// The first entry of the servant's _all_interfaces list for this POA and object id is
			// returned and also kept in the field.
			target_most_derived_interface = ar.servant._all_interfaces(ar.poa,
					ar.object_id)[0];

			return target_most_derived_interface;
		}

		throw new BAD_INV_ORDER("Attribute Invalid",
				1330446350, CompletionStatus.COMPLETED_NO);
	}

	public Policy get_server_policy(int policy_type) {
		// Lookup order: the type must have a registered policy factory, then the target POA's
		// policies are searched, then the ORB-level overrides; the first match wins, and
		// INV_POLICY is thrown when none match.
		com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB) _orb;

		// Have we been given a valid policy factory?
		if ((PolicyFactory) orb.get_policy_factories_map().get(policy_type) == null)
			throw new INV_POLICY("Policy factory not found for policy type: "
					+ policy_type, 1330446339, CompletionStatus.COMPLETED_NO);

		// Obtain POA object
		if (_poa == null) {
			// _poa is cached after the first successful lookup, so later calls skip getAR.
			getAR();
			if (ar != null) {
				_poa = ar.poa;
			}
		}

		// If we already found the POA object, retrieve the policy
		// from there
		if (_poa != null) {
			org.omg.CORBA.Policy[] poa_pols = _poa.the_policies();
			for (int i = 0; i < poa_pols.length; i++)
				if (poa_pols[i].policy_type() == policy_type) {
					return poa_pols[i];
				}
		}

		// Retrieve ORB policy overrides
		try {
			org.omg.CORBA.PolicyManager _pm = org.omg.CORBA.PolicyManagerHelper
					.narrow(_orb.resolve_initial_references("ORBPolicyManager"));
			// An empty type array asks the policy manager for all of its overrides.
			org.omg.CORBA.Policy[] orb_pols = _pm.get_policy_overrides(new int[0]);

			for (int i = 0; i < orb_pols.length; i++)
				if (orb_pols[i].policy_type() == policy_type) {
					return orb_pols[i];
				}
		} catch (org.omg.CORBA.ORBPackage.InvalidName in) {
		}

		// We didn't find the policy we are looking for
		throw new INV_POLICY("Policy Not Set",
				1330446339, CompletionStatus.COMPLETED_NO);

	}

	public void set_slot(int id, Any data) throws InvalidSlot {
		// Writes through the inherited current object; InvalidSlot from it propagates to the
		// caller.
		current.set_slot(id, data);
	}

	public boolean target_is_a(String id) {
		if (this.opcode != 6)
			throw new BAD_INV_ORDER("Attribute Invalid",
					1330446350, CompletionStatus.COMPLETED_NO);

		getAR();
		if (ar != null) {
			// The servant answers is_a itself.
			return ar.servant._is_a(id);
		}

		throw new BAD_INV_ORDER("Attribute Invalid",
				1330446350, CompletionStatus.COMPLETED_NO);

	}

	public void add_reply_service_context(
			org.omg.IOP.ServiceContext service_context, boolean replace) {
		// The list is created on first use.
		if (reply_SC == null)
			reply_SC = new ServiceContextList();

		// The context is copied into the broker's own ServiceContext type so indexOf can look for
		// an equal entry: a match with replace false throws BAD_INV_ORDER, a match with replace
		// true overwrites it in place, and no match appends.
		com.mivotro.vbroker.IOP.ServiceContext temp = new com.mivotro.vbroker.IOP.ServiceContext(
				service_context.context_id, service_context.context_data);
		int index = this.reply_SC.indexOf(temp);
		if (index != -1) {
			if (replace)
				reply_SC.replace(index, temp);
			else
				throw new BAD_INV_ORDER("Service Context already exists",
						1330446351, CompletionStatus.COMPLETED_NO);
		} else
			reply_SC.add(temp);
	}

	/**
	 * OBJ_ADAPTER from the thread info is swallowed, leaving ar as it was, so callers test ar for
	 * null instead of catching.
	 */
	protected ActivationRecord getAR() {
		try {
			ar = this.info.getAR();
		} catch (org.omg.CORBA.OBJ_ADAPTER e) {
		}
		return ar;
	}

}
