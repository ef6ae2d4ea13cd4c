package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.util.UnGuardedHashtable;

import java.util.ArrayList;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.ValueMember;

/**
 * Type code for value types. It adds a type modifier, a concrete base type and a visibility per
 * member to the named container fields.
 */
public class ValueTypeCode
    extends NamedContainerTypeCode
{

    protected short _typeModifier;
    protected TypeCode _concreteBaseType;
    protected short[] _memberVisibility;


    /**
     * Constructor for an unspecified type code. Fields will be
     * supplied via the read() method.
     * @param kind the typecode's kind
     */
    protected ValueTypeCode(int kind) {
        super (kind);
    }






    /**
     * class constructor for values.
     * @param a_kind the type code kind
     * @param a_id the id of the value
     * @param a_name the name of the value
     * @param a_typeModifier the value's type modifier
     * @param a_concreteBaseType the value's concrete base type, or null for none
     * @param a_members the value's fields
     */
    public ValueTypeCode( int a_kind, String a_id, String a_name, short a_typeModifier, org.omg.CORBA.TypeCode a_concreteBaseType, ValueMember a_members[] )
    {
      // call the constructor and then initialize the typecode elements
      super (a_kind, a_id, a_name);

      _typeModifier = a_typeModifier;
        if( a_concreteBaseType == null )
        {
            // A missing base becomes a tk_null type code, so isEqual, hashCode, write and
            // get_compact_typecode always have an object to use.
            _concreteBaseType = new com.mivotro.vbroker.typecode.SimpleTypeCode( TCKind._tk_null );
        }
        else
        {
            _concreteBaseType = convertToMivotro(a_concreteBaseType);
        }
        _count = a_members.length;
        _memberNames = new String[_count];
      _memberTypes = new TypeCode[_count];
      _memberVisibility = new short[_count];
        for( int i = 0; i < _count; i++ )
        {
            validateNameAndType(a_members[i].name, a_members[i].type, i);

            _memberNames[i] = a_members[i].name;
            _memberTypes[i] = convertToMivotro(a_members[i].type);
            _memberVisibility[i] = a_members[i].access;
        }
        // Recursion is fixed only once every member type is in place.
        fixRecursion( this, new UnGuardedHashtable(), 0 );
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
        // The type modifier and member visibilities must match too. Without alias resolution, the
        // concrete base types are compared after stripping alias wrappers.
        if (super.isEqual(a_tc, a_hasAliases) && a_tc.type_modifier() == _typeModifier && areMemberVisibilityEqual(a_tc))
            if (a_hasAliases)
                return _concreteBaseType.isEqual(a_tc.concrete_base_type(), a_hasAliases);
            else
                return unAlias(_concreteBaseType).isEqual(unAlias(a_tc.concrete_base_type()), a_hasAliases);
        else
            return false;
    }



    public short member_visibility(int an_index) throws BadKind, Bounds
    {
        // Out-of-range indexes, negative ones included, throw Bounds before the array is read.
        if( an_index >= _count || an_index < 0 )
        {
            throw new Bounds();
        }
        return _memberVisibility[an_index];
    }

    public short type_modifier() throws BadKind {
        return _typeModifier;
    }

    public org.omg.CORBA.TypeCode concrete_base_type() throws BadKind {
        return _concreteBaseType;
    }


    public org.omg.CORBA.TypeCode get_compact_typecode()
    {
        ValueTypeCode result = new ValueTypeCode(_kind);
        result._id = _id;
        result._name = "";

        result._memberNames = compactMemberNames();
        result._memberTypes = compactMemberTypes();
        result._count = _count;
        // The visibility array is shared with the compact copy, not copied.
        result._memberVisibility = _memberVisibility;
        result._typeModifier = _typeModifier;
        result._concreteBaseType = (TypeCode)_concreteBaseType.get_compact_typecode();
        return result;
    }


  public int hashCode() {
      return super.hashCode() ^ _typeModifier ^ _concreteBaseType.hashCode();
  }


    /**
     * Writes the type code to a CORBA stream. Warning: this is an internal
     * method that should not be called directly.
     * @param _output An OutputStream representing the CORBA stream to which to write the type code.
     */
  public void write(OutputStream _output) {
      // Field order must match read(): id, name, type modifier, base, count, then name, type and
      // visibility per member. Visibility comes last here, unlike labels in unions, which come
      // first.
      _output.write_string(_id);
      _output.write_string(_name);
      _output.write_short(_typeModifier);
      _output.write_TypeCode(_concreteBaseType);
        _output.write_long(_count);
        for (int i = 0; i < _count; i++)
        {
            _output.write_string(_memberNames[i]);
            _output.write_TypeCode(_memberTypes[i]);
            _output.write_short(_memberVisibility[i]);
        }
   }


    /**
     * Reads the type code from a CORBA stream. Warning: this is an internal
     * method that should not be called directly.
     * @param _input An InputStream representing the CORBA stream from which to read the type code.
     * @param a_indirections An ArrayList containing indirection information to be passed down
     * from containing type descriptors.
     */
    public void read(InputStream _input, ArrayList a_indirections)
    {
      _id = _input.read_string();
      _name = _input.read_string();
      _typeModifier = _input.read_short();
      _concreteBaseType = _input.ReadTypeCodeInternal(a_indirections);
      _count = _input.read_long();
      // A negative count from the stream is rejected; 0 leaves all three member arrays empty.
      if( _count < 0 )
      {
          throw new MARSHAL("Invalid member count " + _count);
      }
      ArrayList names = new ArrayList();
      ArrayList types = new ArrayList();
      ArrayList visibility = new ArrayList();
        for (int i = 0; i < _count; i++)
        {
            names.add(_input.read_string());
            types.add(_input.ReadTypeCodeInternal(a_indirections));
        // Boxed because ArrayList holds objects; it is unboxed into _memberVisibility below.
        visibility.add(new Short(_input.read_short()));
        }
      _memberNames = (String[]) names.toArray(new String[names.size()]);
        _memberTypes = (TypeCode[]) types.toArray(new TypeCode[types.size()]);
      _memberVisibility = new short[visibility.size()];
        for (int i = 0; i < _memberVisibility.length; i++)
        {
        _memberVisibility[i] = ((Short) visibility.get(i)).shortValue();
        }
    }










   /**
    * Visibilities are compared by position over this value's count. If the other value has fewer
    * members, Bounds is caught and the result is false.
    */
   private boolean areMemberVisibilityEqual(org.omg.CORBA.TypeCode a_tc) throws BadKind
   {
      try
      {
         for (int i = 0; i < _count; i++)
         {
            if (a_tc.member_visibility(i) != _memberVisibility[i])
               return false;
         }
         return true;
      }
      catch (Bounds ignored) {}
      return false;
   }





  /**
  * Method to return the type code kind for this type.
  * @return An integer value that represents the kind of type code this is.
  */
    public int type()
    {
      return TypeCode.VALUE;
    }


}
