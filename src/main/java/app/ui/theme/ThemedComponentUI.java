package app.ui.theme;

import java.awt.Component;

import javax.swing.JComponent;

import app.docking.DockableComponent;
import app.menubar.BasicDockableFrameUI;
import app.menubar.Flags;

/**
 * Dockable-frame delegate of the themed look. The frame's title bar (createUI) goes at its top as
 * the fallback component, unless a subclass puts a component along the frame's west side in its
 * place (getComponent; app.ui.dock.ToolbarOwner's vertical title bar). Not ui.themed's
 * ThemedComponentUI, a tabbed-pane delegate.
 */
public class ThemedComponentUI extends BasicDockableFrameUI {

	/** The title bar createUI made; later calls return the same one. */
	protected Flags activeDelegate;

	/** The component put along the frame's west side, kept so that later calls return the same one. */
	protected JComponent cachedComponent;

	/** Where the frame's title buttons are. */
	protected final Controls controls = new Controls();

	public ThemedComponentUI(DockableComponent owner) {
		super(owner);
	}

	/** Creates the title bar of the dockable, once. */
	protected JComponent createUI(DockableComponent owner) {
		if (activeDelegate == null) {
			activeDelegate = new Flags(owner);
		}
		return activeDelegate;
	}

	/** The component put along the frame's west side: none unless one was kept. */
	protected JComponent getComponent(DockableComponent owner) {
		return cachedComponent;
	}

	/** The title bar put at the top of the frame when no side component stands in for it. */
	public JComponent getFallbackComponent() {
		return createUI(frame);
	}

	/** The frame's content, which the title sits beside or above: its root pane. */
	public Component getContentComponent() {
		return frame.getRootPane();
	}

	@Override
	protected JComponent createNorth(DockableComponent c) {
		JComponent north = getFallbackComponent();
		handler = north instanceof Flags ? (Flags) north : null;
		return north;
	}

	@Override
	protected JComponent createWest(DockableComponent c) {
		return getComponent(c);
	}

	/** Unlike the base, the west component is put into the frame, which lays it out beside the content. */
	@Override
	protected void setWest(JComponent c) {
		replaceComponent(getWest(), c);
		super.setWest(c);
	}

	/** The title buttons: on the side component when there is one, else on the title bar. */
	public class Controls {
		public JComponent getButtonPanel() {
			return cachedComponent != null ? cachedComponent : activeDelegate;
		}
	}
}
