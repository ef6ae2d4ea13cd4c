/*
 * Serves as the client-side delegate behind a CORBA stub. It turns a raw IOR into an IORValue when
 * first needed, binds to the target through the ORB's EngineManager, and wraps the resulting
 * connector with client request interceptors. Calls then flow through request, invoke and
 * handleReply. A bit mask in _state records whether the delegate is unbound, bound, rebound,
 * forwarded or failed. request, is_a and the other remote helpers call verifyConnection first,
 * which reads that mask to reuse, reconnect or rebind. Location forwards, communication failures
 * and rebind policies become RemarshalException or REBIND so the stub repeats the call against the
 * new binding.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.QoSExt.REBIND_FORWARD_POLICY_TYPE;
import com.mivotro.vbroker.CORBA.BOA;
import com.mivotro.vbroker.CORBA.BindOptions;
import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.GIOP.GIOPProtocolConnector;
import com.mivotro.vbroker.GIOP.LocateReplyMessage;
import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.InterceptorExt.ClientRequestInterceptorManagerExt;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.LocalConnector;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ReplyMessage;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.QoSExt.DeferBindPolicy;
import com.mivotro.vbroker.QoSExt.RebindForwardPolicy;
import com.mivotro.vbroker.QoSExt.RelativeConnectionTimeoutPolicy;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.ClientInterceptorManagerImpl;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.RuntimeForwardRequest;
import com.mivotro.vbroker.interceptor.VBIClientRequestInfo;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.poa.ActivationRecordHolder;
import com.mivotro.vbroker.poa.POAProtocolConnector;
import com.mivotro.vbroker.poa.VBServantObject;
import com.mivotro.vbroker.qos.PolicyHelper;
import com.mivotro.vbroker.util.RepIdFunctions;
import com.mivotro.vbroker.util.SimpleStringBuffer;

import java.lang.reflect.Field;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.DomainManager;
import org.omg.CORBA.DomainManagerListHelper;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.REBIND;
import org.omg.CORBA.Request;
import org.omg.CORBA.SetOverrideType;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TIMEOUT;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.UnknownException;
import org.omg.Messaging.REBIND_POLICY_TYPE;
import org.omg.Messaging.RELATIVE_REQ_TIMEOUT_POLICY_TYPE;
import org.omg.Messaging.RELATIVE_RT_TIMEOUT_POLICY_TYPE;
import org.omg.Messaging.RebindPolicy;
import org.omg.Messaging.SYNC_SCOPE_POLICY_TYPE;
import org.omg.Messaging.RelativeRequestTimeoutPolicy;
import org.omg.Messaging.RelativeRoundtripTimeoutPolicy;
import org.omg.Messaging.SyncScopePolicy;
import org.omg.PortableServer.ForwardRequest;

/**
 * Holds the per-reference client state that stub methods delegate to: the original and current
 * IORs, the wrapped and real connectors, the _state bit mask, forward history and cached policy
 * values.
 */
public class DelegateImpl extends Delegate implements com.mivotro.vbroker.IOP.Constants {

    /**
     * Public BOA reference that boa() returns; nothing else here reads or sets it.
     */
    public BOA _boa;
    /**
     * Wire form of the reference. It is the constructor's raw IOR until the first bind. Each _bind
     * sets it to null, and ior(obj) or dirty() rebuild it from _current_ior.
     */
    protected IOR _marshaledIOR;
    /**
     * IOR this delegate was created for. A non-forwarded _bind starts from it, and
     * set_policy_overrides and get_codebase read it. _bind replaces it only when its first profile
     * carries the tag 1447645952.
     */
    protected IORValue _ior;
    /**
     * IOR actually in use. It starts equal to _ior and is later replaced by a forward target, a
     * saved forward target, or the IOR _bind last connected to.
     */
    protected IORValue _current_ior;
    protected final ORB _orb;

    /**
     * The protocol connector in the client interceptor wrapper.
     */
    protected ProtocolConnector _connector;

    /**
     * The actual connector to the object.
     */
    protected ProtocolConnector _realConnector;
    /**
     * Bind interceptor from the ORB. When it is null, _bind makes no bind, bind_failed or
     * bind_succeeded callbacks.
     */
    protected BindInterceptor _interceptor;
    /**
     * Interceptor manager created for each delegate. _manager is its "ClientRequest" manager,
     * which wraps every newly bound real connector into _connector.
     */
    protected ClientInterceptorManagerImpl _control;
    protected ClientRequestInterceptorManagerExt _manager;
    /**
     * Bit mask of the flags below. It is volatile so that the unlocked reads in verifyConnection,
     * is_bound and is_a see writes made by other threads.
     */
    protected volatile int _state;
    /**
     * Copied from connector.isLocal() on each successful _bind; is_local returns it once the
     * delegate is bound.
     */
    protected boolean _local = false;
    /**
     * Activation record holder passed to the first constructor; getARH returns it.
     */
    private ActivationRecordHolder _arh;
    /**
     * When true, ior(obj) throws MARSHAL instead of producing a wire IOR.
     */
    private boolean _localityConstrained;
    private PolicyHelper _policyHelper;
    /**
     * Cached request timeout. _sendTimeoutObtained tells a cached zero apart from a value that has
     * not been read yet.
     */
    private long _send_timeout;
    private boolean _sendTimeoutObtained = false;
    /**
     * Cached round-trip timeout, with the same cached-versus-unread flag as the send timeout.
     */
    private long _reply_timeout;
    private boolean _replyTimeoutObtained = false;
    /**
     * State bits, combined with |; a new delegate starts at INITIAL|UNBOUND|FIRST_BIND = 0x105.
     * INITIAL survives most transitions because they are written as X | _state & INITIAL. It is
     * cleared by handleReply on a normal, user-exception or null reply, and by handleLocateReply
     * when the object is reported here. In expressions such as _state & COMM_FAILURE, these int
     * fields take precedence over the org.omg.CORBA exception classes of the same names. new and
     * instanceof still resolve to the classes.
     */
    protected static final int INITIAL = 0x1;
    protected static final int BOUND = 0x2;
    protected static final int UNBOUND = 0x4;
    protected static final int REBOUND = 0x8;
    protected static final int FORWARD = 0x10;
    protected static final int COMM_FAILURE = 0x20;
    protected static final int TRANSIENT = 0x40;
    protected static final int INCOMPLETE = 0x80;
    /**
     * Set only by the constructors and _vis_rebind; every later assignment of _state drops it.
     */
    protected static final int FIRST_BIND = 0x100;
    /**
     * Set while a bind interceptor callback runs. If verifyConnection sees it together with
     * UNBOUND, it throws BAD_INV_ORDER instead of binding.
     */
    protected static final int BIND_INTERCEPTOR = 0x200;
    private static final boolean RebindOnFailure = true;
    /**
     * Number of forwards since the last normal reply. handleForward increments it, handleReply
     * status 0 resets it, and verifyConnection uses it to stop forward loops.
     */
    private int _forward = 0;
    /**
     * _forwardIOR is the target before the most recent forward, and _forwardIORlatest is the most
     * recent one. When the two are equal, the same target was forwarded to twice in a row.
     */
    private IORValue _forwardIOR = null;
    private IORValue _forwardIORlatest = null;
    /**
     * Forward target that produced the last successful reply. verifyConnection rebinds to it when
     * a server-side reconnect is needed.
     */
    private IORValue _forwardIORlast = null;
    private boolean _usingLocator = false;
    /**
     * Set only by setLocal and reported by _vis_is_local; it is independent of _local.
     */
    private boolean _setLocalFlag = false;
    private String _codebase;
    /**
     * Marks _codebase as computed, so a null result from the lookup is not looked up again.
     */
    private boolean _codebaseCached;
    private byte _refType = 0;
    /**
     * Raw IOR from the IOR constructor. While it is non-null, _ior and _current_ior have not been
     * built; unmarshalIOR converts it and then clears it.
     */
    private IOR _initialIOR;

    /**
     * Builds through the two-argument constructor using the activation record's ior, then records
     * the holder and the locality flag.
     */
    public DelegateImpl(ORB orb, ActivationRecordHolder arh, boolean loc_const) {
        this(orb, arh.ar.ior);
        _arh = arh;
        _localityConstrained = loc_const;
    }

    public void localityConstrained(boolean lc) {
        _localityConstrained = lc;
    }

    public boolean localityConstrained() {
        return _localityConstrained;
    }

    /**
     * Leaves _orb null and _state at 0, so no state flag is set; only the locality flag is given a
     * value.
     */
    public DelegateImpl(boolean loc_const) {
        _orb = null;
        _localityConstrained = loc_const;
    }

    /**
     * Both IOR fields start as the same value. The initial state 0x105 has INITIAL set, so the
     * first verifyConnection call reaches _bind.
     */
    public DelegateImpl(ORB orb, IORValue value) {
        _orb = orb;
        _ior = value;
        _current_ior = value;
        _interceptor = _orb.bindInterceptor();
        _control = new ClientInterceptorManagerImpl(_orb);
        _manager = (ClientRequestInterceptorManagerExt) (_control.get_manager("ClientRequest"));
        _state = INITIAL | UNBOUND | FIRST_BIND;
    }

    /**
     * Defers parsing: the raw IOR serves ior(obj) unchanged, and _ior and _current_ior stay null
     * until unmarshalIOR runs. That is why the accessors below call unmarshalIOR first.
     */
    public DelegateImpl(ORB orb, IOR initial) {
        _orb = orb;
        _initialIOR = initial;
        _marshaledIOR = initial;
        _interceptor = _orb.bindInterceptor();
        _control = new ClientInterceptorManagerImpl(_orb);
        _manager = (ClientRequestInterceptorManagerExt) (_control.get_manager("ClientRequest"));
        _state = INITIAL | UNBOUND | FIRST_BIND;
    }

    public ActivationRecordHolder getARH() {
        return _arh;
    }

    public void setLocatorBind() {
        _usingLocator = true;
    }

    public boolean getLocatorBind() {
        return _usingLocator;
    }

    public void setLocal() {
        _setLocalFlag = true;
    }

    /**
     * Mode of the client RebindPolicy. Callers compare it with the values 2, -1234, -1235 and
     * -1236 to choose between REBIND, a retry and a transparent rebind.
     */
    private final int rebindMode() {
        RebindPolicy policy = (RebindPolicy) get_client_policy(null, REBIND_POLICY_TYPE.value);
        return policy.rebind_mode();
    }

    /**
     * Reads policy type 1447645957 as a DeferBindPolicy. When it is true, bind() and
     * set_policy_overrides skip binding and leave it to the first verifyConnection.
     */
    private final boolean deferBind() {
        DeferBindPolicy policy = (DeferBindPolicy) get_client_policy(null, 1447645957);
        return policy.value();
    }

    private final short syncScope() {
        SyncScopePolicy policy = (SyncScopePolicy) get_client_policy(null, SYNC_SCOPE_POLICY_TYPE.value);
        return policy.synchronization();
    }

    /**
     * forward_count caps consecutive forwards in verifyConnection; a value of 0 disables that
     * count check.
     */
    private final int rebindForwardLimit() {
        RebindForwardPolicy policy = (RebindForwardPolicy) get_client_policy(null, REBIND_FORWARD_POLICY_TYPE.value);
        return policy.forward_count();
    }

    /**
     * Returns the cached value unless this is the first call or the ORB reports that QoS is not
     * cached. For example, a first call that reads 3000 caches and returns 3000, and later calls
     * return 3000 without a policy lookup. Only the write of the pair is done under the lock.
     */
    private final long send_timeout() {
        long timeout = _send_timeout;
        if (!_sendTimeoutObtained || _orb.getQoSNotCached()) {
            RelativeRequestTimeoutPolicy policy =
                    (RelativeRequestTimeoutPolicy) get_client_policy(null, RELATIVE_REQ_TIMEOUT_POLICY_TYPE.value);
            timeout = policy.relative_expiry();
            synchronized (this) {
                _send_timeout = timeout;
                _sendTimeoutObtained = true;
            }
        }
        return timeout;
    }

    /**
     * Same caching scheme as send_timeout, applied to the round-trip timeout policy.
     */
    private final long reply_timeout() {
        long timeout = _reply_timeout;
        if (!_replyTimeoutObtained || _orb.getQoSNotCached()) {
            RelativeRoundtripTimeoutPolicy policy =
                    (RelativeRoundtripTimeoutPolicy) get_client_policy(null, RELATIVE_RT_TIMEOUT_POLICY_TYPE.value);
            timeout = policy.relative_expiry();
            synchronized (this) {
                _reply_timeout = timeout;
                _replyTimeoutObtained = true;
            }
        }
        return timeout;
    }

    /**
     * Not cached: every _bind and reconnect reads policy type 1447645956 again through get_policy.
     */
    private final long connectionTimeout() {
        RelativeConnectionTimeoutPolicy policy =
                (RelativeConnectionTimeoutPolicy) get_policy(null, 1447645956);
        return policy.relative_expiry();
    }

    /**
     * Forces a fresh bind. Resetting to 0x105 drops FORWARD and the failure bits, so _bind starts
     * from _ior rather than _current_ior. With forceRebind, it turns on profile shuffling in the
     * ORB's per-thread object if that is not already on. It binds with client=true so that IORs
     * supplied by the interceptor are retried.
     */
    public synchronized void _vis_rebind(org.omg.CORBA.Object obj, boolean forceRebind) {
        _state = INITIAL | UNBOUND | FIRST_BIND;
        if (forceRebind) {
            ThreadLocal tl = _orb.getThreadLocalObject();
            if (!tl.shuffleProfiles())
                tl.shuffleProfiles(forceRebind);
        }
        _bind(obj, true);
    }

    /**
     * Binds eagerly unless BOUND or REBOUND is already set or the defer-bind policy is true. &
     * binds tighter than |, so the test is (_state & BOUND) | (_state & REBOUND).
     */
    public synchronized void bind(org.omg.CORBA.Object obj) {
        if (((_state & BOUND | _state & REBOUND) == 0x0) && !deferBind()) {
            _bind(obj, true);
        }
    }

    private final void _bind(org.omg.CORBA.Object obj, boolean client) {
        //force unmarshalling of ior or delegate won't work
        unmarshalIOR();

        Closure clos = null;
        // FORWARD means _current_ior already holds the target to use. Otherwise the bind starts
        // from _ior, and the bind interceptor may substitute another IOR.
        IORValue ior = (_state & FORWARD) == 0 ? _ior : _current_ior;
        ProtocolConnector connector = null;

        if (_interceptor != null) {
            if ((_state & FORWARD) == 0) {
                clos = new Closure();
                // firstBind is true only when FIRST_BIND is clear in _state, and is passed to the
                // interceptor as is.
                boolean firstBind = (_state & FIRST_BIND) == 0;
                try {
                    // Clearing the flag in finally keeps it from staying set when the interceptor
                    // throws.
                    _state |= BIND_INTERCEPTOR;
                    IORValue newIor = _interceptor.bind(ior, obj, firstBind, clos);
                    if (newIor != null)
                        ior = newIor;
                } finally {
                    _state &= ~BIND_INTERCEPTOR;
                }
            }
        }

        boolean retry = true;
        EngineManager em = _orb.protocolManager();
        // The timeout and rebind mode are read once here and reused for every retry of the loop.
        long timeout = connectionTimeout();
        int rebindMode = rebindMode();

        // The loop repeats only when bind_failed returns a new IOR and client is true. For
        // example, connecting to A throws COMM_FAILURE and bind_failed returns B, so B is tried.
        // If B fails and bind_failed returns null, that exception is thrown.
        while (retry) {
            retry = false;
            try {
                // connect to object
                if (_orb.logLevel >= 6) {
                    _orb.logger().info(
                            "DelegateImpl._bind",
                            "trying to bind to {0}",
                            new Object[]{ior.toString()}
                    );
                }

                // A null connector is turned into OBJECT_NOT_EXIST so it takes the same failure
                // path as a connect error.
                connector = em.getConnector(obj, ior, timeout);

                if (connector == null)
                    throw new OBJECT_NOT_EXIST();
            } catch (SystemException ex) {
                int currentRebindMode = rebindMode();
                // A forwarded bind under rebind mode -1235 fails at once without consulting
                // bind_failed. For example, state 0x11 (FORWARD|INITIAL) becomes 0x5
                // (UNBOUND|INITIAL) and the exception propagates.
                if ((_state & FORWARD) != 0 &&
                        currentRebindMode == -1235) {
                    _state = UNBOUND | _state & INITIAL;
                    throw ex;
                }
                // Keeps only INITIAL, so BOUND, REBOUND, FORWARD and failure bits cannot survive a
                // failed connect.
                _state = UNBOUND | _state & INITIAL;
                if (_interceptor != null) {
                    if (clos == null)
                        clos = new Closure();

                    _state |= BIND_INTERCEPTOR;
                    IORValue newIOR = _interceptor.bind_failed(ior, obj, clos);

                    _state &= ~BIND_INTERCEPTOR;
                    if (newIOR != null) {
                        ior = newIOR;
                        retry = client;
                    }
                }
                // only retry with an interceptor supplied IOR
                if (!retry || (ex instanceof NO_RESOURCES)
                        || (ex instanceof TIMEOUT)) {
                    // NO_RESOURCES and TIMEOUT are rethrown even when bind_failed offered another
                    // IOR.
                    throw ex;
                }
            }
        }

        // Remote connectors receive the rebind mode only when the ObjectRebind policy is on.
        _local = connector.isLocal();
        if (!_local && policyHelper().ObjectRebind())
            connector.rebindMode((short) rebindMode);

        if (_orb.logLevel >= 6) {
            _orb.logger().info(
                    "DelegateImpl._bind",
                    "connected to {0}",
                    new Object[]{ior.toString()}
            );
        }

        // Publishes the new binding. Nulling _marshaledIOR makes ior(obj) re-marshal from the IOR
        // just connected to.
        _current_ior = ior;
        _marshaledIOR = null;
        _realConnector = connector;
        _connector = connector;
        // A forwarded bind ends as BOUND plus INITIAL, with no INCOMPLETE phase and no
        // bind_succeeded callback.
        if ((_state & FORWARD) > 0) {
            _state = BOUND | _state & INITIAL;
        } else {
            // A first bind with no recorded failure gives INCOMPLETE|BOUND|INITIAL = 0x83. Any
            // other gives INCOMPLETE|REBOUND = 0x88, which drops INITIAL. Only the BOUND case
            // reports bind_succeeded.
            if (((_state & INITIAL) > 0) &&
                    ((_state & (COMM_FAILURE | TRANSIENT)) == 0x0)) {
                _state = INCOMPLETE | BOUND | INITIAL;
                // When the original IOR's first profile has tag 1447645952, the IOR actually
                // connected to replaces it as _ior, so later non-forward binds start from that
                // IOR.
                if (_ior.profiles[0].tag() == 1447645952)
                    _ior = ior;
            } else {
                _state = INCOMPLETE | REBOUND;
            }
            if (_interceptor != null) {
                if ((_state & REBOUND) == 0)
                    _interceptor.bind_succeeded(ior, obj, 0, _control, clos);
            }
        }
        // INCOMPLETE stays set until the interceptor wrapper is in _connector. Until then, the
        // lock-free check at the top of verifyConnection cannot return and let a caller take the
        // unwrapped connector.
        _connector = _manager.wrapProtocolConnector(obj, connector);
        _state &= ~INCOMPLETE;
    }

    /**
     * Ensures a usable binding before a call. It returns at once when bound or rebound and not
     * INCOMPLETE; otherwise it takes the lock and chooses among three paths. The first reconnects
     * the existing real connector after COMM_FAILURE or TRANSIENT, or for a non-client caller that
     * is unbound with a connector. The second runs _bind. The third throws COMM_FAILURE or
     * TRANSIENT. With client=false, a failed reconnect returns silently and the caller inspects
     * _state.
     */
    private final void verifyConnection(org.omg.CORBA.Object obj,
                                        boolean client) {
        if (((_state & REBOUND | _state & BOUND) > 0) &&
                ((_state & INCOMPLETE) == 0x0))
            return;

        int rebindMode = rebindMode();
        synchronized (this) {
            // Every _bind call in this class runs while holding this monitor, so a bind started by
            // another thread has finished once the lock is held. Only the BOUND and REBOUND bits
            // need rechecking.
            if ((_state & BOUND | _state & REBOUND) > 0)
                return;
            // Server-side reconnect: a non-client caller that finds the delegate unbound but still
            // holding a real connector.
            boolean reconnect = !client &&
                    ((_state & UNBOUND) > 0) &&
                    _realConnector != null;

            if (((_state & (COMM_FAILURE | TRANSIENT)) > 0) ||
                    reconnect) {
                // Under rebind mode 2, reconnecting is not allowed, and REBIND is thrown instead.
                if (rebindMode == 2)
                    throw new REBIND();
                try {
                    if (reconnect &&
                            _forwardIORlast != null) {
                        // We lost the connection, but we are currently bound to a different object,
                        // so reset the current IOR to the last object we were bound to
                        _current_ior = _forwardIORlast;
                        // FORWARD makes _bind connect to _current_ior and skip the bind
                        // interceptor.
                        _state = FORWARD | _state & INITIAL;

                        _bind(obj, client);
                        return;
                    }

                    long timeout = connectionTimeout();

                    // try to reconnect
                    if (_orb.logLevel >= 6) {
                        _orb.logger().info(
                                "DelegateImpl.verifyConnection",
                                "trying to reconnect.."
                        );
                    }

                    // Reuses the same real connector. _connector keeps its existing interceptor
                    // wrapper because _bind does not run.
                    _realConnector.reconnect(timeout);

                    // reset last forwarded info also
                    if (_forwardIORlast != null) {
                        // Refreshed only when a forward target was saved, so a later server-side
                        // reconnect returns to the object now connected.
                        _forwardIORlast = _current_ior;
                    }

                    if (_orb.logLevel >= 6) {
                        _orb.logger().info(
                                "DelegateImpl.verifyConnection",
                                "reconnected"
                        );
                    }

                    // Clears failure and FORWARD bits and keeps INITIAL.
                    _state = BOUND | _state & INITIAL;
                } catch (NO_RESOURCES no) {
                    // Caught before the general SystemException clause, so NO_RESOURCES never
                    // leads to a transparent rebind.
                    throw no;
                } catch (SystemException ex) {
                    // oops, we can't reconnect..
                    if (!client) {
                        // Non-client callers get no exception; _state stays failed or unbound for
                        // them to check.
                        return;
                    }

                    // Under modes -1235 and -1236, a full rebind is tried. FORWARD is clear here,
                    // so it starts from _ior. If that fails too, a new COMM_FAILURE or TRANSIENT
                    // is thrown, chosen from the COMM_FAILURE bit of _state as it stands after the
                    // attempt.
                    if ((rebindMode == -1235) ||
                            (rebindMode == -1236)) {
                        try {
                            _bind(obj, true);
                            return;
                        } catch (Exception e2) {
                            // transparent rebind failed
                            throw ((_state & COMM_FAILURE) > 0) ?
                                    new COMM_FAILURE() : new TRANSIENT();
                        }
                    } else {
                        throw ex;
                    }
                }
            } else if (client || (_state & INITIAL) > 0) {
                // A bind requested from inside a bind interceptor callback while unbound is
                // rejected with BAD_INV_ORDER.
                if ((_state & BIND_INTERCEPTOR) > 0 &&
                        (_state & UNBOUND) > 0)
                    throw new BAD_INV_ORDER();
                // Binds when unbound under mode -1235 or -1236, when forwarded under any mode but
                // 2, or whenever INITIAL is set. For example, FORWARD|INITIAL under mode 2 still
                // binds, while plain FORWARD (0x10) under mode 2 falls to the else and throws
                // TRANSIENT.
                if (((_state & UNBOUND) > 0) &&
                        ((rebindMode == -1235) ||
                                (rebindMode == -1236)) ||
                        (((_state & FORWARD) > 0) && (rebindMode != 2)) || ((_state & INITIAL) > 0)) {
                    try {
                        _bind(obj, client);
                    } catch (SystemException ex) {
                        if (_orb.logLevel >= 7) {
                            String log_forward;
                            if (_forwardIORlatest == null) {
                                log_forward = "_forwardIORlatest is null";
                            } else {
                                log_forward = String.valueOf
                                        (_forwardIORlatest.equals(_forwardIOR));
                            }
                            _orb.logger().info("DelegateImpl.verifyConnection",
                                    "SystemException ocurred. forward count=" +
                                            _forward + " iors repeat=" + log_forward);
                        }
                        // If no forward happened, the bind error is rethrown. The forward history
                        // is cleared and the error rethrown when the count reaches a non-zero
                        // limit, or after at least two forwards to the same target. For example,
                        // with limit 3 and _forward 3 it throws. Otherwise the error is dropped
                        // and the method returns with the delegate unbound.
                        int limit = rebindForwardLimit();
                        if (_forward <= 0)
                            throw ex;
                        if (((_forward >= limit) && (limit != 0)) ||
                                ((_forward >= 2) &&
                                        (_forwardIORlatest.equals(_forwardIOR)))) {
                            _forward = 0;
                            _forwardIOR = null;
                            _forwardIORlatest = null;
                            throw ex;
                        }
                        if (_orb.logLevel >= 6) {
                            _orb.logger().info("DelegateImpl.verifyConnection",
                                    "rebinding to the source object. forward count=" +
                                            _forward);
                        }
                    }

                } else {
                    throw ((_state & COMM_FAILURE) > 0) ?
                            new COMM_FAILURE() : new TRANSIENT();
                }

            }
        }
    }

    /**
     * Converts the raw IOR at most once; clearing _initialIOR makes later calls do nothing.
     */
    protected final void unmarshalIOR() {
        if (_initialIOR != null) {
            _current_ior = _ior = new IORValueImpl(_orb, _initialIOR);
            _initialIOR = null;
        }
    }

    /**
     * Rebuilds the cached wire form from the current IOR, replacing whatever ior(obj) held.
     */
    public void dirty() {
        _marshaledIOR = _current_ior.toIOR();
    }

    /**
     * After a bind has nulled the cache, the wire form is built from _current_ior on demand and
     * kept until the next bind.
     */
    public IOR ior(org.omg.CORBA.Object obj) {
        if (_localityConstrained)
            throw new MARSHAL("Locality constrained objects can not be marshaled");
        if (_marshaledIOR == null) {
            _marshaledIOR = _current_ior.toIOR();
        }
        return _marshaledIOR;
    }

    /**
     * Returns the object key of the first ProfileBodyValue in the current IOR, cast to ObjectId.
     * It throws INTERNAL when there is none, which toString catches to fall back to the locator
     * description.
     */
    public ObjectId object_id(org.omg.CORBA.Object obj) {
        unmarshalIOR();
        for (int i = 0; i < _current_ior.profiles.length; i++) {
            if (_current_ior.profiles[i] instanceof ProfileBodyValue) {
                return (ObjectId) ((ProfileBodyValue) _current_ior.profiles[i]).object_key;
            }
        }
        throw new INTERNAL();
    }

    // to print out a more complete description of the locator profile. It
    // is called from the toString method.
    public String locator_profile_id(org.omg.CORBA.Object obj) {
        // Describes the first LocatorProfileBodyValue. For example, byPOA true, name n and host h
        // give "com.mivotro.vbroker.orb.LocatorProfileBodyValue {byPOA=true,name=n,host=h,}". It
        // throws INTERNAL when the IOR has no such profile.
        unmarshalIOR();
        for (int i = 0; i < _current_ior.profiles.length; i++) {
            if (_current_ior.profiles[i] instanceof LocatorProfileBodyValue) {
                LocatorProfileBodyValue value =
                        (LocatorProfileBodyValue) _current_ior.profiles[i];
                StringBuffer key_string = new StringBuffer(
                        "com.mivotro.vbroker.orb.LocatorProfileBodyValue {");
                key_string.append("byPOA=");
                key_string.append(value.byPOA);
                key_string.append(",");
                key_string.append("name=");
                key_string.append(value.name);
                key_string.append(",");
                key_string.append("host=");
                key_string.append(value.host);
                key_string.append(",");
                key_string.append("}");
                return key_string.toString();
            }
        }

        throw new INTERNAL();
    }

    public IORValue ior_value(org.omg.CORBA.Object obj) {
        unmarshalIOR();
        return _current_ior;
    }

    public org.omg.CORBA.ORB orb(org.omg.CORBA.Object obj) {
        return _orb;
    }

    public String repository_id(org.omg.CORBA.Object obj) {
        unmarshalIOR();
        return _current_ior.type_id;
    }

    /**
     * Reads the state without locking and does not try to bind.
     */
    public boolean is_bound(org.omg.CORBA.Object obj) {
        return ((_state & BOUND) > 0) || ((_state & REBOUND) > 0);
    }

    /**
     * bind_options and connection are not supported by this delegate and throw INTERNAL.
     */
    public BindOptions bind_options(org.omg.CORBA.Object obj) {
        throw new INTERNAL();
    }

    public void bind_options(org.omg.CORBA.Object obj, BindOptions opt) {
        throw new INTERNAL();
    }

    public Connection connection(org.omg.CORBA.Object obj) {
        throw new INTERNAL();
    }

    public BOA boa(org.omg.CORBA.Object obj) {
        return _boa;
    }

    /**
     * No reference counting is done: duplicate returns the same stub and release does nothing.
     */
    public org.omg.CORBA.Object duplicate(org.omg.CORBA.Object obj) {
        return obj;
    }

    public void release(org.omg.CORBA.Object obj) {
    }

    /**
     * Both values come from the current object key, so they throw INTERNAL when the IOR has no
     * ProfileBodyValue.
     */
    public boolean is_persistent(org.omg.CORBA.Object obj) {
        return object_id(obj).isPersistent();
    }

    public String object_name(org.omg.CORBA.Object obj) {
        return object_id(obj).objectName();
    }

    /**
     * Binds on demand. If the delegate is still unbound afterwards, for example after
     * verifyConnection dropped a forward failure, it answers false instead of throwing.
     */
    public boolean is_local(org.omg.CORBA.Object obj) {
        if ((_state & REBOUND | _state & BOUND) == 0) {
            verifyConnection(obj, true);
            if ((_state & REBOUND | _state & BOUND) == 0)
                return false;
        }
        return _local;
    }

    public boolean _vis_is_local() {
        return _setLocalFlag;
    }

    /**
     * Uses the original _ior, so forwarding does not change the hash. Masking with 0x7fffffff
     * makes the value non-negative; for example, hashCode -5 becomes 2147483643, and with maximum
     * 10 the result is 3.
     */
    public int hash(org.omg.CORBA.Object obj, int maximum) {
        if (maximum <= 0)
            throw new BAD_PARAM("Invalid maximum given to hash function");
        return (ior().hashCode() & 0x7fffffff) % maximum;
    }

    /**
     * Returns the interceptor-wrapped connector, binding first if needed; realConnector below
     * returns the unwrapped one.
     */
    public synchronized ProtocolConnector connector(org.omg.CORBA.Object obj) {
        verifyConnection(obj, true);
        return _connector;
    }

    public synchronized ProtocolConnector realConnector(org.omg.CORBA.Object obj) {
        verifyConnection(obj, true);
        return _realConnector;
    }

    public OutputStream request(org.omg.CORBA.Object obj,
                                String operation,
                                boolean responseExpected) {
        // Stubs of LocalObject cannot create GIOP requests.
        if (obj instanceof LocalObject)
            throw new NO_IMPLEMENT("Cannot create request of type local object", 0x4f4d0004, CompletionStatus.COMPLETED_MAYBE);

        // Leaves the loop only by returning a stream or by an exception. A RuntimeForwardRequest
        // retargets _current_ior with FORWARD set, and the next verifyConnection binds to the new
        // target.
        while (true) {
            verifyConnection(obj, true);
            // Snapshot of the connector, so the stream records the exact connector that built the
            // message even if another thread rebinds before invoke.
            ProtocolConnector conn = _connector;

            byte response_flags;

            // Two-way calls always use flags 3. For oneways, sync scope 0 or 1 maps to 0, 2 to 1
            // and 3 to 3, and any other value throws INTERNAL.
            if (responseExpected) {
                response_flags = 3;
            } else {
                // map the sync scope onto the response flags
                switch (syncScope()) {
                    case 0:
                    case 1:
                        response_flags = 0;
                        break;
                    case 2:
                        response_flags = 1;
                        break;
                    case 3:
                        response_flags = 3;
                        break;
                    default:
                        throw new INTERNAL();
                }
            }

            RequestMessage message = null;
            try {
                message = conn.request(operation,
                        response_flags,
                        EMPTY_SERVICE_CONTEXT_LIST);
            } catch (RuntimeForwardRequest fw) {
                handleForwardRequest(fw.forward());
                continue;
            }

            // The casts require the message writer to be a RequestOutputStream; invoke reads the
            // connector and message back from it.
            OutputStream output = (OutputStream) message.messageWriter();
            ((RequestOutputStream)output).connector(conn);
            ((RequestOutputStream)output).message(message);
            return output;
        }
    }

    public InputStream invoke(org.omg.CORBA.Object obj,
                              OutputStream output)
            throws ApplicationException,
            RemarshalException {

        // Class loader taken from the stub before sending and passed to handleReply for the reply
        // stream.
        ClassLoader loader = DelegateUtil.getClassLoader(obj);

        ProtocolConnector conn = ((RequestOutputStream)output).connector();
        ReplyMessage reply;
        RequestMessage message = ((RequestOutputStream)output).message();

        try {
            long send = send_timeout();
            long reply_t = reply_timeout();

            // The send timeout is capped by a non-zero reply timeout. Send 0 and reply 5000 give
            // 5000, send 8000 and reply 5000 give 5000, and reply 0 keeps the send value.
            if (reply_t > 0 && (send == 0 || send > reply_t))
                send = reply_t;

            reply = conn.invoke(message, send, reply_t);
        } catch (TIMEOUT e) {
            // TIMEOUT and NO_PERMISSION are rethrown with a refreshed stack trace. They are caught
            // before SystemException, so they do not mark the binding as failed.
            e.fillInStackTrace();
            throw e;
        } catch (NO_PERMISSION e) {
            e.fillInStackTrace();
            throw e;
        } catch (RuntimeForwardRequest fw) {
            // A forward during sending retargets the delegate, and RemarshalException makes the
            // stub call request() again, which rebinds.
            handleForwardRequest(fw.forward());
            throw new RemarshalException();
        } catch (SystemException ex) {
            if (_orb.logLevel >= 6) {
                _orb.logger().info(
                        "DelegateImpl.invoke",
                        "communication exception during invokation: ",
                        new Object[0], ex);
            }
            // handleException always throws, so this null is never returned.
            handleException(ex);
            return null;
        }
        // handleLocateReply returns normally only when the object is reported here; every other
        // locate status throws.
        if (reply instanceof LocateReplyMessage) {
            handleLocateReply(reply);
        }

        return handleReply(reply, loader);
    }

    /**
     * Only COMM_FAILURE and TRANSIENT mark the delegate failed (keeping INITIAL), so the next
     * verifyConnection reconnects. Under rebind mode -1235 or -1234 they become
     * RemarshalException. With minor 1447166752 they become REBIND under mode 2 and
     * RemarshalException otherwise. Every other case rethrows the original exception, so this
     * method never returns normally.
     */
    protected void handleException(SystemException ex) throws RemarshalException {
        boolean handled = false;
        if (ex instanceof COMM_FAILURE) {
            _state = COMM_FAILURE | _state & INITIAL;
            handled = true;
        } else if (ex instanceof TRANSIENT) {
            _state = TRANSIENT | _state & INITIAL;
            handled = true;
        }

        if (handled) {
            int rebindMode = rebindMode();
            if ((rebindMode == -1235) ||
                    (rebindMode == -1234)) {
                throw new RemarshalException();
            } else if (ex.minor == 1447166752) {
                if (rebindMode == 2)
                    throw new REBIND();
                else
                    throw new RemarshalException();
            }
        }
        ex.fillInStackTrace();
        throw ex;
    }

    /**
     * Locate status 0 throws OBJECT_NOT_EXIST, and 1 clears INITIAL and returns. 2 and 3 read a
     * new IOR through handleForward, which always throws, so they never fall through to 4. Status
     * 4 throws the system exception in the body, and any other status throws INTERNAL.
     */
    protected void handleLocateReply(ReplyMessage reply) throws RemarshalException {
        com.mivotro.vbroker.CORBA.portable.InputStream input;
        ClassLoader loader = DelegateUtil.getClassLoader(this);
        RepIdFunctions.setClassLoader(loader);

        switch (reply.getReplyStatus()) {
            case 0:
                throw new OBJECT_NOT_EXIST();
            case 1:
                _state &= ~INITIAL;
                return;
            case 2:
            case 3:
                input = (com.mivotro.vbroker.CORBA.portable.InputStream)
                        reply.messageReader();
                input.setClassLoader(loader);
                handleForward(input);
            case 4:
                input = (com.mivotro.vbroker.CORBA.portable.InputStream)
                        reply.messageReader();
                input.setClassLoader(loader);
                SystemException ex = SE.read(input);
                if ((ex instanceof INTERNAL) && _orb.debug)
                    ex.printStackTrace();
                throw ex;
        }
        throw new INTERNAL();
    }

    /**
     * A null reply returns null. Status 0 returns the body stream and 1 throws
     * ApplicationException. Status 2 throws the system exception or a retry signal, 3 and 4
     * retarget and ask for a re-marshal, and 5 asks for a re-marshal; any other status throws
     * MARSHAL. The loader is registered for repository-id lookups; releaseReply or the helpers'
     * finally blocks remove it.
     */
    protected InputStream handleReply(ReplyMessage reply, ClassLoader loader)
            throws ApplicationException, RemarshalException {
        com.mivotro.vbroker.CORBA.portable.InputStream input;
        if (reply != null) {
            RepIdFunctions.setClassLoader(loader);
            switch (reply.getReplyStatus()) {
                case 0:
                    // A success after forwards remembers the target that worked in _forwardIORlast
                    // for later server-side reconnects, then clears the forward history. This runs
                    // under the lock because handleForward updates the same fields under it.
                    if (_forward != 0) {
                        synchronized (this) {
                            _state &= ~INITIAL;
                            _forwardIORlast = _forwardIORlatest;
                            _forward = 0;
                            _forwardIOR = null;
                            _forwardIORlatest = null;
                        }
                    } else
                        _state &= ~INITIAL;
                    input = (com.mivotro.vbroker.CORBA.portable.InputStream)
                            reply.messageReader();
                    input.setClassLoader(loader);
                    return input;
                case 1:
                    _state &= ~INITIAL;
                    input = (com.mivotro.vbroker.CORBA.portable.InputStream)
                            reply.messageReader();
                    input.setClassLoader(loader);

                    // store offset, read repository id of exception and
                    // store it in the ApplicationException
                    int offset = input.offset();
                    String rep_id = input.read_string();
                    // Rewinding leaves the stream at the repository id, so the stub's exception
                    // helper reads the id again as part of the exception.
                    input.offset(offset);

                    throw new ApplicationException(rep_id, input);
                case 2:
                    input = (com.mivotro.vbroker.CORBA.portable.InputStream)
                            reply.messageReader();
                    input.setClassLoader(loader);
                    SystemException ex = SE.read(input);
                    if ((ex instanceof INTERNAL) &&
                            _orb.debug) {
                        ex.printStackTrace();
                    }
                    // For UNKNOWN, the reply's service contexts may carry a Java cause and a
                    // message, which are used to rebuild the exception.
                    if (ex instanceof UNKNOWN) {
                        Throwable cause = null;
                        String msg = "";
                        // Fetch the cause from a service context if present
                        ServiceContext[] ctxList = reply.getServiceContexts();
                        if (ctxList != null) {
                            for (int k = 0; k < ctxList.length; k++) {
                                switch (ctxList[k].context_id) {
                                    // Context 9 is decoded only when the real connector is GIOP. A
                                    // clone of that connector's stream config is modified, so the
                                    // shared config keeps its settings.
                                    case 9: {
                                        com.mivotro.vbroker.CORBA.portable.InputStream in =
                                                (com.mivotro.vbroker.CORBA.portable.InputStream) _orb.
                                                        create_cdr_input_stream(ctxList[k].context_data);
                                        if (_realConnector instanceof com.mivotro.vbroker.GIOP.ProtocolConnector) {
                                            StreamConfigImpl config = (StreamConfigImpl) (((com.mivotro.vbroker.GIOP.ProtocolConnector)
                                                    _realConnector).streamConfig()).clone();
                                            config.setTCSW(65801);
                                            ((CDRInputStream) in).setStreamConfig(config);
                                            in.setVersion((short) 258);

                                            // read endian to determine which to use
                                            int startOffset = in.offset();
                                            // Octets 0 and 1 set the stream's byte order. 127
                                            // rewinds so that octet is read as part of the value
                                            // in the stream's existing order. Any other octet
                                            // skips this context through continue on the outer
                                            // loop.
                                            switch (in.read_octet()) {
                                                case 0:
                                                    in.byteOrder(false);
                                                    break;
                                                case 1:
                                                    in.byteOrder(true);
                                                    break;
                                                case 127:
                                                    in.offset(startOffset);
                                                    break;
                                                default:
                                                    // unknown byte order, skip this context
                                                    continue;
                                            }

                                            // fillInStackTrace replaces the transmitted trace with
                                            // the local one. Failures there are ignored, and the
                                            // stream is destroyed either way.
                                            cause = (Throwable) in.read_value();
                                            try {
                                                cause = cause.fillInStackTrace();
                                            } catch (Exception ignored) {
                                                //ignore, something is wrong with the cause so
                                                //lets ignore it
                                            } finally {
                                                in.destroy();
                                            }
                                        }
                                        break;
                                    }
                                    case 1447645957: {
                                        com.mivotro.vbroker.CORBA.portable.InputStream in =
                                                (com.mivotro.vbroker.CORBA.portable.InputStream) _orb.
                                                        create_cdr_input_stream(ctxList[k].context_data);
                                        // Context 1447645957 holds a count followed by that many
                                        // strings, which are appended in order to one buffer and
                                        // become the message.
                                        int messageCount = in.read_long();
                                        SimpleStringBuffer sb = new SimpleStringBuffer();
                                        for (int i = 0; i < messageCount; i++) {
                                            sb.append(in.read_string());
                                        }
                                        msg = sb.toString();
                                        in.destroy();
                                        break;
                                    }
                                }
                            }

                            // Only a decoded cause is wrapped. The message is written reflectively
                            // into the detailMessage field found among the fields declared by the
                            // type of UnknownException.originalEx. If reflection fails, a plain
                            // UnknownException(cause) is used; without a cause, the UNKNOWN read
                            // from the reply is kept.
                            if (cause != null) {
                                try {
                                    UnknownException vbEx =
                                            new UnknownException(cause);
                                    Field[] f = null;
                                    f = vbEx.getClass().getField("originalEx")
                                            .getType().
                                            getDeclaredFields();
                                    int i = 0;
                                    //find the detailMessage field among the
                                    //fields declared in Throwable
                                    while (!((f[i].toString()).endsWith("detailMessage"))) {
                                        i++;
                                    }

                                    //set it accessible so the detailMessage can be set
                                    DelegateUtil.setAccessible(f[i], true);
                                    f[i].set(vbEx, msg);

                                    ex = vbEx;
                                } catch (IllegalAccessException iae) {
                                    ex = new UnknownException(cause);
                                } catch (NoSuchFieldException nsf) {
                                    ex = new UnknownException(cause);
                                } catch (Error e) {
                                    ex = new UnknownException(cause);
                                }

                            }

                        }
                    }

                    // Under modes -1235 and -1234, a remote TRANSIENT becomes a retry without
                    // changing _state.
                    if (ex instanceof TRANSIENT) {
                        int rebindMode = rebindMode();
                        if ((rebindMode == -1235) ||
                                (rebindMode == -1234)) {
                            throw new RemarshalException();
                        }
                    }
                    // COMM_FAILURE with minor 1330446338 (mode not 2), or with minor 1447165955
                    // under mode -1235, rebinds through validate_connection on an object built
                    // from _current_ior and then retries. An exception from that rebind propagates
                    // instead.
                    if (ex instanceof COMM_FAILURE) {
                        if (ex.minor == 1330446338) {
                            if (rebindMode() != 2) {
                                validate_connection(_orb.iorToObject(_current_ior), null);
                                throw new RemarshalException();
                            }
                        } else if (ex.minor == 1447165955 &&
                                rebindMode() == -1235) {
                            validate_connection(_orb.iorToObject(_current_ior), null);
                            throw new RemarshalException();
                        }
                    }
                    throw ex;
                // handleForward always throws, so the throw after it is only reached by the
                // compiler's reasoning.
                case 3:
                case 4:
                    input = (com.mivotro.vbroker.CORBA.portable.InputStream)
                            reply.messageReader();
                    input.setClassLoader(loader);
                    handleForward(input);
                    throw new RemarshalException();
                // Status 5 asks for the call to be re-marshaled without any state change.
                case 5:
                    throw new RemarshalException();
                default:
                    throw new MARSHAL("Invalid reply: " + reply);
            }

        } else {
            // With no reply body there is nothing to read; INITIAL is cleared and null is
            // returned.
            _state &= ~INITIAL;
            return null;
        }
    }

    /**
     * Reads the new IOR, shifts the history, counts the forward and sets FORWARD keeping INITIAL.
     * For example, forwards to A and then B leave _forwardIOR null, latest A and count 1, then A,
     * B and 2. Once INITIAL is cleared, modes 2 and -1234 give REBIND; otherwise
     * RemarshalException leads to a resend that binds to the new IOR. It never returns normally.
     */
    protected InputStream handleForward(com.mivotro.vbroker.CORBA.portable.InputStream input) 
           throws RemarshalException {
        synchronized (this) {
            _current_ior = new IORValueImpl(_orb, IORHelper.read(input));
            _forwardIOR = _forwardIORlatest;
            _forwardIORlatest = _current_ior;
            _forward++;
            _state = FORWARD | _state & INITIAL;
        }
        if (_orb.logLevel >= 6) {
            _orb.logger().info(
                    "DelegateImpl.invoke",
                    "received LOCATION_FORWARD to {0}",
                    new Object[]{_current_ior.toString()});
        }

        int rebindMode = rebindMode();
        if ((_state & INITIAL) == 0 && ((rebindMode == 2) ||
                (rebindMode == -1234)))
            throw new REBIND();
        else
            throw new RemarshalException();
    }

    /**
     * Both overloads go through the seven-argument create_request with null for the omitted
     * arguments.
     */
    public Request request(org.omg.CORBA.Object obj, java.lang.String operation) {
        return create_request(obj, null, operation, null, null, null, null);
    }

    public Request create_request(org.omg.CORBA.Object obj,
                                  Context ctx,
                                  String operation,
                                  NVList args,
                                  NamedValue rv) {
        return create_request(obj, ctx, operation, args, rv, null, null);
    }

    /**
     * Equivalent when rhs is this same stub or uses this delegate, or when this delegate's current
     * IOR equals the IOR value rhs's delegate reports. rhs must be an ObjectImpl for the casts.
     */
    public boolean is_equivalent(org.omg.CORBA.Object self,
                                 org.omg.CORBA.Object rhs) {
        if (rhs == self) return true;
        if (rhs == null) return false;
        org.omg.CORBA.portable.Delegate other = ((org.omg.CORBA.portable.ObjectImpl) rhs)._get_delegate();
        if (other == this) return true;
        if (!(other instanceof Delegate))
            other = ((org.omg.CORBA.portable.ObjectImpl) rhs)._get_delegate(); //force loading of delegate.
        unmarshalIOR();
        return _current_ior.equals(((Delegate) other).ior_value(rhs));
    }

    /**
     * Checks locally first against the repository id of the current IOR, then against the stub's
     * _ids; only if both miss does it ask the object.
     */
    public boolean is_a(org.omg.CORBA.Object obj,
                        java.lang.String iid) {
        String[] id_set;
        //first check against the rep_id
        if (iid.equals(repository_id(obj)))
            return true;

        //then check against the other rep_ids
        id_set = ((org.omg.CORBA.portable.ObjectImpl) obj)._ids();
        for (int i = 0; i < id_set.length; i++)
            if (iid.equals(id_set[i]))
                return true;

        ReplyMessage reply = null;
        // Retry loop. An unbound state after verifyConnection loops again, and forwards,
        // RemarshalException and ApplicationException also retry. A SystemException goes through
        // handleException, which either rethrows it out of the loop or yields a RemarshalException
        // that is swallowed for another try.
        while (true) {
            verifyConnection(obj, true);
            if ((_state & REBOUND | _state & BOUND) == 0) {
                continue;
            }
            ProtocolConnector conn = _connector;
            try {
                // A local connector answers directly without building messages.
                if (conn.isLocal()) {
                    return ((LocalConnector) conn).local_is_a(obj, iid);
                } else {
                    long send = send_timeout();
                    long receipt = reply_timeout();
                    reply = (ReplyMessage)
                            ((GIOPProtocolConnector) conn).is_a(obj, iid, send, receipt);
                    if (reply instanceof LocateReplyMessage) {
                        handleLocateReply(reply);
                    }
                    return handleReply(reply, DelegateUtil.getClassLoader(obj))
                            .read_boolean();
                }
            } catch (TIMEOUT e) {
                e.fillInStackTrace();
                throw e;
            } catch (ForwardRequest fr) {
                handleForwardRequest(fr);
            } catch (RemarshalException rex) {
            } catch (ApplicationException aex) {
            } catch (SystemException ex) {
                try {
                    handleException(ex);
                } catch (RemarshalException rex1) {
                }
            } finally {
                // Runs on every pass: the reply is destroyed and the thread's class loader entry
                // set by handleReply is removed.
                if (reply != null)
                    ((Destroyable) reply).destroy();
                RepIdFunctions.removeClassLoader(Thread.currentThread());
            }
        }
    }

    /**
     * Uses client=false, so a failed reconnect leaves the delegate unbound instead of throwing. An
     * unbound delegate then gives TRANSIENT when vbroker.orb.compliantExceptions is true (the
     * default) and true otherwise.
     */
    public boolean non_existent(org.omg.CORBA.Object obj) {
        ReplyMessage reply = null;

        while (true) {
            try {
                verifyConnection(obj, false);
                ProtocolConnector conn = _connector;
                if ((_state & REBOUND | _state & BOUND) == 0) {
                    if (_orb.getPropertyManager().getBoolean("vbroker.orb.compliantExceptions", true))
                        throw new TRANSIENT();
                    else
                        return true;
                }
                try {
                    if (conn.isLocal()) {
                        return ((LocalConnector) conn).local_non_existent(obj);
                    } else {
                        long send = send_timeout();
                        long receipt = reply_timeout();

                        reply = (ReplyMessage) ((GIOPProtocolConnector) conn).
                                non_existent(obj, send, receipt);
                        if (reply instanceof LocateReplyMessage) {
                            handleLocateReply(reply);
                        }
                        return handleReply(reply, DelegateUtil.getClassLoader(obj)).
                                read_boolean();
                    }
                } catch (TIMEOUT e) {
                    e.fillInStackTrace();
                    throw e;
                } catch (ForwardRequest fr) {
                    handleForwardRequest(fr);
                } catch (RemarshalException ex) {
                } catch (ApplicationException ex) {
                    throw new UNKNOWN("Unexpected User Exception: " + ex.getId());
                } catch (COMM_FAILURE ex) {
                    // A COMM_FAILURE marks the failure bit (keeping INITIAL) and loops, so the
                    // next verifyConnection tries to reconnect.
                    _state = COMM_FAILURE | _state & INITIAL;
                } finally {
                    if (reply != null)
                        ((Destroyable) reply).destroy();
                }

            } catch (OBJ_ADAPTER ure) {
                // OBJ_ADAPTER or OBJECT_NOT_EXIST from any step means the object does not exist.
                // The exception is OBJECT_NOT_EXIST with minor 1447165953 under compliant
                // exceptions, which becomes TRANSIENT.
                return true;
            } catch (OBJECT_NOT_EXIST oe) {
                if ((oe.minor == 1447165953) &&
                        _orb.getPropertyManager().
                                getBoolean("vbroker.orb.compliantExceptions", true))
                    throw new TRANSIENT();
                return true;
            } finally {
                RepIdFunctions.removeClassLoader(Thread.currentThread());
            }
        }
    }

    /**
     * Same retry structure as is_a. The reply is read as a reference using the _InterfaceDefStub
     * class, which is loaded on first use.
     */
    public org.omg.CORBA.Object get_interface_def(org.omg.CORBA.Object obj) {
        ReplyMessage reply = null;
        while (true) {
            verifyConnection(obj, true);
            ProtocolConnector conn = _connector;
            try {
                if (conn.isLocal()) {
                    return ((LocalConnector) conn).local_get_interface_def(obj);
                } else {
                    long send = send_timeout();
                    long receipt = reply_timeout();

                    reply = (ReplyMessage) ((GIOPProtocolConnector) conn).get_interface(obj, send, receipt);

                    if (reply instanceof LocateReplyMessage) {
                        handleLocateReply(reply);
                    }
                    return (InterfaceDef)
                            handleReply(reply, DelegateUtil.getClassLoader(obj)).
                                    read_Object(interfaceDefStubClass == null ?
                                            interfaceDefStubClass = classForName("org.omg.CORBA._InterfaceDefStub") :
                                            interfaceDefStubClass);
                }
            } catch (TIMEOUT e) {
                e.fillInStackTrace();
                throw e;
            } catch (ForwardRequest fr) {
                handleForwardRequest(fr);
            } catch (RemarshalException ex) {
            } catch (ApplicationException ex) {
            } catch (SystemException ex) {
                try {
                    handleException(ex);
                } catch (RemarshalException rex1) {
                }
            } finally {
                if (reply != null)
                    ((Destroyable) reply).destroy();

                RepIdFunctions.removeClassLoader(Thread.currentThread());
            }
        }
    }

    /**
     * Filled on first use by get_interface_def through classForName and reused afterwards.
     */
    static Class interfaceDefStubClass;

    /**
     * Same retry structure as is_a; the reply body is read as a sequence of DomainManager
     * references.
     */
    public DomainManager[] get_domain_managers(org.omg.CORBA.Object obj) {
        ReplyMessage reply = null;
        while (true) {
            verifyConnection(obj, true);
            ProtocolConnector conn = _connector;
            try {
                if (conn.isLocal()) {
                    return ((LocalConnector) conn).local_get_domain_managers(obj);
                } else {
                    long send = send_timeout();
                    long receipt = reply_timeout();

                    reply = (ReplyMessage) ((GIOPProtocolConnector) _connector).
                            get_domain_managers(obj, send, receipt);
                    if (reply instanceof LocateReplyMessage) {
                        handleLocateReply(reply);
                    }

                    return DomainManagerListHelper.
                            read(handleReply(reply, DelegateUtil.getClassLoader(obj)));
                }
            } catch (TIMEOUT e) {
                e.fillInStackTrace();
                throw e;
            } catch (ForwardRequest fr) {
                handleForwardRequest(fr);
            } catch (RemarshalException ex) {
            } catch (ApplicationException ex) {
            } catch (SystemException ex) {
                try {
                    handleException(ex);
                } catch (RemarshalException rex1) {
                }
            } finally {
                if (reply != null)
                    ((Destroyable) reply).destroy();

                RepIdFunctions.removeClassLoader(Thread.currentThread());
            }
        }
    }

    /**
     * Same retry structure as is_a; returns the object reference read from the reply or from the
     * local connector.
     */
    public org.omg.CORBA.Object resolve_reference(org.omg.CORBA.Object obj,
                                                  String idref) {
        ReplyMessage reply = null;
        while (true) {
            verifyConnection(obj, true);
            ProtocolConnector conn = _connector;
            try {
                if (conn.isLocal()) {
                    return ((LocalConnector) conn).local_resolve_reference(obj, idref);
                } else {
                    long send = send_timeout();
                    long receipt = reply_timeout();

                    reply = (ReplyMessage) ((GIOPProtocolConnector) _connector).
                            resolve_reference(obj,
                                    idref,
                                    send,
                                    receipt);
                    if (reply instanceof LocateReplyMessage) {
                        handleLocateReply(reply);
                    }
                    return
                            handleReply(reply, DelegateUtil.getClassLoader(obj)).read_Object();
                }
            } catch (TIMEOUT e) {
                e.fillInStackTrace();
                throw e;
            } catch (RemarshalException ex) {
            } catch (ApplicationException ex) {
            } catch (SystemException ex) {
                try {
                    handleException(ex);
                } catch (RemarshalException rex1) {
                }
            } finally {
                if (reply != null)
                    ((Destroyable) reply).destroy();

                RepIdFunctions.removeClassLoader(Thread.currentThread());
            }
        }
    }

    /**
     * Builds a RequestImpl around the stub; stubs of LocalObject are rejected with NO_IMPLEMENT as
     * in request().
     */
    public Request create_request(org.omg.CORBA.Object obj,
                                  Context ctx,
                                  String operation,
                                  NVList args,
                                  NamedValue rv,
                                  ExceptionList exceptions,
                                  ContextList contexts) {
        if (obj instanceof LocalObject)
            throw new NO_IMPLEMENT("Cannot create request of type local object", 0x4f4d0004, CompletionStatus.COMPLETED_MAYBE);

        return new RequestImpl((org.omg.CORBA.portable.ObjectImpl) obj, ctx, operation, args, rv,
                exceptions, contexts);
    }

    /**
     * Binds only if no connector exists yet. A local connector yields a ServantObject. On a
     * forward, the delegate is retargeted and null is returned, so the stub falls back to a remote
     * call; null is also returned for remote connectors.
     */
    public ServantObject servant_preinvoke(org.omg.CORBA.Object obj,
                                           String operation,
                                           java.lang.Class expectedType) {
        if (_connector == null)
            verifyConnection(obj, true);
        ProtocolConnector pcon = _connector;
        if (pcon.isLocal()) {
            try {
                return ((LocalConnector) pcon).preinvoke(operation);
            } catch (ForwardRequest fr) {
                handleForwardRequest(fr);
                return null;
            }
        }
        return null;
    }

    /**
     * Retargets to the forward reference with FORWARD set, keeping INITIAL. Unlike handleForward,
     * it does not update the forward count or history, so the forward-loop checks in
     * verifyConnection do not see these forwards.
     */
    private synchronized void handleForwardRequest(ForwardRequest fr) {
        _current_ior = ((com.mivotro.vbroker.CORBA.Object)
                (fr.forward_reference))._ior_value();
        _state = FORWARD | _state & INITIAL;
        if (_orb.logLevel >= 6) {
            _orb.logger().info(
                    "DelegateImpl.invoke",
                    "received LOCATION_FORWARD to {0}",
                    new Object[]{_current_ior.toString()});
        }
    }

    /**
     * Runs server-side interceptors first and holds on to their exception. With client
     * interceptors, the server's environment, any non-zero reply status and forward reference are
     * copied to the client info before the client postinvoke. The request info is then detached
     * from the ServantObject, and the held exception is not rethrown. Without client interceptors,
     * the held exception is rethrown.
     */
    public void servant_postinvoke(org.omg.CORBA.Object obj,
                                   ServantObject svo) {
        VBServantObject vbso = (VBServantObject) svo;
        VBIServerRequestInfo serverInfo = vbso.serverInfo();
        VBIClientRequestInfo clientInfo = vbso.clientInfo();

        // Call the server side request interceptor postinvoke method
        RuntimeException originalEx = null;
        try {
            vbso.connector().postinvoke(serverInfo);
        } catch (RuntimeException ex) {
            originalEx = ex;
        }

        // Call the client side request interceptor postinvoke method
        LocalConnector conn = vbso.clientConnector();
        if (conn != null) {
            if (serverInfo.environment() != null)
                clientInfo.environment(serverInfo.environment());
            if (serverInfo.reply_status() > 0) {
                clientInfo.reply_status(serverInfo.reply_status());
                if (serverInfo.forwardReference() != null)
                    clientInfo.forward_reference(serverInfo.forwardReference());
            }
            conn.postinvoke(clientInfo);
            vbso.serverInfo.info = null;
            vbso.serverInfo = null;
            vbso.clientInfo = null;
        } else if (originalEx != null) {
            // no client side interceptors, so rethrow the server side exception
            throw originalEx;
        }
    }

    /**
     * Destroys the reply stream and removes this thread's class loader entry that handleReply
     * registered.
     */
    public void releaseReply(org.omg.CORBA.Object obj, InputStream input) {
        if (input != null) {
            ((com.mivotro.vbroker.CORBA.portable.InputStream) input).destroy();
        }
        RepIdFunctions.removeClassLoader(Thread.currentThread());
    }

    /**
     * get_policy and get_client_policy both return the effective client policy from this
     * delegate's PolicyHelper.
     */
    public Policy get_policy(org.omg.CORBA.Object obj, int match) {
        return policyHelper().get_client_policy(match);
    }

    public Policy get_client_policy(org.omg.CORBA.Object obj, int match) {
        return policyHelper().get_client_policy(match);
    }

    public org.omg.CORBA.Object set_policy_override(org.omg.CORBA.Object obj, Policy[] policies, SetOverrideType sot) {
        return set_policy_overrides(obj, policies, sot);
    }

    /**
     * The new delegate is built from the original _ior, so the returned stub starts unbound at the
     * original target with its own PolicyHelper. This stub's policies are unchanged.
     */
    public org.omg.CORBA.Object set_policy_overrides(org.omg.CORBA.Object obj, Policy[] policies, SetOverrideType sot) {
        unmarshalIOR();
        return set_policy_overrides(obj, policies, sot, new DelegateImpl(_orb, _ior));
    }

    protected IORValue ior() {
        unmarshalIOR();
        return _ior;
    }

    /**
     * Under ADD_OVERRIDE, this object's overrides (queried with an empty match array) are first
     * copied in with SET_OVERRIDE, and then the new policies are added. Under SET_OVERRIDE, only
     * the new ones apply. The new stub is bound at once unless its defer-bind policy is true; the
     * cast requires a DelegateImpl.
     */
    protected org.omg.CORBA.Object set_policy_overrides(org.omg.CORBA.Object obj, Policy[] policies, SetOverrideType sot, Delegate delegate) {
        org.omg.CORBA.portable.ObjectImpl newObj = _orb.createStub(obj.getClass(), _ior, delegate);
        //OK, assumption that the delegate is of DelegateImpl class.
        PolicyHelper oph = ((DelegateImpl) delegate).policyHelper();

        if (sot == SetOverrideType.ADD_OVERRIDE) {
            oph.set_policy_overrides(get_policy_overrides(obj, new int[0]),
                    SetOverrideType.SET_OVERRIDE);
        }
        oph.set_policy_overrides(policies, sot);
        if (!((DelegateImpl) delegate).deferBind())
            delegate.bind(newObj);
        return newObj;
    }

    public Policy[] get_policy_overrides(org.omg.CORBA.Object obj, int[] match) {
        return policyHelper().get_policy_overrides(match);
    }

    /**
     * Forces a bind. BOUND is reset to UNBOUND keeping INITIAL, then _bind runs, and its failures
     * propagate as exceptions. Returns whether the delegate is bound or rebound afterwards;
     * out_list is not filled.
     */
    public synchronized boolean validate_connection(org.omg.CORBA.Object obj,
                                                    PolicyListHolder out_list) {
        if ((_state & BOUND) > 0)
            _state = UNBOUND | _state & INITIAL;
        _bind(obj, true);
        return ((_state & REBOUND | _state & BOUND) > 0);
    }

    /**
     * Creates the PolicyHelper once, with a second null check under the lock so concurrent first
     * calls share one instance.
     */
    public PolicyHelper policyHelper() {
        if (_policyHelper == null) {
            synchronized (this) {
                if (_policyHelper == null) _policyHelper = new PolicyHelper(_orb);
            }
        }
        return _policyHelper;
    }

    /**
     * Produces text such as "Stub[repository_id=...,key=...,codebase=...]". The key falls back to
     * the locator description when object_id throws INTERNAL. ORB debug mode adds the original
     * IOR, the current IOR and the connector.
     */
    public String toString(org.omg.CORBA.Object obj) {
        String s = "Stub[repository_id=" + repository_id(obj) + ",key=";
        try {
            s += object_id(obj);
        } catch (INTERNAL e) {
            s += locator_profile_id(obj);
        }
        if (_orb.debug) {
            unmarshalIOR();
            s += ",ior=" + _ior;
            s += ",current_ior=" + _current_ior;
            s += ",connector=" + _connector;
        }
        s += ",codebase=" + get_codebase(obj);
        return s + "]";
    }

    /**
     * The ORB's codebase for the original IOR is used when it is non-null. Otherwise the codebase
     * of the stub's class comes from javax.rmi.CORBA.Util. The result, even null, is cached.
     */
    public String get_codebase(org.omg.CORBA.Object obj) {
        if (!_codebaseCached) {
            unmarshalIOR();
            _codebase = _orb.getCodebase(_ior);
            if (_codebase == null) //in case _orb.getCodebase returns null
                _codebase = Util.getCodebase(obj.getClass());
            _codebaseCached = true;
        }
        return _codebase;
    }

    /**
     * Overrides the codebase and marks it cached, so get_codebase no longer looks it up.
     */
    public void set_codebase(String codebase) {
        _codebase = codebase;
        _codebaseCached = true;
    }

    //
    // POA support
    //

    public byte refType() {
        // Reference type byte for POA support; 0 until refType(byte) sets it.
        return _refType;
    }

    public void refType(byte type) {
        _refType = type;
    }

    /**
     * realConnector binds if needed. A GIOP connector's target object key is parsed into an
     * ObjectId, and a POA connector supplies its key's id directly.
     */
    public byte[] getPOAObjectId(org.omg.CORBA.Object ref) {
        ProtocolConnector pconn = realConnector(ref);
        if (pconn instanceof com.mivotro.vbroker.GIOP.ProtocolConnector) {
            byte[] key = ((com.mivotro.vbroker.GIOP.ProtocolConnector) pconn).target().object_key();
            return ObjectId.create(_orb, key).id();
        } else if (pconn instanceof POAProtocolConnector) {
            return ((POAProtocolConnector) pconn).object_key().id();
        }
        // Any other connector type yields a one-byte array holding 0.
        return new byte[]{0};
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error that carries the
     * same message.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
