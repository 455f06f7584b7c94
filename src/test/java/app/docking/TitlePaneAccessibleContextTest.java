package app.docking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyVetoException;

import org.junit.jupiter.api.Test;

class TitlePaneAccessibleContextTest {

	@Test
	void theAccessibleValuePinsAndUnpinsTheViewUnlessAListenerVetoes() throws Exception {
		DockableComponent view = new DockableComponent("output");
		TitlePaneAccessibleContext context = new TitlePaneAccessibleContext(view);
		assertEquals(0, context.getCurrentAccessibleValue());
		assertEquals("output", context.getAccessibleName());

		// 1 pins the view, as the value reads back; other numbers are refused
		assertTrue(context.setCurrentAccessibleValue(1));
		assertTrue(view.isPinned());
		assertEquals(1, context.getCurrentAccessibleValue());
		assertFalse(context.setCurrentAccessibleValue(2.0));
		assertTrue(view.isPinned());

		view.addVetoableChangeListener(e -> {
			throw new PropertyVetoException("kept pinned", e);
		});
		assertTrue(context.setCurrentAccessibleValue(0));
		assertTrue(view.isPinned());
	}
}
