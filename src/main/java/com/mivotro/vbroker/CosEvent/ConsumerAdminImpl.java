/*
 * Produces consumer-side proxies for one channel. Each call builds a fresh proxy supplier bound to
 * that channel, activates it on the transient POA and narrows the resulting reference. Nothing is
 * cached, so repeated calls return distinct proxies.
 */
package com.mivotro.vbroker.CosEvent;

import org.omg.CosEventChannelAdmin.ConsumerAdminPOA;
import org.omg.CosEventChannelAdmin.ProxyPullSupplier;
import org.omg.CosEventChannelAdmin.ProxyPullSupplierHelper;
import org.omg.CosEventChannelAdmin.ProxyPushSupplier;
import org.omg.CosEventChannelAdmin.ProxyPushSupplierHelper;

//
// Hands out transiently activated proxy suppliers for the channel.
//
class ConsumerAdminImpl
    extends ConsumerAdminPOA
{

    private Channel _channel;

    ConsumerAdminImpl(Channel channel)
    {
        _channel = channel;
    }

    public ProxyPushSupplier obtain_push_supplier()
    {
        return ProxyPushSupplierHelper.narrow(EventLibrary.activateTransient(new ProxyPushSupplierImpl(_channel)));
    }

    public ProxyPullSupplier obtain_pull_supplier()
    {
        return ProxyPullSupplierHelper.narrow(EventLibrary.activateTransient(new ProxyPullSupplierImpl(_channel)));
    }

}
