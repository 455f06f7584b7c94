package layout.store;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class PaneDelegateTest {

	@Test
	void draggingAnEdgeMovesOnlyThatEdgeAndKeepsTheMinimum() {
		Rectangle start = new Rectangle(100, 100, 200, 150);
		assertEquals(new Rectangle(110, 120, 190, 130), PaneDelegate.resize(start, PaneDelegate.NORTH_WEST, 10, 20, 8));
		assertEquals(new Rectangle(100, 100, 230, 150), PaneDelegate.resize(start, PaneDelegate.EAST, 30, 99, 8));
		assertEquals(new Rectangle(100, 242, 200, 8), PaneDelegate.resize(start, PaneDelegate.NORTH, 0, 500, 8));
	}

	@Test
	void onlyEdgesWhoseFlagIsSetCanBeDragged() {
		JPanel pane = new JPanel();
		pane.setSize(100, 80);
		PaneDelegate d = new PaneDelegate(pane);
		assertEquals(PaneDelegate.SOUTH_EAST, d.edgeAt(98, 78));
		assertEquals(PaneDelegate.WEST, d.edgeAt(1, 40));
		assertEquals(0, d.edgeAt(50, 40));
		d.setResizeFlags(PaneDelegate.EAST | PaneDelegate.SOUTH);
		assertEquals(0, d.edgeAt(98, 78));
		assertEquals(PaneDelegate.EAST, d.edgeAt(98, 40));
	}
}
