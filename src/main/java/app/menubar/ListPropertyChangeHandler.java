package app.menubar;

import java.beans.PropertyChangeEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicListUI;

/**
 * A <code>PropertyChangeListener</code> for the list UI
 */
public class ListPropertyChangeHandler extends BasicListUI.PropertyChangeHandler {

    /**
     * Object owning this handler
     */
    final GroupableListUI owner;

    /**
     * Constructs a new <code>ListPropertyChangeHandler</code>
     * 
     * @param owner     owner 
     */
    public ListPropertyChangeHandler(GroupableListUI owner) {
        // Qualified superclass constructor call, needed because the base handler is an inner class
        // of the list UI.
        owner.super();
        this.owner = owner;
    }

    /**
     * Called when a bound property has been changed in the UI
     * 
     * @param event <code>PropertyChangeEvent</code> with all the information
     *              about the property which got changed
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        final String propertyName = event.getPropertyName();
        // Each layout-related property returns early, so the base handler never sees it.
        boolean layoutPropertyChanged = "layoutOrientation".equals(event.getPropertyName());

        if (layoutPropertyChanged) {
            // layout orientation changed
            owner.updateLayoutStateNeeded |= 0x80;
            owner.layoutOrientation = owner.list.getLayoutOrientation();
            owner.revalidateAndRepaint();
            return;
        }

        layoutPropertyChanged =
            ("visibleRowCount".equals(propertyName)) ||
            ("preferredColumnCount" . equals(propertyName));

        if (layoutPropertyChanged) {
            // Vertical layout does not depend on these properties, so no relayout is flagged.
            if (owner.layoutOrientation == JList.VERTICAL) {
                return;
            }
            // Same layout flag as an orientation change, so both go through one relayout path.
            owner.updateLayoutStateNeeded |= 0x80;
            owner.revalidateAndRepaint();
            return;
        }

        boolean componentOrientationPropertyChanged = "componentOrientation".equals(propertyName);

        if (componentOrientationPropertyChanged) {
            // component orientation changed
            owner.updateLayoutStateNeeded |= 0x400;
            owner.leftToRight = owner.list.getComponentOrientation().isLeftToRight();
            owner.revalidateAndRepaint();

            // The focused input map is rebuilt so that arrow-key bindings follow the new
            // left-to-right setting.
            InputMap inputMap = owner.createInputMap(JComponent.WHEN_FOCUSED);
            SwingUtilities.replaceUIInputMap(owner.list, JComponent.WHEN_FOCUSED, inputMap);
            return;
        }

        // Only a repaint is needed; the base handler does not know this property.
        if ("groupCellSelectable".equals(propertyName)) {
            owner.revalidateAndRepaint();
            return;
        }

        super.propertyChange(event);
    }
}
