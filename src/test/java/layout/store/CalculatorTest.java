package layout.store;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.util.Locale;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class CalculatorTest {

	private static Calculator calculator() {
		Locale.setDefault(Locale.US);
		return new Calculator();
	}

	private static void type(Calculator c, String keys) {
		for (char k : keys.toCharArray()) {
			c.handleKey(k);
		}
	}

	@Test
	void keysComputeTheResultShownOnTheDisplay() {
		Calculator c = calculator();
		type(c, "10*24=");
		assertEquals(240.0, c.getResult(), 0.0);
		assertEquals("240", c.getDisplayText());
		type(c, "-40=");
		assertEquals(200.0, c.getResult(), 0.0);
	}

	@Test
	void divisionByZeroIsAnErrorUntilCleared() {
		Calculator c = calculator();
		type(c, "5/0=");
		assertTrue(c.getError());
		type(c, "c");
		assertEquals(false, c.getError());
	}

	@Test
	void aFakedEqualsDoesNotStopTheNextEqualsFromComputing() {
		Calculator c = calculator();
		type(c, "2+3");
		c.fakeEquals();
		type(c, "4+5");
		c.commitEdit();
		assertEquals(9.0, c.getResult(), 0.0);
		assertEquals("9", c.getDisplayText());
	}

	@Test
	void theSignKeyAfterClearNegatesTheNewNumber() {
		Calculator c = calculator();
		type(c, "5+c7!");
		assertEquals("-7", c.getDisplayText());
	}

	@Test
	void layoutIsFourKeysWideAndFiveHighWithGaps() {
		Calculator c = calculator();
		c.setButtonWidth(30);
		c.setButtonHeight(20);
		c.setGap(3);
		CalculatorLayout layout = new CalculatorLayout(c);
		assertEquals(new Dimension(4 * 30 + 3 * 3, 5 * 20 + 4 * 3), layout.preferredLayoutSize(new JPanel()));
		c.setSize(layout.preferredLayoutSize(c));
		layout.layoutContainer(c);
		assertEquals(2 * 30 + 3, c.equalsButton.getWidth());
		assertEquals(3 * (30 + 3), c.addButton.getX());
	}
}
