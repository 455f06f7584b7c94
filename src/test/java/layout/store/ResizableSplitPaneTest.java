package layout.store;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class ResizableSplitPaneTest {

	private static JPanel pane(int width) {
		JPanel p = new JPanel();
		p.setPreferredSize(new Dimension(width, 50));
		p.setMinimumSize(new Dimension(20, 50));
		return p;
	}

	@Test
	void aMovedDividerResizesItsNeighboursAndAProportionalPaneKeepsTheShares() {
		ResizableSplitPane split = new ResizableSplitPane();
		split.addPane(pane(100));
		split.addPane(pane(200));
		split.addPane(pane(100));
		split.setSize(410, 50);
		split.doLayout();
		assertEquals(3, split.getSlotCount());
		assertEquals(new Rectangle(100, 0, 5, 50), split.getComponent(1).getBounds());
		assertEquals(100, split.getDividerLocation(0));

		// the first divider is dragged right by 50: the first pane grows, the second shrinks
		Component divider = split.getComponent(1);
		divider.dispatchEvent(new MouseEvent(divider, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 2, 10, 1, false, MouseEvent.BUTTON1));
		divider.dispatchEvent(new MouseEvent(divider, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 52, 10, 1, false, MouseEvent.BUTTON1));
		split.doLayout();
		Component first = split.getPaneAt(0), second = split.getPaneAt(1);
		assertEquals(150, first.getWidth());
		assertEquals(150, second.getWidth());
		assertEquals(305, split.getDividerLocation(1));

		// a proportional pane starts with equal shares and keeps those a divider move leaves
		split.setProportional(true);
		split.doLayout();
		assertEquals(133, first.getWidth());
		assertEquals(200, split.setDividerLocation(0, 200));
		split.setSize(810, 50);
		split.doLayout();
		assertEquals(400, first.getWidth());
		assertEquals(132, second.getWidth());
		assertEquals(268, split.getPaneAt(2).getWidth());
	}
}
