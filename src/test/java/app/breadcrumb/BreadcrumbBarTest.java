/*
 * Checks that clicking the button of a middle breadcrumb drops every item after it, so that for
 * three items, clicking the second leaves two, with /home last.
 */
package app.breadcrumb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class BreadcrumbBarTest {

	@Test
	void pressingAnItemCutsThePathAfterIt() {
		BreadcrumbBar<String> bar = new BreadcrumbBar<String>(null);
		bar.setItems(Arrays.asList(new PathItem<>("root", "/"), new PathItem<>("home", "/home"), new PathItem<>("me", "/home/me")));
		assertEquals(3, bar.getModel().size());
		// The button is found among the bar's components by its text, "home"; if no button had
		// that text, the click below would throw a NullPointerException.
		JButton home = null;
		for (java.awt.Component c : bar.getComponents()) {
			if (c instanceof JButton && "home".equals(((JButton) c).getText())) home = (JButton) c;
		}
		home.doClick();
		assertEquals(2, bar.getModel().size());
		assertEquals("/home", bar.getModel().get(1).getValue());
	}
}
