package app.docking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Rectangle;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class DockLayerTest {

	@Test
	void aSlidingViewCoversItsSideByTheStepsDoneUpToItsDockSize() {
		JPanel parent = new JPanel(null);
		parent.setBounds(0, 0, 600, 400);
		JPanel docked = new JPanel();
		parent.add(docked);
		DockableComponent view = new DockableComponent("output");
		view.setDockHeight(150);
		view.setDockWidth(200);
		DockLayer layer = new DockLayer(parent);
		layer.setBounds(0, 0, 600, 400);
		DockConstraints c = new DockConstraints(layer);
		c.component = docked;
		c.frame = view;
		c.dockSide = 2;
		c.limit = 3;
		c.step = 1;
		c.leftToRight = true;
		JPanel overlay = new JPanel();
		layer.add(overlay, c);

		layer.doLayout();
		assertEquals(new Rectangle(0, 350, 600, 50), overlay.getBounds());
		c.step = 3;
		layer.doLayout();
		assertEquals(new Rectangle(0, 250, 600, 150), overlay.getBounds());
		c.dockSide = 8;
		c.leftToRight = false;
		c.step = 1;
		layer.doLayout();
		assertEquals(new Rectangle(534, 0, 66, 400), overlay.getBounds());

		assertThrows(IllegalArgumentException.class, () -> layer.add(new JPanel()));

		// a parent nested below the layer's origin is measured where the layer sees it
		JPanel root = new JPanel(null);
		JPanel content = new JPanel(null);
		content.setBounds(0, 20, 600, 380);
		root.add(content);
		parent.setBounds(0, 10, 600, 370);
		content.add(parent);
		root.add(layer);
		c.dockSide = 2;
		c.step = 3;
		layer.doLayout();
		assertEquals(new Rectangle(0, 250, 600, 150), overlay.getBounds());
	}
}
