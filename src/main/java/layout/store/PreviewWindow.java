package layout.store;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Window;

import javax.swing.JRootPane;
import javax.swing.JWindow;
import javax.swing.border.Border;

/**
 * An undecorated window that can be resized by its edges and that forwards the keys nothing in
 * it handles to another component, the window it previews for.
 */
public class PreviewWindow extends JWindow {

	private static final long serialVersionUID = 1L;

	/** The root pane, kept the size of the window. */
	protected KeyForwardingRootPane pane;
	private boolean keyForwardingEnabled = true;
	private Component keyForwardTarget;
	private boolean windowFlag;
	private boolean resizing;

	public PreviewWindow() {
		super();
		init();
	}

	public PreviewWindow(Frame owner) {
		super(owner);
		init();
	}

	public PreviewWindow(Window owner) {
		super(owner);
		init();
	}

	@Override
	protected JRootPane createRootPane() {
		pane = new KeyForwardingRootPane(this);
		return pane;
	}

	/** Called by the constructors: keeps the root pane the size of the window. */
	protected void init() {
		addComponentListener(new WindowResizeListener(this));
	}

	public PaneDelegate getPaneDelegate() {
		return pane.getDelegate();
	}

	public void setResizable(boolean resizable) {
		getPaneDelegate().setResizeFlags(resizable ? 255 : 0);
	}

	public boolean isResizable() {
		return getPaneDelegate().getResizeFlags() != 0;
	}

	/** Whether the window takes part in the focus of its owner like a top-level window. */
	public boolean isWindowFlag() {
		return windowFlag;
	}

	public void setWindowFlag(boolean windowFlag) {
		this.windowFlag = windowFlag;
	}

	public boolean isKeyForwardingEnabled() {
		return keyForwardingEnabled;
	}

	public void setKeyForwardingEnabled(boolean keyForwardingEnabled) {
		this.keyForwardingEnabled = keyForwardingEnabled;
	}

	public Component getKeyForwardTarget() {
		return keyForwardTarget;
	}

	public void setKeyForwardTarget(Component keyForwardTarget) {
		this.keyForwardTarget = keyForwardTarget;
	}

	/** Whether an edge of the window is being dragged. */
	public boolean isResizing() {
		return resizing;
	}

	/** A resize by an edge starts. */
	public void popupShown() {
		resizing = true;
		recordResize();
	}

	/** The resize by an edge ended. */
	public void popupHidden() {
		resizing = false;
	}

	/** Called when a resize starts, for subclasses that record it. */
	protected void recordResize() {
	}

	/** The bounds changed by a resize: the content is laid out again. */
	public void boundsChanged() {
		validate();
		repaint();
	}

	/** Puts the border around the window's content, on its root pane. */
	public void setBorder(Border border) {
		getRootPane().setBorder(border);
	}

	private OpacityHandler opacityHandler;

	public OpacityHandler getOpacityHandler() {
		if (opacityHandler == null) {
			opacityHandler = new OpacityHandler();
		}
		return opacityHandler;
	}

	/** Sets how opaque the window is, from 0 (clear) to 255 (opaque), where its screen shows translucent windows. */
	public class OpacityHandler {
		public void setOpacity(int alpha) {
			GraphicsConfiguration gc = getGraphicsConfiguration();
			if (gc != null && gc.getDevice().isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT)) {
				PreviewWindow.this.setOpacity(Math.max(0, Math.min(255, alpha)) / 255f);
			}
		}
	}
}
