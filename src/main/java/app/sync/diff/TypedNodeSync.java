package app.sync.diff;

import app.checkin.ElementContext;

import core.diagram.DiagramElement;
import core.diagram.TypedNode;

/**
 * Compares two typed nodes and copies the kind and subtype of one into the other.
 */
public class TypedNodeSync extends FlaggedComparator {

    /**
     * Return true if kind and subtype are equal and the base comparison matches.
     *
     * @return true if the element arguments are considered equal
     */
    public boolean isSameBase(DiagramElement v1, DiagramElement v2, ElementContext context) {
        boolean match = false;
        // The kind and subtype checks run before the superclass comparison, which is skipped when
        // either differs; both arguments must be TypedNode or the casts throw.
        if (v1.getKind() == v2.getKind()
            && ((TypedNode)v1).getSubtype() == ((TypedNode)v2).getSubtype()
            && super.isSameBase(v1, v2, context)) {

            match = true;
        }
        return match;
    }

    /**
     * Make the first node equal to the second one.
     *
     * @return true if any changes were made to the element
     */
    public boolean updateBase(DiagramElement v1, DiagramElement v2, ElementContext context) {
        // The superclass result is kept and combined with the kind and subtype changes below.
        boolean changed = super.updateBase(v1, v2, context);

        TypedNode typedNode1 = (TypedNode)v1;
        int kind2 = v2.getKind();
        if (kind2 != v1.getKind()) {
            changed = true;
            typedNode1.setKind(kind2);
        }
        // The second argument must be a TypedNode or this cast throws.
        int subtype2 = ((TypedNode)v2).getSubtype();
        if (subtype2 != typedNode1.getSubtype()) {
            changed = true;
            typedNode1.setSubtype(subtype2);
        }
        return changed;
    }
}
