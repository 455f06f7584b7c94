/*
 * Internal frame whose content pane holds a single transparent panel in its center, with a docking
 * manager built on that panel and owned by the frame. Each constructor lets JInternalFrame set
 * itself up and then calls initContent, which invokes the overridable createDockingManager.
 * getDockingManager and getDockingBridge return that same manager until dispose clears it to null.
 */
package app.docking;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

import layout.store.LayoutStorage;

public class DockableInternalFrame extends JInternalFrame implements DockingHost {

    protected DockingManager dockingManager;
    protected JPanel contentPanel;

    public DockableInternalFrame() {
        initContent(getContentPane());
    }

    public DockableInternalFrame(final String title) {
        super(title);
        initContent(getContentPane());
    }

    public DockableInternalFrame(final String title, final boolean resizable) {
        super(title, resizable);
        initContent(getContentPane());
    }

    public DockableInternalFrame(final String title, final boolean resizable, final boolean closable) {
        super(title, resizable, closable);
        initContent(getContentPane());
    }

    public DockableInternalFrame(final String title, final boolean resizable, final boolean closable,
                                 final boolean maximizable) {
        super(title, resizable, closable, maximizable);
        initContent(getContentPane());
    }

    public DockableInternalFrame(final String title, final boolean resizable, final boolean closable,
                                 final boolean maximizable, final boolean iconifiable) {
        super(title, resizable, closable, maximizable, iconifiable);
        initContent(getContentPane());
    }

    protected void initContent(final Container contentPane) {
        // While root pane checking is off, add and setLayout calls made on this frame apply to the
        // frame itself instead of being forwarded to the content pane; the finally block turns
        // checking back on even if building the manager throws.
        setRootPaneCheckingEnabled(false);
        try {
            contentPane.setLayout(new BorderLayout());
            contentPanel = new JPanel();
            // Transparent so the content pane's background shows through this panel.
            contentPanel.setOpaque(false);
            contentPane.add(contentPanel, BorderLayout.CENTER);
            dockingManager = createDockingManager(contentPanel);
        } finally {
            setRootPaneCheckingEnabled(true);
        }
    }

    /**
     * Runs from the constructors, before a subclass's own field initialisers, so an override must
     * not rely on subclass fields.
     */
    protected DockingManager createDockingManager(final Container container) {
        return new DockingConstants(this, container);
    }

    @Override
    public DockingManager getDockingManager() {
        return dockingManager;
    }

    public LayoutStorage getDockingBridge() {
        return dockingManager;
    }

    /**
     * Releases the docking manager, drops the content panel and removes the menu bar.
     */
    @Override
    public void dispose() {
        int monitorCycle = DockingConstants.flag;

        super.dispose();

        contentPanel = null;
        // The null check means a second dispose skips release; the menu bar is cleared only when
        // both a root pane and a menu bar are present.
        if (monitorCycle == 0) {
            if (dockingManager != null) {
                dockingManager.release();
                dockingManager = null;
            }
            if (getRootPane() == null) {
                return;
            }
        }

        if (monitorCycle == 0) {
            if (getRootPane().getJMenuBar() == null) {
                return;
            }
        }
        getRootPane().getJMenuBar().removeAll();
        setJMenuBar(null);
    }

    protected boolean isRootPaneChecking() {
        return isRootPaneCheckingEnabled();
    }

    protected void setRootPaneChecking(final boolean rootPaneChecking) {
        setRootPaneCheckingEnabled(rootPaneChecking);
    }
}
