package com.mivotro.vbroker.compiler.ast;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A discriminated union. Member i has the labels _memberLabels[i] (a vector of label values:
 * Long, Character, Boolean or EnumNameNode); _defaultIndex is the member of the default label,
 * or -1.
 */
public class UnionNode extends FieldNode implements Type {

    public Type _discriminator;
    public Vector _memberLabels = new Vector();
    public int _defaultIndex = -1;

    public UnionNode(RepositoryNode repository) {
        super(repository, UNION);
    }

    /**
     * Labels are matched with equals, so a Long 3 in any member's vector counts as the same label
     * as another Long 3.
     */
    public boolean labelExists(Object label) {
        for (int i = 0; i < _memberLabels.size(); i++)
            if (((Vector) _memberLabels.elementAt(i)).contains(label))
                return true;
        return false;
    }

    /** Reports a label that is not a value of the discriminator type. */
    public void verifyLabelTypeMatch(Object label) {
        // The check goes through aliases. With no discriminator set, nothing is accepted and every
        // label reports an error.
        Type d = _discriminator == null ? null : _discriminator.trueType();
        boolean ok = false;
        if (d instanceof EnumNode) {
            // An enumerator is accepted only from the discriminator's own enum, compared by
            // identity, not by name.
            ok = label instanceof EnumNameNode && ((EnumNameNode) label)._definingEnum == d;
        } else if (d instanceof PrimitiveNode) {
            int pk = ((PrimitiveNode) d)._pkind;
            // An integer label must lie in the range of the discriminator's primitive kind. A
            // label of any other class leaves ok false.
            if (label instanceof Long)
                ok = PrimitiveNode.fits(pk, ((Long) label).longValue());
            else if (label instanceof Character)
                ok = pk == PrimitiveNode.pk_char || pk == PrimitiveNode.pk_wchar;
            else if (label instanceof Boolean)
                ok = pk == PrimitiveNode.pk_boolean;
        }
        if (!ok)
            error("Comp.AST.labelTypeMismatch", new Object[] { PrimitiveNode.format(label), _fullName });
    }

    public Type trueType() {
        return this;
    }

    protected void retarget(RepositoryNode into, Hashtable replaced) {
        super.retarget(into, replaced);
        _discriminator = into.adopt(_discriminator, replaced);
        // Enumerator labels are node references, so they must follow their enum into the new
        // repository. Long, Character and Boolean labels stay as they are.
        for (int i = 0; i < _memberLabels.size(); i++) {
            Vector labels = (Vector) _memberLabels.elementAt(i);
            for (int j = 0; j < labels.size(); j++)
                if (labels.elementAt(j) instanceof EnumNameNode)
                    labels.setElementAt(relabel((EnumNameNode) labels.elementAt(j), replaced), j);
        }
    }

    private EnumNameNode relabel(EnumNameNode name, Hashtable replaced) {
        // The same-named enumerator of the replacing enum keeps the identity test in
        // verifyLabelTypeMatch true after the move.
        Object r = replaced.get(name._definingEnum);
        return r == null ? name : ((EnumNode) r).toEnumName(name._name);
    }
}
