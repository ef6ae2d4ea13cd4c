/*
 * Handles the server side of one GIOP connection: readMessage pulls the next message, and
 * dispatchMessage binds the connection and this adapter to the thread info and routes by message
 * type to doRequest, doLocateRequest or doCancelRequest, or closes the connection. doRequest reads
 * the request's service contexts to negotiate code sets, codebase, key ids and capabilities into
 * the shared _config. It maps a short key id back to a cached object key, then runs preinvoke,
 * invoke and postinvoke on the activation record. ResponseHandlerImpl builds the reply, runs the
 * interceptor adapters once per request, and attaches extra reply service contexts; doRequest then
 * turns any exception into a reply status. The count of in-flight requests lets close() either
 * refuse or wait while requests are still being dispatched.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.VISSessionAck;
import com.mivotro.vbroker.IOP.VISConnMultiplex;
import com.mivotro.vbroker.CONV_FRAME.CodeSetContext;
import com.mivotro.vbroker.CONV_FRAME.CodeSetContextHelper;
import com.mivotro.vbroker.CONV_FRAME.CodeSetMapping;
import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.CORBA.portable.ResponseHandler;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.InterceptorExt.ConnectionInterceptorManager;
import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;
import com.mivotro.vbroker.PortableInterceptor.PICurrentManager;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptor;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.Capabilities;
import com.mivotro.vbroker.orb.ImmutableStreamConfigImpl;
import com.mivotro.vbroker.orb.KeyId;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.SE;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.orb.StreamConfigImpl;
import com.mivotro.vbroker.poa.ActivationRecord;
import com.mivotro.vbroker.poa.AdapterManager;
import com.mivotro.vbroker.util.ServiceContextList;
import com.mivotro.vbroker.util.SystemUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.CODESET_INCOMPATIBLE;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.Environment;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.UnknownUserException;
import org.omg.CORBA.portable.UnknownException;
import org.omg.SendingContext.CodeBase;
import org.omg.SendingContext.CodeBaseHelper;

/**
 * One adapter serves one GiopConnection. Its negotiated stream config, key-id cache and request
 * counter are shared by every message dispatched on that connection, including messages handled by
 * different threads.
 */
public
class GiopProtocolAdapter
    implements com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter,
          com.mivotro.vbroker.IOP.Constants
{

    /**
     * Public because ResponseHandlerImpl and the interceptor paths reach the ORB through the
     * adapter.
     */
    public ORB         _orb;
    /** a connection */
    protected GiopConnection    _connection;

    /** True if in the process of being shutdown */
    protected volatile boolean _shuttingDown = false;
    private            AdapterManager _adapterManager;

    private ActivationRecord _ar;

    /**
     * Per-type message counters, incremented in dispatchMessage before the message is handled and
     * exposed through the getters near the end of the class.
     */
    private long _totalRequests;
    private long _totalLocateRequests;
    private long _totalCancelRequests;

    /**
     * The last time a request was handled
     */

    private long _lastUsed = SystemUtil.currentTimeMillis();

    /**
     * Requests currently in dispatch.
     */
    private short   _currentRequestCount       = 0;
    /**
     * Read from vbroker.orb.closeConnTimeout; close() multiplies it by 10000 before passing it to
     * send_message, so 5 becomes 50000.
     */
    private long _closeConnectionTimeout = 0;
    /**
     * work_available, message and tls are stored together by setWorkAvailable and consumed by
     * dispatchOnMainThread.
     */
    private boolean work_available = false;
    private com.mivotro.vbroker.ProtocolEngine.Message message;
    private com.mivotro.vbroker.orb.ThreadLocal tls;

    /**
     * When false, _objectKeys stays null; kid2oid tolerates that, and oid2kid is only reached when
     * this flag is true.
     */
    private boolean _enableKeyIdOptimization;
    /**
     * Slot i holds the object key announced to the client as index i of table _tableId.
     * _indexInTable is the next free slot, and _tableId changes whenever the table is discarded.
     */
    private byte[][] _objectKeys = null;
    private int      _indexInTable = 0;
    private int      _tableId = 0;

    private ConnectionInterceptorManager _cim;
    private com.mivotro.vbroker.ProtocolEngine.ServerEngineImpl _se;
    private CodeBase _peercodebase;
    private HashMap _peerCBUrlMap;
    /**
     * The multiplex check runs on the first request that sees RTSC enabled, and its result is then
     * fixed for the life of the connection.
     */
    private boolean checkedConnMultiplex = false;
    private boolean _connMultiplexed;
    private boolean _createKeyId;
    private StreamConfigImpl _config;
    /**
     * While true, doRequest assumes the client sent no capabilities and trims or empties _config's
     * capabilities accordingly.
     */
    private boolean _noClientCapabilities;
    private boolean _enableVB4backcompat;
    private boolean _visibrokerClient;
    private PICurrentManager _pi_current_manager = null;
    /**
     * Guards doRequest so the two capability bits are disabled only once per connection, not on
     * every request.
     */
    private boolean disabledOptBits = false;

    /**
     * Written as the version field of the session acknowledgement built by createSessionAckSC.
     */
    private final static short SESSION_VERSION = 1;

    /**
     * Builds the per-connection state from ORB properties: the optional peer codebase URL map, the
     * close timeout, the key-id cache and the stream config that later decodes requests and
     * encodes replies.
     */
    public GiopProtocolAdapter (ORB orb,
				ProtocolConnection connection,
				ServerEngine engine)
    {
	_orb = orb;
	_adapterManager = _orb.adapterManager();

	com.mivotro.vbroker.properties.PropertyManager properties = _orb.getPropertyManager();
	// When this property is false the map stays null, and that null is what processServiceContexts
	// hands to setPeerCodeBaseUrlMap.
	if(properties.getBoolean("vbroker.orb.checkCodeBaseImplURL", false))
	    _peerCBUrlMap = new HashMap();

	// The cast requires the concrete ServerEngineImpl; any other ServerEngine fails here with
	// ClassCastException.
	_se = (com.mivotro.vbroker.ProtocolEngine.ServerEngineImpl)engine;
	_noClientCapabilities = true;
	_enableVB4backcompat = 
	    properties.getBoolean("vbroker.orb.enableVB4backcompat");

	_closeConnectionTimeout = properties.getInt("vbroker.orb.closeConnTimeout",0);

	_cim = (ConnectionInterceptorManager) _orb.interceptorManager().get_manager("Connection");
	_connection = (GiopConnection) connection;
	// Determine whether or not Object Key ids should be used in preference to full Object Keys.
	_enableKeyIdOptimization = _orb.propertyHandler().getEnableKeyId();
	// The cache starts at the configured minimum size; oid2kid doubles it until it reaches the
	// maximum.
	if (_enableKeyIdOptimization)
	    _objectKeys = new byte[_orb.propertyHandler().getKeyIdCacheMin()][];
	// Both branches give the config the same char and wide char code sets. They differ only in
	// whether capability 2 is disabled before the config is built.
	Capabilities caps = Capabilities.createDefaultCapabilities();
	if (properties.getBoolean("vbroker.orb.embedCodeset")) {
	    _config =  new StreamConfigImpl(caps, properties);
	    _config.setTCSC(65537);
	    _config.setTCSW(65801);
	} else {
	    if (!caps.isDisabled(2))
		caps.disable(2);

	    _config = new StreamConfigImpl(caps, properties);
	    _config.setTCSC(65537);
	    _config.setTCSW(65801);
	}
	// If the lookup fails, the exception is swallowed and _pi_current_manager stays null.
	try {
	    _pi_current_manager = (PICurrentManager)_orb.resolve_initial_references("PICurrentManager");
	} catch(Exception e){}
	_config.enable4796(properties.getInt("vbroker.orb.topLevelTCIndirection", 0));
    }

    /**
     * Passes a null ProtocolConnection to the main constructor, then replaces _connection with one
     * wrapped by createConnection. createConnection therefore runs during construction.
     */
    public
    GiopProtocolAdapter (ORB orb,
			 com.mivotro.vbroker.ProtocolEngine.Connection connection,
			 ServerEngine engine)
    {
	this(orb, (ProtocolConnection) null, engine);
	_connection = createConnection(orb, connection, engine);
	_noClientCapabilities = true;
    }

    /**
     * Subclasses can override this to supply a different GiopConnection around the raw transport
     * connection.
     */
    protected GiopConnection createConnection(ORB orb,
					      com.mivotro.vbroker.ProtocolEngine.Connection connection,
					      ServerEngine engine) {
	return new GiopConnection(orb, connection);
    }

    /**
     * Recognises a 12-byte key id by its marker bytes 1 to 3. Bytes 4 to 7 hold the table id and
     * bytes 8 to 11 the index, both decoded in the byte order given by byte 0. For example, a
     * big-endian 0,0,0,5 and a little-endian 5,0,0,0 both decode to 5. Any other key is returned
     * unchanged.
     */
    protected byte [] kid2oid(byte [] key) {
	if (key.length == 12 && key[1] == 'V' && key[2] == 'B' &&
	    key[3] == (byte)0x03) {

	    // Client is requesting that we use a shorter key (key id) than the object key for this request.
	    // The key id achieves this shorter key by indexing into a previous cached object key.
	    // Byte 0 gives the byte order: 0 is big endian, anything else little endian.
	    int pos = 4;
	    int b0 = key[pos++] & 0xFF;
	    int b1 = key[pos++] & 0xFF;
	    int b2 = key[pos++] & 0xFF;
	    int b3 = key[pos++] & 0xFF;
	    int tableId;
	    if (key[0] == 0)
		tableId = (b0 << 24) + (b1 << 16) + (b2 << 8) + b3;
	    else
		tableId = b0 + (b1 << 8) + (b2 << 16) + (b3 << 24);
	    // A stale table id shows up in doRequest as an AddressingModeRequest and is answered with
	    // reply status 5.
	    if (tableId != _tableId) {
		// Force the Client to build the short key again so is corresponds to our current caching table.
		throw new AddressingModeRequest((short)0);
	    }
	    b0 = key[pos++] & 0xFF;
	    b1 = key[pos++] & 0xFF;
	    b2 = key[pos++] & 0xFF;
	    b3 = key[pos] & 0xFF;
	    int index;
	    if (key[0] == 0)
		index = (b0 << 24) + (b1 << 16) + (b2 << 8) + b3;
	    else
		index = b0 + (b1 << 8) + (b2 << 16) + (b3 << 24);
	    // Reading the field once keeps the null, bounds and entry checks consistent even if
	    // oid2kid swaps in a new array meanwhile. An index that fails these checks leaves the
	    // 12-byte key itself as the result.
	    byte[][] objectKeys = _objectKeys;
	    if ((objectKeys != null) && (index >= 0) && (index < objectKeys.length) && (objectKeys[index] != null)) {
		// Good Key Id so return the cached object key.
		key = objectKeys[index];
		if (_orb.debug) {
		    _orb.println("Got a keyId: " + " KeyId[tableId=" + tableId + ",indexInTable=" + index + "]");
		}
	    } else if (_orb.debug) {
		// Bad Key Id provided
		_orb.println("Obtained an invalid Key-Id with index = " + index);
	    }
	}
	return key;
    }

    /**
     * Stores the object key in the next slot and returns a KeyId for the current table and that
     * slot. The caller must ensure _objectKeys is non-null, which ResponseHandlerImpl does by
     * checking _enableKeyIdOptimization. With min 4 and max 16, the table grows 4, 8, 16; when all
     * 16 slots are full, the table id is bumped and a fresh 16-slot array replaces it.
     */
    private final KeyId oid2kid(byte[] objectKey)
    {
	KeyId keyId = null;
	synchronized(this) {
	    // This block runs only when the next free slot is one past the end of the array.
	    if (_indexInTable == _objectKeys.length) {
		if (_objectKeys.length >= _orb.propertyHandler().getKeyIdCacheMax()) {
		    // We've reached the end of our cache, the easiest solution is the remove all current entries
		    // from the cache.  This will force the client to use full object keys until we rebuild a new cache.
		    // This could be quite inefficient if we ever get an application whose number of activated POAs
		    // and Implicit Activations is > the cache size. In which case the client will never be referencing
		    // a key id but always using full object keys.
		    _tableId++;
		    _indexInTable = 0;
		    _objectKeys = new byte[_objectKeys.length][];
		} else {
		    // Growing the array that references cached object keys.
		    if (_orb.debug) {
			_orb.println("Growing Key-Id array from " + _objectKeys.length + " to " + (2*_objectKeys.length));
		    }
		    byte[][] tmp = new byte[_objectKeys.length*2][];
		    System.arraycopy(_objectKeys, 0, tmp, 0, _objectKeys.length);
		    _objectKeys = tmp;
		}
	    }
	    _objectKeys[_indexInTable] = objectKey;
	    keyId = new KeyId(_orb, _tableId, _indexInTable);
	    if (_orb.debug)
		_orb.println("Generated Key-Id is = " + keyId);
	    _indexInTable++;
	}
	return keyId;
    }

    /**
     * Answers a LocateRequest by running preinvoke with a synthetic _non_existent request that
     * expects a reply. A ForwardRequest gives status 2 plus the forward IOR, a SystemException or
     * a missing activation record gives status 0, and otherwise the status stays 1.
     */
    protected void
    doLocateRequest (LocateRequestMessage message,
		     ServerThreadInfo threadInfo)
    {
	IOR ior = null;
	// locate status: 0 = unknown object, 1 = object here, 2 = object forward
	int status = 1;

	try {
	    RequestMessage msg = new RequestMessage (_orb,
						     message.byteOrder(),
						     message.version(),
						     0,
						     "_non_existent",
						     (byte)3, // response flags
						     new ServiceContext[0],
						     message.target());
	    _se.preinvoke(kid2oid(extractObjectKey(message.target())), msg, threadInfo);
	    msg.release();
	    // A null activation record after preinvoke means no servant was found; the throw routes
	    // that case into status 0.
	    if (threadInfo.getAR() == null)
		throw new org.omg.CORBA.OBJECT_NOT_EXIST ();
	}
	catch (org.omg.PortableServer.ForwardRequest fe) {
	    status = 2;
	    ior = _orb.getDelegate(fe.forward_reference).ior(fe.forward_reference);
	}
	catch (org.omg.CORBA.SystemException e) {
	    status = 0;
	}
	finally {
	    // Errors from postinvoke are swallowed so that the locate reply is still sent.
	    try {
		if (threadInfo.getAR() != null)
		    threadInfo.getAR().postinvoke(threadInfo);
	    }
	    catch (Exception e2) { }
	}

	LocateReplyMessage reply = new LocateReplyMessage(_orb,
							  message.byteOrder(),
							  message.version(),
							  message.requestId(),
							  status);

	// Only a forward reply carries a body, the IOR of the forward reference.
	if (status == 2)
	    IORHelper.write(reply.messageWriter(), ior);

	_connection.send_message(reply, false, 0);

	reply.release();
    }

    /**
     * Returns true as soon as any service context has the connection-multiplex id.
     */
    private final boolean checkConnMultiplex(ServiceContext[] sclist) {
	int len = sclist.length;
	for (int i = 0; i < len; i++) {
	    if (sclist[i].context_id == VISConnMultiplex.value)
		return true;
	}
	return false;
    }

    /**
     * Applies the request's service contexts to the connection's _config and flags.
     * establishSession is set when a runtime codebase is first accepted on a non-multiplexed
     * connection. Every Throwable is caught and printed, so a malformed context does not stop the
     * request from being dispatched.
     */
    protected void processServiceContexts(RequestMessage message, BooleanHolder establishSession) {

	try {
	    ServiceContext[] sclist = message.serviceContexts();
	    if (!checkedConnMultiplex && ImmutableStreamConfigImpl.isRTSCEnabled()) {
		_connMultiplexed = checkConnMultiplex(sclist);
		checkedConnMultiplex = true;
	    }
	    for (int i=0; i<sclist.length; i++) {
		switch( sclist[i].context_id ) {
		case 1: // CodeSets
		    // _totalRequests is incremented before doRequest runs, so code sets are taken only
		    // from the first request on the connection, and only for version 257 or later.
		    if(_totalRequests <= 1 && 
		       message.isAtLeastVersion((short)257)) {
			com.mivotro.vbroker.CORBA.portable.InputStream in = null;
			in = _orb.create_input_stream(sclist[i].context_data);
			// The encapsulation starts with its byte-order flag, which must be read and applied
			// before the rest of the data.
			boolean is_le = in.read_boolean();
			in.byteOrder(is_le);

			try {
			    CodeSetContext cs_ctx = CodeSetContextHelper.read(in);
			    if(CodeSetMapping.validate(cs_ctx.char_data) &&
			       CodeSetMapping.validate(cs_ctx.wchar_data)) {
				_config.setTCSC(cs_ctx.char_data);
				_config.setTCSW(cs_ctx.wchar_data);
			    } else {
				if(_orb.logLevel >= 3)
				    _orb.logger().err("ProtocolAdapter.processServiceContexts()", "Client negotiated unsupported codeset information: {0}", new Object[] {cs_ctx.toString()});
				// This throw is caught by the handler just below and only logged, so _config keeps
				// the code sets it already had.
				throw new CODESET_INCOMPATIBLE();
			    }
			} catch (Throwable th) {
			    if(_orb.logLevel >= 3)
				_orb.logger().err("ProtocolAdapter.processServiceContexts()", "Cannot extract CodeSet information: {0}", new Object[] {th.toString()});
			} finally {
			    in.destroy();
			}
		    }
		    break;
		case 6: // SendingContextRunTime
		    // On a multiplexed connection the codebase is read from every request and set on the
		    // config but not cached in _peercodebase. Otherwise it is read only until one has been
		    // stored.
		    if((_peercodebase == null || _connMultiplexed) && message.isAtLeastVersion((short)258) && ImmutableStreamConfigImpl.isRTSCEnabled()) {
			com.mivotro.vbroker.CORBA.portable.InputStream in = null;
			in = _orb.create_input_stream(sclist[i].context_data);
			boolean is_lse = in.read_boolean();
			in.byteOrder(is_lse);

			try {
			    CodeBase cb = CodeBaseHelper.narrow(in.read_Object());
			    if(!_connMultiplexed)
				_peercodebase = cb;
			    _config.setCodeBase(cb);
			    _config.setPeerCodeBaseUrlMap(_peerCBUrlMap);
			} catch (Throwable e) {
			    if(_orb.logLevel >= 3)
				_orb.logger().err("ProtocolAdapter.processServiceContexts()", "Cannot extract codebase information: {0}", new Object[] {e.toString()});
			}
			in.destroy();
			// Reached even when reading the codebase failed, so the session acknowledgement is
			// still requested.
			if(!_connMultiplexed && ImmutableStreamConfigImpl.isRTSCEnabled())
			    establishSession.value = true;
		    }
		    break;
		// Marks that the reply to this request should carry a new key id. A request whose version
		// equals 0x0102 also makes isVisiBrokerORB return true from now on.
		case 1447645955:
		    _createKeyId = true;
		    if (message._version == 0x0102)
			_visibrokerClient = true;
		    break;
		case 1447645958: // client capabilities
		    {
			// The client's own capabilities replace _config's capabilities, and clearing
			// _noClientCapabilities stops doRequest from trimming them.
			_config.peerSupportsCapabilities(true);
			_noClientCapabilities = false;
			com.mivotro.vbroker.CORBA.portable.InputStream str = _orb.create_input_stream(sclist[i].context_data);
			boolean is_le = str.read_boolean();
			str.byteOrder(is_le);
			_config.setCapabilities(Capabilities.read(str));
			str.destroy();
			break;
		    }
		case 7: // INVOCATION_POLICIES
		    // The raw context bytes are stored unparsed as a thread attribute for later readers.
		    ServerThreadInfo.instance(_orb).setAttribute("INVOCATION_POLICIES", sclist[i].context_data);
		    break;
		default:
		    break;
		}
	    }
	} catch (Throwable ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * Builds the reply for one request or locate request and holds it in reply. It runs the server
     * interceptor adapters once, guarded by first, and appends the key-id, session-ack, codebase
     * and any added reply service contexts. thrown marks that the request has already entered
     * doRequest's exception path.
     */
    public static class ResponseHandlerImpl implements ResponseHandler {

	private GiopProtocolAdapter _adapter;
	public ReplyMessage reply;
	public ServerThreadInfo threadInfo;
	short version;
	boolean byteOrder;
	public int request_id;
	ServiceContext kidSC = null;
	ServiceContextList replyCtxList = null;
	ActivationRecord ar;
	private ServerRequestInterceptor _interceptor = null;
	private Closure _closure = null;
	private org.omg.CORBA.Object _target = null;
	boolean first = true;
	boolean thrown = false;
	private Exception _exception = null;
	private ServerRequestInterceptorAdapter _adapters = null;
	private VBIServerRequestInfo _vbiInfo = null;
	public boolean asyncIO = false;
	protected boolean ackSession;
	private ServiceContext sessionAckSC;

	/**
	 * With no message, version defaults to 258 and request_id stays 0. For a request flagged by
	 * the key-id context, a key id is generated here and _createKeyId is cleared, so only this
	 * reply carries the new key id.
	 */
	public ResponseHandlerImpl (GiopProtocolAdapter adapter,
				    Message message,
				    ServerThreadInfo threadInfo,
				    boolean ackSession,
				    ServiceContext sessionAckSC)
	{

	    _adapter = adapter;
	    this.ackSession = ackSession;
	    this.sessionAckSC = sessionAckSC;

	    this.threadInfo = threadInfo;
	    if(message != null) {
		version = message.version();
		byteOrder = message.messageReader().byteOrder();
		if (message.messageType() == 3) { // LocateRequest
		    request_id = ((LocateRequestMessage)message).requestId();
		} else if (message.messageType() == 0) { // Request
		    RequestMessage requestMsg = (RequestMessage)message;
		    request_id = requestMsg.requestId();
		    // This depends on processServiceContexts having run first for the same request,
		    // because that is where _createKeyId is set.
		    if (_adapter._createKeyId && _adapter._enableKeyIdOptimization) {
			KeyId keyId = _adapter.oid2kid(_adapter.extractObjectKey(requestMsg.target()));
			if (_adapter._orb.debug)
			    _adapter._orb.println("generating short key: "+ keyId);
			// build a service context
			if (keyId != null)
			    kidSC = new ServiceContext(1447645956, keyId.bytes());
			_adapter._createKeyId = false;
		    }
		}
	    } else {
		version = 258;
	    }
	}

	public void setException(Exception ex) {
	    _exception = ex;
	}

	public void setInterceptor(ServerRequestInterceptor interceptor,
				   Closure closure,
				   org.omg.CORBA.Object target) {
	    _interceptor = interceptor;
	    _closure = closure;
	    _target = target;
	}

	public void setInterceptorAdapters(ServerRequestInterceptorAdapter adapters) {
	    _adapters = adapters;
	}

	// reply status: 0 = no exception, 1 = user exception, 2 = system exception,
	// 3 = location forward, 5 = needs addressing mode
	public com.mivotro.vbroker.ProtocolEngine.ReplyMessage buildReply (int replyStatus,
									   ServiceContext[] SCList
									   )
	{

	    // The adapters run only on the first build. Status 1 reports an UnknownUserException, and
	    // any other status reports the stored exception. If postinvoke throws, the reply becomes
	    // status 2 and the exception is rethrown. On the normal path a runtime failure is rethrown
	    // with _exception cleared, while in the exception path it turns the reply into status 2. A
	    // ForwardRequest from the adapters switches the reply to status 3, which doRequest detects
	    // through _exception.
	    if(_adapters != null && first) {
		Environment env = _adapter._orb.create_environment();
		if(replyStatus == 1)
		    env.exception(new UnknownUserException());
		else
		    env.exception(_exception);

		try {
		    _vbiInfo.environment(env);

		    if( SCList.length > 0 ) {
			_vbiInfo.addReplyServiceContext(SCList, false);
		    }
		    _vbiInfo.current = _adapter._pi_current_manager.getCurrent();
		    _adapters.postinvoke_premarshal(_vbiInfo);
		    try {
			_vbiInfo.postinvoke();
		    } catch (RuntimeException e) {
			_exception = e;
			replyStatus = 2;
			env.exception(_exception);
			_vbiInfo.environment(env);
			_adapters.send_exception_or_other(_vbiInfo);
			throw e;
		    }
		    if(replyStatus != 0) {
			_adapters.send_exception_or_other(_vbiInfo);
		    } else {
			_adapters.send_reply(_vbiInfo);
		    }
		    // The adapters may have added contexts, so the list they hold replaces the one passed
		    // in.
		    SCList = _vbiInfo.reply_service_context_list();
		} catch (RuntimeException e) {
		    first = false;
		    if(!thrown) {
			_exception = null;
			throw e;
		    }
		    replyStatus = 2;
		    _exception = e;
		} catch (org.omg.PortableServer.ForwardRequest fe) {
		    replyStatus = 3;
		    _exception = fe;
		}
	    }

	    // Extra contexts are counted first so that the list is copied only once. For example, one
	    // original context plus a key id plus a session ack with codebase gives a 4-slot array
	    // ordered original, key id, ack, codebase.
	    ServiceContext sc = null;
	    int numSC = 0;

	    if( kidSC != null ) numSC++;
	    if (ImmutableStreamConfigImpl.isRTSCEnabled()) {
		sc = _adapter._orb.getSCRCodeBaseSC();
		if( ackSession && sc != null )
		    numSC += 2;
		else if (_adapter._connMultiplexed && sc != null)
		    numSC++;
	    }

	    if( numSC > 0 ) {
		ServiceContext[] tmpSCList = new ServiceContext[SCList.length + numSC];

		System.arraycopy(SCList, 0, tmpSCList, 0, SCList.length);
		int idx = SCList.length;
		if( kidSC != null ) tmpSCList[idx++] = kidSC;
		if (ImmutableStreamConfigImpl.isRTSCEnabled()) {
		    if( ackSession && sc != null ) {
			tmpSCList[idx++] = sessionAckSC;
			tmpSCList[idx] = sc;
		    }
		    else if (_adapter._connMultiplexed && sc != null)
			tmpSCList[idx] = sc;
		}
		SCList = tmpSCList;
		tmpSCList = null;
	    }

	    // Contexts added through addReplyServiceContext are appended after all the others.
	    if(replyCtxList != null) {
		replyCtxList.add(SCList);
		SCList = replyCtxList.toArray();
	    }
	    // Giving the writer the adapter's _config makes the reply body use the code sets and
	    // capabilities negotiated on this connection.
	    reply = new ReplyMessage(_adapter._orb,
				     byteOrder,
				     version,
				     request_id,
				     SCList,
				     replyStatus);
	    ((CDROutputStream)reply.messageWriter()).setStreamConfig(_adapter._config);

	    return reply;
	}

	/**
	 * A variant with an explicit byte order and version. On the first build, a non-zero status
	 * only calls send_exception_or_other and a zero status calls premarshal and send_reply. A
	 * ForwardRequest from the adapters is ignored. No key-id or session contexts are added, and
	 * the reply is left in the reply field rather than returned.
	 */
	public void buildReply (boolean byteOrder,
				short version,
				ServiceContext[] SCList,
				int replyStatus)
	{

	    if(_adapters != null && first) {
		Environment env = _adapter._orb.create_environment();
		if(replyStatus == 1)
		    env.exception(new UnknownUserException());
		else
		    env.exception(_exception);

		try {
		    _vbiInfo.environment(env);

		    if( SCList.length > 0 ) {
			_vbiInfo.addReplyServiceContext(SCList, false);
		    }
		    _vbiInfo.current = _adapter._pi_current_manager.getCurrent();
		    if(replyStatus != 0) {
			_adapters.send_exception_or_other(_vbiInfo);
		    } else {
			_adapters.postinvoke_premarshal(_vbiInfo);
			_adapters.send_reply(_vbiInfo);
		    }
		    SCList = _vbiInfo.reply_service_context_list();
		} catch (RuntimeException e) {
		    first = false;
		    throw e;
		} catch (org.omg.PortableServer.ForwardRequest fe) {
		}
	    }

	    if(replyCtxList != null) {
		replyCtxList.add(SCList);
		SCList = replyCtxList.toArray();
	    }

	    reply = new ReplyMessage(_adapter._orb,
				     byteOrder,
				     version,
				     request_id,
				     SCList,
				     replyStatus);
	    ((CDROutputStream)reply.messageWriter()).setStreamConfig(_adapter._config);
	}

	/**
	 * Builds a status 0 header and returns its writer, so the servant marshals the result after
	 * the header.
	 */
	public org.omg.CORBA.portable.OutputStream createReply() {
	    buildReply(0, EMPTY_SERVICE_CONTEXT_LIST);
	    return reply.messageWriter();
	}

	/**
	 * Builds a status 1 header for a user exception, which the servant then writes into the
	 * returned stream.
	 */
	public org.omg.CORBA.portable.OutputStream createExceptionReply() {
	    buildReply(1, EMPTY_SERVICE_CONTEXT_LIST);
	    return reply.messageWriter();
	}

	public short version() {
	    return version;
	}

	public void setVBIServerInfo(VBIServerRequestInfo vbiInfo) {
	    _vbiInfo = vbiInfo;
	}

	public VBIServerRequestInfo getVBIServerInfo() {
	    return _vbiInfo;
	}

	/**
	 * The list is created on first use and merged into whichever reply is built next.
	 */
	public void addReplyServiceContext(ServiceContext sc) {
	    if (replyCtxList == null)
		replyCtxList = new ServiceContextList();
	    replyCtxList.add(sc);
	}

    }

    /**
     * Dispatches the CancelRequestMessage.
     */
    private
    void doCancelRequest (CancelRequestMessage message,
			  ServerThreadInfo threadInfo)
    {
	// The request id is handed to the connection, which handles the cancellation.
	_connection.cancel_request(message.requestId(), 0);
    }

    /**
     * Encodes a big-endian encapsulation holding the session version and this adapter's hash code
     * as the session id. Any failure yields null instead of a context.
     */
    private ServiceContext createSessionAckSC() {
	try {
	    com.mivotro.vbroker.CORBA.portable.OutputStream out = (com.mivotro.vbroker.CORBA.portable.OutputStream) _orb.create_output_stream();
	    // byteOrder
	    out.write_boolean(false);
	    // version
	    out.write_short(SESSION_VERSION);
	    // session id
	    out.write_long(this.hashCode());
	    return new ServiceContext(VISSessionAck.value, out.toByteArray());
	} catch (Exception e) {
	}
	return null;
    }

    /**
     * Dispatches the RequestMessage.
     */
    protected void
    doRequest (RequestMessage message,
	       ServerThreadInfo threadInfo)
    {
	// The steps run in a fixed order: read service contexts, adjust capabilities, create the
	// response handler, preinvoke, optionally send an early reply, invoke, then postinvoke and
	// release. Exceptions are turned into a reply in the catch loop, and replies that the client
	// expects are sent at the end.
	if(_orb.logLevel >= 6)
	    _orb.logger().info("orb.request_received", "Processing new request {0}", new Object[] {message.operation()});
	// With back-compat enabled, every request starts out assuming no client capabilities until a
	// capabilities context in that same request says otherwise.
	if(_enableVB4backcompat)
	    _noClientCapabilities = true;

	BooleanHolder establishSession = new BooleanHolder();
	// Must precede the ResponseHandlerImpl constructor, which consumes the _createKeyId flag set
	// here.
	processServiceContexts(message, establishSession);
	ServiceContext sessionAckSC = null;

	if(establishSession.value && ImmutableStreamConfigImpl.isRTSCEnabled()) {
	    sessionAckSC = createSessionAckSC();
	}

	// A client that sent no capabilities and is not accepted by isVisiBrokerORB, on version 258 or
	// later, loses bits 0x40 and 0x20 once. In every other no-capabilities case the capability set
	// is emptied.
	if (_noClientCapabilities) {
	    if (!isVisiBrokerORB() && message._version >= 258) {
		if(!disabledOptBits) {
		    _config.getCapabilities().disable(0x40);
		    _config.getCapabilities().disable(0x20);
		    disabledOptBits = true;
		}
	    } else {
		_config.setCapabilities(Capabilities.createEmptyCapabilities());
		if (_orb.debug) _orb.println("Found No VisiBroker Client Capabilities: Capabilities is " + _config.getCapabilities());
	    }
	}

	message.messageReader();

	ServiceContext[] SCList;

	// set flag to know if we've already released or handed off handling
	boolean released = false;
	ActivationRecord ar = null;

	ResponseHandlerImpl responseHandler = new ResponseHandlerImpl
	    (this, message, threadInfo, establishSession.value, sessionAckSC);

	// Read after the capability adjustment above, so the early-reply decision uses the final
	// capability set.
	boolean isRTSC = _config.getCapabilities().isEnabled(1);
	try {
	    // kid2oid can throw AddressingModeRequest before any activation record exists. In that
	    // case ar stays null and released stays false, so neither finally block touches ar.
	    ar =
		responseHandler.ar =
		_se.preinvoke(kid2oid(extractObjectKey(message.target())),
			      message,
			      threadInfo,
			      responseHandler
			      );

	    // With response flag 1 and capability 1 enabled, an empty status 0 reply goes out before
	    // the servant runs. The send block at the end of the method skips this case, so no second
	    // reply is sent.
	    if (message.responseFlags() == 1 && isRTSC) {
		if (_orb.debug) _orb.println("Sending early reply for oneway request");
		ReplyMessage reply = new ReplyMessage(_orb,
				 message.byteOrder(),
				 message.version(),
				 message.request_id(),
				 EMPTY_SERVICE_CONTEXT_LIST,
				 0);
		_connection.send_message(reply, false, 0);
		reply.release();
		reply = null;
	    }
	    try {
		// the _se has delegated the invoke to us
		// basically, if we threw a forward before, we just throw it again
		// and expect that it will get caught & handled below
		// if we didn't, we send a NO_EXCEPTION

		// use the activation record to continue in the dispatch
		ar.invoke(threadInfo, message, responseHandler);

		// When interceptors are active and the servant built no reply, premarshal runs if a reply
		// is expected and send_reply runs in all such cases. A ForwardRequest left in the
		// environment is rethrown with released set, so cleanup moves to the outer finally, after
		// a reply exists.
		if (responseHandler._adapters != null) {
		    responseHandler._vbiInfo.current = _pi_current_manager.getCurrent();
		    if(responseHandler.reply == null) {
			if(message.responseFlags() == 3 || 
			   (!isRTSC && message.responseFlags() == 1))
			    responseHandler._adapters.postinvoke_premarshal(responseHandler._vbiInfo);
			responseHandler._adapters.send_reply(responseHandler._vbiInfo);
		    }
		    Environment env = responseHandler._vbiInfo.environment();
		    if(env != null && env.exception() instanceof org.omg.PortableServer.ForwardRequest) {
			released = true;
			throw (org.omg.PortableServer.ForwardRequest) env.exception();
		    }
		}
	    } catch (Throwable t) {
		// we've hit an exception, release the args
		if(released)
		    throw t;
		released = true;
		if(responseHandler._adapters != null) {
		    responseHandler._vbiInfo.current = _pi_current_manager.getCurrent();
		    Environment env = responseHandler._vbiInfo.environment();
		    if(env!= null && env.exception() instanceof org.omg.PortableServer.ForwardRequest)
			throw (org.omg.PortableServer.ForwardRequest) env.exception();
		    if(responseHandler.first)
			responseHandler.thrown = true;
		    throw t;
		} else {
		    throw t;
		}
	    } finally {
		// Normal completion: the activation record is post-invoked here, and the message is
		// released, before any reply is sent.
		if(!released) {
		    // if we get out here normally, we want to do the postinvoke
		    if(responseHandler._adapters == null) {
			ar.postinvoke(threadInfo);
		    } else {
			ar.postinvoke(responseHandler._vbiInfo);
			_pi_current_manager.removeTSCurrent();
		    }
		    message.release();
		}
	    }
	} catch (Throwable ex2) {
	    // Converts the throwable into a reply. The loop repeats when buildReply's interceptor run
	    // replaces the exception with one of a different kind, for example turning a
	    // SystemException into a ForwardRequest. An Error other than OutOfMemoryError is wrapped
	    // and kept in _uex, so it takes the UnknownException branch.
	    if(responseHandler.first)
		responseHandler.thrown = true;
	    UnknownException _uex = null;
	    if(responseHandler._adapters != null)
		responseHandler._vbiInfo.current = _pi_current_manager.getCurrent();
	    boolean done = false;

	    while (!done) {
		if (ex2 instanceof java.lang.Exception)
		    responseHandler.setException((Exception)ex2);
		else if (!(ex2 instanceof java.lang.OutOfMemoryError) && ex2 instanceof java.lang.Error) {
		    _uex = new UnknownException(ex2);
		    responseHandler.setException(_uex);
		    if (_orb.debug)
			_orb.println("VisiBroker caught serious Java runtime error");
		} else {
		    responseHandler.setException(new UnknownException(ex2));
		}
		// Status 3 reply carrying the forward IOR. In the early-reply oneway case the final send
		// block is skipped, so the reply is sent here instead.
		if (ex2 instanceof org.omg.PortableServer.ForwardRequest) {
		    org.omg.PortableServer.ForwardRequest fex2 = (org.omg.PortableServer.ForwardRequest)ex2;
		    responseHandler.buildReply(3, EMPTY_SERVICE_CONTEXT_LIST);
		    if(!(responseHandler._exception instanceof org.omg.PortableServer.ForwardRequest)) {
			ex2 = responseHandler._exception;
			continue;
		    }
		    done = true;
		    Delegate dg = _orb.getDelegate(fex2.forward_reference);
		    IORHelper.write(responseHandler.reply.messageWriter(), dg.ior(fex2.forward_reference));
		    if (message.responseFlags() == 1 && isRTSC) {
			_connection.send_message(responseHandler.reply, false, 0);
		    }
		} else if( ex2 instanceof AddressingModeRequest ) {
		    AddressingModeRequest amr = (AddressingModeRequest)ex2;
		    responseHandler.buildReply(5, EMPTY_SERVICE_CONTEXT_LIST);
		    if(!(responseHandler._exception instanceof AddressingModeRequest)) {
			ex2 = responseHandler._exception;
			continue;
		    }
		    done = true;
		    AddressingDispositionHelper.write(responseHandler.reply.messageWriter(), amr.requested_mode);
		} else if (ex2 instanceof UnknownException || _uex != null) {
		    UnknownException uex = (UnknownException)(_uex != null ? _uex : ex2);

		    SCList = new ServiceContext[2];

		    int number2 = 0;
		    try {
			// first send "exception" service context
			Throwable exc = (_uex != null ? _uex.originalEx : uex.originalEx);
			SCList[0] = new ServiceContext();
			SCList[0].context_id = 0x9;

			com.mivotro.vbroker.CORBA.portable.OutputStream output2 = (com.mivotro.vbroker.CORBA.portable.OutputStream)_orb.create_cdr_output_stream();

			// The clone lets the wide code set be forced for this one stream without changing the
			// connection's _config.
			StreamConfigImpl _config2 = (StreamConfigImpl)_config.clone();
			_config2.setTCSW(65801);
			((CDROutputStream)output2).setStreamConfig(_config2);
			output2.setVersion((short)258);

			if(_config2.getCapabilities().isEnabled(4))
			    output2.write_boolean(false);

			output2.byteOrder(false);
			output2.write_value(exc);

			SCList[0].context_data = output2.toByteArray();
			output2.destroy();
			number2++;

			// next, send the stack trace service context
			SCList[1] = new ServiceContext();

			StringWriter exceptionTrace = new StringWriter();
			PrintWriter exc2 = new PrintWriter(exceptionTrace);
			exc.printStackTrace(exc2);

			SCList[1].context_id = 1447645957;

			com.mivotro.vbroker.CORBA.portable.OutputStream traceOutput =
			    (com.mivotro.vbroker.CORBA.portable.OutputStream)_orb.create_cdr_output_stream();

			output2.byteOrder(false);
			traceOutput.write_long(2);
			traceOutput.write_string(exceptionTrace.toString());
			traceOutput.write_string(ex2.getMessage());
			SCList[1].context_data = traceOutput.toByteArray();
			traceOutput.destroy();

			if(_orb.warn > 0) {
			    _orb.println("VisiBroker for Java runtime caught exception:");
			    exc.printStackTrace();
			}
		    } catch (java.lang.Exception ex) {
			if (number2 > 0) {
			    SCList = new ServiceContext[] {SCList[0]};
			} else
			    SCList = EMPTY_SERVICE_CONTEXT_LIST;
		    }
		    responseHandler.buildReply(2, SCList);
		    done = true;
		    // externalize the unknown exception as a CORBA UNKNOWN
		    UNKNOWN unk = new UNKNOWN();

		    SE.write(responseHandler.reply.messageWriter(), unk);
		} else if (ex2 instanceof org.omg.CORBA.SystemException) {
		    if (_orb.warn > 1) {
			_orb.println("Sending exception to client: " + ex2);
			ex2.printStackTrace();
		    }

		    responseHandler.buildReply(2, EMPTY_SERVICE_CONTEXT_LIST);
		    if(responseHandler._exception instanceof org.omg.PortableServer.ForwardRequest) {
			ex2 = responseHandler._exception;
			continue;
		    }
		    // In the exception path, a SystemException substituted by the interceptors is sent in
		    // place of the original one.
		    if(responseHandler.thrown &&
		       responseHandler._exception != null &&
		       responseHandler._exception instanceof org.omg.CORBA.SystemException)
			ex2 = responseHandler._exception;
		    done = true;
		    SE.write(responseHandler.reply.messageWriter(), (org.omg.CORBA.SystemException)ex2);
		} else {

		    if (_orb.warn > 0) {
			_orb.println("VisiBroker for Java runtime caught exception:");
			ex2.printStackTrace();
		    }

		    // Out of memory becomes NO_RESOURCES after a gc attempt; any other non-CORBA throwable
		    // becomes UNKNOWN.
		    if (ex2 instanceof java.lang.OutOfMemoryError) {
			ex2.printStackTrace();
			System.gc();
			ex2 = new NO_RESOURCES ();
		    }
		    else
			ex2 = new org.omg.CORBA.UNKNOWN ();

		    responseHandler.buildReply(2, EMPTY_SERVICE_CONTEXT_LIST);
		    if(responseHandler._exception instanceof org.omg.PortableServer.ForwardRequest) {
			ex2 = responseHandler._exception;
			continue;
		    }
		    if(responseHandler.thrown &&
		       responseHandler._exception != null &&
		       responseHandler._exception instanceof org.omg.CORBA.SystemException)
			ex2 = responseHandler._exception;
		    done = true;

		    SE.write(responseHandler.reply.messageWriter(), (org.omg.CORBA.SystemException)ex2);
		}
	    }
	} finally {
	    // Deferred cleanup: the thread info gets the reply writer before postinvoke, so
	    // post-invocation code can see the stream.
	    if (released) {
		threadInfo.setOutputStream(responseHandler.reply.messageWriter());
		if(responseHandler._adapters == null) {
		    ar.postinvoke(threadInfo);
		} else {
		    ar.postinvoke(responseHandler._vbiInfo);
		    _pi_current_manager.removeTSCurrent();
		}
		message.release();
	    }
	}

	// no exceptions, response either complete or work-needs-to-be-done

	if (message.responseFlags() == 3 ||
	    (!isRTSC &&
	     message.responseFlags() == 1)) {
	    // A reply is sent for flag 3, or for flag 1 when capability 1 is off; flag 0 never gets
	    // one here. If nothing was built and async I/O was not used, a status 0 reply is built
	    // with first cleared, so the interceptors do not run again.
	    if (responseHandler.reply == null && !responseHandler.asyncIO) {
		responseHandler.first = false;
		responseHandler.buildReply(0, EMPTY_SERVICE_CONTEXT_LIST); // send a regular reply if asynchio wasn't used...
		if (_orb.debug) _orb.println("Sending regular reply for oneway request");
	    }
	    if (responseHandler.reply != null) {
		_connection.send_message(responseHandler.reply, false, 0);
		responseHandler.reply.release();
	    }
	}
	// Breaks the link between the request info and this handler once the request is finished.
	if(responseHandler._vbiInfo != null) {
	    responseHandler._vbiInfo.handler(null);
	    responseHandler._vbiInfo = null;
	}
    }

    /**
     * Handles new dispatching of requests.
     */
    public void
    dispatchMessage (com.mivotro.vbroker.ProtocolEngine.Message message,
		     com.mivotro.vbroker.orb.ThreadLocal tl)
    {
	// Once the adapter is shutting down, incoming messages are dropped at this point.
	if (this._shuttingDown)
	    return;
	ServerThreadInfo threadInfo = (ServerThreadInfo)tl;
	// update time stamp for this connection
	_lastUsed = SystemUtil.currentTimeMillis();
	Message giop = (Message)message;
	CDRInputStream in = (CDRInputStream)giop.messageReader();
	// The negotiated config must be set on the reader before any part of the message is decoded.
	in.setStreamConfig(_config);
	try {
	    // The counter is what inUse reports and what close() waits on, so it is updated under the
	    // adapter's lock.
	    synchronized(this) {
		_currentRequestCount++;
	    }
	    // make the connection available
	    threadInfo.setConnection(_connection.getConnection());
	    threadInfo.setProtocolAdapter(this);
	    switch( giop.messageType() )
	    {
	    case 0: // Request
		_totalRequests++;
		doRequest((RequestMessage)giop, threadInfo);
		break;
	    case 2: // CancelRequest
		_totalCancelRequests++;
		doCancelRequest((CancelRequestMessage)giop, threadInfo);
		break;
	    case 3: // LocateRequest
		_totalLocateRequests++;
		doLocateRequest((LocateRequestMessage)giop, threadInfo);
		break;
	    case 5: // CloseConnection
		_connection.close();
		break;
	    default:
		// This MARSHAL, like any other Exception from a handler, is caught below and only printed
		// in debug mode.
		throw new MARSHAL("Invalid message type: ");
	    }

	} catch (java.lang.Exception ex) {
	    if (_orb.debug) {
		ex.printStackTrace();
		_orb.println("GiopProtocolAdapter: exception during dispatch: " + ex);
	    }
	} finally {
	    synchronized(this) {
		_currentRequestCount--;
	    }
	    // During ORB shutdown, the last request to finish wakes any close() call waiting for the
	    // count to reach zero.
	    if( _orb._shutDownCalled && _currentRequestCount <= 0 ) {
		synchronized(this) {
		    notifyAll();
		}
	    }
	    threadInfo.setProtocolAdapter(null);
	    threadInfo.setConnection(null);
	    threadInfo.setVBIServerInfo(null);
	    giop.release();
	}
    }

    public com.mivotro.vbroker.ProtocolEngine.Message
    readMessage (com.mivotro.vbroker.orb.ThreadLocal tl)
    {
	// A COMM_FAILURE while reading a request is treated as the client having aborted the connection.
	try {
	    // The COMM_FAILURE is rethrown unchanged; the catch only adds a debug line.
	    return _connection.receive_message(0);
	} catch (COMM_FAILURE ex) {
	    if(_orb.debug)
		_orb.println("Client aborted connection: " + this);
	    throw ex;
	}
    }

    public boolean inUse() {
	return (_currentRequestCount > 0);
    }

    public synchronized long lastUsed() {
	return _lastUsed;
    }

    /**
     * Returns true at once if shutdown has already begun. During ORB shutdown it waits until no
     * requests remain; otherwise it returns false while any request is in flight. It then sends a
     * version 256 CloseConnection message, ignoring SystemException, closes the interceptor
     * manager and closes the connection. An exception from that final close is reported as true.
     */
    public
    boolean close()
    {
	if(_shuttingDown)
	    return true;

	if(_orb._shutDownCalled) {
	    synchronized(this) {
		while(_currentRequestCount > 0) {
		    try { wait(); } catch(Exception ex){}
		}
	    }
	} else {
	    if (_currentRequestCount > 0) {
		return false;
	    }
	    _shuttingDown = true;
	}

	if (_orb.debug)
	    System.err.println("Closing connection");

	try {
	    _ar = null;
	    CloseConnectionMessage msg = 
		new CloseConnectionMessage(_orb, false, (short)256);

	    // Convert to 100ns units
	    if (_closeConnectionTimeout > 0)
		_closeConnectionTimeout *= 10000;
	    _connection.send_message(msg, false, _closeConnectionTimeout);
	} catch(SystemException e) {
	}
	_cim.close();
	try { 
	    return _connection.close();  
	} catch(Exception e){
	    return true;
	}
    }

    /**
     * Unlike close(), this sends no CloseConnection message and does not wait for requests in
     * flight.
     */
    public void reject () {
	_ar = null;
	_cim.close();
	try {
	    _connection.close();
	} catch (Exception ex) {}
    }

    public long getTotalLocateRequests() {
	return _totalLocateRequests;
    }

    public long getTotalRequests() {
	return _totalRequests;
    }

    public long getTotalCancelRequests() {
	return _totalCancelRequests;
    }

    public String toString() {
	return getClass().getName() + "[connection=" + _connection + "]";
    }

    public com.mivotro.vbroker.ProtocolEngine.Connection getConnection() {
	return _connection.getConnection();
    }

    public ProtocolConnection getProtocolConnection() {
	return _connection;
    }

    private byte [] extractObjectKey(TargetAddress target) {
	return TargetAddressUtil.extractObjectKey(_orb, target);
    }

    /**
     * True once a key-id request arrived with version 0x0102; until then the back-compat property
     * decides.
     */
    private boolean isVisiBrokerORB() {
	if (_visibrokerClient)
	    return _visibrokerClient;
	else
	    return _enableVB4backcompat;
    }
    
    public final boolean isWorkAvailable() {
	return work_available;
    }

    /**
     * Stores the message and thread-local together so that dispatchOnMainThread can dispatch them
     * later.
     */
    public final void setWorkAvailable(boolean work_available, com.mivotro.vbroker.ProtocolEngine.Message msg, 
				 com.mivotro.vbroker.orb.ThreadLocal tl) {
	this.work_available = work_available;
	this.tls = tl;
	this.message = msg;
    }
    
    /**
     * Dispatches the pair saved by setWorkAvailable; work_available itself is not reset here.
     */
    public final void dispatchOnMainThread() {
	dispatchMessage(message, tls);
    }

}
