/*
 * Hands out proxy references that route clients through this gatekeeper, implementing the firewall
 * GIOPProxy operations. The constructor installs a forwarding servant as default servant on the
 * exterior POA and, if given, on the interior POA, each paired with a RefGenerator that builds
 * references from ForwardRecords the forwarder produces. new_target chooses by mode: NORMAL tries
 * the optional load-balance wrapper and falls back to the exterior generator, while PASSTHRU finds
 * the next proxy (a configured upstream gatekeeper or the next hop listed in the target's IOR) and
 * wraps the result in a passthru channel. new_callback does the same for interior references when
 * bidirectional support is on. _gatekeeper and isPassthruEnable change only through the public
 * setters.
 */
package com.mivotro.vbroker.gatekeeper;

import org.omg.IOP.TAG_INTERNET_IOP;
import org.omg.Firewall.TAG_FIREWALL_TRANS;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.IIOP.ProfileBodyHelper;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.gatekeeper.ext.LoadBalanceManager;
import com.mivotro.vbroker.gatekeeper.ext.LoadBalanceWrapper;
import com.mivotro.vbroker.gatekeeper.passthru.ChainPassThruChannelProvider;
import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactory;
import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactoryHelper;
import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactoryServer;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.properties.PropertyManager;

import java.util.Enumeration;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.Firewall.FirewallMechanism;
import org.omg.Firewall.GIOPProxy;
import org.omg.Firewall.GIOPProxyHelper;
import org.omg.Firewall.GIOPProxyOperations;
import org.omg.Firewall.ProxyMode;
import org.omg.Firewall.multipleFirewallMechanismsHelper;
import org.omg.PortableServer.POA;

public class GIOPProxyImpl
    implements GIOPProxyOperations
{

    /**
     * isPassthruEnable is read only after both observers are registered, and _factories and
     * _provider are assigned only in that branch.
     */
    public GIOPProxyImpl(ORB orb, POA exteriorPOA, POA interiorPOA)
    {
        _isGlobalBiDirEnabled = false;
        _orb = orb;
        _exPOA = exteriorPOA;
        _inPOA = interiorPOA;
        PropertyManager propertymanager = _orb.getPropertyManager();
        propertymanager.registerObserver(this, "vbroker.orb.gatekeeper.ior");
        propertymanager.registerObserver(this, "vbroker.gatekeeper.enablePassthru");
        // Messages are logged only at level 6 or higher; the default of 0 keeps both messages
        // silent.
        int passthruLogLevel = propertymanager.getInt("vbroker.gatekeeper.passthru.logLevel", 0);
        if(isPassthruEnable)
        {
            PassThruChannelFactoryServer.initFactories(orb);
            _factories = PassThruChannelFactoryServer.elements();
            _provider = ChainPassThruChannelProvider.initialize(orb);
            if(passthruLogLevel >= 6)
                _orb.logger().info("", "PASSTHRU mode is Enabled");
        } else
        if(passthruLogLevel >= 6)
            _orb.logger().info("", "PASSTHRU mode is Disabled");
        // Any failure while wiring servants is rethrown as CORBA INTERNAL carrying the cause's
        // text, so construction fails with a system exception.
        try
        {
            _exForwarder = new Forwarder(_orb);
            _exPOA.set_servant(_exForwarder);
            _exForwarder._set_delegate(new ForwarderDelegate(_orb, _exForwarder));
            _exRefGen = new RefGenerator(_orb, _exPOA);
            // The interior side is optional; with a null interior POA, _inForwarder and _inRefGen
            // stay null and isBiDirEnabled returns false, so new_callback returns before using
            // them.
            if(_inPOA != null)
            {
                _isGlobalBiDirEnabled = isGlobalBiDirEnabled(propertymanager.getString("vbroker.orb.enableBiDir", "none"));
                _inForwarder = new CallbackForwarder(_orb);
                _inPOA.set_servant(_inForwarder);
                _inForwarder._set_delegate(new ForwarderDelegate(_orb, _inForwarder));
                _inRefGen = new RefGenerator(_orb, _inPOA);
            }
        }
        catch(Exception exception)
        {
            throw new INTERNAL((new StringBuffer("Failed to initialize GIOP Proxy: ")).append(exception.toString()).toString());
        }
        _balancer = null;
        // Load balancing is optional: an unknown name, a null result or a failed cast all leave
        // _balancer null, and NORMAL mode then uses the exterior generator.
        try
        {
            org.omg.CORBA.Object manager = orb.resolve_initial_references("LoadBalanceManager");
            if(manager != null)
                _balancer = ((LoadBalanceManager)manager).getWrapper();
        }
        catch(Exception e) {}
    }

    /**
     * Each call consumes one element of _factories, and the provider builds a channel IOR from the
     * target's IOR and that factory. The IOR is turned into a string and back to yield a usable
     * object reference.
     */
    private org.omg.CORBA.Object setup_passthru_channel(org.omg.CORBA.Object target)
    {
        PassThruChannelFactory passthruchannelfactory = PassThruChannelFactoryHelper.narrow((org.omg.CORBA.Object)_factories.nextElement());
        IOR targetIor = (((com.mivotro.vbroker.CORBA.Object)target)._ior());
        IOR channelIor = _provider.provide(targetIor, passthruchannelfactory);
        return _orb.string_to_object(_orb.iorToString(channelIor));
    }

    /**
     * Finds the next gatekeeper for a PASSTHRU target by scanning the firewall mechanisms embedded
     * in the target's IOR. For [A, self, B] it forwards through B. For [self] or [A, self], the
     * target is returned unchanged. For [A, B] with no match, it uses A, the first one seen. With
     * no mechanisms, the target itself is returned.
     */
    protected org.omg.CORBA.Object  passthru_fw_hopping (org.omg.CORBA.Object  objectnext)
    {
        int i;
        int sv_next = 0;
        ProfileBody profilebody;
        IORValueImpl next = null, firstobj = null; 
        org.omg.CORBA.Object fwnext = objectnext;

        IOR targetIor = ((com.mivotro.vbroker.CORBA.Object)objectnext)._ior();
        String storeFile = _orb.getPropertyManager().getString("vbroker.gatekeeper.referenceStore", "gatekeeper.ior");
        // This gatekeeper's own IOR is reloaded from the reference store file on every call; it is
        // used to recognise its own entry in the mechanism list.
        myIOR = _orb.string_to_ior((new StringBuffer("file:")).append(storeFile).toString());
        // sv_next in the loop conditions stops the scan at the first profile that yields a next
        // hop.
        for(i = 0, profilebody = null; (i < targetIor.profiles.length) && (sv_next == 0); i++){
            if(targetIor.profiles[i].tag == TAG_INTERNET_IOP.value)
            {
                InputStream cdrinputstream = _orb.create_input_stream(targetIor.profiles[i].profile_data);
                // Each encapsulation begins with a boolean byte-order flag, which must be applied
                // before the body is read.
                cdrinputstream.byteOrder(cdrinputstream.read_boolean());
                profilebody = ProfileBodyHelper.read(cdrinputstream);
                cdrinputstream.destroy();
                for(int j = 0; (j < profilebody.components.length) && (sv_next == 0); j++)
                {
                    if(profilebody.components[j].tag != TAG_FIREWALL_TRANS.value)
                        continue;
                    cdrinputstream = _orb.create_input_stream(profilebody.components[j].component_data);
                    cdrinputstream.byteOrder(cdrinputstream.read_boolean());
                    FirewallMechanism afirewallmechanism[] = multipleFirewallMechanismsHelper.read(cdrinputstream);
                    cdrinputstream.destroy();
                    for(int k = 0; k < afirewallmechanism.length; k++)
                    {
                        if(afirewallmechanism[k].tag != 0)
                            continue;
                        cdrinputstream = _orb.create_input_stream(afirewallmechanism[k].profile_data);
                        cdrinputstream.byteOrder(cdrinputstream.read_boolean());
                        next = new IORValueImpl(_orb, IORHelper.read(cdrinputstream));
                        cdrinputstream.destroy();
                        if (firstobj==null)
                            firstobj = next;
                        if(myIOR.matchesTemplate(next))
                        {
                            // If its own entry is last, or is followed by a mechanism with a
                            // non-zero tag, this gatekeeper is the final hop and the target is
                            // passed back as is.
                            if((k + 1 ==  afirewallmechanism.length) || (afirewallmechanism[k + 1].tag != 0))
                                return fwnext;
                            sv_next =1;
                            cdrinputstream = _orb.create_input_stream(afirewallmechanism[k + 1].profile_data);
                            cdrinputstream.byteOrder(cdrinputstream.read_boolean());
                            next = new IORValueImpl(_orb, IORHelper.read(cdrinputstream));
                            // The break leaves the k loop, and the outer loops end because sv_next
                            // is now set.
                            break;
                        }
                    }
                }
            }
        }

        if (sv_next!=0){
            // The chosen proxy's own new_target is called remotely, so each gatekeeper along the
            // chain repeats this hop search.
            fwnext = (GIOPProxyHelper.unchecked_narrow((_orb.iorToObject(next)))).new_target(objectnext, ProxyMode.PASSTHRU);
        } else if (firstobj!=null){
            fwnext =  (GIOPProxyHelper.unchecked_narrow((_orb.iorToObject(firstobj)))).new_target(objectnext, ProxyMode.PASSTHRU); 
        }
        return fwnext;
    }
    
    /**
     * Any mode other than NORMAL or PASSTHRU is rejected with BAD_PARAM.
     */
    public org.omg.CORBA.Object new_target(org.omg.CORBA.Object objectnext, ProxyMode proxymode)
    {
        if(proxymode == ProxyMode.NORMAL)
        {
            if(_balancer == null)
            {
                ForwardRecord record = _exForwarder.getRecord(objectnext);
                return _exRefGen.generate(record);
            }
            // A null from the balancer means it made no choice, so the exterior generator is used
            // instead.
            org.omg.CORBA.Object target = _balancer.new_target(objectnext, proxymode);
            if(target == null)
            {
                ForwardRecord record = _exForwarder.getRecord(objectnext);
                target = _exRefGen.generate(record);
            }
            return target;
        }
        if(proxymode == ProxyMode.PASSTHRU)
        {
            if(!isPassthruEnable)
                throw new NO_PERMISSION("PASSTHRU mode is Disabled");
            // A configured upstream gatekeeper takes precedence over the IOR's hop list, and the
            // reference it returns is wrapped in a local channel.
            if((_gatekeeper != null) && (!_gatekeeper.equals("")) && (!_gatekeeper.equals("null")))
            {
                GIOPProxy giopproxy = GIOPProxyHelper.unchecked_narrow(_orb.string_to_object(_gatekeeper));
                return  setup_passthru_channel (giopproxy.new_target(objectnext, proxymode)); 
            }
            return setup_passthru_channel (passthru_fw_hopping(objectnext));
        } else
        {
            throw new BAD_PARAM("Unknown proxy mode");
        }
    }

    /**
     * With bidirectional support off, the original reference is returned and no interior
     * forwarding is set up.
     */
    public org.omg.CORBA.Object new_callback(org.omg.CORBA.Object objectnext)
    {
        if(!isBiDirEnabled())
            return objectnext;
        ForwardRecord record = _inForwarder.getRecord(objectnext);
        if(_orb.debug)
            _orb.println((new StringBuffer("GIOPProxyImpl.new_callback ForwardRecord=")).append(record).toString());
        // With an upstream gatekeeper, a local interior reference is made first and then passed
        // upstream, so callbacks go through both gatekeepers. Unlike new_target, this path uses a
        // checked narrow and _bind, which contact the upstream immediately.
        if((_gatekeeper != null) && (!_gatekeeper.equals("")) && (!_gatekeeper.equals("null")))
        {
            org.omg.CORBA.Object callback = _inRefGen.generate(record);
            GIOPProxy giopproxy = GIOPProxyHelper.narrow(_orb.string_to_object(_gatekeeper));
            giopproxy._bind();
            return giopproxy.new_callback(callback);
        } else
        {
            return _inRefGen.generate(record);
        }
    }

    /**
     * The variant that takes a connection always refuses with NO_PERMISSION.
     */
    public org.omg.CORBA.Object new_callback(org.omg.CORBA.Object objectnext, GiopConnection giopconnection)
    {
        throw new NO_PERMISSION();
    }

    private boolean isCallbackEnabled()
    {
        return _inPOA != null;
    }

    /**
     * Either the global enableBiDir setting or the interior POA's own bidirectional state enables
     * it, which requires the interior POA to be a POAImpl.
     */
    private boolean isBiDirEnabled()
    {
        if(_inPOA != null)
        {
            if(_isGlobalBiDirEnabled)
                return true;
            else
                return ((POAImpl)_inPOA).isBiDirectional();
        } else
        {
            return false;
        }
    }

    private boolean isGlobalBiDirEnabled(String biDirMode)
    {
        // Matches client, server or both case-insensitively; the default "none" gives false.
        return biDirMode.equalsIgnoreCase("client") || biDirMode.equalsIgnoreCase("server") || biDirMode.equalsIgnoreCase("both");
    }

    /**
     * null, "" and "null" are ignored, so an already configured upstream cannot be cleared through
     * this setter.
     */
    public void setIor(String ior)
    {
        if((ior == null) || (ior.equals("")) || (ior.equals("null")))
        {
            return;
        } else
        {
            _gatekeeper = ior;
            return;
        }
    }

    public String getIor()
    {
        return _gatekeeper;
    }

    public void setEnablePassthru(boolean enabled)
    {
        isPassthruEnable = enabled;
    }

    public boolean getEnablePassthru()
    {
        return isPassthruEnable;
    }

    protected ORB _orb;
    protected POA _exPOA;
    protected POA _inPOA;
    protected Forwarder _exForwarder;
    protected CallbackForwarder _inForwarder;
    protected RefGenerator _exRefGen;
    protected RefGenerator _inRefGen;
    /**
     * Stringified reference of an upstream gatekeeper; null means none is configured.
     */
    protected String _gatekeeper;
    protected boolean isPassthruEnable;
    /**
     * This gatekeeper's own IOR, reloaded on each hop search.
     */
    private IORValue myIOR;
    protected boolean _isGlobalBiDirEnabled;
    protected LoadBalanceWrapper _balancer;
    /**
     * Passthru channel factories, consumed one per channel.
     */
    Enumeration _factories;
    ChainPassThruChannelProvider _provider;
}
