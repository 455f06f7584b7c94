package app.docking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class DockAnimatorTest {

	static class Recorder implements DockListener {
		final List<String> events = new ArrayList<String>();

		public void onFrameDocking(DockableComponent d) {
			events.add("docking " + d.getKey());
		}

		public void onFrameUndocking(DockableComponent d) {
			events.add("undocking " + d.getKey());
		}

		public void onFrameDocked(DockableComponent d) {
			events.add("docked " + d.getKey());
		}

		public void onFrameUndocked(DockableComponent d) {
			events.add("undocked " + d.getKey());
		}
	}

	@Test
	void anAutoHiddenViewSlidesIntoItsGroupStepByStepAndBackOut() throws Exception {
		DockingConstants manager = new DockingConstants(null, null);
		DockingGroup group = new DockingGroup(manager, 1);
		group.setSize(600, 400);
		DockedFrameContainer docked = new DockedFrameContainer(new JPanel());
		group.insert(docked, "flexible", 0);
		DockLayer layer = new DockLayer(group);
		layer.setSize(600, 400);
		DockableComponent view = new DockableComponent("output");
		view.add(new JTextArea());
		view.setDockHeight(120);
		view.setSide(DockableComponent.SIDE_SOUTH);
		view.setState(DockableComponent.STATE_AUTOHIDE);
		Recorder handler = new Recorder();
		DockAnimator animator = new DockAnimator(manager, handler, docked, layer, view, DockableComponent.SIDE_SOUTH, 0, 2);

		animator.slideIn(60_000);
		animator.animateStep();
		// The view is put in beside the docked container, after it (south), the group turned to
		// lay its items one above the other.
		assertEquals(0, group.getOrientation());
		assertEquals(2, group.getItemCount());
		assertSame(view, group.getPaneAt(1));
		assertTrue(view.isExpanded());
		assertTrue(animator.isShown());
		assertEquals(List.of("docking output"), handler.events);

		animator.animateStep();
		assertFalse(animator.isShown());
		assertEquals(List.of("docking output", "docked output"), handler.events);
		animator.finishDocking();
		assertEquals(2, handler.events.size());

		animator.slideOut(60_000, true);
		assertTrue(animator.isHiding());
		animator.animateStep();
		animator.animateStep();
		assertEquals(2, group.getItemCount());
		animator.animateStep();
		// Out again: the view and its divider are gone, the docked container alone in the group.
		assertEquals(1, group.getItemCount());
		assertEquals(1, group.getComponentCount());
		assertSame(docked, group.getPaneAt(0));
		assertEquals("undocking output", handler.events.get(2));
		assertFalse(animator.isHiding());
		assertFalse(layer.isVisible());

		// a hiding slide out asked for before the slide in took a step leaves later slides free
		animator.slideIn(60_000);
		animator.slideOut(60_000, true);
		animator.animateStep();
		animator.slideIn(60_000);
		animator.animateStep();
		assertEquals(2, group.getItemCount());
		animator.reset();
		assertEquals(1, group.getItemCount());
		// docking at once from out of sight puts the view in without a step
		animator.finishDocking();
		assertEquals(2, group.getItemCount());
		animator.reset();
	}
}
