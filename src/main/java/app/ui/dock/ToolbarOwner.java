package app.ui.dock;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.ComponentUI;

import app.docking.DockableComponent;
import app.menubar.Flags;
import app.ui.BorderLookup;
import app.ui.theme.ThemedComponentUI;

public class ToolbarOwner extends ThemedComponentUI {

	boolean vertical = true;

	JPanel spacerPanel = null;

	private Flags delegate = null;

	/**
	 * Factory method for this UI delegate.
	 * 
	 * @param dock  the dockable component to create the delegate for
	 * @return the new delegate instance
	 */
	public static ComponentUI createDockableUI(JComponent dock) {
		return new ToolbarOwner((DockableComponent) dock);
	}

	/**
	 * Creates a new delegate for the given dockable component and creates its title bar.
	 * 
	 * @param owner  the dockable component this delegate is dealing with
	 */
	public ToolbarOwner(DockableComponent owner) {
		super(owner);

		// The title bar is built, and the orientation read, only when DockTitleBar.flowGuard is 0.
		// Otherwise delegate stays null, and every override falls back to the superclass.
		if (DockTitleBar.flowGuard == 0) {
			if (owner.getKey() != null) {
				// A missing key leaves vertical at its default of true.
				vertical = BorderLookup.getBoolean("DockableFrame." + owner.getKey().toLowerCase() + ".isVertical");
			}

			delegate = createDelegate(owner);
		}
	}

	/**
	 * Factory method for the title bar.
	 * 
	 * @param owner  the dockable component owning the new title bar
	 * 
	 * @return the new title bar instance
	 */
	protected Flags createDelegate(DockableComponent owner) {
		return new DockTitleBar(this, owner);
	}

	@Override
	protected JComponent createUI(DockableComponent owner) {

		// An existing activeDelegate always wins. The field is filled from the title bar only when
		// the guard is clear.
		Flags result = activeDelegate;
		if (DockTitleBar.flowGuard == 0) {

			if (result == null) {
				result = activeDelegate = delegate;
			}
		}
		return result;
	}

	/**
	 * Returns the title bar when laid out vertically, otherwise the inherited component.
	 * 
	 * @param owner  the dockable component
	 */
	@Override
	protected JComponent getComponent(DockableComponent owner) {
		if (DockTitleBar.flowGuard == 0) {

			if (vertical) {
				// The title bar is cached so that later inherited calls return the same instance.
				cachedComponent = delegate;
				return cachedComponent;
			}
		}
		return super.getComponent(owner);
	}

	@Override
	public JComponent getFallbackComponent() {
		if (DockTitleBar.flowGuard == 0) {

			if (vertical) {
				// In vertical mode the title bar stands in for the fallback, so none is offered.
				return null;
			}
		}
		return super.getFallbackComponent();
	}

	/**
	 * Returns the minimum size for this title bar.
	 * 
	 * @param c
	 *            the component to layout
	 */
	@Override
	public Dimension getMinimumSize(JComponent c) {
		if (DockTitleBar.flowGuard == 0) {

			if (vertical) {
				Dimension buttonSize = controls.getButtonPanel().getMinimumSize();
				Dimension contentSize = getContentComponent().getMinimumSize();
				// The buttons and content sit side by side, so their widths add and the taller
				// height wins.
				return new Dimension(buttonSize.width + contentSize.width, buttonSize.height > contentSize.height ? buttonSize.height : contentSize.height);
			}
		}
		return super.getMinimumSize(c);
	}

	/**
	 * Returns the preferred size for this title bar.
	 * 
	 * @param c
	 *            the component to layout
	 */
	@Override
	public Dimension getPreferredSize(JComponent c) {
		if (DockTitleBar.flowGuard == 0) {

			if (vertical) {
				Dimension buttonSize = controls.getButtonPanel().getPreferredSize();
				Dimension contentSize = getContentComponent().getPreferredSize();
				return new Dimension(buttonSize.width + contentSize.width, buttonSize.height > contentSize.height ? buttonSize.height : contentSize.height);
			}
		}
		return super.getPreferredSize(c);
	}

	/**
	 * Returns the spacer panel.
	 * 
	 * @return the spacer panel
	 */
	public JPanel getSpacerPanel() {
		// While the guard is set this returns null, or the panel built earlier. The 2 pixel right
		// gap is set only once, when the panel is created.
		if (DockTitleBar.flowGuard == 0) {
			if (spacerPanel == null) {
				spacerPanel = new JPanel();
				spacerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
			}
		}
		return spacerPanel;
	}

}
