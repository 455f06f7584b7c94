package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class DockingContainerTest {

	private static JButton item(String text, int weight) {
		JButton b = new JButton(text);
		b.setPreferredSize(new Dimension(50, 20));
		b.putClientProperty(DockLayoutStrategy.WEIGHT_KEY, weight);
		return b;
	}

	@Test
	void aBarTooShortForItsItemsLeavesOutTheLightestFirst() {
		DockingContainer bar = new DockingContainer("tools");
		JButton a = item("a", 0), b = item("b", 1), c = item("c", 5);
		bar.add(a);
		bar.add(b);
		bar.add(c);
		Insets in = bar.getInsets();
		bar.setSize(110 + in.left + in.right, 20 + in.top + in.bottom);
		bar.doLayout();
		assertEquals(0, a.getWidth());
		assertEquals(in.left, b.getX());
		assertEquals(in.left + 50, c.getX());

		bar.setSize(160 + in.left + in.right, 20 + in.top + in.bottom);
		bar.doLayout();
		assertTrue(a.getWidth() > 0 && a.getX() < b.getX() && b.getX() < c.getX());
	}

	@Test
	void amongItemsOfEqualWeightTheLastIsLeftOutFirst() {
		DockingContainer bar = new DockingContainer("tools");
		JButton a = item("a", 1), b = item("b", 1), c = item("c", 1);
		bar.add(a);
		bar.add(b);
		bar.add(c);
		Insets in = bar.getInsets();
		bar.setSize(110 + in.left + in.right, 20 + in.top + in.bottom);
		bar.doLayout();
		assertEquals(0, c.getWidth());
		assertEquals(in.left, a.getX());
		assertEquals(in.left + 50, b.getX());
	}
}
