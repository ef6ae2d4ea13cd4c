/*
 * Gives every typecode in this package a shared base: a table of kind names, one shared instance
 * per primitive kind, a factory that builds an empty typecode of the right subclass for a kind,
 * and a converter that rebuilds any org.omg.CORBA.TypeCode as one of this package's classes. The
 * converter recurses through members, content, discriminator and base types, and keeps a table of
 * the struct, union and value ids it is currently inside, so that a type nested in itself becomes
 * a RecursiveTypeCode instead of looping forever. Subclasses supply write, read, isEqual and type;
 * equals goes through equal so that typecodes from other implementations can match.
 */
package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.util.UnGuardedHashtable;

import java.util.ArrayList;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.ValueMember;

/**
 * Subclasses must implement stream writing and reading, the isEqual comparison used by equal and
 * equivalent, and type(), which reports one of the category constants below.
 */
abstract public class TypeCode extends org.omg.CORBA.TypeCode
{


    /**
     * Category codes returned by type(), such as SIMPLE from SimpleTypeCode, UNION from
     * UnionTypeCode and VALUE from ValueTypeCode; they are separate from TCKind values and share
     * no numbering with them.
     */
    public static final int SIMPLE            = 0;
    public static final int RECURSIVE         = 1;
    public static final int BOUND             = 2;
    public static final int FIXED             = 3;
    public static final int NAMED             = 4;
    public static final int BOUND_CONTENT     = 5;
    public static final int NAMED_CONTAINER   = 6;
    public static final int NAMED_CONTENT     = 7;
    public static final int RECURSIVE_SEQUENCE= 8;
    public static final int UNION             = 9;
    public static final int VALUE             = 10;


    /**
     * Indexed by TCKind value, from tk_null at 0 through tk_abstract_interface at 32, which is 33
     * entries, so typeCodeName can look up a name directly by kind.
     */
    private static final String[] _tkNames = {
        "null",
        "void",
        "short",
        "long",
        "unsigned short",
        "unsigned long",
        "float",
        "double",
        "boolean",
        "char",
        "octet",
        "any",
        "TypeCode",
        "Principal",
        "Object",
        "struct",
        "union",
        "enum",
        "string",
        "sequence",
        "array",
        "alias",
        "except",
        "long long",
        "unsigned long long",
        "long double",
        "wchar",
        "wstring",
        "fixed",
        "value",
        "valueBox",
        "native",
        "abstract_interface"};

       
    /**
     * Indexed by TCKind value and holding one shared instance per kind that needs no further data;
     * a null entry marks a kind that carries members, content or digits and so cannot be shared.
     * String and wstring share a bound 0 entry, which CORBA uses for unbounded, and the extra
     * trailing null means index 33 is a null entry rather than out of range.
     */
    private static final TypeCode[] _primitives = {
       new SimpleTypeCode(TCKind._tk_null),
       new SimpleTypeCode(TCKind._tk_void),
       new SimpleTypeCode(TCKind._tk_short),
       new SimpleTypeCode(TCKind._tk_long),
       new SimpleTypeCode(TCKind._tk_ushort),
       new SimpleTypeCode(TCKind._tk_ulong),
       new SimpleTypeCode(TCKind._tk_float),
       new SimpleTypeCode(TCKind._tk_double),
       new SimpleTypeCode(TCKind._tk_boolean),
       new SimpleTypeCode(TCKind._tk_char),
       new SimpleTypeCode(TCKind._tk_octet),
       new SimpleTypeCode(TCKind._tk_any),
       new SimpleTypeCode(TCKind._tk_TypeCode),
       new SimpleTypeCode(TCKind._tk_Principal),
       // VBJ adds RepositoryID and name arguments
       new NamedTypeCode(TCKind._tk_objref, "IDL:omg.org/CORBA/Object:1.0", "Object"),
       null, // tk_struct (complex)
       null, // tk_union (complex)
       null, // tk_enum (complex)
       new BoundTypeCode(TCKind._tk_string, 0),
       null, // tk_sequence (complex)
       null, // tk_array (complex)
       null, // tk_alias (complex)
       null, // tk_except (complex)
       new SimpleTypeCode( TCKind._tk_longlong ), // tk_longlong
       new SimpleTypeCode( TCKind._tk_ulonglong ), // tk_ulonglong
       new SimpleTypeCode( TCKind._tk_longdouble ), // tk_longdouble
       new SimpleTypeCode( TCKind._tk_wchar ), // tk_wchar
       new BoundTypeCode( TCKind._tk_wstring, 0 ), // tk_wstring
       null, // tk_fixed
       new ValueTypeCode( TCKind._tk_value, "IDL:omg.org/CORBA/ValueBase:1.0", "Value", (short)0, null, new ValueMember[] {} ),
       null, // tk_value_box
       null, // tk_native
       new NamedTypeCode( TCKind._tk_abstract_interface, "IDL:omg.org/CORBA/AbstractBase:1.0", "Abstract" ),
       null
   };






   /**
    * Range check keeps the lookup inside _tkNames: kind 32 gives "abstract_interface", while -1 or
    * 33 gives "<invalid>" instead of an array exception.
    */
   static protected String typeCodeName( int a_kind )
   {
      if (a_kind < 0 || a_kind > TCKind._tk_abstract_interface )
         return "<invalid>";
      else
         return _tkNames[a_kind];
   }





   /**
    * Returns the shared instance for primitive kinds and a fresh, unfilled instance for every
    * other listed kind, so the kind is chosen before any fields are known; for example, 15
    * (tk_struct) gives a new NamedContainerTypeCode.
    */
   static public TypeCode create_tc( int a_kind )
   {
      TypeCode tc = null;
      switch (a_kind)
      {
         case TCKind._tk_abstract_interface:
            tc = new NamedTypeCode( a_kind );
            break;
         case TCKind._tk_any:
         case TCKind._tk_Principal:
         case TCKind._tk_TypeCode:
         case TCKind._tk_boolean:
         case TCKind._tk_char:
         case TCKind._tk_double:
         case TCKind._tk_float:
         case TCKind._tk_long:
         case TCKind._tk_null:
         case TCKind._tk_octet:
         case TCKind._tk_short:
         case TCKind._tk_ulong:
         case TCKind._tk_ushort:
         case TCKind._tk_void:
         case TCKind._tk_longlong:
         case TCKind._tk_ulonglong:
         case TCKind._tk_longdouble:
         case TCKind._tk_wchar:
            // These kinds carry no data, so the shared entry from _primitives is returned and no
            // allocation happens.
            tc = get_primitive_tc(a_kind);
            break;
         case TCKind._tk_objref:
         case TCKind._tk_native:
            tc = new NamedTypeCode(a_kind);
            break;
         case TCKind._tk_struct:
         case TCKind._tk_except:
            tc = new NamedContainerTypeCode(a_kind);
            break;
         case TCKind._tk_union:
            tc = new UnionTypeCode(a_kind);
            break;
         case TCKind._tk_enum:
            tc = new NamedContainerTypeCode(a_kind);
            break;
         case TCKind._tk_string:
         case TCKind._tk_wstring:
            // A fresh BoundTypeCode is built rather than the shared bound 0 entry, because its
            // bound may differ from that entry.
            tc = new BoundTypeCode(a_kind);
            break;
         case TCKind._tk_sequence:
         case TCKind._tk_array:
            tc = new BoundContentTypeCode(a_kind);
            break;
         case TCKind._tk_fixed:
            tc = new FixedTypeCode(a_kind);
            break;
         case TCKind._tk_value:
            tc = new ValueTypeCode(a_kind);
            break;
         case TCKind._tk_alias:
         case TCKind._tk_value_box:
            tc = new NamedContentTypeCode(a_kind);
            break;
         // Kinds not listed, such as a negative value or 33, are rejected with MARSHAL.
         default:
            throw new MARSHAL("Invalid typecode kind " + a_kind);
      }
      return tc;
   }






   /**
    * Both an index outside the table and a null entry end in the same BAD_PARAM: kind 14 returns
    * the shared Object entry, kind 18 the unbounded string, but kind 15 (tk_struct) or 40 fail.
    */
   static public TypeCode get_primitive_tc( int a_kind )
   {
      try
      {
         TypeCode result = _primitives[a_kind];
         if( result == null )
         {
            // Thrown on purpose so that a null entry reaches the same catch as an out-of-range
            // index.
            throw new ArrayIndexOutOfBoundsException();
         }
         return result;
      }
      catch( ArrayIndexOutOfBoundsException e )
      {
         throw new BAD_PARAM( "Invalid primitive type code kind: " + a_kind );
      }
   }







   /**
    * Reports true for kinds whose values need no member description (including string, wstring and
    * objref, and code 33), false for kinds built from other typecodes.
    */
   static public boolean check_basic_type( org.omg.CORBA.TypeCode a_tc )
   {
      switch( a_tc.kind().value() )
      {
         case TCKind._tk_any:
         case TCKind._tk_Principal:
         case TCKind._tk_TypeCode:
         case TCKind._tk_boolean:
         case TCKind._tk_char:
         case TCKind._tk_double:
         case TCKind._tk_float:
         case TCKind._tk_long:
         case TCKind._tk_longlong:
         case TCKind._tk_null:
         case TCKind._tk_octet:
         case TCKind._tk_short:
         case TCKind._tk_string:
         case TCKind._tk_ulong:
         case TCKind._tk_ulonglong:
         case TCKind._tk_ushort:
         case TCKind._tk_objref:
         case TCKind._tk_void:
         case TCKind._tk_wstring:
         case TCKind._tk_wchar:
         case 33: // kind code past tk_abstract_interface
            return true;

         case TCKind._tk_fixed:
         case TCKind._tk_array:
         case TCKind._tk_alias:
         case TCKind._tk_enum:
         case TCKind._tk_except:
         case TCKind._tk_sequence:
         case TCKind._tk_struct:
         case TCKind._tk_union:
         case TCKind._tk_value:
            return false;

         // Kinds not listed above also give false, among them tk_longdouble, tk_native,
         // tk_value_box and tk_abstract_interface.
         default:
            return false;
      }
   }






    /**
     * This public method takes an org.omg.CORBA.TypeCode and converts it to an
     * equivalent  matching Mivotro TypeCode, but with the additional behavior of
     * autorefining references back to the structure that form RECURSIVE chains.
     */
    static public TypeCode convertToMivotro(org.omg.CORBA.TypeCode a_tc)
    {
      // Starts with no id table; the private overload creates one only when it first meets a
      // struct, exception, union or value.
      return convertToMivotro(a_tc, null);
    }
    

    /**
     * The private version of convertToMivotro, which takes in a Hashtable of
     * previously seen wrappers which can be referenced later by recursion.
     * A typecode is recursive if it or an enclosed typecode appears multiple times in a typecode chain,
     * The first member of the chain will have a new Mivotro wrapper with all of the contents
     * of the original wrapper for the TypeCode, and each matching typecode gets its
     * enclosed Mivotro instance replaced with a Recursive TypeCode with the id of the
     * original structure.
     */
    static private final TypeCode convertToMivotro( org.omg.CORBA.TypeCode a_tc, UnGuardedHashtable a_table )
    {
        TypeCode result      = null;
        int      kind        = TCKind._tk_null;
        String   id          = null;
        int      memberCount = 0;

        // Null comes back as null, and an instance of this package is returned as is, so
        // constructors that call this on members already converted get the same object back.
        if ( a_tc == null )
            return (TypeCode)a_tc;
        else if( a_tc instanceof TypeCode )
            return (TypeCode)a_tc;

        // Any BadKind raised while reading a_tc, including the one thrown by the default case, is
        // turned into MARSHAL below.
        try
        {
            kind = a_tc.kind().value();
            switch( kind )
            {
                case TCKind._tk_null:
                case TCKind._tk_void:
                case TCKind._tk_short:
                case TCKind._tk_long:
                case TCKind._tk_ushort:
                case TCKind._tk_ulong:
                case TCKind._tk_float:
                case TCKind._tk_double:
                case TCKind._tk_boolean:
                case TCKind._tk_char:
                case TCKind._tk_octet:
                case TCKind._tk_any:
                case TCKind._tk_TypeCode:
                case TCKind._tk_Principal:
                case TCKind._tk_longlong:
                case TCKind._tk_ulonglong:
                case TCKind._tk_longdouble:
                case TCKind._tk_wchar:
                    // Primitive kinds map to the shared instances; nothing is read from a_tc
                    // beyond its kind.
                    result = get_primitive_tc( kind );
                    break;
                case TCKind._tk_objref:
                case TCKind._tk_native:
                case TCKind._tk_abstract_interface:
                    // VBJ preserves RepositoryId and name
                    result = new NamedTypeCode( kind, a_tc.id(), a_tc.name() );
                    break;
                case TCKind._tk_struct:
                case TCKind._tk_except:
                    // a member may refer back to this struct, so track the ids being converted
                    id = a_tc.id();
                    // The table is made on demand with initial capacity 19 and then passed down
                    // every nested call, so all levels see the same set of ids.
                    if (a_table == null)
                        a_table = new UnGuardedHashtable( 19 );
                    // A hit means a member is being converted inside the struct with this id, so a
                    // RecursiveTypeCode naming the id stands in for it and conversion stops there.
                    if (a_table.get(id) != null)
                        return new RecursiveTypeCode(id);
                    memberCount = a_tc.member_count();
                    StructMember structMembers[] = new StructMember[memberCount];

                    // The id is added before the members and removed after them, so only enclosing
                    // types count as recursion. Example: struct A with two members of struct B
                    // converts B twice with no RecursiveTypeCode, while struct Node with a member
                    // sequence<Node> gives that sequence a RecursiveTypeCode content.
                    a_table.put(id, a_tc);
                    // A Bounds from a_tc ends the member loop; the id is still removed afterwards.
                    try {
                        for( int i = 0 ; i < structMembers.length ; i++ ) 
                        {
                            structMembers[i] = new StructMember();
                            structMembers[i].name = a_tc.member_name( i );
                            structMembers[i].type =  convertToMivotro(a_tc.member_type(i), a_table);
                        }
                    }
                    catch (Bounds ignored) {}
                    a_table.remove(id);

                    // VBJ preserves RepositoryId, name and member names
                    result = new NamedContainerTypeCode( kind, a_tc.id(), a_tc.name(), structMembers );
                    break;


                // Same recursion guard as for structs; the label Any objects are stored as a_tc
                // returns them.
                case TCKind._tk_union:
                    
                    id = a_tc.id();
                    if (a_table == null)
                        a_table = new UnGuardedHashtable( 19 );
                    if (a_table.get(id) != null)
                        return new RecursiveTypeCode(id);
                    memberCount = a_tc.member_count();
                    UnionMember unionMembers[] = new UnionMember[memberCount];

                    a_table.put(id, a_tc);
                    try {
                        for( int i = 0 ; i < unionMembers.length ; i++ ) 
                        {
                            unionMembers[i] = new UnionMember();
                            unionMembers[i].label = a_tc.member_label(i);
                            unionMembers[i].name = a_tc.member_name( i );
                            unionMembers[i].type =  convertToMivotro(a_tc.member_type(i), a_table);
                        }
                    }
                    catch (Bounds ignored) {}
                    a_table.remove(id);

                    // The discriminator is converted after the id has left the table, so it is not
                    // checked against this union.
                    result = new UnionTypeCode( kind, a_tc.id(), a_tc.name(), convertToMivotro( a_tc.discriminator_type(), a_table), unionMembers );
                    break;

                // Same recursion guard as for structs, with each member's visibility stored
                // alongside its name and type.
                case TCKind._tk_value:

                    id = a_tc.id();
                    if (a_table == null)
                        a_table = new UnGuardedHashtable( 19 );
                    if (a_table.get(id) != null)
                        return new RecursiveTypeCode(id);
                    memberCount = a_tc.member_count();
                    ValueMember valueMembers[] = new ValueMember[memberCount];

                    a_table.put(id, a_tc);
                    try {
                        for( int i = 0 ; i < valueMembers.length ; i++ )
                        {
                            valueMembers[i] = new ValueMember();
                            valueMembers[i].access = a_tc.member_visibility(i);
                            valueMembers[i].name = a_tc.member_name( i );
                            valueMembers[i].type =  convertToMivotro(a_tc.member_type(i), a_table);
                        }
                    }
                    catch (Bounds ignored) {}
                    a_table.remove(id);

                    // If concrete_base_type returns null, conversion passes null through and the
                    // ValueTypeCode constructor substitutes a tk_null SimpleTypeCode.
                    result = new ValueTypeCode( kind, a_tc.id(), a_tc.name(), a_tc.type_modifier(), convertToMivotro( a_tc.concrete_base_type(), a_table ), valueMembers );
                    break;

                // Enum members are plain names with no typecodes, so no recursion table is needed.
                case TCKind._tk_enum:
                    // VBJ preserves RepositoryId, name and member names
                    memberCount = a_tc.member_count();
                    String enumMembers[] = new String[memberCount];
                    try
                    {
                        for( int i = 0 ; i < enumMembers.length ; i++ )
                            enumMembers[i] = a_tc.member_name( i );
                            
                    }
                    catch(Bounds ignored) {}
                    result = new NamedContainerTypeCode( kind, a_tc.id(), a_tc.name(), enumMembers );
                    break;
                case TCKind._tk_string:
                case TCKind._tk_wstring:
                    result = new BoundTypeCode( kind, a_tc.length() );
                    break;
                case TCKind._tk_sequence:
                case TCKind._tk_array:
                    // The content type is converted with the same table, which is how
                    // sequence<Node> inside Node is detected.
                    result = new BoundContentTypeCode( kind, a_tc.length(), convertToMivotro( a_tc.content_type(), a_table) );
                    break;
                // Alias and value box keep their id and name and convert their content with the
                // shared table, so a recursion through an alias is still caught.
                case TCKind._tk_alias:
                case TCKind._tk_value_box:
                    // VBJ preserves RepositoryId and name
                    result = new NamedContentTypeCode( kind, a_tc.id(), a_tc.name(), convertToMivotro( a_tc.content_type(), a_table ) );
                    break;
                case TCKind._tk_fixed:
                    result = new FixedTypeCode( kind, a_tc.fixed_digits(), a_tc.fixed_scale() );
                    break;
                // Unlisted kinds throw BadKind so that they reach the same MARSHAL as read
                // failures.
                default:
                    throw new BadKind();
            }
        }
        catch (BadKind ex)
        {
            // The message is built from a_tc.kind(), the TCKind object, rather than its int value.
            throw new MARSHAL("Invalid typecode kind " + a_tc.kind());
        }
        return (TypeCode)result;
    }






    /**
     * Object identity is tried first, then any org.omg.CORBA.TypeCode is compared with equal; a
     * SystemException from that comparison yields false, because equals declares no exceptions.
     */
    public boolean equals( Object a_other )
    {
        // shortcut - check object equality first
        if( super.equals(a_other) )
        {
            return true;
        }
        else
        {
            if( !(a_other instanceof org.omg.CORBA.TypeCode) )
            {
                return false;
            }
            try
            {
                return equal( (org.omg.CORBA.TypeCode)a_other );
            }
            catch( SystemException e )
            {
                // cannot throw any exception, so return false;
                return false;
            }
        }
    }





        /**
         * Each subclass writes only its own fields: SimpleTypeCode writes nothing, while
         * UnionTypeCode writes id, name, discriminator, default index, count and then each member.
         */
        public abstract void write( OutputStream a_out );








    /**
     * Reads the type code from a CORBA stream. Warning: this is an internal
     * method that should not be called directly.
     * @param a_in An InputStream representing the CORBA stream from which to read the type code.
     * @param a_indirections An ArrayList containing indirection information to be passed down
     * from containing type descriptors.
     */
        public abstract void read( InputStream a_in, ArrayList a_indirections );


    /**
     * Method to compare this typecode with another.
     * @param a_tc the typecode to compare against
     * @param a_hasAliases whether to resolve aliases when comparing element types
     * @return whether the two type codes are equal
     * @exception BadKind if the contents of a_tc cannot be read for its kind.
     */
        abstract protected boolean isEqual(org.omg.CORBA.TypeCode a_tc, boolean a_hasAliases) throws BadKind;
        

    /**
     * Method to return the type code kind for this type.
     * @return An integer value that represents the kind of type code this is.
     */
        abstract public int type();




}
