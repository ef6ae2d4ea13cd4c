/*
 * Concrete IIOP profile that holds a host, port and components either given directly or decoded
 * from the encapsulation of a TAG_INTERNET_IOP tagged profile; toTaggedProfile re-encodes it. The
 * encoding is a byte-order flag, version, host, port as an unsigned short, object key and, from
 * minor version 1, a counted component list. The encoded result is cached only once an object key
 * exists and is dropped by dirty(). Any change to the fields must therefore be followed by dirty()
 * for the next encoding to reflect it.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.CORBA.OctetSequenceHelper;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.GIOP.VersionHelper;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.IOP.TaggedComponentHelper;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.orb.ObjectId;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_OBJREF;
import org.omg.IOP.TAG_INTERNET_IOP;

public class ProfileImpl extends ProfileBodyValue implements Cloneable {

    
    private ORB _orb;
    /**
     * Cached encoding from toTaggedProfile; null means the next call encodes afresh.
     */
    private TaggedProfile _taggedProfile;

    /**
     * Shared empty arrays: one is encoded in place of a missing object key, and the other replaces
     * a null components argument.
     */
    private static final byte[] _zeroOctetSequence = new byte[0];
    private static final ComponentValue[] _zeroComponents = new ComponentValue[0];

    public ProfileImpl(ORB orb, String host_name, int port, ComponentValue[] components) {
        this.host = host_name;
        // For example, -25536, which is port 40000 held in a signed short, becomes 40000.
        this.port = port<0 ? port+65536 : port;   // negative values are mapped into the unsigned 16-bit port range
        this.components = (components == null)?_zeroComponents:components;
        // New profiles are IIOP 1.0, so toTaggedProfile writes no components unless the version is
        // changed; the object key starts unset.
        this.version = new Version((byte)1, (byte)0);
        this.object_key = null;
        this._orb = orb;
        this._taggedProfile = null;
    }

    public ProfileImpl(ORB orb) {
        this(orb, "", 0, null);
    }
    
    public ProfileImpl(ORB orb, final EntityRegistry entityRegistry, final TaggedProfile taggedProfile) {
        this._orb = orb;
        if (taggedProfile != null && taggedProfile.tag == TAG_INTERNET_IOP.value) {
            final InputStream in = this._orb.create_input_stream(taggedProfile.profile_data);

            // The first encapsulated value is the byte-order flag, which must be applied before
            // any multi-byte value is read.
            in.byteOrder(in.read_boolean());

            this.version = VersionHelper.read(in);

            // Any minor version is accepted as long as the major version is 1.
            if (this.version.major != 1)
                throw new INV_OBJREF("Unsupported IIOP version: " + this.version);

            this.host = in.read_string();
            this.port = in.read_ushort();
            this.port=this.port<0? this.port + 65536 : this.port;

            this.object_key = ObjectId.create(this._orb, OctetSequenceHelper.read(in));

            if (this.version.minor >= 1) {
                final int len = in.read_long();
                // A count larger than the encapsulation's byte length cannot fit in it, so it is
                // rejected before the array is allocated. For example, a 64-byte profile claiming
                // 1000 components fails here.
                if (len < 0 || len > taggedProfile.profile_data.length)
                    throw new INV_OBJREF("Invalid component count: " + len);
                this.components = new ComponentValue[len];

                for (int i=0; i < len; i++) {
                    final TaggedComponent comp = TaggedComponentHelper.read(in);
                    // Each raw component becomes a ComponentValue through the registry's factory
                    // for its tag.
                    this.components[i] = entityRegistry.getComponentFactory(comp.tag).create(comp);
                }
            } else {
                this.components = new ComponentValue[0];
            }

            in.destroy();
        } else {
            throw new BAD_PARAM("Invalid tagged profile: " + taggedProfile);
        }
    }

    /**
     *	The tag field for a profile itself is always 0
     */
    public int tag() {
        return TAG_INTERNET_IOP.value;
    }

    /**
     * Returns the cached encoding when present, so later field changes are not seen until dirty()
     * is called.
     */
    public TaggedProfile toTaggedProfile(){
        if (this._taggedProfile != null)
            return this._taggedProfile;

        final OutputStream out = (OutputStream) this._orb.create_output_stream();
        out.write_boolean(false);

        VersionHelper.write(out, this.version);
        out.write_string(this.host);

        // The cast keeps the low 16 bits: port 40000 becomes -25536, whose two bytes decode back
        // to 40000.
        out.write_ushort((short)this.port);
        // A missing object key is written as an empty octet sequence.
        OctetSequenceHelper.write(out, (this.object_key!=null?this.object_key.toOctetSequence():_zeroOctetSequence));

        if (this.version.minor >= 1)
        {
            out.write_long(this.components.length);
            for(int i=0; i<this.components.length; i++)
                TaggedComponentHelper.write(out, this.components[i].toTaggedComponent());
        }

        final TaggedProfile tp = new TaggedProfile(TAG_INTERNET_IOP.value, out.toByteArray());
        out.destroy();

        // Caching waits for a real object key, so an encoding made before the key is set is
        // rebuilt on the next call.
        if(this.object_key != null)
            this._taggedProfile = tp;

        return tp;
    }

    public String prettyPrint() {
        final StringBuffer buf = new StringBuffer();
        final String NEW_LINE = System.getProperty("line.separator");

        buf.append("IIOP Profile:" + NEW_LINE);
        buf.append("    version: " + this.version.major + "." + this.version.minor + NEW_LINE);
        buf.append("    host: " + this.host + NEW_LINE);
        buf.append("    port: " + this.port + NEW_LINE);
        buf.append("    Object Key: " + this.object_key + NEW_LINE);

        if (this.version.minor > 0 && this.components != null) {
            for (int i=0; i < this.components.length; i++) {
                buf.append("    " + this.components[i].prettyPrint() + NEW_LINE);
            }
        }

        return buf.toString();
    }

    /**
     * @param template the profile to match against
     * @return if the template match
     */
    public boolean matchesTemplate(final ProfileValue template){
        // Version and object key are not compared. For components, a profile with three against a
        // template with one compares only the first pair.
        if (! (template instanceof ProfileBodyValue))
            return false;

        final ProfileBodyValue profileBodyTemplate = (ProfileBodyValue) template;

        if (this.host.equals(profileBodyTemplate.host) &&
                this.port == profileBodyTemplate.port)
        {
            // Only the components common to both sets are checked.
            final int count = (this.components.length < profileBodyTemplate.components.length ? this.components.length : profileBodyTemplate.components.length);

            for (int i=0; i < count; i++) {
                if (! this.components[i].matchesTemplate(profileBodyTemplate.components[i]))
                    return false;
            }

            return true;
        }

        return false;
    }

    public void dirty() {
        this._taggedProfile = null;
    }

    /**
     * clone() copies field references, so version, object key and the cached encoding stay shared
     * with the original; only the components array and its elements are copied.
     */
    public ProfileValue copy() {
        try {
            final ProfileImpl p = (ProfileImpl) this.clone();
            p.components = new ComponentValue[this.components.length];
            for (int i=0; i < this.components.length; i++)
                p.components[i] = this.components[i].copy();
            return p;
        } catch (java.lang.CloneNotSupportedException e) {
            throw new INTERNAL(e.toString());
        }
    }

    public ProfileValue copy2(final boolean deep)
    {
        ProfileValue p;
        // if deep is false, the components array is shared with the copy
        // instead of being deep copied.
        try {
            p = (ProfileValue) this.clone();
            // With deep true the result matches copy(); clone() shares every other field either
            // way.
            if(deep)
            {
                ((ProfileImpl)p).components = new ComponentValue[this.components.length];
                for (int i=0; i < this.components.length; i++)
                    ((ProfileImpl)p).components[i] = this.components[i].copy();
            }
            else
                ((ProfileImpl)p).components = this.components;
            return p;
        } catch (java.lang.CloneNotSupportedException e) {
            throw new INTERNAL(e.toString());
        }
    }


    public String toString() {
        final StringBuffer buf = new StringBuffer(getClass().getName());
        buf.append("[version=");
        buf.append(this.version.major + "." + this.version.minor);
        buf.append(",host=");
        buf.append(this.host);
        buf.append(",port=");
        buf.append(this.port);
        buf.append(",object_key=");
        buf.append(this.object_key);
        buf.append(",components={");
        for (int i=0; i < this.components.length; i++) {
            if (i > 0)
                buf.append(",");
            buf.append(this.components[i]);
        }
        buf.append("}]");
        return buf.toString();
    }

    /**
     * Unlike the inherited equals, this also compares version and object key, and it compares
     * components element by element only after the lengths match.
     */
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ProfileBodyValue))
            return false;

        final ProfileBodyValue p = (ProfileBodyValue) obj;

        if (!(this.port == p.port &&
                this.host.equals(p.host) &&
                this.version.major == p.version.major &&
                this.version.minor == p.version.minor &&
                this.components.length==p.components.length &&
                this.object_key.equals(p.object_key)))
            return false;

        for (int i=0; i < this.components.length; i++) {
            if (!this.components[i].equals(p.components[i]))
                return false;
        }
        return true;
    }

    /**
     * Uses only fields that equals also compares, so equal profiles get equal hash codes.
     */
    public int hashCode() {
        return this.host.hashCode() + this.port + this.object_key.hashCode();
    }
}
