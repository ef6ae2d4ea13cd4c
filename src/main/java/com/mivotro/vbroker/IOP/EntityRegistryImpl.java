package com.mivotro.vbroker.IOP;

import java.util.Hashtable;

/**
 * Keeps the profile and component factories of one ORB; unknown tags decode to
 * UnknownProfileImpl and UnknownComponentImpl, which keep the raw bytes.
 */
public class EntityRegistryImpl implements EntityRegistry {

    /**
     * Keyed by Integer tag. Hashtable synchronizes each put and get and rejects a null factory
     * with NullPointerException.
     */
    private Hashtable _profileFactories = new Hashtable();
    private Hashtable _componentFactories = new Hashtable();

    /**
     * One instance shared by every registry, since it keeps no state and only wraps the profile it
     * is given.
     */
    private static final ProfileValueFactory _unknownProfileFactory = new ProfileValueFactory() {
        public ProfileValue create(TaggedProfile profile) {
            return new UnknownProfileImpl(profile);
        }
    };

    private static final ComponentValueFactory _unknownComponentFactory = new ComponentValueFactory() {
        public ComponentValue create(TaggedComponent component) {
            return new UnknownComponentImpl(component);
        }
    };

    public EntityRegistryImpl() {
    }

    /**
     * A later registration for the same tag replaces the earlier one.
     */
    public void registerProfileFactory(int tag, ProfileValueFactory factory) {
        _profileFactories.put(new Integer(tag), factory);
    }

    public ProfileValueFactory getProfileFactory(int tag) {
        ProfileValueFactory factory = (ProfileValueFactory)_profileFactories.get(new Integer(tag));
        // Falling back here means callers never get null for an unknown tag.
        return factory != null ? factory : _unknownProfileFactory;
    }

    public void registerComponentFactory(int tag, ComponentValueFactory factory) {
        _componentFactories.put(new Integer(tag), factory);
    }

    public ComponentValueFactory getComponentFactory(int tag) {
        ComponentValueFactory factory = (ComponentValueFactory)_componentFactories.get(new Integer(tag));
        return factory != null ? factory : _unknownComponentFactory;
    }
}
