package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.poa.PolicyImpl;

import org.omg.Firewall.FirewallPolicy;
import org.omg.Firewall.FirewallPolicyHelper;

/**
 * Firewall policy (type 36) of a POA: its value says whether the POA exports firewall paths.
 */
class FirewallPolicyImpl extends PolicyImpl implements FirewallPolicy {
    private short _value;

    /**
     * Fixed at construction with no setter, so a POA's policy value never changes afterwards.
     */
    FirewallPolicyImpl(short value) {
        super(new String[] { FirewallPolicyHelper.id() }, 36);
        _value = value;
    }

    public short value() {
        return _value;
    }
}
