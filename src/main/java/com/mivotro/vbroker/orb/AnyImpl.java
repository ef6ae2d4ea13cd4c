package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.CORBA.TCKind;

import java.io.Serializable;
import java.util.Arrays;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.Principal;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;
import org.omg.CORBA.portable.StreamableValue;

/**
 * The Any that ORB.create_any() returns. The value is kept in one of three forms: marshalled
 * into a CDR stream of its own, as the holder given to insert_Streamable, or, for object
 * references, value types and abstract interfaces, as the Java object itself. Values read from a
 * stream are copied element by element as their TypeCode describes.
 */
public class AnyImpl extends com.mivotro.vbroker.CORBA.Any {
    private static final String VALUE_BASE_ID = "IDL:omg.org/CORBA/ValueBase:1.0";

    private final com.mivotro.vbroker.CORBA.ORB _orb;
    private TypeCode _type;

    private CDROutputStream _value;
    private Streamable _streamable;
    private java.lang.Object _object;
    /**
     * Needed besides _object because a null reference or value is a held value too. At most one of
     * _value, _streamable and the object is in use, and clear() resets all four.
     */
    private boolean _hasObject;

    public AnyImpl(com.mivotro.vbroker.CORBA.ORB orb) {
        _orb = orb;
        // A new Any has type tk_null and no value; writing it puts nothing on the stream.
        _type = primitive(TCKind._tk_null);
    }

    private static TypeCode primitive(int kind) {
        return com.mivotro.vbroker.typecode.TypeCode.get_primitive_tc(kind);
    }

    private void clear() {
        _value = null;
        _streamable = null;
        _object = null;
        _hasObject = false;
    }

    private CDROutputStream newStream() {
        return new CDROutputStream(_orb);
    }

    /**
     * Starts a new marshalled value of the given type.
     */
    private CDROutputStream begin(TypeCode type) {
        clear();
        _type = type;
        _value = newStream();
        return _value;
    }

    private void keep(TypeCode type, java.lang.Object value) {
        clear();
        _type = type;
        _object = value;
        _hasObject = true;
    }

    /**
     * Follows chains of aliases to the real type; kind checks go through it, while _type keeps the
     * alias as given.
     */
    static TypeCode unalias(TypeCode tc) {
        try {
            while (tc.kind().value() == TCKind._tk_alias)
                tc = tc.content_type();
        } catch (BadKind e) {
            throw new BAD_PARAM(e.toString());
        }
        return tc;
    }

    private int kind() {
        return unalias(_type).kind().value();
    }

    private void check(int kind) {
        // Compares the unaliased kind only; the message shows the stored type.
        if (kind() != kind)
            throw new BAD_OPERATION("Any holds a " + _type + ", not the kind asked for");
    }

    /**
     * A stream positioned at the start of the value.
     */
    private InputStream valueStream() {
        // Marshalled values get a fresh input stream each time, so extracting twice works; holders
        // and kept objects are marshalled into a temporary stream first.
        if (_value != null)
            return _value.create_input_stream();
        CDROutputStream out = newStream();
        if (_streamable != null || _hasObject)
            write_value(out);
        else if (kind() != TCKind._tk_null && kind() != TCKind._tk_void)
            throw new BAD_OPERATION("Any holds no value");
        return out.create_input_stream();
    }

    //
    // Type and value
    //

    public TypeCode type() {
        return _type;
    }

    /**
     * The value is dropped: it has to be inserted again for the new type.
     */
    public void type(TypeCode type) {
        clear();
        _type = type;
    }

    public boolean equal(org.omg.CORBA.Any other) {
        if (other == this)
            return true;
        if (other == null || !_type.equal(other.type()))
            return false;
        // Values are compared by their marshalled bytes, so two Anys of equal type that hold no
        // value compare equal.
        return Arrays.equals(bytes(this), bytes(other));
    }

    private byte[] bytes(org.omg.CORBA.Any any) {
        CDROutputStream out = newStream();
        try {
            // An Any without a value throws BAD_OPERATION; that leaves the stream empty rather
            // than failing the comparison.
            any.write_value(out);
        } catch (BAD_OPERATION e) {
        }
        return out.toByteArray();
    }

    public void read_value(InputStream in, TypeCode type) {
        // The kind is read without aliases, but the Any keeps the type as passed. References,
        // values and abstract interfaces are kept as Java objects; every other kind is copied into
        // a stream of its own.
        switch (unalias(type).kind().value()) {
        case TCKind._tk_objref:
            keep(type, in.read_Object());
            break;
        case TCKind._tk_value:
        case TCKind._tk_value_box:
            keep(type, ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(id(type)));
            break;
        case TCKind._tk_abstract_interface:
            keep(type, ((org.omg.CORBA_2_3.portable.InputStream) in).read_abstract_interface());
            break;
        default:
            copy(in, begin(type), type);
        }
    }

    public void write_value(OutputStream out) {
        if (_streamable != null) {
            _streamable._write(out);
        } else if (_hasObject) {
            switch (kind()) {
            case TCKind._tk_objref:
                out.write_Object((org.omg.CORBA.Object) _object);
                break;
            case TCKind._tk_value:
            case TCKind._tk_value_box:
                // a value inserted without its own TypeCode carries ValueBase's: the stream then
                // finds the value's repository id itself
                if (VALUE_BASE_ID.equals(id(_type)))
                    ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value((Serializable) _object);
                else
                    ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value((Serializable) _object, id(_type));
                break;
            default:
                ((org.omg.CORBA_2_3.portable.OutputStream) out).write_abstract_interface(_object);
            }
        } else if (_value != null) {
            // Reads from a new input stream over the stored bytes, so the stored value is left as
            // it was.
            copy(_value.create_input_stream(), out, _type);
        } else if (kind() != TCKind._tk_null && kind() != TCKind._tk_void) {
            throw new BAD_OPERATION("Any holds no value");
        }
    }

    public OutputStream create_output_stream() {
        return newStream();
    }

    public InputStream create_input_stream() {
        return valueStream();
    }

    private static String id(TypeCode type) {
        try {
            return unalias(type).id();
        } catch (BadKind e) {
            throw new BAD_PARAM(e.toString());
        }
    }

    //
    // Basic types
    //

    public short extract_short() {
        check(TCKind._tk_short);
        return valueStream().read_short();
    }

    public void insert_short(short value) {
        begin(primitive(TCKind._tk_short)).write_short(value);
    }

    public int extract_long() {
        check(TCKind._tk_long);
        return valueStream().read_long();
    }

    public void insert_long(int value) {
        begin(primitive(TCKind._tk_long)).write_long(value);
    }

    public long extract_longlong() {
        check(TCKind._tk_longlong);
        return valueStream().read_longlong();
    }

    public void insert_longlong(long value) {
        begin(primitive(TCKind._tk_longlong)).write_longlong(value);
    }

    public short extract_ushort() {
        check(TCKind._tk_ushort);
        return valueStream().read_ushort();
    }

    public void insert_ushort(short value) {
        begin(primitive(TCKind._tk_ushort)).write_ushort(value);
    }

    public int extract_ulong() {
        check(TCKind._tk_ulong);
        return valueStream().read_ulong();
    }

    public void insert_ulong(int value) {
        begin(primitive(TCKind._tk_ulong)).write_ulong(value);
    }

    public long extract_ulonglong() {
        check(TCKind._tk_ulonglong);
        return valueStream().read_ulonglong();
    }

    public void insert_ulonglong(long value) {
        begin(primitive(TCKind._tk_ulonglong)).write_ulonglong(value);
    }

    public float extract_float() {
        check(TCKind._tk_float);
        return valueStream().read_float();
    }

    public void insert_float(float value) {
        begin(primitive(TCKind._tk_float)).write_float(value);
    }

    public double extract_double() {
        check(TCKind._tk_double);
        return valueStream().read_double();
    }

    public void insert_double(double value) {
        begin(primitive(TCKind._tk_double)).write_double(value);
    }

    public boolean extract_boolean() {
        check(TCKind._tk_boolean);
        return valueStream().read_boolean();
    }

    public void insert_boolean(boolean value) {
        begin(primitive(TCKind._tk_boolean)).write_boolean(value);
    }

    public char extract_char() {
        check(TCKind._tk_char);
        return valueStream().read_char();
    }

    public void insert_char(char value) {
        begin(primitive(TCKind._tk_char)).write_char(value);
    }

    public char extract_wchar() {
        check(TCKind._tk_wchar);
        return valueStream().read_wchar();
    }

    public void insert_wchar(char value) {
        begin(primitive(TCKind._tk_wchar)).write_wchar(value);
    }

    public byte extract_octet() {
        check(TCKind._tk_octet);
        return valueStream().read_octet();
    }

    public void insert_octet(byte value) {
        begin(primitive(TCKind._tk_octet)).write_octet(value);
    }

    public String extract_string() {
        check(TCKind._tk_string);
        return valueStream().read_string();
    }

    public void insert_string(String value) {
        begin(primitive(TCKind._tk_string)).write_string(value);
    }

    public String extract_wstring() {
        check(TCKind._tk_wstring);
        return valueStream().read_wstring();
    }

    public void insert_wstring(String value) {
        begin(primitive(TCKind._tk_wstring)).write_wstring(value);
    }

    public org.omg.CORBA.Any extract_any() {
        check(TCKind._tk_any);
        return valueStream().read_any();
    }

    public void insert_any(org.omg.CORBA.Any value) {
        begin(primitive(TCKind._tk_any)).write_any(value);
    }

    public TypeCode extract_TypeCode() {
        check(TCKind._tk_TypeCode);
        return valueStream().read_TypeCode();
    }

    public void insert_TypeCode(TypeCode value) {
        begin(primitive(TCKind._tk_TypeCode)).write_TypeCode(value);
    }

    public Principal extract_Principal() {
        check(TCKind._tk_Principal);
        return valueStream().read_Principal();
    }

    public void insert_Principal(Principal value) {
        begin(primitive(TCKind._tk_Principal)).write_Principal(value);
    }

    public void insert_fixed(java.math.BigDecimal value) {
        // Digits are max(precision, scale), with the value's own scale: 123.45 gives fixed<5,2>,
        // and 0.05, precision 1, gives fixed<2,2>.
        insert_fixed(value, _orb.create_fixed_tc((short) Math.max(value.precision(), value.scale()),
            (short) value.scale()));
    }

    /**
     * Packed decimal as on the wire: one nibble per digit, most significant first (a leading zero
     * nibble when the digit count is even), then the sign nibble, 0xC or 0xD.
     */
    public void insert_fixed(java.math.BigDecimal value, TypeCode type) {
        try {
            TypeCode tc = unalias(type);
            // setScale without a rounding mode throws ArithmeticException when digits would be
            // lost, e.g. 1.234 into scale 2; it surfaces as BAD_PARAM.
            String digits = value.setScale(tc.fixed_scale()).unscaledValue().abs().toString();
            int count = tc.fixed_digits();
            if (digits.length() > count)
                throw new BAD_PARAM("Fixed value " + value + " does not fit " + tc);
            // count digits plus the sign nibble, rounded up to whole bytes: 5 digits take 3 bytes,
            // 4 digits also 3.
            byte[] packed = new byte[(count + 2) / 2];
            // The first digit nibble: 1 for an even count, leaving the leading zero nibble, and 0
            // for an odd one.
            int nibble = packed.length * 2 - 1 - count;
            for (int i = 0; i < count; i++, nibble++) {
                // Digits missing at the front are written as zeros. Example: 12.3 into fixed<5,2>
                // gives "1230" and bytes 0x01 0x23 0x0C.
                int pos = i - (count - digits.length());
                int d = pos < 0 ? 0 : digits.charAt(pos) - '0';
                packed[nibble / 2] |= (nibble % 2 == 0) ? d << 4 : d;
            }
            // The sign takes the low nibble of the last byte; zero gets the positive 0xC.
            packed[packed.length - 1] |= value.signum() < 0 ? 0xD : 0xC;
            begin(type).write_octet_array(packed, 0, packed.length);
        } catch (BadKind e) {
            throw new BAD_PARAM(e.toString());
        } catch (ArithmeticException e) {
            throw new BAD_PARAM(e.toString());
        }
    }

    public java.math.BigDecimal extract_fixed() {
        check(TCKind._tk_fixed);
        try {
            TypeCode tc = unalias(_type);
            // Same size rule as in insert_fixed: (digits + 2) / 2 bytes.
            byte[] packed = new byte[(tc.fixed_digits() + 2) / 2];
            valueStream().read_octet_array(packed, 0, packed.length);
            StringBuilder digits = new StringBuilder();
            // Reads every nibble but the sign, the padding nibble included; leading zeros do not
            // change the parsed number.
            for (int nibble = 0; nibble < packed.length * 2 - 1; nibble++)
                digits.append((char) ('0' + ((nibble % 2 == 0 ? packed[nibble / 2] >> 4 : packed[nibble / 2]) & 0xF)));
            java.math.BigDecimal result = new java.math.BigDecimal(new java.math.BigInteger(digits.toString()), tc.fixed_scale());
            // Only 0xD makes the value negative; any other sign nibble reads as positive.
            return (packed[packed.length - 1] & 0xF) == 0xD ? result.negate() : result;
        } catch (BadKind e) {
            throw new BAD_PARAM(e.toString());
        }
    }

    public void insert_enum(int value, TypeCode type) {
        // The ordinal is written as a ulong, the enum's wire form.
        begin(type).write_ulong(value);
    }

    public int extract_enum(TypeCode type) {
        // Compares the whole TypeCode, not just the kind, so an Any holding another enum type is
        // refused.
        if (!_type.equivalent(type))
            throw new BAD_OPERATION("Any holds a " + _type + ", not a " + type);
        return valueStream().read_ulong();
    }

    //
    // Objects, values, abstract interfaces
    //

    public org.omg.CORBA.Object extract_Object() {
        check(TCKind._tk_objref);
        // Held directly unless the Any was filled by a holder, whose contents are marshalled and
        // read back.
        if (_hasObject)
            return (org.omg.CORBA.Object) _object;
        return valueStream().read_Object();
    }

    public void insert_Object(org.omg.CORBA.Object value) {
        keep(primitive(TCKind._tk_objref), value);
    }

    public void insert_Object(org.omg.CORBA.Object value, TypeCode type) {
        // Aliases of an object reference type are accepted; the type is kept as given.
        if (unalias(type).kind().value() != TCKind._tk_objref)
            throw new BAD_PARAM("Not an object reference TypeCode: " + type);
        keep(type, value);
    }

    public Serializable extract_Value() {
        int kind = kind();
        if (kind != TCKind._tk_value && kind != TCKind._tk_value_box && kind != TCKind._tk_abstract_interface)
            throw new BAD_OPERATION("Any holds a " + _type + ", not a value");
        if (_hasObject)
            return (Serializable) _object;
        return ((org.omg.CORBA_2_3.portable.InputStream) valueStream()).read_value(id(_type));
    }

    public void insert_Value(Serializable value) {
        TypeCode type;
        // A StreamableValue supplies its own TypeCode; anything else gets the generic tk_value
        // TypeCode.
        if (value instanceof StreamableValue)
            type = ((StreamableValue) value)._type();
        else
            type = primitive(TCKind._tk_value);
        keep(type, value);
    }

    public void insert_Value(Serializable value, TypeCode type) {
        keep(type, value);
    }

    public void insert_Abstract(java.lang.Object value, TypeCode type) {
        keep(type, value);
    }

    public java.lang.Object extract_Abstract() {
        check(TCKind._tk_abstract_interface);
        if (_hasObject)
            return _object;
        return ((org.omg.CORBA_2_3.portable.InputStream) valueStream()).read_abstract_interface();
    }

    //
    // Holders
    //

    public void insert_Streamable(Streamable value) {
        // The holder is kept, not copied: a later change to its value shows in this Any, since it
        // is only written when the Any is marshalled.
        clear();
        _type = value._type();
        _streamable = value;
    }

    public Streamable extract_Streamable() {
        // Holds only after insert_Streamable; read_value, the other inserts and type() all clear
        // the holder.
        if (_streamable == null)
            throw new BAD_INV_ORDER("Any was not filled through insert_Streamable");
        return _streamable;
    }

    public void extract_Streamable(Streamable holder) {
        // Any holder whose type is equivalent will do; its _read gets the marshalled value.
        if (!holder._type().equivalent(_type))
            throw new BAD_OPERATION("Any holds a " + _type + ", not a " + holder._type());
        holder._read(valueStream());
    }

    /**
     * Marshalled values and holder contents are copied; object references, values and abstract
     * interfaces are shared.
     */
    public org.omg.CORBA.Any Clone() {
        AnyImpl copy = new AnyImpl(_orb);
        // A holder's contents become a marshalled copy, so extract_Streamable on the clone throws
        // BAD_INV_ORDER.
        if (_hasObject)
            copy.keep(_type, _object);
        else if (_value != null || _streamable != null)
            copy.read_value(valueStream(), _type);
        else
            copy._type = _type;
        return copy;
    }

    /**
     * The value as text for the kinds a property holds (long, boolean, string), as
     * ServerManager/FileStorageImpl stores a property; other kinds, and an Any with no value, show
     * their type.
     */
    public String toString() {
        // Extraction goes through check(), which drops aliases, so an aliased long, boolean or
        // string also shows as its value.
        if (_value != null || _streamable != null || _hasObject)
            switch (kind()) {
            case TCKind._tk_long: return String.valueOf(extract_long());
            case TCKind._tk_boolean: return String.valueOf(extract_boolean());
            case TCKind._tk_string: return extract_string();
            }
        return "Any[" + _type + "]";
    }

    //
    // Copying a value from one stream to another, as its TypeCode describes
    //

    static void copy(InputStream in, OutputStream out, TypeCode type) {
        try {
            TypeCode tc = unalias(type);
            switch (tc.kind().value()) {
            // These kinds carry no data on the wire.
            case TCKind._tk_null:
            case TCKind._tk_void:
                break;
            case TCKind._tk_short:
                out.write_short(in.read_short());
                break;
            case TCKind._tk_ushort:
                out.write_ushort(in.read_ushort());
                break;
            case TCKind._tk_long:
                out.write_long(in.read_long());
                break;
            case TCKind._tk_ulong:
            // An enum travels as its ulong ordinal.
            case TCKind._tk_enum:
                out.write_ulong(in.read_ulong());
                break;
            case TCKind._tk_longlong:
                out.write_longlong(in.read_longlong());
                break;
            case TCKind._tk_ulonglong:
                out.write_ulonglong(in.read_ulonglong());
                break;
            case TCKind._tk_float:
                out.write_float(in.read_float());
                break;
            case TCKind._tk_double:
                out.write_double(in.read_double());
                break;
            case TCKind._tk_boolean:
                out.write_boolean(in.read_boolean());
                break;
            case TCKind._tk_char:
                out.write_char(in.read_char());
                break;
            case TCKind._tk_wchar:
                out.write_wchar(in.read_wchar());
                break;
            case TCKind._tk_octet:
                out.write_octet(in.read_octet());
                break;
            case TCKind._tk_string:
                out.write_string(in.read_string());
                break;
            case TCKind._tk_wstring:
                out.write_wstring(in.read_wstring());
                break;
            case TCKind._tk_any:
                out.write_any(in.read_any());
                break;
            case TCKind._tk_TypeCode:
                out.write_TypeCode(in.read_TypeCode());
                break;
            case TCKind._tk_Principal:
                out.write_Principal(in.read_Principal());
                break;
            case TCKind._tk_objref:
                out.write_Object(in.read_Object());
                break;
            // No break: after the repository id the case falls through to the member loop below.
            case TCKind._tk_except:
                out.write_string(in.read_string());
                // the members follow the repository id as in a struct
            case TCKind._tk_struct:
                for (int i = 0; i < tc.member_count(); i++)
                    copy(in, out, tc.member_type(i));
                break;
            case TCKind._tk_union:
                copyUnion(in, out, tc);
                break;
            case TCKind._tk_sequence: {
                // A sequence carries its length before the elements; an array does not, its length
                // comes from the TypeCode.
                int length = in.read_ulong();
                out.write_ulong(length);
                copyElements(in, out, tc.content_type(), length);
                break;
            }
            case TCKind._tk_array:
                copyElements(in, out, tc.content_type(), tc.length());
                break;
            case TCKind._tk_fixed: {
                // packed decimal: one nibble per digit plus the sign nibble
                byte[] digits = new byte[(tc.fixed_digits() + 2) / 2];
                in.read_octet_array(digits, 0, digits.length);
                out.write_octet_array(digits, 0, digits.length);
                break;
            }
            case TCKind._tk_value:
            case TCKind._tk_value_box:
                ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(
                    ((org.omg.CORBA_2_3.portable.InputStream) in).read_value(tc.id()), tc.id());
                break;
            case TCKind._tk_abstract_interface:
                ((org.omg.CORBA_2_3.portable.OutputStream) out).write_abstract_interface(
                    ((org.omg.CORBA_2_3.portable.InputStream) in).read_abstract_interface());
                break;
            default:
                // Any kind not listed above has no copy rule and fails here.
                throw new MARSHAL("Cannot marshal a value of type " + tc);
            }
        } catch (BadKind e) {
            // TypeCode errors met while walking the type are reported as marshalling failures.
            throw new MARSHAL(e.toString());
        } catch (Bounds e) {
            throw new MARSHAL(e.toString());
        }
    }

    private static void copyElements(InputStream in, OutputStream out, TypeCode content, int length) {
        switch (unalias(content).kind().value()) {
        // Octet, char and boolean elements are copied as one block each way; other element types
        // go through copy one element at a time.
        case TCKind._tk_octet: {
            byte[] data = new byte[length];
            in.read_octet_array(data, 0, length);
            out.write_octet_array(data, 0, length);
            break;
        }
        case TCKind._tk_char: {
            char[] data = new char[length];
            in.read_char_array(data, 0, length);
            out.write_char_array(data, 0, length);
            break;
        }
        case TCKind._tk_boolean: {
            boolean[] data = new boolean[length];
            in.read_boolean_array(data, 0, length);
            out.write_boolean_array(data, 0, length);
            break;
        }
        default:
            for (int i = 0; i < length; i++)
                copy(in, out, content);
        }
    }

    /**
     * Copies the discriminator, then the member whose label matches it, or the default member.
     */
    private static void copyUnion(InputStream in, OutputStream out, TypeCode tc)
        throws BadKind, Bounds {
        TypeCode discType = unalias(tc.discriminator_type());
        long disc = discriminator(in, out, discType.kind().value());
        int selected = -1;
        for (int i = 0; i < tc.member_count() && selected < 0; i++) {
            // The default member is skipped here: its label is the octet zero placeholder, not a
            // value of the discriminator type.
            if (i == tc.default_index())
                continue;
            InputStream label = tc.member_label(i).create_input_stream();
            // Each label is read from its own Any with the same widening as the discriminator, so
            // both compare as equal longs.
            if (discriminator(label, null, discType.kind().value()) == disc)
                selected = i;
        }
        // Only when no label matches is the default member taken.
        if (selected < 0)
            selected = tc.default_index();
        // A union without a default (index -1) and no matching label carries the discriminator
        // alone.
        if (selected >= 0)
            copy(in, out, tc.member_type(selected));
    }

    /**
     * Reads a discriminator value as a long, and writes it on out unless out is null.
     */
    private static long discriminator(InputStream in, OutputStream out, int kind) {
        switch (kind) {
        case TCKind._tk_short: {
            short v = in.read_short();
            if (out != null)
                out.write_short(v);
            return v;
        }
        case TCKind._tk_ushort: {
            short v = in.read_ushort();
            if (out != null)
                out.write_ushort(v);
            // Widened as unsigned: a ushort of 0xFFFF, read as short -1, compares as 65535.
            return v & 0xffff;
        }
        case TCKind._tk_long: {
            int v = in.read_long();
            if (out != null)
                out.write_long(v);
            return v;
        }
        case TCKind._tk_ulong:
        case TCKind._tk_enum: {
            int v = in.read_ulong();
            if (out != null)
                out.write_ulong(v);
            // Same for ulong: 0xFFFFFFFF compares as 4294967295, not -1.
            return v & 0xffffffffL;
        }
        case TCKind._tk_longlong: {
            long v = in.read_longlong();
            if (out != null)
                out.write_longlong(v);
            return v;
        }
        case TCKind._tk_ulonglong: {
            long v = in.read_ulonglong();
            if (out != null)
                out.write_ulonglong(v);
            return v;
        }
        case TCKind._tk_boolean: {
            boolean v = in.read_boolean();
            if (out != null)
                out.write_boolean(v);
            return v ? 1 : 0;
        }
        case TCKind._tk_char: {
            char v = in.read_char();
            if (out != null)
                out.write_char(v);
            return v;
        }
        case TCKind._tk_wchar: {
            char v = in.read_wchar();
            if (out != null)
                out.write_wchar(v);
            return v;
        }
        default:
            throw new MARSHAL("Invalid union discriminator kind " + kind);
        }
    }
}
