/*
 * Builds the set of gatekeeper proxies that requests are spread over, and hands a Distributor
 * built from that set to a LoadBalanceWrapper. The constructor first reads the balancer mode and
 * creates the wrapper. It then registers for the slaves and distributor properties, installs an
 * IORGenerator as a POA life cycle interceptor and builds the distributor once. The setters store
 * new values and clear the wrapper's distributor. The wrapper calls update_wrapper_distributor
 * again when it next finds none, so the rebuild waits for the first request after a change.
 */
package com.mivotro.vbroker.gatekeeper.ext;

import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptorManager;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.UnGuardedVector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INITIALIZE;
import org.omg.Firewall.GIOPProxy;
import org.omg.Firewall.GIOPProxyHelper;

public class LoadBalanceManager extends PseudoObject
{
    private ORB _orb;
    private int _logLevel;

    private boolean _masterOnly;
    private IORGenerator _iorGenerator;
    // Comma seperated server names
    private String _slaves;
    private String _distributor;
    private LoadBalanceWrapper _wrapper;
    /**
     * Marks the local gatekeeper inside the slave set. Because it is null, LoadBalanceWrapper
     * matches it by identity and returns null, so the request is handled here. A slave whose IOR
     * cannot be narrowed is never added, so a null entry only ever means this gatekeeper.
     */
    public static final GIOPProxy THIS_GATEKEEPER = null;

    /**
     * Reads one IOR property for each comma-separated name in _slaves, narrows each to a GIOPProxy
     * and keeps those that succeed, then appends THIS_GATEKEEPER unless master-only. For _slaves
     * "a,b" with both IORs valid and _masterOnly false, the set is [proxy a, proxy b,
     * THIS_GATEKEEPER]. Throws BAD_PARAM for a null or empty _distributor or an empty set.
     */
    public void update_wrapper_distributor ()
    {
        if ( _distributor != null && _distributor.length() > 0 )
        {
            String[] serverNames = StringFunctions.toStringArray(_slaves, ",");
            // Now create gatekeeper slaves
            UnGuardedVector servers = (serverNames == null) ? new UnGuardedVector() : new UnGuardedVector(serverNames.length);

            for (int i = 0; serverNames != null && i < serverNames.length; i++)
            {
                String propName = "vbroker.gatekeeper.load.slave."+serverNames[i];
                String ior = _orb.getPropertyManager().getString(propName);
                if ( _logLevel >= 6 )
                  _orb.logger().info("", "Instantiating object for slave["+i+"]"+
                                         "from string ior=\"" + ior + "\"");
                GIOPProxy slave = null;

                try
                {
                    // A bad or unreachable IOR only drops that slave. The exception is logged at
                    // level 6 or above and the loop goes on with the next name.
                    slave = GIOPProxyHelper.narrow(_orb.string_to_object(ior));
                }
                catch (Exception e)
                {
                    // Ignore it
                    if ( _logLevel >= 6 )
                    {
                      _orb.logger().info("", "Failure: " + e + "\nIgnored!");
                      e.printStackTrace();
                    }
                }
                if (slave != null)
                {
                    if ( _logLevel >= 6 )
                      _orb.logger().info("", "Adding to the slave set, object: " + slave);
                    servers.addElement(slave);
                }
            }

            if (!_masterOnly)
            {
                if ( _logLevel >= 6 )
                  _orb.logger().info("", "Adding to the slave set, object: THIS_GATEKEEPER");
                servers.addElement(THIS_GATEKEEPER);
            }

            // At least one slave is required
            if (servers.size() <= 0)
            {
                if ( _logLevel >= 6 )
                  _orb.logger().info("", "Slave set contains too litle number of slaves");
                throw new BAD_PARAM("Too litle number of slaves");
            }

          try
          {
            if ( _logLevel >= 6 )
              _orb.logger().info("", "Installing distributor object of class: " + _distributor);
            // Any exception here, including a class that does not implement Distributor, becomes
            // INITIALIZE. The wrapper keeps whatever distributor it had, because setDistributor is
            // reached only after init succeeds.
            Distributor distributor =
                (Distributor) Class.forName(_distributor).newInstance();

            distributor.init(_orb, servers);
            _wrapper.setDistributor(distributor);
          }
          catch (Exception e)
          {
            throw new INITIALIZE("Failed to load Distributor: " + _distributor + "\n" +
                                 "For slaves: " + _slaves + "\n" +
                                 "Failure: " + e.toString()
                                 );
          }
        }
        else
        {
          if ( _logLevel >= 6 )
            _orb.logger().info("", "Invalid value for _distributor=\"" + _distributor + "\"");
          throw new BAD_PARAM("Invalid value for _distributor = " + _distributor);
        }

    }

    LoadBalanceManager (org.omg.CORBA.ORB orb, int logLevel)
    {
        _orb       = (ORB) orb;
        _logLevel  = logLevel;

        PropertyManager props = _orb.getPropertyManager();

        // Only the exact value "master" keeps this gatekeeper out of its own slave set. Any other
        // value makes it take a share of the requests too.
        if ( props.getString("vbroker.gatekeeper.load.balancer").equals("master") )
        {
          _masterOnly = true;
	  if ( _logLevel >= 6 )
            _orb.logger().info("", "This master gatekeeper is acting as a MASTER ONLY");
        }
        else
        {
	  if ( _logLevel >= 6 )
            _orb.logger().info("", "This master gatekeeper is also acting as a SLAVE");
          _masterOnly = false;
        }

        // The wrapper starts with no distributor; the call at the end of the constructor installs
        // the first one.
        _wrapper = new LoadBalanceWrapper(null, this, _orb, _logLevel);

        props.registerOwner(this, "vbroker.gatekeeper.load.slaves", (short) 1);
        props.registerOwner(this,
                        "vbroker.gatekeeper.load.distributor",
                        (short) 1);

        if ( _logLevel >= 6 )
          _orb.logger().info("", "Installing POA life cycle interceptor");
  
        // The generator receives the same wrapper instance, so it sees the distributor this
        // manager installs or clears.
        _iorGenerator = new IORGenerator(_wrapper, _orb, _logLevel);

        POALifeCycleInterceptorManager
                smanager = (POALifeCycleInterceptorManager)
                _orb.interceptorManager().get_manager("POALifeCycle");

        smanager.add(_iorGenerator);

        // Runs last, once the wrapper exists. If no distributor class name is set at this point it
        // throws BAD_PARAM and construction fails.
        update_wrapper_distributor();
    }

    public void setSlaves (String slaves)
    {
        _slaves = slaves;
        _wrapper.setDistributor(null); // distributor is rebuilt on next use
    }

    public String getSlaves ()
    {
        return _slaves;
    }

    public void setDistributor (String distributor)
    {
        _distributor = distributor;
        _wrapper.setDistributor(null); // distributor is rebuilt on next use
    }

    public String getDistributor ()
    {
        return _distributor;
    }

    public LoadBalanceWrapper getWrapper ()
    {
        return _wrapper;
    }
}
