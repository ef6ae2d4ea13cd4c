/*
 * Serves the request agent: each created request gets a fresh numeric id, a forwarding reference
 * made on a forwarding POA with that id as object id, and a ForwardRecord stored in requestMap
 * under that id and, for pollers or requests naming a polling group, in groupMap. The Forwarder
 * servants on the POAs share requestMap and groupMap with this agent, so a reference, its id and
 * its record stay linked until destroy_request, a destroy_poller call or the timeout sweep in
 * collect removes the record from both maps. Records forward directly, or through the message
 * router when router.ior names one.
 */
package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.ReplyRecipient;
import com.borland.vbroker.NativeMessaging.RequestAgent;
import com.borland.vbroker.NativeMessaging.RequestAgentExPOA;
import com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidProperty;
import com.borland.vbroker.NativeMessaging.RequestAgentHelper;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTag;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist;
import com.borland.vbroker.NativeMessaging.RequestDesc;
import com.borland.vbroker.NativeMessaging.RequestProxy;
import com.borland.vbroker.NativeMessaging.RequestProxyHelper;
import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.orb.GarbageCollector;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.MessageRouting.Router;
import org.omg.MessageRouting.RouterHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.WrongAdapter;
import org.omg.PortableServer.POAPackage.WrongPolicy;

public final class RequestAgentImpl extends RequestAgentExPOA implements GarbageCollector.Collectable
{
    private ORB                              _orb;
    private POA                              _fwdPoa;
    private POA                              _fwdPoaExt;
    private Forwarder                        _forwarder;
    private Forwarder                        _forwarderExt;
    /**
     * Last id handed out, bumped under _object by create_request and create_poller, so ids start
     * at 1 and both POAs draw from one sequence without repeats.
     */
    private long                             _oid         = 0;
    private long                             _groupId     = 0;
    /**
     * No router unless this is non-empty; setIor turns null, empty and the text "null" into the
     * empty string.
     */
    private String                           _routerIor   = "";
    private Router                           _router      = null;
    /**
     * Lock guarding only _oid.
     */
    private Object                           _object      = new Object();
    /**
     * Lock guarding only _groupId, used by nextGroupName.
     */
    private Object                           _groupMon    = new Object();
    private RequestDispatcher                _dispatcher;
    /**
     * Kept in milliseconds.
     */
    private long                             _timeout     = 0; //zero means request will not timeout
    /**
     * Synchronized map from Long oid to ForwardRecord, shared with the forwarders; destroy_request
     * rebuilds the Long key by parsing the object id bytes.
     */
    Map                                      requestMap;
    GroupMap                                 groupMap;
    final static String                      RB_PREFIX    = "vbroker.requestagent.";

    /**
     * Single-POA form: only _fwdPoa gets a servant, so _fwdPoaExt and _forwarderExt stay null, and
     * create_request_proxy and create_poller, which use _fwdPoaExt, need the three-argument form.
     */
    public RequestAgentImpl(org.omg.CORBA.ORB orb, POA poa)
    {
        // The maps must exist before the dispatcher is built, because RequestDispatcher's
        // constructor reads groupMap from this agent.
        requestMap = Collections.synchronizedMap(new HashMap());
        groupMap = new GroupMap();
        try
        {
            _orb = (ORB) orb;
            _fwdPoa = poa;
            _dispatcher = new RequestDispatcher(_orb, this);
            _forwarder = new Forwarder(_orb, _fwdPoa, requestMap, groupMap, this);
            // set_servant makes _forwarder the default servant, so references minted by
            // create_request_with_id for any oid reach it without activating an object per
            // request.
            _fwdPoa.set_servant(_forwarder);

            _forwarder._set_delegate(new ForwarderDelegate(_orb, _forwarder));
            PropertyManager pm;
            pm = _orb.getPropertyManager();
            pm.registerOwner(this, RB_PREFIX + "router.ior", (short) 1);
            pm.registerOwner(this, RB_PREFIX + "requestTimeout",
                    (short) 1);
            // _router stays null unless _routerIor is non-empty here; create_request and
            // create_poller then build a plain ForwardRecord.
            if (!"".equals(_routerIor)) // is message router specified?
                _router = RouterHelper.narrow(_orb.string_to_object(_routerIor));
            _orb.garbageCollector().addCollectable(this);
        }
        catch (WrongPolicy e)
        {
            if (_orb.debug)
                e.printStackTrace();
        }
    }

    /**
     * Two-POA form: _fwdPoa serves create_request references and _fwdPoaExt, through a
     * ForwarderExt, serves pollers and request proxies; both forwarders share the same maps.
     */
    public RequestAgentImpl(org.omg.CORBA.ORB orb, POA poa, POA fwdPoaExt)
    {
        requestMap = Collections.synchronizedMap(new HashMap());
        groupMap = new GroupMap();
        try
        {
            _orb = (ORB) orb;
            _fwdPoa = poa;
            _fwdPoaExt = fwdPoaExt;
            _dispatcher = new RequestDispatcher(_orb, this);
            _forwarder = new Forwarder(_orb, _fwdPoa, requestMap, groupMap, this);
            _forwarderExt = new ForwarderExt(_orb, _fwdPoaExt, requestMap, groupMap, this);
            _fwdPoa.set_servant(_forwarder);

            _forwarder._set_delegate(new ForwarderDelegate(_orb, _forwarder));
            _fwdPoaExt.set_servant(_forwarderExt);
            _forwarderExt._set_delegate(new ForwarderDelegate(_orb, _forwarderExt));
            PropertyManager pm;
            pm = _orb.getPropertyManager();
            pm.registerOwner(this, RB_PREFIX + "router.ior", (short) 1);
            pm.registerOwner(this, RB_PREFIX + "requestTimeout",
                    (short) 1);
            if (!"".equals(_routerIor)) // is message router specified?
                _router = RouterHelper.narrow(_orb.string_to_object(_routerIor));
            _orb.garbageCollector().addCollectable(this);
        }
        catch (WrongPolicy e)
        {
            if (_orb.debug)
                e.printStackTrace();
        }
    }

    /**
     * Checks the target, takes the repository id from the descriptor or else from the target's
     * delegate, allocates an oid and registers a ForwardRecord for a new reference on _fwdPoa.
     * Example: the third id handed out is 3, giving object id bytes of "3" and requestMap key Long
     * 3.
     */
    public org.omg.CORBA.Object create_request(RequestDesc req) throws DuplicatedRequestTag
    {
        String repository_id = req.repository_id;
        if (req.target == null)
            throw new BAD_PARAM("Target cannot be NULL");

        Delegate del = (Delegate) ((ObjectImpl) req.target)._get_delegate();
        // Empty or null repository_id falls back to the id the target's delegate reports; if that
        // is also empty the call fails with BAD_PARAM.
        if ("".equals(req.repository_id) || req.repository_id == null)
        {
            repository_id = del.repository_id(req.target);
            if ("".equals(repository_id) || repository_id == null)
            {
                throw new BAD_PARAM("Unable to extract repository id from the target");
            }
        }
        IORValue iorv = del.ior_value(req.target);
        // A target whose first profile carries this tag is rejected with INV_OBJREF.
        if (iorv.profiles[0].tag() == 1447645952)
        {
            throw new INV_OBJREF("Target object reference is invalid");
        }
        Long oid = null;
        synchronized (_object)
        {
            _oid += 1;
            oid = new Long(_oid);
        }

        // The object id is the oid's decimal text as bytes, which destroy_request parses back with
        // Long.parseLong.
        org.omg.CORBA.Object ref = _fwdPoa.create_reference_with_id((oid.toString()).getBytes(),
                repository_id);
        try
        {
            // For an IIOP 1.0 target the returned reference is rebuilt in that form; if that fails
            // it is only logged and the original reference is returned.
            if (ObjRefUtil.isIIOP10Object(iorv))
            {
                ref = ObjRefUtil.getIIOP10ObjRef(_orb, ref);
            }
        }
        catch (Exception e)
        {
            if (_orb.debug)
            {
                e.printStackTrace();
            }
        }
        ForwardRecord record = null;
        if (_router == null)
            record = new ForwardRecord(_orb, ref, req);
        else
            record = new RouterForwardRecord(_orb, ref, req, _router);
        record.setOid(oid);
        requestMap.put(oid, record);
        // Only requests with a non-empty polling_group are indexed in groupMap, so only they can
        // be returned by poll.
        if (!"".equals(req.polling_group))
            groupMap.addRequest(req, record);
        // add component to the object reference
        ComponentImpl comp = new ComponentImpl(2);
        ObjRefUtil.addComponent(ref, comp);
        return ref;
    }

    public byte[][] poll(String name, int max, boolean peek) throws PollingGroupIsEmpty
    {
        return groupMap.getReadyRequests(name, max, peek);
    }

    /**
     * Throws RequestNotExist if the request is not known.
     */
    public void destroy_request(org.omg.CORBA.Object ref) throws RequestNotExist
    {
        boolean notFound = false;
        long oid = 0;
        // _fwdPoaExt is null after the single-POA constructor and is skipped.
        POA[] poas = new POA[] { _fwdPoa, _fwdPoaExt };
        for (int i = 0; i < poas.length; i++)
        {
            if (poas[i] == null)
                continue;
            // Reset for each POA tried; a successful reference_to_id breaks out with notFound
            // false, while WrongPolicy or WrongAdapter leaves it true and moves to the next POA.
            notFound = false;
            try
            {
                byte[] b = poas[i].reference_to_id(ref);
                oid = Long.parseLong(new String(b));
                break;
            }
            catch (WrongPolicy e)
            {
                notFound = true;
                continue;
            }
            catch (WrongAdapter e)
            {
                notFound = true;
                continue;
            }
        }
        if (notFound == false)
        {
            Long ooid = new Long(oid);
            ForwardRecord record = (ForwardRecord) requestMap.get(ooid);
            if (record == null)
            {
                throw new RequestNotExist();
            }
            else
            {
                // Removing from both maps and dropping the stored reply together is the same
                // cleanup collect and destroy_poller perform.
                requestMap.remove(ooid);
                record.removeReply();
                groupMap.removeRequest(record.requestDesc());
            }
        }
        else
        {
            try
            {
                /* rebuild the reference as a request agent reference and let
                    the agent that owns it destroy the request */
                IORValue ior = _orb.objectToIor(ref);
                IORValueImpl iorValue = new IORValueImpl(RequestAgentHelper.id(), ior.profiles);
                org.omg.CORBA.Object obj = _orb.iorToObject(iorValue);
                RequestAgent reqAgent = RequestAgentHelper.narrow(obj);
                reqAgent.destroy_request(ref);
            }
            catch (Exception e)
            {
                // Any failure reaching or calling the owning agent is reported as RequestNotExist.
                throw new RequestNotExist();
            }
        }
    }

    public NameValuePair[] properties()
    {
        // REVISIT: WHAT does it mean to have properties?
        NameValuePair[] nvp = new NameValuePair[0];
        return nvp;
    }

    /**
     * Applies the same target and repository id checks as create_request, then activates a
     * RequestProxyImpl on _fwdPoaExt and returns its narrowed reference; this method puts no
     * record into requestMap itself.
     */
    public RequestProxy create_request_proxy(org.omg.CORBA.Object target, String repository_id,
            ReplyRecipient cb, NameValuePair[] name_value_list) throws InvalidProperty
    {
        String reposId = repository_id;
        if (target == null)
            throw new BAD_PARAM("Target cannot be NULL");
        Delegate del = (Delegate) ((ObjectImpl) target)._get_delegate();
        if ("".equals(repository_id) || repository_id == null)
        {
            reposId = del.repository_id(target);
            if ("".equals(reposId) || reposId == null)
            {
                throw new BAD_PARAM("Unable to extract repository id from the target");
            }
        }
        IORValue iorv = del.ior_value(target);
        if (iorv.profiles[0].tag() == 1447645952)
        {
            throw new INV_OBJREF("Target object reference is invalid");
        }
        RequestProxyImpl proxy = new RequestProxyImpl(_orb, _fwdPoaExt, this, target, reposId, cb,
                name_value_list, iorv, ObjRefUtil.isIIOP10Object(iorv));
        // The proxy builds its property map from name_value_list; if it flags any entry as invalid
        // the call fails before the proxy is activated.
        if (proxy.propMap().invalidProperty())
        {
            throw new InvalidProperty("Invalid Property specified");
        }
        RequestProxy prox = null;
        try
        {
            prox = RequestProxyHelper.narrow(_fwdPoaExt.servant_to_reference(proxy));
        }
        catch (Exception e)
        {
            if (_orb.debug)
                e.printStackTrace();
            // Any activation or narrowing failure surfaces as BAD_PARAM, with the cause printed
            // only in debug mode.
            throw new BAD_PARAM();
        }
        return prox;
    }

    // accessors for the router.ior property
    public String getIor()
    {
        return _routerIor;
    }

    /**
     * Null, empty and the literal text "null" all mean no router.
     */
    public void setIor(String val)
    {
        if (val == null || "".equals(val) || val.equals("null"))
            _routerIor = "";
        else
            _routerIor = val;
    }
    
    public void setRequestTimeout(int sec){
        // The long literal keeps the product in long arithmetic; e.g. 30 seconds is stored as
        // 30000, and 0 turns expiry off in collect.
        _timeout = sec * 1000L;
    }
    public int getRequestTimeout(){
        // Converts back to whole seconds, truncating any remainder.
        return (int)(_timeout / 1000);
    }


    /**
     * Removes every record idle longer than _timeout, e.g. with a 60 s timeout a record last
     * invoked at 1000 ms is dropped once now exceeds 61000. It iterates an array snapshot, so
     * removing from requestMap during the loop is fine.
     */
    public void collect(long now)
    {
        if(_timeout == 0)
            return;
        ForwardRecord[] records = (ForwardRecord[]) (requestMap.values().toArray(new ForwardRecord[requestMap
                .size()]));
        //time out thing
        for (int i = 0; i < records.length; i++)
        {
            if (now - records[i].lastInvokationTime() > _timeout)
            {
                requestMap.remove(records[i].getOid());
                records[i].removeReply();
                groupMap.removeRequest(records[i].requestDesc());
            }
        }
    }
    /**
     * Snapshot of the descriptors of all records currently in requestMap, in map order.
     */
    RequestDesc[] pendingRequests(){
        ForwardRecord[] records = (ForwardRecord[]) (requestMap.values().toArray(new ForwardRecord[requestMap.size()]));
        RequestDesc[] ret = new RequestDesc[records.length];
        for(int i =0 ; i < records.length; i++){
           ret[i] = records[i].requestDesc(); 
        }
        return ret;
    }
    RequestDispatcher dispatcher()
    {
        return _dispatcher;
    }
    
    /**
     * Stops the dispatcher and the group map before clearing requests; afterwards both map fields
     * are null.
     */
    void shutdown(){
        _dispatcher.shutdown();
        groupMap.shutdown();
        requestMap.clear();
        groupMap = null;
        requestMap = null;
    }
    
    /**
     * Like create_request, but the reference is made on _fwdPoaExt, the IIOP 1.0 choice and
     * anonymous-tag flag come from the caller, the new record is returned through holder, and the
     * record is added to groupMap in every case.
     */
    org.omg.CORBA.Object create_poller(RequestDesc desc, boolean iiop10, ForwardRecordHolder holder, boolean anonTag) throws DuplicatedRequestTag
    {
        Long oid = null;
        synchronized (_object)
        {
            _oid += 1;
            oid = new Long(_oid);
        }

        org.omg.CORBA.Object ref = _fwdPoaExt.create_reference_with_id((oid.toString())
                .getBytes(), desc.repository_id);
        try
        {
            if (iiop10)
            {
                ref = ObjRefUtil.getIIOP10ObjRef(_orb, ref);
            }
        }
        catch (Exception e)
        {
            if (_orb.debug)
            {
                e.printStackTrace();
            }
        }
        ForwardRecord record = null;
        if (_router == null)
            record = new ForwardRecord(_orb, ref, desc);
        else
            record = new RouterForwardRecord(_orb, ref, desc, _router);
        holder.value = record;
        record.setOid(oid);
        record.setAnonTag(anonTag);
        requestMap.put(oid, record);
        groupMap.addRequest(desc, record);
        return ref;
    }
    
    /**
     * Same three-step cleanup as destroy_request for a record the caller already holds.
     */
    void destroy_poller(ForwardRecord record)
    {
        requestMap.remove(record.getOid());
        record.removeReply();
        groupMap.removeRequest(record.requestDesc());
    }
    
    /**
     * Resolves the oid through the group's entry for this object id; an unknown pair gives
     * RequestNotExist.
     */
    void destroy_poller(String group, byte[] oid) throws RequestNotExist
    {
        Long ooid = groupMap.getRequestId(group, oid);
        if (ooid == null) throw new RequestNotExist();
        ForwardRecord record = (ForwardRecord) requestMap.remove(ooid);
        record.removeReply();
        groupMap.removeRequest(record.requestDesc());
    }

    /**
     * Removes each record the group lists; null ids and ids already gone from requestMap are
     * skipped, so a second call removes nothing more.
     */
    void destroy_all_pollers(String group)
    {
        Long[] ooids = groupMap.getAllRequestIds(group);
        if (ooids.length == 0) return;
        for (int i = 0; i < ooids.length; i++)
        {
            if (ooids[i] == null) continue;
            ForwardRecord record = (ForwardRecord) requestMap.remove(ooids[i]);
            if (record != null)
            {
                record.removeReply();
                groupMap.removeRequest(record.requestDesc());
            }
        }
    }
    
    /**
     * Counter-based unique names under _groupMon, e.g. "_$nm$_0" then "_$nm$_1".
     */
    String nextGroupName()
    {
        synchronized(_groupMon)
        {
            return "_$nm$_" + String.valueOf(_groupId++);
        }
    }
}
