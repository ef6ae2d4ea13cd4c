package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.typecode.BoundContentTypeCode;
import com.mivotro.vbroker.typecode.BoundTypeCode;
import com.mivotro.vbroker.typecode.FixedTypeCode;
import com.mivotro.vbroker.typecode.NamedContainerTypeCode;
import com.mivotro.vbroker.typecode.NamedContentTypeCode;
import com.mivotro.vbroker.typecode.NamedTypeCode;
import com.mivotro.vbroker.typecode.RecursiveSequenceTypeCode;
import com.mivotro.vbroker.typecode.RecursiveTypeCode;
import com.mivotro.vbroker.typecode.UnionTypeCode;
import com.mivotro.vbroker.typecode.ValueTypeCode;

import java.applet.Applet;
import java.util.Properties;

import org.omg.CORBA.Any;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.Environment;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.Request;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.OutputStream;

/**
 * The singleton ORB that ORB.init() with no arguments returns, and the base of the full ORB. It
 * makes Anys, TypeCodes, CDR streams and the DII pseudo objects; everything that needs an
 * initialized ORB (references, services, requests) is refused here and provided by
 * com.mivotro.vbroker.orb.ORB.
 */
public class ORBSingleton extends com.mivotro.vbroker.CORBA.ORB {

    public ORBSingleton() {
    }

    /**
     * Builds the exception but does not throw it. Callers write "throw singleton(...)" so each
     * method visibly ends for the compiler.
     */
    private static NO_IMPLEMENT singleton(String operation) {
        return new NO_IMPLEMENT("Operation " + operation + "() not supported on Singleton ORB.");
    }

    /**
     * Arguments and properties are ignored; the singleton has nothing to configure.
     */
    protected void set_parameters(String[] args, Properties props) {
    }

    protected void set_parameters(Applet app, Properties props) {
    }

    //
    // Operations of an initialized ORB
    //

    public String[] list_initial_services() {
        // Everything in this group needs an initialized ORB. Each throws NO_IMPLEMENT here, and
        // com.mivotro.vbroker.orb.ORB provides them.
        throw singleton("org.omg.CORBA.ORB.list_initial_services");
    }

    public org.omg.CORBA.Object resolve_initial_references(String object_name)
        throws org.omg.CORBA.ORBPackage.InvalidName {
        throw singleton("org.omg.CORBA.ORB.resolve_initial_references");
    }

    public String object_to_string(org.omg.CORBA.Object obj) {
        throw singleton("org.omg.CORBA.ORB.object_to_string");
    }

    public org.omg.CORBA.Object string_to_object(String str) {
        throw singleton("org.omg.CORBA.ORB.string_to_object");
    }

    public Context get_default_context() {
        throw singleton("org.omg.CORBA.ORB.get_default_context");
    }

    public void send_multiple_requests_oneway(Request[] req) {
        throw singleton("org.omg.CORBA.ORB.send_multiple_requests_oneway");
    }

    public void send_multiple_requests_deferred(Request[] req) {
        throw singleton("org.omg.CORBA.ORB.send_multiple_requests_deferred");
    }

    public boolean poll_next_response() {
        throw singleton("org.omg.CORBA.ORB.poll_next_response");
    }

    public Request get_next_response() {
        throw singleton("org.omg.CORBA.ORB.get_next_response");
    }

    //
    // DII pseudo objects
    //

    public NVList create_list(int count) {
        // count is ignored: the list starts empty and grows as items are added.
        return new NVListImpl(this);
    }

    public NamedValue create_named_value(String s, Any any, int flags) {
        return new NamedValueImpl(s, any, flags);
    }

    public ExceptionList create_exception_list() {
        return new ExceptionListImpl();
    }

    public ContextList create_context_list() {
        return new ContextListImpl();
    }

    public Environment create_environment() {
        return new EnvironmentImpl();
    }

    //
    // Anys and streams
    //

    public Any create_any() {
        // Anys, streams and TypeCodes need no initialized ORB, so the singleton provides them.
        return new AnyImpl(this);
    }

    public OutputStream create_output_stream() {
        return new CDROutputStream(this);
    }

    public com.mivotro.vbroker.CORBA.portable.InputStream create_input_stream(byte[] b) {
        // Same stream as create_cdr_input_stream; the caller reads the byte order flag.
        return new CDRInputStream(this, b);
    }

    /**
     * A CDR stream over an encapsulation or other buffer; the caller reads the byte order flag.
     */
    public CDRInputStream create_cdr_input_stream(byte[] b) {
        return new CDRInputStream(this, b);
    }

    public CDROutputStream create_cdr_output_stream() {
        return new CDROutputStream(this);
    }

    //
    // TypeCodes
    //

    public TypeCode get_primitive_tc(TCKind tcKind) {
        return com.mivotro.vbroker.typecode.TypeCode.get_primitive_tc(tcKind.value());
    }

    public TypeCode create_struct_tc(String id, String name, StructMember[] members) {
        // Struct, enum and exception TypeCodes share one container class and differ only by kind.
        return new NamedContainerTypeCode(TCKind._tk_struct, id, name, members);
    }

    public TypeCode create_union_tc(String id, String name, TypeCode discriminator_type,
                                    UnionMember[] members) {
        return new UnionTypeCode(TCKind._tk_union, id, name, discriminator_type, members);
    }

    public TypeCode create_enum_tc(String id, String name, String[] members) {
        return new NamedContainerTypeCode(TCKind._tk_enum, id, name, members);
    }

    public TypeCode create_alias_tc(String id, String name, TypeCode original_type) {
        // Alias and value box share NamedContentTypeCode and differ only by kind.
        return new NamedContentTypeCode(TCKind._tk_alias, id, name, original_type);
    }

    public TypeCode create_exception_tc(String id, String name, StructMember[] members) {
        return new NamedContainerTypeCode(TCKind._tk_except, id, name, members);
    }

    public TypeCode create_interface_tc(String id, String name) {
        // Object reference, native, abstract and local interface TypeCodes share NamedTypeCode and
        // differ only by kind.
        return new NamedTypeCode(TCKind._tk_objref, id, name);
    }

    public TypeCode create_string_tc(int bound) {
        // A bound of 0 means unbounded, as in CORBA; the same holds for wstring and sequence.
        return new BoundTypeCode(TCKind._tk_string, bound);
    }

    public TypeCode create_wstring_tc(int bound) {
        return new BoundTypeCode(TCKind._tk_wstring, bound);
    }

    public TypeCode create_sequence_tc(int bound, TypeCode element_type) {
        return new BoundContentTypeCode(TCKind._tk_sequence, bound, element_type);
    }

    /**
     * The element type is the enclosing struct or union offset levels up; it is bound when that
     * container is created.
     */
    public TypeCode create_recursive_sequence_tc(int bound, int offset) {
        // offset 1 names the struct or union that directly contains this sequence.
        return new RecursiveSequenceTypeCode(bound, offset);
    }

    public TypeCode create_array_tc(int length, TypeCode element_type) {
        // For an array the bound slot holds the fixed length, so array and sequence can share one
        // class.
        return new BoundContentTypeCode(TCKind._tk_array, length, element_type);
    }

    public TypeCode create_native_tc(String id, String name) {
        return new NamedTypeCode(TCKind._tk_native, id, name);
    }

    public TypeCode create_abstract_interface_tc(String id, String name) {
        return new NamedTypeCode(TCKind._tk_abstract_interface, id, name);
    }

    public TypeCode create_local_interface_tc(String id, String name) {
        return new NamedTypeCode(com.mivotro.vbroker.CORBA.TCKind._tk_local_interface, id, name);
    }

    public TypeCode create_fixed_tc(short digits, short scale) {
        return new FixedTypeCode(TCKind._tk_fixed, digits, scale);
    }

    public TypeCode create_value_tc(String id, String name, short type_modifier,
                                    TypeCode concrete_base, ValueMember[] members) {
        return new ValueTypeCode(TCKind._tk_value, id, name, type_modifier, concrete_base, members);
    }

    /**
     * A placeholder for the enclosing type of this id, bound when that type is created.
     */
    public TypeCode create_recursive_tc(String id) {
        // The id must match the enclosing type's repository id, or nothing binds the placeholder.
        return new RecursiveTypeCode(id);
    }

    public TypeCode create_value_box_tc(String id, String name, TypeCode boxed_type) {
        return new NamedContentTypeCode(TCKind._tk_value_box, id, name, boxed_type);
    }
}
