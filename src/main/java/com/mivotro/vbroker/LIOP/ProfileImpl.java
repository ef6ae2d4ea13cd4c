/*
 * Implements a LIOP profile that converts between a TaggedProfile byte encoding and the version,
 * host, pid, unique_id, object key and component fields. The decoding constructor reads the fields
 * in the same order toTaggedProfile writes them and keeps the incoming profile as a cached
 * encoding. toTaggedProfile returns that cache when present and otherwise builds and stores a new
 * one, so any change to the fields needs dirty() before the next encode. Component entries come
 * from the entity registry's factory for each tag. copy, copy2, equals and matchesTemplate all
 * walk the component array position by position.
 */
package com.mivotro.vbroker.LIOP;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.IOP.TaggedComponentHelper;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.orb.ObjectId;

/**
 * LIOP profile body, encoded to and decoded from a tagged profile
 * with tag 1447645953.
 */
public class ProfileImpl extends ProfileBodyValue implements Cloneable {

    /**
     * Used to create the input and output streams for decoding and encoding.
     */
    private ORB _orb;
    /**
     * Cached encoding; null means toTaggedProfile must rebuild it from the fields.
     */
    private TaggedProfile _taggedProfile;

    /**
     * Starts with empty or zero fields, version 1.0 and no components; object_key stays null, so
     * it must be set before toTaggedProfile, equals or hashCode dereference it.
     */
    ProfileImpl(ORB orb) {
        _orb = orb;
        host = "";
        pid = 0;
        unique_id = 0;
        components = new ComponentValue[] {};
        version = new com.mivotro.vbroker.GIOP.Version((byte) 1, (byte) 0);
        object_key = null;
    }

    ProfileImpl(ORB orb,
                EntityRegistry entityReg,
                TaggedProfile taggedProfile) {
        _orb = orb;
        // Only a non-null profile carrying the same tag that tag() returns is decoded; anything
        // else ends in BAD_PARAM.
        if (taggedProfile != null
                && taggedProfile.tag == 1447645953) {
            // The incoming profile becomes the cached encoding, so toTaggedProfile returns it
            // unchanged rather than re-encoding.
            _taggedProfile = taggedProfile;
            InputStream profInpStr =
                    _orb.create_input_stream(taggedProfile.profile_data);

            // read the byte order
            profInpStr.byteOrder(profInpStr.read_boolean());

            // The read order version, host, pid, unique_id, object key, component count,
            // components must stay the same as the write order in toTaggedProfile.
            version = com.mivotro.vbroker.GIOP.VersionHelper.read(profInpStr);

            host = profInpStr.read_string();

            pid = profInpStr.read_ulong();

            unique_id = profInpStr.read_ulong();

            // The raw octet sequence is wrapped into an ObjectId through the ORB.
            object_key = ObjectId.create(_orb,
                    com.mivotro.vbroker.CORBA.OctetSequenceHelper.read(
                            profInpStr));

            final int numComps = profInpStr.read_long();

            // each tagged component occupies at least one byte of the profile
            if (numComps < 0
                    || numComps > taggedProfile.profile_data.length) {
                // The stream is released before throwing; for example, a count of 50 in a 40-byte
                // profile, or any negative count, is refused before an array of that size is
                // allocated.
                profInpStr.destroy();
                throw new org.omg.CORBA.MARSHAL("Invalid component count");
            }

            components
                    = new com.mivotro.vbroker.IOP.ComponentValue[numComps];

            for (int i = 0; i < numComps; i++) {

                TaggedComponent tc
                        = TaggedComponentHelper.read(
                                profInpStr);

                // The registry picks the factory by the component's tag, and that factory turns
                // the raw TaggedComponent into a ComponentValue; entries keep the order they had
                // in the profile.
                components[i] = entityReg.getComponentFactory(tc.tag).create(tc);

            }

            profInpStr.destroy();
        } else {
            //throw bad param
            System.out.println("profile = " + (taggedProfile == null ? null : taggedProfile.tag));
            throw new org.omg.CORBA.BAD_PARAM("Invalid tagged profile");
        }
    }


    /**
     * Fixed tag, the same value the decoding constructor accepts and toTaggedProfile writes.
     */
    public int tag() {
        return 1447645953;
    }

    public TaggedProfile toTaggedProfile() {

        // return the locally cached profile if it exists
        if (_taggedProfile != null) {
            return _taggedProfile;
        }

        OutputStream profOutStr
                = (OutputStream) _orb.create_output_stream();

        // write out the byte order
        profOutStr.write_boolean(false);

        // write the version number
        com.mivotro.vbroker.GIOP.VersionHelper.write(
                profOutStr, version);

        // write the host address
        profOutStr.write_string(host);

        // write the process id
        profOutStr.write_ulong(pid);

        // write the unique id
        profOutStr.write_ulong(unique_id);

        // write the object key
        com.mivotro.vbroker.CORBA.OctetSequenceHelper.write(
                profOutStr, object_key.toOctetSequence());

        // write the number of components
        profOutStr.write_long(components.length);

        // write each component
        for (int i = 0; i < components.length; i++) {
            // Each component is turned back into a TaggedComponent; the count written just before
            // lets the decoding constructor size its array.
            TaggedComponentHelper.write(
                    profOutStr, components[i].toTaggedComponent());
        }

        // The new encoding is stored so later calls return it directly until dirty() clears it.
        _taggedProfile = new TaggedProfile(
                1447645953,
                profOutStr.toByteArray());

        profOutStr.destroy();
        return _taggedProfile;
    }

    /**
     * Prints version, host, pid, unique_id and object key one per line with the platform line
     * separator; components are not printed.
     */
    public java.lang.String prettyPrint() {
        StringBuffer sb = new StringBuffer();

        String eol = System.getProperty("line.separator");

        sb.append("LIOP Profile:" + eol);
        sb.append("    version: " + version.major + "." + version.minor + eol);
        sb.append("    host: " + host + eol);
        sb.append("    pid: " + pid + eol);
        sb.append("    unique_id: " + unique_id + eol);
        sb.append("    Object Key: " + object_key + eol);

        return sb.toString();
    }

    public boolean matchesTemplate(ProfileValue templ) {
        if (!(templ instanceof ProfileBodyValue)) {
            return false;
        }

        ProfileBodyValue templValue = (ProfileBodyValue) templ;

        // Only host, pid and unique_id are compared here; version and object key play no part in
        // matching.
        if (!(this.host.equals(templValue.host)
                && this.pid == templValue.pid
                && this.unique_id == templValue.unique_id)) {
            return false;
        }

        if (components.length != templValue.components.length) {
            return false;
        }

        // Components match position by position through each component's own matchesTemplate, so
        // the same components in a different order don't match.
        for (int i = 0; i < components.length; i++) {
            if (!components[i].matchesTemplate(templValue.components[i])) {
                return false;
            }
        }
        return true;
    }

    public void dirty() {
        // drop the cached encoding so it is rebuilt on next use
        _taggedProfile = null;
    }

    public ProfileValue copy() {
        try {
            // clone() copies fields shallowly, so the components array is replaced with
            // per-component copies while version, object key, ORB and the cached encoding stay
            // shared with the original; the class implements Cloneable, so the catch is reached
            // only if clone() refuses.
            ProfileImpl pfl = (ProfileImpl) clone();
            pfl.components = new ComponentValue[components.length];
            // clone each component
            for (int i = 0; i < components.length; i++) {
                pfl.components[i] = components[i].copy();
            }
            return pfl;
        } catch (CloneNotSupportedException cne) {
            throw new org.omg.CORBA.INTERNAL(cne.toString());
        }
    }

    public ProfileValue copy2(boolean deep) {
        try {
            ProfileImpl pfl = (ProfileImpl) clone();
            // A new array is made in both cases, so replacing an entry in the copy's array never
            // changes the original's array.
            pfl.components = new ComponentValue[components.length];

            if (deep) {
                // clone each component
                for (int i = 0; i < components.length; i++) {
                    pfl.components[i] = components[i].copy();
                }
            } else {
                // share the old components
                for (int i = 0; i < components.length; i++) {
                    // Shallow case: both arrays point at the same component objects, so a change
                    // made inside a component is seen through both profiles.
                    pfl.components[i] = components[i];
                }
            }
            return pfl;
        } catch (CloneNotSupportedException cne) {
            throw new org.omg.CORBA.INTERNAL(cne.toString());
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ProfileBodyValue) {
            ProfileBodyValue pfvl = (ProfileBodyValue) obj;
            // Unlike the inherited equals, this also compares version and object key, and it calls
            // host.equals and object_key.equals directly.
            if (this.pid == pfvl.pid
                    && this.unique_id == pfvl.unique_id
                    && this.host.equals(pfvl.host)
                    && this.version.major == pfvl.version.major
                    && this.version.minor == pfvl.version.minor
                    && this.components.length == pfvl.components.length
                    && this.object_key.equals(pfvl.object_key)) {
                // compare all the components
                for (int i = 0; i < components.length; i++) {
                    // Components are compared in index order with their own equals.
                    if (!components[i].equals(pfvl.components[i])) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Every field summed here is also compared in equals, so equal profiles get equal hashes;
        // e.g. a host hash of 5, pid 3, unique_id 4 and key hash 10 give 22, and large sums wrap
        // around in int arithmetic.
        return (host.hashCode() + pid + unique_id + object_key.hashCode());
    }

}
