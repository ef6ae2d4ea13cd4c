/*
 * Implements an event channel servant that fans events out to its connected proxies. On
 * construction it creates one consumer admin and one supplier admin, each holding a back-reference
 * to the channel and activated on the transient POA; for_consumers and for_suppliers return
 * references to them. Proxies register through the connect overloads into four vectors, each
 * guarded by its own monitor, and provide delivers an event to every push and pull supplier proxy.
 * destroy deactivates the channel and its admins, disconnects every registered proxy, marks the
 * channel dead, then either removes it from the factory or shuts down the ORB.
 */
package com.mivotro.vbroker.CosEvent;

import com.mivotro.vbroker.orb.ORB;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CosEventChannelAdmin.ConsumerAdmin;
import org.omg.CosEventChannelAdmin.ConsumerAdminHelper;
import org.omg.CosEventChannelAdmin.EventChannelPOA;
import org.omg.CosEventChannelAdmin.SupplierAdmin;
import org.omg.CosEventChannelAdmin.SupplierAdminHelper;
import org.omg.PortableServer.Servant;

public class Channel
    extends EventChannelPOA
{

    private ConsumerAdminImpl _consumerAdmin;
    private SupplierAdminImpl _supplierAdmin;

    /**
     * Each vector is locked on itself whenever it is written or copied. Proxy suppliers serve
     * consumers and proxy consumers serve suppliers.
     */
    private Vector _proxyPushConsumers = new Vector();
    private Vector _proxyPushSuppliers = new Vector();
    private Vector _proxyPullConsumers = new Vector();
    private Vector _proxyPullSuppliers = new Vector();

    /**
     * Only stored and read in this class; init sets it to 100.
     */
    private int _maxQueueLength;

    private boolean _debug;
    /**
     * Set true at the end of init, and set false by destroy once all proxies are disconnected.
     */
    private boolean _alive;

    int maxQueueLength()
    {
        return _maxQueueLength;
    }

    void maxQueueLength(int maxQueueLength)
    {
        _maxQueueLength = maxQueueLength;
    }

    boolean debug()
    {
        return _debug;
    }

    void debug(boolean debug)
    {
        _debug = debug;
    }

    boolean alive()
    {
        return _alive;
    }

    private void init()
    {
        _maxQueueLength = 100;
        _debug = false;

        _consumerAdmin = new ConsumerAdminImpl(this);
        _supplierAdmin = new SupplierAdminImpl(this);

        // Both admins are activated before _alive is set, so a channel marked alive has both
        // admins registered.
        EventLibrary.activateTransient(_consumerAdmin);
        EventLibrary.activateTransient(_supplierAdmin);

        _alive = true;
    }

    Channel()
    {
        init();
    }

    public ConsumerAdmin for_consumers()
    {
        try {
            // Any failure turning the admin servant into a reference is rethrown as INTERNAL with
            // the original message.
            return ConsumerAdminHelper.narrow(EventLibrary.getTransientPoa().servant_to_reference(_consumerAdmin));
        } catch (Exception e) {
            throw new INTERNAL(e.getMessage());
        }
    }

    public SupplierAdmin for_suppliers()
    {
        try {
            return SupplierAdminHelper.narrow(EventLibrary.getTransientPoa().servant_to_reference(_supplierAdmin));
        } catch (Exception e) {
            throw new INTERNAL(e.getMessage());
        }
    }

    public void destroy()
    {
        // The channel is deactivated first, then its admins, and only after that are the proxies
        // disconnected.
        deactivate_obj(this);
        deactivate_obj(_consumerAdmin);
        deactivate_obj(_supplierAdmin);

        Vector[] vv = { _proxyPushSuppliers, _proxyPushConsumers, _proxyPullSuppliers, _proxyPullConsumers };
        for (int j = 0; j < vv.length; j++) {
            Vector v = vv[j];
            Object[] targets;
            // The vector is copied under its lock and the disconnects run outside it, so the loop
            // is unaffected if a disconnect removes entries from the same vector.
            synchronized (v) {
                targets = new Object[v.size()];
                v.copyInto(targets);
            }
            for (int i = 0; i < targets.length; i++) {
                ((Disconnectable) targets[i]).disconnect();
                if (debug())
                    System.out.println("Disconnect: "+targets[i]);
            }
        }

        _alive = false;

        // With a factory, the channel is removed under the string form of its object id, whose
        // bytes are decoded in the platform charset. With no factory, shutdown(false) is called on
        // the ORB.
        if (Factory.instance() != null)
            Factory.instance().remove(new String(_object_id()));
        else
            ((ORB)_orb()).shutdown(false);
    }

    private void deactivate_obj(Servant servant)
    {
        try {
            if (debug())
                System.out.println("Deactivate: "+servant);
            // OBJ_ADAPTER from deactivation is swallowed so destroy and disconnect keep going; any
            // other failure becomes INTERNAL carrying its message.
            _poa().deactivate_object(servant._object_id());
        } catch (OBJ_ADAPTER e) {
            // OBJ_ADAPTER is ignored
        } catch (Exception e) {
            throw new INTERNAL(e.getMessage());
        }
    }

    public String statistics()
    {
        StringBuffer buf = new StringBuffer();
        // With 2 push and 1 pull proxy suppliers and 3 push and 0 pull proxy consumers, this
        // yields con[push,pull]=[2,1] sup[push,pull]=[3,0].
        buf.append("con[push,pull]=[" + _proxyPushSuppliers.size() + "," + _proxyPullSuppliers.size() + "] " +
                   "sup[push,pull]=[" + _proxyPushConsumers.size() + "," + _proxyPullConsumers.size() + "]");
        return buf.toString();
    }

    /**
     * Delivers to push supplier proxies first, then to pull supplier proxies; proxy consumers
     * receive nothing.
     */
    void provide(Any any)
    {
        if (debug())
            System.out.println("Provide: "+statistics()+" data: "+any);

        // The lists are copied as destroy does, so a consumer disconnecting meanwhile costs no other one the event.
        Object[] consumers;
        synchronized (_proxyPushSuppliers) {
            consumers = new Object[_proxyPushSuppliers.size()];
            _proxyPushSuppliers.copyInto(consumers);
        }
        for (int i = 0; i < consumers.length; i++)
            ((ProxyPushSupplierImpl)consumers[i]).provide(any);

        synchronized (_proxyPullSuppliers) {
            consumers = new Object[_proxyPullSuppliers.size()];
            _proxyPullSuppliers.copyInto(consumers);
        }
        for (int i = 0; i < consumers.length; i++)
            ((ProxyPullSupplierImpl)consumers[i]).provide(any);
    }

    void connect(ProxyPushSupplierImpl proxy)
    {
        synchronized (_proxyPushSuppliers) {
             _proxyPushSuppliers.addElement(proxy);
        }
    }

    void disconnect(ProxyPushSupplierImpl proxy)
    {
        synchronized (_proxyPushSuppliers) {
            // Removal and deactivation both happen under the vector's lock, so a copy taken by
            // provide or destroy sees the proxy either still registered or already removed and
            // deactivated.
            _proxyPushSuppliers.removeElement(proxy);
            deactivate_obj(proxy);
        }
    }

    void connect(ProxyPushConsumerImpl proxy)
    {
        synchronized (_proxyPushConsumers) {
             _proxyPushConsumers.addElement(proxy);
        }
    }

    void disconnect(ProxyPushConsumerImpl proxy)
    {
        synchronized (_proxyPushConsumers) {
            _proxyPushConsumers.removeElement(proxy);
            deactivate_obj(proxy);
        }
    }

    void connect(ProxyPullSupplierImpl proxy)
    {
        synchronized (_proxyPullSuppliers) {
            _proxyPullSuppliers.addElement(proxy);
        }
    }

    void disconnect(ProxyPullSupplierImpl proxy)
    {
        synchronized (_proxyPullSuppliers) {
            _proxyPullSuppliers.removeElement(proxy);
            deactivate_obj(proxy);
        }
    }

    void connect(ProxyPullConsumerImpl proxy)
    {
        synchronized (_proxyPullConsumers) {
            _proxyPullConsumers.addElement(proxy);
        }
    }

    void disconnect(ProxyPullConsumerImpl proxy)
    {
        synchronized (_proxyPullConsumers) {
            _proxyPullConsumers.removeElement(proxy);
            deactivate_obj(proxy);
        }
    }

}
