package app.sync.diff;

import app.checkin.ElementContext;

import core.diagram.DiagramElement;
import core.diagram.TextNode;

/**
 * Compares two text nodes and copies the attributes of one into the other.
 */
public class TextNodeSync extends BaseComparator {

    /**
     * Return true if the base comparison matches and the owner, text, padding and
     * geometry of both text nodes are equal.
     */
    public boolean isSameBase(DiagramElement v1, DiagramElement v2, ElementContext context) {
        // The base comparison runs first, and the casts below run only when it matches, so a base
        // mismatch returns false without touching text attributes.
        boolean match = super.isSameBase(v1, v2, context);
        if (match) {
            match = false;

            // Both arguments must be TextNode instances once the base matches; any other type
            // throws ClassCastException here.
            TextNode tn1 = (TextNode)v1;
            TextNode tn2 = (TextNode)v2;
            // The checks short-circuit in this order, so later groups are not read once an earlier
            // one differs.
            if (sameOwner(tn1, tn2)
                && sameText(tn1.getText(), tn2.getText())
                && sameBounds(tn1, tn2)
                && sameGeometry(tn1, tn2))
            {
                match = true;
            }
        }
        return match;
    }

    /**
     * Make the first text node equal to the second one.
     *
     * @return true if any changes were made to the text element
     */
    public boolean updateBase(DiagramElement v1, DiagramElement v2, ElementContext context) {
        // The casts come before any update, so a non-TextNode argument throws before the first
        // node is modified.
        TextNode tn1 = (TextNode)v1;
        TextNode tn2 = (TextNode)v2;
        boolean changed = super.updateBase(v1, v2, context);
        // Using |= instead of || means every copy step runs even after an earlier one reports a
        // change.
        changed |= copyOwner(tn1, tn2);
        changed |= copyBounds(tn1, tn2);
        changed |= copyGeometry(tn1, tn2);

        // Text is written only when it differs, so an unchanged text leaves the result false.
        String txt = tn2.getText();
        if (!sameText(tn1.getText(), txt)) {
            tn1.setText(txt);
            changed = true;
        }
        return changed;
    }

    /**
     * All six geometry fields are copied together whenever any single one differs.
     */
    private boolean copyGeometry(TextNode tn1, TextNode tn2) {
        boolean changed = false;
        if (!sameGeometry(tn1, tn2)) {
            changed = true;

            tn1.setX(tn2.getX());
            tn1.setY(tn2.getY());
            tn1.setWidth(tn2.getWidth());
            tn1.setHeight(tn2.getHeight());
            tn1.setAngle(tn2.getAngle());
            tn1.setAlignment(tn2.getAlignment());
        }
        return changed;
    }

    private boolean sameGeometry(TextNode tn1, TextNode tn2) {
        boolean match = false;
        // Comparison is exact, with no tolerance, unlike the two-unit tolerance of ElementComparer
        // bounds.
        if (tn1.getX() == tn2.getX()
            && tn1.getY() == tn2.getY()
            && tn1.getWidth() == tn2.getWidth()
            && tn1.getHeight() == tn2.getHeight()
            && tn1.getAngle() == tn2.getAngle()
            && tn1.getAlignment() == tn2.getAlignment())
        {
            match = true;
        }
        return match;
    }

    private boolean copyBounds(TextNode tn1, TextNode tn2) {
        boolean changed = false;
        if (!sameBounds(tn1, tn2)) {
            changed = true;

            tn1.setPaddingLeft(tn2.getPaddingLeft());
            tn1.setPaddingTop(tn2.getPaddingTop());
            tn1.setPaddingRight(tn2.getPaddingRight());
            tn1.setPaddingBottom(tn2.getPaddingBottom());
            tn1.setFontSize(tn2.getFontSize());
            tn1.setLineSpacing(tn2.getLineSpacing());
        }
        return changed;
    }

    /**
     * Covers padding, font size and line spacing; these are exactly the fields copyBounds copies.
     */
    private boolean sameBounds(TextNode tn1, TextNode tn2) {
        boolean match = false;
        if (tn1.getPaddingLeft() == tn2.getPaddingLeft()
            && tn1.getPaddingTop() == tn2.getPaddingTop()
            && tn1.getPaddingRight() == tn2.getPaddingRight()
            && tn1.getPaddingBottom() == tn2.getPaddingBottom()
            && tn1.getFontSize() == tn2.getFontSize()
            && tn1.getLineSpacing() == tn2.getLineSpacing())
        {
            match = true;
        }
        return match;
    }

    private boolean copyOwner(TextNode tn1, TextNode tn2) {
        boolean changed = false;
        // The owner is looked up by id in tn1's own model, so tn1 never points at an object of
        // tn2's model; an id missing there leaves the owner null.
        if (!sameOwner(tn1, tn2)) {
            changed = true;
            DiagramElement owner = tn2.getOwner();
            if (owner != null) owner = tn1.getModel().findElement(owner.getId());
            tn1.setOwner(owner);
        }
        return changed;
    }

    private boolean sameOwner(TextNode tn1, TextNode tn2) {
        boolean match = false;
        // Owners compare by id, so the same owner in another model's copy counts as the same;
        // both null is a match, and one null with one set is not.
        DiagramElement owner1 = tn1.getOwner();
        DiagramElement owner2 = tn2.getOwner();
        if (objectsEqual(owner1 == null ? null : owner1.getId(), owner2 == null ? null : owner2.getId())) {
            match = true;
        }
        return match;
    }
}
