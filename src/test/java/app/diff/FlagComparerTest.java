package app.diff;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import model.elements.SwitchElement;

class FlagComparerTest {

	static SwitchElement switchOf(boolean enabled, int mode) {
		SwitchElement s = new SwitchElement();
		s.setEnabled(enabled);
		s.setMode(mode);
		return s;
	}

	@Test
	void switchesThatDifferInModeAloneDoNotMatch() {
		assertFalse(new FlagComparer().syncWithFlags(switchOf(true, 1), switchOf(true, 2), new boolean[1]));
	}
}
