package com.mivotro.vbroker.firewall;

import org.omg.IOP.TAG_INTERNET_IOP;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.QoSExt.ProxyPolicy;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.Environment;
import org.omg.Firewall.MechanismValue;
import org.omg.Firewall.ProxyMechanismValue;

/**
 * With vbroker.orb.gatekeeper.ior set, the ORB always goes through that gatekeeper (alwaysProxy):
 * on bind, every IIOP profile without a firewall component gets one whose only mechanism is the
 * gatekeeper, so the firewall client engine bids for it. References whose proxy policy is not 1,
 * such as the gatekeeper's own stubs, are left alone.
 */
class BindInterceptor implements com.mivotro.vbroker.interceptor.BindInterceptor {
    private ORB _orb;
    private String _gatekeeper;
    private IORValue _gatekeeperIOR;

    BindInterceptor(ORB orb) {
        _orb = orb;
        _gatekeeper = orb.getPropertyManager().getString("vbroker.orb.gatekeeper.ior", null);
        // An empty value or the text "null" counts as unset, and every bind is then left alone.
        if ("".equals(_gatekeeper) || "null".equals(_gatekeeper)) {
            _gatekeeper = null;
        }
    }

    private boolean alwaysProxy(org.omg.CORBA.Object target) {
        try {
            // Any exception while getting or casting the policy counts as a value other than 1, so
            // nothing is rewritten.
            return ((ProxyPolicy) target._get_policy(1447645969)).value() == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Parsed on the first bind that needs it. If parsing throws, the field stays null and the next
     * bind tries again.
     */
    private synchronized IORValue gatekeeperIOR() {
        if (_gatekeeperIOR == null) {
            _gatekeeperIOR = _orb.string_to_ior(_gatekeeper);
        }
        return _gatekeeperIOR;
    }

    public IORValue bind(IORValue ior, org.omg.CORBA.Object target,
                         boolean is_tagged, Closure closure) {
        if (_gatekeeper == null || !alwaysProxy(target)) {
            return null;
        }
        IORValue gatekeeper = gatekeeperIOR();
        // An IOR equal to the gatekeeper's own is left alone, so the gatekeeper is not routed
        // through itself.
        if (ior.equals(gatekeeper)) {
            return null;
        }

        IORValue result = null;
        for (int i = 0; i < ior.profiles.length; i++) {
            if (ior.profiles[i].tag() != TAG_INTERNET_IOP.value || hasFirewallComponent(ior.profiles[i])) {
                continue;
            }
            // The copy is made only for the first profile that needs a component, and all changes
            // go to that copy. If no profile needs one, result stays null.
            if (result == null) {
                // the IOR of the reference stays as it was
                result = ior.copy();
            }
            // Profile i passed hasFirewallComponent as a ProfileBodyValue, and its counterpart in
            // the copy is cast the same way.
            ProfileBodyValue profile = (ProfileBodyValue) result.profiles[i];
            ProxyMechanismValue proxy = new ProxyMechanismValueImpl(_orb);
            // Each component gets its own copy, because a proxy bid adds a component to the proxy
            // IOR it is given. The cached gatekeeper IOR stays unchanged.
            proxy.ior = gatekeeper.copy();
            ComponentImpl component = new ComponentImpl(_orb);
            component.mechanisms = new MechanismValue[] { proxy };

            // Existing components keep their order, and the firewall component goes last.
            com.mivotro.vbroker.IOP.ComponentValue[] components =
                new com.mivotro.vbroker.IOP.ComponentValue[profile.components.length + 1];
            System.arraycopy(profile.components, 0, components, 0, profile.components.length);
            components[profile.components.length] = component;
            profile.components = components;
        }
        return result;
    }

    private boolean hasFirewallComponent(com.mivotro.vbroker.IOP.ProfileValue profile) {
        // Profiles of any other class count as having one, so they are never rewritten.
        if (!(profile instanceof ProfileBodyValue)) {
            return true;
        }
        com.mivotro.vbroker.IOP.ComponentValue[] components = ((ProfileBodyValue) profile).components;
        // The component array must not be null here.
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof ComponentImpl) {
                return true;
            }
        }
        return false;
    }

    public IORValue bind_failed(IORValue ior, org.omg.CORBA.Object target, Closure closure) {
        return null;
    }

    public void bind_succeeded(IORValue ior, org.omg.CORBA.Object target, int bind_result,
                               InterceptorManagerControl control, Closure closure) {
    }

    public void exception_occurred(IORValue ior, org.omg.CORBA.Object target,
                                   Environment env, Closure closure) {
    }
}
