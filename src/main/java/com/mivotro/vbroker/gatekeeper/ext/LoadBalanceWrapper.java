package com.mivotro.vbroker.gatekeeper.ext;

import com.mivotro.vbroker.orb.ORB;

import org.omg.Firewall.GIOPProxy;
import org.omg.Firewall.ProxyMode;

/**
 * Thread-facing front for the current distributor; rebuilds it lazily through the manager whenever
 * it has been cleared.
 */
public class LoadBalanceWrapper
{
    private Distributor _manager;
    private LoadBalanceManager _master;
    private ORB _orb;
    private int _logLevel;
    
    public LoadBalanceWrapper (Distributor manager, LoadBalanceManager
                               master, ORB orb, int logLevel)
    {
        _manager = manager;
        _master = master;
	_orb = orb;
	_logLevel = logLevel;
    }

    /**
     * Like new_target() and new_callback(), this path holds the lock while checking and
     * rebuilding the distributor.
     */
    synchronized GIOPProxy next()
    {
      // This might happen in premature conditions
      if (_manager == null)
      {
        _master.update_wrapper_distributor();
      }
      return _manager.next();
    }

    public synchronized void setDistributor(Distributor manager)
    {
        _manager = manager;
    }

    /**
     * Delegates new_target() to the next slave; returns null when
     * this gatekeeper handles the request itself.
     */
    public org.omg.CORBA.Object new_target (org.omg.CORBA.Object target,
                                            ProxyMode mode)
    {
	if ( _logLevel >= 6 )
          _orb.logger().info("", "Load balancing is handled using new_target()");
        GIOPProxy slave = null; 
        // Check, rebuild and next() run under one lock so a concurrent setDistributor(null) can't
        // clear the distributor between them.
        synchronized(this)
        {
          // This might happen in premature conditions
          if (_manager == null)
          {
            _master.update_wrapper_distributor();
          }
          slave = _manager.next();
        }
        // Everything is handled by the gatekeeper itself
        if ( slave == LoadBalanceManager.THIS_GATEKEEPER )
        {
	  if ( _logLevel >= 6 )
            _orb.logger().info("", "Doing the job itself this time, no new_target() on any slave");
          return null;
        }
 	else
        {
	  if ( _logLevel >= 6 )
            _orb.logger().info("", "Delegating new_target() to a slave for this round: \n" +
                          slave);
          return slave.new_target(target, mode);
        }
    }

    public org.omg.CORBA.Object new_callback (org.omg.CORBA.Object target)
    {
        GIOPProxy slave = null; 
        synchronized(this)
        {
          // This might happen in premature conditions
          if (_manager == null)
          {
            _master.update_wrapper_distributor();
          }
          slave = _manager.next();
        }
        // Everything is handled by the gatekeeper itself
        if ( slave == LoadBalanceManager.THIS_GATEKEEPER )
        {
	  if ( _logLevel >= 6 )
            _orb.logger().info("", "Doing the job itself this time, no new_callback() on any slave");
          return null;
        }
 	else
        {
	  if ( _logLevel >= 6 )
            _orb.logger().info("", "Delegating new_callback() to a slave for this round: \n" +
                          slave);
          return slave.new_callback(target);
        }
    }
}
