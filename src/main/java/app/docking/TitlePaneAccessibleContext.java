/*
 * Gives a dockable's title pane an accessible name, which is the explicit accessible name if one
 * is set and otherwise the title text. It also exposes the pinned state as a numeric value, 1 when
 * pinned and 0 when not, which can be read and written.
 */
package app.docking;

import java.beans.PropertyVetoException;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleValue;
import javax.swing.JComponent;

public class TitlePaneAccessibleContext extends JComponent.AccessibleJComponent implements AccessibleValue {

	protected TitlePaneAccessibleContext(DockableComponent dockable) {
		// The qualified super call makes the dockable the enclosing instance of the inner
		// AccessibleJComponent.
		dockable.super();
		this.dockable = dockable;
	}

    public String getAccessibleName() {
        if (accessibleName != null) {
            return accessibleName;
        } else {
            return dockable.getTitleText();
        }
    }

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.SWING_COMPONENT;
    }

    public AccessibleValue getAccessibleValue() {
        return this;
    }

    public Number getCurrentAccessibleValue() {
    	boolean pinned = dockable.isPinned();
        return pinned ? Integer.valueOf(1) : Integer.valueOf(0);
    }

    /**
     * Only Integer is accepted: 0 unpins, and any other value, such as 5, pins. A Long 0 returns
     * false and changes nothing, while a veto still returns true.
     */
    public boolean setCurrentAccessibleValue(Number n) {
        if (n instanceof Integer) {
            try {
                if (n.intValue() == 0) {
                	dockable.setPinned(false);
                } else {
                	dockable.setPinned(true);
                }

                return true;
            } catch (PropertyVetoException e) {
                return true;
            }
        }
        return false;
    }

    /**
     * The reported range is the full int range, though the current value is only ever 0 or 1.
     */
    public Number getMinimumAccessibleValue() {
        return Integer.valueOf(Integer.MIN_VALUE);
    }

    public Number getMaximumAccessibleValue() {
        return Integer.valueOf(Integer.MAX_VALUE);
    }
    
    final DockableComponent dockable;

}
