package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.util.UnGuardedHashtable;

import java.util.ArrayList;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.UnionMember;

public class UnionTypeCode
    extends NamedContainerTypeCode
{

    protected Any[] _memberLabels;
    protected TypeCode _discriminatorType;
    /**
     * -1 means the union has no default member; otherwise this is an index into the member arrays.
     */
    protected int _defaultIndex = -1;


    /**
     * Constructor for an unspecified type code. Fields will be
     * supplied via the read() method.
     * @param kind the typecode's kind
     */
    protected UnionTypeCode(int kind) {
        super (kind);
    }






    /**
     * class constructor for unions; validates the members of the type code.
     * @param kind the type code kind
     * @param id the id of the union
     * @param name the name of the union
     * @param a_discriminator the typecode of the discriminator value
     * @param a_members a list of the union's named fields and their corresponding discriminator labels
     * @exception BAD_PARAM if the discriminator type or a member label is null
     */
    public UnionTypeCode( int kind, String id, String name, org.omg.CORBA.TypeCode a_discriminator, UnionMember a_members[] ) {
      // call the constructor and then initialize the typecode elements
      super (kind, id, name);
        // Checked first because isEqual, hashCode and write all use the discriminator.
        if (a_discriminator == null)
            throw new BAD_PARAM("Discriminator Type can not be null");
        validateCount(a_members.length);

        _count             = a_members.length;
        _discriminatorType = convertToMivotro(a_discriminator);
        _memberNames             = new String[_count];
        _memberTypes             = new TypeCode[_count];
      _memberLabels      = new Any[_count];
        for( int i = 0; i < _count; i++ )
        {
            validateNameAndType(a_members[i].name, a_members[i].type, i);

            if( a_members[i].label == null )
            {
              throw new BAD_PARAM("label of member " + i + " can not be null");
            }
            _memberNames[i] = a_members[i].name;
            _memberTypes[i] = convertToMivotro(a_members[i].type);

            // an octet label marks the default member
            if( a_members[i].label.type().kind() == TCKind.tk_octet )
            {
                // If more than one label is an octet, the last one becomes the default.
                _defaultIndex = i;
            }

            _memberLabels[i] = a_members[i].label;
        }
        
        // Recursion is fixed only once every member type is in place.
        fixRecursion( this, new UnGuardedHashtable(), 0 );
    }


    public org.omg.CORBA.TypeCode get_compact_typecode() {
        UnionTypeCode result = new UnionTypeCode(_kind);
        result._id = _id;
        result._name = "";

        result._memberNames       = compactMemberNames();
        result._memberTypes       = compactMemberTypes();
        result._count             = _count;
        result._defaultIndex      = _defaultIndex;
        // The labels array is shared with the compact copy, not copied.
        result._memberLabels      = _memberLabels;
        result._discriminatorType = (TypeCode)_discriminatorType.get_compact_typecode();
        return result;
    }





    /**
     * Method to compare this typecode with another.
     * @param a_tc the typecode to compare against
     * @param a_hasAliases whether to resolve aliases when comparing element types
     * @return whether the two type codes are equal
     * @exception BadKind if the contents of a_tc cannot be read for its kind.
     */
    protected boolean isEqual(org.omg.CORBA.TypeCode a_tc, boolean a_hasAliases) throws BadKind
    {
        // The default index and labels must match as well. Without alias resolution, both
        // discriminators are compared after stripping alias wrappers.
        if (super.isEqual(a_tc, a_hasAliases) && a_tc.default_index() == _defaultIndex && areMemberLabelsEqual(a_tc))
            if (a_hasAliases)
                return _discriminatorType.isEqual(a_tc.discriminator_type(), a_hasAliases);
            else
                return unAlias(_discriminatorType).isEqual(unAlias(a_tc.discriminator_type()), a_hasAliases);
        else
            return false;
    }
    

    public Any member_label(int an_index) throws BadKind, Bounds {
        try {
            return _memberLabels[an_index];
        }
        catch (IndexOutOfBoundsException e) {
            throw new Bounds();
        }
    }

    public org.omg.CORBA.TypeCode discriminator_type() throws BadKind {
        return _discriminatorType;
    }

    public int default_index() throws BadKind {
        return _defaultIndex;
    }


    /**
     * Labels are compared by position over this union's count. If the other union has fewer
     * members, Bounds is caught and the result is false.
     */
    private boolean areMemberLabelsEqual(org.omg.CORBA.TypeCode a_tc) throws BadKind
    {
        try
        {
            for (int i = 0; i < _count; i++)
            {
                if (!a_tc.member_label(i).equal(_memberLabels[i]))
                    return false;
            }
            return true;
        }
        catch (Bounds ignored) {}
        return false;
    }


  public int hashCode() {
      return super.hashCode() ^ _defaultIndex ^ _discriminatorType.hashCode();
  }



    /**
     * Writes the type code to a CORBA stream. Warning: this is an internal
     * method that should not be called directly.
     * @param _output An OutputStream representing the CORBA stream to which to write the type code.
     */
  public void write(OutputStream _output) {
        // Field order must match read(): id, name, discriminator, default index, count, then
        // label, name and type per member.
        _output.write_string(_id);
        _output.write_string(_name);
        _output.write_TypeCode(_discriminatorType);
        _output.write_long(_defaultIndex);
        _output.write_long(_count);
        for (int i = 0; i < _count; i++)
        {
            if (i == _defaultIndex)
                writeDefaultLabel(_output, i);
            else
                _memberLabels[i].write_value(_output);
            _output.write_string(_memberNames[i]);
            _output.write_TypeCode(_memberTypes[i]);
        }
  }


    /**
     * Writes a zero value of the discriminator type as the default member's label, so that
     * read() can read it back with the discriminator type.
     */
    private void writeDefaultLabel(OutputStream _output, int an_index)
    {
        org.omg.CORBA.TypeCode tc = _discriminatorType;
        try
        {
            while (tc.kind() == TCKind.tk_alias)
                tc = tc.content_type();
        }
        catch (BadKind e)
        {
            throw new MARSHAL(e.toString());
        }
        switch (tc.kind().value())
        {
            case TCKind._tk_short:
            case TCKind._tk_ushort:
                _output.write_short((short)0);
                break;
            case TCKind._tk_long:
            case TCKind._tk_ulong:
            case TCKind._tk_enum:
                _output.write_long(0);
                break;
            case TCKind._tk_longlong:
            case TCKind._tk_ulonglong:
                _output.write_longlong(0L);
                break;
            case TCKind._tk_char:
                _output.write_char('\0');
                break;
            case TCKind._tk_wchar:
                _output.write_wchar('\0');
                break;
            case TCKind._tk_boolean:
                _output.write_boolean(false);
                break;
            default:
                _memberLabels[an_index].write_value(_output);
                break;
        }
    }


    /**
     * Reads the type code from a CORBA stream. Warning: this is an internal
     * method that should not be called directly.
     * @param _input An InputStream representing the CORBA stream from which to read the type code.
     * @param a_indirections An ArrayList containing indirection information to be passed down
     * from containing type descriptors.
     */
  public void read(InputStream _input, ArrayList a_indirections) {
        _id = _input.read_string();
        _name = _input.read_string();
        _discriminatorType = _input.ReadTypeCodeInternal(a_indirections);
        _defaultIndex = _input.read_long();
        _count = _input.read_long();
        // A negative count from the stream is rejected; 0 gives empty member arrays.
        if( _count < 0 )
        {
            throw new MARSHAL("Invalid member count " + _count);
        }
        // A default index at or past the member count is rejected, so with 3 members index 3
        // throws MARSHAL. -1 passes and means no default.
        if( _defaultIndex >= _count )
        {
            throw new MARSHAL("Invalid default index " + _defaultIndex);
        }
        ArrayList names = new ArrayList();
        ArrayList types = new ArrayList();
        ArrayList labels = new ArrayList();
        for (int i = 0; i < _count; i++)
        {
          Any label = _input.orb().create_any();
          // Each label is read using the discriminator type, which is why the discriminator has to
          // be read first.
          label.read_value(_input, _discriminatorType);
          labels.add(label);
          names.add(_input.read_string());
          types.add(_input.ReadTypeCodeInternal(a_indirections));
        }
        _memberNames = (String[]) names.toArray(new String[names.size()]);
      _memberTypes = (TypeCode[]) types.toArray(new TypeCode[types.size()]);
      _memberLabels = (Any[]) labels.toArray(new Any[labels.size()]);
        if( _defaultIndex >= 0 )
        {
            // The label read for the default member is replaced by octet 0, the same marker the
            // constructor uses to find the default, so both paths agree.
            _memberLabels[_defaultIndex].insert_octet( (byte)0 );
        }
   }






  /**
  * Method to return the type code kind for this type.
  * @return An integer value that represents the kind of type code this is.
  */
    public int type()
    {
      return TypeCode.UNION;
    }


}
