/*
 * Provides an empty border whose left and right insets are fixed at construction. Its top and
 * bottom insets are taken, on every call, from the border of the component returned by the owner's
 * getBorderTarget.
 */
package app.undo;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * A border that is empty, but dynamically takes the top and bottom insets from
 * the border of the owner's border target component.
 */
class PaddedBorder extends EmptyBorder {
    private static final long serialVersionUID = -8373234859482038083L;
    final DualListPanel owner;

    PaddedBorder(DualListPanel owner, int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
        this.owner = owner;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        boolean value = Config.enabled;
        // Starts from the insets given to the constructor.
        Insets insets = super.getBorderInsets(c);
        JComponent scrollPane = owner.getBorderTarget();
        JComponent target = scrollPane;

        if (!value) {
            // With no target, or a target without a border, the constructor's insets are returned
            // unchanged.
            if (target == null) {
                return insets;
            }
            target = scrollPane;
        }

        Border border = target.getBorder();
        if (!value) {
            if (border == null) {
                return insets;
            }
            border = scrollPane.getBorder();
        }

        // Example: built with (4, 6, 4, 6) and a target border whose insets are (1, 2, 1, 2), the
        // result is (1, 6, 1, 6).
        Insets padding = border.getBorderInsets(scrollPane);
        insets.top = padding.top;
        insets.bottom = padding.bottom;
        return insets;
    }
}
