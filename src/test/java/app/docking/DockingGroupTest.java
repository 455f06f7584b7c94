/*
 * Checks that dragging the divider next to a view in a DockingGroup resizes the view and stores
 * the new width as its dock width. It also checks that the manager's divider-resize switch turns
 * this off. The drag helper sends press, drag and release events straight to the divider.
 */
package app.docking;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class DockingGroupTest {

	private static void drag(Component divider, int fromX, int toX, DockingGroup group) {
		divider.dispatchEvent(new MouseEvent(divider, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, fromX, 10, 1, false, MouseEvent.BUTTON1));
		divider.dispatchEvent(new MouseEvent(divider, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, toX, 10, 1, false, MouseEvent.BUTTON1));
		// The group is laid out between the drag and the release, so the widths read after the
		// release reflect the drag.
		group.doLayout();
		divider.dispatchEvent(new MouseEvent(divider, MouseEvent.MOUSE_RELEASED, 0, 0, toX, 10, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void draggingTheDividerBesideAViewKeepsItsNewDockWidthUnlessTheManagerLocksThem() {
		DockingConstants manager = new DockingConstants(null, new JPanel());
		DockingGroup group = new DockingGroup(manager, 1);
		DockableComponent tree = new DockableComponent("tree");
		tree.setSide(DockableComponent.SIDE_WEST);
		tree.setPreferredSize(new Dimension(100, 50));
		JPanel workspace = new JPanel();
		workspace.setPreferredSize(new Dimension(300, 50));
		group.insert(workspace, "flexible", 0);
		group.insert(tree, "flexible", 0);
		group.setSize(405, 50);
		group.doLayout();
		assertEquals(100, tree.getWidth());

		// The tree is inserted at index 0 and comes first, so the divider between it and the
		// workspace is component 1.
		Component divider = group.getComponent(1);
		// Dragging from x 2 to x 52 moves the divider 50 pixels, so the tree grows from 100 to
		// 150.
		drag(divider, 2, 52, group);
		assertEquals(150, tree.getWidth());
		assertEquals(150, tree.getDockWidth());

		manager.setDividerResizeEnabled(false);
		// With resizing locked, a 40-pixel drag leaves both the width and the dock width at 150.
		drag(divider, 2, 42, group);
		assertEquals(150, tree.getWidth());
		assertEquals(150, tree.getDockWidth());
	}
}
