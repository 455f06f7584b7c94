package app.laf.aqua;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The compact tab list is sized to show its first two tabs. */
class CompactTabUITest {

	@Test
	void sizedForTwoTabs() {
		JPanel list = new JPanel(null);
		for (int width : new int[] { 30, 40, 50 }) {
			JLabel tab = new JLabel();
			tab.setPreferredSize(new Dimension(width, width / 2));
			list.add(tab);
		}
		assertEquals(new Dimension(70, 20), CompactTabUI.createCompactTabUI(list).getPreferredSize(list));
	}
}
