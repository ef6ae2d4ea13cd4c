/*
 * Implements a portable object adapter. The constructor validates and defaults the creation
 * policies, builds an IOR template with one profile per server engine and keeps a tree of named
 * child adapters. Active objects sit in _ids (object id bytes to activation record), with a
 * reverse map from servant in _servants. Each request enters through one of the preinvoke methods,
 * which picks the active object map, a default servant, a servant activator or a servant locator
 * according to the request processing policy; invoke then dispatches the operation and postinvoke
 * undoes the bookkeeping. Pending-queue tables make concurrent creation of the same child, or
 * incarnation and deactivation of the same id, wait for each other, and _invocationCount lets
 * destruction wait for running requests to drain.
 */
package com.mivotro.vbroker.poa;

import com.borland.enterprise.license.LicenseException;
import com.borland.enterprise.license.LicenseManager;
import com.mivotro.vbroker.CONV_FRAME.CodeSetComponent;
import com.mivotro.vbroker.CONV_FRAME.CodeSetComponentInfo;
import com.mivotro.vbroker.CONV_FRAME.CodeSetsComponentImpl;
import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.GIOP.IORAddressingInfo;
import com.mivotro.vbroker.GIOP.Message;
import com.mivotro.vbroker.IIOP.BiDirPolicyImpl;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.CapabilitiesComponentImpl;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.OrbTypeComponentImpl;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.InterceptorExt.POALifeCycleInterceptorManagerExt;
import com.mivotro.vbroker.InterceptorExt.PolicyInterceptorManagerExt;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;
import com.mivotro.vbroker.InterceptorExt.ServiceResolverInterceptorManagerExt;
import com.mivotro.vbroker.Logging.LogUtil;
import com.mivotro.vbroker.PortableInterceptor.IORInfoExtImpl;
import com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactory;
import com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplateImpl;
import com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceFactory;
import com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceTemplateImpl;
import com.mivotro.vbroker.PortableServerExt.ActiveObjectLifeCycleInterceptor;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicy;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyHelper;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.EJBLocalPolicy;
import com.mivotro.vbroker.PortableServerExt.EJBLocalPolicyHelper;
import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptor;
import com.mivotro.vbroker.PortableServerExt.POA;
import com.mivotro.vbroker.PortableServerExt.ServantTimeoutPolicyHelper;
import com.mivotro.vbroker.PortableServerExt.ServerEnginePolicy;
import com.mivotro.vbroker.PortableServerExt.ServerEnginePolicyHelper;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ProtocolEngine.ServerEngineImpl;
import com.mivotro.vbroker.interceptor.InternalExtendedClosure;
import com.mivotro.vbroker.interceptor.RequestInfo;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.orb.ByteArray;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.Capabilities;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.LocalId;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.ObjectImpl;
import com.mivotro.vbroker.orb.OctetSequence;
import com.mivotro.vbroker.orb.PersistentId;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.orb.ServiceId;
import com.mivotro.vbroker.orb.TransientId;
import com.mivotro.vbroker.orb.Work;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.Mutex;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.SystemUtil;
import com.mivotro.vbroker.util.UnGuardedHashtable;
import com.mivotro.vbroker.util.Version;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.BiDirPolicy.BidirectionalPolicyHelper;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DomainManager;
import org.omg.CORBA.DomainManagerListHelper;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableInterceptor.IORInterceptor_3_0;
import org.omg.PortableInterceptor.ObjectReferenceFactory;
import org.omg.PortableInterceptor.ObjectReferenceTemplate;
import org.omg.PortableInterceptor.ServerRequestInterceptor;
import org.omg.PortableServer.AdapterActivator;
import org.omg.PortableServer.AdapterActivatorOperations;
import org.omg.PortableServer.DynamicImplementation;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.IdAssignmentPolicy;
import org.omg.PortableServer.IdAssignmentPolicyHelper;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.IdUniquenessPolicy;
import org.omg.PortableServer.IdUniquenessPolicyHelper;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.ImplicitActivationPolicy;
import org.omg.PortableServer.ImplicitActivationPolicyHelper;
import org.omg.PortableServer.ImplicitActivationPolicyValue;
import org.omg.PortableServer.LifespanPolicy;
import org.omg.PortableServer.LifespanPolicyHelper;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAPackage.AdapterAlreadyExists;
import org.omg.PortableServer.POAPackage.AdapterNonExistent;
import org.omg.PortableServer.POAPackage.InvalidPolicy;
import org.omg.PortableServer.POAPackage.NoServant;
import org.omg.PortableServer.POAPackage.ObjectAlreadyActive;
import org.omg.PortableServer.POAPackage.ObjectNotActive;
import org.omg.PortableServer.POAPackage.ServantAlreadyActive;
import org.omg.PortableServer.POAPackage.ServantNotActive;
import org.omg.PortableServer.POAPackage.WrongAdapter;
import org.omg.PortableServer.POAPackage.WrongPolicy;
import org.omg.PortableServer.RequestProcessingPolicy;
import org.omg.PortableServer.RequestProcessingPolicyHelper;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantActivator;
import org.omg.PortableServer.ServantActivatorHelper;
import org.omg.PortableServer.ServantActivatorOperations;
import org.omg.PortableServer.ServantLocator;
import org.omg.PortableServer.ServantLocatorHelper;
import org.omg.PortableServer.ServantLocatorOperations;
import org.omg.PortableServer.ServantLocatorPackage.CookieHolder;
import org.omg.PortableServer.ServantManager;
import org.omg.PortableServer.ServantManagerOperations;
import org.omg.PortableServer.ServantRetentionPolicy;
import org.omg.PortableServer.ServantRetentionPolicyHelper;
import org.omg.PortableServer.ServantRetentionPolicyValue;
import org.omg.PortableServer.ThreadPolicy;
import org.omg.PortableServer.ThreadPolicyHelper;
import org.omg.PortableServer.ThreadPolicyValue;

/**
 * Extends ObjectImpl and receives a DelegateImpl at the end of construction, so the adapter can
 * itself be handed out as an object reference. Two monitors guard its state: this instance for the
 * object and child tables and the counters, and the parent's monitor when a child removes itself
 * from the parent's table.
 */
public class POAImpl extends ObjectImpl implements POA
{
    /**
     * Static, so it is shared by every POA in the class loader; it becomes true after the first
     * successful connection limit check, even when no limit was applied.
     */
    private static boolean connectionLimitChecked = false;
    protected ORB _orb;
    private Thread _servantTimeoutThread = null;
    private POAImpl _parent;
    /**
     * Child name, exactly as passed to create_POA with no escaping, mapped to the child POAImpl;
     * read and written under this POA's monitor.
     */
    private UnGuardedHashtable _children = new UnGuardedHashtable();
    private Policy[] _policies = null;
    private String _name;
    private String _fullname;
    private POAManagerImpl _poaManager;
    private AdapterActivator _activator;
    private ServantManager _servantManager;
    private ServantActivatorOperations _servantActivator;
    private ServantLocatorOperations _servantLocator;
    public boolean _isMainThreadModelPoa = false;
    private Servant _defaultServant;
    /**
     * Child name mapped to the PendingQueue of a creation in progress, so a second thread asking
     * for the same name waits instead of building a duplicate.
     */
    private UnGuardedHashtable _activationQueue = new UnGuardedHashtable();
    /**
     * ByteArray object id mapped to a PendingQueue while an incarnation (preinvokeActivator) or a
     * deactivation with etherealization is in progress for that id; activate and
     * preinvokeActivator wait on these entries.
     */
    private UnGuardedHashtable _objectActivationQueue = new UnGuardedHashtable();
    /**
     * A pool with a single slot, index 0, read and written only through the synchronized
     * lookupARPool and addToARPool.
     */
    private ActivationRecord[] _activationRecordPool = new ActivationRecord[] { null };
    /**
     * Requests currently inside this POA; every preinvoke path raises it and postinvoke or a
     * failure path lowers it, and _destroy waits for it to reach zero.
     */
    private int _invocationCount = 0;
    /**
     * Counter behind system-generated ids; it only grows, and create_unique_id skips values
     * already present in _ids.
     */
    private int _uniqueid;
    /**
     * Held for the whole of invoke when the thread policy is SINGLE_THREAD_MODEL, so only one
     * request at a time runs servant code on this POA.
     */
    private Mutex _singleThreadLock = new Mutex();
    /**
     * Template from which buildIOR copies each object reference; interceptors may replace it
     * during construction.
     */
    public IORValue _iorTemplate = new IORValueImpl();
    /**
     * Active object map: ByteArray of the object id mapped to its ActivationRecord.
     */
    private UnGuardedHashtable _ids = new UnGuardedHashtable();
    /**
     * Holds an ActivationRecord per servant under UNIQUE_ID, or a Counter of ids per servant under
     * MULTIPLE_ID, so the value type depends on the id uniqueness policy.
     */
    private UnGuardedHashtable _servants = new UnGuardedHashtable();
    /**
     * Static flag for the one-time load of default policies in verifyPolicies.
     */
    private static boolean _policiesInited = false;
    private ThreadPolicyValue _threadPolicy = null;
    private LifespanPolicyValue _lifespanPolicy = null;
    private IdUniquenessPolicyValue _idUniquenessPolicy = null;
    private IdAssignmentPolicyValue _idAssignmentPolicy = null;
    private ImplicitActivationPolicyValue _implicitActivationPolicy = null;
    private ServantRetentionPolicyValue _servantRetentionPolicy = null;
    private RequestProcessingPolicyValue _requestProcessingPolicy = null;
    /**
     * Compared with 1 in isBiDirectional; filled from an explicit policy or from the ORB default.
     */
    private short _bidirectionalPolicy = 0;
    private static ThreadPolicyValue _defaultThreadPolicy = ThreadPolicyValue.ORB_CTRL_MODEL;
    private static LifespanPolicyValue _defaultLifespanPolicy = LifespanPolicyValue.TRANSIENT;
    private static IdUniquenessPolicyValue _defaultIdUniquenessPolicy = IdUniquenessPolicyValue.UNIQUE_ID;
    private static IdAssignmentPolicyValue _defaultIdAssignmentPolicy = IdAssignmentPolicyValue.SYSTEM_ID;
    private static ImplicitActivationPolicyValue _defaultImplicitActivationPolicy = ImplicitActivationPolicyValue.NO_IMPLICIT_ACTIVATION;
    private static ServantRetentionPolicyValue _defaultServantRetentionPolicy = ServantRetentionPolicyValue.RETAIN;
    private static RequestProcessingPolicyValue _defaultRequestProcessingPolicy = RequestProcessingPolicyValue.USE_ACTIVE_OBJECT_MAP_ONLY;
    private static short _defaultBidirectionalPolicy = 0;
    /**
     * Value of ThreadPolicyValue that marks the main thread model; verifyThreadAndServerEngine and
     * verifyPolicies compare against it.
     */
    private static int _MAIN_THREAD_MODEL_VALUE = 2;
    private BindSupportPolicyValue _bindSupportPolicy = null;
    private ServerEnginePolicy _serverEnginePolicy = null;
    /**
     * Minutes of idleness before ServantTimeoutThread deactivates an object; 0 means no timeout
     * thread is started.
     */
    private int _servantTimeoutPolicy = 0;
    private static BindSupportPolicyValue _defaultBindSupportPolicy = BindSupportPolicyValue.NONE;
    private EJBLocalPolicy _ejbLocalPolicy = null;
    private boolean _ejbLocalPolicyValue = false;
    private static String _defaultServerEnginePolicyForMTM = "iiop_tm";
    /**
     * Manager state that validState acts on: 0 blocks callers, 1 lets them through, 2 gives
     * TRANSIENT and 3 gives OBJ_ADAPTER or OBJECT_NOT_EXIST; destroy sets 2 and _destroy sets 3.
     */
    private int _managerState = 0;
    private static final int POA_ACTIVE = 0;
    private static final int POA_DEACTIVATED = 1;
    private static final int POA_DESTROYED = 2;
    /**
     * Lifecycle of the adapter itself: POA_ACTIVE until destroy starts, POA_DEACTIVATED while
     * destruction runs, POA_DESTROYED afterwards, when isDestroyed makes every public call throw
     * OBJECT_NOT_EXIST.
     */
    private int _state = POA_ACTIVE;
    private int _waiters = 0;
    private int _activeCount = 0;
    private ServerEngine[] _engines;
    private AdapterManager _adapterManager = null;
    /**
     * Creation time in milliseconds; it goes into transient object ids and the POA id, and
     * preinvoke compares it against the time carried by incoming transient ids.
     */
    private long _bornOnTime;
    private static final String POANAME_DELIMITER = "/";
    private static final String POANAME_ESCAPE = "\\";
    /**
     * Static, shared by all POAs and set through PropertyHandler; the info messages in this class
     * are logged only at level 6 or above.
     */
    private static int _logLevel;
    /**
     * When true, activation records get their IOR and stub built later rather than at activation;
     * decided once by getDelayARStubs.
     */
    private boolean _delayARStubs = false;
    private ServerInterceptorManager _serverRequestInterceptor;
    private IORCreationInterceptor _iorInterceptor;
    private IORInterceptor_3_0 _pi_iorInterceptor;
    private ActiveObjectLifeCycleInterceptor _aomInterceptor;
    private IORInfoExtImpl _pi_iorInfo = null;
    /**
     * The factory used to make references; it equals _default_factory unless an IOR interceptor
     * installed another one, in which case factory_changed is true.
     */
    private ObjectReferenceFactory _current_factory = null;
    private VisiObjectReferenceFactory _default_factory = null;
    private boolean factory_changed = false;
    /**
     * Index of the explicit server engine policy in the caller's list, or -1 when the engine list
     * came from defaults; reported by the bidirectional check in the constructor.
     */
    private int _serverEnginePolicyIndex = -1;
    /**
     * Native code set list given to the default code set component built in the constructor.
     */
    private static final int[] ccs = new int[] { 83951617 };
    /**
     * Filled by the POA lifecycle interceptor chain's create call; it supplies the request, IOR
     * and active object interceptors, and _destroy disposes of it.
     */
    POAInterceptorControl _poaControl;
    /**
     * Class object cached by verifyPolicies to synchronize on during the one-time default load.
     */
    static Class cachedClass;

    /**
     * Double-checked: the unlocked test avoids taking the ORB monitor on every call, and the
     * second test under that monitor means two POAs racing here register only one listener per
     * ORB. The listener is stored on the ORB only after registration returns.
     */
    private void registerLMListener()
    {
        if (this._orb.listener == null)
        {
            synchronized (this._orb)
            {
                if (this._orb.listener == null)
                {
                    LMListener listener = new LMListener(this._orb);
                    LicenseManager.registerListener(5006, listener, this._orb._licenseFlag);
                    this._orb.listener = listener;
                }
            }
        }
    }

    /**
     * A positive licensed limit is copied into the ORB-wide static IIOP connection limit only
     * while the static flag is still false. The flag is set after the try block, so a
     * LicenseException (printed, then rethrown as NO_PERMISSION) leaves it false and the next
     * restricted create_POA checks again.
     */
    private void connectionLimitCheck()
    {
        try
        {
            long limit = LicenseManager.getFeatureData(5006, 39, this._orb._licenseFlag);
            if (limit > 0L && !connectionLimitChecked)
            {
                ORB.iiopConnectionLimit = limit;
                ORB.isIiopLimited = true;
            }
        }
        catch (LicenseException e)
        {
            System.err.println(e.getMessage());
            throw new NO_PERMISSION(e.getMessage());
        }
        connectionLimitChecked = true;
    }

    /**
     * Returns normally only when the feature is reported enabled; a disabled feature prints the
     * product error message and throws NO_PERMISSION, and a failing query also becomes
     * NO_PERMISSION.
     */
    private void licenseCheck()
    {
        try
        {
            if (!LicenseManager.isFeatureEnabled(5006, 30, this._orb._licenseFlag))
            {
                Version.showErrorMessage();
                throw new NO_PERMISSION("There is no valid license to run this product or component.");
            }
        }
        catch (LicenseException e)
        {
            System.err.println(e.getMessage());
            throw new NO_PERMISSION(e.getMessage());
        }
    }

    /**
     * Returns true at the first policy that raises a license need: a type-17 policy, narrowed as a
     * lifespan policy, whose value is not TRANSIENT, or a type-22 policy, narrowed as request
     * processing, whose value is not USE_ACTIVE_OBJECT_MAP_ONLY. Null or empty input gives false.
     * Example: [PERSISTENT lifespan] gives true; [TRANSIENT lifespan, SYSTEM_ID assignment] gives
     * false.
     */
    private boolean checkRestrictedPolicies(Policy[] policys)
    {
        if (policys != null)
        {
            for (int i = 0; i < policys.length; i++)
            {
                int temp = policys[i].policy_type();
                if (temp == 17)
                {
                    if (LifespanPolicyHelper.narrow(policys[i]).value().value() != LifespanPolicyValue._TRANSIENT)
                    {
                        return true;
                    }
                }
                else if ((temp == 22) && (RequestProcessingPolicyHelper.narrow(policys[i]).value().value() != RequestProcessingPolicyValue._USE_ACTIVE_OBJECT_MAP_ONLY))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Order matters here: verifyPolicies must run first because it sets every policy field,
     * including _serverEnginePolicy, which the engine loop reads, and the interceptor fields are
     * only usable after the lifecycle chain's create call fills _poaControl.
     */
    public POAImpl(ORB orb, POAImpl parent, String name, POAManager poaManager, Policy[] policies) throws InvalidPolicy
    {
        this._orb = orb;
        this._name = name;
        this._parent = parent;
        this._adapterManager = orb.adapterManager();
        // policies2 is the caller's list plus one default for each missing kind; it, not the
        // caller's array, goes to the lifecycle interceptors, which may replace it before it is
        // stored in _policies.
        Policy[] policies2 = verifyPolicies(policies);
        StringBuffer temp = new StringBuffer();
        // A root's full name is its own name. A child's is the parent's full name, then "/" unless
        // the parent's full name is exactly "/", then its name with every "/" and "\" preceded by
        // a backslash. Example: parent "/A" and name "b/c" give "/A/b\/c"; parent "/" and name "x"
        // give "/x".
        if (this._parent == null)
        {
            this._fullname = name;
        }
        else
        {
            temp.append(this._parent.the_full_name());
            if (!this._parent.the_full_name().equals("/"))
            {
                temp.append("/");
            }
            // Delimiters are returned as one-character tokens so the loop can put a backslash
            // before each of them.
            StringTokenizer tokenizer = new StringTokenizer(name, "/\\", true);
            while (tokenizer.hasMoreTokens())
            {
                String token = tokenizer.nextToken();
                if ((token.length() == 1) && ((token.equals("/")) || (token.equals("\\"))))
                {
                    temp.append("\\");
                }
                temp.append(token);
            }
            this._fullname = temp.toString();
        }
        // Without a manager a new POAManagerImpl is built and _managerState keeps its initial 0,
        // so validState blocks until setState moves it; with a shared manager, add returns the
        // state this POA starts in.
        if (poaManager == null)
        {
            this._poaManager = new POAManagerImpl(this);
        }
        else
        {
            this._poaManager = ((POAManagerImpl)poaManager);
            this._managerState = this._poaManager.add(this);
        }
        // One server engine and one template profile per protocol adapter name; both arrays use
        // the same index, so profile i always belongs to engine i.
        String[] protocolAdapterNames = this._serverEnginePolicy.value();
        this._engines = new ServerEngine[protocolAdapterNames.length];
        this._iorTemplate.profiles = new ProfileValue[protocolAdapterNames.length];
        boolean hasBidiEngine = false;
        // n is how many entries of vbrokerComponents get appended to each tag-0 profile: the first
        // two always, the third (code sets) only when vbroker.orb.embedCodeset is true; otherwise
        // capability 2 is disabled in the capabilities that are advertised.
        int n = 2;
        Capabilities capabilities = Capabilities.createDefaultCapabilities();
        if (orb.getPropertyManager().getBoolean("vbroker.orb.embedCodeset"))
        {
            n++;
        }
        else if (!capabilities.isDisabled(2))
        {
            capabilities.disable(2);
        }
        CodeSetComponent defaultmarker = new CodeSetComponent(65537, ccs);
        CodeSetComponent otherMarker = new CodeSetComponent(65801, new int[0]);
        ComponentValue[] vbrokerComponents = { new CapabilitiesComponentImpl(this._orb, capabilities), new OrbTypeComponentImpl(this._orb, 1447645952), new CodeSetsComponentImpl(this._orb, new CodeSetComponentInfo(defaultmarker, otherMarker)) };
        for (int i = 0; i < protocolAdapterNames.length; i++)
        {
            this._engines[i] = this._orb.protocolManager().getServerEngine(protocolAdapterNames[i]);
            this._iorTemplate.profiles[i] = this._engines[i].profile().copy();
            // Only tag-0 profiles are extended: the component array is replaced by a longer one
            // holding the old entries first. Example: 4 existing components and n = 2 give an
            // array of 6, with slots 4 and 5 taking copies of the capabilities and ORB type
            // components.
            if (this._iorTemplate.profiles[i].tag() == 0)
            {
                ProfileBodyValue profileBody = (ProfileBodyValue)this._iorTemplate.profiles[i];
                int prevLen = profileBody.components.length;
                ComponentValue[] newArr = new ComponentValue[prevLen + n];
                System.arraycopy(profileBody.components, 0, newArr, 0, prevLen);
                for (int j = 0; j < n; j++)
                {
                    newArr[(j + prevLen)] = ((ComponentValue)vbrokerComponents[j].copy());
                }
                profileBody.components = newArr;
            }
            // Registration under the full name is how each engine finds this POA; _destroy removes
            // it with the same key, so the full name must not change afterwards.
            this._engines[i].addPOA(this._fullname, this);
            // hasBidiEngine ends true if any engine exports bidirectional support; the next check
            // then rejects the POA unless its bidirectional policy value is 1.
            hasBidiEngine = (hasBidiEngine | ((ServerEngineImpl)this._engines[i]).exportBiDir());
        }
        if ((!isBiDirectional()) && (hasBidiEngine)) {
            throw new InvalidPolicy((short)this._serverEnginePolicyIndex);
        }
        this._bornOnTime = SystemUtil.currentTimeMillis();
        // Lifecycle interceptors get the policy list and IOR template through holders and may
        // replace both; the fields are reloaded from the holders afterwards, and the interceptor
        // chains are read from _poaControl, which create filled in.
        IORValueHolder templateHolder = new IORValueHolder(this._iorTemplate);
        this._poaControl = new POAInterceptorControl(this._orb);
        PolicyListHolder policyHolder = new PolicyListHolder(policies2);
        POALifeCycleInterceptorManagerExt lcim = (POALifeCycleInterceptorManagerExt)this._orb.interceptorManager().get_manager("POALifeCycle");
        lcim.getChain().create(this, policyHolder, templateHolder, this._poaControl);
        this._policies = policyHolder.value;
        this._serverRequestInterceptor = this._poaControl.serverInterceptor;
        this._iorInterceptor = this._poaControl.iorInterceptor.getChain();
        this._pi_iorInterceptor = ((IORInterceptor_3_0)this._poaControl.globalIORInterceptorManager.getPIChain());
        this._aomInterceptor = this._poaControl.aomInterceptor.getChain();
        this._iorTemplate = templateHolder.value;
        // Portable IOR interceptor path: components are established on a copy of the template, the
        // result becomes the new template, and a reference factory built from it is published as
        // the adapter template before components_established runs.
        if (this._pi_iorInterceptor != null)
        {
            IORValue copyOfHolder = (IORValue)this._iorTemplate.copy();
            IORValueHolder pi_holder = new IORValueHolder(copyOfHolder);
            if (this._pi_iorInfo == null) {
                this._pi_iorInfo = new IORInfoExtImpl(this._orb, this);
            }
            this._pi_iorInfo.ior_holder = pi_holder;
            this._poaManager._pi_iorInterceptor = this._pi_iorInterceptor;
            this._pi_iorInterceptor.establish_components(this._pi_iorInfo);
            pi_holder.value = this._pi_iorInfo.ior_holder.value;
            this._iorTemplate = this._pi_iorInfo.ior_holder.value;
            String server_id = orb.getPropertyManager().getString("ORBServerId", "");
            String orb_id = orb.getPropertyManager().getString("ORBid", "");
            String[] poa_name_seq = null;
            // The name sequence for the factory is [""] for the root; otherwise the full name is
            // split on "/" with empty pieces dropped, so "/A/B" gives ["A", "B"].
            if (this._parent == null)
            {
                poa_name_seq = new String[1];
                poa_name_seq[0] = "";
            }
            else
            {
                StringTokenizer tokenizer = new StringTokenizer(this._fullname, "/", false);
                poa_name_seq = new String[tokenizer.countTokens()];
                int count = 0;
                while (tokenizer.hasMoreTokens())
                {
                    poa_name_seq[(count++)] = tokenizer.nextToken();
                }
            }
            // The transient factory gets the creation time as quotient and remainder by
            // 2147483647. Example: _bornOnTime 4294967300 gives server_creation_time_s 2 and
            // server_creation_time_us 6. key_type is 0 for transient, 1 for persistent with BY_POA
            // bind support and 2 for other persistent POAs.
            if (this._lifespanPolicy == LifespanPolicyValue.TRANSIENT)
            {
                this._default_factory = new VisiTransientObjectReferenceTemplateImpl(orb, server_id, orb_id, poa_name_seq);
                ((VisiTransientObjectReferenceFactory)this._default_factory).server_creation_time_s = ((int)(this._bornOnTime / 2147483647L));
                ((VisiTransientObjectReferenceFactory)this._default_factory).server_creation_time_us = ((int)(this._bornOnTime % 2147483647L));

                this._default_factory.key_type = 0;
            }
            else
            {
                this._default_factory = new VisiObjectReferenceTemplateImpl(orb, server_id, orb_id, poa_name_seq);
                if (this._bindSupportPolicy == BindSupportPolicyValue.BY_POA) {
                    this._default_factory.key_type = 1;
                } else {
                    this._default_factory.key_type = 2;
                }
            }
            this._default_factory.ior_template = pi_holder.value.toIOR();
            this._default_factory.full_poa_name = this._fullname;
            this._current_factory = this._default_factory;
            this._pi_iorInfo.adapter_template = ((ObjectReferenceTemplate)this._current_factory);
            this._pi_iorInfo.current_factory = this._current_factory;
            // A SystemException from components_established is rethrown unchanged for the root
            // POA, but a child's creation fails with OBJ_ADAPTER, COMPLETED_NO.
            try
            {
                this._pi_iorInterceptor.components_established(this._pi_iorInfo);
            }
            catch (SystemException ex)
            {
                if (this._parent != null) {
                    throw new OBJ_ADAPTER(ex.toString(), 1330446342, CompletionStatus.COMPLETED_NO);
                }
                throw ex;
            }
            // If an interceptor installed a factory that is not a VisiObjectReferenceFactory,
            // factory_changed is set; references are then made through make_object, and neither
            // the POA nor its activations are registered with the adapter manager.
            if (!(this._pi_iorInfo.current_factory() instanceof VisiObjectReferenceFactory))
            {
                this._current_factory = this._pi_iorInfo.current_factory();
                this.factory_changed = true;
            }
            // Server request interceptors scoped to this POA, gathered during
            // establish_components, are added to its request interceptor manager.
            for (int i = 0; i < this._pi_iorInfo.scoped_server_pi.size(); i++) {
                this._serverRequestInterceptor.addPI((ServerRequestInterceptor)this._pi_iorInfo.scoped_server_pi.elementAt(i));
            }

        }
        _set_delegate(new DelegateImpl(true));
        // A nonzero timeout policy starts a daemon thread, so it never keeps the JVM alive;
        // destroy interrupts it.
        if (this._servantTimeoutPolicy != 0)
        {
            this._servantTimeoutThread = new ServantTimeoutThread(this, this._servantTimeoutPolicy);
            this._servantTimeoutThread.setDaemon(true);
            this._servantTimeoutThread.start();
        }
        // getDelayARStubs reads _serverRequestInterceptor, so this call has to stay after that
        // field is assigned from _poaControl.
        this._delayARStubs = getDelayARStubs(orb.getPropertyManager());
        // BY_POA persistent POAs are registered with the adapter manager only while the default
        // reference factory is in use; destroy unregisters under the same bind support test.
        if ((!this.factory_changed) && (this._bindSupportPolicy == BindSupportPolicyValue.BY_POA)) {
            this._adapterManager.registerPOA(this, true);
        }
    }

    /**
     * Every caller policy, including kinds not matched below, is kept in the returned list, then
     * one default is appended per missing kind. Each InvalidPolicy carries the index of the entry
     * in the caller's array; a cross-policy check runs once both members of the pair are known, so
     * it reports the later one. Example: [USER_ID, IMPLICIT_ACTIVATION] gives InvalidPolicy(1).
     */
    private final Policy[] verifyPolicies(Policy[] policies) throws InvalidPolicy
    {
        Vector checkedPolicyVector = new Vector();
        int servantTimeoutPolicyAlreadyExists = 0;
        int biDirectionPolicyAlreadyExists = 0;
        // One-time, class-wide load of the default bidirectional policy from the PolicyCreation
        // interceptor manager's defaults; the flag is tested again under the class monitor so
        // concurrent first constructions read the defaults only once. Later POAs reuse the static
        // value even if those defaults change.
        if (!_policiesInited)
        {
            Class clz;
            if (cachedClass == null)
            {
                clz = classForName("com.mivotro.vbroker.poa.POAImpl");
                cachedClass = clz;
            }
            else
            {
                clz = cachedClass;
            }
            synchronized (clz)
            {
                if (!_policiesInited)
                {
                    PolicyInterceptorManagerExt imp = (PolicyInterceptorManagerExt)this._orb.interceptorManager().get_manager("PolicyCreation");
                    Policy[] policies2 = imp.getDefaultPolicies();
                    for (int i = 0; i < policies2.length; i++)
                    {
                        if (policies2[i].policy_type() == 37)
                        {
                            _defaultBidirectionalPolicy = BidirectionalPolicyHelper.narrow(policies2[i]).value();
                            break;
                        }
                    }
                    _policiesInited = true;
                }
            }
        }
        if (policies != null) {
            for (int i = 0; i < policies.length; i++)
            {
                checkedPolicyVector.addElement(policies[i]);
                // For each standard kind, a repeat with the same value is accepted and appears
                // twice in the returned list, while a repeat with a different value fails with
                // that entry's index.
                if (policies[i]._is_a(ThreadPolicyHelper.id()))
                {
                    ThreadPolicy threadPolicy = ThreadPolicyHelper.narrow(policies[i]);
                    if ((this._threadPolicy != null) && (threadPolicy.value() != this._threadPolicy)) {
                        throw new InvalidPolicy((short)i);
                    }
                    this._threadPolicy = threadPolicy.value();
                    verifyThreadAndServerEngine((short)i);
                }
                else if (policies[i]._is_a(LifespanPolicyHelper.id()))
                {
                    LifespanPolicy lifespanPolicy = LifespanPolicyHelper.narrow(policies[i]);
                    if ((this._lifespanPolicy != null) && (lifespanPolicy.value() != this._lifespanPolicy)) {
                        throw new InvalidPolicy((short)i);
                    }
                    this._lifespanPolicy = lifespanPolicy.value();
                }
                else if (policies[i]._is_a(IdUniquenessPolicyHelper.id()))
                {
                    IdUniquenessPolicy uniquenessPolicy = IdUniquenessPolicyHelper.narrow(policies[i]);
                    if ((this._idUniquenessPolicy != null) && (uniquenessPolicy.value() != this._idUniquenessPolicy)) {
                        throw new InvalidPolicy((short)i);
                    }
                    this._idUniquenessPolicy = uniquenessPolicy.value();
                    verifyIdUniquenessAndRequestProcessing((short)i);
                }
                else if (policies[i]._is_a(IdAssignmentPolicyHelper.id()))
                {
                    IdAssignmentPolicy assignmentPolicy = IdAssignmentPolicyHelper.narrow(policies[i]);
                    if ((this._idAssignmentPolicy != null) && (assignmentPolicy.value() != this._idAssignmentPolicy)) {
                        throw new InvalidPolicy((short)i);
                    }
                    this._idAssignmentPolicy = assignmentPolicy.value();
                    verifyIdAssignmentAndImplicitActivation((short)i);
                }
                else if (policies[i]._is_a(ImplicitActivationPolicyHelper.id()))
                {
                    ImplicitActivationPolicy implicitActivationPolicy = ImplicitActivationPolicyHelper.narrow(policies[i]);
                    if ((this._implicitActivationPolicy != null) && (implicitActivationPolicy.value() != this._implicitActivationPolicy)) {
                        throw new InvalidPolicy((short)i);
                    }
                    this._implicitActivationPolicy = implicitActivationPolicy.value();
                    verifyIdAssignmentAndImplicitActivation((short)i);
                    verifyServantRetentionAndImplicitActivation((short)i);
                }
                else if (policies[i]._is_a(ServantRetentionPolicyHelper.id()))
                {
                    ServantRetentionPolicy servantRetentionPolicy = ServantRetentionPolicyHelper.narrow(policies[i]);
                    if ((this._servantRetentionPolicy != null) && (servantRetentionPolicy.value() != this._servantRetentionPolicy)) {
                        throw new InvalidPolicy((short)i);
                    }
                    this._servantRetentionPolicy = servantRetentionPolicy.value();
                    verifyServantRetentionAndRequestProcessing((short)i);
                    verifyServantRetentionAndImplicitActivation((short)i);
                    verifyServantRetentionAndBindSupport((short)i);
                }
                else if (policies[i]._is_a(RequestProcessingPolicyHelper.id()))
                {
                    RequestProcessingPolicy requestProcessingPolicy = RequestProcessingPolicyHelper.narrow(policies[i]);
                    if ((this._requestProcessingPolicy != null) && (requestProcessingPolicy.value() != this._requestProcessingPolicy)) {
                        throw new InvalidPolicy((short)i);
                    }
                    this._requestProcessingPolicy = requestProcessingPolicy.value();
                    verifyServantRetentionAndRequestProcessing((short)i);
                    verifyIdUniquenessAndRequestProcessing((short)i);
                }
                else if (policies[i]._is_a(BindSupportPolicyHelper.id()))
                {
                    BindSupportPolicy bindSupportPolicy = BindSupportPolicyHelper.narrow(policies[i]);
                    if ((this._bindSupportPolicy != null) && (bindSupportPolicy.value() != this._bindSupportPolicy)) {
                        throw new InvalidPolicy((short)i);
                    }
                    this._bindSupportPolicy = bindSupportPolicy.value();
                    verifyServantRetentionAndBindSupport((short)i);
                }
                else if (policies[i]._is_a(ServerEnginePolicyHelper.id()))
                {
                    ServerEnginePolicy serverEnginePolicy = ServerEnginePolicyHelper.narrow(policies[i]);
                    // Server engine policies are compared by their string arrays; the index is
                    // kept so the constructor's bidirectional check can point at this entry.
                    if ((this._serverEnginePolicy != null) && (!StringFunctions.isEqual(serverEnginePolicy.value(), this._serverEnginePolicy.value()))) {
                        throw new InvalidPolicy((short)i);
                    }
                    this._serverEnginePolicy = serverEnginePolicy;
                    this._serverEnginePolicyIndex = i;
                    verifyThreadAndServerEngine((short)i);
                }
                else if (policies[i]._is_a(ServantTimeoutPolicyHelper.id()))
                {
                    // Servant timeout, bidirectional and EJB local policies reject any second
                    // occurrence, even one with the same value.
                    if (servantTimeoutPolicyAlreadyExists != 0) {
                        throw new InvalidPolicy((short)i);
                    }
                    servantTimeoutPolicyAlreadyExists = 1;
                    this._servantTimeoutPolicy = ServantTimeoutPolicyHelper.narrow(policies[i]).value();
                }
                else if (policies[i]._is_a(BidirectionalPolicyHelper.id()))
                {
                    if (biDirectionPolicyAlreadyExists != 0) {
                        throw new InvalidPolicy((short)i);
                    }
                    biDirectionPolicyAlreadyExists = 1;
                    this._bidirectionalPolicy = BidirectionalPolicyHelper.narrow(policies[i]).value();
                }
                else if (policies[i]._is_a(EJBLocalPolicyHelper.id()))
                {
                    if (this._ejbLocalPolicy != null) {
                        throw new InvalidPolicy((short)i);
                    }
                    this._ejbLocalPolicy = EJBLocalPolicyHelper.narrow(policies[i]);
                    this._ejbLocalPolicyValue = this._ejbLocalPolicy.value();
                }
            }
        }
        // Runs before defaults are filled in, so it only fires when bind support was given
        // explicitly; the error always carries index 0.
        verifyLifeSpanAndBindSupport((short)0);
        if (this._threadPolicy == null)
        {
            this._threadPolicy = _defaultThreadPolicy;
            checkedPolicyVector.addElement(new ThreadPolicyImpl(this._threadPolicy));
        }
        if (this._lifespanPolicy == null)
        {
            this._lifespanPolicy = _defaultLifespanPolicy;
            checkedPolicyVector.addElement(new LifespanPolicyImpl(this._lifespanPolicy));
        }
        // A default can still conflict with explicit policies, so it is checked too, reporting
        // index 0. Example: [USE_DEFAULT_SERVANT] alone gets the UNIQUE_ID default and fails with
        // InvalidPolicy(0).
        if (this._idUniquenessPolicy == null)
        {
            this._idUniquenessPolicy = _defaultIdUniquenessPolicy;
            verifyIdUniquenessAndRequestProcessing((short)0);
            checkedPolicyVector.addElement(new IdUniquenessPolicyImpl(this._idUniquenessPolicy));
        }
        if (this._idAssignmentPolicy == null)
        {
            this._idAssignmentPolicy = _defaultIdAssignmentPolicy;
            checkedPolicyVector.addElement(new IdAssignmentPolicyImpl(this._idAssignmentPolicy));
        }
        if (this._implicitActivationPolicy == null)
        {
            this._implicitActivationPolicy = _defaultImplicitActivationPolicy;
            checkedPolicyVector.addElement(new ImplicitActivationPolicyImpl(this._implicitActivationPolicy));
        }
        if (this._servantRetentionPolicy == null)
        {
            this._servantRetentionPolicy = _defaultServantRetentionPolicy;
            checkedPolicyVector.addElement(new ServantRetentionPolicyImpl(this._servantRetentionPolicy));
        }
        // Example: [NON_RETAIN] alone gets USE_ACTIVE_OBJECT_MAP_ONLY by default and fails here
        // with InvalidPolicy(0).
        if (this._requestProcessingPolicy == null)
        {
            this._requestProcessingPolicy = _defaultRequestProcessingPolicy;
            verifyServantRetentionAndRequestProcessing((short)0);
            checkedPolicyVector.addElement(new RequestProcessingPolicyImpl(this._requestProcessingPolicy));
        }
        // Default bind support follows lifespan: NONE for transient POAs and BY_POA for persistent
        // ones, which keeps verifyLifeSpanAndBindSupport's rule satisfied.
        if (this._bindSupportPolicy == null)
        {
            if (this._lifespanPolicy == LifespanPolicyValue.TRANSIENT) {
                this._bindSupportPolicy = BindSupportPolicyValue.NONE;
            } else {
                this._bindSupportPolicy = BindSupportPolicyValue.BY_POA;
            }
            checkedPolicyVector.addElement(new BindSupportPolicyImpl(this._bindSupportPolicy));
        }
        if (this._serverEnginePolicy == null)
        {
            // The default adapter list comes from the adapter manager as a comma-separated string,
            // for example "a,b" giving two engines; a null result means no default is configured
            // and construction fails with INITIALIZE.
            String[] protocolAdapterNames = StringFunctions.toStringArray(this._adapterManager.getDefault(), ",");
            if (protocolAdapterNames == null) {
                throw new INITIALIZE("vbroker.pa.default property is not set");
            }
            // A main-thread-model POA without an explicit engine policy gets the single engine
            // named by _defaultServerEnginePolicyForMTM instead of the configured list.
            if (this._threadPolicy.value() == _MAIN_THREAD_MODEL_VALUE)
            {
                this._isMainThreadModelPoa = true;
                this._serverEnginePolicy = new ServerEnginePolicyImpl(new String[] { _defaultServerEnginePolicyForMTM });
            }
            else
            {
                this._serverEnginePolicy = new ServerEnginePolicyImpl(protocolAdapterNames);
            }
            checkedPolicyVector.addElement(this._serverEnginePolicy);
        }
        if (servantTimeoutPolicyAlreadyExists == 0) {
            checkedPolicyVector.addElement(new ServantTimeoutPolicyImpl(this._servantTimeoutPolicy));
        }
        // Without an explicit bidirectional policy, the field takes the class-wide default loaded
        // above, and a policy object for it is appended.
        if (biDirectionPolicyAlreadyExists == 0)
        {
            this._bidirectionalPolicy = _defaultBidirectionalPolicy;
            checkedPolicyVector.addElement(new BiDirPolicyImpl(_defaultBidirectionalPolicy));
        }
        Policy[] returnPolicyList = new Policy[checkedPolicyVector.size()];
        checkedPolicyVector.copyInto(returnPolicyList);
        return returnPolicyList;
    }

    /**
     * NON_RETAIN cannot be combined with IMPLICIT_ACTIVATION. Like the other verify methods it
     * does nothing until both fields are set, so it can be called after either policy is read.
     */
    private final void verifyServantRetentionAndImplicitActivation(short position) throws InvalidPolicy
    {
        if ((this._servantRetentionPolicy == null) || (this._implicitActivationPolicy == null)) {
            return;
        }
        if ((this._servantRetentionPolicy == ServantRetentionPolicyValue.NON_RETAIN) && (this._implicitActivationPolicy == ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION)) {
            throw new InvalidPolicy(position);
        }
    }

    /**
     * NON_RETAIN cannot be combined with BY_INSTANCE bind support, since instance registration is
     * tied to retained activation records.
     */
    private final void verifyServantRetentionAndBindSupport(short position) throws InvalidPolicy
    {
        if ((this._servantRetentionPolicy == null) || (this._bindSupportPolicy == null)) {
            return;
        }
        if ((this._servantRetentionPolicy == ServantRetentionPolicyValue.NON_RETAIN) && (this._bindSupportPolicy == BindSupportPolicyValue.BY_INSTANCE)) {
            throw new InvalidPolicy(position);
        }
    }

    /**
     * USER_ID cannot be combined with IMPLICIT_ACTIVATION, because implicit activation has to
     * generate the id itself.
     */
    private final void verifyIdAssignmentAndImplicitActivation(short position) throws InvalidPolicy
    {
        if ((this._idAssignmentPolicy == null) || (this._implicitActivationPolicy == null)) {
            return;
        }
        if ((this._idAssignmentPolicy == IdAssignmentPolicyValue.USER_ID) && (this._implicitActivationPolicy == ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION)) {
            throw new InvalidPolicy(position);
        }
    }

    /**
     * UNIQUE_ID cannot be combined with USE_DEFAULT_SERVANT.
     */
    private final void verifyIdUniquenessAndRequestProcessing(short position) throws InvalidPolicy
    {
        if ((this._idUniquenessPolicy == null) || (this._requestProcessingPolicy == null)) {
            return;
        }
        if ((this._idUniquenessPolicy == IdUniquenessPolicyValue.UNIQUE_ID) && (this._requestProcessingPolicy == RequestProcessingPolicyValue.USE_DEFAULT_SERVANT)) {
            throw new InvalidPolicy(position);
        }
    }

    /**
     * NON_RETAIN cannot be combined with USE_ACTIVE_OBJECT_MAP_ONLY, since without retention the
     * map would never hold anything.
     */
    private final void verifyServantRetentionAndRequestProcessing(short position) throws InvalidPolicy
    {
        if ((this._servantRetentionPolicy == null) || (this._requestProcessingPolicy == null)) {
            return;
        }
        if ((this._servantRetentionPolicy == ServantRetentionPolicyValue.NON_RETAIN) && (this._requestProcessingPolicy == RequestProcessingPolicyValue.USE_ACTIVE_OBJECT_MAP_ONLY)) {
            throw new InvalidPolicy(position);
        }
    }

    /**
     * Only main-thread-model POAs are checked, and only the first engine named in the policy. Its
     * comma-separated list from vbroker.se.<engine>.scms is read, and each listed name needs
     * vbroker.se.<engine>.scm.<name>.dispatcher.type equal to "MainThread". Example: engine "e"
     * with scms "a,b" requires both vbroker.se.e.scm.a.dispatcher.type and
     * vbroker.se.e.scm.b.dispatcher.type to be MainThread. The first miss fails with the given
     * index.
     */
    private final void verifyThreadAndServerEngine(short position) throws InvalidPolicy
    {
        if ((this._threadPolicy == null) || (this._serverEnginePolicy == null)) {
            return;
        }
        if (this._threadPolicy.value() != _MAIN_THREAD_MODEL_VALUE) {
            return;
        }
        this._isMainThreadModelPoa = true;
        PropertyManager pmgr = this._orb.getPropertyManager();
        String serverEngineConfig = new StringBuffer().append("vbroker.se.").append(this._serverEnginePolicy.value()[0]).toString();
        String scmStr = pmgr.getString(new StringBuffer().append(serverEngineConfig).append(".scms").toString());
        StringTokenizer tok = new StringTokenizer(scmStr.trim(), ",");
        while (tok.hasMoreElements())
        {
            String scmName = (String)tok.nextElement();
            String name = pmgr.getString(new StringBuffer().append(serverEngineConfig).append(".scm.").append(scmName).append(".dispatcher.type").toString());
            if ((name == null) || (!name.equals("MainThread"))) {
                throw new InvalidPolicy(position);
            }
        }
    }

    /**
     * Any bind support other than NONE needs an explicitly given lifespan that is not TRANSIENT.
     */
    private final void verifyLifeSpanAndBindSupport(short position) throws InvalidPolicy
    {
        if (this._bindSupportPolicy == null) {
            return;
        }
        if ((this._bindSupportPolicy != BindSupportPolicyValue.NONE) && ((this._lifespanPolicy == null) || (this._lifespanPolicy == LifespanPolicyValue.TRANSIENT))) {
            throw new InvalidPolicy(position);
        }
    }

    /**
     * The destroyed check comes first; license checks run only when checkRestrictedPolicies flags
     * a policy, and the connection limit check and listener registration happen at most once each
     * while their flags stay unset.
     */
    public org.omg.PortableServer.POA create_POA(String adapterName, POAManager poaManager, Policy[] policies) throws AdapterAlreadyExists, InvalidPolicy
    {
        isDestroyed();
        if (checkRestrictedPolicies(policies))
        {
            licenseCheck();
            if (!connectionLimitChecked) {
                connectionLimitCheck();
            }
            if (this._orb.listener == null) {
                registerLMListener();
            }
        }
        boolean createActivation = false;
        POAImpl newPoa = null;
        // Claims the child name: with no pending entry this thread inserts one and becomes the
        // creator; otherwise it waits on the existing entry and retries, which then either finds
        // the finished child (AdapterAlreadyExists) or claims the name again.
        while (true)
        {
            PendingQueue waitObj;
            synchronized (this)
            {
                if (this._state == POA_DEACTIVATED) {
                    throw new TRANSIENT();
                }
                if (this._children.containsKey(adapterName)) {
                    throw new AdapterAlreadyExists();
                }
                waitObj = (PendingQueue)this._activationQueue.get(adapterName);
                if (waitObj == null)
                {
                    PendingQueue newWaiter = new PendingQueue(0);
                    newWaiter.creationThread = Thread.currentThread();
                    this._activationQueue.put(adapterName, newWaiter);
                    createActivation = true;
                    break;
                }
                // Reentrant case: a pending entry in its initial state created by this same
                // thread, for example by find_POA while this thread runs an adapter activator's
                // unknown_adapter. The POA is then built without owning the entry, and find_POA's
                // finally removes it.
                if ((waitObj.getState() == 0) && (waitObj.creationThread == Thread.currentThread())) {
                    break;
                }
            }
            // Waiting happens outside the monitor so the creating thread can take it to publish
            // the child and release the entry.
            waitObj.waitUntilDone();
        }
        try
        {
            // The child is built outside the monitor, because construction runs interceptors and
            // engine registration; only the table update and entry release are locked.
            newPoa = POAUtil.createPOAImpl(this._orb, this, adapterName, poaManager, policies);
            synchronized (this)
            {
                this._children.put(adapterName, newPoa);
                // Only the thread that inserted the pending entry removes it and wakes the
                // waiters, on success here and in each failure branch below.
                if (createActivation) {
                    ((PendingQueue)this._activationQueue.remove(adapterName)).done();
                }
            }
        }
        catch (SystemException e)
        {
            synchronized (this)
            {
                if (createActivation) {
                    ((PendingQueue)this._activationQueue.remove(adapterName)).done();
                }
            }
            throw e;
        }
        catch (InvalidPolicy e)
        {
            synchronized (this)
            {
                if (createActivation) {
                    ((PendingQueue)this._activationQueue.remove(adapterName)).done();
                }
            }
            throw e;
        }
        if (_logLevel >= 6) {
            this._orb.logger().info("orb.poa_creation", "Created a POA with name {0} on poa {1}", new Object[] { adapterName, this._fullname });
        }
        return newPoa;
    }

    /**
     * Resolves a full name one level at a time. The first "/" not preceded by a backslash ends the
     * current component, and escaped delimiters are unescaped into it. Example: "a\/b/c" looks up
     * child "a/b" on this POA, then "c" on that child. A leading "/" gives an empty first
     * component, which stays on this POA.
     */
    public POAImpl find_recursive_POA(String fullname, boolean fActivate) throws AdapterNonExistent
    {
        int stringlen = fullname.length();
        StringBuffer strbuf = new StringBuffer();
        int from = 0;
        int prev_index = 0;
        int index;
        // find the first delimiter that is not escaped; escaped delimiters are unescaped into strbuf
        while (true)
        {
            prev_index = from;
            index = fullname.indexOf("/", prev_index);
            if (index == -1)
            {
                index = stringlen;
            }
            else if ((index > 0) && (fullname.charAt(index - 1) == "\\".charAt(0)))
            {
                strbuf.append(fullname.substring(prev_index, index - 1));
                strbuf.append("/");
                from = index + 1;
                continue;
            }
            strbuf.append(fullname.substring(prev_index, index));
            break;
        }
        // No unescaped delimiter is left, so the collected component is the final child name.
        if (index == stringlen) {
            return (POAImpl)find_POA(strbuf.toString(), fActivate);
        }
        String pathTerm = strbuf.toString();
        POAImpl subpoa = this;
        if (!pathTerm.equals("")) {
            subpoa = (POAImpl)find_POA(pathTerm, fActivate);
        }

        return subpoa.find_recursive_POA(fullname.substring(index + 1, stringlen), fActivate);
    }

    /**
     * Returns a child by its unescaped name, first waiting for any pending creation of that name.
     * When none exists and fActivate is true with an activator set, this thread records a pending
     * entry and calls unknown_adapter outside the monitor, then loops to look the child up again.
     */
    public org.omg.PortableServer.POA find_POA(String adapterName, boolean fActivate) throws AdapterNonExistent
    {
        isDestroyed();
        if (_logLevel >= 6) {
            this._orb.logger().info("orb.poa_find", "Request to find poa {0} on the parent {1}", new Object[] { adapterName, this._fullname });
        }
        while (true)
        {
            boolean activate = false;
            PendingQueue waitObj;
            synchronized (this)
            {
                org.omg.PortableServer.POA poa = (org.omg.PortableServer.POA)this._children.get(adapterName);
                if (poa != null) {
                    return poa;
                }
                waitObj = (PendingQueue)this._activationQueue.get(adapterName);
                if (waitObj == null)
                {
                    if ((!fActivate) || (this._activator == null)) {
                        throw new AdapterNonExistent(adapterName);
                    }
                    waitObj = new PendingQueue(0);
                    waitObj.creationThread = Thread.currentThread();
                    this._activationQueue.put(adapterName, waitObj);
                    activate = true;
                    // validState is called while holding the monitor, since it may wait(); with
                    // manager state 0 the lookup blocks here until setState wakes it.
                    validState();
                }
            }
            if (activate) {
                try
                {
                    // An activator that returns false gives AdapterNonExistent; its
                    // SystemExceptions become OBJ_ADAPTER and other runtime exceptions become
                    // UNKNOWN. The finally clause always clears the pending entry and wakes
                    // waiters, whatever the outcome.
                    if (!this._activator.unknown_adapter(this, adapterName)) {
                        throw new AdapterNonExistent();
                    }
                }
                catch (SystemException se)
                {
                    throw new OBJ_ADAPTER(1330446337, CompletionStatus.COMPLETED_NO);
                }
                catch (RuntimeException r)
                {
                    throw new UNKNOWN();
                }
                finally
                {
                    synchronized (this)
                    {
                        this._activationQueue.remove(adapterName);
                        waitObj.done();
                    }
                }
            } else {
                waitObj.waitUntilDone();
            }
        }
    }

    /**
     * Two-phase: under the monitor the POA moves to POA_DEACTIVATED and manager state 2, so new
     * requests get TRANSIENT; then the actual teardown (_destroy) runs on this thread when
     * waitForCompletion is true, or on the adapter manager's work queue otherwise.
     */
    public void destroy(boolean etherealize, boolean waitForCompletion)
    {
        synchronized (this)
        {
            if (this._state == POA_DESTROYED) {
                throw new OBJECT_NOT_EXIST();
            }
            if (_logLevel >= 6) {
                this._orb.logger().info("orb.poa_destroy_start", "Started destroying the POA {0} etherealize_objects = {1}, wait_for_completion = {2} ", new Object[] { this._fullname, new Boolean(etherealize), new Boolean(waitForCompletion) });

            }

            this._orb.getPropertyManager().removeObserver(this, "vbroker.poa.logLevel");
            // A thread that has a current activation record (getAR returns) must not wait for its
            // own POA to finish, so it gets BAD_INV_ORDER; any other exception from getAR lets
            // destruction go ahead.
            if (waitForCompletion) {
                try
                {
                    ServerThreadInfo serverCurrent = ServerThreadInfo.instance(this._orb);
                    serverCurrent.getAR();
                    throw new BAD_INV_ORDER(1330446339, CompletionStatus.COMPLETED_NO);
                }
                catch (BAD_INV_ORDER e)
                {
                    throw e;
                }
                catch (Exception e)
                {
                    // Another thread is already destroying this POA; a waiting caller sleeps on
                    // the monitor until _destroy sets POA_DESTROYED and calls notifyAll, then
                    // returns without destroying again.
                    if (this._state == POA_DEACTIVATED) {
                        while (this._state != POA_DESTROYED) {
                            try
                            {
                                if (_logLevel >= 6) {
                                    this._orb.logger().info("orb.poa_already_destroying", "POA being destroyed already by another thread {0}. This thread waiting", new Object[] { this._fullname });

                                }

                                wait();
                            }
                            catch (InterruptedException ex) {}
                        }
                        if (_logLevel >= 6) {
                            this._orb.logger().info("orb.p1", "Another thread finished destroying the POA {0}", new Object[] { this._fullname });

                        }

                        return;
                    }
                }
            }
            // A second destroy without waiting simply returns while the first one runs.
            if (this._state == POA_DEACTIVATED)
            {
                if (_logLevel >= 6) {
                    this._orb.logger().info("orb.p3", "POA being destroyed already by another thread {0}. This thread not waiting for completion", new Object[] { this._fullname });

                }

                return;
            }
            this._state = POA_DEACTIVATED;
            setState(2);
        }
        // Leaving the manager and the adapter manager before teardown stops further state changes
        // and bind lookups from reaching this POA.
        this._poaManager.remove(this);
        if (this._bindSupportPolicy == BindSupportPolicyValue.BY_POA) {
            this._adapterManager.unregisterPOA(this, true);
        }

        if (this._servantTimeoutThread != null)
        {
            this._servantTimeoutThread.interrupt();
            this._servantTimeoutThread = null;
        }
        if (waitForCompletion) {
            _destroy(etherealize);
        } else {
            this._adapterManager.addWork(new Destroyer(etherealize));
        }
    }

    /**
     * Order of teardown: children first, then wait for in-flight requests, then interceptors, then
     * removal from parent and engines, then the objects, and last manager state 3 and a wakeup for
     * threads blocked in destroy.
     */
    private final void _destroy(boolean etherealize)
    {
        org.omg.PortableServer.POA[] poas = null;
        // The children are copied to an array under the monitor because each child's destroy
        // removes itself from this table while holding this monitor; destroying directly from the
        // live table would change it mid-iteration.
        synchronized (this)
        {
            poas = new org.omg.PortableServer.POA[this._children.size()];
            Enumeration e = this._children.elements();
            int count = 0;
            while (e.hasMoreElements()) {
                poas[(count++)] = ((org.omg.PortableServer.POA)e.nextElement());
            }
        }
        for (int i = 0; i < poas.length; i++) {
            try
            {
                // Each child is destroyed with waiting, so a child's subtree is gone before this
                // POA continues; OBJECT_NOT_EXIST means it was already destroyed and is ignored.
                poas[i].destroy(etherealize, true);
            }
            catch (OBJECT_NOT_EXIST ox) {}
        }
        synchronized (this)
        {
            // postinvoke and the preinvokeActivator failure path call notifyAll when the count
            // drops to zero, which ends this wait.
            while (this._invocationCount != 0)
            {
                try
                {
                    if (_logLevel >= 6) {
                        this._orb.logger().info("orb.poa_nonzero_invocations", "POA {0} still has {1} invocations. Waiting for that to become 0...", new Object[] { this._fullname, new Integer(this._invocationCount) });

                    }

                    wait();
                }
                catch (Exception ex) {}
            }
        }
        if (this._pi_iorInterceptor != null) {
            this._pi_iorInterceptor.adapter_state_changed(new ObjectReferenceTemplate[] { this._pi_iorInfo.adapter_template }, (short)3);
        }

        // The lifecycle chain is told before the interceptor fields are cleared, and the state
        // becomes POA_DESTROYED only afterwards.
        POALifeCycleInterceptorManagerExt lcim = (POALifeCycleInterceptorManagerExt)this._orb.interceptorManager().get_manager("POALifeCycle");

        lcim.getChain().destroy(this);
        this._serverRequestInterceptor = null;
        this._iorInterceptor = null;
        this._aomInterceptor = null;
        this._poaControl.destroy();
        this._poaControl = null;
        this._pi_iorInfo = null;
        synchronized (this)
        {
            this._state = POA_DESTROYED;
        }
        if (this._parent != null) {
            synchronized (this._parent)
            {
                this._parent._children.remove(this._name);
            }
        }
        // Engines stop routing to this POA before its objects are cleaned up.
        for (int i = 0; i < this._engines.length; i++) {
            this._engines[i].removePOA(this._fullname);
        }

        cleanup_all_objects(etherealize);
        this._managerState = 3;
        synchronized (this)
        {
            notifyAll();
        }
        if (_logLevel >= 6) {
            this._orb.logger().info("orb.poa_destroy_finish", "Finished destroying the POA {0}", new Object[] { this._fullname });
        }
    }

    /**
     * Unregisters each active object (for BY_INSTANCE) and removes it from every engine; it is
     * etherealized only when requested with RETAIN, USE_SERVANT_MANAGER and an activator set.
     * Exceptions per object are swallowed (stack trace in debug mode) so one bad servant cannot
     * stop the cleanup. The maps are then cleared, and the method waits for every pending
     * incarnation or etherealization entry to finish.
     */
    private final void cleanup_all_objects(boolean etherealize)
    {
        ActivationRecord ar;
        for (Enumeration e = this._ids.elements(); e.hasMoreElements();)
        {
            ar = (ActivationRecord)e.nextElement();
            if (this._bindSupportPolicy == BindSupportPolicyValue.BY_INSTANCE) {
                this._adapterManager.unregisterActivation(ar, true);
            }
            try
            {
                for (int i = 0; i < this._engines.length; i++) {
                    this._engines[i].removeActivation(ar.oid.bytes());
                }
                if ((etherealize) && (this._servantRetentionPolicy == ServantRetentionPolicyValue.RETAIN) && (this._requestProcessingPolicy == RequestProcessingPolicyValue.USE_SERVANT_MANAGER) && (this._servantActivator != null)) {
                    this._servantActivator.etherealize(ar.object_id, this, ar.servant, true, false);
                }
            }
            catch (Exception ex)
            {
                if (this._orb.debug) {
                    ex.printStackTrace();
                }
            }
        }
        this._ids.clear();
        this._servants.clear();

        Enumeration en = this._objectActivationQueue.elements();
        while (en.hasMoreElements())
        {
            PendingQueue pq = (PendingQueue)en.nextElement();
            pq.waitUntilDone();
        }
    }

    /**
     * Each create_*_policy method only rejects a destroyed POA and wraps the value; compatibility
     * with other policies is checked later, in verifyPolicies, when the list reaches create_POA.
     */
    public ThreadPolicy create_thread_policy(ThreadPolicyValue threadPolicyValue)
    {
        isDestroyed();
        return new ThreadPolicyImpl(threadPolicyValue);
    }

    public LifespanPolicy create_lifespan_policy(LifespanPolicyValue value)
    {
        isDestroyed();
        return new LifespanPolicyImpl(value);
    }

    public IdUniquenessPolicy create_id_uniqueness_policy(IdUniquenessPolicyValue value)
    {
        isDestroyed();
        return new IdUniquenessPolicyImpl(value);
    }

    public IdAssignmentPolicy create_id_assignment_policy(IdAssignmentPolicyValue value)
    {
        isDestroyed();
        return new IdAssignmentPolicyImpl(value);
    }

    public ImplicitActivationPolicy create_implicit_activation_policy(ImplicitActivationPolicyValue value)
    {
        isDestroyed();
        return new ImplicitActivationPolicyImpl(value);
    }

    public ServantRetentionPolicy create_servant_retention_policy(ServantRetentionPolicyValue value)
    {
        isDestroyed();
        return new ServantRetentionPolicyImpl(value);
    }

    public RequestProcessingPolicy create_request_processing_policy(RequestProcessingPolicyValue value)
    {
        isDestroyed();
        return new RequestProcessingPolicyImpl(value);
    }

    /**
     * Returns the list stored after lifecycle interceptors ran, which includes the defaults
     * verifyPolicies added; it is the stored array itself.
     */
    public Policy[] the_policies()
    {
        isDestroyed();
        return this._policies;
    }

    public String the_name()
    {
        isDestroyed();
        return this._name;
    }

    public String the_full_name()
    {
        isDestroyed();
        return this._fullname;
    }

    public org.omg.PortableServer.POA the_parent()
    {
        isDestroyed();
        return this._parent;
    }

    /**
     * Synchronized so the array is a consistent snapshot of the children at the time of the call.
     */
    public synchronized org.omg.PortableServer.POA[] the_children()
    {
        isDestroyed();
        org.omg.PortableServer.POA[] returnArray = new org.omg.PortableServer.POA[this._children.size()];
        int count = 0;
        for (Enumeration e = this._children.elements(); e.hasMoreElements();)
        {
            org.omg.PortableServer.POA poaobj = (org.omg.PortableServer.POA)e.nextElement();
            returnArray[(count++)] = poaobj;
        }
        return returnArray;
    }

    public POAManager the_POAManager()
    {
        isDestroyed();
        return this._poaManager;
    }

    public void the_activator(AdapterActivator activator)
    {
        isDestroyed();
        this._activator = activator;
    }

    public AdapterActivator the_activator()
    {
        isDestroyed();
        return this._activator;
    }

    /**
     * Throws WrongPolicy unless the request processing policy is USE_SERVANT_MANAGER; it may still
     * return null before set_servant_manager succeeds.
     */
    public ServantManager get_servant_manager()
            throws WrongPolicy
    {
        isDestroyed();
        if (this._requestProcessingPolicy != RequestProcessingPolicyValue.USE_SERVANT_MANAGER) {
            throw new WrongPolicy();
        }
        return this._servantManager;
    }

    /**
     * Set once only: a second call gives BAD_INV_ORDER and null gives OBJ_ADAPTER. Under RETAIN
     * the manager must narrow to a ServantActivator, otherwise to a ServantLocator; a local object
     * reference is unwrapped to the servant behind its activation record so calls reach it
     * directly. _servantManager is assigned last, so a failed call leaves the POA without a
     * manager and can be retried.
     */
    public void set_servant_manager(ServantManager servantManager)
            throws WrongPolicy
    {
        isDestroyed();
        if (this._servantManager != null) {
            throw new BAD_INV_ORDER(1330446342, CompletionStatus.COMPLETED_NO);
        }
        if (servantManager == null) {
            throw new OBJ_ADAPTER(1330446340, CompletionStatus.COMPLETED_NO);
        }
        if (this._requestProcessingPolicy != RequestProcessingPolicyValue.USE_SERVANT_MANAGER) {
            throw new WrongPolicy();
        }
        try
        {
            if (this._servantRetentionPolicy == ServantRetentionPolicyValue.RETAIN)
            {
                ServantActivator activator = ServantActivatorHelper.narrow(servantManager);
                if ((activator instanceof org.omg.CORBA.portable.ObjectImpl)) {
                    this._servantActivator = ((ServantActivatorOperations)((Delegate)((org.omg.CORBA.portable.ObjectImpl)activator)._get_delegate()).getARH().ar.servant);
                } else {
                    this._servantActivator = activator;
                }
            }
            else
            {
                ServantLocator locator = ServantLocatorHelper.narrow(servantManager);
                if ((locator instanceof org.omg.CORBA.portable.ObjectImpl)) {
                    this._servantLocator = ((ServantLocatorOperations)((Delegate)((org.omg.CORBA.portable.ObjectImpl)locator)._get_delegate()).getARH().ar.servant);
                } else {
                    this._servantLocator = locator;
                }
            }
        }
        catch (BAD_PARAM bp)
        {
            throw new OBJ_ADAPTER("The manager passed conflicts with the POA policies", 1330446340, CompletionStatus.COMPLETED_NO);
        }
        catch (Throwable x)
        {
            if (this._orb.debug) {
                x.printStackTrace();
            }
            throw new BAD_PARAM("The passed servant manager is not good");
        }
        this._servantManager = servantManager;
    }

    public Servant get_servant()
            throws NoServant, WrongPolicy
    {
        isDestroyed();
        if (this._requestProcessingPolicy != RequestProcessingPolicyValue.USE_DEFAULT_SERVANT) {
            throw new WrongPolicy();
        }
        if (this._defaultServant == null) {
            throw new NoServant();
        }
        return this._defaultServant;
    }

    /**
     * A non-null servant gets a delegate before it is stored; passing null just clears the default
     * servant.
     */
    public void set_servant(Servant defaultServant) throws WrongPolicy
    {
        isDestroyed();
        if (this._requestProcessingPolicy != RequestProcessingPolicyValue.USE_DEFAULT_SERVANT) {
            throw new WrongPolicy();
        }
        if (defaultServant != null)
        {
            set_servant_delegate(defaultServant);
            this._defaultServant = defaultServant;
        }
        else
        {
            this._defaultServant = null;
        }
    }

    /**
     * Encodes the counter as four big-endian bytes and repeats until the id is not in _ids.
     * Example: _uniqueid 258 gives {0, 0, 1, 2} and the counter becomes 259. Generated ids are not
     * entered in _ids here, so the caller is expected to hold the monitor or lock it uses.
     */
    private final byte[] create_unique_id()
    {
        byte[] buf = new byte[4];
        ByteArray check;
        do
        {
            int lid = this._uniqueid++;
            buf[0] = ((byte)(lid >>> 24));
            buf[1] = ((byte)(lid >>> 16));
            buf[2] = ((byte)(lid >>> 8));
            buf[3] = ((byte)(lid >>> 0));
            check = new ByteArray(buf);
        } while (this._ids.containsKey(check));
        return buf;
    }

    /**
     * Needs RETAIN and SYSTEM_ID; ObjectAlreadyActive cannot be expected for a freshly generated
     * id, so it is reported as INTERNAL.
     */
    public byte[] activate_object(Servant servant)
            throws ServantAlreadyActive, WrongPolicy
    {
        isDestroyed();
        if ((this._servantRetentionPolicy != ServantRetentionPolicyValue.RETAIN) || (this._idAssignmentPolicy != IdAssignmentPolicyValue.SYSTEM_ID)) {
            throw new WrongPolicy();
        }
        try
        {
            ActivationRecord ar = activate(null, servant);
            return ar.object_id;
        }
        catch (ObjectAlreadyActive oae)
        {
            throw new INTERNAL(oae.toString());
        }
    }

    /**
     * Only RETAIN is required, so a caller-chosen id is accepted under either id assignment
     * policy.
     */
    public void activate_object_with_id(byte[] oid, Servant servant)
            throws ServantAlreadyActive, ObjectAlreadyActive, WrongPolicy
    {
        isDestroyed();
        if (this._servantRetentionPolicy != ServantRetentionPolicyValue.RETAIN) {
            throw new WrongPolicy();
        }
        activate(oid, servant);
    }

    /**
     * Full name plus the creation time for transient POAs, as bytes in the platform default
     * charset. Example: transient "/A" born at 1000 gives the bytes of "/A1000"; a persistent
     * POA's id is just its full name.
     */
    public byte[] id()
    {
        StringBuffer id = new StringBuffer(this._fullname);
        if (this._lifespanPolicy == LifespanPolicyValue.TRANSIENT) {
            id.append(String.valueOf(this._bornOnTime));
        }
        return id.toString().getBytes();
    }

    /**
     * Used only under MULTIPLE_ID, where _servants maps a servant to a Counter; returns the new
     * count, so the first id for a servant gives 1.
     */
    private int incrementIdCount(Servant servant)
    {
        Counter counter = (Counter)this._servants.get(servant);
        if (counter == null)
        {
            counter = new Counter();
            this._servants.put(servant, counter);
        }
        return ++counter.count;
    }

    /**
     * Returns the remaining count; the Counter entry is removed when it reaches 0, and
     * complete_deactivation uses a nonzero result to report that other ids remain.
     */
    private int decrementIdCount(Servant servant)
    {
        Counter counter = (Counter)this._servants.get(servant);
        if ((counter != null) && 
                (--counter.count == 0)) {
            this._servants.remove(servant);
        }
        return counter.count;
    }

    /**
     * Activates under the monitor: a null oid gets a generated one, then an existing id gives
     * ObjectAlreadyActive and, under UNIQUE_ID, an already active servant gives
     * ServantAlreadyActive. A pending entry for the id means an incarnation or etherealization is
     * in progress, so the thread waits outside the monitor and retries with the same oid.
     * Registration with the adapter manager, the active object interceptor and logging happen
     * after the monitor is released.
     */
    private final ActivationRecord activate(byte[] oid, Servant servant)
            throws ServantAlreadyActive, ObjectAlreadyActive
    {
        ActivationRecord ar2 = null;
        set_servant_delegate(servant);
        PendingQueue waitObj;
        while (true)
        {
            synchronized (this)
            {
                if (oid == null) {
                    oid = create_unique_id();
                }
                ByteArray ba = new ByteArray(oid);
                if (this._ids.containsKey(ba)) {
                    throw new ObjectAlreadyActive();
                }
                if (this._idUniquenessPolicy == IdUniquenessPolicyValue.UNIQUE_ID) {
                    if (this._servants.containsKey(servant)) {
                        throw new ServantAlreadyActive();
                    }
                }
                waitObj = (PendingQueue)this._objectActivationQueue.get(ba);
                if (waitObj == null)
                {
                    // The record is built, entered in both maps and given to every engine before
                    // the monitor is released, so a concurrent request either sees all of it or
                    // none.
                    ar2 = createActivationRecord(oid, servant);
                    this._ids.put(ba, ar2);
                    if (this._idUniquenessPolicy == IdUniquenessPolicyValue.UNIQUE_ID) {
                        this._servants.put(servant, ar2);
                    } else {
                        incrementIdCount(servant);
                    }
                    for (int i = 0; i < this._engines.length; i++) {
                        this._engines[i].addActivation(ar2);
                    }
                    break;
                }
            }
            waitObj.waitUntilDone();
        }
        if ((!this.factory_changed) && (this._bindSupportPolicy == BindSupportPolicyValue.BY_INSTANCE)) {
            this._adapterManager.registerActivation(ar2, true);
        }
        if (this._aomInterceptor != null) {
            this._aomInterceptor.create(oid, servant, this);
        }
        if (_logLevel >= 6)
        {
            // The log line takes the servant's first repository id, which calls into servant code.
            String repId = servant._all_interfaces(this, ar2.object_id)[0];
            this._orb.logger().info("orb.servant_activation", "Servant with repId {0} activated on POA {1}", new Object[] { repId, the_full_name() });
        }
        return ar2;
    }

    /**
     * Overload used for per-request records from preinvokeLocator, selected by the unused int
     * argument. Unlike the two-argument form, it defers the IOR and stub when _delayARStubs is set
     * and otherwise builds both from the servant's first repository id.
     */
    private final ActivationRecord createActivationRecord(byte[] oid, Servant servant, int dummy)
    {
        ActivationRecord ar = this._serverRequestInterceptor.newAR();
        ar.poa = this;
        ar.object_id = oid;
        ar.servant = servant;
        ar.arHolder = new ActivationRecordHolder(ar);
        // The cast needs a ServantDelegate on the servant, so callers must run
        // set_servant_delegate first.
        boolean localityConstrained = ((ServantDelegate)servant._get_delegate())._localityConstrained;
        String repId = servant._all_interfaces(this, ar.object_id)[0];
        ar.oid = buildObjectId(repId, ar.object_id);
        if (this._delayARStubs)
        {
            ar._orb = this._orb;
            ar.delayStubCreation(repId, localityConstrained);
        }
        else
        {
            ar.ior = buildIOR(repId, ar.oid);
            ar.stub = this._orb.iorToObject(ar.arHolder, localityConstrained);
        }
        return ar;
    }

    /**
     * Always builds the IOR and stub immediately; used for activations in the active object map
     * and for local default-servant requests.
     */
    private final ActivationRecord createActivationRecord(byte[] oid, Servant servant)
    {
        ActivationRecord ar = this._serverRequestInterceptor.newAR();
        ar.poa = this;
        ar.object_id = oid;
        ar.servant = servant;
        ar.arHolder = new ActivationRecordHolder(ar);
        boolean localityConstrained = ((ServantDelegate)servant._get_delegate())._localityConstrained;
        String repId = servant._all_interfaces(this, ar.object_id)[0];
        ar.oid = buildObjectId(repId, ar.object_id);
        ar.ior = buildIOR(repId, ar.oid);
        ar.stub = this._orb.iorToObject(ar.arHolder, localityConstrained);
        return ar;
    }

    /**
     * Only marks the record as deactivating (state 2) and returns; a repeat call on a record
     * already in state 2 does nothing. The removal from the maps and engines is done by
     * complete_deactivation.
     */
    public void deactivate_object(byte[] oid)
            throws ObjectNotActive, WrongPolicy
    {
        isDestroyed();
        if (this._servantRetentionPolicy != ServantRetentionPolicyValue.RETAIN) {
            throw new WrongPolicy();
        }
        ActivationRecord ar = null;
        ByteArray ba = new ByteArray(oid);

        synchronized (this)
        {
            ar = (ActivationRecord)this._ids.get(ba);
            if (ar == null) {
                throw new ObjectNotActive();
            }
            if (_logLevel >= 6)
            {
                String log = new StringBuffer().append("deactivate_object called for object ").append(ar.oid).append(" on poa ").append(this._fullname).append(" . ").append("The current invocation count on object is = ").append(new Integer(ar.invocationCount())).toString();

                this._orb.logger().info("orb.p1", log);
            }
            if (ar.state() == 2) {
                return;
            }
            ar.state(2);
            // With a servant activator, a pending entry is placed for the id; activate and
            // preinvokeActivator wait on it until the Etherealizer queued by complete_deactivation
            // finishes and complete_destruction releases it.
            if ((this._requestProcessingPolicy == RequestProcessingPolicyValue.USE_SERVANT_MANAGER) && (this._servantActivator != null)) {
                this._objectActivationQueue.put(ba, new PendingQueue(1));
            }
        }
        if (this._aomInterceptor != null) {
            this._aomInterceptor.destroy(ar.object_id, ar.servant, this);
        }
    }

    /**
     * Removes the record from _ids (a missing record gives INTERNAL), breaks the holder links,
     * updates the servant map or counter, removes the record from every engine and from instance
     * bind registration, and queues etherealization under the same condition that made
     * deactivate_object place a pending entry.
     */
    final void complete_deactivation(ActivationRecord ar)
    {
        ByteArray ba = new ByteArray(ar.object_id);
        ActivationRecord arOld = (ActivationRecord)this._ids.remove(ba);
        if (arOld == null) {
            throw new INTERNAL();
        }
        arOld.arHolder.ar = null;
        arOld.arHolder = null;
        boolean idsExist = false;
        if (this._idUniquenessPolicy == IdUniquenessPolicyValue.UNIQUE_ID) {
            this._servants.remove(arOld.servant);
        } else {
            idsExist = decrementIdCount(arOld.servant) != 0;
        }
        for (int i = 0; i < this._engines.length; i++) {
            this._engines[i].removeActivation(arOld.oid.bytes());
        }
        if (this._bindSupportPolicy == BindSupportPolicyValue.BY_INSTANCE) {
            this._adapterManager.unregisterActivation(arOld, true);
        }
        if ((this._requestProcessingPolicy == RequestProcessingPolicyValue.USE_SERVANT_MANAGER) && (this._servantActivator != null)) {
            this._adapterManager.addWork(new Etherealizer(arOld, idsExist));
        }
    }

    /**
     * Called by the Etherealizer when it finishes; releases the pending entry deactivate_object
     * created so waiting activations can continue. A missing entry gives INTERNAL.
     */
    public synchronized void complete_destruction(ActivationRecord ar)
    {
        PendingQueue obj = (PendingQueue)this._objectActivationQueue.remove(new ByteArray(ar.object_id));
        if (obj == null) {
            throw new INTERNAL();
        }
        obj.done();
    }

    /**
     * Makes a reference with a fresh system id without activating anything; the id is not entered
     * in _ids. Uses the template-based IOR unless an interceptor replaced the reference factory.
     */
    public org.omg.CORBA.Object create_reference(String intf)
            throws WrongPolicy
    {
        isDestroyed();
        if (this._idAssignmentPolicy != IdAssignmentPolicyValue.SYSTEM_ID) {
            throw new WrongPolicy();
        }
        synchronized (this._ids)
        {
            if (!this.factory_changed) {
                return this._orb.iorToObject(buildIOR(intf, buildObjectId(intf, create_unique_id())));
            }
            return make_object(intf, create_unique_id());
        }
    }

    /**
     * No policy check; the caller's id is placed in the object key as given.
     */
    public org.omg.CORBA.Object create_reference_with_id(byte[] oid, String intf)
    {
        isDestroyed();
        IORValue ior;
        if (this.factory_changed) {
            return make_object(intf, oid);
        }
        ior = buildIOR(intf, buildObjectId(intf, oid));
        return this._orb.iorToObject(ior);
    }

    /**
     * Allowed with USE_DEFAULT_SERVANT, or with RETAIN plus either UNIQUE_ID or
     * IMPLICIT_ACTIVATION. For the default servant case the id is found only while a request for
     * that servant on this POA is running on the calling thread. Otherwise an existing id is
     * returned under UNIQUE_ID, and under IMPLICIT_ACTIVATION a new activation is made; with
     * MULTIPLE_ID each call activates a new id.
     */
    public byte[] servant_to_id(Servant servant)
            throws ServantNotActive, WrongPolicy
    {
        isDestroyed();
        if ((this._requestProcessingPolicy != RequestProcessingPolicyValue.USE_DEFAULT_SERVANT) && ((this._servantRetentionPolicy != ServantRetentionPolicyValue.RETAIN) || ((this._idUniquenessPolicy != IdUniquenessPolicyValue.UNIQUE_ID) && (this._implicitActivationPolicy != ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION)))) {
            throw new WrongPolicy();
        }
        if (this._requestProcessingPolicy == RequestProcessingPolicyValue.USE_DEFAULT_SERVANT)
        {
            ServerThreadInfo sti = ServerThreadInfo.instance(this._orb);
            try
            {
                ActivationRecord ar = sti.getAR();
                if ((ar.servant == servant) && (ar.poa == this)) {
                    return ar.object_id;
                }
            }
            catch (OBJ_ADAPTER oa) {}
            throw new ServantNotActive();
        }
        synchronized (this)
        {
            ActivationRecord ar;
            if ((this._idUniquenessPolicy == IdUniquenessPolicyValue.UNIQUE_ID) && (
                    (ar = (ActivationRecord)this._servants.get(servant)) != null)) {
                return ar.object_id;
            }
            if (this._implicitActivationPolicy != ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION) {
                throw new ServantNotActive();
            }
            try
            {
                ar = activate(null, servant);
                return ar.object_id;
            }
            catch (Exception ex)
            {
                throw new INTERNAL(ex.toString());
            }
        }
    }

    /**
     * First checks whether the calling thread is inside a request for this servant on this POA and
     * returns that record's stub, building a deferred stub on demand. Otherwise the same policy
     * rules as servant_to_id apply, returning the existing stub under UNIQUE_ID or implicitly
     * activating.
     */
    public org.omg.CORBA.Object servant_to_reference(Servant servant)
            throws ServantNotActive, WrongPolicy
    {
        isDestroyed();
        ServerThreadInfo sti = ServerThreadInfo.instance(this._orb);
        try
        {
            ActivationRecord ar = sti.getAR();
            if ((ar.servant == servant) && (ar.poa == this))
            {
                if (ar._isDelayedStub != 0) {
                    ar.createStub();
                }
                return ar.stub;
            }
        }
        catch (OBJ_ADAPTER oa) {}
        if ((this._servantRetentionPolicy != ServantRetentionPolicyValue.RETAIN) || ((this._idUniquenessPolicy != IdUniquenessPolicyValue.UNIQUE_ID) && (this._implicitActivationPolicy != ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION))) {
            throw new WrongPolicy();
        }
        synchronized (this)
        {
            ActivationRecord ar;
            if (this._idUniquenessPolicy == IdUniquenessPolicyValue.UNIQUE_ID)
            {
                ar = (ActivationRecord)this._servants.get(servant);
                if (ar != null) {
                    return ar.stub;
                }
            }
            if (this._implicitActivationPolicy == ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION)
            {
                try
                {
                    ar = activate(null, servant);
                    return ar.stub;
                }
                catch (Exception ex)
                {
                    if (this._orb.debug) {
                        ex.printStackTrace();
                    }
                    throw new INTERNAL(ex.toString());
                }
            }
        }
        throw new ServantNotActive();
    }

    /**
     * True when the profile matches any template profile, meaning the reference was made by this
     * POA's engines.
     */
    public final boolean inTemplate(com.mivotro.vbroker.GIOP.ProfileBodyValue profile)
    {
        for (int i = 0; i < this._iorTemplate.profiles.length; i++) {
            if (profile.matchesTemplate(this._iorTemplate.profiles[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the id from the first profile that both matches the template and carries an object
     * key naming this POA by full name; null when none does, which reference_to_id turns into
     * WrongAdapter.
     */
    private final byte[] idFromObject(org.omg.CORBA.Object obj)
    {
        IORValue iio = this._orb.getDelegate(obj).ior_value(obj);
        for (int i = 0; i < iio.profiles.length; i++)
        {
            com.mivotro.vbroker.GIOP.ProfileBodyValue profile = (com.mivotro.vbroker.GIOP.ProfileBodyValue)iio.profiles[i];
            if (inTemplate(profile))
            {
                ObjectId id = (ObjectId)profile.object_key;
                String poaName = id.poa_name();
                if ((poaName != null) && (poaName.equals(this._fullname))) {
                    return id.id();
                }
            }
        }
        return null;
    }

    /**
     * Needs RETAIN or USE_DEFAULT_SERVANT. The active object map is checked first; the default
     * servant is returned for ids not found there, and ObjectNotActive is thrown when neither
     * applies.
     */
    public Servant reference_to_servant(org.omg.CORBA.Object obj)
            throws ObjectNotActive, WrongAdapter, WrongPolicy
    {
        isDestroyed();
        if ((this._servantRetentionPolicy != ServantRetentionPolicyValue.RETAIN) && (this._requestProcessingPolicy != RequestProcessingPolicyValue.USE_DEFAULT_SERVANT)) {
            throw new WrongPolicy();
        }
        byte[] id = reference_to_id(obj);
        if (this._servantRetentionPolicy == ServantRetentionPolicyValue.RETAIN) {
            ActivationRecord ar;
            synchronized (this)
            {
                ar = (ActivationRecord)this._ids.get(new ByteArray(id));
            }
            if (ar != null) {
                return ar.servant;
            }
        }
        if ((this._requestProcessingPolicy == RequestProcessingPolicyValue.USE_DEFAULT_SERVANT) && (this._defaultServant != null)) {
            return this._defaultServant;
        }
        throw new ObjectNotActive();
    }

    public byte[] reference_to_id(org.omg.CORBA.Object obj)
            throws WrongAdapter, WrongPolicy
    {
        isDestroyed();
        byte[] oid = idFromObject(obj);
        if (oid == null) {
            throw new WrongAdapter();
        }
        return oid;
    }

    /**
     * Same lookup order as reference_to_servant, starting from a raw id instead of a reference.
     */
    public Servant id_to_servant(byte[] oid)
            throws ObjectNotActive, WrongPolicy
    {
        isDestroyed();
        if ((this._servantRetentionPolicy != ServantRetentionPolicyValue.RETAIN) && (this._requestProcessingPolicy != RequestProcessingPolicyValue.USE_DEFAULT_SERVANT)) {
            throw new WrongPolicy();
        }
        if (this._servantRetentionPolicy == ServantRetentionPolicyValue.RETAIN)
        {
            ActivationRecord ar = (ActivationRecord)this._ids.get(new ByteArray(oid));
            if (ar != null) {
                return ar.servant;
            }
        }
        if ((this._requestProcessingPolicy == RequestProcessingPolicyValue.USE_DEFAULT_SERVANT) && (this._defaultServant != null)) {
            return this._defaultServant;
        }
        throw new ObjectNotActive();
    }

    public org.omg.CORBA.Object id_to_reference(byte[] oid)
            throws ObjectNotActive, WrongPolicy
    {
        isDestroyed();
        if (this._servantRetentionPolicy != ServantRetentionPolicyValue.RETAIN) {
            throw new WrongPolicy();
        }
        ActivationRecord ar = (ActivationRecord)this._ids.get(new ByteArray(oid));
        if (ar != null) {
            return ar.stub;
        }
        throw new ObjectNotActive();
    }

    /**
     * Transient POAs give a TransientId carrying the creation time, persistent BY_POA POAs a
     * ServiceId, and other persistent POAs a PersistentId with the type id. For the last, the id
     * bytes become a string in ISO-8859-1, which maps each byte to exactly one character.
     */
    protected ObjectId buildObjectId(String typeId, byte[] id)
    {
        if (this._lifespanPolicy == LifespanPolicyValue.TRANSIENT) {
            return new TransientId(this._orb, this._fullname, id, this._bornOnTime);
        }
        if (this._bindSupportPolicy == BindSupportPolicyValue.BY_POA) {
            return new ServiceId(this._orb, this._fullname, id);
        }
        String strid = null;
        try
        {
            strid = new String(id, "8859_1");
        }
        catch (UnsupportedEncodingException ex)
        {
            throw new INTERNAL("Error converting bytearray to string");
        }
        return new PersistentId(this._orb, typeId, strid, this._fullname);
    }

    public IORValue buildIOR(String type_id, ObjectId object_key)
    {
        return buildIOR(type_id, object_key, true);
    }

    /**
     * Copies the template, sets the type id, and puts the object key into every GIOP profile body,
     * marking each one dirty. When interceptable and an IOR creation interceptor exists, the full
     * copy is handed to it through a holder and its result is returned.
     */
    public IORValue buildIOR(String type_id, ObjectId object_key, boolean interceptable)
    {
        boolean interception = (interceptable) && (this._iorInterceptor != null);
        IORValue ior = null;
        if (interception) {
            ior = (IORValue)this._iorTemplate.copy();
        } else {
            ior = (IORValue)this._iorTemplate.copy2(false);
        }
        ior.type_id = type_id;
        for (int i = 0; i < ior.profiles.length; i++) {
            if ((ior.profiles[i] instanceof com.mivotro.vbroker.GIOP.ProfileBodyValue))
            {
                ((com.mivotro.vbroker.GIOP.ProfileBodyValue)ior.profiles[i]).object_key = object_key;
                ((com.mivotro.vbroker.GIOP.ProfileBodyValue)ior.profiles[i]).dirty();
            }
        }
        if (interception)
        {
            IORValueHolder ih = new IORValueHolder(ior);
            this._iorInterceptor.create(this, ih);
            ior = ih.value;
        }
        return ior;
    }

    /**
     * Used once factory_changed is set: the installed factory makes the reference, and the IOR
     * creation interceptor, if any, may then rewrite its IOR.
     */
    public org.omg.CORBA.Object make_object(String intf, byte[] oid)
    {
        org.omg.CORBA.Object obj = this._current_factory.make_object(intf, oid);
        if (this._iorInterceptor != null)
        {
            IORValue ior = this._orb.getDelegate(obj).ior_value(obj);
            IORValueHolder holder = new IORValueHolder(ior);
            this._iorInterceptor.create(this, holder);
            IORValue newIOR = holder.value;
            return this._orb.iorToObject(newIOR);
        }
        return obj;
    }

    /**
     * Never returns true; a destroyed POA is reported by OBJECT_NOT_EXIST, so callers only use it
     * as a guard.
     */
    private final boolean isDestroyed()
    {
        if (this._state == POA_DESTROYED) {
            throw new OBJECT_NOT_EXIST();
        }
        return false;
    }

    /**
     * Must be called while holding this POA's monitor, because state 0 waits on it. The loop
     * rechecks after every wakeup and interruption, so a caller leaves only with true or an
     * exception.
     */
    public boolean validState()
    {
        while (true)
        {
            switch (this._managerState)
            {
            case 0:
                try
                {
                    wait();
                }
                catch (InterruptedException ex) {}
                break;

            case 1:
                return true;

            case 2:
                throw new TRANSIENT(1330446337, CompletionStatus.COMPLETED_NO);

            case 3:
                throw new OBJ_ADAPTER(1330446337, CompletionStatus.COMPLETED_NO);

            default:
                throw new INTERNAL(new StringBuffer().append("Invalid POA Manager State ").append(this._managerState).toString());
            }
        }
    }

    /**
     * Same as validState except in state 3, where persistent ids get OBJ_ADAPTER and all other ids
     * get OBJECT_NOT_EXIST.
     */
    public boolean validState(ObjectId oid)
    {
        while (true)
        {
            switch (this._managerState)
            {
            case 0:
                try
                {
                    wait();
                }
                catch (InterruptedException ex) {}
                break;

            case 1:
                return true;

            case 2:
                throw new TRANSIENT(1330446337, CompletionStatus.COMPLETED_NO);

            case 3:
                if (oid.isPersistent()) {
                    throw new OBJ_ADAPTER(1330446337, CompletionStatus.COMPLETED_NO);
                }
                throw new OBJECT_NOT_EXIST(1330446340, CompletionStatus.COMPLETED_NO);

            default:
                throw new INTERNAL(new StringBuffer().append("Invalid POA Manager State ").append(this._managerState).toString());
            }
        }
    }

    /**
     * Threads wait in validState only while the state is 0, so a wakeup is needed only when
     * leaving it.
     */
    public synchronized void setState(int newState)
    {
        // threads blocked in validState wait while the manager state is 0
        if (this._managerState == 0)
        {
            this._managerState = newState;
            notifyAll();
        }
        else
        {
            this._managerState = newState;
        }
    }

    /**
     * Validation, the record's own preinvoke and the count increment happen together under the
     * monitor; the interceptor hook runs afterwards without it.
     */
    public void preinvoke(ActivationRecord ar, String operation, ServerThreadInfo sti)
            throws ForwardRequest
    {
        synchronized (this)
        {
            validState(ar.oid);
            ar.preinvoke(operation, sti);
            this._invocationCount += 1;
        }
        ar.preinvoke_interceptor(operation, sti);
    }

    public void preinvoke(ActivationRecord ar, RequestMessage msg, ServerThreadInfo sti)
            throws ForwardRequest
    {
        synchronized (this)
        {
            validState(ar.oid);
            ar.preinvoke(msg, sti);
            this._invocationCount += 1;
        }
        ar.preinvoke_interceptor(msg, sti);
    }

    /**
     * The invocation count is raised first, and every failure below lowers it again. If server
     * request interceptor adapters exist, a request info is prepared and the adapters' preinvoke
     * runs with a reference for the id; then the servant locator supplies the servant, and a
     * per-request record is pushed on the thread info together with the operation and cookie for
     * postinvoke.
     */
    public ActivationRecord preinvokeLocator(byte[] oid, RequestMessage msg, ServerThreadInfo sti)
            throws ForwardRequest
    {
        synchronized (this)
        {
            this._invocationCount += 1;
        }
        InternalExtendedClosure closure = null;
        ServerRequestInterceptorAdapter chain = this._serverRequestInterceptor.getAdapterChain();
        if (chain != null)
        {
            closure = new InternalExtendedClosure();
            RequestInfo ri = new RequestInfo();
            ri.request_id = msg.requestId();
            ri.response_expected = msg.responseExpected();
            closure.reqInfo = ri;
            closure.object = sti;
            closure.payload = null;
            VBIServerRequestInfo vbsri = sti.getVBIServerInfo();
            vbsri.closure(closure);
            vbsri.set_request_service_context(msg.serviceContexts());
            vbsri.setAdapters(chain);
            vbsri.servantLocator(this._servantLocator);
            InputStream _stream = null;
            try
            {
                _stream = msg.messageReader();
            }
            catch (Exception ex) {}
            if (vbsri.handler() != null)
            {
                vbsri.handler().setInterceptorAdapters(chain);
                vbsri.input_stream(msg.messageReader());
            }
            try
            {
                vbsri.stub(create_reference_with_id(oid, ""));
                vbsri.poa(this);
                chain.preinvoke(vbsri);
            }
            catch (ForwardRequest fex)
            {
                synchronized (this)
                {
                    this._invocationCount -= 1;
                }
                throw fex;
            }
            catch (RuntimeException ex)
            {
                synchronized (this)
                {
                    this._invocationCount -= 1;
                }
                throw ex;
            }
            // An interceptor may replace the request body: its payload stream takes the original
            // reader's stream configuration and becomes the message's reader.
            if ((closure.payload != null) && ((msg instanceof Message)))
            {
                ((CDRInputStream)closure.payload).setStreamConfig(((CDRInputStream)_stream).streamConfig());
                ((Message)msg).messageReader(closure.payload);
            }
        }
        CookieHolder holder = new CookieHolder();
        Servant servant = null;
        try
        {
            servant = this._servantLocator.preinvoke(oid, this, msg.operation(), holder);
        }
        catch (ForwardRequest fex)
        {
            synchronized (this)
            {
                this._invocationCount -= 1;
            }
            // A ForwardRequest without a target reference cannot be forwarded, so it becomes
            // OBJ_ADAPTER.
            if (fex.forward_reference == null) {
                throw new OBJ_ADAPTER("ForwardRequest returned null Object Reference");
            }
            throw fex;
        }
        catch (Exception ex)
        {
            synchronized (this)
            {
                this._invocationCount -= 1;
            }
            if ((ex instanceof RuntimeException)) {
                throw ((RuntimeException)ex);
            }
            if (this._orb.debug) {
                ex.printStackTrace();
            }
        }
        if (servant == null)
        {
            synchronized (this)
            {
                this._invocationCount -= 1;
            }
            throw new OBJ_ADAPTER("Servant Manager returned null servant", 1330446338, CompletionStatus.COMPLETED_NO);
        }
        set_servant_delegate(servant);
        // The record is per request and never enters _ids; postinvoke drops its servant again
        // after the locator's postinvoke.
        ActivationRecord ar = createActivationRecord(oid, servant, 0);
        // push here pairs with pop in postinvoke, so the thread's previous record is restored when
        // this request ends.
        sti.push();
        sti.setAR(ar);
        sti.setOperation(msg.operation());
        sti.setCookie(holder.value);
        if (chain != null) {
            sti.setClosure(closure);
        }
        return ar;
    }

    /**
     * Raises the invocation count, then loops: an active record is used directly, and a record
     * whose preinvoke reports OBJECT_NOT_EXIST (for example during deactivation) counts as absent.
     * For an absent id this thread either inserts a pending entry and incarnates the servant
     * itself, or waits for the thread already doing so and looks again.
     */
    public ActivationRecord preinvokeActivator(byte[] oid, RequestMessage msg, ServerThreadInfo sti)
            throws ForwardRequest
    {
        ActivationRecord ar = null;
        ByteArray ba = new ByteArray(oid);
        synchronized (this)
        {
            this._invocationCount += 1;
        }
        while (true)
        {
            PendingQueue waitObj = null;
            synchronized (this)
            {
                ar = (ActivationRecord)this._ids.get(ba);
                if (ar != null) {
                    try
                    {
                        ar.preinvoke(msg, sti);
                    }
                    catch (OBJECT_NOT_EXIST oex)
                    {
                        ar = null;
                    }
                }
                if (ar == null)
                {
                    waitObj = (PendingQueue)this._objectActivationQueue.get(ba);
                    if (waitObj == null)
                    {
                        waitObj = new PendingQueue(0);
                        this._objectActivationQueue.put(ba, waitObj);
                        break;
                    }
                }
            }
            if (ar == null) {
                waitObj.waitUntilDone();
            } else {
                ar.preinvoke_interceptor(msg, sti);
                return ar;
            }

        }
        try
        {
            Servant servant = null;
            VBIServerRequestInfo vbsri = sti.getVBIServerInfo();
            // incarnate runs outside the monitor; user code may run nested requests on this
            // thread, so the request info it had before is restored if it changed.
            servant = this._servantActivator.incarnate(oid, this);
            if (sti.getVBIServerInfo() != vbsri) {
                sti.setVBIServerInfo(vbsri);
            }
            if (servant == null) {
                throw new OBJ_ADAPTER("Servant Manager returned null servant", 1330446338, CompletionStatus.COMPLETED_NO);
            }
            synchronized (this)
            {
                set_servant_delegate(servant);
                ar = createActivationRecord(oid, servant);
                if (this._idUniquenessPolicy == IdUniquenessPolicyValue.UNIQUE_ID) {
                    // Under UNIQUE_ID a servant that is already active under another id is
                    // rejected with OBJ_ADAPTER.
                    if (this._servants.containsKey(servant)) {
                        throw new OBJ_ADAPTER();
                    }
                    this._servants.put(servant, ar);
                }
                else
                {
                    incrementIdCount(servant);
                }
                // The record is entered, preinvoked and the pending entry released in one monitor
                // hold, so threads waiting on the entry find the record when they wake.
                this._ids.put(ba, ar);
                ar.preinvoke(msg, sti);
                ((PendingQueue)this._objectActivationQueue.remove(ba)).done();
            }
            ar.preinvoke_interceptor(msg, sti);
            if (this._aomInterceptor != null) {
                this._aomInterceptor.create(oid, servant, this);
            }
        }
        catch (Exception ex)
        {
            synchronized (this)
            {
                if (this._invocationCount > 0) {
                    this._invocationCount -= 1;
                    if (this._invocationCount == 0) {
                        notifyAll();
                    }
                }
                PendingQueue obj = (PendingQueue)this._objectActivationQueue.remove(ba);
                if (obj != null) {
                    obj.done();
                }
            }
            if ((ex instanceof RuntimeException)) {
                throw ((RuntimeException)ex);
            }
            if ((ex instanceof ForwardRequest))
            {
                if (((ForwardRequest)ex).forward_reference == null) {
                    throw new OBJ_ADAPTER("ForwardRequest returned null Object Reference");
                }
                throw ((ForwardRequest)ex);
            }
            throw new INTERNAL(ex.toString());
        }
        for (int i = 0; i < this._engines.length; i++) {
            this._engines[i].addActivation(ar);
        }
        if ((!this.factory_changed) && (this._bindSupportPolicy == BindSupportPolicyValue.BY_INSTANCE)) {
            this._adapterManager.registerActivation(ar, true);
        }
        return ar;
    }

    /**
     * A servant without a delegate (reported by OBJ_ADAPTER or BAD_INV_ORDER) gets a new
     * ServantDelegate; in the BAD_INV_ORDER case, servant managers and adapter activators are
     * marked locality constrained.
     */
    private final void set_servant_delegate(Servant servant)
    {
        try
        {
            servant._get_delegate();
        }
        catch (OBJ_ADAPTER oa)
        {
            servant._set_delegate(new ServantDelegate(this._orb));
        }
        catch (BAD_INV_ORDER bi)
        {
            ServantDelegate sdel = new ServantDelegate(this._orb);
            if ((servant instanceof ServantManagerOperations)) {
                sdel.localityConstrained(true);
            } else if ((servant instanceof AdapterActivatorOperations)) {
                sdel.localityConstrained(true);
            }
            servant._set_delegate(sdel);
        }
    }

    /**
     * True when objects of this POA are kept in the active object map: always with
     * USE_ACTIVE_OBJECT_MAP_ONLY, and with USE_SERVANT_MANAGER only when the manager is an
     * activator.
     */
    public boolean activationTableUsed()
    {
        switch (this._requestProcessingPolicy.value())
        {
        case RequestProcessingPolicyValue._USE_ACTIVE_OBJECT_MAP_ONLY:
            return true;

        case RequestProcessingPolicyValue._USE_SERVANT_MANAGER:
            if (this._servantActivator != null) {
                return true;
            }
            break;
        }
        return false;
    }

    public boolean defaultServantUsed()
    {
        return this._defaultServant != null;
    }

    private synchronized ActivationRecord lookupARPool(byte[] oid)
    {
        if (this._activationRecordPool[0] == null) {
            return null;
        }
        if (oid.length == this._activationRecordPool[0].object_id.length)
        {
            int i = 0;
            for (; (i < oid.length) && (oid[i] == this._activationRecordPool[0].object_id[i]); i++) {}
            return this._activationRecordPool[0];
        }
        return null;
    }

    private synchronized void addToARPool(ActivationRecord ar)
    {
        this._activationRecordPool[0] = ar;
    }

    /**
     * When validate is set, transient (type 1) and local (type 7) ids carry the creation time of
     * the POA that made them; a mismatch means the reference predates a destroy and recreate of a
     * POA with this name, so it gets OBJECT_NOT_EXIST. After the manager state check the request
     * is routed by request processing policy.
     */
    public ActivationRecord preinvoke(ObjectId oid, RequestMessage msg, ServerThreadInfo sti, boolean validate)
            throws ForwardRequest
    {
        if ((validate) && ((oid.type() == 1) || (oid.type() == 7)))
        {
            long createTime = 0L;
            switch (oid.type())
            {
            case 1:
                createTime = ((TransientId)oid).poaCreationTime();
                break;

            case 7:
                createTime = ((LocalId)oid).poaCreationTime();
            }

            if (createTime != this._bornOnTime) {
                throw new OBJECT_NOT_EXIST(new StringBuffer().append("POA on which the transient object was activated has been destroyed and recreated").append(this._fullname).toString());
            }
        }
        byte[] oid2 = oid.id();
        synchronized (this)
        {
            validState(oid);
        }
        switch (this._requestProcessingPolicy.value())
        {
        case RequestProcessingPolicyValue._USE_ACTIVE_OBJECT_MAP_ONLY:
            ActivationRecord ar = getAR(oid2, msg, sti);
            if (ar != null) {
                return ar;
            }

            throw new OBJECT_NOT_EXIST(new StringBuffer().append("Could not locate ").append(new OctetSequence(oid2)).append(" in poa ").append(this._fullname).toString(), 1330446338, CompletionStatus.COMPLETED_NO);

        // For ids not in the map, a remote request gets a lightweight record for the default
        // servant with a stub built from the request target, while a local request gets a full
        // record, from the LocalId itself when the id is one. Without a default servant the
        // request fails with OBJ_ADAPTER.
        case RequestProcessingPolicyValue._USE_DEFAULT_SERVANT:
            ar = getAR(oid2, msg, sti);
            if (ar != null) {
                return ar;
            }
            if (this._defaultServant != null)
            {
                if (!msg.localRequest())
                {
                    ar = this._serverRequestInterceptor.newAR();
                    ar.poa = this;
                    ar.object_id = oid2;
                    ar.servant = this._defaultServant;
                    String intfName = "";
                    ar.oid = oid;
                    try
                    {
                        intfName = this._defaultServant._all_interfaces(this, oid2)[0];
                    }
                    catch (Exception ex) {}
                    ar.stub = setARStub(intfName, msg, ar);
                }
                else
                {
                    if (oid._isLocalId())
                    {
                        ar = createActivationRecord(oid, this._defaultServant);
                    }
                    else
                    {
                        ar = createActivationRecord(oid2, this._defaultServant);
                    }
                }
                synchronized (this)
                {
                    ar.preinvoke(msg, sti);
                    this._invocationCount += 1;
                }
                ar.preinvoke_interceptor(msg, sti);
                return ar;
            }
            throw new OBJ_ADAPTER(1330446339, CompletionStatus.COMPLETED_NO);

        // When both kinds of manager could apply, the activator is tried first; having neither
        // gives OBJ_ADAPTER.
        case RequestProcessingPolicyValue._USE_SERVANT_MANAGER:
            if (this._servantActivator != null) {
                return preinvokeActivator(oid2, msg, sti);
            }
            if (this._servantLocator != null) {
                return preinvokeLocator(oid2, msg, sti);
            }
            throw new OBJ_ADAPTER(1330446340, CompletionStatus.COMPLETED_NO);
        }

        throw new OBJ_ADAPTER();
    }

    /**
     * Looks only in the active object map and only under RETAIN; a hit is preinvoked and counted
     * under the monitor, and the finally clause runs the interceptor hook after the monitor is
     * released. Returns null when not found.
     */
    private ActivationRecord getAR(byte[] oid, RequestMessage msg, ServerThreadInfo sti)
            throws ForwardRequest
    {
        ActivationRecord ar = null;
        if (this._servantRetentionPolicy == ServantRetentionPolicyValue.RETAIN) {
            try
            {
                synchronized (this)
                {
                    ar = (ActivationRecord)this._ids.get(new ByteArray(oid));
                    if (ar != null)
                    {
                        ar.preinvoke(msg, sti);
                        this._invocationCount += 1;
                        ActivationRecord localActivationRecord1 = ar;
                        return localActivationRecord1;
                    }
                }
            }
            finally
            {
                if (ar != null) {
                    ar.preinvoke_interceptor(msg, sti);
                }
            }
        }
        return (ActivationRecord)null;
    }

    /**
     * Runs the servant for the record set on the thread info: InvokeHandler servants directly,
     * DynamicImplementation servants through a ServerRequestImpl, any other servant gives
     * OBJ_ADAPTER. The context class loader is switched to the handler's for the call and restored
     * in finally, where the single-thread lock is also released.
     */
    public void invoke(ServerThreadInfo serverCurrent, RequestMessage msg, ResponseHandler handler)
    {
        InputStream in = msg.messageReader();
        boolean singleThreadModel = false;
        if (this._threadPolicy == ThreadPolicyValue.SINGLE_THREAD_MODEL)
        {
            singleThreadModel = true;
            this._singleThreadLock.lock();
        }
        ActivationRecord ar = serverCurrent.getAR();
        ClassLoader loader = null;
        try
        {
            InvokeHandler ih = null;
            Servant servant = ar.servant;
            if ((servant instanceof InvokeHandler))
            {
                ih = (InvokeHandler)servant;
            }
            else if ((servant instanceof DynamicImplementation))
            {
                ih = new ServerRequestImpl((DynamicImplementation)servant);
            }
            else
            {
                throw new OBJ_ADAPTER();
            }
            loader = POAUtil.getContextClassLoader();
            POAUtil.setContextClassLoader(in, ih.getClass());
            String operation = serverCurrent.getOperation();
            OutputStream out;
            if (operation.length() == 0) {
                throw new BAD_OPERATION();
            }
            // Operations not starting with "_", and attribute setters starting with "_set_", go
            // straight to the servant; any runtime exception is recorded on the response handler
            // before being rethrown.
            if ((operation.charAt(0) != '_') || (operation.startsWith("set_", 1))) {
                try
                {
                    ih._invoke(operation, in, handler);
                }
                catch (RuntimeException re)
                {
                    ((com.mivotro.vbroker.CORBA.portable.ResponseHandler)handler).setException(re);
                    throw re;
                }
            } else if (operation.startsWith("_get_")) {
                // The POA answers _get_domain_managers itself with an empty list, except for
                // servants whose first repository id is the firewall forwarder, which handle it
                // themselves; other "_get_" operations go to the servant.
                if (operation.equals("_get_domain_managers"))
                {
                    out = handler.createReply();
                    if (servant._all_interfaces(this, ar.object_id)[0].equals("IDL:firewall/Forwarder:1.0")) {
                        try
                        {
                            ih._invoke(operation, in, handler);
                        }
                        catch (RuntimeException re)
                        {
                            ((com.mivotro.vbroker.CORBA.portable.ResponseHandler)handler).setException(re);
                            throw re;
                        }
                    } else {
                        DomainManagerListHelper.write(out, new DomainManager[0]);
                    }
                }
                else
                {
                    try
                    {
                        ih._invoke(operation, in, handler);
                    }
                    catch (RuntimeException re)
                    {
                        ((com.mivotro.vbroker.CORBA.portable.ResponseHandler)handler).setException(re);
                        throw re;
                    }
                }
            } else if (operation.equals("_is_a")) {
                String intf_name = in.read_string();
                out = handler.createReply();
                out.write_boolean(servant._is_a(intf_name));
            } else if (operation.equals("_non_existent")) {
                out = handler.createReply();
                out.write_boolean(servant._non_existent());
            } else if (operation.equals("_interface")) {
                out = handler.createReply();
                out.write_Object(servant._get_interface_def());
            } else if (operation.equals("_resolve_reference")) {
                out = handler.createReply();
                String id = in.read_string();
                try
                {
                    if (id.equals("VISEventDispatcher")) {
                        out.write_Object(((ServiceResolverInterceptorManagerExt)this._orb.interceptorManager().get_manager("ServiceResolver")).resolve(id));
                    }
                    else if (servant._all_interfaces(this, ar.object_id)[0].equals("IDL:firewall/Forwarder:1.0"))
                    {
                        try
                        {
                            ih._invoke(operation, in, handler);
                        }
                        catch (RuntimeException re)
                        {
                            ((com.mivotro.vbroker.CORBA.portable.ResponseHandler)handler).setException(re);
                            throw re;
                        }
                    }
                    else
                    {
                        out.write_Object(this._orb.resolve_initial_references(id));
                    }
                }
                catch (InvalidName ex)
                {
                    throw new BAD_PARAM();
                }
            } else {
                // Any other operation starting with "_" is not supported and gives BAD_OPERATION.
                throw new BAD_OPERATION();
            }
        }
        finally
        {
            if (singleThreadModel) {
                this._singleThreadLock.unlock();
            }
            POAUtil.removeClassLoader();
            POAUtil.setContextClassLoader(loader);
        }
    }

    /**
     * For a locator POA without retention the locator's postinvoke runs once with the cookie saved
     * by preinvokeLocator, unless the record shows it already ran, and the per-request servant is
     * dropped. Every request then pops the thread info and lowers the count, waking destroy when
     * it reaches zero.
     */
    public void postinvoke(ServerThreadInfo sti)
    {
        if ((this._requestProcessingPolicy == RequestProcessingPolicyValue.USE_SERVANT_MANAGER) && (this._servantRetentionPolicy == ServantRetentionPolicyValue.NON_RETAIN))
        {
            ActivationRecord ar = sti.getAR();
            if (!ar.postinvoke_called) {
                this._servantLocator.postinvoke(ar.object_id, this, sti.getOperation(), sti.getCookie(), ar.servant);
            }
            ar.servant = null;
        }
        sti.pop();
        synchronized (this)
        {
            this._invocationCount -= 1;
            if (this._invocationCount == 0) {
                notifyAll();
            }
        }
    }

    public String toString()
    {
        return new StringBuffer().append("POA[name=").append(this._name).append(",").append("fullname=").append(this._fullname).append("]").toString();
    }

    public String[] protocolAdapters()
    {
        return this._serverEnginePolicy.value();
    }

    /**
     * Despite its name, returns the number of requests currently inside this POA.
     */
    public int activationCount()
    {
        return this._invocationCount;
    }

    /**
     * Whole seconds since creation; integer division drops the rest. Example: created at 1000 ms
     * and now 62500 ms gives 61.
     */
    public long upTime()
    {
        return (SystemUtil.currentTimeMillis() - this._bornOnTime) / 1000L;
    }

    public long creationTime()
    {
        return this._bornOnTime;
    }

    public Enumeration getAOMIds()
    {
        return this._ids.keys();
    }

    public ServerEngine[] getServerEngine()
    {
        return this._engines;
    }

    public synchronized ActivationRecord get_activation_record(byte[] oid)
    {
        return (ActivationRecord)this._ids.get(new ByteArray(oid));
    }

    public boolean isBiDirectional()
    {
        return this._bidirectionalPolicy == 1;
    }

    /**
     * Finds how the request named its target: a version-258 request may carry an object key
     * (discriminator 0), a profile (1) or an IOR with a selected profile (2), while other versions
     * always use the object key. With delayed stubs, the data is stored on the record and null is
     * returned; otherwise the stub is built from the template with the object key (no
     * interception) or from the single profile.
     */
    private org.omg.CORBA.Object setARStub(String intfname, RequestMessage msg, ActivationRecord ar)
    {
        TaggedProfile[] proflist = new TaggedProfile[1];
        com.mivotro.vbroker.GIOP.RequestMessage req = (com.mivotro.vbroker.GIOP.RequestMessage)msg;
        boolean objectKey = false;
        if ((req).version() == 258)
        {
            switch (req.target()._discriminator())
            {
            case 0:
                objectKey = true;
                break;

            case 1:
                proflist[0] = (req.target().profile());
                break;

            case 2:
                IORAddressingInfo ib = (req.target().ior());
                proflist[0] = ib.ior.profiles[ib.selected_profile_index];
            }

        }
        else
        {
            objectKey = true;
        }
        if (this._delayARStubs)
        {
            ar._orb = this._orb;
            ar.delayStubCreation(objectKey, req.target().object_key(), intfname, proflist);
            return null;
        }
        if (objectKey)
        {
            IORValue iorVal = buildIOR(intfname, ObjectId.create(this._orb, req.target().object_key()), false);
            return this._orb.iorToObject(iorVal);
        }

        IOR ior = new IOR(intfname, proflist);
        return this._orb.iorToObject(new IORValueImpl(this._orb, ior));
    }

    /**
     * An empty vbroker.poa.jitRefs delays stubs only when no server request interceptors are
     * installed; "true" and "false" decide directly, and any other value logs an error and
     * disables delay.
     */
    protected boolean getDelayARStubs(PropertyManager pmgr)
    {
        String reuseRefs = pmgr.getString("vbroker.poa.jitRefs", "");
        if (reuseRefs.equals(""))
        {
            if (this._serverRequestInterceptor.length() > 0) {
                return false;
            }
            return true;
        }
        if (reuseRefs.equals("true")) {
            return true;
        }
        if (reuseRefs.equals("false")) {
            return false;
        }
        if (_logLevel >= 0) {
            this._orb.logger().err("POA init:", "Improper value specified for the vbroker.poa.jitRefs property");
        }
        return false;
    }

    /**
     * Like create_reference_with_id, but the id is an arbitrary object wrapped in a LocalId, with
     * no factory_changed handling.
     */
    public org.omg.CORBA.Object create_reference_with_idObject(Object oid, String intf)
    {
        isDestroyed();
        IORValue ior;
        ior = buildIOR(intf, buildObjectId(intf, oid));
        return this._orb.iorToObject(ior);
    }

    /**
     * Mirrors the byte-array overload: transient POAs include the creation time, BY_POA POAs only
     * the full name, and the rest the type id as well.
     */
    protected ObjectId buildObjectId(String typeId, Object obj)
    {
        if (this._lifespanPolicy == LifespanPolicyValue.TRANSIENT) {
            return new LocalId(this._orb, this._fullname, obj, this._bornOnTime);
        }
        if (this._bindSupportPolicy == BindSupportPolicyValue.BY_POA) {
            return new LocalId(this._orb, this._fullname, obj);
        }
        return new LocalId(this._orb, typeId, obj, this._fullname);
    }

    /**
     * For LocalId type 6 the IOR uses the repository id stored in the id; for every other type it
     * uses the id's object name.
     */
    private final ActivationRecord createActivationRecord(ObjectId oid, Servant servant)
    {
        ActivationRecord ar = this._serverRequestInterceptor.newAR();
        ar.poa = this;
        ar.object_id = oid.id();
        ar.oid = oid;
        ar.servant = servant;
        ar.arHolder = new ActivationRecordHolder(ar);
        boolean localityConstrained = ((ServantDelegate)servant._get_delegate())._localityConstrained;
        switch (ar.oid.type())
        {
        case 6:
            String typeId = ((LocalId)oid).repId();
            ar.ior = buildIOR(typeId, ar.oid);
            break;

        default:
            ar.ior = buildIOR(oid.objectName(), ar.oid);
            break;
        }

        ar.stub = this._orb.iorToObject(ar.arHolder, localityConstrained);
        return ar;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, so callers need not handle a checked
     * exception.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Work item queued by complete_deactivation; it etherealizes on the adapter manager's thread
     * and passes whether the servant still has other ids.
     */
    private final class Etherealizer
            implements Work
    {
        private ActivationRecord _ar = null;
        private boolean _remaining = false;

        Etherealizer(ActivationRecord ar, boolean idsExist)
        {
            this._ar = ar;
            this._remaining = idsExist;
        }

        /**
         * An Error from user code is logged and swallowed; the finally clause always calls
         * complete_destruction, so waiting activations are released even when etherealize fails.
         */
        public void run(com.mivotro.vbroker.orb.ThreadLocal threadLocal)
        {
            try
            {
                try
                {
                    POAImpl.this._servantActivator.etherealize(this._ar.object_id, POAImpl.this, this._ar.servant, false, this._remaining);
                }
                catch (Error e)
                {
                    if (POAImpl._logLevel >= 3) {
                        POAImpl.this._orb.logger().err("poa.ether_excep1", "User code threw an error in etheralize. Ignoring the error {0}", new Object[] { e.toString() });
                    }

                    return;
                }
            }
            finally
            {
                POAImpl.this.complete_destruction(this._ar);
                this._ar = null;
            }

        }

        private boolean _ready = true;

        public void setReady(boolean ready)
        {
            this._ready = ready;
        }

        public boolean isReady()
        {
            return this._ready;
        }
    }

    /**
     * Work item for destroy without waiting; it runs _destroy on the adapter manager's thread and
     * swallows any exception, since no caller is left to receive it.
     */
    private final class Destroyer
            implements Work
    {
        private boolean _etherealize = false;

        Destroyer(boolean etherealize)
        {
            this._etherealize = etherealize;
        }

        public void run(com.mivotro.vbroker.orb.ThreadLocal threadLocal)
        {
            try
            {
                POAImpl.this._destroy(this._etherealize);
            }
            catch (Exception e) {}
        }

        private boolean _ready = true;

        public void setReady(boolean ready)
        {
            this._ready = ready;
        }

        public boolean isReady()
        {
            return this._ready;
        }
    }

    /**
     * Reads and writes the static log level as text through LogUtil, so a change affects every POA
     * at once.
     */
    public static class PropertyHandler
    {
        public String getLogLevel()
        {
            return LogUtil.NumberToString(POAImpl._logLevel);
        }

        public void setLogLevel(String value)
        {
            POAImpl._logLevel = LogUtil.StringToNumber(value);
        }
    }

    /**
     * Started by the constructor when the servant timeout policy is nonzero; it holds the POA and
     * reads its active object map directly.
     */
    static class ServantTimeoutThread extends Thread
    {
        int _servantTimeout;
        private final POAImpl poa;

        public ServantTimeoutThread(POAImpl poa, int servantTimeoutValue)
        {
            this.poa = poa;
            this._servantTimeout = servantTimeoutValue;
            try
            {
                setName("ServantTimeoutThread");
            }
            catch (SecurityException e) {}
        }

        /**
         * Every 60 seconds each record's idle count is compared with the timeout, then
         * incremented. Example: timeout 3 and counts starting at 0 give 0, 1 and 2 on the first
         * three sweeps with no action, and deactivate_object on the fourth sweep. An interruption,
         * during sleep or noticed after a record, ends the thread; other exceptions are ignored
         * and the loop continues.
         */
        public void run()
        {
            while (true)
            {
                try
                {

                    sleep(60000L);

                    for (Enumeration e = this.poa._ids.elements(); e.hasMoreElements();)
                    {
                        ActivationRecord ar = (ActivationRecord)e.nextElement();
                        if (ar.idleCount++ >= this._servantTimeout) {
                            try
                            {
                                this.poa.deactivate_object(ar.object_id);
                            }
                            catch (Exception ex) {}
                        }
                        if (interrupted()) {
                            throw new InterruptedException();
                        }
                    }
                }
                catch (InterruptedException e)
                {
                    return;
                }
                catch (Exception ex) {}
            }
        }
    }
}
