/*
 * Tests that ToolBarPanel lays out its items side by side in a row by default, and one under the
 * other after setOrientation(VERTICAL), with no gap between neighbours either way.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

class ToolBarPanelTest {

	@Test
	void itemsFollowThePanelsOrientation() {
		ToolBarPanel panel = new ToolBarPanel();
		JButton a = new JButton("a"), b = new JButton("b");
		a.setPreferredSize(new Dimension(40, 20));
		b.setPreferredSize(new Dimension(40, 20));
		panel.add(a);
		panel.add(b);
		panel.setSize(100, 100);
		// Two 40 by 20 buttons fit in a 100 by 100 panel in either direction, so the positions
		// reflect only the orientation.
		panel.doLayout();
		assertEquals(a.getX() + a.getWidth(), b.getX());
		assertEquals(a.getY(), b.getY());

		panel.setOrientation(SwingConstants.VERTICAL);
		panel.doLayout();
		assertEquals(a.getY() + a.getHeight(), b.getY());
		assertEquals(a.getX(), b.getX());
	}
}
