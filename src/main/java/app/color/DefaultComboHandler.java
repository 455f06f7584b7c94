/*
 * Keeps an ObjectComboBox popup in step with its list and combo box. A mouse release on the list
 * commits the list's selected value through setValue2, and moves, drags and other releases go to
 * the popup's scroll handler. Changes to the combo's properties swap the list's model or renderer
 * or reapply its orientation, and an item selected in the combo moves the list's selected index.
 * Most of these handlers read the popup's list and scrollHandler fields, so both need to be set
 * before events arrive.
 */
package app.color;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class DefaultComboHandler implements ItemListener, MouseListener, MouseMotionListener, PropertyChangeListener, Serializable {
	private static final long serialVersionUID = 682523639161710467L;

	/**
	 * The popup whose list, scroll handler and value this handler drives.
	 */
	final ObjectComboBox popup;

	protected DefaultComboHandler(ObjectComboBox popup) {
		this.popup = popup;
	}

	public void mouseClicked(MouseEvent event) {
	}

	public void mousePressed(MouseEvent event) {
	}

	public void mouseReleased(MouseEvent event) {
		if (PopupComponent.ignoreEvents)
			;
		else {
			// When ignoreEvents is false, a release already consumed by another listener is left
			// alone.
			if (event.isConsumed())
				return;

		}
		// The client property is TRUE only while setValue2 runs and is cleared right after, so it
		// marks just this one commit.
		if ((PopupComponent.ignoreEvents ? event : event.getSource()) == popup.list) {
			popup.list.putClientProperty("PopupPanel.selectedByMouseRollover", Boolean.TRUE);
			popup.setValue2(popup.list.getSelectedValue());
			popup.list.putClientProperty("PopupPanel.selectedByMouseRollover", null);
		} else if (!PopupComponent.ignoreEvents ? popup.shouldUseScrollHandler() : true) {
			Component c = !PopupComponent.ignoreEvents ? (Component) event.getSource() : popup;
			Dimension size = c.getSize();
			// The rectangle is one pixel short on each axis; with a source 100 wide, x from 0 to
			// 98 is inside and x = 99 counts as outside.
			Rectangle r = new Rectangle(0, 0, size.width - 1, size.height - 1);
			if (!r.contains(event.getPoint())) {
				// released outside the source: select when the point falls inside the visible list
				Point p = popup.convertMouseEvent(event).getPoint();
				r = new Rectangle();
				if (!PopupComponent.ignoreEvents) {
					popup.list.computeVisibleRect(r);
					if (r.contains(p)) {
						popup.list.putClientProperty("PopupPanel.selectedByMouseRollover", Boolean.TRUE);
						popup.setValue2(popup.list.getSelectedValue());
						popup.list.putClientProperty("PopupPanel.selectedByMouseRollover", null);
					}
				}
			}
			// The scroll handler receives every release that reaches this branch, whether or not a
			// value was committed.
			popup.scrollHandler.handleRelease(event);
		}
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

	public void mouseMoved(MouseEvent event) {
		if (PopupComponent.ignoreEvents) {
			if (!event.isConsumed())
				return;
		} else if (event.isConsumed() || !popup.shouldUseScrollHandler())
			return;
		// When ignoreEvents is false, an unconsumed move reaches the scroll handler only if the
		// popup uses it; drags below follow the same rule.
		popup.scrollHandler.handleMove(event);
	}

	public void mouseDragged(MouseEvent event) {
		if (PopupComponent.ignoreEvents) {
			if (!event.isConsumed())
				return;
		} else if (event.isConsumed() || !popup.shouldUseScrollHandler())
			return;
		popup.scrollHandler.handleDrag(event);
	}

	public void propertyChange(PropertyChangeEvent event) {
		JComboBox comboBox = (JComboBox) event.getSource();
		String property = event.getPropertyName();
		// The list takes the combo's new model directly, and a visible popup is hidden.
		if (!PopupComponent.ignoreEvents && "model".equals(property)) {
			ComboBoxModel model = (ComboBoxModel) event.getNewValue();
			popup.list.setModel(model);
			if (popup.isVisible())
				popup.setVisible(false);
		} else if (!PopupComponent.ignoreEvents && "renderer".equals(property)) {
			// The list takes the combo's new renderer, and a visible popup is hidden in the same
			// way.
			popup.list.setCellRenderer(comboBox.getRenderer());
			if (popup.isVisible())
				popup.setVisible(false);
		} else if (PopupComponent.ignoreEvents ? "model".equals(property)
				: "componentOrientation".equals(property)) {
			ComponentOrientation newValue = (ComponentOrientation) event.getNewValue();
			// The popup's orientation is reapplied, which also walks its children, only when it
			// differs from the new value.
			if (newValue != popup.getComponentOrientation())
				popup.applyComponentOrientation(newValue);
		}
	}

	public void itemStateChanged(ItemEvent e) {
		if (PopupComponent.ignoreEvents)
			;
		else {
			// When ignoreEvents is false, deselection events are skipped, so only the newly
			// selected item is mirrored into the list.
			if (e.getStateChange() != ItemEvent.SELECTED)
				return;
		}
		JComboBox comboBox = (JComboBox) (PopupComponent.ignoreEvents ? e : e.getSource());
		popup.list.setSelectedIndex(comboBox.getSelectedIndex());
	}
}
