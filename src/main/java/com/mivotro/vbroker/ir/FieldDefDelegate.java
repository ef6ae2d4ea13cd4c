/*
 * Implements the Interface Repository member accessors for struct-like FieldNode and union
 * UnionNode entries, converting between the node's parallel vectors of names, types and labels and
 * the CORBA StructMember and UnionMember sequences. Every method takes the repository's read lock
 * from IRUtil.getMutex and then synchronizes on the node, so the vectors are only read or replaced
 * while both are held. Runtime exceptions are kept and rethrown after the lock is released, and
 * any other Throwable becomes RepositoryDelegate._internalError. Writers replace the vectors
 * wholesale and rewrite each passed element's type from its type_def.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.IDLTypeHelper;
import com.mivotro.vbroker.compiler.ast.EnumNode;
import com.mivotro.vbroker.compiler.ast.FieldNode;
import com.mivotro.vbroker.compiler.ast.PrimitiveNode;
import com.mivotro.vbroker.compiler.ast.Type;
import com.mivotro.vbroker.compiler.ast.UnionNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.util.RWMutex;

import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;

/**
 * Holds only static methods; the private constructor blocks instances.
 */
final class FieldDefDelegate
{
    private FieldDefDelegate()
    {}

/**
 * Builds a StructMember array sized by _memberTypes and reads the name at the same index from
 * _memberNames, so the two vectors must stay the same length. Each type_def is the IDLType
 * reference for the stored node, so a node with two members yields two entries in declaration
 * order.
 */
static StructMember[] members( final FieldNode self )
{
    StructMember[] resultValue = null;
    // Holds a failure until the read lock is released, so the exception does not leave with the
    // lock held.
    RuntimeException exception = null;

    final RWMutex rwMutex = IRUtil.getMutex( self );
    rwMutex.readLock();

    try
    {
        try
        {
            synchronized( self )
            {
                resultValue = new StructMember[ self._memberTypes.size() ];

                for(int i = 0; i < resultValue.length; ++i)
                {
                    resultValue[ i ] = new StructMember();

                    resultValue[ i ].name = (String)self._memberNames.elementAt( i );
                    resultValue[ i ].type_def =
                        IDLTypeHelper.narrow(IRUtil.nodeToRef((com.mivotro.vbroker.compiler.ast.Node)self._memberTypes.elementAt( i )));
                    // type is taken from type_def at read time rather than stored separately on
                    // the node.
                    resultValue[ i ].type     = resultValue[ i ].type_def.type();
                }
            }
        }
        catch(RuntimeException e)
        {
            exception = e;
        }
        catch(Throwable t)
        {
            // Checked exceptions and Errors are replaced by the shared internal-error exception,
            // so callers see only a RuntimeException.
            exception = RepositoryDelegate._internalError;
        }
    }
    finally
    {
        // Unlock runs before the rethrow below, so a failed call leaves the mutex free.
        rwMutex.unlock();

        if(exception != null)
        {
            throw exception;
        }
    }

    return resultValue;
}

/**
 * Replaces the member list. Each element's node is looked up from its type_def in the repository
 * and added through addMember. Callers must set each element's type to a void TypeCode; anything
 * else is reported through self.error as Comp.IR.wrongTypeCode with the kind name and member name.
 * After a member is added, its type field is overwritten with type_def.type(), so the caller's
 * array is updated in place.
 */
static void members(final FieldNode self, final StructMember[] value)
{
    RuntimeException exception = null;
    Type type = null;

    IRRepositoryNode repository = (IRRepositoryNode)self._repository;
    final RWMutex rwMutex = IRUtil.getMutex( self );
    rwMutex.readLock();

    try
    {
        try
        {
            synchronized( self )
            {
                // Fresh vectors are assigned before the loop, so if a member fails partway the
                // node holds only the members added before it.
                self._memberNames = new Vector();
                self._memberTypes = new Vector();

                for(int i = 0; i < value.length; ++i)
                {
                    if(value[ i ].type.kind() != TCKind.tk_void)
                    {
                        self.error(
                            "Comp.IR.wrongTypeCode",
                            typeName(value[i].type) + "(" + value[ i ].name + ")"
                        );
                    }

                    // refToNode maps the IDLType reference back to its repository node, which
                    // addMember stores under the name.
                    type = (Type)IRUtil.refToNode( repository, value[ i ].type_def );
                    self.addMember(type, value[ i ].name );

                    value[ i ].type =value[ i ].type_def.type();
                }

                // Spare capacity is dropped because the lists stay fixed until the next
                // replacement.
                self._memberNames.trimToSize();
                self._memberTypes.trimToSize();
            }
        }
        catch(RuntimeException e)
        {
            exception = e;
        }
        catch(Throwable t)
        {
            exception = RepositoryDelegate._internalError;
        }
    }
    finally
    {
        rwMutex.unlock();

        if(exception != null)
        {
            throw exception;
        }
    }
}

/**
 * Expands each stored member into one UnionMember per case label, so a member with labels 1 and 2
 * gives two entries sharing name and type. The member whose index equals _defaultIndex gets one
 * more entry whose label is an Any holding octet 0; such a member with labels [1, 2] yields three
 * entries. Labels become Anys through IRUtil.objectToAny using the discriminator's type.
 */
static UnionMember[] members( final UnionNode self )
{
    UnionMember[] resultValue = null;
    RuntimeException exception = null;

    final RWMutex rwMutex = IRUtil.getMutex( self );
    rwMutex.readLock();

    try
    {
        try
        {
            synchronized( self )
            {
                org.omg.CORBA.ORB orb = IRUtil._orb(self);

                Vector memberList = new Vector();
                UnionMember member = null;
                String name = null;
                IDLType type = null;
                Vector labels = null;

                int labelCount = 0;
                // n comes from _memberTypes; names and label vectors are read at the same index.
                int n = self._memberTypes.size();
                for(int i = 0; i < n; ++i)
                {
                    name = (String)self._memberNames.elementAt( i );
                    type =
                        IDLTypeHelper.narrow(IRUtil.nodeToRef((com.mivotro.vbroker.compiler.ast.Node)self._memberTypes.elementAt( i )));
                    labels = (Vector)self._memberLabels.elementAt( i );
                    labelCount = labels.size();

                    for(int j = 0; j < labelCount; ++j)
                    {
                        member = new UnionMember();

                        member.name     = name;
                        member.type_def = type;
                        member.type     = type.type();
                        member.label    = IRUtil.objectToAny( orb.create_any(), labels.elementAt( j ), self._discriminator );

                        memberList.addElement( member );
                    }

                    // The writer sets _defaultIndex to -1 when no label fails conversion, so no
                    // index matches then.
                    if(i == self._defaultIndex)
                    {
                        member = new UnionMember();

                        member.name     = name;
                        member.type_def = type;
                        member.type     = type.type();
                        member.label    = orb.create_any();
                        member.label.insert_octet( (byte)0 );

                        memberList.addElement( member );
                    }
                }

                // Entries keep member order, with each member's labelled entries before its
                // default entry.
                resultValue = new UnionMember[ memberList.size() ];
                memberList.copyInto( resultValue );
            }
        }
        catch(RuntimeException e)
        {
            exception = e;
        }
        catch(Throwable t)
        {
            exception = RepositoryDelegate._internalError;
        }
    }
    finally
    {
        rwMutex.unlock();

        if(exception != null)
        {
            throw exception;
        }
    }

    return resultValue;
}

/**
 * Per-name record used while a union member list is written: the labels collected for that name
 * and the type_def first seen for it. Its labels vector is the same object stored in
 * _memberLabels, so appending to it updates the node.
 */
static class MemberListEntry
{
    Vector labels;
    IDLType type_def;

    MemberListEntry(Vector labels, IDLType type_def)
    {
        this.labels = labels;
        this.type_def = type_def;
    }
}

/**
 * Rebuilds the union's vectors from an array in which a member may appear once per label. The
 * first element with a name adds the name, node and a fresh label vector; later ones with an equal
 * type only add their label, and a different type reports Comp.IR.duplicateName. Input (a: long,
 * 1), (a: long, 2), (b: short, 3) gives names [a, b] and labels [[1, 2], [3]].
 */
static void members(final UnionNode self, final UnionMember[] value)
{
    RuntimeException exception = null;

    MemberListEntry entry;
    Hashtable memberNames;
    Object labelObject = null;

    IRRepositoryNode repository = (IRRepositoryNode)self._repository;
    final RWMutex rwMutex = IRUtil.getMutex( self );
    rwMutex.readLock();

    try
    {
        try
        {
            synchronized( self )
            {
                self._memberNames = new Vector();
                self._memberTypes = new Vector();
                self._memberLabels = new Vector();
                // -1 means no default member until a label fails conversion below.
                self._defaultIndex = -1;
                memberNames = new Hashtable();

                for(int i = 0; i < value.length; ++i)
                {
                    if(value[ i ].type.kind() != TCKind.tk_void)
                    {
                        self.error(
                            "Comp.IR.wrongTypeCode",
                            typeName(value[i].type) + "(" + value[ i ].name + ")"
                        );
                    }

                    entry = (MemberListEntry)memberNames.get( value[ i ].name );

                    if(entry == null)			
                    {
                        entry = new MemberListEntry( new Vector(), value[ i ].type_def );
                        memberNames.put( value[ i ].name, entry );

                        self._memberNames.addElement(value[ i ].name);
                        self._memberTypes.addElement(IRUtil.refToNode( repository, entry.type_def ));
                        self._memberLabels.addElement(entry.labels);
                    }
                    else if(!entry.type_def.type().equal(value[ i ].type_def.type()))
                    {
                        self.error("Comp.IR.duplicateName", value[i].name);
                    }

                    try
                    {
                        // Converts the Any into a plain object of the discriminator's type; a
                        // BAD_PARAM here is taken as the default marker.
                        labelObject = IRUtil.anyToObject( value[ i ].label, self._discriminator );
                    }
                    catch( BAD_PARAM ex)
                    {
                        // a label that does not fit the discriminator marks the default member
                        self._defaultIndex =
                            self._memberNames.indexOf(value[ i ].name);

                        labelObject = null;
                    }

                    if(labelObject != null)
                    {
                        // For discriminator kind 12 the discriminator is cast to EnumNode, and the
                        // label string is mapped with toEnumName before it is checked or stored.
                        if(self._discriminator.kind() == 12)
                        {
                            labelObject =
                                ((EnumNode)self._discriminator).toEnumName((String)labelObject);
                        }

                        // The check runs against labels already stored on the node, so one value
                        // used by two elements is reported as Comp.AST.duplicateLabel.
                        if(self.labelExists( labelObject ))
                        {
                            self.error(
                                "Comp.AST.duplicateLabel",
                                PrimitiveNode.format(labelObject)
                            );
                        }

                        self.verifyLabelTypeMatch(labelObject);

                        entry.labels.addElement( labelObject );
                    }

                    value[ i ].type =value[ i ].type_def.type();
                }

                self._memberNames.trimToSize();
                self._memberTypes.trimToSize();
                self._memberLabels.trimToSize();
            }
        }
        catch(RuntimeException e)
        {
            exception = e;
        }
        catch(Throwable t)
        {
            exception = RepositoryDelegate._internalError;
        }
    }
    finally
    {
        rwMutex.unlock();

        if(exception != null)
        {
            throw exception;
        }
    }
}

/**
 * Returns the TypeCode's name, or "unknown" when name() raises BadKind for a kind that carries no
 * name, so error messages always get a string.
 */
static String typeName(TypeCode type)
{
    String kindName = null;

    try
    {
        kindName = type.name();
    }
    catch(org.omg.CORBA.TypeCodePackage.BadKind e)
    {
        kindName = "unknown";
    }

    return kindName;
}

}
