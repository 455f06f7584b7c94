/*
 * Saves a docking desktop's bar layout to an XML DOM tree and rebuilds the desktop from such a
 * tree. On save, the saveLayout overloads fill in a default persistence name and run buildDocument
 * on the Swing event dispatch thread. writeLayout then walks the bar contexts, the four side
 * containers and the floating windows, and LayoutStore writes the document out. On load,
 * LayoutStore parses a document and applyLayout hands it to applyLayoutNow on the event dispatch
 * thread. applyLayoutNow clears the desktop, picks the DockableBarManager element for the
 * desktop's profile and rebuilds contexts, containers and floating windows in document order.
 * Listeners get an onSave or onLoad call for each element written or read.
 */
package app.layout;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.listener.LayoutListener;
import app.listener.ProfileListener;
import app.util.InputEvents;
import layout.store.ComponentUtils;
import layout.store.LayoutStore;

/**
 * 布局持久化
 * <br>Container sides: 1 north, 3 east, 5 south, 7 west.
 */
public class LayoutPersistence {

	/**
	 * Uses LayoutStore.defaultName() as the persistence name and passes no listener.
	 */
	public static void saveLayout(DockingDesktop desktop, final String fileName) throws ParserConfigurationException, IOException {
		saveLayout(desktop, fileName, LayoutStore.defaultName());
	}

	public static void saveLayout(final DockingDesktop desktop, final String fileName, final String persistenceName) throws ParserConfigurationException, IOException {
		saveLayout(desktop, fileName, persistenceName, null);
	}

	/**
	 * On the event dispatch thread the document is built and written right away. From any other
	 * thread, invokeAndWait blocks the caller until SaveLayoutOnEdt has run. Errors are rethrown
	 * here because a Runnable cannot throw checked exceptions, so the task stores them in its
	 * fields instead.
	 */
	public static void saveLayout(final DockingDesktop desktop, final String fileName, final String persistenceName, final LayoutListener listener) throws ParserConfigurationException, IOException {
		if(SwingUtilities.isEventDispatchThread()){
			Document doc = buildDocument(desktop, listener);
			LayoutStore.writeFile(doc, fileName, persistenceName);
			return;
		}
		SaveLayoutOnEdt task = new SaveLayoutOnEdt(desktop, listener, fileName, persistenceName);
		try{
			SwingUtilities.invokeAndWait(task);
			// At most one of the two fields is set, because the task's run stops at the first
			// exception it catches.
			if (task.configError != null)
				throw task.configError;
			if (task.ioError != null)
				throw task.ioError;
		}catch(InterruptedException ex){
			// Restores the interrupt flag that invokeAndWait cleared, so code higher up the stack
			// can still see the interruption.
			Thread.currentThread().interrupt();
			throw new IOException("Interrupted while saving layout", ex);
			
		}catch(InvocationTargetException ex){
			// An unchecked exception thrown inside the task, for example from writeLayout, arrives
			// wrapped. Its cause is passed on inside an IOException.
			throw new IOException("Saving layout failed", ex.getCause());
			
		}
	}

	public static void saveLayout(final DockingDesktop desktop, final OutputStream stream) throws ParserConfigurationException, IOException {
		saveLayout(desktop, stream, LayoutStore.defaultName());
	}

	public static void saveLayout(final DockingDesktop desktop, final OutputStream stream, final String persistenceName) throws ParserConfigurationException,
			IOException {
		saveLayout(desktop, stream, persistenceName, null);
	}

	/**
	 * Unlike the file variant, a call from off the event dispatch thread only queues
	 * SaveLayoutLater and returns at once. The stream is written later and its errors are printed,
	 * not thrown, so the caller must keep the stream open until the queued task has run.
	 */
	public static void saveLayout(final DockingDesktop desktop, final OutputStream stream, final String persistenceName, final LayoutListener listener) throws ParserConfigurationException,
			IOException {
		if(SwingUtilities.isEventDispatchThread()){
			Document doc = buildDocument(desktop, listener);
			LayoutStore.writeStream(doc,stream, persistenceName);
			return;
		}
		SwingUtilities.invokeLater(new SaveLayoutLater(desktop,listener,stream,persistenceName));
	}

	/**
	 * If writeLayout returns early because the desktop is null or busy, the result is an empty
	 * document with no root element.
	 */
	public static Document buildDocument(DockingDesktop desktop, LayoutListener listener) throws ParserConfigurationException {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		writeLayout(desktop, document, listener);
		return document;
	}

	/**
	 * An existing LayoutPersistence root is reused, so several desktops can each append their own
	 * DockableBarManager to one document. applyLayoutNow later picks the manager by
	 * persistenceName. The desktop is locked and prepared before any state is read. Elements are
	 * written in this order: contexts, then the containers for sides 3, 5, 7 and 1, then the
	 * floating windows.
	 */
	static void writeLayout(DockingDesktop desktop, Document doc, LayoutListener callback) {
		if (desktop == null)
			return;
		if (desktop.isBusy())
			return;
		desktop.lockLayout();
		desktop.prepareLayout();
		Node root = doc.getElementsByTagName("LayoutPersistence").item(0);
		if (root == null) {
			root = doc.createElement("LayoutPersistence");
			doc.appendChild(root);
		}

		Element barmgr = doc.createElement("DockableBarManager");
		root.appendChild(barmgr);
		// The version is read back with Short.valueOf, so a value outside the short range makes
		// loading fail and the desktop gets reset.
		barmgr.setAttribute("version", "" + desktop.getVersion());
		if (desktop.getProfileName() != null) {
			// applyLayoutNow compares this attribute with the desktop's profile name to choose
			// which manager to load.
			barmgr.setAttribute("persistenceName", desktop.getProfileName());
		}
		Element n;
		Rectangle rc = desktop.getUndockedBounds();
		if (rc != null) {
			n = doc.createElement("UndockedBounds");
			barmgr.appendChild(n);
			n.setAttribute("x", "" + rc.x);
			n.setAttribute("y", "" + rc.y);
			n.setAttribute("width", "" + rc.width);
			n.setAttribute("height", "" + rc.height);
		}
		if (desktop.getWindow() instanceof Frame) {
			barmgr.setAttribute("frameState", "" + InputEvents.getFrameState((Frame) desktop.getWindow()));
		}
		// Contexts come first so that loading, which follows document order, registers every
		// context before any bar element that refers to it.
		writeDockableBarContexts(doc, barmgr, desktop, callback);
		// A side whose container is null or has no lists is not written. On load, a missing side
		// gets a new empty container.
		DockableBarContainer container = desktop.getDockContainer(3);
		if (container != null && container.getLists() != null && container.getLists().size() > 0) {
			n = doc.createElement("DockableBarContainer");
			barmgr.appendChild(n);
			n.setAttribute("side", "3");
			writeDockableBarContainer(doc, n, container, callback);
		}
		container = desktop.getDockContainer(5);
		if (container != null && container.getLists() != null && container.getLists().size() > 0) {
			n = doc.createElement("DockableBarContainer");
			barmgr.appendChild(n);
			n.setAttribute("side", "5");
			writeDockableBarContainer(doc, n, container, callback);
		}
		container = desktop.getDockContainer(7);
		if (container != null && container.getLists() != null && container.getLists().size() > 0) {
			n = doc.createElement("DockableBarContainer");
			barmgr.appendChild(n);
			n.setAttribute("side", "7");
			writeDockableBarContainer(doc, n, container, callback);
		}
		container = desktop.getDockContainer(1);
		if (container != null && container.getLists() != null && container.getLists().size() > 0) {
			n = doc.createElement("DockableBarContainer");
			barmgr.appendChild(n);
			n.setAttribute("side", "1");
			writeDockableBarContainer(doc, n, container, callback);
		}
		// Each floating window gets its own FloatingBarContainer element, with its bounds and bars
		// inside.
		ComponentList<DockBarTarget> list = desktop.floatingBars;
		if (list != null && list.size() > 0) {
			for (DockBarTarget target : list) {
				Element e = doc.createElement("FloatingBarContainer");
				barmgr.appendChild(e);
				writeFloatingBar(doc, e, target, callback);
			}
		}
		// The manager's onSave call comes after all of its children are written, so the listener
		// sees and can extend the complete subtree.
		if (callback != null)
			callback.onSave(doc, barmgr, desktop);
	}

	private static void writeFloatingBar(Document doc, Element parent, DockBarTarget target,
			LayoutListener pcallback) {
		// Example: a stored y of -10300 is written as -300. A y of exactly -5000 is left as it is.
		Rectangle rc = target.getBounds();
		// a bar parked far above the screen is shifted back into range
		if (rc.y < -5000)
			rc.y += 10000;
		Element rn = doc.createElement("Bounds");
		parent.appendChild(rn);
		rn.setAttribute("x", "" + rc.x);
		rn.setAttribute("y", "" + rc.y);
		rn.setAttribute("width", "" + rc.width);
		rn.setAttribute("height", "" + rc.height);
		// Only DockableBar components in the window's content pane are saved. Any other component
		// is skipped.
		for (int i = 0; i < target.getContentPane().getComponentCount(); i++) {
			Component c = target.getContentPane().getComponent(i);
			if (c instanceof DockableBar) {
				Element e = doc.createElement("DockableBar");
				parent.appendChild(e);
				LayoutPersistence.writeDockableBar(doc, e, (DockableBar) c, pcallback);
			}
		}
	}

	/**
	 * Writes one DockableBarList element for each non-empty list and one DockableBarItem, holding
	 * its start position, for each DockInfo. An item whose component is not a DockableBar has no
	 * DockableBar child, and readDockableBarContainer skips such an item.
	 */
	private static void writeDockableBarContainer(Document doc, Element root, DockableBarContainer container,
			LayoutListener callback) {
		// Replaces the side attribute the caller already set with the container's own side.
		root.setAttribute("side", "" + container.getSide());
		Iterator<?> it = container.getLists().iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if ((o instanceof DockableBarList) && ((DockableBarList) o).size() > 0) {
				Element l = doc.createElement("DockableBarList");
				root.appendChild(l);
				Iterator<?> iter = ((DockableBarList) o).iterator();
				while (iter.hasNext()) {
					Object dinfo = iter.next();
					if (!(dinfo instanceof DockInfo))
						continue;
					Element bar = doc.createElement("DockableBarItem");
					l.appendChild(bar);
					// readDockableBarContainer parses start with Integer.valueOf to rebuild the
					// DockInfo, so it must be an integer.
					bar.setAttribute("start", "" + ((DockInfo) dinfo).getPosition());
					Component c = ((DockInfo) dinfo).getComponent();
					if (c instanceof DockableBar) {
						Element b = doc.createElement("DockableBar");
						bar.appendChild(b);
						writeDockableBar(doc, b, (DockableBar) c, callback);
					}
				}
			}
		}
		if (callback != null)
			callback.onSave(doc, root, container);
	}

	/**
	 * readDockableBar finds the bar again by this key through findDockable. A key the desktop
	 * cannot resolve drops the bar on load.
	 */
	private static void writeDockableBar(Document doc, Element root, DockableBar bar, LayoutListener callback) {
		root.setAttribute("key", bar.getKey());
		if (bar instanceof KeepAliveServlet)
			root.setAttribute("preferredRowCount", "" + ((KeepAliveServlet) bar).getPreferredRowCount());
		if (callback != null)
			callback.onSave(doc, root, bar);
	}

	/**
	 * Writes one DockableBarContext element per entry in the desktop's context map, in the map's
	 * iteration order. Each of the four previous states is written only when it is non-null,
	 * tagged by its type attribute.
	 */
	private static void writeDockableBarContexts(Document doc, Element bm, DockingDesktop desktop, LayoutListener callback) {
		Map<String, DockableBarContext> map = desktop.getContextMap();
		for (String key : map.keySet()) {
			DockableBarContext context = map.get(key);
			Element contextNode = doc.createElement("DockableBarContext");
			bm.appendChild(contextNode);
			contextNode.setAttribute("key", key);
			contextNode.setAttribute("dockId", "" + context.getDockId());
			contextNode.setAttribute("initSide", "" + context.getInitSide());
			contextNode.setAttribute("initIndex", "" + context.getInitIndex());
			// The reader tests for "1", so any other value loads as false.
			contextNode.setAttribute("initPosition", context.isInitPosition() ? "1" : "0");
			contextNode.setAttribute("initMode", "" + context.getInitMode());
			contextNode.setAttribute("currentMode", "" + context.getCurrentMode());
			contextNode.setAttribute("currentDockSide", "" + context.getCurrentDockSide());
			contextNode.setAttribute("dockedWidth", "" + context.getDockedWidth());
			contextNode.setAttribute("dockedHeight", "" + context.getDockedHeight());
			Rectangle rc = context.getUndockedBounds();
			if (rc != null) {
				Element r = doc.createElement("UndockedBounds");
				contextNode.appendChild(r);
				r.setAttribute("x", "" + rc.x);
				r.setAttribute("y", "" + rc.y);
				r.setAttribute("width", "" + rc.width);
				r.setAttribute("height", "" + rc.height);
			}
			Element n;
			if (context.getPreviousHidden() != null) {
				n = doc.createElement("DockableBarPreviousState");
				contextNode.appendChild(n);
				n.setAttribute("type", "hidden");
				writeDockableBarState(doc, n, context.getPreviousHidden(), callback);
			}
			if (context.getPreviousClose() != null) {
				n = doc.createElement("DockableBarPreviousState");
				contextNode.appendChild(n);
				n.setAttribute("type", "close");
				writeDockableBarState(doc, n, context.getPreviousClose(), callback);
			}
			if (context.getPreviousDock() != null) {
				n = doc.createElement("DockableBarPreviousState");
				contextNode.appendChild(n);
				n.setAttribute("type", "dock");
				writeDockableBarState(doc, n, context.getPreviousDock(), callback);
			}
			if (context.getPreviousFloat() != null) {
				n = doc.createElement("DockableBarPreviousState");
				contextNode.appendChild(n);
				n.setAttribute("type", "float");
				writeDockableBarState(doc, n, context.getPreviousFloat(), callback);
			}
			if (callback != null)
				callback.onSave(doc, contextNode, context);
		}
	}

	/**
	 * The attribute names here must match those in readDockableBarState for a saved state to load
	 * back. The gap field is stored as fcId, and in parent states the count is stored as ccId and
	 * the mode as orientation. Child ids are written with string concatenation but read back with
	 * Integer.valueOf, so they must print as integers.
	 */
	private static void writeDockableBarState(Document doc, Element parent, DockLayoutInfo state,
			LayoutListener callback) {
		parent.setAttribute("mode", "" + state.mode);
		parent.setAttribute("dockId", "" + state.dockId);
		parent.setAttribute("side", "" + state.side);
		parent.setAttribute("fcId", "" + state.gap);
		parent.setAttribute("start", "" + state.start);
		parent.setAttribute("row", "" + state.row);
		parent.setAttribute("newRow", state.newRow ? "1" : "0");
		Rectangle rc = state.rcBounds;
		if (rc != null) {
			Element r = doc.createElement("Bounds");
			parent.appendChild(r);
			r.setAttribute("x", "" + rc.x);
			r.setAttribute("y", "" + rc.y);
			r.setAttribute("width", "" + rc.width);
			r.setAttribute("height", "" + rc.height);
		}
		if (state.fcChildren != null) {
			Iterator<?> it = state.fcChildren.iterator();
			while (it.hasNext()) {
				Object o = it.next();
				Element n = doc.createElement("DockableBarChild");
				parent.appendChild(n);
				n.setAttribute("dockId", "" + o);
			}
		}
		if (state.parentStates != null) {
			Iterator<?> iterator = state.parentStates.iterator();
			while (iterator.hasNext()) {
				Object o = iterator.next();
				// Entries that are not DockGroupState are not saved.
				if (o instanceof DockGroupState) {
					Element n = doc.createElement("DockableBarParentState");
					parent.appendChild(n);
					n.setAttribute("ccId", "" + ((DockGroupState) o).count);
					n.setAttribute("dockId", "" + ((DockGroupState) o).dockId);
					n.setAttribute("orientation", "" + ((DockGroupState) o).mode);
					if (((DockGroupState) o).children != null) {
						Iterator<?> childItr = ((DockGroupState) o).children.iterator();
						while (childItr.hasNext()) {
							Object child = childItr.next();
							Element cn = doc.createElement("DockableBarChild");
							n.appendChild(cn);
							cn.setAttribute("dockId", "" + child);
						}
					}
				}
			}
		}
		if (callback != null)
			callback.onSave(doc, parent, state);
	}

	/**
	 * Parsing runs on the calling thread. Applying the result may be deferred to the event
	 * dispatch thread.
	 */
	public static void loadLayout(DockingDesktop desktop, InputStream stream) throws ParserConfigurationException,
			SAXException, IOException {
		loadLayout(desktop, stream, null);
	}

	public static void loadLayout(DockingDesktop desktop, InputStream stream, ProfileListener listener)
			throws ParserConfigurationException, SAXException, IOException {
		applyLayout(desktop, LayoutStore.readDocument(stream), listener);
	}

	public static void loadLayout(DockingDesktop desktop, String fileName) throws ParserConfigurationException,
			SAXException, IOException {
		loadLayout(desktop, fileName, (ProfileListener) null);
	}

	public static void loadLayout(DockingDesktop desktop, String fileName, ProfileListener listener)
			throws ParserConfigurationException, SAXException, IOException {
		applyLayout(desktop, LayoutStore.readFile(fileName), listener);
	}

	/**
	 * From another thread, the work is queued with invokeLater and this method returns before the
	 * layout has changed. In both paths the success flag from applyLayoutNow is discarded.
	 */
	public static void applyLayout(DockingDesktop desktop, Document doc, ProfileListener listener) {
		if(SwingUtilities.isEventDispatchThread()){
			applyLayoutNow(desktop, doc, listener);
			return;
		}
		SwingUtilities.invokeLater(new ApplyLayoutLater(desktop,doc,listener));
	}

	/**
	 * Returns true only when a matching manager is found and fully applied. Any exception, such as
	 * a NumberFormatException from a malformed number attribute, is caught, the desktop is reset
	 * and false is returned.
	 */
	static boolean applyLayoutNow(DockingDesktop desktop, Document doc, ProfileListener listener) {
		try {
			// The current layout is cleared before anything from the document is applied.
			desktop.clearLayout();
			Node root = doc.getElementsByTagName("LayoutPersistence").item(0);
			Node barmgr = null;
			if (root != null) {
				NodeList nl = root.getChildNodes();
				// The first DockableBarManager whose persistenceName equals the profile name is
				// used. For example, with managers named "a" and "b" and profile "b", the second
				// one is loaded.
				for (int i = 0; i < nl.getLength(); i++) {
					Node node = nl.item(i);
					if ("DockableBarManager".equals(node.getNodeName())) {
						String pn = null;
						NamedNodeMap nnm = node.getAttributes();
						for (int j = 0; j < nnm.getLength(); j++) {
							Node an = nnm.item(j);
							if ("persistenceName".equals(an.getNodeName())) {
								pn = an.getNodeValue();
								break;
							}
						}
						if (ComponentUtils.equals(pn, desktop.getProfileName())) {
							barmgr = node;
							break;
						}
					}
				}
			}
			// With no root element, or no manager for this profile, the desktop is reset and
			// nothing is loaded.
			if (barmgr == null) {
				desktop.reset();
				return false;
			}
			String ver = null;
			String fs = null;
			// keys of bars that are shown after loading
			UniqueList<String> unique = new UniqueList<String>();
			NamedNodeMap map = barmgr.getAttributes();
			for (int k = 0; k < map.getLength(); k++){
				Node n = map.item(k);
				if ("version".equals(n.getNodeName())) 
					ver = n.getNodeValue();
				if ("frameState".equals(n.getNodeName())) 
					fs = n.getNodeValue();
			}
			if (ver != null)
				desktop.setVersion(Short.valueOf(ver).shortValue());
			if (fs != null) 
				desktop.frameState = Integer.valueOf(fs);
			// Creating the list here lets floating windows be added below without a null check.
			if (desktop.floatingBars == null)
				desktop.floatingBars = new ComponentList<>();
			// Children are handled in document order, and writeLayout puts the context elements
			// before the bar elements.
			NodeList nl = barmgr.getChildNodes();
			for (int l = 0; l < nl.getLength(); l++) {
				Node n = nl.item(l);
				if ("DockableBarContext".equals(n.getNodeName())) {
					readDockableBarContext(doc, n, desktop.getContextMap(), listener);
					continue;
				}
				// Saved undocked bounds are applied only when desktop.hasUndockedBounds() returns
				// true. Otherwise they are ignored.
				if ("UndockedBounds".equals(n.getNodeName()) && desktop.hasUndockedBounds()) {
					desktop.undockedBounds = readBounds(n);
					continue;
				}
				if ("DockableBarContainer".equals(n.getNodeName())) {
					DockableBarContainer container = readDockableBarContainer(doc, desktop, unique, n, listener);
					// If a side is not 1, 3, 5 or 7, the container is built but not stored. If two
					// containers share a side, the later one replaces the earlier.
					switch (container.getSide()) {
					case 1:
						desktop.northContainer = container;
						break;
					case 3:
						desktop.eastContainer = container;
						break;
					case 5:
						desktop.southContainer = container;
						break;
					case 7:
						desktop.westContainer = container;
						break;
					default:
						break;
					}
					continue;
				}
				if ("FloatingBarContainer".equals(n.getNodeName())) {
					DockBarTarget target = readFloatingBar(doc, desktop, unique, n, listener);
					// instanceof is false for null, so floating windows that readFloatingBar
					// disposed for having no bars are skipped.
					if (target instanceof DockBarTarget) {
						target.setVisible(true);
						desktop.floatingBars.add(target);
					}
				}
			}
			if (listener != null && barmgr instanceof Element){
				listener.onLoad(doc, (Element) barmgr, desktop);
			}
			// Every context key is added to barKeys. A bar the desktop does not have is created
			// through the layout model when one exists, and the context is then attached to it.
			if(desktop.getContextMap() != null){
				Set<?> set= desktop.getContextMap().keySet();
				String keyNames[] = set.toArray(new String[set.size()]);
				for(int j = 0; j < keyNames.length; j++){
					String key = keyNames[j];
					DockableBar bar = desktop.findDockable(key);
					if (bar == null) {
						DbUrlBuilder builder = desktop.getLayoutModel();
						if (builder != null) {
							// recreate bars that only exist in the saved layout
							bar = builder.createBar(key);
							desktop.addDockableItem(bar);
						}
					}
					if (bar != null){
						bar.setContext(desktop.getContextMap().get(key));
					}
					// The key is added even when no bar could be found or created. The restore
					// loop below then skips it, because findDockable returns null.
					desktop.barKeys.add(key);
				}
			}
			// Keys of bars already shown in a container or floating window are removed, so only
			// the rest are restored below. Example: contexts A, B and C, with A visible in the
			// east container, leave B and C to restore.
			desktop.barKeys.removeAll(unique);
			// Each missing side is filled with an empty container of the right side, so all four
			// border positions are set.
			if (desktop.eastContainer == null) {
				desktop.eastContainer = desktop.createContainer();
				desktop.eastContainer.setSide(3);
				desktop.eastContainer.invalidate();
			}
			if (desktop.southContainer == null) {
				desktop.southContainer = desktop.createContainer();
				desktop.southContainer.setSide(5);
				desktop.southContainer.invalidate();
			}
			if (desktop.westContainer == null) {
				desktop.westContainer = desktop.createContainer();
				desktop.westContainer.setSide(7);
				desktop.westContainer.invalidate();
			}
			if (desktop.northContainer == null) {
				desktop.northContainer = desktop.createContainer();
				desktop.northContainer.setSide(1);
				desktop.northContainer.invalidate();
			}
			// BorderLayout keeps one component per position, so each container added here takes
			// over its region.
			desktop.getContentPane().add(desktop.eastContainer, BorderLayout.EAST);
			desktop.getContentPane().add(desktop.southContainer, BorderLayout.SOUTH);
			desktop.getContentPane().add(desktop.westContainer, BorderLayout.WEST);
			desktop.getContentPane().add(desktop.northContainer, BorderLayout.NORTH);
			// Walks barKeys from last to first and restores each bar that exists and is not
			// hidden.
			for (int i = desktop.barKeys.size() - 1; i >= 0; i--) {
				DockableBar bar = desktop.findDockable(desktop.barKeys.get(i));
				if (bar != null && !bar.isHidden())
					desktop.restoreDockableBar(bar);
			}
			// The layout is marked ready only on this success path. The failure paths reset the
			// desktop instead.
			desktop.refreshLayout();
			desktop.setLayoutReady(true);
			return true;
		}catch(Exception e){
			desktop.reset();
			return false;
		}
	}

	/**
	 * The window's owner is the desktop's Dialog, the parent frame of an Applet, or otherwise the
	 * window cast to Frame. If the window is none of these, the cast throws and applyLayoutNow
	 * resets the desktop.
	 */
	private static DockBarTarget readFloatingBar(Document doc, DockingDesktop desktop, UniqueList<String> unique,
			Node n, ProfileListener listener) {
		DockBarTarget target;
		if (desktop.getWindow() instanceof Dialog) {
			target = desktop.createTarget((Dialog) desktop.getWindow());
		} else if (desktop.getRootPaneContainer() instanceof Applet) {
			target = desktop.createTarget(ComponentUtils.getParentFrame((Applet) desktop.getRootPaneContainer()));
		} else {
			target = desktop.createTarget((Frame) desktop.getWindow());
		}
		NodeList nl = n.getChildNodes();
		for (int j = 0; j < nl.getLength(); j++) {
			Node node = nl.item(j);
			if ("DockableBar".equals(node.getNodeName())) {
				DockableBar bar = readDockableBar(doc, desktop, unique, node, listener);
				if (bar == null)
					continue;
				target.getContentPane().add(bar);
				// Bars in a floating window are always set to orientation 0, which replaces any
				// vertical orientation readDockableBar applied.
				bar.applyOrientation(0);
				try {
					if(bar.isHidden())
						continue;
					bar.close();
				} catch (PropertyVetoException e) {
				}
				continue;
			}
			if ("Bounds".equals(node.getNodeName())) {
				// The saved bounds are passed through InputEvents.fitBounds before use. A Bounds
				// element is handled wherever it appears among the bars.
				target.setBounds(InputEvents.fitBounds(target, readBounds(node)));
			}
		}
		// A window that ends up with no components, for example because none of its bar keys
		// resolved, is disposed and null is returned.
		if (target.getContentPane().getComponentCount() <= 0){
			target.dispose();
			return null;
		}
		if (listener != null && n instanceof Element)
			listener.onLoad(doc, (Element) n, target);
		return target;
	}

	/**
	 * An item is added only if it has a start attribute and a bar that resolves. A missing side
	 * attribute leaves the side that createContainer gave the container.
	 */
	private static DockableBarContainer readDockableBarContainer(Document doc, DockingDesktop desktop,
			UniqueList<String> unique, Node n, ProfileListener listener) {
		DockableBarContainer container = desktop.createContainer();
		String value = null;
		NamedNodeMap map = n.getAttributes();
		for (int i = 0; i < map.getLength(); i++){
			Node node = map.item(i);
			if ("side".equals(node.getNodeName()))
				value = node.getNodeValue();
		}
		if (value != null)
			container.setSide(Integer.valueOf(value).intValue());
		NodeList nl = n.getChildNodes();
		DockableBarContainerList dbcl = new DockableBarContainerList(container);
		for (int i = 0; i < nl.getLength(); i++){
			Node node = nl.item(i);
			if ("DockableBarList".equals(node.getNodeName())) {
				DockableBarList list = new DockableBarList(dbcl);
				dbcl.add(list);
				NodeList nl_2 = node.getChildNodes();
				for (int j = 0; j < nl_2.getLength(); j++){
					Node idn = nl_2.item(j);
					if ("DockableBarItem".equals(idn.getNodeName())) {
						String start = null;
						DockableBar bar = null;
						NamedNodeMap ibMap = idn.getAttributes();
						for (int k = 0; k < ibMap.getLength(); k++){
							Node ibn = ibMap.item(k);
							if ("start".equals(ibn.getNodeName())) {
								start = ibn.getNodeValue();
							}
						}
						NodeList ibnl = idn.getChildNodes();
						for (int k = 0; k < ibnl.getLength(); k++){
							Node ibn = ibnl.item(k);
							if ("DockableBar".equals(ibn.getNodeName())) {
								bar = readDockableBar(doc, desktop, unique, ibn, listener);
							}
						}
						if (start != null && bar != null) {
							try {
								// A container mode of 0 docks the bar. Any other mode undocks it.
								// A veto leaves the bar as it is and loading continues.
								if (container.getMode() == 0) {
									bar.dock();
								} else{
									bar.undock();
								}
							} catch (PropertyVetoException e) {
							}
							list.add(new DockInfo(bar, Integer.valueOf(start).intValue()));
						}
					}
				}
			}
		}
		// The finished lists are attached only after every list has been parsed.
		container.setLists(dbcl);
		if (listener != null && n instanceof Element)
			listener.onLoad(doc, (Element) n, container);
		return container;
	}

	/**
	 * Returns null when the key attribute is missing or no bar is registered for it, and the
	 * caller then skips that element. A vertical context gives orientation 1, otherwise 0.
	 */
	private static DockableBar readDockableBar(Document doc, DockingDesktop desktop, UniqueList<String> unique, Node n,
			ProfileListener pcallback) {
		String key = null;
		String rowcount = null;
		NamedNodeMap map = n.getAttributes();
		for (int i = 0; i < map.getLength(); i++) {
			Node node = map.item(i);
			if ("key".equals(node.getNodeName())) {
				key = node.getNodeValue();
			} else if ("preferredRowCount".equals(node.getNodeName())) {
				rowcount = node.getNodeValue();
			}
		}
		if (key == null)
			return null;
		
		DockableBar bar;
		bar = desktop.findDockable(key);
		if (bar == null)
			return null;
		DockableBarContext context = desktop.getContext(key);
		if (context == null) {
			// Without a context, the bar is still returned and keeps its current context and
			// orientation.
			System.err.println("DockableBarContext shouldn't be null");
		}else{
			bar.setContext(context);
			if (context.isVertical()) {
				bar.applyOrientation(1);
			} else {
				bar.applyOrientation(0);
			}
		}
		// Only bars that are not hidden go into unique, so applyLayoutNow keeps hidden bars in its
		// restore list.
		if (!bar.isHidden())
			unique.add(key);
		bar.setVisible(!bar.isHidden());
		if (bar instanceof KeepAliveServlet && rowcount != null) {
			((KeepAliveServlet) bar).setPreferredRowCount(Integer.valueOf(rowcount).intValue());
		}
		if (pcallback != null && n instanceof Element)
			pcallback.onLoad(doc, (Element) n, bar);
		return bar;
	}

	/**
	 * Attributes that are missing stay 0. For example, x="10" width="200" gives (10, 0, 200, 0). A
	 * value that is not a number throws NumberFormatException.
	 */
	private static Rectangle readBounds(Node n) {
		String xs = null;
		String ys = null;
		String ws = null;
		String hs = null;
		NamedNodeMap map = n.getAttributes();
		for (int i = 0; i < map.getLength(); i++) {
			Node node = map.item(i);
			if ("x".equals(node.getNodeName()))
				xs = node.getNodeValue();
			else if ("y".equals(node.getNodeName()))
				ys = node.getNodeValue();
			else if ("width".equals(node.getNodeName()))
				ws = node.getNodeValue();
			else if ("height".equals(node.getNodeName()))
				hs = node.getNodeValue();
		}
		Rectangle rc = new Rectangle();
		if (xs != null)
			rc.x = Integer.valueOf(xs);
		if (ys != null)
			rc.y = Integer.valueOf(ys);
		if (ws != null)
			rc.width = Integer.valueOf(ws);
		if (hs != null)
			rc.height = Integer.valueOf(hs);
		return rc;
	}

	/**
	 * Collects the attributes first and applies them after the child elements, so an attribute
	 * that is absent keeps the new context's default. Only type values of hidden, dock, close and
	 * float are loaded. Any other previous state is ignored. The caller does not use the returned
	 * key.
	 */
	private static String readDockableBarContext(Document doc, Node n, Map<String,DockableBarContext> map,
			ProfileListener pcallback) {
		DockableBarContext context = new DockableBarContext();
		String key = null;
		String dockId = null;
		String initSide = null;
		String initIndex = null;
		String initPosition = null;
		String initMode = null;
		String currentMode = null;
		String currentDockSide = null;
		String dockedWidth = null;
		String dockedHeight = null;
		NamedNodeMap nm = n.getAttributes();
		for (int i = 0; i < nm.getLength(); i++) {
			Node node = nm.item(i);
			if ("key".equals(node.getNodeName())) {
				key = node.getNodeValue();
			} else if ("dockId".equals(node.getNodeName())) {
				dockId = node.getNodeValue();
			} else if ("initSide".equals(node.getNodeName())) {
				initSide = node.getNodeValue();
			} else if ("initIndex".equals(node.getNodeName())) {
				initIndex = node.getNodeValue();
			} else if ("initPosition".equals(node.getNodeName())) {
				initPosition = node.getNodeValue();
			} else if ("initMode".equals(node.getNodeName())) {
				initMode = node.getNodeValue();
			} else if ("currentMode".equals(node.getNodeName())) {
				currentMode = node.getNodeValue();
			} else if ("currentDockSide".equals(node.getNodeName())) {
				currentDockSide = node.getNodeValue();
			} else if ("dockedWidth".equals(node.getNodeName())) {
				dockedWidth = node.getNodeValue();
			} else if ("dockedHeight".equals(node.getNodeName())) {
				dockedHeight = node.getNodeValue();
			}
		}
		NodeList nl = n.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node node = nl.item(i);
			if ("UndockedBounds".equals(node.getNodeName())) {
				context.setUndockedBounds(readBounds(node));
			} else if ("DockableBarPreviousState".equals(node.getNodeName())) {
				NamedNodeMap map_2 = node.getAttributes();
				for (int j = 0; j < map_2.getLength(); j++) {
					Node node_2 = map_2.item(j);
					if ("type".equals(node_2.getNodeName())) {
						String value = node_2.getNodeValue();
						if ("hidden".equals(value)) {
							context.setPreviousHidden(readDockableBarState(doc, node, pcallback));
						} else if ("dock".equals(value)) {
							context.setPreviousDock(readDockableBarState(doc, node, pcallback));
						} else if ("close".equals(value)) {
							context.setPreviousClose(readDockableBarState(doc, node, pcallback));
						} else if ("float".equals(value)) {
							context.setPreviousFloat(readDockableBarState(doc, node, pcallback));
						}
						break;
					}
				}
			}
		}
		if (dockId != null)
			context.setDockId(Integer.valueOf(dockId).intValue());
		if (initSide != null)
			context.setInitSide(Integer.valueOf(initSide).intValue());
		if (initIndex != null)
			context.setInitIndex(Integer.valueOf(initIndex).intValue());
		// A missing initPosition attribute counts as false, the same as "0".
		context.setInitPosition("1".equals(initPosition));
		if (initMode != null)
			context.setInitMode(Integer.valueOf(initMode).intValue());
		if (currentMode != null)
			context.setCurrentMode(Integer.valueOf(currentMode).intValue());
		if (currentDockSide != null)
			context.setCurrentDockSide(Integer.valueOf(currentDockSide).intValue());
		if (dockedWidth != null)
			context.setDockedWidth(Integer.valueOf(dockedWidth).intValue());
		if (dockedHeight != null)
			context.setDockedHeight(Integer.valueOf(dockedHeight).intValue());
		// the initial placement of an already registered context is kept
		Object o = map.remove(key);
		// If no context was registered under the key, the initial values read from the file are
		// kept.
		if (o instanceof DockableBarContext) {
			context.setInitIndex(((DockableBarContext) o).getInitIndex());
			context.setInitMode(((DockableBarContext) o).getInitMode());
			context.setInitSide(((DockableBarContext) o).getInitSide());
			context.setCollapsible(((DockableBarContext) o).isCollapsible());
		}
		// The newly built context replaces the old object in the map, and the listener receives
		// the new one.
		map.put(key, context);
		if (pcallback != null && n instanceof Element) {
			pcallback.onLoad(doc, (Element) n, context);
		}
		return key;
	}

	/**
	 * Both child lists are always created, even when the element has no children. So after loading
	 * they are never null, while the writer also accepts null lists.
	 */
	private static DockLayoutInfo readDockableBarState(Document doc, Node n, ProfileListener pcallback) {
		DockLayoutInfo state = new DockLayoutInfo();
		NamedNodeMap map = n.getAttributes();
		for (int i = 0; i < map.getLength(); i++) {
			Node node = map.item(i);
			if ("mode".equals(node.getNodeName())) {
				state.mode = Integer.valueOf(node.getNodeValue());
			} else if ("dockId".equals(node.getNodeName())) {
				state.dockId = Integer.valueOf(node.getNodeValue());
			} else if ("start".equals(node.getNodeName())) {
				state.start = Integer.valueOf(node.getNodeValue());
			} else if ("side".equals(node.getNodeName())) {
				state.side = Integer.valueOf(node.getNodeValue());
			} else if ("row".equals(node.getNodeName())) {
				state.row = Integer.valueOf(node.getNodeValue());
			} else if ("newRow".equals(node.getNodeName())) {
				state.newRow = "1".equals(node.getNodeValue());
			} else if ("fcId".equals(node.getNodeName())) {
				state.gap = Integer.valueOf(node.getNodeValue());
			}
		}
		state.fcChildren = new ArrayList<>();
		state.parentStates = new ArrayList<>();
		NodeList nl = n.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node node = nl.item(i);
			if ("Bounds".equals(node.getNodeName())) {
				state.rcBounds = readBounds(node);
			} else if ("DockableBarChild".equals(node.getNodeName())) {
				NamedNodeMap map_2 = node.getAttributes();
				for (int j = 0; j < map_2.getLength(); j++) {
					Node node_2 = map_2.item(j);
					if ("dockId".equals(node_2.getNodeName())) {
						state.fcChildren.add(Integer.valueOf(node_2.getNodeValue()));
					}
				}
			} else if ("DockableBarParentState".equals(node.getNodeName())) {
				state.parentStates.add(readParentState(node));
			}
		}
		if (pcallback != null && n instanceof Element)
			pcallback.onLoad(doc, (Element) n, state);
		return state;
	}

	/**
	 * Rebuilds one parent state from ccId, dockId and orientation, plus its DockableBarChild ids.
	 * The children list is always non-null.
	 */
	private static DockGroupState readParentState(Node n) {
		DockGroupState state = new DockGroupState();
		NamedNodeMap map = n.getAttributes();
		for (int i = 0; i < map.getLength(); i++) {
			Node node = map.item(i);
			if ("ccId".equals(node.getNodeName())) {
				state.count = Integer.valueOf(node.getNodeValue());
			} else if ("dockId".equals(node.getNodeName())) {
				state.dockId = Integer.valueOf(node.getNodeValue());
			} else if ("orientation".equals(node.getNodeName())) {
				state.mode = Integer.valueOf(node.getNodeValue());
			}
		}
		state.children = new ArrayList<>();
		NodeList nl = n.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node node = nl.item(i);
			if ("DockableBarChild".equals(node.getNodeName())) {
				NamedNodeMap map_2 = node.getAttributes();
				for (int j = 0; j < map_2.getLength(); j++) {
					Node node_2 = map_2.item(j);
					if ("dockId".equals(node_2.getNodeName())) {
						state.children.add(Integer.valueOf(node_2.getNodeValue()));
					}
				}
			}
		}
		return state;
	}
}

/**
 * Carries the arguments of applyLayout onto the event dispatch thread. The boolean result of
 * applyLayoutNow is dropped.
 */
class ApplyLayoutLater implements Runnable{
	
	DockingDesktop desktop;
	Document doc;
	ProfileListener listener;
	
	public ApplyLayoutLater(DockingDesktop d,Document doc,ProfileListener p) {
		this.desktop = d;
		this.doc = doc;
		this.listener = p;
	}
	
	public void run() {
		LayoutPersistence.applyLayoutNow(desktop, doc, listener);
	}
}

/**
 * Run through invokeAndWait by the file saveLayout. Exceptions are stored in the two fields
 * instead of thrown, and saveLayout reads them after invokeAndWait returns and rethrows them.
 */
class SaveLayoutOnEdt implements Runnable{
	DockingDesktop desktop;
	LayoutListener listener;
	String fileName;
	String persistenceName;
	ParserConfigurationException configError;
	IOException ioError;
	
	public SaveLayoutOnEdt(DockingDesktop d,LayoutListener l,String fileName,String persistenceName) {
		this.desktop = d;
		this.listener = l;
		this.fileName = fileName;
		this.persistenceName = persistenceName;
	}
	
	public void run() {
		try{
			Document doc = LayoutPersistence.buildDocument(desktop, listener);
			LayoutStore.writeFile(doc, fileName, persistenceName);
		}catch(ParserConfigurationException ex){
			configError = ex;
		}catch(IOException ex){
			ioError = ex;
			
		}
	}
	
}

/**
 * Run through invokeLater by the stream saveLayout after the caller has already returned, so
 * failures can only be printed here.
 */
class SaveLayoutLater implements Runnable{
	DockingDesktop desktop;
	LayoutListener listener;
	OutputStream stream;
	String persistenceName;
	
	public SaveLayoutLater(DockingDesktop d,LayoutListener l,OutputStream s,String persistenceName) {
		this.desktop = d;
		this.listener = l;
		this.stream = s;
		this.persistenceName = persistenceName;
	}
	
	public void run() {
		try{
			Document doc = LayoutPersistence.buildDocument(desktop, listener);
			LayoutStore.writeStream(doc,stream, persistenceName);
		}catch(ParserConfigurationException pe){
			pe.printStackTrace();
		}catch(IOException ex){
			ex.printStackTrace();
		}
	}
}
