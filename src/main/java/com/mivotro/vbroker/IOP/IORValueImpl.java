package com.mivotro.vbroker.IOP;

/**
 * IORValue with its profiles decoded through the EntityRegistry of the ORB, so each profile is the
 * ProfileValue registered for its tag.
 */
public class IORValueImpl extends IORValue {

    /**
     * One shared empty array for every IOR without profiles; a zero-length array cannot be
     * changed, so sharing it is harmless.
     */
    private static final ProfileValue[] _zeroProfiles = new ProfileValue[0];

    /**
     * Not written when the value is streamed, so a value built or read without an ORB has null
     * here and toObject refuses it.
     */
    private transient com.mivotro.vbroker.orb.ORB _orb;

    public IORValueImpl() {
        type_id = "";
        profiles = _zeroProfiles;
    }

    public IORValueImpl(String type_id, ProfileValue[] profiles) {
        this.type_id = type_id;
        // Null becomes the empty array, so the loops over profiles never meet null.
        this.profiles = profiles == null ? _zeroProfiles : profiles;
    }

    /**
     * Decodes every tagged profile of the IOR with the factory registered for its tag.
     */
    public IORValueImpl(org.omg.CORBA.ORB orb, IOR ior) {
        // Throws ClassCastException unless the ORB is this package's ORB, which supplies the
        // entity registry.
        _orb = (com.mivotro.vbroker.orb.ORB) orb;
        type_id = ior.type_id;
        EntityRegistry registry = _orb.getEntityRegistry();
        // A null profile list decodes to an IOR with no profiles.
        TaggedProfile[] tagged = ior.profiles == null ? new TaggedProfile[0] : ior.profiles;
        profiles = new ProfileValue[tagged.length];
        for (int i = 0; i < tagged.length; i++) {
            // Unknown tags decode to values that keep the raw bytes, so toIOR writes them back.
            profiles[i] = registry.getProfileFactory(tagged[i].tag).create(tagged[i]);
        }
    }

    public IOR toIOR() {
        TaggedProfile[] tagged = new TaggedProfile[profiles.length];
        for (int i = 0; i < profiles.length; i++) {
            tagged[i] = profiles[i].toTaggedProfile();
        }
        return new IOR(type_id, tagged);
    }

    /**
     * The object reference for this IOR; only an IORValue built with an ORB can make one.
     */
    public org.omg.CORBA.Object toObject() {
        if (_orb == null) {
            throw new org.omg.CORBA.BAD_INV_ORDER("IORValue has no ORB to build an object reference");
        }
        return _orb.iorToObject(this);
    }

    public String prettyPrint() {
        // Platform line separator, so the text differs between platforms.
        String newline = System.getProperty("line.separator");
        StringBuffer buf = new StringBuffer();
        buf.append("Repository ID: " + type_id + newline);
        for (int i = 0; i < profiles.length; i++) {
            buf.append(profiles[i].prettyPrint());
        }
        return buf.toString();
    }

    public IORValue copy() {
        ProfileValue[] p = new ProfileValue[profiles.length];
        for (int i = 0; i < p.length; i++) {
            p[i] = profiles[i].copy();
        }
        IORValueImpl result = new IORValueImpl(type_id, p);
        // Copies keep the ORB, so they can still build an object reference.
        result._orb = _orb;
        return result;
    }

    public IORValue copy2(boolean useNestedComponentValues) {
        ProfileValue[] p = new ProfileValue[profiles.length];
        for (int i = 0; i < p.length; i++) {
            p[i] = profiles[i].copy2(useNestedComponentValues);
        }
        IORValueImpl result = new IORValueImpl(type_id, p);
        result._orb = _orb;
        return result;
    }

    /**
     * True when every profile of this IOR matches some profile of the template.
     */
    public boolean matchesTemplate(IORValue template) {
        // A template with null profiles matches nothing. An IOR with no profiles matches any other
        // template.
        if (template == null || template.profiles == null) {
            return false;
        }
        for (int i = 0; i < profiles.length; i++) {
            boolean found = false;
            for (int j = 0; j < template.profiles.length && !found; j++) {
                found = profiles[i].matchesTemplate(template.profiles[j]);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Consistent with IORValue.equals, which compares the type id and the profiles.
     */
    public int hashCode() {
        // Only the type id and the profile count go in, so values equal by type id and profiles
        // always hash alike.
        return (type_id == null ? 0 : type_id.hashCode()) + profiles.length;
    }
}
