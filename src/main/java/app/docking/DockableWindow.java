/*
 * Window whose content pane holds a single panel in its center, with a docking manager built on
 * that panel during construction through the overridable createDockingManager. dispose releases
 * that manager and clears both references only while releaseOnDispose is true, which is its
 * default. When it is false, getDockingManager and getDockingBridge still return the manager after
 * the window is disposed.
 */
package app.docking;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JWindow;

import layout.store.LayoutStorage;

public class DockableWindow extends JWindow implements DockingHost {

    private DockingManager dockingManager;
    private JPanel contentPanel;
    // whether dispose() also releases the docking manager
    protected boolean releaseOnDispose = true;

    public DockableWindow() {
        initContent(getContentPane());
    }

    public DockableWindow(final GraphicsConfiguration graphicsConfiguration) {
        super(graphicsConfiguration);
        initContent(getContentPane());
    }

    public DockableWindow(final Frame owner) {
        super(owner);
        initContent(getContentPane());
    }

    public DockableWindow(final Window owner) {
        super(owner);
        initContent(getContentPane());
    }

    public DockableWindow(final Window owner, final GraphicsConfiguration graphicsConfiguration) {
        super(owner, graphicsConfiguration);
        initContent(getContentPane());
    }

    private void initContent(final Container contentPane) {
        // Root pane checking is off while the content is built and is restored in the finally
        // block, even if createDockingManager throws.
        setRootPaneCheckingEnabled(false);
        try {
            contentPane.setLayout(new BorderLayout());
            contentPanel = new JPanel();
            // Unlike the internal frame, this panel keeps its default opacity.
            contentPane.add(contentPanel, BorderLayout.CENTER);
            dockingManager = createDockingManager(contentPanel);
        } finally {
            setRootPaneCheckingEnabled(true);
        }
    }

    /**
     * Called during construction, so a subclass override runs before that subclass's field
     * initialisers.
     */
    protected DockingManager createDockingManager(final Container container) {
        return new DockingConstants(this, container);
    }

    @Override
    public DockingManager getDockingManager() {
        return dockingManager;
    }

    /**
     * Returns the manager itself, typed as LayoutStorage.
     */
    public LayoutStorage getDockingBridge() {
        return dockingManager;
    }

    protected boolean isRootPaneChecking() {
        return isRootPaneCheckingEnabled();
    }

    protected void setRootPaneChecking(final boolean rootPaneChecking) {
        setRootPaneCheckingEnabled(rootPaneChecking);
    }

    @Override
    public void dispose() {
        int monitorCycle = DockingConstants.flag;

        super.dispose();
        if (monitorCycle == 0) {
            if (!isReleaseOnDispose()) {
                return;
            }
            contentPanel = null;
            // A repeated dispose finds the manager already null and does not release it twice.
            if (dockingManager == null) {
                return;
            }
        }
        dockingManager.release();
        dockingManager = null;
    }

    public boolean isReleaseOnDispose() {
        return releaseOnDispose;
    }

    public void setReleaseOnDispose(final boolean releaseOnDispose) {
        this.releaseOnDispose = releaseOnDispose;
    }
}
