package app.menubar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Insets;
import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

class TabRunLayoutTest {

	@Test
	void narrowTabsKeepTheirWidthAndTheOthersShareWhatIsLeft() {
		Rectangle[] tabs = { new Rectangle(0, 0, 30, 20), new Rectangle(0, 0, 100, 20), new Rectangle(0, 0, 80, 20) };
		new TabRunLayout().layoutRuns(tabs, new Insets(0, 0, 0, 0), 150);
		assertEquals(30, tabs[0].width);
		assertEquals(60, tabs[1].width);
		assertEquals(56, tabs[2].width);
		// one after the other from the start offset, the last cut at the run's end
		assertEquals(TabRunLayout.START_OFFSET, tabs[0].x);
		assertEquals(tabs[0].x + 30, tabs[1].x);
		assertEquals(150, tabs[2].x + tabs[2].width);
	}

	@Test
	void whenAllButTheLastTabAreNarrowTheLastTakesTheRestOfTheRun() {
		Rectangle[] tabs = { new Rectangle(0, 0, 10, 20), new Rectangle(0, 0, 20, 20), new Rectangle(0, 0, 100, 20) };
		new TabRunLayout().layoutRuns(tabs, new Insets(0, 0, 0, 0), 150);
		assertEquals(10, tabs[0].width);
		assertEquals(20, tabs[1].width);
		assertEquals(150, tabs[2].x + tabs[2].width);
	}
}
