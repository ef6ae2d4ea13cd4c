/*
 * Implements the core object request broker: it reads configuration from command-line arguments,
 * caller properties and a bundled defaults resource, then installs interceptor managers,
 * dispatchers, connection managers, URL resolvers, pluggable services and portable-interceptor
 * initializers. After setup it turns stringified references and URLs into client stubs, resolves
 * initial references, creates object adapters, runs main-thread request dispatch and keeps
 * value-factory and helper-method caches. Construction runs through set_parameters, which enables
 * the instance and calls initialize. Most public operations first check the volatile _shutdown
 * flag and the initValid flag. shutdown and destroy tear the whole graph down, optionally on a
 * background thread.
 */
package com.mivotro.vbroker.orb;

import com.borland.enterprise.license.LicenseListener;
import com.borland.enterprise.license.LicenseManager;
import com.mivotro.vbroker.CORBA.BOA;
import com.mivotro.vbroker.CORBA.BindOptions;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.CORBA.portable.Skeleton;
import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.BiDirListenpointTable;
import com.mivotro.vbroker.IIOP.CorbaLocResolver;
import com.mivotro.vbroker.IIOP.IIOPLocResolver;
import com.mivotro.vbroker.IIOP.IIOPNameResolver;
import com.mivotro.vbroker.IIOP.ServerProtocolAdapter;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.EntityRegistryImpl;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.IOP.TAG_VIS_EVENT_DISPATCHER;
import com.mivotro.vbroker.InterceptorExt.ObjectKeyAliasInterceptorManager;
import com.mivotro.vbroker.InterceptorExt.POACreationInterceptor;
import com.mivotro.vbroker.InterceptorExt.PolicyInterceptorManagerExt;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorManagerExt;
import com.mivotro.vbroker.InterceptorExt.ServiceResolverInterceptorManagerExt;
import com.mivotro.vbroker.InterceptorExt.URLInterceptorManager;
import com.mivotro.vbroker.Logging.LogUtil;
import com.mivotro.vbroker.Logging.SimpleLogger;
import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoExt;
import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoImpl;
import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoImplExt;
import com.mivotro.vbroker.PortableInterceptor.PICurrentManager;
import com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplateDefaultFactory;
import com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplateHelper;
import com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceTemplateDefaultFactory;
import com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceTemplateHelper;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManagerFactory;
import com.mivotro.vbroker.ProtocolEngine.DispatcherFactory;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.ManagerImpl;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.RequestDispatcher;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManagerFactory;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ProtocolEngine.ServerEngineFactory;
import com.mivotro.vbroker.ProtocolEngine.ServerEngineImpl;
import com.mivotro.vbroker.URLNaming.CommFailure;
import com.mivotro.vbroker.URLNaming.InvalidURL;
import com.mivotro.vbroker.URLNaming.ReqFailure;
import com.mivotro.vbroker.URLNaming.Resolver;
import com.mivotro.vbroker.URLNaming.ResolverHelper;
import com.mivotro.vbroker.URLNaming.URLInterceptorAdapter;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.BindInterceptorManagerExt;
import com.mivotro.vbroker.interceptor.Init;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.InterceptorManagerImpl;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.poa.ActivationRecordHolder;
import com.mivotro.vbroker.poa.AdapterManager;
import com.mivotro.vbroker.poa.POABidder;
import com.mivotro.vbroker.poa.ServantDelegate;
import com.mivotro.vbroker.properties.CommandLineProcessor;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.qos.DeferBindPolicyImpl;
import com.mivotro.vbroker.qos.PolicyContainer;
import com.mivotro.vbroker.qos.RebindPolicyImpl;
import com.mivotro.vbroker.rmi.CORBA.ComponentImpl;
import com.mivotro.vbroker.rmi.CORBA.ValueHandlerImpl;
import com.mivotro.vbroker.util.IntMap;
import com.mivotro.vbroker.util.JavaVM;
import com.mivotro.vbroker.util.NumberUtil;
import com.mivotro.vbroker.util.RepIdFunctions;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.SystemUtil;
import com.mivotro.vbroker.util.UnGuardedHashtable;
import com.mivotro.vbroker.util.UnGuardedVector;
import com.mivotro.vbroker.util.Version;

import java.applet.Applet;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Contained;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.Current;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.Environment;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INTF_REPOS;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.INV_POLICY;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.InterfaceDefHelper;
import org.omg.CORBA.LocalInterface;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.OperationDef;
import org.omg.CORBA.OperationDefHelper;
import org.omg.CORBA.OperationDescription;
import org.omg.CORBA.OperationDescriptionHelper;
import org.omg.CORBA.ParameterDescription;
import org.omg.CORBA.ParameterMode;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.PolicyManager;
import org.omg.CORBA.PolicyManagerHelper;
import org.omg.CORBA.Repository;
import org.omg.CORBA.RepositoryHelper;
import org.omg.CORBA.Request;
import org.omg.CORBA.ServiceInformationHolder;
import org.omg.CORBA.SetOverrideType;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.ValueFactory;
import org.omg.PortableInterceptor.ORBInitializer;
import org.omg.PortableServer.AdapterActivatorOperations;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantManagerOperations;

/**
 * A broker instance whose initValid flag stays false rejects most operations through
 * checkInitValid with NO_IMPLEMENT. Once _shutdown is true, almost every public operation throws
 * BAD_INV_ORDER before doing any work.
 */
public class ORB extends ORBSingleton implements com.mivotro.vbroker.PortableInterceptor.ORB {
    /**
     * Read once in initialize from vbroker.orb.autoLocateStubs (default false) and also handed to
     * the stream configuration, so changing it later has no effect on streams.
     */
    private boolean _autoLocateStubs;
    /**
     * Set at the end of initialize to the VjLicFlag property string, or null when that property is
     * absent.
     */
    public Object _licenseFlag;
    /**
     * License listener that shutdown unregisters at most once; unregisterLMListener clears it
     * under this ORB's lock.
     */
    public LicenseListener listener;
    //
    // Used to track IIOP connections against the connection limit
    //
    public static boolean isIiopLimited;
    /**
     * Static, so the limit is shared by every broker in the JVM; incrConnectionCount compares the
     * per-instance count against it, and with the default of 0 every increment is refused.
     */
    public static long iiopConnectionLimit;
    /**
     * Number of counted IIOP connections for this broker; changed only while holding _iiopConnMon
     * and never driven below zero.
     */
    private int _iiopConnectionCount = 0;
    private Object _iiopConnMon = new Object();

    /**
     * Debug, warn and logLevel are written through PropertyHandler when the matching vbroker.orb
     * properties are registered; logLevel gates messages here at thresholds 3, 6 and 7.
     */
    public boolean debug;
    public int warn;
    public int logLevel;
    private int _procId;
    private String _dynamicLibs;
    /**
     * Raw sendLocate property text; parseSendLocate turns it into the _sendLocate and _checkConn
     * pair exposed by the getters below.
     */
    protected String _sendLocateStr;
    protected boolean _sendLocate = false;
    protected boolean _checkConn = false;
    /**
     * Inverse of vbroker.qos.cache, which defaults to true, so by default this is false.
     */
    protected boolean _qosNotCached;
    /**
     * Either 0 or a power of two of at least 16, as enforced by PropertyHandler.setFragmentSize.
     */
    protected int _fragmentSize;
    protected int _bufferCacheTimeout;
    protected int _keyIdCacheMax;
    /**
     * Must stay within 1.._keyIdCacheMax when set through PropertyHandler.
     */
    protected int _keyIdCacheMin;
    protected boolean _enableKeyId;
    /**
     * Policy factories collected by portable-interceptor initializers; stays null when no
     * ORBInitializer was installed.
     */
    protected IntMap _policy_factories_map;
    /**
     * Protocol adapters that may have work for main-thread dispatch; perform_work reads entries by
     * index while holding _mtMonitor, so the list can change between iterations.
     */
    public UnGuardedVector _mtProtocolAdapters = new UnGuardedVector();
    /**
     * Count of adapters flagged with pending main-thread work; work_pending reports whether it is
     * positive and perform_work decrements it under _mtMonitor after each dispatch.
     */
    public int _mtWorkPendingCount = 0;
    /**
     * Guards _mtmThreadLocal, _mtWorkPendingCount and reads of _mtProtocolAdapters.
     */
    public Object _mtMonitor = new Object();
    /**
     * ThreadLocal of the thread that currently owns main-thread dispatch; null means no owner, and
     * perform_work returns at once for any other thread.
     */
    public ThreadLocal _mtmThreadLocal = null;
    private int _shuffleIndex = 0;
    /**
     * _shutDownCalled turns true as soon as shutdown starts, and _shutdown only after teardown
     * completes; both are volatile because many methods read them without a lock.
     */
    public volatile boolean _shutDownCalled = false;
    public volatile boolean _shutdown = false;
    /**
     * Milliseconds; a positive value arms a watchdog in _shutdown that exits the process if
     * teardown has not finished in time.
     */
    private long _shutdownTimeout;
    public static final String OBJECT_ID = "IDL:omg.org/CORBA/Object:1.0";
    public static final String ORB_PREFIX = "vbroker.orb.";
    public static final String DEFAULT_ENCODING = "8859_1";
    public final int DEFAULT_OSAGENT_PORT = 14000;
    public final int DEFAULT_GATEKEEPER_PORT = 15000;
    public final byte[] EMPTY_OBJECT_KEY = new byte[0];
    /**
     * Static registry from ORBid to broker, filled in initialize and cleared in destroy; a later
     * broker with the same id, including the default empty id, replaces the earlier entry.
     */
    public static final Hashtable orbRegistry = new Hashtable();
    private PrintWriter _debugStream;
    protected PropertyManager _propertyManager;
    private String[] _argsCmd;
    /**
     * Set true by both set_parameters overloads before initialize runs, so operations invoked
     * during initialization pass checkInitValid.
     */
    private boolean initValid = false;
    /**
     * Cached by getLocalHost after the first call.
     */
    private String _localHost;
    private BindOptions _default_bind_options;
    private BOA _boa;
    /**
     * Names of service or initializer classes already installed; installServiceCollection skips
     * any name found here, so a class listed twice is loaded once.
     */
    private Set _services = new HashSet();
    private List _serviceLoaders = new ArrayList();
    private List _orbInitializers = new ArrayList();
    private ORBInitInfoExt _orbInfo = null;
    private InterceptorManagerControl _interceptorManager;
    private BindInterceptor _bindInterceptor;
    private boolean _bindInterceptorNeedsUpdate = false;
    private ServiceResolverInterceptorManagerExt _serviceResolver;
    private PolicyInterceptorManagerExt _policyCreator;
    /**
     * Volatile so that a fully built container is visible to other threads; it is built lazily by
     * getDefaultPolicies.
     */
    private volatile PolicyContainer _defaultPolicies = null;
    private volatile PolicyManager _orbPolicyManager = null;
    private URLManager _urlResolver;
    private ServerRequestInterceptorManagerExt _globalServerInterceptorManager;
    private PICurrentManager _pi_current_manager;
    /**
     * Two copies of the thread-to-ThreadLocal map. Readers use _mainTLTable without locking, while
     * writers holding _tlTableMutex update the spare copy, swap the two, then update the other, so
     * a reader never sees a half-done change.
     */
    private volatile Dictionary _mainTLTable = new UnGuardedHashtable();
    private volatile Dictionary _auxTLTable = new UnGuardedHashtable();
    private Object _tlTableMutex = new Object();
    private GarbageCollector _garbageCollector;
    private AdapterManager _adapterManager;
    /**
     * Requests sent with send_multiple_requests_deferred that have not yet been handed back by
     * get_next_response; all access synchronizes on this vector.
     */
    private Vector _requests = new Vector();
    private Context _default_context;
    private GiopBufferManager _giopBufferManager = null;
    private CDRBufferManager _CDRBufferManager = null;
    /**
     * Maps repository ids to ClassInfo holders carrying registered value factories; created lazily
     * by getRepIdToClassMap.
     */
    private UnGuardedHashtable _repIdToClassMap = null;
    /**
     * Maps value classes to cached helper read and write methods; created lazily by
     * getMethodsTable.
     */
    private UnGuardedHashtable _methodsTable = null;
    /**
     * Parameter list for looking up a helper's static read(InputStream) by reflection.
     */
    private final Class _readParams[] = {
        inputStreamClass == null ? (inputStreamClass = classForName("org.omg.CORBA.portable.InputStream")) : inputStreamClass
    };
    /**
     * Parameter list for a helper's write(OutputStream, value); the second slot is overwritten
     * with the value class on each lookup, so it is only touched while holding the methods-table
     * lock.
     */
    private final Class _writeParams[] = {
        outputStreamClass == null ? (outputStreamClass = classForName("org.omg.CORBA.portable.OutputStream")) : outputStreamClass,
        null
    };
    /**
     * Constructor signature taking a single Delegate, used when a stub class has no no-argument
     * constructor.
     */
    private final Class _singleDelegateParams[] = {
        delegateClass == null ? (delegateClass = classForName("org.omg.CORBA.portable.Delegate")) : delegateClass
    };

    /**
     * Returns the same text as the static getVersion; initialize uses it to start the version log
     * entry.
     */
    public String banner() {
        return getVersion();
    }

    /**
     * Creates the default BOA once, using the OAid property (default "TPool") as adapter name,
     * with double-checked locking on this ORB; later calls return the cached instance.
     */
    public BOA BOA_init() {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("com.mivotro.vbroker.CORBA.ORB.BOA_init");
        if (_boa == null)
            synchronized (this) {
                if (_boa == null)
                    _boa = BOA_init(_propertyManager.getString("OAid", "TPool"), null);
            }

        return _boa;
    }

    /**
     * The first successful call stores its BOA as the default one returned by BOA_init(). Any
     * later call asks the adapter manager for a BOA without touching _boa, so the cached default
     * stays the first one created.
     */
    public BOA BOA_init(String oaName, Properties properties) {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("com.mivotro.vbroker.CORBA.ORB.BOA_init");
        if (_boa == null) {
            synchronized (this) {
                if (_boa == null) {
                    _boa = adapterManager().BOA_init(oaName, properties);
                    return _boa;
                }
            }
        }

        return adapterManager().BOA_init(oaName, properties);
    }

    /**
     * Dispatches main-thread work until teardown completes, blocking on this ORB's monitor in
     * between.
     */
    public void run() {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        // Makes the caller the main-thread owner if nobody owns dispatch yet, so perform_work
        // inside the loop is not skipped for this thread.
        if (_mtmThreadLocal == null)
            synchronized (_mtMonitor) {
                if (_mtmThreadLocal == null)
                    _mtmThreadLocal = getThreadLocalObject();
            }

        // An interrupt while waiting ends run quietly. The loop exits only after _shutdown becomes
        // true, which needs a notify on this ORB. shutdown sends notifyAll both when it starts and
        // after teardown, and the background Shutdown runnable sends one when it finishes.
        try {
            do {
                if (_shutdown)
                    break;
                // Drains all pending work before considering a wait; work_pending throws
                // BAD_INV_ORDER if teardown finished in the meantime.
                while (work_pending())
                    perform_work();
                // Once shutdown has begun, the thread waits whether or not work is pending, so no
                // new work is dispatched during teardown; before that, it waits only when nothing
                // is pending.
                synchronized (this) {
                    if (!_shutdown)
                        if (_shutDownCalled)
                            wait();
                        else if (!_shutDownCalled && !work_pending())
                            wait();
                }
            } while (true);
        } catch (InterruptedException interrupted) {
        }
    }

    public PrintWriter printStream() {
        return defaultPrintStream();
    }

    /**
     * Lazily wraps System.out in a PrintWriter; the debug print helpers below write to System.err
     * instead.
     */
    private final PrintWriter defaultPrintStream() {
        if (_debugStream == null)
            synchronized (this) {
                _debugStream = new PrintWriter(System.out);
            }
        return _debugStream;
    }

    /**
     * Writes to standard error and flushes at once so debug output interleaves predictably with
     * other streams.
     */
    public void print(Object o) {
        System.err.print(o);
        System.err.flush();
    }

    public void println(Object o) {
        System.err.println(o);
        System.err.flush();
    }

    public void println() {
        System.err.println();
        System.err.flush();
    }

    /**
     * Goes through string_to_ior and then iorToObject, so it accepts both "IOR:" hex strings and
     * any URL form the registered resolvers understand.
     */
    public org.omg.CORBA.Object string_to_object(String s) {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("org.omg.CORBA.ORB.string_to_object");
        return iorToObject(string_to_ior(s));
    }

    /**
     * Null, empty or blank input throws INV_OBJREF. A string starting with "IOR:" is decoded
     * locally; anything else goes to the URL manager, whose resolvers are added in initialize in
     * the order iioploc, iiopname, corbaloc and then the generic adapter. If no resolver answers,
     * the result is also INV_OBJREF.
     */
    public IORValue string_to_ior(String s) {
        if (s == null || s.trim().equals(""))
            throw new INV_OBJREF(s);
        if (s.startsWith("IOR:"))
            return parseIOR(s);
        IORValue iorvalue = _urlResolver.resolve(s);
        if (iorvalue != null) {
            return iorvalue;
        } else {
            throw new INV_OBJREF(s);
        }
    }

    /**
     * Expects the first profile to be a ProfileBodyValue whose object key is an ObjectId; a
     * reference whose first profile is of another kind fails with ClassCastException rather than a
     * CORBA exception.
     */
    public String string_to_poa_name(String s) {
        IORValue iorvalue = string_to_ior(s);
        ProfileBodyValue profilebodyvalue = (ProfileBodyValue) iorvalue.profiles[0];
        ObjectId objectid = (ObjectId) profilebodyvalue.object_key;
        return objectid.poa_name();
    }

    public String string_to_object_name(String s) {
        IORValue iorvalue = string_to_ior(s);
        ProfileBodyValue profilebodyvalue = (ProfileBodyValue) iorvalue.profiles[0];
        ObjectId objectid = (ObjectId) profilebodyvalue.object_key;
        return objectid.objectName();
    }

    public byte[] string_to_id(String s) {
        IORValue iorvalue = string_to_ior(s);
        ProfileBodyValue profilebodyvalue = (ProfileBodyValue) iorvalue.profiles[0];
        ObjectId objectid = (ObjectId) profilebodyvalue.object_key;
        return objectid.id();
    }

    /**
     * Builds a full stub first so that object_to_string applies its shutdown and initialization
     * checks and marshals through write_Object.
     */
    public String ior_to_string(IORValue iorvalue) {
        return object_to_string(iorToObject(iorvalue));
    }

    /**
     * Decodes the hex text after "IOR:" into a CDR encapsulation and reads an IOR from it. Every
     * malformed case ends up as INV_OBJREF.
     */
    private final IORValue parseIOR(String s) {
        // "IOR:" with nothing after it, even with surrounding whitespace, is rejected before
        // decoding.
        if (s.trim().length() == 4)
            throw new INV_OBJREF(s);
        try {
            int i = s.length();
            char chars[] = s.toCharArray();
            // Strips one trailing LF and then one trailing CR, so "IOR:0a\r\n" (length 8) keeps i
            // at 6 and decodes the single byte 0x0a.
            if (chars[i - 1] == '\n')
                i--;
            if (chars[i - 1] == '\r')
                i--;
            // One output byte per two hex characters; for example 8 hex digits after the prefix
            // give 4 bytes.
            byte bytes[] = new byte[(i - 4) / 2];
            byte digits[] = new byte[2];
            int j = 4;
            // Each outer pass consumes exactly two characters, high nibble first, and j advances
            // inside the inner loop.
            for (int k = 0; j < i; k++) {
                for (int l = 0; l < 2; l++) {
                    char c = chars[j++];
                    switch (c) {
                        case 48: // '0'
                            digits[l] = 0;
                            break;
                        case 49: // '1'
                            digits[l] = 1;
                            break;
                        case 50: // '2'
                            digits[l] = 2;
                            break;
                        case 51: // '3'
                            digits[l] = 3;
                            break;
                        case 52: // '4'
                            digits[l] = 4;
                            break;
                        case 53: // '5'
                            digits[l] = 5;
                            break;
                        case 54: // '6'
                            digits[l] = 6;
                            break;
                        case 55: // '7'
                            digits[l] = 7;
                            break;
                        case 56: // '8'
                            digits[l] = 8;
                            break;
                        case 57: // '9'
                            digits[l] = 9;
                            break;
                        case 97: // 'a'
                        case 65: // 'A'
                            digits[l] = 10;
                            break;
                        case 98: // 'b'
                        case 66: // 'B'
                            digits[l] = 11;
                            break;
                        case 99: // 'c'
                        case 67: // 'C'
                            digits[l] = 12;
                            break;
                        case 100: // 'd'
                        case 68: // 'D'
                            digits[l] = 13;
                            break;
                        case 101: // 'e'
                        case 69: // 'E'
                            digits[l] = 14;
                            break;
                        case 102: // 'f'
                        case 70: // 'F'
                            digits[l] = 15;
                            break;
                        default:
                            throw new MARSHAL("Invalid IOR character: " + (int) c);
                    }
                    // Packs the two nibbles into one byte; for the pair "4f" the result is 4<<4 |
                    // 15 = 0x4f = 79.
                    bytes[k] = (byte) (digits[0] << 4 | digits[1]);
                }

            }

            // The first encapsulated octet is the byte-order flag; it is read as a boolean and
            // applied to the stream before the IOR body, so little-endian and big-endian
            // encapsulations both decode.
            InputStream inputstream = create_input_stream(bytes);
            boolean flag = inputstream.read_boolean();
            inputstream.byteOrder(flag);
            IOR ior = IORHelper.read(inputstream);
            inputstream.destroy();
            inputstream = null;
            return new IORValueImpl(this, ior);
        } catch (MARSHAL | COMM_FAILURE | ArrayIndexOutOfBoundsException e) {
            throw new INV_OBJREF(e.toString());
        }
    }

    /**
     * Writes a false byte-order flag (big-endian) and then the IOR, and renders each octet as two
     * lowercase hex digits after "IOR:". The length is 4 + 2n characters for n encoded bytes.
     */
    public String iorToString(IOR ior) {
        OutputStream outputstream = (OutputStream) create_output_stream();
        outputstream.write_boolean(false);
        IORHelper.write(outputstream, ior);
        byte bytes[] = outputstream.toByteArray();
        outputstream.destroy();
        outputstream = null;
        char chars[] = new char[4 + bytes.length * 2];
        int i = 0;
        chars[i++] = 'I';
        chars[i++] = 'O';
        chars[i++] = 'R';
        chars[i++] = ':';
        for (int j = 0; j < bytes.length; j++) {
            byte b = bytes[j];
            // Masking after the shift stops sign extension. The byte 0xA3 is -93 as a Java byte,
            // so b >> 4 gives -6, and -6 & 0xf gives 10, which maps to 'a'.
            chars[i++] = OCTET_TO_CHAR[b >> 4 & 0xf];
            chars[i++] = OCTET_TO_CHAR[b & 0xf];
        }

        return new String(chars);
    }

    /**
     * Local objects cannot be stringified and raise MARSHAL. Other objects are encoded through
     * write_Object with the same byte-order flag and hex layout as iorToString.
     */
    public String object_to_string(org.omg.CORBA.Object object) {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("org.omg.CORBA.ORB.object_to_string");
        if (object instanceof LocalObject || object instanceof LocalInterface)
            throw new MARSHAL("Cannot marshal data of type local object/interface",
                1330446340, CompletionStatus.COMPLETED_MAYBE);
        OutputStream outputstream = (OutputStream) create_output_stream();
        outputstream.write_boolean(false);
        outputstream.write_Object(object);
        byte bytes[] = outputstream.toByteArray();
        outputstream.destroy();
        outputstream = null;
        char chars[] = new char[4 + bytes.length * 2];
        int i = 0;
        chars[i++] = 'I';
        chars[i++] = 'O';
        chars[i++] = 'R';
        chars[i++] = ':';
        for (int j = 0; j < bytes.length; j++) {
            byte b = bytes[j];
            chars[i++] = OCTET_TO_CHAR[b >> 4 & 0xf];
            chars[i++] = OCTET_TO_CHAR[b & 0xf];
        }

        return new String(chars);
    }

    /**
     * Registers the object with the default BOA, creating that BOA on first use; getDelegate
     * relies on this to give skeletons a delegate.
     */
    public void connect(org.omg.CORBA.Object object) {
        BOA boa = BOA_init();
        boa.obj_is_ready(object);
    }

    public void disconnect(org.omg.CORBA.Object object) {
        BOA boa = BOA_init();
        boa.deactivate_obj(object);
    }

    /**
     * Reports whether the adapter manager exists; initialize creates it, so this is true for any
     * fully initialized broker.
     */
    public boolean boaInitialized() {
        return _adapterManager != null;
    }

    public String getLocalHost() {
        if (_localHost == null) {
            _localHost = _propertyManager.getString("vbroker.orb.localhost", "");
            if (_localHost == null || _localHost.equals("") || _localHost.equals("null"))
                try {
                    _localHost = InetAddress.getLocalHost().getHostAddress();
                } catch (Exception exception) {
                    if (debug)
                        println("ORB.getLocalHost exception: " + exception);
                    _localHost = "127.0.0.1";
                }
            if (debug)
                println("ORB.getLocalHost: " + _localHost);
        }
        return _localHost;
    }

    /**
     * The count argument is ignored; the list grows as values are added.
     */
    public NVList create_list(int i) {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("org.omg.CORBA.ORB.create_list");
        return new NVListImpl(this);
    }

    public ExceptionList create_exception_list() {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("org.omg.CORBA.ORB.create_exception_list");
        return new ExceptionListImpl();
    }

    public ContextList create_context_list() {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("org.omg.CORBA.ORB.create_context_list");
        return new ContextListImpl();
    }

    /**
     * Converts IDL parameter modes in, out and inout (values 0, 1, 2) into the NVList argument
     * flags ARG_IN, ARG_OUT and ARG_INOUT (1, 2, 3). Any other value throws BAD_PARAM.
     */
    private static final int parModeToArgMode(ParameterMode parametermode) {
        switch (parametermode.value()) {
            case 0: // '\0'
                return 1;

            case 1: // '\001'
                return 2;

            case 2: // '\002'
                return 3;
        }
        throw new BAD_PARAM();
    }

    /**
     * The argument must narrow to an OperationDef, otherwise BAD_PARAM is thrown. Each described
     * parameter becomes one NamedValue whose Any carries only the TypeCode, with no value. The
     * initialization check happens inside create_list.
     */
    public NVList create_operation_list(org.omg.CORBA.Object object) {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        OperationDef operationdef = OperationDefHelper.narrow(object);
        if (operationdef == null)
            throw new BAD_PARAM();
        NVList nvlist = create_list(0);
        OperationDescription operationdescription = OperationDescriptionHelper.extract(operationdef.describe().value);
        for (int i = 0; i < operationdescription.parameters.length; i++) {
            ParameterDescription parameterdescription = operationdescription.parameters[i];
            Any any = create_any();
            any.type(parameterdescription.type);
            nvlist.add_value(parameterdescription.name, any, parModeToArgMode(parameterdescription.mode));
        }

        return nvlist;
    }

    public NamedValue create_named_value(String s, Any any, int i) {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("org.omg.CORBA.ORB.create_named_value");
        return new NamedValueImpl(s, any, i);
    }

    /**
     * Created on first use and reused by later calls.
     */
    public Context get_default_context() {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("org.omg.CORBA.ORB.get_default_context");
        if (_default_context == null)
            _default_context = new ContextImpl(this);
        return _default_context;
    }

    public Context create_context(org.omg.CORBA.portable.InputStream inputstream) {
        return new ContextImpl(this, inputstream);
    }

    public Environment create_environment() {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("org.omg.CORBA.ORB.create_environment");
        return new EnvironmentImpl();
    }

    /**
     * Fires each request one way in array order; a failure part way through leaves the earlier
     * requests already sent.
     */
    public void send_multiple_requests_oneway(Request requests[]) {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("org.omg.CORBA.ORB.send_multiple_requests_oneway");
        for (int i = 0; i < requests.length; i++)
            requests[i].send_oneway();

    }

    /**
     * Each request is recorded in _requests before send_deferred, so a concurrent poll sees it.
     * The lock is held for the whole batch.
     */
    public void send_multiple_requests_deferred(Request requests[]) {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("org.omg.CORBA.ORB.send_multiple_requests_deferred");
        synchronized (_requests) {
            for (int i = 0; i < requests.length; i++) {
                _requests.addElement(requests[i]);
                requests[i].send_deferred();
            }

        }
    }

    /**
     * Throws BAD_INV_ORDER when nothing is outstanding. It returns true as soon as any recorded
     * request has a reply but removes nothing; get_next_response does the removal.
     */
    public boolean poll_next_response() {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("org.omg.CORBA.ORB.poll_next_response");
        synchronized (_requests) {
            if (_requests.isEmpty())
                throw new BAD_INV_ORDER("No outstanding requests", 1330446347,
                    CompletionStatus.COMPLETED_NO);
            for (Enumeration enumeration = _requests.elements(); enumeration.hasMoreElements(); )
                if (((Request) enumeration.nextElement()).poll_response())
                    return true;

            return false;
        }
    }

    /**
     * Blocks until some outstanding request has a reply, removes it and returns it. Between scans
     * it sleeps 10 ms while still holding the _requests lock, so other threads adding deferred
     * requests wait until a reply arrives. An empty list throws BAD_INV_ORDER rather than
     * blocking.
     */
    public Request get_next_response() {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("org.omg.CORBA.ORB.get_next_response");
        synchronized (_requests) {
            do {
                if (_requests.isEmpty())
                    throw new BAD_INV_ORDER("No outstanding requests", 1330446347,
                        CompletionStatus.COMPLETED_NO);
                for (Enumeration enumeration = _requests.elements(); enumeration.hasMoreElements(); ) {
                    Request request = (Request) enumeration.nextElement();
                    if (!request.poll_response())
                        continue;
                    _requests.removeElement(request);
                    return request;
                }

                try {
                    Thread.sleep(10L);
                } catch (InterruptedException _ex) {
                }
            } while (true);
        }
    }

    public BindOptions default_bind_options() {
        return _default_bind_options;
    }

    public void default_bind_options(BindOptions bindoptions) {
        _default_bind_options = bindoptions;
    }

    /**
     * Resolves "InterfaceRepository" once, double-checked under the lock of the Repository class
     * object. Any resolution failure becomes INTF_REPOS.
     */
    private final Repository interface_repository() {
        if (_ir == null) {
            Class lockClass = repositoryClass == null ? (repositoryClass = classForName("org.omg.CORBA.Repository")) : repositoryClass;
            synchronized (lockClass) {
                if (_ir == null)
                    try {
                        _ir = RepositoryHelper.narrow(resolve_initial_references("InterfaceRepository"));
                    } catch (Exception exception) {
                        throw new INTF_REPOS("Could not locate the interface repository: " + exception, 1330446337,
                            CompletionStatus.COMPLETED_NO);
                    }
            }
        }
        return _ir;
    }

    /**
     * Looks the string up first as a repository id and then as a scoped name. If neither matches
     * it throws INTF_REPOS; otherwise it narrows the match to InterfaceDef.
     */
    public InterfaceDef get_interface(String s) {
        if (debug)
            println("Looking up id: " + s);
        Contained contained = interface_repository().lookup_id(s);
        if (contained == null) {
            contained = interface_repository().lookup(s);
            if (contained == null)
                throw new INTF_REPOS("The id is undefined: " + s, 1330446338,
                    CompletionStatus.COMPLETED_NO);
        }
        return InterfaceDefHelper.narrow(contained);
    }

    /**
     * Same two-step lookup as get_interface, but returns the contained object without narrowing,
     * and the exception carries no minor code.
     */
    public org.omg.CORBA.Object get_interface_def(String s) {
        if (debug)
            println("Looking up id: " + s);
        Contained contained = interface_repository().lookup_id(s);
        if (contained == null) {
            contained = interface_repository().lookup(s);
            if (contained == null)
                throw new INTF_REPOS("The id is undefined: " + s);
        }
        return contained;
    }

    /**
     * Only Servant targets receive a new ServantDelegate; any other object is ignored. Servant
     * managers and adapter activators are marked locality-constrained.
     */
    public void set_delegate(Object target) {
        if (target instanceof Servant) {
            ServantDelegate servantdelegate = new ServantDelegate(this);
            Servant servant = (Servant) target;
            if (servant instanceof ServantManagerOperations || servant instanceof AdapterActivatorOperations)
                servantdelegate.localityConstrained(true);
            servant._set_delegate(servantdelegate);
        }
    }

    /**
     * Delegates to the policy-creation interceptor manager. A null result or BAD_TYPECODE maps to
     * PolicyError code 2 (BAD_POLICY_TYPE), and INV_POLICY maps to code 3 (BAD_POLICY_VALUE),
     * following the standard CORBA PolicyError reason codes.
     */
    public Policy create_policy(int i, Any any) throws PolicyError {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        try {
            Policy policy = _policyCreator.create_policy(i, any);
            if (policy != null)
                return policy;
        } catch (BAD_TYPECODE bad_typecode) {
            throw new PolicyError((short) 2);
        } catch (INV_POLICY inv_policy) {
            throw new PolicyError((short) 3);
        }
        throw new PolicyError((short) 2);
    }

    /**
     * Combines the service resolver's names with user-registered names. A name in both appears
     * once, taken from the user list. With no user references the resolver's array is returned
     * directly.
     */
    public String[] list_initial_services() {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("org.omg.CORBA.ORB.list_initial_services");
        String services[] = _serviceResolver.list();
        if (_userReferences.size() == 0)
            return services;

        UnGuardedVector unguardedvector = new UnGuardedVector(_userReferences.size() + 10);
        for (int i = 0; i < services.length; i++)
            if (!_userReferences.containsKey(services[i]))
                unguardedvector.addElement(services[i]);

        Enumeration enumeration = _userReferences.keys();
        while (enumeration.hasMoreElements())
            unguardedvector.addElement(enumeration.nextElement());
        String result[] = new String[unguardedvector.size()];
        unguardedvector.copyInto(result);
        return result;
    }

    /**
     * The name is rejected with InvalidName when it is null or empty, listed as an internal
     * service, already registered by the user, or already resolvable by the service resolver. A
     * null object gives BAD_PARAM instead.
     */
    public void register_initial_reference(String s, org.omg.CORBA.Object object)
        throws InvalidName {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("org.omg.CORBA.ORB.register_initial_reference");
        if (s == null || s.length() == 0)
            throw new InvalidName();
        if (object == null)
            throw new BAD_PARAM("Null Object Reference passed", 1330446363,
                CompletionStatus.COMPLETED_NO);
        if (_internalServices != null &&
            _internalServices.containsKey(s))
            throw new InvalidName();
        if (_userReferences.containsKey(s) ||
            _serviceResolver.resolve(s) != null)
            throw new InvalidName();

        _userReferences.put(s, object);
    }

    /**
     * Lookup order: the built-in "VBLogger" and "VBPropertyManager", then objects registered by
     * the user, then a URL from vbroker.orb.initRef or built from the default initial reference,
     * and finally the service resolver. Any failure or null result is reported as InvalidName.
     */
    public org.omg.CORBA.Object resolve_initial_references(String s)
        throws InvalidName {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("org.omg.CORBA.ORB.resolve_initial_references");
        boolean balanceProfiles = false;
        // With vbroker.naming.anyServiceOrder on, a NameService lookup sets a per-thread
        // BalanceProfiles attribute for the duration of the resolution.
        if ("NameService".intern().equals(s.intern()) && getPropertyManager().getBoolean("vbroker.naming.anyServiceOrder", false)) {
            if (debug)
                println("setting BalanceProfiles attr to thread local ...");
            ClientThreadInfo.instance(this).setAttribute("BalanceProfiles".intern(), Boolean.TRUE);
            balanceProfiles = true;
        }
        // Checks the three-character "VB" prefix first so that ordinary names skip the string
        // comparisons; these two names cannot be overridden by registered references.
        if (s.length() > 2 && s.charAt(0) == 'V' && s.charAt(1) == 'B')
            switch (s.charAt(2)) {
                case 76: // 'L'
                    if (s.equals("VBLogger"))
                        return logger();
                    break;

                case 80: // 'P'
                    if (s.equals("VBPropertyManager"))
                        return _propertyManager;
                    break;
            }
        // _userReferences holds both CORBA objects and URL strings. A String entry fails the cast
        // here and is caught, leaving null, so the lookup falls through to the URL branch below.
        if (_userReferences.size() > 0) {
            Object userReference = null;
            try {
                userReference = (org.omg.CORBA.Object) _userReferences.get(s);
            } catch (ClassCastException _ex) {
            }
            if (userReference != null)
                return (org.omg.CORBA.Object) userReference;
        }
        // A user entry that is an object has already been returned, so a non-null value here is a
        // URL string from the initRef property.
        String url = (String) _userReferences.get(s);
        if (url == null) {
            // The default init ref and the internal-service set are read from properties on first
            // need. A name in the comma-separated internal list never gets a default URL, so it
            // always goes to the service resolver.
            if (_orbDefaultInitRef == null)
                _orbDefaultInitRef = _propertyManager.getString("vbroker.orb.defaultInitRef", "");
            if (_internalServices == null) {
                UnGuardedHashtable unguardedhashtable = new UnGuardedHashtable();
                for (StringTokenizer tokenizer = new StringTokenizer(_propertyManager.getString("vbroker.orb.internalServices", ""), ","); tokenizer.hasMoreTokens(); ) {
                    String service = tokenizer.nextToken();
                    unguardedhashtable.put(service, service);
                }
                _internalServices = unguardedhashtable;
            }
            // Builds "<defaultInitRef>/<name>"; for example, base "corbaloc::host:900" and name
            // "NameService" give "corbaloc::host:900/NameService".
            if (!"".equals(_orbDefaultInitRef) && !_internalServices.containsKey(s))
                url = _orbDefaultInitRef + "/" + s;
        }
        org.omg.CORBA.Object object = null;
        // A URL is turned into an object right away, so an unreachable or malformed URL surfaces
        // here as InvalidName carrying the underlying message.
        if (url != null) {
            try {
                object = string_to_object(url);
            } catch (Exception exception) {
                if (debug)
                    exception.printStackTrace();
                throw new InvalidName(exception.getMessage());
            }
        } else {
            try {
                object = _serviceResolver.resolve(s);
            } catch (Exception exception) {
                if (debug)
                    exception.printStackTrace();
                throw new InvalidName(exception.getMessage());
            }
        }
        if (object == null)
            throw new InvalidName();
        // Puts the per-thread BalanceProfiles attribute back to FALSE after a successful balanced
        // NameService lookup.
        if (balanceProfiles) {
            if (debug)
                println("unsetting BalanceProfiles attr to thread local ...");
            ClientThreadInfo.instance(this).setAttribute("BalanceProfiles".intern(), Boolean.FALSE);
        }
        return object;
    }

    /**
     * Returns null both for a null id and for an id with no registered broker.
     */
    public static org.omg.CORBA.ORB get_orb_by_id(String s) {
        if (s != null)
            return (org.omg.CORBA.ORB) orbRegistry.get(s);
        else
            return null;
    }

    private static final void put_orb_by_id(String s, org.omg.CORBA.ORB orb) {
        orbRegistry.put(s, orb);
    }

    /**
     * Runs once from set_parameters. The order of steps matters: properties are loaded, the
     * registry entry is made, property owners are registered, interceptor managers are built,
     * factories and resolvers are registered, services are installed and initialized,
     * portable-interceptor initializers run, stream settings are applied, and finally services are
     * told initialization is complete. Any failure propagates to set_parameters, which cleans up.
     */
    protected void initialize(Properties properties, String s) {
        // When the property checked here is "1", initialization pauses for one second before doing
        // anything else.
        if ("1".equals(_propertyManager.getString("AIXJDKBug", "")))
            try {
                Thread.currentThread();
                Thread.sleep(1000L);
            } catch (InterruptedException _ex) {
            }
        if (properties != null) {
            CommandLineProcessor.migrateList(properties);
            // When a gatekeeper IOR is given, it also becomes the locator IOR if none is set, and
            // proxying is forced on by setting vbroker.orb.alwaysProxy to true.
            String gatekeeperIor = properties.getProperty("vbroker.orb.gatekeeper.ior");
            if (gatekeeperIor != null && !gatekeeperIor.equals("null")) {
                String locatorIor = properties.getProperty("vbroker.locator.ior");
                if (locatorIor == null || locatorIor.equals("null") || locatorIor.equals(""))
                    properties.put("vbroker.locator.ior", gatekeeperIor);
                properties.put("vbroker.orb.alwaysProxy", "true");
            }
            // Property ordering is applied to the manager before the caller's properties are
            // added; an INITIALIZE raised while parsing it propagates unchanged.
            if (properties.getProperty("vbroker.orb.propOrdering") != null)
                try {
                    CommandLineProcessor.getPropOrderingValue(properties.getProperty("vbroker.orb.propOrdering"), _propertyManager);
                } catch (INITIALIZE initialize) {
                    throw initialize;
                }
            // Caller properties are added before the bundled ORB.properties resource, which is
            // loaded with the label "Default"; which source wins is decided by the property
            // manager.
            _propertyManager.addProperties(properties, "ORB init");
        }
        _propertyManager.addProperties(getClass(), "ORB.properties", "Default");
        CommandLineProcessor.addPropStorage(_propertyManager);
        if (_propertyManager.getPrecedenceFlag())
            CommandLineProcessor.setPrecedenceList(_propertyManager);
        // The ORBid property, default "", keys this broker in the static registry used by
        // get_orb_by_id and destroy.
        _orbId = _propertyManager.getString("ORBid", "");
        put_orb_by_id(_orbId, this);
        // Makes PropertyHandler the owner of these properties, so setting them later calls its
        // setters, including their validation (for example fragmentSize and keyIdCacheMin).
        PropertyHandler propertyhandler = propertyHandler();
        _propertyManager.registerOwner(propertyhandler, "vbroker.orb.debug", (short) 0);
        _propertyManager.registerOwner(propertyhandler, "vbroker.orb.logLevel", (short) 0);
        _propertyManager.registerOwner(propertyhandler, "vbroker.orb.warn", (short) 0);
        _propertyManager.registerOwner(propertyhandler, "vbroker.orb.procId", (short) 1);
        _propertyManager.registerOwner(propertyhandler, "vbroker.orb.sendLocate", (short) 0);
        _propertyManager.registerOwner(propertyhandler, "vbroker.orb.fragmentSize", (short) 0);
        _propertyManager.registerOwner(propertyhandler, "vbroker.orb.bufferCacheTimeout", (short) 0);
        _propertyManager.registerOwner(propertyhandler, "vbroker.orb.bufferDebug", (short) 0);
        _propertyManager.registerOwner(propertyhandler, "vbroker.orb.enableKeyId", (short) 0);
        _propertyManager.registerOwner(propertyhandler, "vbroker.orb.keyIdCacheMax", (short) 0);
        _propertyManager.registerOwner(propertyhandler, "vbroker.orb.keyIdCacheMin", (short) 0);
        _propertyManager.registerOwner(propertyhandler, "vbroker.orb.shutdownTimeout", (short) 1);
        // Init builds the interceptor-manager tree. The service resolver and policy creator are
        // taken from it, and Init's own class name is recorded so that a service list naming it
        // does not install it twice.
        Init init = new Init();
        init.init(this);
        _interceptorManager = init.getRootControl();
        _serviceResolver = (ServiceResolverInterceptorManagerExt) _interceptorManager.get_manager("ServiceResolver");
        _policyCreator = (PolicyInterceptorManagerExt) _interceptorManager.get_manager("PolicyCreation");
        _services.add("com.mivotro.vbroker.interceptor.Init");
        // Registers the named building blocks that configuration later selects by name: a locator
        // bidder, the "normal" server engine, four dispatchers, the pooled client connection
        // manager and two socket server connection managers.
        protocolManager().addCE("locator", new LocatorBidder());
        protocolManager().addFactory("normal", (short) 5, new ServerEngineFactory() {
            public final ServerEngine create(String name) {
                return new ServerEngineImpl(ORB.this, ORB.this.protocolManager(), name);
            }

        });
        protocolManager().addDispatcher("ThreadPool", new DispatcherFactory() {
            public final RequestDispatcher create(ServerConnectionManager serverconnectionmanager, String prefix) {
                return new TPDispatcherImpl(ORB.this, serverconnectionmanager, prefix);
            }

        });
        // The nio variants are always registered but throw INITIALIZE when created if the runtime
        // check JavaVM.isJava1_4 returns false.
        protocolManager().addDispatcher("ThreadPool_nio", new DispatcherFactory() {
            public final RequestDispatcher create(ServerConnectionManager serverconnectionmanager, String prefix) {
                if (JavaVM.isJava1_4())
                    return new TPDispatcherImplNio(ORB.this, serverconnectionmanager, prefix);
                else
                    throw new INITIALIZE("Specified Dispatcher cannot be used with this version of JRE");
            }

        });
        protocolManager().addDispatcher("ThreadSession", new DispatcherFactory() {
            public final RequestDispatcher create(ServerConnectionManager serverconnectionmanager, String prefix) {
                return new TSDispatcherImpl(ORB.this, serverconnectionmanager);
            }

        });
        protocolManager().addDispatcher("MainThread", new DispatcherFactory() {
            public final RequestDispatcher create(ServerConnectionManager serverconnectionmanager, String prefix) {
                return new MTDispatcherImpl(ORB.this, serverconnectionmanager);
            }

        });
        protocolManager().addCCM("Pool", new ClientConnectionManagerFactory() {
            public final ClientConnectionManager create(String prefix) {
                return new ConnectionPool(ORB.this, prefix);
            }

        });
        // Any failure registering the listener activator is ignored so initialization continues
        // without it.
        try {
            register_initial_reference("VBListenerActivator", new ListenerActivatorImpl());
        } catch (Throwable _ex) {
        }
        protocolManager().addSCM("Socket", new ServerConnectionManagerFactory() {
            public final ServerConnectionManager create(ServerEngine serverengine, String name) {
                return new SocketSCM(ORB.this, serverengine, name);
            }

        });
        protocolManager().addSCM("Socket_nio", new ServerConnectionManagerFactory() {
            public final ServerConnectionManager create(ServerEngine serverengine, String name) {
                if (JavaVM.isJava1_4())
                    return new SocketSCMnio(ORB.this, serverengine, name);
                else
                    throw new INITIALIZE("Manager of type Socket_nio cannot be used with this version of JRE");
            }

        });
        // The same "URL" manager serves both as the resolver that string_to_ior uses and as the
        // list to which the four URL resolvers are added; the order they are added is the order
        // set by the manager.
        _urlResolver = (URLManager) _interceptorManager.get_manager("URL");
        URLInterceptorManager urlinterceptormanager = (URLInterceptorManager) _interceptorManager.get_manager("URL");
        urlinterceptormanager.add(new IIOPLocResolver(this));
        urlinterceptormanager.add(new IIOPNameResolver(this));
        urlinterceptormanager.add(new CorbaLocResolver(this));
        urlinterceptormanager.add(new URLInterceptorAdapter(this));
        // Both registrations share one try, so if the first throws InvalidName the DynAnyFactory
        // is not registered.
        try {
            register_initial_reference("PeerConnectionCurrent", new PeerConnectionCurrentImpl(this));
            register_initial_reference("DynAnyFactory", new com.mivotro.vbroker.dynamic.DynAnyFactoryImpl(this));
        } catch (InvalidName _ex) {
        }
        // Installs services in this order: the list named by s (the application or applet
        // system-libs property), then every value under vbroker.orb.dynamicLibs, then init on each
        // loader, then ORB initializers named by properties under the ORBInitializerClass prefix.
        installServices(s, false);
        installServices("vbroker.orb.dynamicLibs", true);
        initializeServices();
        installORBInitializers("org.omg.PortableInterceptor.ORBInitializerClass");
        ObjectKeyAliasInterceptorManager aliasmanager = (ObjectKeyAliasInterceptorManager) _interceptorManager.get_manager("ObjectKeyAliasing");
        // vbroker.orb.initRef holds "name=url" pairs separated by ';'. For example
        // "NameService=corbaloc::h:900/NameService" stores the URL under "NameService" and also
        // registers the name's bytes as an object-key alias for that URL. An entry without '='
        // throws BAD_PARAM.
        for (StringTokenizer stringtokenizer = new StringTokenizer(_propertyManager.getString("vbroker.orb.initRef", ""), ";"); stringtokenizer.hasMoreTokens(); ) {
            String entry = stringtokenizer.nextToken();
            int j = entry.indexOf('=');
            if (j == -1)
                throw new BAD_PARAM("Invalid initRef " + entry);
            String name = entry.substring(0, j);
            String url = entry.substring(j + 1);
            _userReferences.put(name, url);
            aliasmanager.addAlias(name.getBytes(), url);
        }

        // Forces creation of the adapter manager before the POA bidder, which takes this broker,
        // is registered.
        adapterManager();
        protocolManager().addCE("poa", new POABidder(this));
        register_value_factory(VisiObjectReferenceTemplateHelper.id(), new VisiObjectReferenceTemplateDefaultFactory(this));
        register_value_factory(VisiTransientObjectReferenceTemplateHelper.id(),
            new VisiTransientObjectReferenceTemplateDefaultFactory(this));
        // With portable-interceptor initializers present, global server interceptors and PICurrent
        // are disabled while every pre_init runs and then every post_init. After that the policy
        // factories are captured, the init info is sealed, PICurrent is re-enabled with the slot
        // count the initializers allocated, and the collected server interceptors are attached
        // before the manager is re-enabled.
        if (_orbInitializers.size() > 0) {
            _globalServerInterceptorManager = (ServerRequestInterceptorManagerExt) _interceptorManager.get_manager("GlobalServerRequest");
            _globalServerInterceptorManager.set_invalid_flag(true);
            _orbInfo = new ORBInitInfoImplExt(this);
            ((ORBInitInfoImplExt) _orbInfo).arguments = _argsCmd;
            try {
                _pi_current_manager = (PICurrentManager) resolve_initial_references("PICurrentManager");
            } catch (InvalidName _ex) {
            }
            _pi_current_manager.invalid(true);
            for (Iterator iterator = _orbInitializers.iterator(); iterator.hasNext(); ) {
                ORBInitializer orbinitializer = (ORBInitializer) iterator.next();
                orbinitializer.pre_init(_orbInfo);
            }

            for (Iterator iterator = _orbInitializers.iterator(); iterator.hasNext(); ) {
                ORBInitializer orbinitializer = (ORBInitializer) iterator.next();
                orbinitializer.post_init(_orbInfo);
            }

            _policy_factories_map = ((ORBInitInfoImpl) _orbInfo).get_policy_factories_map();
            ((ORBInitInfoImpl) _orbInfo).set_invalid();
            _pi_current_manager.invalid(false);
            _pi_current_manager.set_slot_count(((ORBInitInfoImplExt) _orbInfo).get_slot_count());
            _orbInfo.init_completed();
            _orbInfo.add_server_request_interceptors(_globalServerInterceptorManager);
            _globalServerInterceptorManager.set_invalid_flag(false);
        }
        // These stream settings are applied through class-level setters on the stream
        // configuration classes rather than through this instance.
        _autoLocateStubs = _propertyManager.getBoolean("vbroker.orb.autoLocateStubs", false);
        ImmutableStreamConfigImpl.setBackCompatPadding(_propertyManager.getBoolean("vbroker.orb.backCompatAlign", false));
        ImmutableStreamConfigImpl.setStreamConfigProperties(
            _propertyManager.getBoolean("vbroker.orb.enableNullString", false),
            _autoLocateStubs,
            _propertyManager.getBoolean("vbroker.orb.tcIndirection", true),
            _propertyManager.getBoolean("vbroker.orb.tc3xAlignment", false));
        StreamConfigImpl.setStreamCapabilities(_propertyManager.getBoolean("vbroker.orb.setStreamCapabilities", true));
        ImmutableStreamConfigImpl.isRTSCEnabled(_propertyManager.getBoolean("vbroker.rmi.supportRTSC", false));
        _eventBatch = _propertyManager.getBoolean("vbroker.orb.supplier.eventBatch", true);
        _qosNotCached = !_propertyManager.getBoolean("vbroker.qos.cache", true);
        _licenseFlag = _propertyManager.getString("VjLicFlag", null);
        // If a bind chain was built during initialization, it is rebuilt so that interceptors
        // added later by services or initializers are included.
        if (_bindInterceptor != null)
            updateBindInterceptor();
        // Services get init_complete only after every other step, so they can rely on the full
        // interceptor and adapter setup.
        completeInitializingServices();
        // At log level 6 or higher, the version banner and the Java and platform descriptions are
        // logged once.
        if (logLevel >= 6) {
            StringBuffer stringbuffer = new StringBuffer(banner());
            stringbuffer.append("\nAcme Software Corporation: http://www.acme.example/");
            stringbuffer.append("\nLocal Environment:");
            stringbuffer.append("\n\t" + Version.java());
            stringbuffer.append("\n\t" + Version.platform());
            logger().info("orb.version_info", stringbuffer.toString());
        }
    }

    /**
     * namesOnly true: returns property names under prefix with the prefix and following separator
     * removed. For example "a.b.C" with prefix "a.b" gives "C". allValues true: splits every
     * matching property value on commas. Neither: splits the value of the property named prefix
     * on commas.
     */
    private final Collection getServices(String prefix, boolean allValues, boolean namesOnly) {
        ArrayList arraylist = new ArrayList();
        // Example for the namesOnly case: with prefix
        // "org.omg.PortableInterceptor.ORBInitializerClass", a property
        // "org.omg.PortableInterceptor.ORBInitializerClass.com.x.MyInit" yields "com.x.MyInit";
        // the extra 1 in the offset skips the dot.
        if (allValues || namesOnly) {
            Enumeration enumeration = _propertyManager.propertyNames(prefix);
            int i = 0;
            if (namesOnly)
                i = prefix.length() + 1;
            while (enumeration.hasMoreElements())
                if (namesOnly) {
                    String name = (String) enumeration.nextElement();
                    arraylist.add(name.substring(i));
                } else {
                    String property = (String) enumeration.nextElement();
                    StringFunctions.split(arraylist, _propertyManager.getString(property), ",");
                }
        } else {
            StringFunctions.split(arraylist, _propertyManager.getString(prefix), ",");
        }
        return arraylist;
    }

    /**
     * For each listed name not yet installed, the class is loaded and instantiated through its
     * no-argument constructor. A ServiceLoader goes to _serviceLoaders and an ORBInitializer to
     * _orbInitializers; either kind is accepted from either list. Any other class, or any failure,
     * ends initialization with INITIALIZE.
     */
    private final void installServiceCollection(Collection collection, boolean initializers) {
        Class serviceLoaderType = serviceLoaderClass == null ? (serviceLoaderClass = classForName("com.mivotro.vbroker.interceptor.ServiceLoader")) : serviceLoaderClass;
        Class initializerType = orbInitializerClass == null ? (orbInitializerClass = classForName("org.omg.PortableInterceptor.ORBInitializer")) : orbInitializerClass;
        for (Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
            try {
                String s = (String) iterator.next();
                // Duplicates are detected by the name as listed, before the ".Init" fallback, and
                // the listed name is what gets recorded.
                if (!_services.contains(s)) {
                    Class serviceClass;
                    try {
                        serviceClass = Class.forName(s);
                    } catch (ClassNotFoundException classnotfoundexception) {
                        // Only plain service lists (initializers false) retry with the name plus ".Init".
                        // Initializer names must be exact class names.
                        if (initializers)
                            throw classnotfoundexception;
                        // Example: if "com.x.foo" is not a class, the code tries "com.x.foo.Init".
                        serviceClass = Class.forName(s + ".Init");
                    }
                    if (serviceLoaderType.isAssignableFrom(serviceClass)) {
                        ServiceLoader serviceloader = (ServiceLoader) serviceClass.newInstance();
                        _services.add(s);
                        _serviceLoaders.add(serviceloader);
                    } else
                    if (initializerType.isAssignableFrom(serviceClass)) {
                        ORBInitializer orbinitializer = (ORBInitializer) serviceClass.newInstance();
                        _services.add(s);
                        _orbInitializers.add(orbinitializer);
                    } else {
                        throw new BAD_PARAM(s + " does not implement " + (initializers ? serviceLoaderType : initializerType));
                    }
                }
            } catch (Exception exception) {
                if (debug)
                    exception.printStackTrace();
                throw new INITIALIZE(exception.toString());
            }
        }
    }

    /**
     * Optional native-messaging and security entries are appended to the initializer names before
     * they are installed with the exact-name rule.
     */
    private final void installORBInitializers(String s) {
        Collection collection = getServices(s, false, true);
        installNativeMessaging(collection);
        installSecurity(collection);
        installServiceCollection(collection, true);
    }

    /**
     * allValues false reads one comma-separated property; true gathers the comma-separated values
     * of every property under the prefix.
     */
    private final void installServices(String s, boolean allValues) {
        Collection collection = getServices(s, allValues, false);
        installServiceCollection(collection, false);
    }

    /**
     * Errors from a loader's shutdown are swallowed so that the remaining loaders still shut down;
     * the stack trace is printed only at log level 7 or higher.
     */
    private final void shutdownServices() {
        for (Iterator iterator = _serviceLoaders.iterator(); iterator.hasNext(); ) {
            ServiceLoader serviceloader = (ServiceLoader) iterator.next();
            if (serviceloader != null)
                try {
                    serviceloader.shutdown(this);
                } catch (Throwable throwable) {
                    if (logLevel >= 7)
                        throwable.printStackTrace();
                }
        }

    }

    /**
     * Calls init on each loader in installation order; an exception aborts initialize and reaches
     * cleanup through set_parameters.
     */
    private final void initializeServices() {
        for (Iterator iterator = _serviceLoaders.iterator(); iterator.hasNext(); ) {
            ServiceLoader serviceloader = (ServiceLoader) iterator.next();
            if (serviceloader != null)
                serviceloader.init(this);
        }

    }

    /**
     * Runs last in initialize, in the same order as initializeServices.
     */
    private final void completeInitializingServices() {
        for (Iterator iterator = _serviceLoaders.iterator(); iterator.hasNext(); ) {
            ServiceLoader serviceloader = (ServiceLoader) iterator.next();
            if (serviceloader != null)
                serviceloader.init_complete(this);
        }

    }

    /**
     * Adds the native messaging initializer only when vbroker.orb.enableNativeMessaging is true
     * (default false).
     */
    private void installNativeMessaging(Collection collection) {
        if (_propertyManager.getBoolean("vbroker.orb.enableNativeMessaging", false))
            collection.add("com.borland.vbroker.NativeMessaging.Init");
    }

    /**
     * Installs the security initializer whenever its class can be loaded. If the class is missing,
     * INITIALIZE is thrown only when either security-disable property is set to false; both
     * default to true, so by default a missing class is ignored.
     */
    private void installSecurity(Collection collection) {
        try {
            Class.forName("com.borland.security.core.Init");
            collection.add("com.borland.security.core.Init");
        } catch (ClassNotFoundException classnotfoundexception) {
            if (!_propertyManager.getBoolean("vbroker.security.disable", true) || !_propertyManager.getBoolean("vbroker.naming.security.disable", true))
                throw new INITIALIZE(classnotfoundexception.toString());
        } catch (NoClassDefFoundError noclassdeffounderror) {
            if (!_propertyManager.getBoolean("vbroker.security.disable", true) || !_propertyManager.getBoolean("vbroker.naming.security.disable", true))
                throw new INITIALIZE(noclassdeffounderror.toString());
        }
    }

    /**
     * The command line is processed into a fresh property manager before initialize, with the
     * application system-libs list. Any throwable makes cleanup shut the broker down and rethrow.
     */
    protected void set_parameters(String args[], Properties properties) {
        _argsCmd = args;
        initValid = true;
        _propertyManager = new PropertyManager(this);
        CommandLineProcessor.process(_propertyManager, args);
        try {
            initialize(properties, "vbroker.orb.systemLibs.application");
        } catch (Throwable throwable) {
            cleanup(throwable);
        }
    }

    /**
     * Applet variant: the applet's code base is given to the property manager before its
     * parameters are processed, and the applet system-libs list is used.
     */
    protected void set_parameters(Applet applet, Properties properties) {
        _propertyManager = new PropertyManager(this);
        initValid = true;
        if (applet != null)
            _propertyManager.setCodeBase(applet.getCodeBase());
        CommandLineProcessor.process(_propertyManager, applet);
        try {
            initialize(properties, "vbroker.orb.systemLibs.applet");
        } catch (Throwable throwable) {
            cleanup(throwable);
        }
    }

    public PropertyManager getPropertyManager() {
        return _propertyManager;
    }

    /**
     * Builds the bind-interceptor chain from the "Bind" manager on first use, double-checked on
     * this ORB.
     */
    public BindInterceptor bindInterceptor() {
        if (_bindInterceptor == null)
            synchronized (this) {
                if (_bindInterceptor == null) {
                    BindInterceptorManagerExt bindinterceptormanagerext = (BindInterceptorManagerExt) interceptorManager().get_manager("Bind");
                    _bindInterceptor = bindinterceptormanagerext.getChain();
                }
            }
        return _bindInterceptor;
    }

    public boolean bindInterceptorNeedsUpdate() {
        return _bindInterceptorNeedsUpdate;
    }

    /**
     * Clears and rebuilds the chain under this ORB's lock; while the rebuild runs,
     * bindInterceptorNeedsUpdate reports true.
     */
    private void updateBindInterceptor() {
        synchronized (this) {
            if (_bindInterceptor != null) {
                _bindInterceptorNeedsUpdate = true;
                _bindInterceptor = null;
                _bindInterceptor = bindInterceptor();
                _bindInterceptorNeedsUpdate = false;
            }
        }
    }

    /**
     * Normally already set by initialize from Init's root control; otherwise a plain manager is
     * created on first call.
     */
    public InterceptorManagerControl interceptorManager() {
        if (_interceptorManager == null)
            synchronized (this) {
                if (_interceptorManager == null)
                    _interceptorManager = new InterceptorManagerImpl(this);
            }
        return _interceptorManager;
    }

    /**
     * Removes entries for threads that are no longer alive from both tables, using the same
     * update, swap, update pattern as putThreadLocalObject so that lock-free readers see a
     * consistent table.
     */
    final void cleanThreadLocalTable() {
        synchronized (_tlTableMutex) {
            Enumeration enumeration = _mainTLTable.keys();
            while (enumeration.hasMoreElements()) {
                Thread thread = (Thread) enumeration.nextElement();
                if (!thread.isAlive()) {
                    if (debug)
                        println("Reaper: removing thread local objects for " + thread);
                    _auxTLTable.remove(thread);
                    Dictionary dictionary = _mainTLTable;
                    _mainTLTable = _auxTLTable;
                    _auxTLTable = dictionary;
                    _auxTLTable.remove(thread);
                }
            }
        }
    }

    /**
     * Reads the current main table without locking. On a miss the calling thread creates and
     * publishes its own entry, so each thread only ever adds its own key.
     */
    public final ThreadLocal getThreadLocalObject() {
        Dictionary dictionary = _mainTLTable;
        Thread thread = Thread.currentThread();
        ThreadLocal threadlocal = (ThreadLocal) dictionary.get(thread);
        if (null == threadlocal)
            threadlocal = putThreadLocalObject(thread);
        return threadlocal;
    }

    /**
     * Adds the entry to the spare table, swaps so readers see it, then adds it to the table that
     * just became the spare, leaving both copies identical for the next swap.
     */
    private final ThreadLocal putThreadLocalObject(Thread thread) {
        ThreadLocal threadlocal = new ThreadLocal(this);
        synchronized (_tlTableMutex) {
            _auxTLTable.put(thread, threadlocal);
            Dictionary dictionary = _mainTLTable;
            _mainTLTable = _auxTLTable;
            _auxTLTable = dictionary;
            _auxTLTable.put(thread, threadlocal);
        }
        return threadlocal;
    }

    /**
     * Lazily created, double-checked on this ORB; _shutdown clears it again.
     */
    public EntityRegistry getEntityRegistry() {
        if (_iopRegistry == null)
            synchronized (this) {
                if (_iopRegistry == null)
                    _iopRegistry = new EntityRegistryImpl();
            }
        return _iopRegistry;
    }

    /**
     * Lazily created GIOP buffer manager, double-checked on this ORB.
     */
    public GiopBufferManager giopBufferManager() {
        if (_giopBufferManager == null)
            synchronized (this) {
                if (_giopBufferManager == null)
                    _giopBufferManager = new GiopBufferManager(this);
            }
        return _giopBufferManager;
    }

    final CDRBufferManager cdrBufferManager() {
        if (_CDRBufferManager == null)
            synchronized (this) {
                if (_CDRBufferManager == null)
                    _CDRBufferManager = new CDRBufferManager(this);
            }
        return _CDRBufferManager;
    }

    /**
     * The protocol engine manager used by initialize for all factory registrations and shut down
     * by _shutdown.
     */
    public EngineManager protocolManager() {
        if (_protocolManager == null)
            synchronized (this) {
                if (_protocolManager == null)
                    _protocolManager = new ManagerImpl(this);
            }
        return _protocolManager;
    }

    /**
     * Lazily created collector; _shutdown and cleanup interrupt it.
     */
    public GarbageCollector garbageCollector() {
        if (_garbageCollector == null)
            synchronized (this) {
                if (_garbageCollector == null)
                    _garbageCollector = new GarbageCollector(this);
            }
        return _garbageCollector;
    }

    /**
     * Lazily created adapter manager that backs BOA_init and the internal POAs.
     */
    public AdapterManager adapterManager() {
        if (_adapterManager == null)
            synchronized (this) {
                if (_adapterManager == null)
                    _adapterManager = new AdapterManager(this);
            }
        return _adapterManager;
    }

    /**
     * Resolves "URLNamingResolver" on first use; if it is absent, INITIALIZE is thrown. Resolver
     * failures are mapped to BAD_PARAM for a bad URL, INV_OBJREF for a failed request and
     * COMM_FAILURE for a communication problem.
     */
    public org.omg.CORBA.Object resolve_web_name(String s) {
        if (_resolver == null)
            try {
                _resolver = ResolverHelper.narrow(resolve_initial_references("URLNamingResolver"));
            } catch (InvalidName _ex) {
                throw new INITIALIZE("Cannot used URL object name: URLNaming not installed.");
            }
        try {
            return _resolver.locate(s);
        } catch (InvalidURL invalidurl) {
            throw new BAD_PARAM("Bad URL format passed in URL object name: " + invalidurl);
        } catch (ReqFailure reqfailure) {
            throw new INV_OBJREF("Invalid object ref returned by URL resolver: " + reqfailure);
        } catch (CommFailure commfailure) {
            throw new COMM_FAILURE("Http-server communication problem: " + commfailure);
        }
    }

    /**
     * A name containing ':' after its first character is first tried as a stringified reference or
     * URL; if that fails it falls back to a locator bind by name. With defer_bind set, the bind is
     * postponed through a DeferBindPolicy override; otherwise it happens now. With enable_rebind
     * cleared, a RebindPolicy override of 0 is added. Null options with no defaults bind at once
     * and add no overrides.
     */
    public org.omg.CORBA.Object bind(String repId, String name, String host,
                                     BindOptions bindoptions) {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("com.mivotro.vbroker.CORBA.ORB.bind");
        if (name == null)
            name = "";
        else
            if (name.indexOf(':') > 0)
                try {
                    org.omg.CORBA.Object object = string_to_object(name);
                    if (object != null)
                        return object;
                } catch (Exception _ex) {
                }
        if (host == null)
            host = "";
        if (bindoptions == null)
            bindoptions = default_bind_options();
        ProfileValue profiles[] = {new LocatorProfile(name, host)};
        IORValueImpl iorvalueimpl = new IORValueImpl(repId, profiles);
        ObjectImpl objectimpl = new ObjectImpl();
        DelegateImpl delegateimpl = new DelegateImpl(this, iorvalueimpl);
        delegateimpl.setLocatorBind();
        objectimpl._set_delegate(delegateimpl);
        if (bindoptions != null && bindoptions.defer_bind) {
            Policy policies[] = new Policy[1];
            policies[0] = new DeferBindPolicyImpl(true);
            delegateimpl.policyHelper().set_policy_overrides(policies, SetOverrideType.ADD_OVERRIDE);
        } else {
            objectimpl._bind();
        }
        if (bindoptions != null && !bindoptions.enable_rebind) {
            Policy rebindPolicies[] = new Policy[1];
            rebindPolicies[0] = new RebindPolicyImpl((short) 0);
            delegateimpl.policyHelper().set_policy_overrides(rebindPolicies, SetOverrideType.ADD_OVERRIDE);
        }
        return objectimpl;
    }

    /**
     * Binds by object key with the wildcard repository id "*". Unlike the name-based bind, the
     * delegate is not marked as a locator bind. Option handling is identical.
     */
    public org.omg.CORBA.Object bind(String name, byte key[], String host,
                                     BindOptions bindoptions) {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("com.mivotro.vbroker.CORBA.ORB.bind");
        if (host == null)
            host = "";
        if (bindoptions == null)
            bindoptions = default_bind_options();
        ProfileValue profiles[] = {new LocatorProfile(name, key, host)};
        IORValueImpl iorvalueimpl = new IORValueImpl("*", profiles);
        ObjectImpl objectimpl = new ObjectImpl();
        DelegateImpl delegateimpl = new DelegateImpl(this, iorvalueimpl);
        objectimpl._set_delegate(delegateimpl);
        if (bindoptions != null && bindoptions.defer_bind) {
            Policy policies[] = new Policy[1];
            policies[0] = new DeferBindPolicyImpl(true);
            delegateimpl.policyHelper().set_policy_overrides(policies, SetOverrideType.ADD_OVERRIDE);
        } else {
            objectimpl._bind();
        }
        if (bindoptions != null && !bindoptions.enable_rebind) {
            Policy rebindPolicies[] = new Policy[1];
            rebindPolicies[0] = new RebindPolicyImpl((short) 0);
            delegateimpl.policyHelper().set_policy_overrides(rebindPolicies, SetOverrideType.ADD_OVERRIDE);
        }
        return objectimpl;
    }

    /**
     * Returns null rather than a stub when the reference has no profiles.
     */
    final org.omg.CORBA.portable.ObjectImpl createStub(Class stubClass, IORValue iorvalue, Delegate delegate) {
        if (debug)
            println("IOR:" + iorvalue);
        if (iorvalue.profiles == null || iorvalue.profiles.length == 0)
            return null;
        return createStub(stubClass, delegate);
    }

    /**
     * Prefers a no-argument constructor followed by _set_delegate; when instantiation fails, it
     * uses a constructor taking a Delegate. Any remaining error is logged at log level 3 or higher
     * and rethrown as INTERNAL.
     */
    final org.omg.CORBA.portable.ObjectImpl createStub(Class stubClass, Delegate delegate) {
        try {
            try {
                org.omg.CORBA.portable.ObjectImpl objectimpl = (org.omg.CORBA.portable.ObjectImpl) stubClass.newInstance();
                objectimpl._set_delegate(delegate);
                return objectimpl;
            } catch (InstantiationException _ex) {
                // Stubs without a no-arg constructor take the delegate in their constructor
                Constructor constructor = stubClass.getDeclaredConstructor(_singleDelegateParams);
                return (org.omg.CORBA.portable.ObjectImpl) constructor.newInstance(delegate);
            }
        } catch (Exception exception) {
            if (logLevel >= 3)
                logger().err(null, null, null, exception);
            throw new INTERNAL(exception.toString());
        }
    }

    /**
     * Scans from the last profile backwards, so the last event-dispatcher profile wins. Its data
     * minus the final byte is decoded with the platform default charset; empty data gives null.
     */
    private String containsEventDispatcher(ProfileValue profiles[]) {
        for (int i = profiles.length - 1; i >= 0; i--)
            if (profiles[i].tag() == TAG_VIS_EVENT_DISPATCHER.value) {
                TaggedProfile taggedprofile = profiles[i].toTaggedProfile();
                if (taggedprofile.profile_data.length > 0)
                    return new String(taggedprofile.profile_data, 0, taggedprofile.profile_data.length - 1);
                return null;
            }
        return null;
    }

    private String containsEventDispatcher(TaggedProfile profiles[]) {
        for (int i = profiles.length - 1; i >= 0; i--)
            if (profiles[i].tag == TAG_VIS_EVENT_DISPATCHER.value)
                if (profiles[i].profile_data.length > 0)
                    return new String(profiles[i].profile_data, 0, profiles[i].profile_data.length - 1);
                else
                    return null;
        return null;
    }

    /**
     * With event batching on and an event-dispatcher profile present, the stub gets a batching
     * delegate, and the shared BufferTimer is started under its class lock if it was never started
     * or has stopped. Otherwise a plain DelegateImpl is used.
     */
    public org.omg.CORBA.Object iorToObject(Class stubClass, IORValue iorvalue) {
        Object delegate = null;
        if (_eventBatch) {
            String s;
            if ((s = containsEventDispatcher(iorvalue.profiles)) != null) {
                delegate = new EventBatchDelegateImpl(this, iorvalue, s);
                Class timerClass = bufferTimerClass == null ? (bufferTimerClass = classForName("com.mivotro.vbroker.orb.EventBatchDelegateImpl$BufferTimer")) : bufferTimerClass;
                synchronized (timerClass) {
                    EventBatchDelegateImpl.BufferTimer buffertimer = EventBatchDelegateImpl.BufferTimer.instance();
                    if (!buffertimer._started || buffertimer._stopped) {
                        buffertimer._started = true;
                        buffertimer.start();
                    }
                }
            } else {
                delegate = new DelegateImpl(this, iorvalue);
            }
        } else {
            delegate = new DelegateImpl(this, iorvalue);
        }
        return createStub(stubClass, iorvalue, ((Delegate) (delegate)));
    }

    /**
     * Same delegate choice as the overload above, with the broker's generic ObjectImpl as the stub
     * class.
     */
    public org.omg.CORBA.Object iorToObject(IORValue iorvalue) {
        Object delegate = null;
        if (_eventBatch) {
            String s;
            if ((s = containsEventDispatcher(iorvalue.profiles)) != null) {
                delegate = new EventBatchDelegateImpl(this, iorvalue, s);
                Class timerClass = bufferTimerClass == null ? (bufferTimerClass = classForName("com.mivotro.vbroker.orb.EventBatchDelegateImpl$BufferTimer")) : bufferTimerClass;
                synchronized (timerClass) {
                    EventBatchDelegateImpl.BufferTimer buffertimer = EventBatchDelegateImpl.BufferTimer.instance();
                    if (!buffertimer._started || buffertimer._stopped) {
                        buffertimer._started = true;
                        buffertimer.start();
                    }
                }
            } else {
                delegate = new DelegateImpl(this, iorvalue);
            }
        } else {
            delegate = new DelegateImpl(this, iorvalue);
        }
        Class stubClass = objectImplClass == null ? (objectImplClass = classForName("com.mivotro.vbroker.orb.ObjectImpl")) : objectImplClass;
        return createStub(stubClass, iorvalue, ((Delegate) (delegate)));
    }

    /**
     * Works on a raw IOR and calls createStub without the profile check, so a reference with no
     * profiles still yields a stub.
     */
    public org.omg.CORBA.Object iorToObject(Class stubClass, IOR ior) {
        DelegateImpl delegateimpl;
        if (_eventBatch) {
            String s;
            if ((s = containsEventDispatcher(ior.profiles)) != null) {
                delegateimpl = new EventBatchDelegateImpl(this, ior, s);
                Class timerClass = bufferTimerClass == null ? (bufferTimerClass = classForName("com.mivotro.vbroker.orb.EventBatchDelegateImpl$BufferTimer")) : bufferTimerClass;
                synchronized (timerClass) {
                    EventBatchDelegateImpl.BufferTimer buffertimer = EventBatchDelegateImpl.BufferTimer.instance();
                    if (!buffertimer._started || buffertimer._stopped) {
                        buffertimer._started = true;
                        buffertimer.start();
                    }
                }
            } else {
                delegateimpl = new DelegateImpl(this, ior);
            }
        } else {
            delegateimpl = new DelegateImpl(this, ior);
        }
        return createStub(stubClass, ((Delegate) (delegateimpl)));
    }

    /**
     * Builds a generic stub for an activation record's IOR; the flag is passed through to the
     * delegate unchanged.
     */
    public org.omg.CORBA.Object iorToObject(ActivationRecordHolder activationrecordholder, boolean flag) {
        Class stubClass = objectImplClass == null ? (objectImplClass = classForName("com.mivotro.vbroker.orb.ObjectImpl")) : objectImplClass;
        return createStub(stubClass, activationrecordholder.ar.ior, new DelegateImpl(this, activationrecordholder, flag));
    }

    /**
     * Returns the Java codebase component of the first IIOP profile that carries one, or null when
     * no such profile exists.
     */
    public String getCodebase(IORValue iorvalue) {
        for (int i = 0; i < iorvalue.profiles.length; i++)
            if (iorvalue.profiles[i].tag() == org.omg.IOP.TAG_INTERNET_IOP.value) {
                com.mivotro.vbroker.IIOP.ProfileBodyValue profilebodyvalue = (com.mivotro.vbroker.IIOP.ProfileBodyValue) iorvalue.profiles[i];
                for (int j = 0; j < profilebodyvalue.components.length; j++)
                    if (profilebodyvalue.components[j].tag() == org.omg.IOP.TAG_JAVA_CODEBASE.value)
                        return ((ComponentImpl) profilebodyvalue.components[j]).codebase();

            }

        return null;
    }

    public IORValue objectToIor(org.omg.CORBA.Object object) {
        return getDelegate(object).ior_value(object);
    }

    /**
     * Skeleton and dynamic-implementation objects that have no delegate yet throw BAD_OPERATION;
     * they are connected to the default BOA and the lookup is retried. Any other object rethrows
     * the exception.
     */
    public com.mivotro.vbroker.CORBA.portable.Delegate getDelegate(org.omg.CORBA.Object object) {
        try {
            return (com.mivotro.vbroker.CORBA.portable.Delegate) ((org.omg.CORBA.portable.ObjectImpl) object)._get_delegate();
        } catch (BAD_OPERATION bad_operation) {
            if (!(object instanceof Skeleton) && !(object instanceof DynamicImplementation))
                throw bad_operation;
            connect(object);
            return (com.mivotro.vbroker.CORBA.portable.Delegate) ((org.omg.CORBA.portable.ObjectImpl) object)._get_delegate();
        }
    }

    /**
     * Runs a waiting shutdown unless one has already started, then removes this broker from the id
     * registry.
     */
    public void destroy() {
        if (!_shutDownCalled)
            shutdown(true);
        orbRegistry.remove(_orbId);
    }

    private void unregisterLMListener() {
        if (listener != null)
            synchronized (this) {
                if (listener != null) {
                    LicenseManager.unregisterListener(listener);
                    listener = null;
                }
            }
    }

    /**
     * A second call while shutdown is in progress returns silently; once teardown has completed, a
     * call throws BAD_INV_ORDER. Waiting shutdown tears down on the caller's thread, while
     * non-waiting shutdown hands teardown to a separate thread.
     */
    public void shutdown(boolean wait_for_completion) {
        if (listener != null)
            unregisterLMListener();
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        if (_shutDownCalled) {
            return;
        } else {
            // Marks shutdown as started and wakes threads blocked in run() so that they stop
            // dispatching.
            synchronized (this) {
                _shutDownCalled = true;
                notifyAll();
            }
            synchronized (this) {
                if (_shutdown)
                    throw new BAD_INV_ORDER("ORB has shutdown already",
                        1330446340, CompletionStatus.COMPLETED_NO);
                if (wait_for_completion) {
                    // Waiting for shutdown from inside a request would deadlock
                    try {
                        // getAR succeeds only on a thread currently dispatching a request; there
                        // shutdown refuses with BAD_INV_ORDER and clears _shutDownCalled so a
                        // later call can retry. Other exceptions mean no request is active, and
                        // teardown proceeds.
                        ServerThreadInfo serverthreadinfo = ServerThreadInfo.instance(this);
                        serverthreadinfo.getAR();
                        throw new BAD_INV_ORDER(3, CompletionStatus.COMPLETED_NO);
                    } catch (BAD_INV_ORDER _ex) {
                        _shutDownCalled = false;
                        throw _ex;
                    } catch (Exception _ex) {
                    }
                    _shutdown();
                    synchronized (this) {
                        notifyAll();
                    }
                } else {
                    // Non-daemon thread, so the JVM stays alive until the background teardown
                    // finishes.
                    Thread thread = new Thread(new Shutdown(this), "OrbShutdownThread");
                    thread.setDaemon(false);
                    thread.start();
                }
            }
            return;
        }
    }

    /**
     * Tears down adapters, services and the protocol manager in that order, then the interceptor
     * state, then drops references so the graph can be collected. _shutdown is set last.
     */
    private void _shutdown() {
        Object timeoutThread = null;
        // With a timeout of 30 seconds (30000 ms), a daemon watchdog sleeps that long and calls
        // System.exit(0) if teardown has not completed; the interrupt at the end stops it after a
        // successful teardown.
        if (_shutdownTimeout > 0L) {
            timeoutThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.currentThread();
                        Thread.sleep(_shutdownTimeout);
                    } catch (InterruptedException interruptedexception) {
                        return;
                    }
                    if (!_shutdown) {
                        if (logLevel >= 6) {
                            logger().info("ShutdownTimeout", "Terminating process forcefully.");
                        }
                        System.exit(0);
                    }
                }
            }, "ShutdownTimeoutThread");
            ((Thread) (timeoutThread)).setDaemon(true);
            if (logLevel >= 6)
                logger().info("ShutdownTimeout", "Activating ORB Shutdown Timeout Thread. Will terminate process in " + (_shutdownTimeout / 1000L) + " seconds if ORB Shutdown is not successful.");
            ((Thread) (timeoutThread)).start();
        }
        _adapterManager.shutdown();
        if (logLevel >= 6)
            logger().info("orb.poas_shutdown", "POAs shutdown");
        shutdownServices();
        if (logLevel >= 6)
            logger().info("orb.service_shutdown", "Services shutdown");
        protocolManager().shutdown();
        if (logLevel >= 6)
            logger().info("orb.proto_shutdown", "ProtocolManager shutdown");
        if (_orbInfo != null) {
            ((ORBInitInfoImpl) _orbInfo).destroy();
            _orbInfo = null;
        }
        if (_pi_current_manager != null) {
            _pi_current_manager.clear();
            _pi_current_manager = null;
        }
        _propertyManager = null;
        _services = null;
        _orbInitializers = null;
        _serviceLoaders = null;
        _interceptorManager = null;
        _bindInterceptor = null;
        _serviceResolver = null;
        _policyCreator = null;
        _urlResolver = null;
        try {
            _garbageCollector.interrupt();
        } catch (Exception _ex) {
        }
        _garbageCollector = null;
        _adapterManager = null;
        _ph = null;
        _simpleLogger = null;
        _mainTLTable = null;
        _auxTLTable = null;
        _default_context = null;
        _requests = null;
        _giopBufferManager = null;
        _CDRBufferManager = null;
        _repIdToClassMap = null;
        _iopRegistry = null;
        _protocolManager = null;
        _userReferences = null;
        _internalServices = null;
        _listenpointTable = null;
        // Set only after everything is released; the watchdog and run() loop both key off this
        // flag.
        _shutdown = true;
        if (timeoutThread != null)
            ((Thread) (timeoutThread)).interrupt();
    }

    /**
     * True while at least one adapter has flagged main-thread work.
     */
    public boolean work_pending() {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        return _mtWorkPendingCount > 0;
    }

    /**
     * Only the thread owning main-thread dispatch does any work; another thread returns at once.
     * Each adapter with available work is dispatched while shutdown has not begun, its pending
     * flag and count are cleared, and its monitor is notified so the thread waiting on it resumes.
     */
    public void perform_work() {
        boolean tookOwnership = false;
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        synchronized (_mtMonitor) {
            if (_mtmThreadLocal == null) {
                // tookOwnership records that this call took ownership, so it can give ownership back
                // at the end when mtmPerCall is on (the default).
                tookOwnership = true;
                _mtmThreadLocal = getThreadLocalObject();
            } else {
                ThreadLocal threadlocal = getThreadLocalObject();
                if (_mtmThreadLocal != threadlocal)
                    return;
            }
        }
        for (int i = 0; i < _mtProtocolAdapters.size(); i++) {
            ProtocolAdapter adapter;
            Object monitor;
            try {
                // The adapter and its monitor are read under the lock. An index beyond the shrunk
                // list ends the pass; a null entry raises NullPointerException and is skipped.
                synchronized (_mtMonitor) {
                    adapter = (ProtocolAdapter) _mtProtocolAdapters.elementAt(i);
                    monitor = ((ServerProtocolAdapter) adapter).Monitor;
                }
            } catch (ArrayIndexOutOfBoundsException _ex) {
                return;
            } catch (NullPointerException _ex) {
                continue;
            }
            if (adapter.isWorkAvailable() && !_shutDownCalled) {
                adapter.dispatchOnMainThread();
                synchronized (_mtMonitor) {
                    _mtWorkPendingCount--;
                    adapter.setWorkAvailable(false, null, null);
                }
                synchronized (monitor) {
                    monitor.notify();
                }
            }
        }
        // With vbroker.orb.mtmPerCall true (the default), a thread that took ownership in this
        // call gives it up, so another thread can own dispatch next time; false keeps the first
        // caller as owner.
        if (tookOwnership == true) {
            PropertyManager propertymanager = getPropertyManager();
            if (propertymanager.getBoolean("vbroker.orb.mtmPerCall", true))
                synchronized (_mtMonitor) {
                    _mtmThreadLocal = null;
                }
        }
    }

    /**
     * Static, so it works without any initialized broker.
     */
    public static String getVersion() {
        return Version.getVersion(ORBstamp.getStampString());
    }

    public String[] getCmdArgs() {
        return _argsCmd;
    }

    final UnGuardedHashtable getRepIdToClassMap() {
        if (_repIdToClassMap == null)
            synchronized (this) {
                if (_repIdToClassMap == null)
                    _repIdToClassMap = new UnGuardedHashtable();
            }
        return _repIdToClassMap;
    }

    /**
     * After the shutdown check, always reports that no service information is available.
     */
    public boolean get_service_information(short serviceType,
                                           ServiceInformationHolder serviceinformationholder) {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        return false;
    }

    /**
     * Synchronized counter; the first call returns 1.
     */
    public synchronized int get_shuffle_index() {
        return ++_shuffleIndex;
    }

    public Current get_current() {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        throw new NO_IMPLEMENT();
    }

    /**
     * Returns the factory previously registered under the repository id, or null. The entry is
     * created on first registration and kept afterwards.
     */
    public ValueFactory register_value_factory(String s, ValueFactory valuefactory) {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("org.omg.CORBA_2_3.ORB.register_value_factory");
        UnGuardedHashtable unguardedhashtable = getRepIdToClassMap();
        ValueFactory previousFactory = null;
        synchronized (unguardedhashtable) {
            ClassInfo classinfo;
            if ((classinfo = (ClassInfo) unguardedhashtable.get(s)) != null) {
                previousFactory = classinfo._valueFactory;
            } else {
                classinfo = new ClassInfo();
                unguardedhashtable.put(s, classinfo);
            }
            classinfo._valueFactory = valuefactory;
        }
        return previousFactory;
    }

    /**
     * Clears the factory but keeps the entry, so calling again for the same id succeeds silently.
     * An id never registered throws BAD_PARAM.
     */
    public void unregister_value_factory(String s) {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("org.omg.CORBA_2_3.ORB.unregister_value_factory");
        UnGuardedHashtable unguardedhashtable = getRepIdToClassMap();
        synchronized (unguardedhashtable) {
            ClassInfo classinfo;
            if ((classinfo = (ClassInfo) unguardedhashtable.get(s)) != null) {
                classinfo._valueFactory = null;
                return;
            }
        }
        throw new BAD_PARAM("No such factory", 1330446337, CompletionStatus.COMPLETED_MAYBE);
    }

    /**
     * Search order: a factory registered here, then the external factory manager, then a class
     * named after the repository id plus "DefaultFactory". For example, if the id maps to
     * "foo.Bar", the code loads "foo.BarDefaultFactory". If every step fails, BAD_PARAM is thrown.
     */
    public ValueFactory lookup_value_factory(String s) {
        if (_shutdown)
            throw new BAD_INV_ORDER("ORB has shutdown already",
                1330446340, CompletionStatus.COMPLETED_NO);
        checkInitValid("org.omg.CORBA_2_3.ORB.lookup_value_factory");
        UnGuardedHashtable unguardedhashtable = getRepIdToClassMap();
        synchronized (unguardedhashtable) {
            ClassInfo classinfo;
            if ((classinfo = (ClassInfo) unguardedhashtable.get(s)) != null &&
                classinfo._valueFactory != null)
                return classinfo._valueFactory;
        }
        if (_valueFactoryManager != null) {
            ValueFactory valuefactory = _valueFactoryManager.lookup_value_factory(s);
            if (valuefactory != null)
                return valuefactory;
        }
        try {
            String className = RepIdFunctions.fromRepId(s);
            Class factoryClass = Class.forName(className + "DefaultFactory");
            ValueFactory defaultFactory = (ValueFactory) factoryClass.newInstance();
            if (defaultFactory != null)
                return defaultFactory;
        } catch (Exception _ex) {
        }
        throw new BAD_PARAM("No such factory for repository id = " + s, 1330446337, CompletionStatus.COMPLETED_MAYBE);
    }

    private final UnGuardedHashtable getMethodsTable() {
        if (_methodsTable == null)
            synchronized (this) {
                if (_methodsTable == null)
                    _methodsTable = new UnGuardedHashtable();
            }
        return _methodsTable;
    }

    /**
     * Caches, per value class, the helper class located from the class name, codebase and class
     * loader, together with its static read(InputStream) method. Lookups and fills happen under
     * the table lock, so each helper is reflected at most once.
     */
    final Method get_read_method(Class valueClass) throws ClassNotFoundException, NoSuchMethodException, SecurityException {
        UnGuardedHashtable unguardedhashtable = getMethodsTable();
        synchronized (unguardedhashtable) {
            ClassMethods classmethods;
            if ((classmethods = (ClassMethods) unguardedhashtable.get(valueClass)) == null) {
                classmethods = new ClassMethods(valueClass);
                unguardedhashtable.put(valueClass, classmethods);
                classmethods._readMethod = classmethods._helperClass.getMethod("read", _readParams);
            } else
                if (classmethods._readMethod == null)
                    classmethods._readMethod = classmethods._helperClass.getMethod("read", _readParams);
            return classmethods._readMethod;
        }
    }

    /**
     * Same caching as get_read_method. The shared _writeParams slot is set to the value class
     * immediately before the lookup while the table lock is held, so concurrent lookups cannot mix
     * signatures.
     */
    final Method get_write_method(Class valueClass) throws ClassNotFoundException, NoSuchMethodException, SecurityException {
        UnGuardedHashtable unguardedhashtable = getMethodsTable();
        synchronized (unguardedhashtable) {
            ClassMethods classmethods;
            if ((classmethods = (ClassMethods) unguardedhashtable.get(valueClass)) == null) {
                classmethods = new ClassMethods(valueClass);
                unguardedhashtable.put(valueClass, classmethods);
                _writeParams[1] = valueClass;
                classmethods._writeMethod = classmethods._helperClass.getMethod("write", _writeParams);
            } else
                if (classmethods._writeMethod == null) {
                    _writeParams[1] = valueClass;
                    classmethods._writeMethod = classmethods._helperClass.getMethod("write", _writeParams);
                }
            return classmethods._writeMethod;
        }
    }

    public Object create_new_instance(Class type)
        throws InstantiationException, IllegalAccessException {
        return type.newInstance();
    }

    /**
     * Lazily created table of bidirectional listen points; _shutdown clears it.
     */
    public BiDirListenpointTable listenpointTable() {
        if (_listenpointTable == null)
            synchronized (this) {
                if (_listenpointTable == null)
                    _listenpointTable = new BiDirListenpointTable(this);
            }
        return _listenpointTable;
    }

    /**
     * Created on first use with the output and catalog named by the vbroker.orb.logger properties,
     * so it needs the property manager to still exist.
     */
    public SimpleLogger logger() {
        if (_simpleLogger == null)
            synchronized (this) {
                if (_simpleLogger == null)
                    _simpleLogger = new SimpleLogger(this, _propertyManager.getString("vbroker.orb.logger.output"), _propertyManager.getString("vbroker.orb.logger.catalog"));
            }
        return _simpleLogger;
    }

    public POACreationInterceptor getPOACreationInterceptor() {
        return (POACreationInterceptor) interceptorManager().get_manager("POACreation");
    }

    public IntMap get_policy_factories_map() {
        return _policy_factories_map;
    }

    /**
     * One handler per broker; initialize registers it as owner of the vbroker.orb properties.
     */
    public PropertyHandler propertyHandler() {
        if (_ph == null)
            _ph = new PropertyHandler();
        return _ph;
    }

    public void register_value_factory_manager(com.mivotro.vbroker.CORBA.ORB.ValueFactoryManager valuefactorymanager) {
        _valueFactoryManager = valuefactorymanager;
    }

    /**
     * Used by public operations to refuse work on a broker that set_parameters never configured.
     */
    public void checkInitValid(String s) {
        if (!initValid)
            throw new NO_IMPLEMENT("Operation " + s + "() not supported on Singleton ORB.");
    }

    /**
     * Built once from the policy creator's defaults using SET_OVERRIDE; concurrent first calls may
     * each build a container, and the last write is kept.
     */
    public PolicyContainer getDefaultPolicies() {
        if (_defaultPolicies == null) {
            PolicyContainer policycontainer = new PolicyContainer();
            Policy policies[] = _policyCreator.getDefaultPolicies();
            policycontainer.set_policy_overrides(policies, SetOverrideType.SET_OVERRIDE);
            _defaultPolicies = policycontainer;
        }
        return _defaultPolicies;
    }

    /**
     * Returns null when "ORBPolicyManager" cannot be resolved; resolution is attempted again on
     * each call until it succeeds.
     */
    public PolicyManager getORBPolicyManager() {
        if (_orbPolicyManager == null)
            try {
                _orbPolicyManager = PolicyManagerHelper.narrow(resolve_initial_references("ORBPolicyManager"));
            } catch (InvalidName _ex) {
            }
        return _orbPolicyManager;
    }

    //
    // Counts a new IIOP connection; returns false when the limit is reached.
    //
    public boolean incrConnectionCount() {
        synchronized (_iiopConnMon) {
            // Example with a limit of 2: the first two calls raise the count to 1 and then 2 and
            // return true, and the third returns false without counting.
            if (_iiopConnectionCount >= iiopConnectionLimit)
                return false;
            _iiopConnectionCount++;
            return true;
        }
    }

    /**
     * Never lowers the count below zero, so an unmatched decrement has no effect.
     */
    public void decrConnectionCount() {
        synchronized (_iiopConnMon) {
            if (_iiopConnectionCount > 0)
                _iiopConnectionCount--;
        }
    }

    /**
     * Case-sensitive mapping to (sendLocate, checkConn): "false" gives (false, false), "true"
     * gives (true, false), "always" gives (true, true), "onbind" gives (false, true), and any
     * other text gives (false, false).
     */
    private void parseSendLocate(String s) {
        if (s.equals("false")) {
            _sendLocate = false;
            _checkConn = false;
            return;
        }
        if (s.equals("true")) {
            _sendLocate = true;
            _checkConn = false;
            return;
        }
        if (s.equals("always")) {
            _sendLocate = true;
            _checkConn = true;
            return;
        }
        if (s.equals("onbind")) {
            _sendLocate = false;
            _checkConn = true;
            return;
        } else {
            _sendLocate = false;
            _checkConn = false;
            return;
        }
    }

    /**
     * Shuts down, ignoring errors, and interrupts the collector. It then rethrows a
     * RuntimeException unchanged and wraps anything else in INITIALIZE, so construction always
     * ends with an exception.
     */
    private void cleanup(Throwable throwable) {
        try {
            shutdown(true);
        } catch (Throwable _ex) {
        }
        if (_garbageCollector != null) {
            try {
                _garbageCollector.interrupt();
            } catch (Exception _ex) {
            }
            _garbageCollector = null;
        }
        if (logLevel >= 7)
            throwable.printStackTrace();
        if (throwable instanceof RuntimeException)
            throw (RuntimeException) throwable;
        else
            throw new INITIALIZE(throwable.toString());
    }

    /**
     * Builds the SendingContext RunTime service context once. It uses an internal POA with a
     * bidirectional policy (value 1, BOTH in the standard BiDirPolicy module), a default servant
     * and multiple ids. The object id is the current time in milliseconds as decimal text, and the
     * root POA manager is activated before the reference is made. On failure it returns null and
     * leaves the field unset, so the next call tries again.
     */
    public ServiceContext getSCRCodeBaseSC() {
        if (_scrCtx == null)
            synchronized (_lock) {
                if (_scrCtx == null)
                    try {
                        ValueHandlerImpl valuehandlerimpl = (ValueHandlerImpl) javax.rmi.CORBA.Util.createValueHandler();
                        Servant servant = (Servant) valuehandlerimpl.getRunTimeCodeBaseDelegate();
                        POA poa = POAHelper.narrow(resolve_initial_references("RootPOA"));
                        Any any = create_any();
                        any.insert_short((short) 1);
                        Policy policies[] = new Policy[3];
                        policies[0] = create_policy(org.omg.BiDirPolicy.BIDIRECTIONAL_POLICY_TYPE.value, any);
                        policies[1] = poa.create_request_processing_policy(RequestProcessingPolicyValue.USE_DEFAULT_SERVANT);
                        policies[2] = poa.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID);
                        POA codeBasePOA = adapterManager().createInternalPOA("SCRCodeBase", poa, poa.the_POAManager(), policies);
                        codeBasePOA.set_servant(servant);
                        byte id[] = Long.toString(SystemUtil.currentTimeMillis()).getBytes();
                        poa.the_POAManager().activate();
                        org.omg.CORBA.Object reference = codeBasePOA.create_reference_with_id(id, "IDL:omg.org/SendingContext/CodeBase:1.0");
                        OutputStream outputstream = (OutputStream) create_output_stream();
                        outputstream.write_boolean(false);
                        outputstream.write_Object(reference);
                        _scrCtx = new ServiceContext(org.omg.IOP.SendingContextRunTime.value, outputstream.toByteArray());
                        outputstream = null;
                    } catch (Exception _ex) {
                        if (debug)
                            println("Warning: RunTimeCodeBase service context not created");
                        return null;
                    }
            }
        return _scrCtx;
    }

    public boolean getSendLocateProperty() {
        return _sendLocate;
    }

    public boolean getCheckConnProperty() {
        return _checkConn;
    }

    public boolean getQoSNotCached() {
        return _qosNotCached;
    }

    public boolean autoLocateStubs() {
        return _autoLocateStubs;
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError so the static Class caches can be
     * filled inside field initializers and expressions.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }


    private PropertyHandler _ph;
    private SimpleLogger _simpleLogger;
    private EntityRegistry _iopRegistry;
    private EngineManager _protocolManager;
    /**
     * Values are either CORBA objects from register_initial_reference or URL strings from
     * vbroker.orb.initRef; resolve_initial_references tells them apart by type.
     */
    private UnGuardedHashtable _userReferences = new UnGuardedHashtable();
    /**
     * Names read from vbroker.orb.internalServices; they never get the default init ref URL and
     * cannot be registered by users.
     */
    private UnGuardedHashtable _internalServices;
    private String _orbDefaultInitRef;
    private BiDirListenpointTable _listenpointTable;
    private com.mivotro.vbroker.CORBA.ORB.ValueFactoryManager _valueFactoryManager;
    private String _orbId;
    private boolean _eventBatch;
    /**
     * Lowercase hex digits indexed by nibble value, used when stringifying references.
     */
    private static final char OCTET_TO_CHAR[] = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'a', 'b', 'c', 'd', 'e', 'f'
    };
    private Repository _ir;
    private Resolver _resolver;
    private ServiceContext _scrCtx;
    private Object _lock = new Object();
    static Class inputStreamClass;
    static Class outputStreamClass;
    static Class delegateClass;
    static Class repositoryClass;
    static Class serviceLoaderClass;
    static Class orbInitializerClass;
    static Class bufferTimerClass;
    static Class objectImplClass;


    /**
     * Cache entry holding a value class's helper class and its reflected read and write methods;
     * the helper is located when the entry is created, and a failure there stops the lookup with
     * ClassNotFoundException.
     */
    private final class ClassMethods {
        Class _helperClass;
        Method _readMethod;
        Method _writeMethod;

        ClassMethods(Class valueClass) throws ClassNotFoundException {
            _helperClass = Util.loadClass(RepIdFunctions.helperFromClassName(valueClass.getName(), false), Util.getCodebase(valueClass), valueClass.getClassLoader());
        }
    }

    /**
     * Background teardown used by non-waiting shutdown; after _shutdown it wakes every thread
     * waiting on the broker, including run().
     */
    final class Shutdown implements Runnable {
        final ORB _orb;

        Shutdown(ORB orb) {
            _orb = orb;
        }

        public void run() {
            _shutdown();
            synchronized (_orb) {
                _orb.notifyAll();
            }
        }
    }

    /**
     * Setter and getter pairs for the properties registered in initialize; the setters validate
     * and then write straight into the broker's fields.
     */
    public class PropertyHandler {
        public boolean getDebug() {
            return debug;
        }

        public void setDebug(boolean flag) {
            debug = flag;
        }

        public int getFragmentSize() {
            return _fragmentSize;
        }

        /**
         * 0 is allowed; other values must be powers of two of at least 16. For example 24 fails
         * the power-of-two check, 8 fails the minimum, and 16 is accepted.
         */
        public void setFragmentSize(int i) {
            if (i != 0 && !NumberUtil.isPowerOfTwo(i))
                throw new INITIALIZE("Property vbroker.orb.fragmentSize must be a power of 2");
            if (i != 0 && i < 16)
                throw new INITIALIZE("Property vbroker.orb.fragmentSize must be >= 16");
            _fragmentSize = i;
        }

        public int getBufferCacheTimeout() {
            return _bufferCacheTimeout;
        }

        public void setBufferCacheTimeout(int i) {
            _bufferCacheTimeout = i;
        }

        public boolean getBufferDebug() {
            return CDRConstants.bufferDebug;
        }

        public void setBufferDebug(boolean flag) {
            CDRConstants.bufferDebug = flag;
        }

        public int getWarn() {
            return warn;
        }

        public void setWarn(int i) {
            warn = i;
        }

        public String getLogLevel() {
            return LogUtil.NumberToString(logLevel);
        }

        /**
         * Converts the textual level to a number through LogUtil; the getter converts it back.
         */
        public void setLogLevel(String s) {
            logLevel = LogUtil.StringToNumber(s);
        }

        public int getProcId() {
            return _procId;
        }

        public void setProcId(int i) {
            _procId = i;
        }

        public String getDynamicLibs() {
            return _dynamicLibs;
        }

        /**
         * The literal text "null" is treated as no value.
         */
        public void setDynamicLibs(String s) {
            if (s != null && s.equals("null"))
                s = null;
            _dynamicLibs = s;
        }

        public String getSendLocate() {
            return _sendLocateStr;
        }

        public void setSendLocate(String s) {
            _sendLocateStr = s;
            parseSendLocate(s);
        }

        public boolean getEnableKeyId() {
            return _enableKeyId;
        }

        public void setEnableKeyId(boolean flag) {
            _enableKeyId = flag;
        }

        public int getKeyIdCacheMax() {
            return _keyIdCacheMax;
        }

        public void setKeyIdCacheMax(int i) {
            _keyIdCacheMax = i;
        }

        public int getKeyIdCacheMin() {
            return _keyIdCacheMin;
        }

        /**
         * The value must be positive and no greater than the current maximum, so keyIdCacheMax has
         * to be set before the minimum is raised.
         */
        public void setKeyIdCacheMin(int i) {
            if (i <= 0)
                throw new BAD_PARAM("keyIdCacheMin can not be set to 0");
            if (i > _keyIdCacheMax)
                throw new BAD_PARAM("keyIdCacheMin can not be greater than keyIdCacheMax");
            _keyIdCacheMin = i;
        }

        /**
         * The timeout is stored in milliseconds but exposed in seconds, so a setting of 30 is
         * stored as 30000 and read back as 30.
         */
        public int getShutdownTimeout() {
            return (int) (_shutdownTimeout / 1000L);
        }

        /**
         * Negative values throw BAD_PARAM; 0 leaves the shutdown watchdog disabled.
         */
        public void setShutdownTimeout(int i) {
            if (i < 0)
                throw new BAD_PARAM("Negative values for shutdown timeout are not allowed.");
            _shutdownTimeout = i * 1000L;
        }

    }

}
