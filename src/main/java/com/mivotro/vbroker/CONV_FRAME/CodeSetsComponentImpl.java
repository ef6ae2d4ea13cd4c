package com.mivotro.vbroker.CONV_FRAME;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;

/**
 * The TAG_CODE_SETS component (tag 1): an encapsulation of the CodeSetComponentInfo, the char and
 * wchar code sets the server supports.
 */
public class CodeSetsComponentImpl implements ComponentValue, Cloneable {

    private final ORB _orb;
    private CodeSetComponentInfo _value;

    public CodeSetsComponentImpl(ORB orb, CodeSetComponentInfo value) {
        _orb = orb;
        _value = value;
    }

    public CodeSetsComponentImpl(ORB orb, EntityRegistry registry, TaggedComponent component) {
        _orb = orb;
        // A null component or any tag other than 1 (TAG_CODE_SETS) is rejected before the stream
        // is touched.
        if (component == null || component.tag != 1)
            throw new BAD_PARAM("Invalid tagged component: " + component);
        InputStream in = _orb.create_input_stream(component.component_data);
        // The first octet of a CDR encapsulation is its byte order flag (true means
        // little-endian). It must be applied before the struct is read, or every multi-byte field
        // decodes in the wrong order.
        in.byteOrder(in.read_boolean());
        _value = CodeSetComponentInfoHelper.read(in);
        // The stream is released only after the struct has been read, since its buffers are handed
        // back.
        in.destroy();
    }

    public CodeSetComponentInfo value() {
        return _value;
    }

    public int tag() {
        return 1;
    }

    public TaggedComponent toTaggedComponent() {
        OutputStream out = (OutputStream) _orb.create_output_stream();
        // Encapsulations made here are always big-endian.
        out.write_boolean(false);   // byte order
        CodeSetComponentInfoHelper.write(out, _value);
        TaggedComponent c = new TaggedComponent(1, out.toByteArray());
        // The bytes are taken with toByteArray before destroy hands the buffers back.
        out.destroy();
        return c;
    }

    public String prettyPrint() {
        StringBuffer buf = new StringBuffer("Code Sets Component: native char ");
        buf.append(CodeSetMapping.idToString(_value.ForCharData.native_code_set));
        buf.append(", native wchar ");
        buf.append(CodeSetMapping.idToString(_value.ForWcharData.native_code_set));
        return buf.toString();
    }

    public boolean matchesTemplate(ComponentValue template) {
        // Matching a template means the code set info is equal.
        return equals(template);
    }

    public ComponentValue copy() {
        try {
            // Object.clone is shallow, so the copy shares the same CodeSetComponentInfo.
            return (ComponentValue) clone();
        } catch (CloneNotSupportedException e) {
            throw new INTERNAL(e.toString());
        }
    }

    public String[] _truncatable_ids() {
        return new String[0];
    }

    public String toString() {
        return getClass().getName() + "[" + _value + "]";
    }

    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof CodeSetsComponentImpl))
            return false;
        CodeSetComponentInfo v = ((CodeSetsComponentImpl) other)._value;
        return _value == null ? v == null : _value.equals(v);
    }

    public int hashCode() {
        // A constant hash stays consistent with equals, which compares values. All instances fall
        // into one bucket.
        return 1;
    }
}
