package layout.store;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class ComponentUtilsTest {

	@Test
	void doubleBufferingIsDisabledOverATreeAndRestored() {
		JPanel root = new JPanel();
		JPanel inner = new JPanel();
		JLabel label = new JLabel("x");
		label.setDoubleBuffered(false);
		inner.add(label);
		root.add(inner);
		Map<Object, Object> saved = new HashMap<>();
		ComponentUtils.visit(root, new DoubleBufferDisabler(saved));
		assertFalse(root.isDoubleBuffered());
		assertFalse(inner.isDoubleBuffered());
		assertFalse(saved.containsKey(label));

		ComponentUtils.visit(root, new DoubleBufferRestorer(saved));
		assertTrue(root.isDoubleBuffered());
		assertTrue(inner.isDoubleBuffered());
		assertFalse(label.isDoubleBuffered());
	}

	@Test
	void indexArraysCompareWithOrWithoutOrder() {
		assertTrue(ComponentUtils.areEqual(new int[] {3, 1}, new int[] {1, 3}, true));
		assertFalse(ComponentUtils.areEqual(new int[] {3, 1}, new int[] {1, 3}, false));
	}
}
