package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.poa.PolicyImpl;

import org.omg.BiDirPolicy.BidirectionalPolicy;
import org.omg.BiDirPolicy.BidirectionalPolicyHelper;

/**
 * The BiDirectional policy (type 37): value 0 (NORMAL) or 1 (BOTH), whether GIOP connections may
 * carry requests in both directions.
 */
public class BiDirPolicyImpl extends PolicyImpl implements BidirectionalPolicy {

    private short _value;

    public BiDirPolicyImpl(short value) {
        // The base class gets the BidirectionalPolicy repository id and policy type 37, the type
        // under which ORB policy lookups find this policy.
        super(new String[] { BidirectionalPolicyHelper.id() }, 37);
        _value = value;
    }

    public short value() {
        return _value;
    }

    public String toString() {
        return "BiDirPolicy[value=" + _value + "]";
    }
}
