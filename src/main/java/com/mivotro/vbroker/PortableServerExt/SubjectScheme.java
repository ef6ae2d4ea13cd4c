/*
 * IDL struct that combines address, interface and delivery schemes with an interface id string, in
 * public fields. SubjectSchemeHelper reads and writes these fields in their declaration order.
 * toString prints each field on its own line, and equals compares the fields in order, stopping at
 * the first mismatch.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class SubjectScheme
    implements org.omg.CORBA.portable.IDLEntity
{
    /**
     * The no-argument constructor leaves the three enum fields null, and each helper's write
     * rejects a null enum with BAD_PARAM, so all three must be set before the struct is
     * marshalled.
     */
    public SubjectAddressScheme address_scheme;
    public SubjectInterfaceScheme interface_scheme;
    /**
     * interface_id starts out as an empty string, not null, though the four-argument constructor
     * stores whatever it is given, null included.
     */
    public String interface_id = "";
    public SubjectDeliveryScheme delivery_scheme;

    public SubjectScheme() {}

    public SubjectScheme(SubjectAddressScheme _address_scheme, SubjectInterfaceScheme _interface_scheme, String _interface_id, SubjectDeliveryScheme _delivery_scheme) {
        address_scheme = _address_scheme;
        interface_scheme = _interface_scheme;
        interface_id = _interface_id;
        delivery_scheme = _delivery_scheme;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer("struct com.mivotro.vbroker.PortableServerExt.SubjectScheme {");
        buf.append("\n");
        buf.append("com.mivotro.vbroker.PortableServerExt.SubjectAddressScheme address_scheme=");

        buf.append(address_scheme);
        buf.append(",\n");
        buf.append("com.mivotro.vbroker.PortableServerExt.SubjectInterfaceScheme interface_scheme=");

        buf.append(interface_scheme);
        buf.append(",\n");
        buf.append("java.lang.String interface_id=");

        // A non-null interface_id is printed in double quotes and a null one as the bare word
        // null; for example, abc shows as interface_id="abc".
        buf.append((interface_id!= null ? ("\""+interface_id+"\""):null));
        buf.append(",\n");
        buf.append("com.mivotro.vbroker.PortableServerExt.SubjectDeliveryScheme delivery_scheme=");

        buf.append(delivery_scheme);
        buf.append("\n");
        buf.append("}");
        return buf.toString(); 
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (obj instanceof SubjectScheme) {
            SubjectScheme other = (SubjectScheme)obj;
            // A field matches when both sides are the same reference, both are null, or both are
            // non-null and equal. Two default-constructed instances are therefore equal: their
            // enum fields are null on both sides and both ids are empty strings.
            boolean comparison = address_scheme == other.address_scheme ||
                (address_scheme != null && other.address_scheme != null &&
                 address_scheme.equals(other.address_scheme));
            if (comparison) {
                comparison = interface_scheme == other.interface_scheme ||
                    (interface_scheme != null && other.interface_scheme != null &&
                     interface_scheme.equals(other.interface_scheme));
                if (comparison) {
                    comparison = interface_id == other.interface_id ||
                        (interface_id != null && other.interface_id != null &&
                         interface_id.equals(other.interface_id));
                    if (comparison) {
                        comparison = delivery_scheme == other.delivery_scheme ||
                            (delivery_scheme != null && other.delivery_scheme != null &&
                             delivery_scheme.equals(other.delivery_scheme));
                    }
                }
            }
            return comparison;
        }
        else {
            return false;
        }
    }
}
