package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;

import java.util.ArrayList;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;

/**
 * Type code for kinds that carry no parameters. Every kind-specific accessor throws BadKind, and
 * write and read move no data.
 */
public class SimpleTypeCode
    extends TypeCode
{
    protected int _kind;

    protected SimpleTypeCode(int a_kind)
    {
        _kind = a_kind;
    }

    public TCKind kind()
    {
        return com.mivotro.vbroker.CORBA.TCKind.from_int(_kind);
    }

    public String id() throws BadKind
    {
        throw new BadKind();
    }
    
    public String name() throws BadKind
    {
        throw new BadKind();
    }

    public org.omg.CORBA.TypeCode get_compact_typecode()
    {
        // With no id, name or members there is nothing to strip, so the instance is its own
        // compact form.
        return this;
    }

    public boolean equal(org.omg.CORBA.TypeCode a_tc)
    {
        try
        {
            // Aliases are kept here (true), so equal() is stricter than equivalent(). A BadKind
            // while reading the other side counts as not equal.
            if( !isEqual(a_tc, true) )
                return false;
            else
                return true;
        }
        catch (org.omg.CORBA.TypeCodePackage.BadKind BadKind)
        {
            return false;
        }
    }

    public boolean equivalent(org.omg.CORBA.TypeCode a_tc)
    {
        // Conversion comes first so that a type code from another ORB reaches unAlias as an
        // instance of this package.
        TypeCode tc = convertToMivotro(a_tc);

        try
        {
            // Both sides lose their alias wrappers, so an alias of long is equivalent to plain
            // long though not equal to it.
            TypeCode _this = unAlias(this);
            return _this.isEqual(unAlias(tc), false);
        }
        catch (org.omg.CORBA.TypeCodePackage.BadKind e)
        {
            return false;
        }
    }

    public int member_count() throws BadKind
    {
        throw new BadKind();
    }

    public String member_name(int an_index) throws BadKind, Bounds
    {
        throw new BadKind();
    }

    public org.omg.CORBA.TypeCode member_type(int an_index)
        throws BadKind, Bounds
    {
        throw new BadKind();
    }

    public Any member_label(int an_index)
        throws BadKind, Bounds
    {
        throw new BadKind();
    }

    public org.omg.CORBA.TypeCode discriminator_type() throws BadKind
    {
        throw new BadKind();
    }

    public int default_index() throws BadKind
    {
        throw new BadKind();
    }

    public int length() throws BadKind
    {
        throw new BadKind();
    }

    public org.omg.CORBA.TypeCode content_type() throws BadKind
    {
        throw new BadKind();
    }

    public short fixed_digits()
        throws org.omg.CORBA.TypeCodePackage.BadKind
    {
        throw new org.omg.CORBA.TypeCodePackage.BadKind();
    }

    public short fixed_scale()
        throws org.omg.CORBA.TypeCodePackage.BadKind
    {
        throw new org.omg.CORBA.TypeCodePackage.BadKind();
    }

    public short member_visibility(int an_index)
        throws BadKind, Bounds
    {
        throw new BadKind();
    }

    public short type_modifier()
        throws BadKind
    {
        throw new BadKind();
    }

    public org.omg.CORBA.TypeCode concrete_base_type()
        throws BadKind
    {
        throw new BadKind();
    }



    protected boolean isEqual(org.omg.CORBA.TypeCode a_tc, boolean a_hasAliases)
        throws org.omg.CORBA.TypeCodePackage.BadKind
    {
        // Only the kind is compared, since a simple kind carries no other parameters.
        return ( a_tc.kind().value() == _kind );
    }


    public int hashCode()
    {
        // The hash is the kind alone, matching isEqual, which compares nothing else.
        return _kind;
    }

    /**
     * Writes the type code to a CORBA stream.
     * @param _output An OutputStream representing the CORBA stream to which to write the type code.
     */
    public void write( OutputStream _output ) {
        // if there is no data, no need to write anything more
    }

    /**
     * Reads the type code from a CORBA stream.
     * @param _input An InputStream representing the CORBA stream from which to read the type code.
     */
    public void read( InputStream _input, ArrayList a_indirections ) {
        // if there is no data, no need to read anything more
    }

    /**
     * Method to return a string description of this element.
     * @return A String describing the type codes name.
     */
    public String toString() {
        // return a name as a simple, shallow type code
        return typeCodeName( _kind );
    }


    /**
     * Method to return the type code kind for this type.
     * @return An integer value that represents the kind of type code this is.
     */
    public int type() {
        return TypeCode.SIMPLE;
    }



    /**
     * This static method moves through typecodes tk_alias wrappers looking for the
     * first one without a tk_alias.
     */
    static final TypeCode unAlias(org.omg.CORBA.TypeCode in)
    {
        // The loop stops at the first kind that is not tk_alias. That type code is cast to this
        // package's TypeCode, so it must be one of ours.
        while (in.kind().value() == TCKind._tk_alias)
        {
            try
            {
                in = in.content_type();
            }
            catch (BadKind e)
            {
            }
        }
        return (TypeCode) in;
    }

}
