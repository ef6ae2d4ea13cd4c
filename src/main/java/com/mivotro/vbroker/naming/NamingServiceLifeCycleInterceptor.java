/*
 * Rewrites the object references of naming-service POAs so that clients get one IIOP profile for
 * each configured server address, letting them fail over to the other servers. The constructor
 * reads and checks either a fixed master/slave pair or, when slaveMode is "cluster", nothing
 * beyond the proxy flag. Later, create looks up the full name-to-address table each time it runs.
 * create runs as a POA life-cycle hook: for POAs whose names start with one of four prefixes, it
 * replaces the IOR's profile list in the holder with copies and writes a host and port into each.
 * Direct or proxy addresses are chosen by vbroker.naming.proxyEnable.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;

import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.PolicyListHolder;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.InvalidPolicy;

class NamingServiceLifeCycleInterceptor
        implements POALifeCycleInterceptor {

    private PropertyManager _pm;

    private ORB _orb;

    private IORValue _backup;

    private String _masterName;

    private String _slaveName;

    private String _masterHost;

    private String _slaveHost;

    private int _masterPort;

    private int _slavePort;

    /**
     * Set when vbroker.naming.slaveMode is "cluster"; the master/slave name, host and port fields
     * then stay unset and are never read.
     */
    private boolean _clusterMode;

    private String[] _serverHosts;

    private String[] _serverNames;

    private int[] _serverPorts;

    /**
     * Read lazily from vbroker.naming.extFactoryName by create or parseServerNames, whichever runs
     * first, and compared against the configured server names.
     */
    private String _thisServerName;

    private int _thisServerIndex;

    /**
     * Rebuilt from the property manager on every cluster-mode create, so it reflects properties as
     * they are at that call.
     */
    private Hashtable _nameAddresses;

    private Hashtable _proxyNameAddress;

    /**
     * True only when vbroker.naming.proxyEnable is 1 (default 0); then the proxy host and port,
     * not the direct ones, are written into profiles.
     */
    private boolean proxyEnable;

    private String _masterProxyHost;

    private String _slaveProxyHost;

    private int _masterProxyPort;

    private int _slaveProxyPort;


    public NamingServiceLifeCycleInterceptor(ORB orb) {
        if (orb.debug) {
            orb.logger().debug("NamingServiceLifeCycleInterceptor.NamingServiceLifeCycleInterceptor: Entering ");
        }
        orb.getPropertyManager();
        _orb = orb;
        _pm = _orb.getPropertyManager();
        // Proxy settings are only read in master/slave mode below; in cluster mode they come from
        // each NSUtil.Address instead.
        proxyEnable = (_pm.getInt("vbroker.naming.proxyEnable",0) == 1);
        if("cluster".equals(_pm.getString("vbroker.naming.slaveMode"))) {
            _clusterMode = true;
        }
        else {
            _masterName = _pm.getString("vbroker.naming.masterServer");
            _slaveName = _pm.getString("vbroker.naming.slaveServer");
            _masterHost = _pm.getString("vbroker.naming.masterHost");
            _slaveHost  = _pm.getString("vbroker.naming.slaveHost");
            _masterPort = _pm.getInt("vbroker.naming.masterPort");
            _slavePort  = _pm.getInt("vbroker.naming.slavePort");
            // Each host name and port is checked by NSUtil against its property name, so the
            // constructor fails early rather than when the first POA is created.
            NSUtil.validateName(_masterHost,"vbroker.naming.masterHost");
            NSUtil.validateName(_slaveHost,"vbroker.naming.slaveHost");
            NSUtil.validatePort(_masterPort,"vbroker.naming.masterPort");
            NSUtil.validatePort(_slavePort,"vbroker.naming.slavePort");
            if(proxyEnable) {
                _masterProxyHost = _pm.getString("vbroker.naming.masterProxyHost");
                _masterProxyPort = _pm.getInt("vbroker.naming.masterProxyPort");
                _slaveProxyHost  = _pm.getString("vbroker.naming.slaveProxyHost");
                _slaveProxyPort  = _pm.getInt("vbroker.naming.slaveProxyPort");
                NSUtil.validateName(_masterProxyHost,"vbroker.naming.masterProxyHost");
                NSUtil.validateName(_slaveProxyHost,"vbroker.naming.slaveProxyHost");
                NSUtil.validatePort(_masterProxyPort,"vbroker.naming.masterProxyPort");
                NSUtil.validatePort(_slaveProxyPort,"vbroker.naming.slaveProxyPort");
            }
        }
    }
    /**
    * This method will only work for the host:port;...
    * format.
    */
    private void parseServerAddresses(String s, String[] hosts, int[] ports) {
        // Splits s on ';' into host:port segments and fills hosts and ports at the same index,
        // which must be large enough for the segment count. For example, "a:1;b:2" gives hosts
        // {"a","b"} and ports {1,2}. A segment with no ':' or a non-numeric port throws from
        // substring or Integer.parseInt.
        int oldIndex = 0;
        int index=0, k=0;
        String substr = null;
        while(index != -1) {
            index = s.indexOf(';',oldIndex);
            if(index == -1)
                substr = s.substring(oldIndex);
            else
                substr = s.substring(oldIndex,index);
            // The host is the text before the first ':' of the segment and the port is everything
            // after it.
            hosts[k] = substr.substring(0,substr.indexOf(':'));
            ports[k++] = Integer.parseInt(substr.substring(substr.indexOf(':')+1));
            // When index is -1, this value is never used because the loop ends.
            oldIndex = index+1;

        }
    }

    private String[] parseServerNames(String s) {
        // Lazy lookup of this server's name, shared with create, so either may run first.
        if(_thisServerName == null) {
            _thisServerName = _pm.getString("vbroker.naming.extFactoryName");
        }
        int count=0;
        for(int idx=s.indexOf(':',0);idx<s.length()&&idx>0;idx++)
            count++;
        int oldIndex=0,index=0,k=0;
        String[] ret = new String[count];
        while(index!=-1){
            index=s.indexOf(":");
            if(index==-1)
                ret[k]=s.substring(oldIndex);
            else
                ret[k]=s.substring(oldIndex,index);
            // Records the position of this server's own name among the parsed names.
            if(ret[k].equals(_thisServerName))
                _thisServerIndex = k;
            k++;
            oldIndex=index+1;
        }

        return ret;
    }

    public void create(
            POA poa,
            PolicyListHolder policies,
            IORValueHolder ih,
            InterceptorManagerControl imc) throws InvalidPolicy {
        if (_orb.debug) {
            _orb.logger().debug("NamingServiceLifeCycleInterceptor.create: Entering ");
            _orb.logger().debug("NamingServiceLifeCycleInterceptor.create: poa name  = " + poa.the_name());
        }

        // POAs with any other name pass through unchanged; only these get the rewritten
        // multi-profile reference.
        if (poa.the_name().startsWith("CONTEXT_POA") ||
            poa.the_name().startsWith("CLUSTER_POA") ||
            poa.the_name().startsWith("EXT_FACTORY_POA") ||
            poa.the_name().startsWith("FACTORY_POA")) {

            if(_thisServerName == null) {
                _thisServerName = _pm.getString("vbroker.naming.extFactoryName");
            }
            if(!_clusterMode) {
                ProfileValue[] cpv;
                // Concatenating the profile list with itself yields two copies. For example, a
                // single profile becomes cpv of length 2, with cpv[0] set to the master address
                // and cpv[1] set to the slave address below.
                cpv = _concatProfiles(ih.value.profiles, ih.value.profiles);
                ih.value.profiles = cpv;
                // This server must be either the configured master or slave; otherwise a BAD_PARAM
                // is raised and the holder keeps the doubled but unedited profiles.
                if (_masterName.equals(_thisServerName) || _slaveName.equals(_thisServerName))
                {
                    if(proxyEnable) {
                        ((ProfileBodyValue)cpv[0]).host = _masterProxyHost;
                        ((ProfileBodyValue)cpv[0]).port = _masterProxyPort;
                        ((ProfileBodyValue)cpv[1]).host = _slaveProxyHost;
                        ((ProfileBodyValue)cpv[1]).port = _slaveProxyPort;
                    }
                    else {
                        ((ProfileBodyValue)cpv[0]).host = _masterHost;
                        ((ProfileBodyValue)cpv[0]).port = _masterPort;
                        ((ProfileBodyValue)cpv[1]).host = _slaveHost;
                        ((ProfileBodyValue)cpv[1]).port = _slavePort;
                    }
                    return;
                }
                else {
                    LOG.err("Name service name "+_thisServerName+" does not match configuration!");
                    throw new BAD_PARAM("Name service name does not match configuration!");
                }
            }
            else {
                // Maps each configured server name to an NSUtil.Address that carries the direct
                // and proxy host and port.
                _nameAddresses = NSUtil.parseServerNamesAndAddresses(_pm);
                ProfileValue[] cpv;
                // Makes one copy of the profile list per configured server. For example, with
                // three servers and one profile, cpv has length 3.
                cpv = _concatProfiles(ih.value.profiles,_nameAddresses.size());
                ih.value.profiles = cpv;
                Enumeration addresses = _nameAddresses.elements();
                Enumeration names = _nameAddresses.keys();
                // Checked before any profile is edited, so a mismatch leaves the copied profiles
                // with their original addresses.
                if(!_nameAddresses.containsKey(_thisServerName)) {
                    LOG.err("Name service name "+_thisServerName+" does not match configuration!");
                    throw new BAD_PARAM("Name service name does not match configuration!");
                }
                // this server's address goes first, the others follow in order
                for(int k=1;addresses.hasMoreElements();) {
                    NSUtil.Address rem = (NSUtil.Address)addresses.nextElement();
                    String nam = (String)names.nextElement();
                    if(nam.equals(_thisServerName)) {
                        ((ProfileBodyValue)cpv[0]).host = rem.host;
                        ((ProfileBodyValue)cpv[0]).port = rem.port;
                        // The direct host and port were already written just above, so in proxy
                        // mode they are overwritten here.
                        if(proxyEnable) {
                            ((ProfileBodyValue)cpv[0]).host = rem.proxyHost;
                            ((ProfileBodyValue)cpv[0]).port = rem.proxyPort;
                        }
                        else {
                            ((ProfileBodyValue)cpv[0]).host = rem.host;
                            ((ProfileBodyValue)cpv[0]).port = rem.port;
                        }
                    }
                    else {
                        // k advances only after the port is written, so host and port land in the
                        // same profile before moving to the next slot.
                        if(proxyEnable) {
                            ((ProfileBodyValue)cpv[k]).host = rem.proxyHost;
                            ((ProfileBodyValue)cpv[k++]).port = rem.proxyPort;
                        }
                        else {
                            ((ProfileBodyValue)cpv[k]).host = rem.host;
                            ((ProfileBodyValue)cpv[k++]).port = rem.port;
                        }
                    }
                }
            }
            if (_orb.debug) {
                _orb.logger().debug("NamingServiceLifeCycleInterceptor.create: [combined ior value] " + ih.value);
            }

            if (_orb.debug) {
                _orb.logger().debug("NamingServiceLifeCycleInterceptor.create: Leaving ");
            }
        }
    }

    /**
     * Nothing is cleaned up when a POA is destroyed; the call is only logged.
     */
    public void destroy(POA poa) {
        if (_orb.debug) {
            _orb.logger().debug("NamingServiceLifeCycleInterceptor.destroy: " + poa.the_name());
        }
        return;
    }

    /**
     * Builds pva repeated min times, with each element copied. For example, pva {p} and min 3 give
     * {p', p'', p'''}. An empty pva returns null instead of an empty array.
     */
    private ProfileValue[] _concatProfiles(ProfileValue[] pva, int min) {
        if (_orb.debug) {
            _orb.logger().debug("_concatProfiles: Entering ");
        }

        if (pva.length == 0) {
            return null;
        }

        ProfileValue[] result = new ProfileValue[pva.length * min];
        int index = 0;
        for (int j=0; j<min; j+=1) {
            for (int i=0; i<pva.length; i+=1) {
                result[index] = pva[i].copy();
                index += 1;
            }
        }

        if (_orb.debug) {
            _orb.logger().debug("_concatProfiles: Leaving ");
        }

        return result;
    }

    /**
     * Returns pva1 followed by pva2 as fresh copies. If either is empty, the other array itself is
     * returned uncopied.
     */
    private ProfileValue[] _concatProfiles(ProfileValue[] pva1,
                                           ProfileValue[] pva2) {
        if (_orb.debug) {
            _orb.logger().debug("_concatProfiles: Entering ");
        }

        if (pva1.length == 0) {
            return pva2;
        }

        if (pva2.length == 0) {
            return pva1;
        }

        ProfileValue[] result = new ProfileValue[pva1.length + pva2.length];

        for (int i=0; i<pva1.length; i+=1) {
            result[i] = pva1[i].copy();
        }

        for (int i=0; i<pva2.length; i+=1) {
            result[i + pva1.length] = pva2[i].copy();
        }

        if (_orb.debug) {
            _orb.logger().debug("_concatProfiles: Leaving ");
        }

        return result;
    }
}
