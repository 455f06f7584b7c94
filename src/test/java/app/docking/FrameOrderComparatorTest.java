package app.docking;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class FrameOrderComparatorTest {

	@Test
	void aManagerInsideAnotherSortsBeforeItAndAfterItInReverse() {
		DockingConstants outer = new DockingConstants(null, new JPanel());
		JPanel innerPanel = new JPanel();
		DockingConstants inner = new DockingConstants(null, innerPanel);
		try {
			DockableComponent view = new DockableComponent("editor");
			view.setDockingManager(outer);
			view.add(innerPanel);
			List<DockingManager> order = new ArrayList<>(Arrays.asList(outer, inner));
			order.sort(new FrameOrderComparator(outer));
			assertEquals(Arrays.asList(inner, outer), order);
			order.sort(new ReverseFrameOrderComparator(outer));
			assertEquals(Arrays.asList(outer, inner), order);
		} finally {
			outer.release();
			inner.release();
		}
	}
}
