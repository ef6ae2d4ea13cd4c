/*
 * Represents a named TypeCode with an ordered list of members, each made of a name and, outside
 * the names-only form, a type. The StructMember constructor stores converted member types and then
 * calls fixRecursion, which walks the member graph. It records containers by nesting depth and by
 * repository id so that recursive placeholders can be bound to the types that enclose them. A null
 * _memberTypes array marks the names-only form, and isEqual, member_type, compactMemberTypes and
 * toString all test for it. Marshaling writes the id, name, count and members, and read rebuilds
 * the arrays in the same order.
 */
package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.util.UnGuardedHashtable;

import java.util.ArrayList;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;

public class NamedContainerTypeCode extends NamedTypeCode {
    /**
     * When the arrays are set, _count matches the length of both of them.
     */
    protected int _count;
    protected String[] _memberNames;
    protected TypeCode[] _memberTypes;

    protected NamedContainerTypeCode(int _kind) {
        super(_kind);
    }

    protected NamedContainerTypeCode(int _kind, String _id, String _name) {
        super(_kind, _id, _name);
    }

    /**
     * The given arrays are stored directly without copying, and the count comes from the names
     * array; get_compact_typecode uses this constructor.
     */
    private NamedContainerTypeCode(int _kind, String _id, String _name, String[] _memberNames, TypeCode[] _memberTypes) {
        super(_kind, _id, _name);
        this._count = _memberNames.length;
        this._memberNames = _memberNames;
        this._memberTypes = _memberTypes;
    }

    public NamedContainerTypeCode(int _kind, String _id, String _name, StructMember[] _members) {
        super(_kind, _id, _name);

        // The exception kind may have zero members; every other kind with an empty member array is
        // rejected with BAD_PARAM.
        if (this._kind != org.omg.CORBA.TCKind._tk_except) {
            validateCount(_members.length);
        }

        // save member names and types
        this._count = _members.length;
        this._memberNames = new String[_count];
        this._memberTypes = new TypeCode[_count];
        for (int i = 0; i < _count; i++) {
            // A null name or type throws BAD_PARAM with the index of the member, and the members
            // after it are not processed.
            validateNameAndType(_members[i].name, _members[i].type, i);
            this._memberNames[i] = _members[i].name;
            this._memberTypes[i] = convertToMivotro(_members[i].type);
        }
        // Fix recursive TypeCodes
        fixRecursion(this, new UnGuardedHashtable(), 0);
    }

    /**
     * This names-only constructor leaves _memberTypes null. As a result, member_type reports
     * BadKind, and isEqual accepts a match once the counts (and, in identical mode, the names)
     * agree.
     */
    public NamedContainerTypeCode(int _kind, String _id, String _name, String[] _memberNames) {
        super(_kind, _id, _name);
        validateCount(_memberNames.length);
        this._count = _memberNames.length;
        this._memberNames = new String[_count];
        for (int i = 0; i < _count; i++) {
            if (_memberNames[i] == null) {
                throw new BAD_PARAM("name of member " + i + " can not be null");
            }
            this._memberNames[i] = _memberNames[i];
        }
    }

    // Switches on the type() value of the TypeCode implementation
    protected void fixRecursion(TypeCode tc, UnGuardedHashtable depthTable, int depth) {
        // depthTable maps an Integer depth, and also a repository id, to the container being
        // walked. Depth increases only when descending into the members of a container or a value
        // type, while alias-like (7) and bounded-content (5) codes pass through at the same depth.
        // A BadKind raised by id() or content_type() ends the walk for the current branch.
        try {
            switch (tc.type()) {
                case 1:
                    // A placeholder is bound to the container registered under its id. If none has
                    // been seen yet, it stays unbound, and its forwarding calls then throw
                    // BAD_INV_ORDER.
                    RecursiveTypeCode rtc = (RecursiveTypeCode) tc;
                    TypeCode fix = (TypeCode) depthTable.get(rtc.id());
                    if (fix != null) {
                        rtc.setDelegate(fix);
                    }
                    break;
                case 6:
                case 9:
                    // A container registers itself before visiting its members at depth+1, so that
                    // placeholders inside it can find it. Names-only containers are skipped
                    // entirely.
                    NamedContainerTypeCode nctc = (NamedContainerTypeCode) tc;
                    if (nctc._memberTypes != null) {
                        // Entries at the same depth overwrite each other. If two sibling
                        // containers sit at depth 1, the table keeps the one visited last.
                        depthTable.put(new Integer(depth), tc);
                        depthTable.put(tc.id(), tc);
                        for (int i = 0; i < nctc._count; i++) {
                            fixRecursion(nctc._memberTypes[i], depthTable, depth + 1);
                        }
                    }
                    break;
                case 7:
                    fixRecursion((TypeCode) tc.content_type(), depthTable, depth);
                    break;
                case 8:
                    // The offset counts levels up from the sequence's own depth. A sequence member
                    // at depth 2 with offset 1 finds the container registered at depth 1 and
                    // receives a RecursiveTypeCode bound to it.
                    RecursiveSequenceTypeCode rstc = (RecursiveSequenceTypeCode) tc;
                    NamedContainerTypeCode rtcPast = (NamedContainerTypeCode) depthTable.get(new Integer(depth -
                            rstc.offset));
                    if (rtcPast != null) {
                        rstc.setContentType(new RecursiveTypeCode(rtcPast._id, rtcPast));
                    }
                    break;
                case 5:
                    fixRecursion((TypeCode) tc.content_type(), depthTable, depth);
                    break;
                case 10:
                    ValueTypeCode vtc = (ValueTypeCode) tc;
                    // A value type registers itself only if it has members or a concrete base
                    // whose type() is not 0. The base is walked before the members, and both are
                    // walked at depth+1.
                    if (vtc._count > 0 ||
                            vtc._concreteBaseType.type() != 0) {
                        depthTable.put(new Integer(depth), tc);
                        depthTable.put(tc.id(), tc);
                        fixRecursion(vtc._concreteBaseType, depthTable, depth + 1);
                        for (int i = 0; i < vtc._count; i++) {
                            fixRecursion(vtc._memberTypes[i], depthTable, depth + 1);
                        }
                    }
                    break;
            }
        } catch (BadKind ignore) {
        }
    }


    /**
     * Non-identical comparison ignores member names and removes aliases from both member types.
     * Identical comparison requires equal names and compares the types unchanged. A Bounds
     * exception from the other code falls through to false.
     */
    protected boolean isEqual(org.omg.CORBA.TypeCode tc, boolean identical) throws BadKind {
        if (super.isEqual(tc, identical)) {
            if (tc.member_count() == _count) {
                if (!identical || areMemberNamesEqual(tc)) {
                    // In the names-only form, matching counts (and names, when identical) are
                    // enough.
                    if (_memberTypes == null) // names only, no member types
                        return true;
                    try {
                        for (int i = 0; i < _count; i++) {
                            if (identical ?
                                    _memberTypes[i].isEqual(tc.member_type(i), identical) :
                                    unAlias(_memberTypes[i]).isEqual(unAlias(tc.member_type(i)), identical)) {
                                continue;
                            } else {
                                return false;
                            }
                        }
                        return true;
                    } catch (Bounds ignore) {
                    }
                }
            }
        }
        return false;
    }

    public org.omg.CORBA.TypeCode get_compact_typecode() {
        // The compact form keeps the id but blanks the type name and every member name.
        return new NamedContainerTypeCode(_kind, _id, "",
                                          compactMemberNames(),
                                          compactMemberTypes());
    }

    public int member_count() throws BadKind {
        return _count;
    }

    public String member_name(int index) throws BadKind, Bounds {
        boundsCheck(index);
        return _memberNames[index];
    }

    public org.omg.CORBA.TypeCode member_type(int index) throws BadKind, Bounds {
        // The names-only form reports BadKind before the index is even checked.
        if (_memberTypes == null)
            throw new BadKind();
        boundsCheck(index);
        return _memberTypes[index];
    }


    /**
     * A Bounds exception from the other code, meaning it has fewer members than _count, makes the
     * names unequal.
     */
    private boolean areMemberNamesEqual(org.omg.CORBA.TypeCode tc) throws BadKind {
        try {
            for (int i = 0; i < _count; i++) {
                if (!tc.member_name(i).equals(_memberNames[i]))
                    return false;
            }
        } catch (Bounds unexpected) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Apart from the base hash, only the member count contributes, so the member names and
        // types do not affect the hash.
        return ((super.hashCode() ^ _count));
    }

    public void write(OutputStream os) {
        os.write_string(_id);
        os.write_string(_name);
        os.write_long(_count);
        // The enum kind writes names only. Every other kind writes each name followed by its type,
        // so _memberTypes must be set for those kinds.
        if (_kind == org.omg.CORBA.TCKind._tk_enum) {
            for (int i = 0; i < _count; i++) {
                os.write_string(_memberNames[i]);
            }
        } else {
            for (int i = 0; i < _count; i++) {
                os.write_string(_memberNames[i]);
                os.write_TypeCode(_memberTypes[i]);
            }
        }
    }

    public void read(InputStream is, ArrayList queue) {
        _id = is.read_string();
        _name = is.read_string();
        int count = is.read_long();
        // A negative count is rejected with MARSHAL before any member is read.
        if (count < 0) {
            throw new MARSHAL("Invalid member count " + count);
        }
        ArrayList names = new ArrayList();
        // The array is reset to null so that an enum read always produces the names-only form.
        _memberTypes = null;
        if (_kind == org.omg.CORBA.TCKind._tk_enum) {
            for (int i = 0; i < count; i++) {
                names.add(is.read_string());
            }
        } else {
            ArrayList types = new ArrayList();
            for (int i = 0; i < count; i++) {
                names.add(is.read_string());
                types.add(is.ReadTypeCodeInternal(queue));
            }
            _memberTypes = (TypeCode[]) types.toArray(new TypeCode[types.size()]);
        }
        _memberNames = (String[]) names.toArray(new String[names.size()]);
        // The count is stored only after both arrays are complete.
        _count = count;
    }

    public String toString() {
        String str = typeCodeName(_kind) + " " + _id + " " + _name + "{";
        for (int i = 0; i < _count; i++) {
            // In the names-only form each member prints as just its name; members are separated by
            // commas with no trailing comma.
            if (_memberTypes != null)
                str += _memberTypes[i] + " ";
            str += _memberNames[i];
            if (i != _count - 1)
                str += ",";
        }
        return str + "}";
    }

    protected String[] compactMemberNames() {
        String[] newMemberNames = new String[_count];
        for (int i = 0; i < _count; i++) {
            newMemberNames[i] = "";
        }
        return newMemberNames;
    }

    protected TypeCode[] compactMemberTypes() {
        if (_memberTypes == null)
            return null;
        TypeCode[] newMemberTypes = new TypeCode[_count];
        for (int i = 0; i < _count; i++) {
            // Recursive placeholders are copied as they are. Compacting a RecursiveTypeCode asks
            // its delegate, which is often this container, so compacting it would come back here
            // again, or throw BAD_INV_ORDER if it is unbound.
            if (_memberTypes[i] instanceof RecursiveTypeCode ||
                    _memberTypes[i] instanceof RecursiveSequenceTypeCode) {
                newMemberTypes[i] = _memberTypes[i];
            } else {
                newMemberTypes[i] = (TypeCode)_memberTypes[i].get_compact_typecode();
            }
        }
        return newMemberTypes;
    }

    protected void validateNameAndType(String name, org.omg.CORBA.TypeCode type, int i) {
        if (name == null)
            throw new BAD_PARAM("name of member " + i + " can not be null");
        if (type == null)
            throw new BAD_PARAM("type of member " + i + " can not be null");
    }

    protected void validateCount(int count) {
        // Only zero is checked, since an array length is never negative.
        if (count == 0)
            throw new BAD_PARAM("The containers can not have 0 members");
    }

    protected void boundsCheck(int index) throws Bounds {
        // Valid indexes run from 0 to _count-1; with 3 members, index 3 or -1 throws Bounds.
        if (index >= _count || index < 0) {
            throw new Bounds();
        }
    }

    public int type() {
        // fixRecursion switches on 6 to register this container and walk its members.
        return 6;
    }
}
