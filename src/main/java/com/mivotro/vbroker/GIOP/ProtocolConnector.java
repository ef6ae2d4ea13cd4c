/*
 * Builds GIOP 1.x client requests for one IOR profile, sends them over one connection obtained
 * from the connection manager, and interprets the replies. The constructor fixes the GIOP version
 * and addressing mode. reconnect then obtains the connection and reads the profile's tagged
 * components to choose code sets, capabilities and peer flags, which are held in _config and in
 * cached service contexts. Each request passes through doServiceContext, which appends those
 * cached contexts plus short-key, bidirectional, codebase and QoS contexts, and then through a
 * createRequestMessage overload. invoke sends the message, waits for the reply and passes it to
 * postInvoke, which learns the short key and peer codebase, reacts to a needs-addressing-mode
 * status and drops the code-set and capabilities contexts after a reply of message type 1 on a
 * non-proxy bid.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.VISSessionAck;
import com.mivotro.vbroker.CONV_FRAME.CodeSetComponent;
import com.mivotro.vbroker.CONV_FRAME.CodeSetComponentInfo;
import com.mivotro.vbroker.CONV_FRAME.CodeSetContext;
import com.mivotro.vbroker.CONV_FRAME.CodeSetContextHelper;
import com.mivotro.vbroker.CONV_FRAME.CodeSetRegistryTable;
import com.mivotro.vbroker.CONV_FRAME.CodeSetsComponentImpl;
import com.mivotro.vbroker.IIOP.BiDirListenpointTable;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IOP.CapabilitiesComponentImpl;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.firewall.ProxyBid;
import com.mivotro.vbroker.interceptor.RequestInfo;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.Capabilities;
import com.mivotro.vbroker.orb.ImmutableStreamConfigImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.StreamConfig;
import com.mivotro.vbroker.orb.StreamConfigImpl;
import com.mivotro.vbroker.qos.ManagerImpl;
import com.mivotro.vbroker.qos.PolicyContainer;
import com.mivotro.vbroker.util.ServiceContextList;
import com.mivotro.vbroker.util.SystemUtil;

import java.util.HashMap;

import org.omg.BiDirPolicy.BidirectionalPolicy;
import org.omg.BiDirPolicy.BidirectionalPolicyHelper;
import org.omg.CORBA.CODESET_INCOMPATIBLE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyManager;
import org.omg.CORBA.TIMEOUT;
import org.omg.Messaging.PolicyValue;
import org.omg.Messaging.PolicyValueSeqHelper;
import org.omg.Messaging.REBIND_POLICY_TYPE;
import org.omg.Messaging.RebindPolicy;
import org.omg.SendingContext.CodeBase;
import org.omg.SendingContext.CodeBaseHelper;

/**
 * Client-side connector for one profile; it keeps much mutable per-instance state, and this class
 * itself locks nothing except the listen-point utility in doServiceContext.
 */
public class ProtocolConnector
    implements GIOPProtocolConnector, MessageProtocolConnector, com.mivotro.vbroker.IOP.Constants
{
    protected final ORB                    _orb ;
    /**
     * Set by reconnect; request ids, sends and reply waits go through it, and finalize releases
     * it.
     */
    protected GIOPProtocolConnection       _connection ;
    protected ProfileBodyValue             _profile ;
    protected IORValue                     _iorValue ;
    /**
     * Position of _profile within _iorValue, written into the IOR addressing form (disposition 2).
     */
    protected int                          _profileIndex ;
    protected ManagedClientEngineBid       _bid ;
    protected ClientConnectionManager      _connManager ;
    protected Version                      _version ; // GIOP version
    protected short                        _mversion ; // Major * 256 + Minor version
    /**
     * True while the next outgoing request should ask the server for a short key; doServiceContext
     * clears it after asking once.
     */
    protected boolean                      _requestShortKey ;
    /**
     * Set when a short key has been requested, so postInvoke scans the next reply for it and then
     * clears the flag.
     */
    protected boolean                      _expectShortKey ;
    /**
     * Address built from the profile by setAddressingMode, in the form chosen by
     * _addressingDisposition.
     */
    protected TargetAddress                _target = new TargetAddress() ;
    /**
     * Holds the short key returned by the server; when non-null, requests go to it instead of
     * _target. reconnect and a needs-addressing-mode reply reset it to null.
     */
    protected TargetAddress                _forward_target ;
    protected TaggedProfile                _taggedProfile ;
    /**
     * 0 addresses by object key, 1 by tagged profile, 2 by full IOR with profile index; any other
     * value makes setAddressingMode throw MARSHAL.
     */
    protected short                        _addressingDisposition = 0 ;

	/**
	 * When true, the first invoke sends a locate request before the real request.
	 */
	private	  boolean					   _sendLocate = false;
	/**
	 * Static single context with empty data, shared by all instances, that asks the server for a
	 * short key; doServiceContext adds it when short keys are enabled.
	 */
	private   static ServiceContext        FORWARD_SERVICE_CONTEXT[] = {
	                                          new ServiceContext(1447645955, new byte[0]) };

    /**
     * This flag indicates whether or not this is the first time "invoke"
     * is called on this object.
     */
    private   boolean			_firstTime		   = true;

    /**
     * Set when processComponent sees a code-set component on a profile with minor version above 0;
     * reconnect uses it to pick a branch, and nothing resets it.
     */
    private boolean                        hasCodeSetComponent = false;
    
    /**
     * Built once by getQOSSC and then patched in place for later rebind modes.
     */
    private ServiceContext _qosPropogationContext;

    /**
     * -1235 is the sentinel for "no rebind mode"; getQOSPropagationSC returns null for it.
     */
    private short _rebindMode = -1235;

    /**
     * True until getQOSSC has built _qosPropogationContext.
     */
    private boolean _qosFirstTime = true;
    
    /**
     * ORB policy manager, fetched lazily and cached by getQOSPropagationSC.
     */
    private PolicyManager _pMgr;

    /**
     * Set by a profile component with tag 1447645956; it, or a ProxyBid, enables QoS propagation
     * in doServiceContext.
     */
    private  boolean _isPeerRequestAgent;
  
    // true: if an object level rebind policy was set through rebindMode().
    // In this case, the ORB Core uses that rebind-mode to propagate the QOS
    // information to the server.
    private boolean _objectRebindPolicy;   
    
	/**
	 * This ORB's runtime codebase context, fetched in reconnect when the RTSC feature is enabled
	 * and sent until _peerReceivedRTCB turns true.
	 */
	private ServiceContext _codeBaseContext;
	/**
	 * Becomes true when a reply carries VISSessionAck; after that doServiceContext stops adding
	 * the codebase context.
	 */
	private boolean _peerReceivedRTCB = false;
	/**
	 * Becomes true after the first reply with any service contexts has been searched for the
	 * peer's codebase, so that lookup runs at most once.
	 */
	private boolean _receivedPeerRTCB = false;
	
	// maps peer ORB to peer code base CORBA::URL
	private HashMap _peerCBUrlMap;
	
    /**
     * Encoded code-set context built by processComponent; null means none is sent.
     */
    private ServiceContext _codesetContext ;
    /**
     * Encoded intersection of the server's and our capabilities, built by processComponent; null
     * means none is sent.
     */
    private ServiceContext _capabilitiesContext ;

    /**
     * Stream configuration attached to every message writer and reply reader this connector
     * creates, so code-set and capability choices reach marshalling.
     */
    protected StreamConfigImpl _config ;
    /**
     * Char code sets in preference order; selectCodeSet tries them first to last and falls back to
     * element 0.
     */
    private static final int[] myTCSC = { 0x00010001, 0x05010001 } ;
    /**
     * Wide-char code sets for selectCodeSet; with one entry it is also the fallback.
     */
    private static final int[] myTCSW = { 0x00010109 } ;
    /**
     * Starts true in the full constructor and turns false only when a capabilities component is
     * processed.
     */
    private boolean _noServerCapabilities ;

    /**
     * Sets only the ORB; methods that use _profile, _connection or _config fail with null until
     * they are set elsewhere.
     */
    protected ProtocolConnector( ORB orb )
    {
	_orb = orb ;
    }

    /**
     * Binds the connector to one profile and connects at once. The steps are ordered because
     * version() reads _profile and may reset _addressingDisposition, and reconnect needs _config,
     * _connManager and _bid already set.
     */
    public ProtocolConnector( ORB                             orb,
			      ClientConnectionManager         connManager,
			      ManagedClientEngineBid          bid,
			      IORValue                        iorValue,
			      ProfileBodyValue                profile,
			      int                             profileIndex, 
			      long				timeout )
    {
	_orb = orb ;
	_connManager = connManager ;
	_bid = bid ;
	_iorValue = iorValue;
	_profile = profile ;
	_profileIndex = profileIndex;

	// Initialize our target address, based on the profile

	// if "AddressingMode" preference is not defined, explicitly set it
	// to value 0. 
	_addressingDisposition = 
	    (short) orb.getPropertyManager().getInt( "vbroker.orb.defAddrMode", 
						     0 );
	// get the sendLocate property from the orb
	_sendLocate = orb.getSendLocateProperty();
	// version() clamps the minor number, computes _mversion and already calls setAddressingMode;
	// the next call repeats it with the same state.
	version(_profile.version);
	setAddressingMode();

        // Initialize stream configuration information with default Capabilties
        _config = new StreamConfigImpl( Capabilities.createDefaultCapabilities(),
                                        orb.getPropertyManager() ) ;
        // Assume no capabilities until processComponent, run from reconnect, sees a capabilities
        // component.
        _noServerCapabilities = true ;
        _config.enable4796(orb.getPropertyManager().getInt("vbroker.orb.topLevelTCIndirection",
                                                            0));
        
        // When the property is on, a map for peer codebase URLs is created; postInvoke hands it,
        // or null, to _config.
        boolean _checkCBURL = orb.getPropertyManager().getBoolean("vbroker.orb.checkCodeBaseImplURL", false);
        if ( _checkCBURL){
        	_peerCBUrlMap = new HashMap();
        	if ( _orb.debug ) {
        	 System.out.println("checkCodeBaseImplURL = true");
        	}
        }

	// Connect last, once every field that reconnect and processComponents read has been set.
	reconnect(timeout);
    }

    /**
     * Connect the client-side ProtocolHandler to the server and cache
     * some information in the handler which may be useful later (for example,
     * the request-id index, the optimized key access, the effective encoding version,
     * etc). 
     */
    public void reconnect(long timeout)
    {
        // The codebase context is fetched only once; later reconnects keep it.
        if (ImmutableStreamConfigImpl.isRTSCEnabled() && _codeBaseContext == null){
        	_codeBaseContext = _orb.getSCRCodeBaseSC();
        }
    	// Drop any short key from the previous connection, so requests use _target until a new key
    	// arrives.
    	_forward_target = null ;
    	// The connection manager connects to the endpoint the bid names, within the timeout.
    	_connection =
	    (GIOPProtocolConnection) _connManager.connect( _bid, timeout) ;
	// Re-arm the short-key request; requestShortKey returns true here, so the first request after
	// each connect asks for a key if the ORB enables key ids.
	_requestShortKey = requestShortKey() ;

	// _profile must be a ProfileImpl here. hasCodeSetComponent and _noServerCapabilities are not
	// reset first, so a repeated reconnect keeps values from earlier calls.
	processComponents( ((ProfileImpl)_profile).components ) ;

        boolean vb_orb = false ;
        // Three cases follow: no capabilities component, a capabilities component without a
        // code-set component, or both present.
        if( _noServerCapabilities ) {
            // The server announced no Capabilities component, so make sure
            // that we assure normal non-interpretation behavior for it
            Capabilities.disableStreamLevelCapabilities() ;
            // isVisiBrokerORB decides from fixed bytes of the object key.
            vb_orb = isVisiBrokerORB() ;
            if( vb_orb ) {
                // Assume that such a VisiBroker ORB supports no capabilities
                _capabilitiesContext = null ;
                _config.setCapabilities( Capabilities.createEmptyCapabilities() ) ;
                // Assume that it doesn't support TypeCode indirection either
                _config.setTCSC( 0x00010001 ) ;
                _config.setTCSW( 0x00010109 ) ;
                if( _orb.debug ) {
                    _orb.println( "Found No VisiBroker Server Capabilities:"
                                  + " Capabilities is " + _config.getCapabilities() ) ;
                }
            } else {
                // Other ORBs don't support CodeSets or Capabilities (and hence VB stuff)
                _config.getCapabilities().disable( 64 ) ;
                _config.getCapabilities().disable( 32 ) ;
            }
        } else if ( !hasCodeSetComponent && !_noServerCapabilities ) {
            // a capabilities component, but no code set component was found,
            // hence the server is a VisiBroker server
            _config.setTCSC( 0x00010001 ) ;
            _config.setTCSW( 0x00010109 ) ;
            vb_orb = true ;
        } else {
            // Both components present: the code sets chosen in processComponent stay.
            vb_orb = true ;
        }
        
        // Last fallback when no code set has been chosen and capability bit 2 is off. Example: no
        // components and a key that isVisiBrokerORB rejects skip the earlier setters, so if both
        // values are still 0, both are set here; for vb_orb peers only the char set is filled.
        if( ( _config.getTCSC() == 0 ) &&
            ( _config.getTCSW() == 0 ) &&
            ( !_config.getCapabilities().isEnabled( 2 ) ) ) {
            _config.setTCSC( 0x00010001 ) ;
            if( !vb_orb ) {
                _config.setTCSW( 0x00010109 ) ;
            }
        }
    }

    /**
     * Returns the first entry of mine, in order, that the component lists as native or conversion
     * set. Example: mine {A, B}, native B, conversions {A}: A matches the conversion list on the
     * first pass and wins over the native B. With no match, mine[0] is used only if the registry
     * calls it compatible with the native set; otherwise CODESET_INCOMPATIBLE is thrown. mine must
     * be non-empty.
     */
    protected int selectCodeSet( CodeSetComponent csc, int[] mine )
    {
        for (int i=0; i<mine.length; i++) {
            int slot = mine[i];
            if (csc.native_code_set == slot)
                return slot;
            for (int j=0; j<csc.conversion_code_sets.length; j++)
                if (csc.conversion_code_sets[j] == slot)
                    return slot;
        }
	// fall back to the first choice if it is compatible with the
	// native code set of the component
	if (CodeSetRegistryTable.isCompatible(csc.native_code_set, mine[0]))
	    return mine[0];

	throw new CODESET_INCOMPATIBLE ("can't find my native char set "+mine+
					"in CodeSetComponent "+csc);
    }

    /**
     * Components are handled in IOR order; a later component with the same tag overwrites state
     * from an earlier one.
     */
    protected void processComponents( ComponentValue[] components )
    {
	for( int i = 0; i < components.length; i++ )
	    processComponent( components[ i ] ) ;
    }

    protected void processComponent( ComponentValue component )
    {
        // Tag 1 is the code-set component, 1447645955 carries the server's capabilities and
        // 1447645956 marks the peer as a request agent; other tags are ignored.
        switch (component.tag()) {
        case 1:
        {
	    // GIOP 1.0 profiles skip code-set negotiation and leave hasCodeSetComponent false.
	    if (_profile.version.minor <= 0) break;
	    CodeSetComponentInfo info = ((CodeSetsComponentImpl)component).value();
	    com.mivotro.vbroker.CORBA.portable.OutputStream stream;
	    hasCodeSetComponent = true ;
	    // One char and one wide-char set are chosen from our preference lists; either call throws
	    // if no compatible set exists.
	    int tcsc = selectCodeSet( info.ForCharData, myTCSC ) ;
	    int tcsw = selectCodeSet( info.ForWcharData, myTCSW ) ;
	    
	    // Encapsulation: a leading false byte-order flag, then the code-set context, sent as
	    // service context id 1.
	    stream = (com.mivotro.vbroker.CORBA.portable.OutputStream) _orb.create_output_stream ();
	    // byte order flag
	    stream.write_boolean (false);
	    CodeSetContextHelper.write
		(stream, new CodeSetContext (tcsc, tcsw));
	    _codesetContext = new ServiceContext (1, stream.toByteArray ());
	    stream.destroy ();
            // Record the choice so marshalling on this connection uses it.
            _config.setTCSC( tcsc ) ;
            _config.setTCSW( tcsw ) ;
            break ;
        }
        case 1447645955:
        {
            // Keep only the capabilities both sides have: the server's set intersected with ours.
            _config.peerSupportsCapabilities( true ) ;
            _noServerCapabilities = false ;
            _config.setCapabilities( ((CapabilitiesComponentImpl)component).
                                     value().intersect( _config.getCapabilities() ) ) ;
            // If capability 64 did not survive the intersection, stream-level capabilities are
            // switched off through the static Capabilities call.
            if( _config.getCapabilities().isDisabled( 64 ) ) {
                Capabilities.disableStreamLevelCapabilities() ;
            }
            // Encode the negotiated set, byte-order flag first, as service context 1447645958 for
            // later requests.
            com.mivotro.vbroker.CORBA.portable.OutputStream stream =
                (com.mivotro.vbroker.CORBA.portable.OutputStream) _orb.create_output_stream() ;
            stream.write_boolean( false ) ;
            _config.getCapabilities().write( stream ) ;
            _capabilitiesContext = new ServiceContext( 1447645958,
                                                       stream.toByteArray() ) ;
            stream.destroy() ;
        }
        break ;
        case 1447645956:
        	// No component data is read; the tag's presence is enough.
        	_isPeerRequestAgent = true;
        	break;
        default:
            // ignore
        }
    }


    /**
     * Returns the live configuration object, so changes made through it affect later messages.
     */
    public StreamConfig streamConfig() {
        return _config ;
    }

    /**
     * Protected hook; returning true makes reconnect and a key-addressing reply ask for a short
     * key.
     */
    protected boolean requestShortKey()
    {
	return true;
    }

    public ProtocolConnection getConnection() {
	return _connection ;
    }
    
    public ManagedClientEngineBid getBid() {
    return _bid;
    }

    /**
     * Releases the connection when the connector is garbage-collected; the finalizer may run on a
     * different thread.
     */
    public void finalize() {
	if (_connection != null) {
	    _connection.release() ;
	} 
    }

    public Version version() {
	return _version ;
    }

    /**
     * Accepts only major version 1 and clamps a minor above 2 down to 2 by changing the passed
     * object, which from the constructor is _profile.version itself. Example: 1.3 becomes 1.2 and
     * _mversion = 1*256+2 = 258.
     */
    public void version( Version version ) {	
	_version = version;

	if (_version.major != 1 )
	    throw new INV_OBJREF("Only support GIOP 1.x");

	if (_version.minor > 2 )
	    _version.minor = 2;

	_mversion = (short) ( _version.major * 256 + _version.minor ) ;

        // for version earlier than 1.2, addressing disp should be 0
	if (_version.minor < 2 )
	    _addressingDisposition = 0;

	// Rebuild _target, since the disposition may just have changed.
	setAddressingMode();
    }

    /**
     * Fills _target from the current disposition; _profile, and for case 2 also _iorValue and
     * _profileIndex, must already be set.
     */
    protected void setAddressingMode()
    {
	switch(_addressingDisposition) {
	case 0:
	    _target.object_key( _profile.object_key.toOctetSequence() ) ;
	    break;
	case 1:
	    // The tagged profile is built once and cached by getTaggedProfile.
	    _target.profile( getTaggedProfile() );
	    break;
	case 2:
	    _target.ior(new IORAddressingInfo(_profileIndex, _iorValue.toIOR()));
	    break;
	default:
	    throw new MARSHAL(
					    "Invalid value for AddressingDisposition: " + 
					    _addressingDisposition );
	}
    }

    /**
     * Connector service
     */
    public Connection connection( org.omg.CORBA.Object target ) {
	// The target argument is ignored; the transport connection under the GIOP connection is
	// returned.
	return _connection.getConnection();
    }

    /**
     * Connection details are added only in debug mode.
     */
    public String toString(org.omg.CORBA.Object target) {
    	String str =  getClass().getName() + "[profile=" + _profile;
    	if (_orb.debug)
    		str = str + ",connection=" + _connection;
    	return str+"]";
    }

    /**
     * Create a locate request to the remote endpoint
     */
    public com.mivotro.vbroker.ProtocolEngine.RequestMessage createLocateRequest() {
	// Locate requests always use _target, never the short-key target, and take a fresh id from the
	// connection.
	com.mivotro.vbroker.ProtocolEngine.RequestMessage message = new LocateRequestMessage( _orb, false/*byteOrder*/,
									_mversion, 
									getRequestId(), 
									_target ) ;
        ((CDROutputStream)message.messageWriter()).setStreamConfig( _config ) ;
        return message ;
    }

    /**
     * Create an invocation request
     */
    public com.mivotro.vbroker.ProtocolEngine.RequestMessage request( RequestInfo  info, 
				   String       op_name,
				   ServiceContext service_list[] )
    {
	// Do processing common to all request styles
	ServiceContext[] ssc = doServiceContext( service_list, false ) ;

	// A learned short key takes precedence over the profile-based address.
	TargetAddress dest = _forward_target == null ? _target : _forward_target;

	// Create the message
	return createRequestMessage( info.request_id,
				     op_name, 
				     info.response_flags,
				     ssc,
				     dest ) ;
    }

    /**
     * Create a pseudo-request (implies responseExpected and a string opname)
     */
    public com.mivotro.vbroker.ProtocolEngine.RequestMessage request( String        operation, 
				   byte          response_flags, 
				   ServiceContext service_list[])
    {
	// Do processing common to all request styles
	ServiceContext[] ssc = doServiceContext( service_list, false ) ;

	// Pseudo-requests draw their id from the connection, unlike the RequestInfo form, which uses
	// info.request_id.
	TargetAddress dest = _forward_target == null ? _target : _forward_target ;

	// Create the message
	return createRequestMessage( getRequestId(), 
				     operation, 
				     response_flags,
				     ssc,
				     dest ) ;
    }

    /**
     * Variant with a caller-chosen byte order and raw bytes; it is the only path passing
     * omitCodeSets = true, which also clears the cached code-set and capabilities contexts for
     * later requests until processComponents rebuilds them.
     */
    public com.mivotro.vbroker.ProtocolEngine.RequestMessage request( boolean byteOrder, 
				   String op_name,
				   byte response_flags,
				   ServiceContext service_list[],
				   byte[] key )
    {
	// Do processing common to all request styles
	ServiceContext[] ssc = doServiceContext( service_list, false, true ) ;

	TargetAddress dest = _forward_target == null ? _target : _forward_target ;

	// Create the message
	if( version().minor >= 2 ) {
	    // From GIOP 1.2 on the TargetAddress union is sent.
	    return createRequestMessage( byteOrder, getRequestId(), op_name, 
					 response_flags, ssc, dest ) ;
	} else {
	    // version() forces disposition 0 below 1.2, so dest holds an object key here; that key and
	    // the caller's bytes go to the key-and-body form, and any positive response_flags becomes
	    // true.
	    return createRequestMessage( byteOrder, getRequestId(), op_name, 
					 response_flags > 0, ssc, dest.object_key(), key ) ;
	}
    }

    /**
     * Defaults omitCodeSets to false, so the cached code-set and capabilities contexts are sent.
     */
    protected ServiceContext[] doServiceContext( ServiceContext[] service_list, boolean copy )
    {
        return doServiceContext( service_list, copy, false );
    }
    
    /**
     * Builds the context list in a fixed order: caller's contexts, short-key request, code-set and
     * capabilities, bidirectional listen points, codebase, QoS; copy is passed to some of the
     * ServiceContextList.add calls.
     */
    protected ServiceContext[] doServiceContext( ServiceContext[] service_list, boolean copy, 
                                                 boolean omitCodeSets )
    {
    	// Add keydata to the service context
	ServiceContextList sc = new ServiceContextList() ;
	sc.add( service_list ) ;

    	// Asks for a short key once per arming: the flags flip so postInvoke looks for the key in
    	// the next reply.
    	if (_requestShortKey && _orb.propertyHandler().getEnableKeyId()) {
    	    sc.add( FORWARD_SERVICE_CONTEXT[0], copy ) ;
	    if (_orb.debug) 
		_orb.println( "requesting short key" ) ;
    	    _requestShortKey = false;
    	    _expectShortKey = true;
    	}
        
        if( omitCodeSets ) {
            _codesetContext = null ;
            _capabilitiesContext = null ;
        } else {
            // These stay non-null until postInvoke clears them, so they go out on every request
            // until then.
            if( _codesetContext != null ) {
                sc.add( _codesetContext ) ;
            }
            if( _capabilitiesContext != null ) {
                sc.add( _capabilitiesContext ) ;
            }
        }
        
        // Bidirectional GIOP is offered only from 1.2 on, and only when the target's policy of
        // type 37 narrows to a BidirectionalPolicy with value 1.
        if( version().minor >= 2  ) {
            ServiceContext bidir = null ;
            org.omg.CORBA.Object target = 
                (_bid == null) ? null : _bid.target() ;
            Policy policy = 
                (target == null) ? null : target._get_policy( 37 ) ;
            BidirectionalPolicy bidirpolicy =
                (policy == null) ? null : BidirectionalPolicyHelper.narrow( policy ) ;
            if ( (bidirpolicy != null) && 
                 (bidirpolicy.value() == 1) ) {
                // Bidir has been asked for.
                BiDirListenpointTable.ListenPointUtil util = 
                    _orb.listenpointTable().util( _bid.transport() ) ;
                // Locked on the per-transport utility so that registering this connection and
                // reading the endpoints happen as one step for every caller that locks it.
                synchronized( util ) {
                    util.clientToSCM( _connection ) ;
                    bidir = util.endPoints() ;
                }
            }
            if( bidir != null ) {
                sc.add( bidir, copy ) ;
                if( _orb.debug ) {
                    _orb.println( "requesting bi-directional GIOP" ) ;
                }
            }
        }
        // The codebase context is repeated on each request until a reply shows the peer has it.
        if ( ! _peerReceivedRTCB && _codeBaseContext != null && ImmutableStreamConfigImpl.isRTSCEnabled()){
        	sc.add(_codeBaseContext);
        }
        // getQOSPropagationSC builds or patches _qosPropogationContext, so it must be evaluated
        // before the field is added.
        if ( (_isPeerRequestAgent || _bid instanceof ProxyBid) && getQOSPropagationSC() != null){
			sc.add(_qosPropogationContext, copy);
        }
	return sc.toArray() ;
    }

    /**
     * Every createRequestMessage form attaches _config to the message writer, so body marshalling
     * uses the negotiated code sets and capabilities.
     */
    protected com.mivotro.vbroker.ProtocolEngine.RequestMessage createRequestMessage( int request_id,
						   String op_name,
						   byte response_flags,
						   ServiceContext service_list[],
						   TargetAddress dest )
    {
	RequestMessage message = new RequestMessage( _orb, false/*byteOrder*/, 
						     _mversion, request_id, 
						     op_name, response_flags,
						     service_list, dest ) ;
        ((CDROutputStream)message.messageWriter()).setStreamConfig( _config ) ;
        return message;
    }

    /**
     * Same as above, with the caller's byte order.
     */
    protected com.mivotro.vbroker.ProtocolEngine.RequestMessage createRequestMessage( boolean byteOrder, int request_id,
						   String op_name,
						   byte response_flags,
						   ServiceContext service_list[],
						   TargetAddress dest )
    {
	RequestMessage message = new RequestMessage( _orb, byteOrder,
						     _mversion, 
						     request_id, 
						     op_name,
						     response_flags,
						     service_list, 
						     dest ) ;
        ((CDROutputStream)message.messageWriter()).setStreamConfig( _config ) ;
        return message;
    }

    /**
     * Form for pre-1.2 requests carrying a raw key and body and a boolean response flag.
     */
    protected com.mivotro.vbroker.ProtocolEngine.RequestMessage createRequestMessage( boolean byteOrder, int request_id, String op_name,
						   boolean response_flags, ServiceContext service_list[],
						   byte[] key, byte[] body )
    {
	RequestMessage message = new RequestMessage( _orb, byteOrder,
						     _mversion, request_id, 
						     op_name, response_flags, service_list, key, body ) ;
        ((CDROutputStream)message.messageWriter()).setStreamConfig( _config ) ;
        return message;
	
    }

    /**
     * Same key-and-body form with the byte order fixed to false.
     */
    protected com.mivotro.vbroker.ProtocolEngine.RequestMessage createRequestMessage( int request_id, String op_name,
				     boolean response_flags,
				     ServiceContext service_list[],
				     byte[] key, byte[] body )
    {
	RequestMessage message = new RequestMessage( _orb,
						     false/*byteOrder*/, 
						     _mversion, 
						     request_id, 
						     op_name, response_flags, service_list,
						     key, body ) ;
        ((CDROutputStream)message.messageWriter()).setStreamConfig( _config ) ;
        return message ;
	
    }


    /**
     * Get the next request id for the associated connection */
    public int getRequestId() {
	// Each call consumes one id from the connection.
	return _connection.nextId() ;
    }

    public ProfileBodyValue profile() {
	return _profile ;
    }

    /**
     * Built lazily and cached; later changes to _profile are not reflected.
     */
    protected TaggedProfile getTaggedProfile() {
	if( _taggedProfile == null )
	    _taggedProfile = _profile.toTaggedProfile() ;
	return _taggedProfile ;
    }

    /**
     * Runs on every received reply before the caller sees it: it updates connector state from the
     * reply contexts, attaches _config to the reply reader and handles status 5. Statuses 0 and 1,
     * and a handled 5, go on to the context cleanup; any other status returns at once.
     */
    protected com.mivotro.vbroker.ProtocolEngine.ReplyMessage postInvoke( com.mivotro.vbroker.ProtocolEngine.RequestMessage request,
				       com.mivotro.vbroker.ProtocolEngine.ReplyMessage reply, 
				       long sendTimeout, 
				       long replyTimeout) {
	ServiceContext[] service_list = reply.getServiceContexts() ;
	// if this is an outgoing "short"-key, save the key-data for later use
	if (_expectShortKey) {
	    // The short key is context 1447645956, and its data becomes the object key of
	    // _forward_target. The flag is cleared whether or not it was found, so only the reply
	    // right after the asking request is checked.
	    int i = 0;
	    for (; i < service_list.length; i++) {
		if (service_list[i].context_id == 1447645956) {
		    if (_forward_target == null) 
		       _forward_target = new TargetAddress () ;
		    _forward_target.object_key( service_list[i].context_data) ;
		    break ;
		}  
	    }
	    _expectShortKey = false ;
	}
	
	// Once any reply carries context VISSessionAck, the peer is taken to understand the runtime
	// codebase feature, and the codebase context stops being sent in doServiceContext.
	if (ImmutableStreamConfigImpl.isRTSCEnabled() && !_peerReceivedRTCB){
		for ( int i = 0; i < service_list.length; i ++){
				if ( service_list[i].context_id == VISSessionAck.value){
						// 	a remote ORB understands the feature so, we can send codebase sc 
						//	(Optimization: otherwise, we will always send CB strings as per the spec.)
						_peerReceivedRTCB = true;
						break;
					}
				}
	}
  	
	// Runs once, on the first reply with any contexts; the flag is set even if no codebase context
	// was found, so the stored codebase may be null.
	if (!_receivedPeerRTCB && service_list.length > 0 && ImmutableStreamConfigImpl.isRTSCEnabled()) {
				// set underlying peer cb into the stream configuration
				CodeBase peerCB  = getCodeBase(service_list);
				_config.setCodeBase(peerCB);
				_config.setPeerCodeBaseUrlMap(_peerCBUrlMap);
				_receivedPeerRTCB = true;
	}	
  	    ((CDRInputStream)reply.messageReader()).setStreamConfig( _config ) ;

		// In GIOP reply status, 0 and 1 are the normal and user-exception replies, and 5 asks for
		// another addressing mode.
		switch (reply.getReplyStatus()) {
		case 0:
		case 1:
			break;
		case 5:
			// needs addressing mode
			Message mesg = (Message)reply;
			Message reqmesg = (Message) request;
			// Message type 0 is a GIOP Request and 3 a LocateRequest: for a Request the new mode
			// is stored for later requests; for a LocateRequest the locate is sent once more in
			// the new mode.
			if (reqmesg.messageType() == 0){
				reply = handleNeedsAddressingMode((RequestMessage)request, reply, sendTimeout, replyTimeout);
				break;
			}else if ( reqmesg.messageType() == 3) {
				reply = handleNeedsAddressingMode(mesg, sendTimeout, replyTimeout);
				break;
			}else
				throw new INTERNAL();
		// Other statuses return without clearing the cached contexts.
		default:
			return reply;
		}
	
	// following code works with non-proxy bid and can be bypassed for 
	// _codesetContext and _capabilitiesContext service contexts if !pseudo request
	if ( ((Message)reply).messageType() == 1 && !(_bid instanceof ProxyBid)) {
		// Type 1 is a GIOP Reply, so the code-set and capabilities contexts go out only until the
		// first such reply.
		_codesetContext = null ;
		_capabilitiesContext = null;
	}
    	return reply ;
    }

    /**
     * Reads the new disposition from the reply body, re-arms the short key for key addressing,
     * rebuilds _target and drops _forward_target; the status-5 reply itself is returned unchanged.
     */
    private com.mivotro.vbroker.ProtocolEngine.ReplyMessage handleNeedsAddressingMode(RequestMessage request, com.mivotro.vbroker.ProtocolEngine.ReplyMessage reply
						   , long sendTimeout, long replyTimeout)
    {
		// A value other than 0, 1 or 2 makes setAddressingMode throw MARSHAL.
		_addressingDisposition = AddressingDispositionHelper.read(reply.messageReader());
		if (_addressingDisposition == 0){
			_requestShortKey = requestShortKey();
			if(_requestShortKey)
				_expectShortKey = true;
		}
		setAddressingMode();
		// Requests go back to the re-addressed target. This drops any short key that was
		// received earlier.
		_forward_target = null;
		return reply;	
    }

    /**
     * Retries the locate request once under the disposition named by the reply, then restores the
     * previous one in finally, so the stored addressing is the same whether the retry succeeds or
     * throws.
     */
    private com.mivotro.vbroker.ProtocolEngine.ReplyMessage handleNeedsAddressingMode(Message locateMessage
						   , long sendTimeout, long replyTimeout)
    {
    	short savedAddressingMode = _addressingDisposition;
    	_addressingDisposition = AddressingDispositionHelper.read(locateMessage.messageReader());
    	setAddressingMode();
    	try {
    		// Reuses the reply's byte order and GIOP version and takes a fresh request id; invoke
    		// runs the new reply through postInvoke again.
    		com.mivotro.vbroker.ProtocolEngine.RequestMessage rmesg = new LocateRequestMessage(_orb, locateMessage.byteOrder(), 
						   	locateMessage.version(), getRequestId(), _target);
			com.mivotro.vbroker.ProtocolEngine.ReplyMessage reply = invoke(rmesg, sendTimeout, replyTimeout);
			return reply;
    	}finally {
    		_addressingDisposition = savedAddressingMode;
    		setAddressingMode();
    	}
    }
    
    /**
     * Invoke a request/reply interaction
     */
    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage invoke(com.mivotro.vbroker.ProtocolEngine.RequestMessage request
			       , long sendTimeout, long replyTimeout) {
	    com.mivotro.vbroker.ProtocolEngine.ReplyMessage reply=null;
	    com.mivotro.vbroker.ProtocolEngine.ReplyMessage locatereply = null;

        // _firstTime is cleared before the nested invoke so the locate request does not trigger
        // another locate; zero timeouts skip the reply-time bookkeeping below.
        if( _firstTime && _sendLocate) {
            _firstTime = false;
            locatereply = invoke(createLocateRequest(), 0, 0);
        }
	    // Locate status 1 means the object is here in GIOP; any other status is returned in place
	    // of the real request, which is not sent.
	    if( locatereply != null &&
	    	((LocateReplyMessage)locatereply)._locate_status != 1 ) {
            // Object is not here: return the locate reply
            return locatereply;
        }
	
        // The local copy keeps send and receive on the same connection even if reconnect replaces
        // _connection meanwhile.
        GIOPProtocolConnection gpc = _connection;
	    long starttime = 0;
	    if (replyTimeout > 0)
	    	starttime = SystemUtil.currentTimeMillis();

      	// The send happens before the one-way check, so one-way requests are sent and then return
      	// null without waiting.
      	gpc.send_message(request, request.responseExpected(), sendTimeout);

	    if (!request.responseExpected())
		    return null;

        // Time spent sending is taken off the reply budget; elapsed milliseconds are multiplied by
        // 10000, so replyTimeout counts units 10000 times finer than a millisecond. Example:
        // 200000 units with 5 ms spent leaves 150000; at zero or below, TIMEOUT is thrown with
        // COMPLETED_NO.
        if (replyTimeout > 0) {
	        replyTimeout -= ((SystemUtil.currentTimeMillis() -starttime) * 10000);

	        if (replyTimeout <= 0) {
                throw new TIMEOUT("Time out after sending", 1330446336,
			            CompletionStatus.COMPLETED_NO);
            }
        }

        // On TIMEOUT a cancel message is sent for this request id and the request is released
        // before the exception is rethrown.
        try{
        reply = (com.mivotro.vbroker.ProtocolEngine.ReplyMessage) gpc.receive_reply(
									       request.requestId(), 
									       replyTimeout);
	    if (_orb.debug) 
		_orb.println( "Read: " + reply ) ;

	    // postInvoke may return a different reply, such as the re-sent locate reply; the request
	    // is released only after it returns.
	    com.mivotro.vbroker.ProtocolEngine.ReplyMessage result = postInvoke(request, reply, sendTimeout, replyTimeout);
	    ((Message)request).release();
	    return result;
        }catch(TIMEOUT ex) {
            cancel_request(request, sendTimeout);
	    	((Message)request).release();
            throw ex;
        }
    }

    /**
     * The handler is registered before sending so that an early reply can find it; the send does
     * not wait, and the message is released afterwards.
     */
    public void send_message(com.mivotro.vbroker.ProtocolEngine.RequestMessage request,
	    ReplyHandler replyhandler) {
	RequestMessage rm = (RequestMessage) request;
	_connection.addReplyHandler(rm, replyhandler);
	_connection.send_message(rm, false, 0); 
	rm.release();
    }

    /**
     * Create a pseudo request
     */
    private OutputStream pseudoRequest(String method_name)
    {
	// Response flags 3 and no caller contexts; doServiceContext still adds the cached ones.
	com.mivotro.vbroker.ProtocolEngine.RequestMessage req = request( method_name, 
				      (byte) 3, 
				      EMPTY_SERVICE_CONTEXT_LIST);
	OutputStream stream = (OutputStream) req.messageWriter();
	// The stream is tied back to this connector and message, so callers can append arguments and
	// then fetch the message with out.message().
	stream.connector(this);
	stream.message(req);
	stream.setVersion(_mversion);
        stream.setStreamConfig( _config ) ;
	return stream;
    }

    /**
     * Perform a pseudo-call _get_domain_managers
     */
    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage get_domain_managers(org.omg.CORBA.Object obj) {
	// Zero timeouts skip the reply-budget check in invoke.
	return get_domain_managers(obj, 0, 0);
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage get_domain_managers(org.omg.CORBA.Object obj
				      , long sendTimeout, long replyTimeout) {
	// The obj argument is not used; the target comes from this connector's addressing.
	OutputStream out = pseudoRequest("_get_domain_managers");
	com.mivotro.vbroker.ProtocolEngine.RequestMessage req = out.message();
	com.mivotro.vbroker.ProtocolEngine.ReplyMessage msg = invoke(req, sendTimeout, replyTimeout);
	return msg;
    }
    
    /**
     * Perform a pseudo-call _interface
     */
    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage get_interface(org.omg.CORBA.Object obj) {
	return get_interface(obj, 0, 0);
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage get_interface(org.omg.CORBA.Object obj
				      , long sendTimeout, long replyTimeout) {
	OutputStream out = pseudoRequest("_interface");
	com.mivotro.vbroker.ProtocolEngine.RequestMessage req = out.message();
	com.mivotro.vbroker.ProtocolEngine.ReplyMessage msg = invoke(req, sendTimeout, replyTimeout);
	return msg;
    }
    
    /**
     * Perform pseudo-call _resolve_reference
     */
    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage resolve_reference(org.omg.CORBA.Object obj, String string) {
	return resolve_reference(obj, string, 0, 0);
    }
    
    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage resolve_reference(org.omg.CORBA.Object obj
					  , String string, long sendTimeout, long replyTimeout) {
	OutputStream out = pseudoRequest("_resolve_reference");
	// The reference name is the only argument written after the request header.
	out.write_string(string);
	com.mivotro.vbroker.ProtocolEngine.RequestMessage req = out.message();
	com.mivotro.vbroker.ProtocolEngine.ReplyMessage msg = invoke(req, sendTimeout, replyTimeout);
	return msg;
    }
    /**
     * perform pseudo-call _is_a
     */
    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage is_a(org.omg.CORBA.Object obj, String string) {
	return is_a(obj, string, 0, 0);
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage is_a(org.omg.CORBA.Object obj, String string
			     , long sendTimeout, long replyTimeout) {
	OutputStream out = pseudoRequest("_is_a");
	// The repository id to test is the only argument written after the request header.
	out.write_string(string);
	com.mivotro.vbroker.ProtocolEngine.RequestMessage req = out.message();
	com.mivotro.vbroker.ProtocolEngine.ReplyMessage msg = invoke(req, sendTimeout, replyTimeout);
	return msg;
    }
    
    /**
     * perform pseudo-call _non_existent
     */
    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage non_existent(org.omg.CORBA.Object obj) {
	return non_existent(obj, 0, 0);
    }

    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage non_existent(org.omg.CORBA.Object obj
				     , long sendTimeout, long replyTimeout) {
	OutputStream out = pseudoRequest("_non_existent");
	com.mivotro.vbroker.ProtocolEngine.RequestMessage req = out.message();
	com.mivotro.vbroker.ProtocolEngine.ReplyMessage msg = invoke(req, sendTimeout, replyTimeout);
	return msg;
    }
    
    /**
     * @see com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector#isLocal()
     */
    public boolean isLocal() {
	// This connector always reaches a remote endpoint.
	return false;
    }

    /**
     * @see com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector#send_message(com.mivotro.vbroker.ProtocolEngine.RequestMessage, long)
     */
    public void send_message(com.mivotro.vbroker.ProtocolEngine.RequestMessage request, long timeout) {
	// Requests go through invoke or the ReplyHandler form instead.
	throw new INTERNAL();
    }

    /**
     * @see com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector#receive_reply(com.mivotro.vbroker.ProtocolEngine.RequestMessage, long)
     */
    public com.mivotro.vbroker.ProtocolEngine.ReplyMessage receive_reply(com.mivotro.vbroker.ProtocolEngine.RequestMessage request, long timeout) {
	throw new INTERNAL();
    }

    /**
     * @see com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector#cancel_request(com.mivotro.vbroker.ProtocolEngine.RequestMessage, long)
     */
    public void cancel_request(com.mivotro.vbroker.ProtocolEngine.RequestMessage request, long timeout) {
	// The version is computed the same way as _mversion; the cancel is sent without waiting and
	// carries only the id of the abandoned request.
	CancelRequestMessage newcrm = 
	    new CancelRequestMessage( _orb, false/*byteOrder*/, 
				      (short)(_version.major * 256 + _version.minor),
				      request.requestId()) ;
	_connection.send_message(newcrm, false /*nowait*/, timeout);
    }

    /**
     * @see com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector#poll_reply(com.mivotro.vbroker.ProtocolEngine.RequestMessage)
     */
    public boolean poll_reply(com.mivotro.vbroker.ProtocolEngine.RequestMessage request) {
	throw new INTERNAL();
    }


	 /**
	  * Reads the peer's CodeBase from the SendingContextRunTime service context, if any.
	  */
	protected CodeBase getCodeBase(ServiceContext[] services) {
		com.mivotro.vbroker.CORBA.portable.InputStream sis = null;
		int i = 0;
		CodeBase _codebase=null;
		// Context 6 holds an encapsulation with a byte-order boolean first, then the CodeBase
		// reference; only the first such context is read, and null is returned if there is none or
		// services is null.
		for (; services != null && i < services.length; i++) {
			if ((services[i]).context_id == 6) {
				sis = _orb.create_input_stream((services[i]).context_data);
				boolean byteOrderOfSContext = sis.read_boolean();
				sis.byteOrder(byteOrderOfSContext);
				_codebase = CodeBaseHelper.narrow(sis.read_Object());
				sis.destroy();
				break;
			}
		}
		return _codebase;
	}
    /**
     * Checks fixed key bytes: 'V','B' at positions 1 and 2, or 'P','M','C' at positions 1 to 3;
     * keys shorter than four bytes answer false. Example: a four-byte key whose second and third
     * bytes are 'V' and 'B' answers true.
     */
    private boolean isVisiBrokerORB( ) {
        byte[] key = ((ProfileImpl)_profile).object_key.toOctetSequence() ;
        if( key == null || key.length < 4 ) {
            return false ;
        }
        if( ((char)key[1] == 'V') && ((char)key[2] == 'B') ) {
            // VisiBroker object key
            return true ;
        }
        if( ((char)key[1] == 'P') && ((char)key[2] == 'M') &&
            ((char)key[3] == 'C') ) {
            // VisiBroker object key
            return true ;
        }
        return false ;
    }
    
    /**
     * Looks for a rebind mode in order: the one set through rebindMode, then the thread's QoS
     * policy container, then the ORB policy manager; -1235 at any level means nothing is sent.
     * Once rebindMode has been called, the later levels are never consulted, even for -1235.
     */
    private ServiceContext getQOSPropagationSC() {
        if (_objectRebindPolicy) {
            // This object has the rebind policy associated. 
            switch (_rebindMode) {
            case -1235:
                // No rebind propagation for this object.
                return null;
            default:
                return getQOSSC(_rebindMode);
            }
        } 

        PolicyContainer policyContainer = null; 

        // The thread-local QoS context, if the thread has one.
        com.mivotro.vbroker.orb.ThreadLocal threadObject = _orb.getThreadLocalObject();
    
        if (threadObject != null) {
            policyContainer = (PolicyContainer) threadObject.qosContext;
        }
    
        if (policyContainer != null) {
            RebindPolicy _polValue = (RebindPolicy)policyContainer.get_policy (REBIND_POLICY_TYPE.value);
            if ( _polValue != null && _polValue.rebind_mode () != -1235 )
                return getQOSSC(_polValue.rebind_mode ());
        }
        
        // Fetched once and cached; a null result is fetched again on the next call.
        if (_pMgr == null)    
            _pMgr = _orb.getORBPolicyManager ();
        
        if (_pMgr != null) {
            RebindPolicy _polValue = (RebindPolicy) ((ManagerImpl)_pMgr).get_policy (REBIND_POLICY_TYPE.value);
            if ( _polValue != null && _polValue.rebind_mode () != -1235 )
                return getQOSSC(_polValue.rebind_mode ());
        }
        
        return null;
        
    }
    /**
     * The first call encodes the given mode; later calls patch the same context object in place.
     */
    private ServiceContext getQOSSC(short rebindMode) {
        if (_qosFirstTime) {
                // Create a Service Context with the context_data containing the
                // Rebind Policy to be transmitted to the Server Side.
                // The data is created only on the first call.
                byte data[] = new byte[4];
            
                // Big-endian short in the last two of four bytes, with the top two always zero.
                // Example: mode 2 gives {0, 0, 0, 2}.
                data[0] = 0; data[1] = 0;
                data[2] = (byte) (rebindMode >>> 8);
                data[3] = (byte) rebindMode;

                PolicyValue qos_policy;

                // Policy type 23, with the four bytes as its value.
                qos_policy = new PolicyValue (23, data);

                PolicyValue qos_policy_value[] = new PolicyValue[1];
                qos_policy_value[0] = qos_policy;
                
                com.mivotro.vbroker.CORBA.portable.OutputStream stream;
                stream = (com.mivotro.vbroker.CORBA.portable.OutputStream) _orb.create_output_stream ();
                // The encapsulation starts with the false byte-order flag, and the result becomes
                // service context 7.
                stream.write_boolean (false);
                PolicyValueSeqHelper.write( stream, qos_policy_value);
                
                
                _qosPropogationContext = new ServiceContext (7, stream.toByteArray ());

                _qosFirstTime = false;
                return _qosPropogationContext;
            }
        else {
            // later calls only patch the rebind mode bytes of the existing data
            switch (rebindMode) {
            // In the CDR layout written above (flag and padding, sequence length, policy type,
            // octet length, then the four bytes), offsets 18 and 19 hold data[2] and data[3], and
            // each case writes the high and low byte of its mode. Modes without a case return null
            // here, although the first call encodes any mode.
            case -1236:
                _qosPropogationContext.context_data[18] = -5;
                _qosPropogationContext.context_data[19] = 0x2c;
                break;
            case -1234:
                _qosPropogationContext.context_data[18] = -5;
                _qosPropogationContext.context_data[19] = 0x2e;
                break;
            case 0:
                _qosPropogationContext.context_data[18] = 0x00;
                _qosPropogationContext.context_data[19] = 0x00;
                break;
            case 1:
                _qosPropogationContext.context_data[18] = 0x00;
                _qosPropogationContext.context_data[19] = 0x01;
                break;
            case 2:
                _qosPropogationContext.context_data[18] = 0x00;
                _qosPropogationContext.context_data[19] = 0x02;
                break;
            default:
                return null;
            }
            return _qosPropogationContext;
    }} 
    
    /**
     * Object-level override: once called, getQOSPropagationSC uses only this mode, and -1235 turns
     * propagation off for this connector.
     */
    public void rebindMode(short rebindPolicyValue) {
        _rebindMode = rebindPolicyValue;    
        _objectRebindPolicy = true;
    }

    /**
     * The effective address: the short-key target if one was learned, otherwise the profile-based
     * one.
     */
    public TargetAddress target() {
        return (_forward_target == null ? _target : _forward_target);
    }
}
