package app.docking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

import layout.store.LayoutStore;

class DockingLayoutRoundTripTest {

	private final JPanel panel = new JPanel();
	private final DockingConstants manager = new DockingConstants(null, panel);
	private final DockableComponent a = new DockableComponent("a");
	private final DockableComponent b = new DockableComponent("b");
	private final DockableComponent c = new DockableComponent("c");

	DockingLayoutRoundTripTest() {
		manager.addDockable(a);
		manager.addDockable(b);
		manager.addDockable(c);
	}

	private void arrange() {
		b.setSide(DockableComponent.SIDE_EAST);
		manager.hideDockable("a");
		manager.placeComponent(c, new Rectangle(10, 20, 300, 200), true, true);
	}

	private void assertArranged() {
		assertTrue(a.isHidden());
		assertTrue(b.isDocked());
		assertEquals(DockableComponent.SIDE_EAST, b.getSide());
		assertTrue(c.isFloating());
		assertEquals(new Rectangle(10, 20, 300, 200), c.getFloatingBounds());
	}

	@Test
	void bytesRestoreStatesSidesAndFloatingBounds() {
		arrange();
		byte[] saved = manager.toBytes();
		manager.reset();
		assertTrue(a.isDocked() && c.isDocked());
		manager.loadFromBytes(saved);
		assertArranged();
		assertTrue(manager.isLoaded());
	}

	@Test
	void layoutFileSavedByNameIsListedAndLoadedBack(@TempDir Path dir) {
		manager.setUsePreferences(false);
		manager.setStorageDir(dir.toString());
		arrange();
		manager.saveLayout("work");
		manager.reset();
		assertTrue(manager.listLayouts().contains("work"));
		manager.loadLayout("work");
		assertArranged();
	}

	@Test
	void layoutSavedToABareFileNameIsLoadedBack() {
		File file = new File("roundtrip-" + System.nanoTime() + ".layout");
		try {
			arrange();
			manager.saveLayoutToPath(file.getPath());
			manager.reset();
			manager.loadLayoutFromPath(file.getPath());
			assertArranged();
		}
		finally {
			file.delete();
		}
	}

	@Test
	void xmlDocumentRoundTrip() throws Exception {
		arrange();
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		manager.buildDocument(doc);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		LayoutStore.writeStream(doc, out, LayoutStore.defaultName());
		manager.reset();
		manager.loadFromStream(new ByteArrayInputStream(out.toByteArray()));
		assertArranged();
	}

	@Test
	void theReadOnlyStoreReadsTheViewsOfASavedLayout() {
		arrange();
		DockingLayoutStore store = new DockingLayoutStore();
		assertTrue(store.readStream(new ByteArrayInputStream(manager.toBytes())));
		assertTrue(store.isLoaded());
		assertEquals(3, store.getFrames().size());
		assertTrue(store.getFrames().get("a").isHidden());
		assertEquals(DockableComponent.SIDE_EAST, store.getFrames().get("b").getDockedSide());
		assertTrue(store.getFrames().get("c").isFloating());
		assertEquals(new Rectangle(10, 20, 300, 200), store.getFrames().get("c").getFloatingBounds());
		assertFalse(new DockingLayoutStore().readStream(new ByteArrayInputStream(new byte[3])));
	}

	@Test
	void layoutOfAnotherVersionIsRefused() {
		byte[] saved = manager.toBytes();
		saved[1] = 5; // version 5 instead of 20
		assertFalse(manager.readStream(new ByteArrayInputStream(saved)));
	}

	@Test
	void docksBySideAndSharesASideInTabs() {
		b.setSide(DockableComponent.SIDE_EAST);
		manager.refreshLayout();
		BorderLayout layout = (BorderLayout) panel.getLayout();
		assertSame(b, layout.getLayoutComponent(BorderLayout.EAST));
		assertTrue(layout.getLayoutComponent(BorderLayout.SOUTH) instanceof javax.swing.JTabbedPane);
	}

	@Test
	void maximizeShowsOneViewAndRestoreBringsTheLayoutBack() {
		b.setSide(DockableComponent.SIDE_EAST);
		manager.refreshLayout();
		manager.toggleMaximize("b");
		assertSame(b, manager.getMaximizedDockable());
		assertEquals(1, panel.getComponentCount());
		manager.toggleMaximize("b");
		assertNull(manager.getMaximizedDockable());
		assertEquals(2, panel.getComponentCount());
	}

	@Test
	void undoGoesBackToTheLayoutBeforeTheChange() {
		manager.addUndoEntry("Undo.hide");
		manager.hideDockable("a");
		assertEquals("Undo.hide", manager.getUndoName());
		assertTrue(manager.undo());
		assertTrue(a.isDocked());
		assertFalse(manager.undo());
	}

	@Test
	void closingHidesOrRemovesAsTheViewAsks() {
		c.setDockedState(1);
		manager.closeDockable("a");
		manager.closeDockable("c");
		assertTrue(a.isHidden());
		assertNull(manager.getDockableComponent("c"));
		assertNull(c.getDockingManager());
	}
}
