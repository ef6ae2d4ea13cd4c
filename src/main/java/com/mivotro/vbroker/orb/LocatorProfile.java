/*
 * Profile value carrying a locator name and host, plus an oid when it is built with the first
 * constructor, which also sets byPOA true. It reports a fixed tag and never matches a template,
 * and it cannot become a tagged profile because toTaggedProfile throws MARSHAL.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.TaggedProfile;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;

public class LocatorProfile extends LocatorProfileBodyValue {

    public LocatorProfile(String name, byte[] oid, String host) {
        this.byPOA = true;
        this.name = name;
        this.host = host;
        this.oid = oid;
    }

    public LocatorProfile(String name, String host) {
        this.byPOA = false;
        this.name = name;
        this.host = host;
    }

    // ProfileValue methods
    public int tag() {
        return 1447645952;
    }

    public TaggedProfile toTaggedProfile() {
        throw new MARSHAL();
    }

    public String prettyPrint() {
        return "LocatorProfile";
    }

    public boolean matchesTemplate(ProfileValue profileValue) {
        return false;
    }

    public ProfileValue copy() {
        try {
            // Object.clone copies shallowly, so the copy shares the oid array; a
            // CloneNotSupportedException is rethrown as INTERNAL.
            return (LocatorProfile) clone();
        } catch (CloneNotSupportedException ex) {
            throw new INTERNAL(ex.toString());
        }
    }

    public ProfileValue copy2(boolean republishField) {
        return copy();
    }
}
